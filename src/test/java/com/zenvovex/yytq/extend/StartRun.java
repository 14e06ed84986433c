/*
 * Walks the app's start screen by screen under Robolectric with native graphics, so views draw
 * real pixels into the saved bitmaps. In each round it builds the activity the previous one
 * started, idles the main looper, saves the window with any dialog it is showing, and presses
 * agree on an agreement dialog. It then takes the next started intent. WeatherServer answers HTTP
 * for the whole run.
 */
package com.zenvovex.yytq.extend;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.zenvovex.android.nftq.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import app.ui.AgreementDialog;
import weatherserver.WeatherServer;

/**
 * Not a test: the README's start command, {@code mvn -B test -Dtest=StartRun}. Starts the app as the
 * launcher does (the manifest's Application, then the launcher activity through its lifecycle),
 * accepts the agreement on the first run and follows each activity the app starts, saving a PNG of
 * every screen under target/start-run/ (or -Dstartrun.dir). The weather-server stand-in answers
 * any HTTP the app sends.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartRun {

	@Test
	public void run() throws Exception {
		File dir = new File(System.getProperty("startrun.dir", "target/start-run"));
		dir.mkdirs();
		// Started before the first activity, so the app's first requests already reach it. The
		// finally block stops it even when a screen fails, though the proxy properties stay set.
		WeatherServer server = WeatherServer.start();
		try {
			Intent next = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
					.setClassName("com.zenvovex.android.nftq", SplashActivity.class.getName());
			// The loop ends at the first screen that starts nothing, or after four rounds, which
			// also bounds a cycle of screens; splash, main and city picker give three files.
			for (int i = 1; next != null && i <= 4; i++) {
				@SuppressWarnings("unchecked")
				Class<Activity> type = (Class<Activity>) Class.forName(next.getComponent().getClassName());
				Activity screen = Robolectric.buildActivity(type, next).setup().get();
				idle();
				Dialog dialog = ShadowDialog.getLatestDialog();
				// The latest dialog may belong to an earlier screen or may already be closed, so
				// it counts only when it is showing and attached to a window.
				boolean ownDialog = dialog != null && dialog.isShowing() && dialog.getContext() != null
						&& dialog.getWindow().getDecorView().isAttachedToWindow();
				// Round 1 on the agreement gives "1-SplashActivity-dialog.png"; round 2 gives
				// "2-MainActivity.png".
				String name = i + "-" + type.getSimpleName() + (ownDialog ? "-dialog" : "") + ".png";
				save(screen, ownDialog ? dialog : null, new File(dir, name));
				System.out.println("StartRun: saved " + new File(dir, name).getAbsolutePath());
				if (ownDialog && dialog instanceof AgreementDialog) {
					dialog.findViewById(R.id.agreebutton).performClick();
					idle();
				}
				// Read after the agree click and idle, so it includes the activity that the
				// accepted agreement starts.
				next = shadowOf(screen).getNextStartedActivity();
			}
		} finally {
			server.stop();
		}
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The activity's window, and the dialog's window centred over it. */
	private static void save(Activity screen, Dialog dialog, File file) throws Exception {
		View decor = screen.getWindow().getDecorView();
		// Relies on setup() having laid out the window; a zero width or height makes createBitmap
		// throw.
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		decor.draw(canvas);
		if (dialog != null) {
			View top = dialog.getWindow().getDecorView();
			// Dims the activity with black at alpha 0x80, about half, before drawing the dialog
			// over it.
			canvas.drawARGB(0x80, 0, 0, 0);
			// Centres the dialog: a 1080-wide window and a 900-wide dialog give a left offset of
			// 90, and float division keeps half pixels.
			canvas.translate((decor.getWidth() - top.getWidth()) / 2f, (decor.getHeight() - top.getHeight()) / 2f);
			top.draw(canvas);
		}
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quality of 100 is ignored.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
