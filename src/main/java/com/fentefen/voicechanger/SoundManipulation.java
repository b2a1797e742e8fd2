/*
 * Records 16-bit mono microphone audio at 16000 Hz into a raw PCM file, reads such a file back
 * into a short array, plays arrays through an AudioTrack, and applies simple effects that each
 * return a new array as long as the input. Recording runs until the volatile recording flag is
 * cleared from another thread. Samples are written and read big-endian through DataOutputStream
 * and DataInputStream, so a file made by startRecord loads back unchanged in getAudioData. The
 * track from playRecord is published in AudioTackPlaying so other code can stop it.
 */
package com.fentefen.voicechanger;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;
import android.os.Environment;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SoundManipulation {
	Context context;
	private static boolean PlayingKnow = false;
	/**
	 * Read by the recording loop on a background thread and written from the UI thread; volatile
	 * makes each change visible to the loop.
	 */
	private volatile Boolean recording; 
	
	
	public void setRecording(Boolean startrecord) {
		recording = startrecord;
	}

	public boolean getRecording() {
		return recording;
	}

	
	public SoundManipulation(Context c) {
		
		context = c;
		
	}
	
	public void startRecord() {

		try {
			File fileD = new File(
					Environment.getExternalStorageDirectory() + File.separator
							+"VoiceChanger"
							+File.separator);
			// If the folder can't be created, the file is written to the storage root instead.
			if (!fileD.exists()) {
			boolean created=fileD.mkdir();
			if (!created){
				fileD = new File(Environment
						.getExternalStorageDirectory() + File.separator);
			}
			System.out.println(created);
			}
			File file = new File(fileD, "test.pcm");
			
			
			int sampleFreq = 16000;
			// FileOutputStream truncates any earlier content, so each recording replaces the last
			// test.pcm.
			file.createNewFile();
			OutputStream outputStream = new FileOutputStream(file);
			BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(
					outputStream);
			DataOutputStream dataOutputStream = new DataOutputStream(
					bufferedOutputStream);
			int minBufferSize = AudioRecord.getMinBufferSize(sampleFreq,
					AudioFormat.CHANNEL_CONFIGURATION_MONO,
					AudioFormat.ENCODING_PCM_16BIT);
			short[] audioData = new short[minBufferSize];
			AudioRecord audioRecord = new AudioRecord(
					MediaRecorder.AudioSource.MIC, sampleFreq,
					AudioFormat.CHANNEL_CONFIGURATION_MONO,
					AudioFormat.ENCODING_PCM_16BIT, minBufferSize);
			audioRecord.startRecording();
			// Each read blocks until samples arrive; the flag is checked only between reads, so a
			// stop takes effect after the current read returns.
			while (recording) {
				int numberOfShort = audioRecord.read(audioData, 0,
						minBufferSize);
				for (int i = 0; i < numberOfShort; i++) {
					dataOutputStream.writeShort(audioData[i]);
				}
			}
			audioRecord.stop();
			audioRecord.release();
			dataOutputStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	// get audio data
	public short[] getAudioData(String name_of_file) {


		File fileD = new File(Environment.getExternalStorageDirectory()
				+ File.separator + "VoiceChanger" + File.separator);
		File file = new File(fileD,name_of_file);

		int shortSizeInBytes = Short.SIZE / Byte.SIZE;
		// Two bytes per short, so a 32000-byte file gives 16000 samples, one second at 16000 Hz.
		int bufferSizeInBytes = (int) (file.length() / shortSizeInBytes);
		short[] audioData = new short[bufferSizeInBytes];
		try {
				InputStream audioinputStream = new FileInputStream(file);

				BufferedInputStream bufferedInputStream = new BufferedInputStream(
						audioinputStream);
				DataInputStream dataInputStream = new DataInputStream(
						bufferedInputStream);
				int i = 0;
				while (dataInputStream.available() > 0) {
					audioData[i] = dataInputStream.readShort();
					i++;
				}
				dataInputStream.close();
		} catch (Exception e) {
			// Any failure while opening or reading returns null rather than a partly filled array.
			audioData = null;
		}
		return audioData;
	}

	/**
	 * Streams the fire.wav asset at 44100 Hz in 512-byte chunks, then stops and releases the
	 * track; the returned track is already released, or null if the asset failed to open or read.
	 */
	public AudioTrack playWav(AudioTrack at) {

		int intSize = AudioTrack.getMinBufferSize(44100,
				AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT);
		at = new AudioTrack(AudioManager.STREAM_MUSIC, 44100,
				AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT,
				intSize, AudioTrack.MODE_STREAM);

		byte[] buffer = new byte[512];
		try {

			InputStream in = context.getResources().getAssets()
					.open("fire.wav");
			DataInputStream dis = new DataInputStream(in);
			at.play();
			// loop reading the file
			int i = 0;
			while ((i = dis.read(buffer, 0, buffer.length)) > -1) {
				at.write(buffer, 0, i);
			}
			dis.close();
			at.stop();
			at.release();
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
			at = null;
		} catch (IOException e1) {
			e1.printStackTrace();
			at = null;
		}
		return at;
	}

	public AudioTrack playRecord(final int sampfreq, final short[] audioData) {

		// Two bytes per 16-bit sample; an empty recording still gets a buffer of one frame.
		int intSize = Math.max(audioData.length, 1) * 2;
		AudioTrack at = new AudioTrack(AudioManager.STREAM_MUSIC, sampfreq,
				AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT,
				intSize, AudioTrack.MODE_STREAM);
		at.play();
		// Registered before the write, so other code can stop the track while samples are still
		// being queued.
		AudioTackPlaying.setAt(at);
		at.write(audioData, 0, audioData.length);
		return at;
	}

	public  short[] robot(short[] audioData) {
		double[] mysample = new double[audioData.length];
		double[] outData = new double[audioData.length];
		short[] outShort = new short[audioData.length];


		for (int i = 0; audioData.length > i ; i++) {
			
			// Multiplies by a sine with a 40-sample period, 400 Hz at 16000 Hz, and halves the
			// result; indexes up to 50 and the last 200 stay zero.
			if ((i > 50) & (i < audioData.length - 200)) {
					mysample[i] = (Math.sin(2 * Math.PI * i / 40));
					outData[i] = mysample[i] * audioData[i] / 2;
					outShort[i] = (short) outData[i];
				}
			
		}
		return outShort;
	}

	public short[] revers(short[] audioData) {
		short outDataRevers[] = new short[audioData.length];

		int counter = outDataRevers.length - 1;
		// Fills from the end backwards; the loop also stops when the shared running flag is false,
		// leaving any entries it didn't reach at zero.
		for (int i = 0; audioData.length > i && NameFileToPlay.isRunning(); i++) {
			outDataRevers[counter] = audioData[i];
			counter--;
		}

		return outDataRevers;
	}

	// OLD RADIO
	public  short[] oldRadio(short[] audioData) {

		short outDataRadio[] = new short[audioData.length];
		for (int i = 0; audioData.length > i ; i++) {
			
			if(i%2==0){
				
				// Even indexes gain 500 and odd ones lose 3, as times 2 then divided by 2 gives
				// back the sample in int arithmetic; a sample of 1000 becomes 1500 or 997, and the
				// cast wraps results above 32767.
				outDataRadio[i] = (short) (audioData[i]+500); 
			}else{
				
				outDataRadio[i] = (short) ((audioData[i]*2/2)-3);
			}
		}
		return outDataRadio;
	}
	
	public  short[] dolphine(short[] audioData) {
		
		short outDataDolphine[] = new short[audioData.length];
		
		for (int i = 0; audioData.length > i ; i++) {
			
		 // Indexes divisible by 5 stay zero, so one sample in five is silenced.
		 if(i%5!=0){
			 outDataDolphine[i] =audioData[i]; 
			}
		}
		return outDataDolphine;
	}

	public  short[] cave(short[] audioData){
		short outDataCave[] = new short[audioData.length];
		double[] outdata2;
		outdata2 =  new double[audioData.length];
		// Adds half of the sample 11000 positions earlier, an echo about 0.69 s late at 16000 Hz;
		// the sum is cast to short, so it wraps outside the 16-bit range.
		int delay=11000;
		for(int i=0;audioData.length>i;i++){
			if(i>delay){
				outdata2[i] = audioData[i-delay] * 0.5 ;
				outDataCave[i] = (short)(audioData[i]+outdata2[i]);
			}else{
				outDataCave[i] = audioData[i];
			}
		}
		return outDataCave;
	}
	
	
	
	
	public boolean isPlayingKnow() {
		return PlayingKnow;
	}

	public static void setPlayingKnow(boolean playingKnow) {
		PlayingKnow = playingKnow;
	}
}
