/*
 * Callback with one method for a loaded BitmapDrawable and one for a loaded Bitmap.
 */
package app.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

public interface BitmapCallback {

	public void onDrawableLoaded(BitmapDrawable drawable);
	public void onBitmapLoaded(Bitmap bitmap);

}
