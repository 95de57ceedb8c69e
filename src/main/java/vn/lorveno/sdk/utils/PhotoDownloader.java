/*
 * Loads an image URL into an ImageView with Picasso, showing loading and error drawables and
 * scaling the image to fit inside the view.
 */
package vn.lorveno.sdk.utils;

import android.content.Context;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import vn.lorveno.sdk.R;

/**
 * Cache image async.
 */
public class PhotoDownloader {

    public PhotoDownloader() {
    }

    public static void vLoadPhotoCenterInside(Context ctx, String url, ImageView imgView) {
        // Tags the request with the context, so requests can be paused or cancelled by that tag.
        Picasso.with(ctx)
                .load(url)
                .placeholder(R.drawable.ic_photo_loading)
                .error(R.drawable.ic_photo_corrupt)
                .fit()
                .centerInside()
                .tag(ctx)
                .into(imgView);
    }
}
