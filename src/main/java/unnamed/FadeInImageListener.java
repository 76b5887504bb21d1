package unnamed;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

/**
 * Acts only when a bitmap has arrived; a null bitmap leaves the view unchanged.
 */
final class FadeInImageListener extends gh {
	@Override
	public final void a(View view, Bitmap loadedImage) {
		if (loadedImage != null) {
			gx.a((ImageView)view, 500);
		}
	}

}
