/*
 * Drives the effects screen under Robolectric. Each test writes a recording to test.pcm, opens the
 * screen on it, taps an effect row and waits for that row's task. It then checks the samples and
 * sample rate the track was given. AudioFiles.TrackShadow turns the app's short writes into the
 * little-endian bytes that AudioFiles.Played collects, and it keeps the end marker that the
 * ambience effects set. Ambience effects are also checked through the MediaPlayer shadow, and the
 * last tests cover row selection, the save buttons and the playWav helper.
 */
package com.fentefen.voicechanger;

import static com.fentefen.voicechanger.AudioFiles.finish;
import static com.fentefen.voicechanger.AudioFiles.writePcm;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.AudioTrack;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.widget.CompoundButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AudioFiles.TrackShadow.class)
public class EffectsActivityTest {

	/**
	 * Mixes signs with both 16-bit extremes, so a byte-order or sign slip in the write path
	 * changes the played array.
	 */
	private static final short[] VOICE = {100, -200, 300, -400, Short.MAX_VALUE, Short.MIN_VALUE};
	/**
	 * Resource URI prefix: with a raw id appended, it must equal the data source the activity
	 * gives its MediaPlayer, or the registered info and assertAmbience will not match.
	 */
	private static final String CLIP = "android.resource://com.fentefen.voicechanger/";

	private ActivityController<EffectsActivity> controller;
	private EffectsActivity activity;
	private AudioFiles.Played played;

	/** Opens the effects screen on a recording of these samples, with every ambience clip playable. */
	private void open(short... samples) throws Exception {
		writePcm("test.pcm", samples);
		NameFileToPlay.setName_file("test.pcm");
		for (int clip : new int[] {R.raw.fire, R.raw.police, R.raw.jungle, R.raw.battle_field,
				R.raw.burning_house, R.raw.helicopter, R.raw.ocean, R.raw.stadium}) {
			// MediaInfo gives each clip a 1000 ms duration and no preparation delay, so the shadow
			// player can prepare it.
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(CLIP + clip),
					new ShadowMediaPlayer.MediaInfo(1000, 0));
		}
		controller = Robolectric.buildActivity(EffectsActivity.class).setup();
		activity = controller.get();
		// Registered after setup, so it collects only what is written once the screen is open.
		played = new AudioFiles.Played();
	}

	private void tap(int id) {
		activity.findViewById(id).performClick();
	}

	private void assertPlayed(int sampleRate, short... samples) {
		assertArrayEquals(samples, played.samples());
		assertEquals(sampleRate, played.sampleRate);
	}

	private void assertRow(int rowId, int drawable) {
		// Reads back the drawable resource the row's background was created from: selected_row for
		// the active effect, sper otherwise.
		assertEquals(drawable, shadowOf(activity.findViewById(rowId).getBackground()).getCreatedFromResId());
	}

	@Test
	public void tomCatPlaysTheVoiceUnchangedFaster() throws Exception {
		open(VOICE);
		tap(R.id.tomCat_btn);
		// Blocks for up to 5 s on the effect's background work, since the tap only starts it.
		finish(activity.tom_asyn);
		assertPlayed(22050, VOICE);
	}

	@Test
	public void reversePlaysTheVoiceBackwardsAndStopsFillingWhenTheRunFlagIsCleared() throws Exception {
		open(new short[] {1, 2, 3});
		tap(R.id.revers_btn);
		finish(activity.revers_asyns);
		assertPlayed(16000, new short[] {3, 2, 1});

		NameFileToPlay.setRunning(false);
		// With the run flag cleared, revers returns an array of the input's length left all zeros,
		// which is four zeros here.
		assertArrayEquals(new short[4], new SoundManipulation(activity).revers(new short[] {1, 2, 3, 4}));
	}

	@Test
	public void robotModulatesTheMiddleOfTheVoiceAndSilencesItsEnds() throws Exception {
		short[] steady = new short[300];
		Arrays.fill(steady, (short) 1000);
		open(steady);
		tap(R.id.robot_btn);
		finish(activity.robot_asyn);
		// A steady 1000 input shows the effect's shape: the assertions expect silence at 50 and
		// 100, and -500 and 500 at 70 and 90.
		short[] out = played.samples();
		assertEquals(14500, played.sampleRate);
		assertEquals(0, out[50]);
		assertEquals(-500, out[70]);
		assertEquals(500, out[90]);
		assertEquals(0, out[100]);
	}

	@Test
	public void oldRadioRaisesEvenSamplesAndLowersOddOnes() throws Exception {
		open(new short[] {0, 0, 32500, 10});
		tap(R.id.oldRadio_btn);
		finish(activity.OldRadio_asyn);
		// Even indexes gain 500 and odd ones lose 3, so 0 becomes 500 and 10 becomes 7. 32500 +
		// 500 = 33000 wraps in 16 bits to 33000 - 65536 = -32536.
		assertPlayed(14500, new short[] {500, -3, -32536, 7});
	}

	@Test
	public void dolphinSilencesEveryFifthSample() throws Exception {
		open(new short[] {1, 2, 3, 4, 5, 6, 7, 8});
		tap(R.id.dolphine_btn);
		finish(activity.Dolphine_asyn);
		// Indexes 0 and 5 are zeroed, one in every five starting at the first sample.
		assertPlayed(18050, new short[] {0, 2, 3, 4, 5, 0, 7, 8});
	}

	@Test
	public void caveAddsAnEchoAtHalfStrength11000SamplesLater() throws Exception {
		// 11010 samples leave room for the echo of index 1 to land at 11001: 100 + 1000 / 2 = 600.
		// Index 11002 stays 0 because index 2 is silent.
		short[] voice = new short[11010];
		voice[1] = 1000;
		voice[11001] = 100;
		open(voice);
		tap(R.id.cave_btn);
		finish(activity.Cave_asyn);
		short[] out = played.samples();
		assertEquals(16050, played.sampleRate);
		assertEquals(1000, out[1]);
		assertEquals(600, out[11001]);
		assertEquals(0, out[11002]);
	}

	private void assertAmbience(int clip, float volume) {
		ShadowMediaPlayer player = shadowOf(activity.player);
		assertEquals(DataSource.toDataSource(CLIP + clip), player.getDataSource());
		assertTrue(activity.player.isPlaying());
		assertTrue(activity.player.isLooping());
		assertEquals(volume, player.getLeftVolume(), 0f);
		// The voice still plays unchanged at 16000 Hz, and the end marker kept by TrackShadow must
		// equal its sample count.
		assertPlayed(16000, VOICE);
		assertEquals(VOICE.length, AudioTackPlaying.getAt().getNotificationMarkerPosition());
	}

	private void assertSilent(MediaPlayer clip) {
		// END means the clip player was released, not just paused, and the track held by
		// AudioTackPlaying must be stopped as well.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(clip).getState());
		assertEquals(AudioTrack.PLAYSTATE_STOPPED, AudioTackPlaying.getAt().getPlayState());
	}

	@Test
	public void junglePlaysTheVoiceOverItsLoopingClipUntilUnchecked() throws Exception {
		open(VOICE);
		tap(R.id.jungle_btn);
		finish(activity.Jungle_asyn);
		assertAmbience(R.raw.jungle, 0.25f);

		// Captured so the released player can still be inspected after the stop toggle.
		MediaPlayer clip = activity.player;
		tap(R.id.jungle_stop_btn);
		assertSilent(clip);
	}

	@Test
	public void fireStartsTheVoiceThenItsClipAndLeavingTheScreenStopsBoth() throws Exception {
		open(VOICE);
		tap(R.id.fire_btn);
		finish(activity.UnderFire_asyn);
		assertAmbience(R.raw.fire, 0.20f);

		MediaPlayer clip = activity.player;
		controller.pause();
		assertSilent(clip);
	}

	@Test
	public void checkingASecondEffectReleasesTheFirst() throws Exception {
		open(VOICE);
		tap(R.id.robot_btn);
		assertTrue(((CompoundButton) activity.findViewById(R.id.robot_stop_btn)).isChecked());
		assertFalse(activity.findViewById(R.id.robot_btn).isEnabled());
		assertRow(R.id.l_robot, R.drawable.selected_row);
		AsyncTask<?, ?, ?> robot = activity.robot_asyn;

		// Checking the drunk row's toggle must undo every part of the robot selection, including
		// cancelling its task, before drunk starts.
		tap(R.id.drunk_stop_btn);
		assertFalse(((CompoundButton) activity.findViewById(R.id.robot_stop_btn)).isChecked());
		assertTrue(activity.findViewById(R.id.robot_btn).isEnabled());
		assertRow(R.id.l_robot, R.drawable.sper);
		assertTrue(robot.isCancelled());
		assertFalse(activity.findViewById(R.id.drunk_btn).isEnabled());
		assertRow(R.id.l_drunk, R.drawable.selected_row);
		finish(activity.Drunk_asyn);
		assertEquals(11150, played.sampleRate);

		// Unchecking the active row's toggle stops the track.
		tap(R.id.drunk_stop_btn);
		assertEquals(AudioTrack.PLAYSTATE_STOPPED, AudioTackPlaying.getAt().getPlayState());
	}

	@Test
	public void everyRowsSaveButtonOpensTheSaveScreen() throws Exception {
		open(VOICE);
		for (int id : new int[] {R.id.revers_save_btn, R.id.tomCat_save_btn, R.id.robot_save_btn,
				R.id.drunk_save_btn, R.id.mouse_save_btn, R.id.cave_save_btn, R.id.oldRadio_save_btn,
				R.id.dolphine_save_btn, R.id.fire_save_btn, R.id.police_save_btn, R.id.jungle_save_btn,
				R.id.battle_field_save_btn, R.id.burning_house_save_btn, R.id.helicopter_save_btn,
				R.id.ocean_save_btn, R.id.stadium_save_btn}) {
			// getNextStartedActivity removes the intent it returns, so each pass checks only the
			// launch from this tap.
			tap(id);
			assertEquals(SaveActivity.class.getName(),
					shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void playWavPlaysTheFireAssetAt44100HzAndReleasesTheTrack() throws Exception {
		open(VOICE);
		// playWav must return its track already released (STATE_UNINITIALIZED). The byte count
		// given to the track is compared with available() on the asset stream.
		AudioTrack track = new SoundManipulation(activity).playWav(null);
		assertEquals(AudioTrack.STATE_UNINITIALIZED, track.getState());
		assertEquals(44100, played.sampleRate);
		assertEquals(activity.getAssets().open("fire.wav").available(), played.samples().length * 2);
	}
}
