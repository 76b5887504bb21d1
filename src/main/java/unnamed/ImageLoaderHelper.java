/*
 * Shows remote thumbnails through the shared Universal Image Loader by adding a size suffix to the
 * URI.
 */
package unnamed;

import android.text.TextUtils;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public final class ImageLoaderHelper {
	private static boolean useSmallImage;

	private static ImageLoader imageLoader = ImageLoader.getInstance();

	/**
	 * 显示图片
	 */
	public static void displayImage(ImageView imageView, String uri,
			DisplayImageOptions options, ImageLoadingListener listener) {
		// With useSmallImage false, "a/b" becomes "a/b_116x116.jpg"; true gives "_58x58.jpg". A
		// null or empty uri is passed as "" so the loader still applies the options to the view.
		if (!TextUtils.isEmpty(uri)) {
			String suffix = ImageLoaderHelper.useSmallImage ? "_58x58.jpg"
					: "_116x116.jpg";
			imageLoader.displayImage(uri + suffix, imageView, options, listener);
		} else {
			imageLoader.displayImage("", imageView, options, listener);
		}
	}

}
