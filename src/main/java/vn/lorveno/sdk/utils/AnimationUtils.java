/*
 * Button-press feedback: fades a view in from 30% to full opacity over 200 ms. The view's own
 * alpha is not changed, so it looks normal once the animation ends.
 */
package vn.lorveno.sdk.utils;

import android.view.View;
import android.view.animation.AlphaAnimation;

public class AnimationUtils {

    // hieu ung nhan nut
    public static void vAnimationClick(View v) {
        AlphaAnimation anim = new AlphaAnimation(0.3f, 1.0f);
        anim.setDuration(200);
        v.startAnimation(anim);
    }
}
