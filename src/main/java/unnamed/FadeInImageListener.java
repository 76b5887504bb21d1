/*
 * Fades a goods thumbnail in over 500 milliseconds once the image loader delivers a bitmap; a null
 * bitmap leaves the placeholder shown without animation.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

final class FadeInImageListener extends SimpleImageLoadingListener {
	@Override
	public final void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		if (loadedImage != null) {
			FadeInBitmapDisplayer.animate((ImageView)view, 500);
		}
	}

}
