/*
 * Static state shared across screens: the name of the recording file to play, defaulting to
 * test.pcm, and a running flag that SoundManipulation.revers checks at each sample.
 */
package com.fentefen.voicechanger;

public class NameFileToPlay {
	private static String name_file = "test.pcm";
	private static boolean running; 
	
	
	public static String getName_file() {
		return name_file;
	}
	public  static void setName_file(String name_file) {
		NameFileToPlay.name_file = name_file;
	}
	public static boolean isRunning() {
		return running;
	}
	public static void setRunning(boolean running) {
		NameFileToPlay.running = running;
	}
	
	
	
}
