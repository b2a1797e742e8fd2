/*
 * Drives the recording screen under Robolectric. The microphone is fed through a scripted
 * ShadowAudioRecord source, the start toggle runs the recording task, and test.pcm is read back to
 * compare with what was fed. Other tests write test.pcm directly and check playback, the save and
 * re-record buttons, the running timer and the banner row. JUnit makes a new instance per test, so
 * the controller and activity fields give each test a freshly set-up screen.
 */
package com.fentefen.voicechanger;

import static com.fentefen.voicechanger.AudioFiles.finish;
import static com.fentefen.voicechanger.AudioFiles.readPcm;
import static com.fentefen.voicechanger.AudioFiles.writePcm;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.AudioTrack;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioRecord;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AudioFiles.TrackShadow.class)
public class RecordingActivityTest {

	private final ActivityController<RecordingActivity> controller =
			Robolectric.buildActivity(RecordingActivity.class).setup();
	private final RecordingActivity activity = controller.get();

	/** Lets the microphone give these samples once, then nothing, as a silent blocking read would. */
	private static CountDownLatch feedMicrophone(final short[] samples) {
		final CountDownLatch allRead = new CountDownLatch(1);
		// The source stays set for the rest of the test, and next is the read position in samples.
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
			int next;

			@Override
			public int readInShortArray(short[] buffer, int offset, int size, boolean blocking) {
				// Copies at most the space asked for. Once samples is used up, count is 0, and an
				// empty array counts the latch down on the first read.
				int count = Math.min(size, samples.length - next);
				System.arraycopy(samples, next, buffer, offset, count);
				next += count;
				if (next == samples.length) {
					allRead.countDown();
					try {
						// Sleeping on each call after the last sample keeps a recording loop that
						// polls the source from spinning flat out while the test waits to stop it.
						Thread.sleep(2);
					} catch (InterruptedException e) {
						Thread.currentThread().interrupt();
					}
				}
				return count;
			}
		});
		return allRead;
	}

	private static short[] samples(int count, int step) {
		short[] samples = new short[count];
		for (int i = 0; i < count; i++) {
			// The cast wraps past 16 bits: 4999 * 7 = 34993 becomes 34993 - 65536 = -30543, so
			// large fed arrays include negative samples.
			samples[i] = (short) (i * step);
		}
		return samples;
	}

	/** Records the samples through the given toggle and waits until test.pcm is closed. */
	private void record(View toggle, short[] samples) throws Exception {
		CountDownLatch allRead = feedMicrophone(samples);
		toggle.performClick();
		// Either toggle must leave start checked, because the stop click below relies on it.
		assertTrue(activity.start.isChecked());
		assertTrue(allRead.await(5, TimeUnit.SECONDS));
		// Clicking start again unchecks it and ends the recording; finish then waits until the
		// file is written.
		activity.start.performClick();
		finish(activity.starRecord_asyn);
	}

	private TextView timer() {
		return (TextView) activity.findViewById(R.id.timer);
	}

	@Test
	public void recordingSavesTheMicrophoneSamplesAndShowsTheNextSteps() throws Exception {
		short[] fed = samples(5000, 7);
		CountDownLatch allRead = feedMicrophone(fed);
		activity.start.performClick();
		// The timer reads the wall clock, while the looper's clock moves only when the test idles it.
		Thread.sleep(1100);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("00:00:01", timer().getText().toString());
		assertTrue(allRead.await(5, TimeUnit.SECONDS));

		activity.start.performClick();
		finish(activity.starRecord_asyn);
		// The whole file must equal what was fed: 5000 shorts, with none lost or added.
		assertArrayEquals(fed, readPcm("test.pcm"));
		assertEquals(View.VISIBLE, activity.play.getVisibility());
		assertEquals(View.VISIBLE, activity.save.getVisibility());
		assertEquals(View.VISIBLE, activity.re_record.getVisibility());
		assertEquals(View.GONE, activity.stop.getVisibility());
		assertFalse(activity.start.isEnabled());
	}

	@Test
	public void stoppingAtOnceEndsTheRecordingAndTheEmptyFilePlays() throws Exception {
		feedMicrophone(new short[0]);
		// The recording task waits in the app's task queue until both clicks are done.
		Semaphore queueFree = new Semaphore(0);
		// SERIAL_EXECUTOR runs one task at a time, so this blocker holds the recording task behind
		// it until release.
		AsyncTask.SERIAL_EXECUTOR.execute(queueFree::acquireUninterruptibly);
		activity.start.performClick();
		activity.start.performClick();
		queueFree.release();
		finish(activity.starRecord_asyn);
		// Stopped before any read, the file holds zero samples, and playing it below must still
		// finish without an exception.
		assertEquals(0, readPcm("test.pcm").length);

		activity.play.performClick();
		finish(activity.play_asyn);
	}

	@Test
	public void closingTheScreenWhileRecordingEndsTheRecordingAndTheTimer() throws Exception {
		short[] fed = samples(800, 5);
		CountDownLatch allRead = feedMicrophone(fed);
		activity.start.performClick();
		assertTrue(allRead.await(5, TimeUnit.SECONDS));

		// Tearing the screen down, with no stop click, must end the recording.
		controller.pause().stop().destroy();
		finish(activity.starRecord_asyn);
		assertArrayEquals(fed, readPcm("test.pcm"));
		// A text set after destroy that survives two idled seconds shows the timer no longer
		// writes to the view.
		timer().setText("closed");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals("closed", timer().getText().toString());
	}

	@Test
	public void reRecordResetsTheScreenAndTheStopToggleRecordsOverTheOldFile() throws Exception {
		record(activity.start, samples(3000, 3));
		activity.re_record.performClick();
		assertEquals(View.GONE, activity.play.getVisibility());
		assertEquals(View.GONE, activity.save.getVisibility());
		assertEquals(View.GONE, activity.re_record.getVisibility());
		assertEquals(View.VISIBLE, activity.stop.getVisibility());
		assertEquals("00:00:00", timer().getText().toString());
		assertTrue(activity.start.isEnabled());

		short[] second = samples(1200, -11);
		record(activity.stop, second);
		// readPcm sizes its array from the file length, so bytes left over from the 3000-sample
		// recording would fail this check on length.
		assertArrayEquals(second, readPcm("test.pcm"));
	}

	@Test
	public void playPlaysTheRecordingAt16000HzAndUncheckingStopsIt() throws Exception {
		writePcm("test.pcm", (short) 1, (short) -2, (short) 300, Short.MIN_VALUE);
		AudioFiles.Played played = new AudioFiles.Played();
		activity.play.performClick();
		finish(activity.play_asyn);
		assertArrayEquals(new short[] {1, -2, 300, Short.MIN_VALUE}, played.samples());
		assertEquals(16000, played.sampleRate);
		// The track held by AudioTackPlaying stays playing after the task ends, until the second
		// click stops it.
		assertEquals(AudioTrack.PLAYSTATE_PLAYING, AudioTackPlaying.getAt().getPlayState());

		activity.play.performClick();
		assertEquals(AudioTrack.PLAYSTATE_STOPPED, AudioTackPlaying.getAt().getPlayState());
	}

	@Test
	public void bannerGoesIntoItsRow() {
		LinearLayout row = (LinearLayout) activity.findViewById(R.id.ly2);
		// Exactly one child means the banner is added only once during setup.
		assertEquals(1, row.getChildCount());
		assertTrue(row.getChildAt(0) instanceof AdView);
	}

	@Test
	public void saveStopsPlaybackAndOpensEffectsOnTheRecording() throws Exception {
		writePcm("test.pcm", (short) 5, (short) 6);
		activity.play.performClick();
		finish(activity.play_asyn);
		// Setting another name first proves that save itself sets the name back to test.pcm.
		NameFileToPlay.setName_file("loaded.pcm");

		activity.save.performClick();
		assertEquals(AudioTrack.PLAYSTATE_STOPPED, AudioTackPlaying.getAt().getPlayState());
		assertEquals("test.pcm", NameFileToPlay.getName_file());
		assertEquals(EffectsActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void leavingTheScreenStopsPlayback() throws Exception {
		writePcm("test.pcm", (short) 5, (short) 6);
		activity.play.performClick();
		finish(activity.play_asyn);

		controller.pause();
		assertEquals(AudioTrack.PLAYSTATE_STOPPED, AudioTackPlaying.getAt().getPlayState());
	}
}
