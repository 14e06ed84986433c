/*
 * Robolectric tests that launch SplashActivity on a first start and check each way out of its
 * agreement dialog. The @Before step builds the splash through setup() and keeps the dialog it
 * shows. Each test then presses a button, dismisses the dialog or feeds a callback, and idles the
 * main looper, because TTAdNative and TTAdSdk deliver their answers as posts to that looper.
 * Outcomes are read from Robolectric shadows and from TimePlayApp: the next started activity, the
 * next stopped service, isFinishing, and whether the file from getXieyiFile() exists. The
 * background test also calls TimePlayApp.resetActiveTime and then checks that resuming
 * MainActivity starts SplashActivity.
 */
package com.zenvovex.yytq.extend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.zenvovex.android.nftq.R;
import com.zenvovex.yytq.AtTimePlayService;
import com.zenvovex.yytq.MainActivity;
import com.zenvovex.yytq.SelectCityActivity;
import com.zenvovex.yytq.TimePlayApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.security.Permission;

import app.ui.AgreementDialog;

/** Start from the launcher: agreement, (no) splash ad, main screen; the splash again after the background. */
@RunWith(RobolectricTestRunner.class)
public class StartPathTest {
	/**
	 * Kept so the later-start test can pause, stop and destroy this first splash before launching
	 * a second one.
	 */
	private ActivityController<SplashActivity> firstLauncher;
	private SplashActivity splash;
	private AgreementDialog dialog;

	@Before
	public void firstRun() {
		firstLauncher = Robolectric.buildActivity(SplashActivity.class).setup();
		splash = firstLauncher.get();
		// The cast throws ClassCastException when the latest dialog is not an AgreementDialog, so
		// every test first proves that the first run shows the agreement.
		dialog = (AgreementDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
	}

	@Test
	public void acceptedAgreementAsksForAnAdAndWithoutOneOpensTheMainScreen() {
		dialog.findViewById(R.id.agreebutton).performClick();
		// TTAdNative.loadSplashAd posts onSplashLoadFail to the main looper, and the splash starts
		// MainActivity only after that post runs.
		shadowOf(Looper.getMainLooper()).idle();

		assertTrue(TimePlayApp.app.getXieyiFile().exists());
		assertFalse("no licence: the splash ad is asked for", TimePlayApp.app.isAdTimeout());
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());

		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		String header = ((TextView) main.findViewById(R.id.rilitext)).getText().toString();
		// Only a weekday word is checked, so the assertion holds on any date.
		assertTrue(header, header.contains("星期"));
		// first run without cities: the city picker opens by itself
		assertEquals(SelectCityActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void anAdThatLoadsButFailsToRenderStillOpensTheMainScreen() throws Exception {
		dialog.findViewById(R.id.agreebutton).performClick();
		// Without the reset, the idle below would run the load-fail path first, and the test could
		// not tell which callback started MainActivity.
		shadowOf(Looper.getMainLooper().getQueue()).reset(); // the stand-in's "no ad" answer is dropped
		// The private field is read by name, so renaming it in SplashActivity makes this test fail
		// with NoSuchFieldException.
		Field load = SplashActivity.class.getDeclaredField("splashLoadListener");
		load.setAccessible(true);
		((TTAdNative.CSJSplashAdListener) load.get(splash)).onSplashRenderFail(null, new CSJAdError());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(MainActivity.class.getName(),
				shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void laterStartGoesStraightOnAndAReturnFromBackgroundOpensTheSplashAgain() {
		dialog.dismiss();
		// Destroying the first splash keeps the intents it started apart from those of the second
		// launch.
		firstLauncher.pause().stop().destroy();
		TimePlayApp.app.checkAgreement(true);
		TimePlayApp.writeTextFile("1", new File(TimePlayApp.app.getFilesDir(), "vtimebanner.opt"));
		ActivityController<SplashActivity> launcher = Robolectric.buildActivity(SplashActivity.class).setup();
		// The latest dialog stays the dismissed first-run one unless the second launch shows a new
		// dialog, so this passes only when no new agreement is showing.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// The hand-off to MainActivity comes from posted work, so it is recorded only after
		// idling.
		shadowOf(Looper.getMainLooper()).idle();
		Intent next = shadowOf(launcher.get()).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		launcher.pause().stop().destroy();
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next).setup();
		assertNull("not a first run: no picker", shadowOf(main.get()).getNextStartedActivity());

		TimePlayApp.app.resetActiveTime();   // as if the last ad were long ago
		// Pausing and stopping, then restarting and resuming, is how the test plays a return from
		// the background.
		main.pause().stop();
		main.restart().start().resume();
		Intent ad = shadowOf(main.get()).getNextStartedActivity();
		assertEquals(SplashActivity.class.getName(), ad.getComponent().getClassName());
		// With a default of true, a missing extra also fails; only an explicit false passes.
		assertFalse(ad.getBooleanExtra("openmain", true));
	}

	@Test
	public void declinedAgreementEndsTheApp() {
		// Saved so the finally block can put it back; without that, later tests would run with
		// exit turned into an exception.
		SecurityManager old = System.getSecurityManager();
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				// System.exit becomes an exception here, so the test JVM keeps running and the
				// status can be compared with "exit 0".
				throw new SecurityException("exit " + status);
			}
		});
		try {
			dialog.findViewById(R.id.disagreebutton).performClick();
			fail("the process was not ended");
		} catch (SecurityException e) {
			assertEquals("exit 0", e.getMessage());
		} finally {
			System.setSecurityManager(old);
		}
		// Exit throws out of the click handler, so these checks show what the handler did before
		// exiting: finish, stop AtTimePlayService, start no activity, and leave no agreement file.
		assertTrue(splash.isFinishing());
		assertEquals(AtTimePlayService.class.getName(),
				shadowOf(splash).getNextStoppedService().getComponent().getClassName());
		assertFalse(TimePlayApp.app.getXieyiFile().exists());
		assertNull(shadowOf(splash).getNextStartedActivity());
	}
}
