package com.fentefen.voicechanger;

import android.media.AudioFormat;
import android.media.AudioTrack;
import android.os.AsyncTask;
import android.os.Environment;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioTrack;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.concurrent.TimeUnit;

/** The app's 16-bit big-endian .pcm files under VoiceChanger/, and the samples that tracks play. */
final class AudioFiles {

	private AudioFiles() {
	}

	static File voiceFile(String name) {
		return new File(Environment.getExternalStorageDirectory(), "VoiceChanger/" + name);
	}

	/** Waits for the background work of one of the app's tasks. */
	static void finish(AsyncTask<?, ?, ?> task) throws Exception {
		task.get(5, TimeUnit.SECONDS);
	}

	static void writePcm(String name, short... samples) throws IOException {
		voiceFile(name).getParentFile().mkdirs();
		try (DataOutputStream out = new DataOutputStream(new FileOutputStream(voiceFile(name)))) {
			for (short s : samples) {
				out.writeShort(s);
			}
		}
	}

	static short[] readPcm(String name) throws IOException {
		short[] samples = new short[(int) (voiceFile(name).length() / 2)];
		try (DataInputStream in = new DataInputStream(new FileInputStream(voiceFile(name)))) {
			for (int i = 0; i < samples.length; i++) {
				samples[i] = in.readShort();
			}
		}
		return samples;
	}

	/** Collects what the app's tracks are given, with the rate of the last one written to. */
	static final class Played implements ShadowAudioTrack.OnAudioDataWrittenListener {
		private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		volatile int sampleRate;

		Played() {
			ShadowAudioTrack.addAudioDataListener(this);
		}

		@Override
		public synchronized void onAudioDataWritten(AudioTrack track, byte[] data, AudioFormat format) {
			bytes.write(data, 0, data.length);
			sampleRate = format.getSampleRate();
		}

		synchronized short[] samples() {
			short[] out = new short[bytes.size() / 2];
			ByteBuffer.wrap(bytes.toByteArray()).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(out);
			return out;
		}
	}

	/**
	 * Robolectric shadows only byte writes and no end marker: this hands short writes on as
	 * little-endian bytes and keeps the marker.
	 */
	@Implements(AudioTrack.class)
	public static class TrackShadow extends ShadowAudioTrack {
		private int marker;

		@Implementation
		protected int native_write_short(short[] data, int offset, int size, int format, boolean blocking) {
			ByteBuffer bytes = ByteBuffer.allocate(size * 2).order(ByteOrder.LITTLE_ENDIAN);
			bytes.asShortBuffer().put(data, offset, size);
			return native_write_byte(bytes.array(), 0, size * 2, format, blocking) / 2;
		}

		@Implementation
		protected int native_set_marker_pos(int marker) {
			this.marker = marker;
			return AudioTrack.SUCCESS;
		}

		@Implementation
		protected int native_get_marker_pos() {
			return marker;
		}
	}
}
