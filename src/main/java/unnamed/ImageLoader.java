package unnamed;

import android.content.Context;

import com.squareup.picasso.Picasso;

/**
 * Loads images by URL into views: ImageLoader.with(context).load(url).into(imageView), handed on
 * to Picasso.
 */
public class ImageLoader {
    public static Picasso with(Context context) {
        return Picasso.with(context);
    }
}
