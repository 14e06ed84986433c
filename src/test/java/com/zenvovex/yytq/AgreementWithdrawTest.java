/*
 * Robolectric tests of withdrawing consent from the help screen. Withdrawing removes the agreement
 * file and shows the agreement dialog again. Declining then ends the app and stops the playback
 * service, while agreeing restores the file and leaves the screen open.
 */
package com.zenvovex.yytq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.zenvovex.android.nftq.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.ui.AgreementDialog;

@RunWith(RobolectricTestRunner.class)
public class AgreementWithdrawTest {

	/**
	 * exitRequested is a static flag on TimePlayApp, so it is reset after every test; the
	 * declining test would otherwise leave it set for tests run later.
	 */
	@After
	public void clearExit() {
		TimePlayApp.exitRequested = false;
	}

	/** Help screen, "withdraw consent": the agreement file goes and the agreement is asked again. */
	private static AgreementDialog withdraw(HelpActivity help) {
		TimePlayApp.app.checkAgreement(true);
		help.findViewById(R.id.exitprivatelink).performClick();
		assertFalse(TimePlayApp.app.getXieyiFile().exists());
		AgreementDialog d = (AgreementDialog) ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		return d;
	}

	@Test
	public void decliningAfterWithdrawingEndsTheApp() {
		HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
		withdraw(help).findViewById(R.id.disagreebutton).performClick();
		assertTrue(TimePlayApp.exitRequested);
		assertTrue(help.isFinishing());
		// Declining must also stop AtTimePlayService, seen as the next service stop recorded for
		// the help screen.
		assertEquals(AtTimePlayService.class.getName(), shadowOf(help).getNextStoppedService().getComponent().getClassName());
		assertFalse(TimePlayApp.app.getXieyiFile().exists());
		// the alarm settings screen closes itself when it starts again
		assertTrue(Robolectric.buildActivity(CustomTimeActivity.class).setup().get().isFinishing());
	}

	@Test
	public void acceptingAgainKeepsTheAppRunning() {
		HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
		withdraw(help).findViewById(R.id.agreebutton).performClick();
		assertTrue(TimePlayApp.app.getXieyiFile().exists());
		assertFalse(TimePlayApp.exitRequested);
		assertFalse(help.isFinishing());
	}
}
