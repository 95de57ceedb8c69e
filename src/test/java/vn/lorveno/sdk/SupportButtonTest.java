package vn.lorveno.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.syvelio.PanRacing.MainActivity;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import gameserver.GameServer;
import vn.lorveno.sdk.mygame.MyGsdkButton;
import vn.lorveno.sdk.mygame.NotificationAdapter;
import vn.lorveno.sdk.utils.NameSpace;
import vn.lorveno.sdk.utils.ServiceHelper;
import vn.lorveno.sdk.utils.Utils;

import static org.robolectric.Shadows.shadowOf;

public class SupportButtonTest extends RobolectricBase {
	private MainActivity activity;
	private final List<View> windows = new ArrayList<>();

	@Test
	public void buttonShowsTheNoticesAndATapOpensTheAccountPage() throws Exception {
		String name = newUser("btn", "pw123");
		String id = userId(name);
		GameServer.addNotice(id, "Đua xe cuối tuần");
		GameServer.addNotice(id, "Quà tặng mới");
		login(name);
		View button = window(R.id.rl_support_button);
		waitFor("the notice count", () -> visible(button.findViewById(R.id.tv_notify)));
		assertEquals("2", ((TextView) button.findViewById(R.id.tv_notify)).getText().toString());
		View summary = window(R.id.tv_summary);
		assertNotNull("no summary window", summary);
		assertEquals("Quà tặng mới", ((TextView) summary.findViewById(R.id.tv_summary)).getText().toString());
		touch(button, MotionEvent.ACTION_DOWN, 20, 20);
		touch(button, MotionEvent.ACTION_UP, 20, 20);
		Dialog page = latestDialog();
		String url = shadowOf((WebView) page.findViewById(R.id.wvContentPolicy)).getLastLoadedUrl();
		assertTrue(url, url.startsWith(NameSpace.SERVER + "/Main.aspx?type=account&app_id=1001&access_token="
				+ Utils.getSoapAccessToken(activity) + "&"));
		assertEquals("Main", text(page, R.id.tvHeaderTitle));
	}

	@Test
	public void dragEndsAtTheNearerEdgeAndThePositionIsSaved() {
		login(newUser("btn", "pw123"));
		View button = window(R.id.rl_support_button);
		int rightEdge = activity.getResources().getDisplayMetrics().widthPixels - button.getWidth();
		WindowManager.LayoutParams params = (WindowManager.LayoutParams) button.getLayoutParams();
		drag(button, 70, 200);
		assertEquals(0, params.x);
		assertEquals(0, Utils.getMySohaButtonPositionX(activity));
		assertEquals(params.y, Utils.getMySohaButtonPositionY(activity));
		assertTrue(params.y > 100);
		drag(button, rightEdge - 40, 300);
		assertEquals(rightEdge, params.x);
		assertEquals(rightEdge, Utils.getMySohaButtonPositionX(activity));
		assertEquals(params.y, Utils.getMySohaButtonPositionY(activity));
		assertTrue(params.y > 200);
	}

	@Test
	public void destroyTakesTheButtonOffTheScreen() {
		login(newUser("btn", "pw123"));
		MyGsdkButton button = new MyGsdkButton(activity);
		View view = windows.get(windows.size() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(view.isAttachedToWindow());
		button.onDestroy();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(view.isAttachedToWindow());
	}

	@Test
	public void notificationAdapterRowsShowTheNoticesTitleAndImage() throws Exception {
		String name = newUser("btn", "pw123");
		String id = userId(name);
		GameServer.addNotice(id, "  Giải đua mới  ");
		activity = launch();
		JSONObject answer = new JSONObject(ServiceHelper.get(NameSpace.SERVER + "/api/GetNoticeFromServer?user_id=" + id));
		JSONArray notices = answer.getJSONObject("result").getJSONArray("list");
		NotificationAdapter adapter = new NotificationAdapter(activity);
		adapter.setData(notices);
		assertEquals(1, adapter.getCount());
		View row = adapter.getView(0, null, new ListView(activity));
		assertEquals("Giải đua mới", ((TextView) row.findViewById(R.id.tv_title_notification)).getText().toString());
		ImageView image = (ImageView) row.findViewById(R.id.img_notification);
		waitFor("the notice image", () -> image.getDrawable() instanceof BitmapDrawable);
		assertEquals(1, GameServer.calls("/img/notice.png").size());
	}

	private static String userId(String name) throws Exception {
		String info = ServiceHelper.get(NameSpace.API_USER_INFO + "&access_token=" + GameServer.tokenOf(name));
		return new JSONObject(info).getJSONObject("user_info").getString("id");
	}

	private void login(String name) {
		activity = launch();
		// the windows the SDK adds (the button, the summary that fades out) are recorded as they come
		Application app = RuntimeEnvironment.getApplication();
		WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
		shadowOf(app).setSystemService(Context.WINDOW_SERVICE, Proxy.newProxyInstance(WindowManager.class.getClassLoader(),
				new Class<?>[] { WindowManager.class }, (proxy, method, args) -> {
					if (method.getName().equals("addView")) {
						windows.add((View) args[0]);
					}
					return method.invoke(wm, args);
				}));
		logIn(latestDialog(), name, "pw123");
		waitFor("the support button", () -> window(R.id.rl_support_button) != null);
	}

	private View window(int id) {
		for (View v : windows) {
			if (v.findViewById(id) != null) {
				return v;
			}
		}
		return null;
	}

	private static void touch(View v, int action, float x, float y) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
	}

	private static void drag(View button, float x, float y) {
		touch(button, MotionEvent.ACTION_DOWN, 10, 10);
		long down = System.currentTimeMillis();
		touch(button, MotionEvent.ACTION_MOVE, x, y);
		waitFor("a press longer than a tap", () -> System.currentTimeMillis() - down > 150);
		touch(button, MotionEvent.ACTION_UP, x, y);
		shadowOf(Looper.getMainLooper()).idle();
	}
}
