/*
 * Tests the background-picture choice of CustomTimeActivity. photo writes a real JPEG with an EXIF
 * orientation into the cache dir, serves it through the shadow content resolver under a content
 * Uri, and gives BitmapFactory its size. answer presses the picture button, checks that an
 * ACTION_PICK request went out and delivers the result. The test checks the upright size of
 * TimePlayApp.backgroundBitmap and that a cancel keeps it.
 */
package com.zenvovex.yytq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.net.Uri;
import android.widget.CheckBox;

import com.zenvovex.android.nftq.R;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBitmapFactory;

@RunWith(RobolectricTestRunner.class)
public class PickerImageTest {

	/** A w x h JPEG the gallery serves, with the given EXIF orientation. */
	private static Uri photo(int w, int h, int orientation) throws Exception {
		// The size is in the file name, so each photo gets its own file.
		File f = new File(TimePlayApp.app.getCacheDir(), "p" + w + "x" + h + ".jpg");
		ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), "jpg", f);
		ExifInterface exif = new ExifInterface(f.getPath());
		exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientation));
		exif.saveAttributes();
		// The Uri ends in w and h joined, so 40 and 20 give 4020 and 30 and 50 give 3050, which
		// keeps the two photos apart.
		Uri uri = Uri.parse("content://media/external/images/media/" + w + h);
		// Decoding the Uri then reports these dimensions.
		ShadowBitmapFactory.provideWidthAndHeightHints(uri, w, h);
		// A supplier opens a fresh stream on each call, so the code under test can open the
		// picture more than once.
		shadowOf(TimePlayApp.app.getContentResolver()).registerInputStreamSupplier(uri, () -> {
			try {
				return new FileInputStream(f);
			} catch (FileNotFoundException e) {
				throw new RuntimeException(e);
			}
		});
		return uri;
	}

	private static void answer(CustomTimeActivity c, int result, Uri pick) {
		c.findViewById(R.id.openbeijingbutton).performClick();
		ShadowActivity.IntentForResult req = shadowOf(c).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, req.intent.getAction());
		// A cancel delivers no data intent.
		shadowOf(c).receiveResult(req.intent, result, pick == null ? null : new Intent().setData(pick));
	}

	@Test
	public void imagePickerHandsTheUprightPictureToTheLockScreenSetting() throws Exception {
		CustomTimeActivity c = Robolectric.buildActivity(CustomTimeActivity.class).setup().get();
		CheckBox defaultBg = c.findViewById(R.id.morenbeijing);

		answer(c, Activity.RESULT_OK, photo(40, 20, ExifInterface.ORIENTATION_ROTATE_90));
		Bitmap first = TimePlayApp.backgroundBitmap;
		// ROTATE_90 on a 40x20 picture gives a 20 wide, 40 high bitmap: width and height swap.
		assertEquals(20, first.getWidth());
		assertEquals(40, first.getHeight());
		// Taking a picture unchecks the default-background box.
		assertFalse(defaultBg.isChecked());

		answer(c, Activity.RESULT_OK, photo(30, 50, ExifInterface.ORIENTATION_NORMAL));
		Bitmap second = TimePlayApp.backgroundBitmap;
		assertEquals(30, second.getWidth());
		assertEquals(50, second.getHeight());

		answer(c, Activity.RESULT_CANCELED, null);
		// assertSame: after a cancel the very same bitmap object stays in place.
		assertSame(second, TimePlayApp.backgroundBitmap);
	}
}
