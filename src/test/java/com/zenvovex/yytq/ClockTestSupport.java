/*
 * Records which audio clips the talking-clock app plays and drives its playback under Robolectric.
 * The constructor installs a data-source transform and a media-info provider, so each source a
 * player is given is logged in clips by asset name, and a create listener that collects every
 * player. playUntil steps the main looper and fires each collected player's completion listener
 * once, until a condition holds. stopRound and playerWaits read the app's private wakeLock and
 * playback fields by reflection to tell when the player thread is idle.
 */
package com.zenvovex.yytq;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.AssetManager;
import android.media.MediaPlayer;
import android.os.Looper;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * Shared bits of the talking-clock tests (not a test itself). Robolectric's MediaPlayer knows
 * clips by data source only: assets are opened from the resource apk, so the start offset names
 * the clip. The recorder maps each source the player is given back to its asset name.
 */
class ClockTestSupport {
	/** Asset names the players were given, in order. */
	final List<String> clips = new CopyOnWriteArrayList<String>();
	/**
	 * Every MediaPlayer created since the constructor ran; playUntil walks this list on each pass.
	 */
	private final List<MediaPlayer> players = new CopyOnWriteArrayList<MediaPlayer>();
	/**
	 * Players whose completion listener has already been called, so each player is completed at
	 * most once.
	 */
	private final List<MediaPlayer> completed = new CopyOnWriteArrayList<MediaPlayer>();

	/** Records the clips among the given asset names; any other clip is recorded as "?". */
	ClockTestSupport(List<String> known) throws Exception {
		final Map<DataSource, String> names = new HashMap<DataSource, String>();
		// Every file descriptor's source becomes "asset@" plus its start offset, so the same asset
		// opened twice gives equal data sources.
		DataSource.setFileDescriptorTransform((fd, offset) -> "asset@" + offset);
		AssetManager assets = TimePlayApp.app.getAssets();
		for (String path : known) {
			// Keys are built exactly as the transform builds sources, so a player's source matches
			// the key of the asset it was opened from.
			names.put(DataSource.toDataSource("asset@" + assets.openFd(path).getStartOffset()), path);
		}
		ShadowMediaPlayer.setMediaInfoProvider(source -> {
			// The provider runs once per data source given to a player, which is what appends to
			// clips in play order.
			clips.add(names.containsKey(source) ? names.get(source) : "?");
			// long enough that no clip ends by itself while a test runs
			return new ShadowMediaPlayer.MediaInfo(600000, 0);
		});
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		// Construction returns only once the player thread waits and no wake lock is held.
		playUntil(ClockTestSupport::playerWaits);
	}

	/**
	 * Runs the main looper until the condition holds. Robolectric does not chain players
	 * (setNextMediaPlayer), so the end of each chain is played here: its last player's
	 * completion listener is called.
	 */
	void playUntil(BooleanSupplier condition) throws InterruptedException {
		// At most 500 passes, each idling 50 ms of looper time and sleeping 20 ms, so the wait
		// fails after about 25 s of looper time.
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			if (condition.getAsBoolean()) {
				return;
			}
			// A player is only completed once it has a completion listener; a player that gets one
			// later is completed on a later pass.
			for (MediaPlayer p : players) {
				MediaPlayer.OnCompletionListener l = shadowOf(p).getOnCompletionListener();
				if (l != null && !completed.contains(p)) {
					completed.add(p);
					l.onCompletion(p);
				}
			}
			// The real sleep lets the app's player thread, which the looper does not run, make
			// progress.
			Thread.sleep(20);
		}
		fail("not reached in time; clips so far: " + clips);
	}

	/**
	 * Stops the round that was asked for, if any, and plays until the player thread waits for the
	 * next one. That thread outlives the test: a round still running when the next test starts
	 * would act on that test's app.
	 */
	void stopRound() throws InterruptedException {
		// A non-null wake lock means a round was asked for and has not ended yet.
		if (appField("wakeLock") != null) {
			TimePlayApp.app.stopPlayback();
		}
		playUntil(ClockTestSupport::playerWaits);
	}

	/**
	 * The app's player thread waits in run() and no round is asked for: configure() takes the
	 * app's wake lock and the round's end releases it. A test asks for a round only once this
	 * holds, so no earlier round is still running.
	 */
	static boolean playerWaits() {
		return appField("wakeLock") == null && ((Thread) appField("playback")).getState() == Thread.State.WAITING;
	}

	private static Object appField(String name) {
		try {
			Field field = TimePlayApp.class.getDeclaredField(name);
			field.setAccessible(true);
			return field.get(TimePlayApp.app);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * Builds a clip's asset path from a token by writing each character as lowercase hex, so "12"
	 * gives "yuyin/gp3132.mp3".
	 */
	static String gp(String token) {
		StringBuilder s = new StringBuilder("yuyin/gp");
		for (char c : token.toCharArray()) {
			s.append(Integer.toHexString(c));
		}
		return s.append(".mp3").toString();
	}

	/** Writes an announcement file in the 10-line format AddTimeActivity.saveSchedule writes. */
	static File announcement(String dir, String name, String... lines) {
		File f = new File(dir + name);
		// The lines are joined with newlines and a final one is added, so ten lines give ten
		// newline-terminated lines.
		TimePlayApp.writeTextFile(String.join("\n", lines) + "\n", f);
		return f;
	}
}
