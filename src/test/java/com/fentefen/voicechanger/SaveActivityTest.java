/*
 * Checks the save screen's name dialog and its load list under Robolectric. saveAs drives the
 * dialog as a user would, and test files are written and read back with AudioFiles to see what OK,
 * Cancel and a missing recording do. The load test follows a picked voice into the effects screen
 * and plays it there.
 */
package com.fentefen.voicechanger;

import static com.fentefen.voicechanger.AudioFiles.finish;
import static com.fentefen.voicechanger.AudioFiles.readPcm;
import static com.fentefen.voicechanger.AudioFiles.voiceFile;
import static com.fentefen.voicechanger.AudioFiles.writePcm;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AudioFiles.TrackShadow.class)
public class SaveActivityTest {

	private final SaveActivity activity = Robolectric.buildActivity(SaveActivity.class).setup().get();

	/** Opens the name dialog, types the name and presses the given button. */
	private AlertDialog saveAs(String name, int button) {
		activity.findViewById(R.id.save_button_last_activity).performClick();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText(name);
		dialog.getButton(button).performClick();
		// Idling runs work the click posted to the main looper, such as a toast, before the caller
		// checks.
		shadowOf(Looper.getMainLooper()).idle();
		return dialog;
	}

	@Test
	public void okCopiesTheRecordingUnderTheTypedNameOverAnyOldFile() throws Exception {
		writePcm("test.pcm", (short) 1, (short) -1, (short) 258);
		// Five samples against three, so the old file must be replaced, not written over in part.
		writePcm("hello.pcm", (short) 9, (short) 9, (short) 9, (short) 9, (short) 9);
		AlertDialog dialog = saveAs("hello", DialogInterface.BUTTON_POSITIVE);
		// 258 has two different non-zero bytes, so a copy with swapped bytes would read back as
		// 513.
		assertArrayEquals(new short[] {1, -1, 258}, readPcm("hello.pcm"));
		assertFalse(dialog.isShowing());
	}

	@Test
	public void cancelWritesNothing() throws Exception {
		writePcm("test.pcm", (short) 1, (short) 2);
		AlertDialog dialog = saveAs("kept", DialogInterface.BUTTON_NEGATIVE);
		assertFalse(voiceFile("kept.pcm").exists());
		assertFalse(dialog.isShowing());
	}

	@Test
	public void okWithoutARecordingSaysSomethingWentWrong() throws Exception {
		// No test.pcm is written in this test, so OK has nothing to copy.
		AlertDialog dialog = saveAs("lost", DialogInterface.BUTTON_POSITIVE);
		assertEquals(activity.getString(R.string.something_wrong_try_again), ShadowToast.getTextOfLatestToast());
		assertFalse(dialog.isShowing());
	}

	@Test
	public void loadListsSavedVoicesAndOpensEffectsOnThePickedOne() throws Exception {
		writePcm("test.pcm", (short) 1, (short) 1);
		writePcm("low.pcm", (short) 2, (short) 2);
		writePcm("high.pcm", (short) 30, (short) -30);
		activity.findViewById(R.id.load_btn).performClick();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		ListAdapter voices = dialog.getListView().getAdapter();
		// test.pcm is left out of the list and names appear without .pcm. Their order is not
		// fixed, so they are compared as a set.
		assertEquals(2, voices.getCount());
		assertEquals(new HashSet<>(Arrays.asList("low", "high")),
				new HashSet<>(Arrays.asList(voices.getItem(0), voices.getItem(1))));

		// Clicks whichever position holds high.
		shadowOf(dialog).clickOnItem(voices.getItem(0).equals("high") ? 0 : 1);
		assertEquals("high.pcm", NameFileToPlay.getName_file());
		assertTrue(activity.isFinishing());
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(EffectsActivity.class.getName(), next.getComponent().getClassName());

		// The effects screen is started with the same intent the save screen sent.
		EffectsActivity effects = Robolectric.buildActivity(EffectsActivity.class, next).setup().get();
		AudioFiles.Played played = new AudioFiles.Played();
		effects.findViewById(R.id.tomCat_btn).performClick();
		finish(effects.tom_asyn);
		// tomCat plays its input unchanged, so these samples prove the picked file was loaded.
		assertArrayEquals(new short[] {30, -30}, played.samples());
	}

	@Test
	public void loadWithoutAVoiceFolderListsNothing() {
		// Guards the premise that no voice folder exists yet.
		assertFalse(voiceFile("x").getParentFile().exists());
		activity.findViewById(R.id.load_btn).performClick();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals(0, dialog.getListView().getAdapter().getCount());
	}

	@Test
	public void recordAgainOpensTheRecordingScreen() {
		activity.findViewById(R.id.record_again_btn).performClick();
		assertEquals(RecordingActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}
}
