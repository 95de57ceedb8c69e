/*
 * Sets an EditText's hint colour to the SDK's gray colour resource, resolved through the given
 * context.
 */
package vn.lorveno.sdk.utils;

import android.content.Context;
import android.widget.EditText;

import vn.lorveno.sdk.R;

public class ColorUtils {

    public static void vSetHintColor(Context ctx, EditText editText) {
        editText.setHintTextColor(ctx.getResources().getColor(R.color.gray));
    }
}
