package vn.lorveno.sdk.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.view.View;
import android.view.WindowManager;

/**
 * This class provides some basic methods related with screen, able to help in
 * the task of layout a page as you expected.
 */
public class ScreenUtils {

    /**
     * Get the width of the screen in current time, based on current orientation.
     * <br/><br/>
     * <b>Can be called on any places on the app if conditions be met:</b>
     * <br/>- Not call on the <b>constructor</b> of the class that inherits by the
     * <a href="http://developer.android.com/reference/android/app/Activity.html">
     * Activity</a>.</li>
     * @param activityRef Activity's reference, usually <b>this</b>.
     * @return The width of the screen, in pixels.
     */
    @SuppressWarnings("deprecation")
    public static int getScreenWidth(Activity activityRef) {

        int width;
        Point size = new Point();
        WindowManager wm = activityRef.getWindowManager();
        if (android.os.Build.VERSION.SDK_INT >= 11) {
            wm.getDefaultDisplay().getSize(size);
            width = size.x;
        } else {
            width = wm.getDefaultDisplay().getWidth();
        }
        return width;
    }

    /**
     * Get the height of the screen in current time, based on current orientation.
     * <br/><br/>
     * <b>Can be called on any places on the app if conditions be met:</b>
     * <br/>- Not call on the <b>constructor</b> of the class that inherits by the
     * {@link android.app.Activity}.</li>
     * @param activityRef Activity's reference, usually <b>this</b>.
     * @return The height of the screen, in pixels.
     */
    @SuppressWarnings("deprecation")
    public static int getScreenHeight(Activity activityRef) {

        int height;
        Point size = new Point();
        WindowManager wm = activityRef.getWindowManager();
        if (android.os.Build.VERSION.SDK_INT >= 11) {
            wm.getDefaultDisplay().getSize(size);
            height = size.y;
        } else {
            height = wm.getDefaultDisplay().getHeight();
        }
        return height;
    }

    /**
     * Check readable if the application is being read in portrait mode or landscape mode.
     * @param activityRef Activity's reference, usually <b>this</b>.
     * @return true: if the screen is in portrait mode; false: otherwise.
     */
    public static boolean isPortrait(Activity activityRef) {
        // A square screen (width equal to height) returns false and is treated as landscape.
        return getScreenWidth(activityRef) < getScreenHeight(activityRef);
    }

    /**
     * Set padding for the <a href="http://developer.android.com/reference/android/view/View.html"">
     * <b>view</b></a> based on the portrait mode or the landscape mode. In portrait mode, the
     * <a href="http://developer.android.com/reference/android/view/View.html"">
     * <b>view</b></a> has padding left and padding right is <b>10%</b> of the screen's width.
     * Unlike this, in the landscape mode, the padding left and padding right of the
     * <a href="http://developer.android.com/reference/android/view/View.html"">
     * <b>view</b></a> is defined so that the remaining area on the center of the screen as the same
     * of the area in the portrait mode.
     *
     * @param activityRef Activity's reference, usually <b>this</b>.
     * @param v The specified view.
     */
    public static void vSetPadding(Activity activityRef, View v) {

        // dynamically set padding to v
        int paddingSet;
        if (isPortrait(activityRef)) {
            // Integer division happens before multiplying, so a width of 1080 gives 1080/100*10 =
            // 100 px, not 108.
            paddingSet = getScreenWidth(activityRef) / 100 * 10;   // 10% screenWidth padding-right, padding-left
        } else {
            int deltaWidth;
            // In landscape the centre block is 90% of the screen height. For 1920x1080 this is
            // 1080/100*90 = 900, so padding is (1920-900)/2 = 510 px on each side.
            deltaWidth = getScreenHeight(activityRef) / 100 * 90;   // block width in width-scale
            paddingSet = (getScreenWidth(activityRef) - deltaWidth) / 2;  // padding-right, padding-left
        }
        v.setPadding(paddingSet, 0, paddingSet, 0);
    }

    /**
     * This is the same left and right rule as the two-argument overload, but the caller supplies
     * top and bottom padding instead of 0.
     */
    public static void vSetPadding(Activity activityRef, View v, int paddingTop, int paddingBottom) {

        // dynamically set padding to v
        int paddingSet;
        if (isPortrait(activityRef)) {
            paddingSet = getScreenWidth(activityRef) / 100 * 10;   // 10% screenWidth padding-right, padding-left
        } else {
            int deltaWidth;
            deltaWidth = getScreenHeight(activityRef) / 100 * 90;   // block width in width-scale
            paddingSet = (getScreenWidth(activityRef) - deltaWidth) / 2;  // padding-right, padding-left
        }

        v.setPadding(paddingSet, paddingTop, paddingSet, paddingBottom);
    }

    /**
     * The size bits rise from small to xlarge, so ">= LARGE" counts both large and xlarge layouts
     * as tablets.
     */
    public static boolean isTablet(Context context) {
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

}
