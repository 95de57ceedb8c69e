/*
 * Feeds a list view with notification rows taken from a JSONArray. Each row shows the title and
 * image from the entry's "content" object, and the image is loaded with Universal Image Loader
 * using a stub icon, memory and disc caching, RGB_565 bitmaps and power-of-two downsampling.
 * setData swaps the whole array and refreshes the list, and the JSON object for each row is kept
 * as that row view's tag.
 */
package vn.lorveno.sdk.mygame;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import org.json.JSONArray;
import org.json.JSONObject;

import vn.lorveno.sdk.R;

public class NotificationAdapter extends BaseAdapter {
	Activity mActivity;
	LayoutInflater mInflater; 
	JSONArray mListNotification;
	DisplayImageOptions mDisplayImageOptions;
	
	public NotificationAdapter(Activity activity) {
		mActivity = activity;
		mInflater = LayoutInflater.from(mActivity);
		mDisplayImageOptions = new DisplayImageOptions.Builder()
				.displayer(new SimpleBitmapDisplayer())
				.showStubImage(R.drawable.ic_mysoha)
				.cacheInMemory()
				.cacheOnDisc()
				.bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.build();
	}
	
	/**
	 * Replaces the array and refreshes the list; null gives an empty list, since getCount returns
	 * 0 for it.
	 */
	public void setData(JSONArray notis) {
		mListNotification = notis;
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		if(mListNotification == null) {
			return 0;	
		} else {
			return mListNotification.length();
		}
	}

	/**
	 * Returns the position, not the JSON entry; the entry is reached through the row view's tag.
	 */
	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		
		// Reuses a recycled row when one is given, so each field set below must be set again every
		// time.
		if(v == null) {
			v = mInflater.inflate(R.layout.row_notify, null);
		}
		
		try {
			JSONObject notificationInfo = mListNotification.getJSONObject(position);
			
			// Tag set before parsing, so a row whose content fails to parse still carries its JSON
			// object.
			v.setTag(notificationInfo);
			
			String title = notificationInfo.getJSONObject("content").getString("title").trim();
			String imageUrl = notificationInfo.getJSONObject("content").getString("image");
			
			((TextView) v.findViewById(R.id.tv_title_notification)).setText(title);
			
			ImageLoader.getInstance().displayImage(imageUrl, (ImageView) v.findViewById(R.id.img_notification), mDisplayImageOptions);
			
		} catch (Exception e) {
			// On a missing field, clears the title and passes a null URL so the recycled row
			// doesn't keep the previous entry's text and picture.
			e.printStackTrace();
			((TextView) v.findViewById(R.id.tv_title_notification)).setText("");
			ImageLoader.getInstance().displayImage(null, (ImageView) v.findViewById(R.id.img_notification), mDisplayImageOptions);
		}
		
		return v;
	}
    
}
