/*
 * Holds the AudioTrack now playing in a static field, so screens can stop playback.
 */
package com.fentefen.voicechanger;

import android.media.AudioTrack;

public class AudioTackPlaying {
	private static AudioTrack at = null;

	private static AudioTrack at2 = null;


	public static AudioTrack getAt() {
		return at;
	}

	public static void setAt(AudioTrack a_t) {
		AudioTackPlaying.at = a_t;
	}
	
	
}
