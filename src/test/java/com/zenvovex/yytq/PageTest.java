/*
 * Tests of the pages reached from the help screen. Each page is built from the intent the help
 * screen started, so it sees what its caller passes. loadedUrl polls a WebView for its address,
 * and texts gathers all text in a view tree. The weather pages take their base address from text
 * files on the WeatherServer and fall back to built-in addresses. The share screen lists the
 * activities that accept an APK by ACTION_SEND.
 */
package com.zenvovex.yytq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvovex.android.nftq.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPackageManager;

import weatherserver.WeatherServer;

@RunWith(RobolectricTestRunner.class)
public class PageTest {

	/** The address a page's WebView was told to load (it is sent from a worker thread). */
	static String loadedUrl(Activity a, int webViewId) throws InterruptedException {
		WebView web = a.findViewById(webViewId);
		// Polls at most 300 times with a 10 ms sleep, about 3 s, idling the main looper so the
		// posted load runs; null comes back if nothing was loaded.
		for (int i = 0; i < 300 && shadowOf(web).getLastLoadedUrl() == null; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return shadowOf(web).getLastLoadedUrl();
	}

	static String texts(View v) {
		// Depth first, each TextView's text followed by a newline, then its children's, so one
		// assertion can match text spread over several views.
		String s = v instanceof TextView ? ((TextView) v).getText() + "\n" : "";
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
			s += texts(((ViewGroup) v).getChildAt(i));
		return s;
	}

	@Test
	public void textPagesShowTheirContent() {
		HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
		help.findViewById(R.id.xieyilink).performClick();
		Intent i = shadowOf(help).getNextStartedActivity();
		Activity xieyi = Robolectric.buildActivity(XieyiActivity.class, i).setup().get();
		assertTrue(((TextView) xieyi.findViewById(R.id.center_content)).getText().toString().contains("协议"));

		help.findViewById(R.id.xinxiqingdan).performClick();
		i = shadowOf(help).getNextStartedActivity();
		Activity list = Robolectric.buildActivity(XinxiqingdanActivity.class, i).setup().get();
		// The expected string spans several views, joined by texts with newlines.
		assertTrue(texts(list.getWindow().getDecorView()).contains("个人信息收集清单\n\n1. 网络状态"));
		list.findViewById(R.id.backview).performClick();
		assertTrue(list.isFinishing());
	}

	@Test
	public void privacyPagesLoadTheirAddress() throws Exception {
		HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
		help.findViewById(R.id.privatelink).performClick();
		Activity p = Robolectric.buildActivity(PrivateActivity.class, shadowOf(help).getNextStartedActivity()).setup().get();
		assertEquals("http://docs.example/private-tianqi.html", loadedUrl(p, R.id.taifengwebview));

		help.findViewById(R.id.sdkqingdan).performClick();
		Activity s = Robolectric.buildActivity(SDKXinxiqingdanActivity.class, shadowOf(help).getNextStartedActivity()).setup().get();
		assertEquals("http://docs.example/private-tianqi-sdk.html", loadedUrl(s, R.id.webview));
	}

	private static String weatherPages() throws InterruptedException {
		// The cityid is added to the shishi base as 101010100.shtml.
		Intent in = new Intent(TimePlayApp.app, ShishiActivity.class).putExtra("cityid", "101010100");
		Activity shishi = Robolectric.buildActivity(ShishiActivity.class, in).setup().get();
		Activity taifeng = Robolectric.buildActivity(TaifengActivity.class).setup().get();
		// Both pages are built anew on each call, so each reads whatever the server serves at that
		// moment.
		return loadedUrl(shishi, R.id.taifengwebview) + " " + loadedUrl(taifeng, R.id.taifengwebview);
	}

	@Test
	public void weatherPagesTakeTheirBaseFromTheServerText() throws Exception {
		WeatherServer server = WeatherServer.start();
		try {
			server.putText("shishi.txt", "http://m.example/shishi/").putText("taifeng.txt", "http://m.example/taifeng/");
			assertEquals("http://m.example/shishi/101010100.shtml http://m.example/taifeng/", weatherPages());
			// A served text that is not an address makes the taifeng page use its built-in
			// address; only that half is checked.
			server.putText("taifeng.txt", "暂停服务");
			assertTrue(weatherPages().endsWith(" http://m.wztf121.com/"));
		} finally {
			server.stop();
		}
		// no server: the built-in addresses
		assertEquals("http://baidu.weather.com.cn/mweather1d/101010100.shtml http://m.wztf121.com/", weatherPages());
	}

	@Test
	public void shareListsSendTargetsAndSendsTheApp() {
		ShadowPackageManager pm = shadowOf(TimePlayApp.app.getPackageManager());
		String[] targets = { "蓝牙", "邮件", "网盘", "聊天" };
		for (int n = 0; n < targets.length; n++) {
			// Each target is a fake package with one activity whose label is the target's name.
			ComponentName cn = new ComponentName("com.example.t" + n, "com.example.t" + n + ".Send");
			pm.addActivityIfNotPresent(cn).nonLocalizedLabel = targets[n];
			IntentFilter f = new IntentFilter(Intent.ACTION_SEND);
			f.addCategory(Intent.CATEGORY_DEFAULT);
			try {
				// addDataType throws a checked exception; the MIME type here is fixed, so a
				// failure is rethrown as an AssertionError.
				f.addDataType("application/vnd.android.package-archive");
			} catch (IntentFilter.MalformedMimeTypeException e) {
				throw new AssertionError(e);
			}
			// The filter makes the activity match an ACTION_SEND of an APK in the default
			// category.
			pm.addIntentFilterForActivity(cn, f);
		}
		SelectApkActivity a = Robolectric.buildActivity(SelectApkActivity.class).setup().get();
		LinearLayout rows = a.findViewById(R.id.yycontainer);
		// Four targets give 2 rows: the fourth target, 聊天, is the first item of the second row,
		// and that row has 3 child views.
		assertEquals(2, rows.getChildCount());
		LinearLayout second = (LinearLayout) rows.getChildAt(1);
		assertEquals(3, second.getChildCount());
		LinearLayout item = (LinearLayout) second.getChildAt(0);
		// Child 1 of an item is its label.
		assertEquals("聊天", ((TextView) item.getChildAt(1)).getText().toString());

		item.performClick();
		Intent sent = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, sent.getAction());
		assertEquals("com.example.t3.Send", sent.getComponent().getClassName());
		Uri apk = sent.getParcelableExtra(Intent.EXTRA_STREAM);
		// The sent stream points at the installed APK's source path, and the screen closes after
		// sending.
		assertEquals(TimePlayApp.app.getApplicationInfo().sourceDir, apk.getPath());
		assertTrue(a.isFinishing());
	}
}
