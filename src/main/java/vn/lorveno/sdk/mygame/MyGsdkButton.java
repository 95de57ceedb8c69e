/*
 * Shows a draggable floating button in its own window over the activity and keeps a count badge on
 * it current. The constructor scales the dp sizes by screen density, reads the saved position,
 * inflates the view, adds it to the WindowManager and starts polling, in that order because each
 * step uses fields set by the one before. A quick tap opens the account page, a drag moves the
 * window, and releasing a drag snaps the button to a side edge and saves that spot. Polling
 * fetches on a worker thread, applies the result on the UI thread and reschedules itself until
 * onDestroy sets isDestroyed.
 */
package vn.lorveno.sdk.mygame;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.Transformation;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.json.JSONObject;

import vn.lorveno.sdk.R;
import vn.lorveno.sdk.dialogs.DialogContentPolicy;
import vn.lorveno.sdk.dialogs.DialogPayment;
import vn.lorveno.sdk.utils.NameSpace;
import vn.lorveno.sdk.utils.ServiceHelper;
import vn.lorveno.sdk.utils.Utils;

public class MyGsdkButton {

	/**
	 * Sizes in dp until the constructor multiplies these four by density once; after that they
	 * hold pixels.
	 */
	int buttonSize = 50;
	int textSummaryHeight = 40;
	int textSummaryMargin = 3;
	int textSummaryWidth = 250;
	/**
	 * Poll interval in milliseconds: 3,000,000 ms is 50 minutes between notice requests.
	 */
	int timeRequestNotify = 3000000;
	/**
	 * Set by onDestroy and checked before each new poll is scheduled, which ends the polling loop.
	 */
	boolean isDestroyed = false;
	/**
	 * Only stored and returned through setPendingShow and getPendingShow; no method here acts on
	 * it.
	 */
	boolean isPendingShow = false;
	int mPositionX = 0;
	int mPositionY = 0;
	View notificationView;
	Activity mActivity;
	int screenWidth;
	int screenHeight;
	float density;
	/**
	 * Time of the last ACTION_DOWN, compared on ACTION_UP to tell a tap from a drag.
	 */
	long timeTouchDown;
	int mStatusBarHeight;
	/**
	 * Static, so the static show() reaches the view inflated by the most recently constructed
	 * instance; an instance must exist before show() is called.
	 */
	static View supportView;
	/**
	 * Touch point inside the button at ACTION_DOWN, subtracted from raw coordinates while moving
	 * so the button stays under the same spot of the finger.
	 */
	float deltaX;
	float deltaY;
	/**
	 * Start and target of moveToTop, kept in fields so moveToCurrent can run the same path
	 * backwards.
	 */
	int currentX = 0;
	int currentY = 0;
	int nextX = 0;
	int nextY = 0;
	private static final int ID_OK = 6;
	private static final int ID_UP = 1;
    private static final int ID_DOWN = 2;
    private static final int ID_SEARCH = 3;
    private static final int ID_INFO = 4;
    private static final int ID_ERASE = 5;
	int daview = 0;
	public MyGsdkButton(Activity activity) {
		mActivity = activity;
		
		density = mActivity.getResources().getDisplayMetrics().density;
		// Compound assignment truncates to int: with density 2.625, 50 becomes 131, and with
		// density 3 it becomes 150.
		buttonSize *= density;
		textSummaryHeight *= density;
		textSummaryMargin *= density;
		textSummaryWidth *= density;
		
		screenWidth = mActivity.getResources().getDisplayMetrics().widthPixels;
		screenHeight = mActivity.getResources().getDisplayMetrics().heightPixels;

		// Window offset last saved by moveToEdge; used as the starting position in attachView.
		mPositionX = Utils.getMySohaButtonPositionX(mActivity);
		mPositionY = Utils.getMySohaButtonPositionY(mActivity);
		
		// Must run before any touch, since ACTION_MOVE subtracts mStatusBarHeight.
		getStatusBarHeight();
		
		initView();
		attachView();
		getNotify();
	}
	
	/**
	 * Takes the top of the window's visible frame as the status bar height, so raw screen y can be
	 * turned into a window offset.
	 */
	public void getStatusBarHeight() {
		Rect rectangle= new Rect();
        Window window= mActivity.getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
        mStatusBarHeight = rectangle.top;
	}

	public void initView() {
		supportView = LayoutInflater.from(mActivity).inflate(R.layout.support_button, null);
		supportView.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent e) {
				float x;
				float y;
				int xx;
				int yy;
				if(e.getAction() == MotionEvent.ACTION_DOWN) {
					timeTouchDown = System.currentTimeMillis();
					deltaX = e.getX();
					deltaY = e.getY();
				} else if (e.getAction() == MotionEvent.ACTION_MOVE) {
					// Raw finger position minus the grab offset gives the button's top-left corner
					// on screen.
					x = e.getRawX() - deltaX;
					y = e.getRawY() - deltaY - mStatusBarHeight;
					// Clamps both axes to [0, screen - buttonSize] so the whole button stays on
					// screen; with width 1080 and button 150, x is capped at 930.
					if(x < 0) {
						x = 0;
					}
					if(x > screenWidth - buttonSize) {
						x = screenWidth - buttonSize;
					}
					if(y < 0) {
						y = 0;
					}
					if(y > screenHeight - buttonSize) {
						y = screenHeight - buttonSize;
					}
					xx = (int) x;
					yy = (int) y;
					WindowManager.LayoutParams params = (WindowManager.LayoutParams)supportView.getLayoutParams();
					params.x = xx;
					params.y = yy;
					supportView.setLayoutParams(params);
					// The window moves only through the WindowManager, so the new params must be
					// pushed with updateViewLayout.
					mActivity.getWindowManager().updateViewLayout(supportView, params);
				} else if (e.getAction() == MotionEvent.ACTION_UP) {
					long timeDelay = System.currentTimeMillis() - timeTouchDown;
					// Under 110 ms from down to up counts as a tap and opens the page; any longer
					// press, including every drag, ends in a snap to an edge.
					if(timeDelay < 110) {
						String noticeUrl = NameSpace.SERVER
								+"/Main.aspx?type=account"
								+ Utils.createDefaultSOAPParams(mActivity)	
								+ "&screenWidth=" + screenWidth
								+ "&screenHeight=" + screenHeight;
						
						new DialogContentPolicy(mActivity, noticeUrl, "Main");
					} else {
						moveToEdge();
					}
				}
				// Consuming every event keeps MOVE and UP coming to this listener.
				return true;
			}
		});
	}
	
	/**
	 * Must follow initView, because it adds supportView as an overlay window at the saved
	 * position.
	 */
	public void attachView() {
		WindowManager wm = (WindowManager) mActivity.getApplicationContext().getSystemService(Context.WINDOW_SERVICE); 
		WindowManager.LayoutParams params = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT, 
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_PHONE,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
				PixelFormat.TRANSPARENT);  

		// Top-left gravity makes params.x and params.y plain pixel offsets from the top-left
		// corner, which all the move and clamp math assumes.
		params.gravity = Gravity.LEFT | Gravity.TOP;
		params.x = mPositionX;
		params.y = mPositionY; 
		wm.addView(supportView, params); 
	}
	
	public void getNotify() {
		new Thread(new Runnable() {
			public void run() {
				String url = NameSpace.SERVER + "/api/GetNoticeFromServer?" +
		                "user_id=" + Utils.getUserId(mActivity) + "&" +
		                "app_key=" + Utils.getAppId(mActivity) + "&" +
		                "counter=1&" +
		                "token=" + Utils.getSoapAccessToken(mActivity) + "&" +
		                "device_type=android&" +
		                "sdk_version=" + Utils.getSdkVersion(mActivity) + "&" +
		                "server_id=" + Utils.GetServerId(mActivity) + "&" +
		                "game_version=" + Utils.getGameVersion(mActivity);
				
				// Blocking network call, hence the worker thread; JSON parsing and view updates
				// are posted to the UI thread.
				final String response = ServiceHelper.get(url);
				mActivity.runOnUiThread(new Runnable() {
					public void run() {
						if(response != null) {
							try {
								JSONObject responseJSONObject = new JSONObject(response);
								// A total above 0 shows it as the badge text and 0 or less hides
								// the badge; a missing key throws and is caught below.
								int total = responseJSONObject.getJSONObject("result").getInt("total");
								if(total > 0) {
									supportView.findViewById(R.id.tv_notify).setVisibility(View.VISIBLE);
									((TextView)supportView.findViewById(R.id.tv_notify)).setText("" + total);
								} else {
									supportView.findViewById(R.id.tv_notify).setVisibility(View.GONE);
								}
								
								// A summary bubble appears only for a non-empty summary_text, and
								// only if the button sits at a side edge.
								String summaryText = responseJSONObject.getJSONObject("result").getString("summary_text");
								if(summaryText != null && summaryText.length() > 0) {
									showSummaryNotify(summaryText);
								}
								
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						
						// Runs whether or not the request or parsing succeeded; the Handler is
						// made on the UI thread, so the next poll is started from there.
						new Handler().postDelayed(new Runnable() {
							public void run() {
								if(!isDestroyed)
									getNotify();
							}
						}, timeRequestNotify);
					}
				});
			}
		}).start();
	}
	
	/**
	 * Animates the window horizontally to the nearer side edge and saves that edge position for
	 * the next launch.
	 */
	public void moveToEdge() {
		final WindowManager windowManager = (WindowManager) mActivity.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		Log.e("stk", "movetoEdgeeeeeeeeeeeeeeeeeee");
		
		final int y = ((WindowManager.LayoutParams)supportView.getLayoutParams()).y;
		final int x = ((WindowManager.LayoutParams)supportView.getLayoutParams()).x;
		
		Animation animation;
		// snap to the nearer horizontal screen edge
		if (x < screenWidth - buttonSize - ((WindowManager.LayoutParams)supportView.getLayoutParams()).x) {
			animation = new Animation() {
				@Override
				protected void applyTransformation(float interpolatedTime, Transformation t) {
					super.applyTransformation(interpolatedTime, t);
					WindowManager.LayoutParams params = (WindowManager.LayoutParams)supportView.getLayoutParams();
					// x * (1 - t): the overshoot interpolator pushes t past 1 briefly, so x dips
					// below 0, then ends at exactly 0, the value showSummaryNotify checks.
					params.x = (int) (x - x * interpolatedTime);
					windowManager.updateViewLayout(supportView, supportView.getLayoutParams());
					
					int endX = 0;
					// Simplifies to y: H - b - (H - b - y) = y, so the vertical position is kept
					// and saved unchanged.
					int endY = screenHeight - buttonSize - (screenHeight - buttonSize - y);
					
					Utils.vSaveMySohaButtonPosition(mActivity, endX, endY);
				}
			};
		} else {
			animation = new Animation() {
				@Override
				protected void applyTransformation(float interpolatedTime, Transformation t) {
					super.applyTransformation(interpolatedTime, t);
					WindowManager.LayoutParams params = (WindowManager.LayoutParams)supportView.getLayoutParams();
					// Moves from x to screenWidth - buttonSize; with width 1080, button 150 and x
					// 700 it ends at 930.
					params.x = (int) (x + ( (screenWidth - buttonSize) - x ) * interpolatedTime);
					windowManager.updateViewLayout(supportView, supportView.getLayoutParams());
					
					// Simplifies to screenWidth - buttonSize, the right-edge offset.
					int endX = x + (screenWidth - buttonSize - x);
					int endY = screenHeight - buttonSize - (screenHeight - buttonSize - y);
					
					Log.e("stk", "X:" + endX + "Y:" + endY);
					Utils.vSaveMySohaButtonPosition(mActivity, endX, endY);
				}
			};
		}
		
		animation.setDuration(1000);
		animation.setInterpolator(new OvershootInterpolator());
		
		// The animation only drives applyTransformation callbacks; the visible move comes from the
		// updateViewLayout calls inside them.
		View button = supportView.findViewById(R.id.rl_support_button);
		button.startAnimation(animation);
	}
	
	/**
	 * Animates the button to the top center, remembering where it started in currentX and
	 * currentY.
	 */
	public void moveToTop() {
		Log.e("stk", "moveToTop");
		currentX = ((WindowManager.LayoutParams)supportView.getLayoutParams()).x;
		currentY = ((WindowManager.LayoutParams)supportView.getLayoutParams()).y;
		
		// Centers horizontally: width 1080 and button 150 give 465; the top offset is 10 px.
		nextX = screenWidth / 2 - buttonSize / 2;
		nextY = 10;
		
		Animation animation = new Animation() {
			@Override
			protected void applyTransformation(float interpolatedTime, Transformation t) {
				super.applyTransformation(interpolatedTime, t);
				WindowManager.LayoutParams params = (WindowManager.LayoutParams)supportView.getLayoutParams();
				params.x = (int) (currentX + (nextX - currentX) * interpolatedTime);
				params.y = (int) (currentY + (nextY - currentY) * interpolatedTime);
				
				final WindowManager windowManager = (WindowManager) mActivity.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
				windowManager.updateViewLayout(supportView, supportView.getLayoutParams());
			}
		};
		animation.setDuration(1000);
		animation.setInterpolator(new OvershootInterpolator());
		
		View button = supportView.findViewById(R.id.rl_support_button);
		button.startAnimation(animation);
	}
	
	/**
	 * Reverses moveToTop using the fields it set, so it must be called after moveToTop; otherwise
	 * both points are 0 and the button goes to the top-left corner.
	 */
	public void moveToCurrent() {
		Log.e("stk", "moveToCurrent");
		Animation animation = new Animation() {
			@Override
			protected void applyTransformation(float interpolatedTime, Transformation t) {
				super.applyTransformation(interpolatedTime, t);
				
				WindowManager.LayoutParams params = (WindowManager.LayoutParams)supportView.getLayoutParams();
				params.x = (int) (nextX + (currentX - nextX) * interpolatedTime);
				params.y = (int) (nextY + (currentY - nextY) * interpolatedTime);
				
				final WindowManager windowManager = (WindowManager) mActivity.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
				windowManager.updateViewLayout(supportView, supportView.getLayoutParams());
			}
		};
		animation.setDuration(1000);
		animation.setInterpolator(new OvershootInterpolator());
		
		View button = supportView.findViewById(R.id.rl_support_button);
		button.startAnimation(animation);
	}
	
	/**
	 * Shows the summary text in a separate overlay window beside the button, fading it out and
	 * then removing that window.
	 */
	public void showSummaryNotify(String summary) {
		final FrameLayout rootView = (FrameLayout) LayoutInflater.from(mActivity).inflate(R.layout.row_summary_notify, null);
		
		((TextView) rootView.findViewById(R.id.tv_summary)).setText(summary);
		
		WindowManager.LayoutParams params = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_PHONE,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
				PixelFormat.TRANSPARENT);
		
		params.gravity = Gravity.LEFT | Gravity.TOP;
		
		int supportButtonPositionX = ((WindowManager.LayoutParams) supportView.getLayoutParams()).x;
		int supportButtonPositionY = ((WindowManager.LayoutParams) supportView.getLayoutParams()).y;
		
		// Button at the left edge: the bubble starts one margin right of it and is centered on it
		// vertically, e.g. y 300, button 150 and bubble height 120 give 300 + 75 - 60 = 315.
		if(supportButtonPositionX == 0) {
			// sang trai
			params.x = buttonSize + textSummaryMargin;
			params.y = supportButtonPositionY + buttonSize/2 - textSummaryHeight/2;
			
			rootView.findViewById(R.id.tv_summary).setBackgroundResource(R.drawable.bg_summary_left);
		} else if(supportButtonPositionX == screenWidth - buttonSize) {
			// sang phai
			params.x = supportButtonPositionX - textSummaryWidth - textSummaryMargin;
			// Button at the right edge: with x 930, bubble width 750 and margin 9, the bubble
			// starts at 930 - 750 - 9 = 171.
			params.y = supportButtonPositionY + buttonSize/2 - textSummaryHeight/2;
			
			rootView.findViewById(R.id.tv_summary).setBackgroundResource(R.drawable.bg_summary_right);
		} else {
			// A button not exactly at either edge shows no bubble, and no window is added.
			return;
		}
		
		final WindowManager windowManager = (WindowManager) mActivity.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		windowManager.addView(rootView, params);
		
		// Fades from full to 30% opacity over 2 s; removing the window in onAnimationEnd keeps
		// bubbles from piling up.
		AlphaAnimation animation = new AlphaAnimation(1, .3f);
		animation.setDuration(2000);
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				windowManager.removeView(rootView);
			}
		});
		
		rootView.findViewById(R.id.tv_summary).startAnimation(animation);
	}

	public void hide() {
		supportView.setVisibility(View.GONE);
	}
	
	public static void show() {
		if(supportView.getVisibility() == View.GONE) {
			supportView.setVisibility(View.VISIBLE);
		}
	}
	
	public void setPendingShow(boolean isPendingShow) {
		this.isPendingShow = isPendingShow;
	}
	
	public boolean getPendingShow() {
		return isPendingShow;
	}

	/**
	 * Setting isDestroyed first stops the poll loop from scheduling again; the overlay window is
	 * then removed from the WindowManager.
	 */
	public void onDestroy() {
		isDestroyed = true;
		supportView.setVisibility(View.GONE);
		((WindowManager) mActivity.getApplicationContext().getSystemService(Context.WINDOW_SERVICE)).removeView(supportView);
	}

	  /**
	   * On success, shows the order id in a toast and passes it to the in-game listener's
	   * onFinished 3 s later; the failure and dismiss callbacks do nothing.
	   */
	  private DialogPayment.OnPayServerSideListener mOnPayListener = new DialogPayment.OnPayServerSideListener() {
			
			@Override
			public void onPaySuccessful(final String orderId, final DialogPayment.OnTransactInGameListener onTransactInGameListener) {
				Utils.toast(mActivity, "Payment successful; orderId=" + orderId);
				new Handler().postDelayed(new Runnable() {
					
					@Override
					public void run() {
						onTransactInGameListener.onFinished(orderId);
					}
              	}, 3000);  
			}
			
			@Override
			public void onPayFailed() {

			}

			@Override
			public void onDismissDialog() {
			}
	  };
}
