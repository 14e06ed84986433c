package com.zenvovex.yytq;

import android.content.res.AssetFileDescriptor;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import java.io.FileDescriptor;
import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class ClockProbeTest {
	@Test
	public void probe() throws Exception {
		for (String n : new String[]{"yuyin/qing.mp3", "yuyin/yin.mp3", "beijingyinyue.mp3"}) {
			AssetFileDescriptor afd = TimePlayApp.app.getAssets().openFd(n);
			FileDescriptor fd = afd.getFileDescriptor();
			Field f = FileDescriptor.class.getDeclaredField("fd");
			String path = "?";
			try { f.setAccessible(true); path = java.nio.file.Files.readSymbolicLink(java.nio.file.Paths.get("/proc/self/fd/" + f.getInt(fd))).toString(); } catch (Throwable t) { path = t.toString(); }
			System.out.println("PROBE " + n + " off=" + afd.getStartOffset() + " len=" + afd.getLength() + " fd=" + fd + " path=" + path);
		}
	}
}
