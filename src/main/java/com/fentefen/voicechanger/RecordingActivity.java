/*
 * Drives the recording screen. Checking the start toggle launches a background task that records
 * microphone audio to test.pcm, while a handler ticks an elapsed-time label once a second;
 * unchecking it stops both and swaps in the play, save and re-record buttons. Playback runs on
 * another background task through SoundManipulation, whose AudioTrack is published in
 * AudioTackPlaying so that pause, destroy, re-record and save can halt it through stopPlayingST.
 * The start and stop toggles mirror each other's checked state. Save points the shared file name
 * at test.pcm and opens the effects screen; re-record restores the first layout and resets the
 * timer text.
 */
package com.fentefen.voicechanger;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioTrack;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class RecordingActivity extends Activity {

	ToggleButton start, stop, play;
	Button re_record, save; 
	SoundManipulation sm;
	private long startTime;
	private long elapsedTime;
	private long secs;
	private String seconds;
	private long mins;
	private String minutes;
	private long hrs ;
	private String hours;
	/**
	 * Created on the UI thread, so the timer runnable posted to it runs there and may touch views.
	 */
	private Handler mHandler = new Handler();
	/**
	 * Delay between timer ticks in milliseconds; the label shows whole seconds, so one tick per
	 * second keeps it current.
	 */
	private final int REFRESH_RATE = 1000;
	// for play sound
	PlaySound_AsyncTask play_asyn;
	StartRecored_AsyncTask starRecord_asyn;
	
	final boolean check = true;
	
	@Override
	protected void onDestroy() {
		stopPlayingST();
		// A recording still running ends with the screen, and its timer is no longer reposted.
		sm.setRecording(false);
		mHandler.removeCallbacks(startTimer);
		super.onDestroy();
	}
	
	@Override
	protected void onPause() {
		stopPlayingST();
		super.onPause();
	}
	/**
	 * Acts only on a track that is actively playing: stop and flush drop queued audio, and release
	 * frees the native player, after which that object can't be played again.
	 */
	public void stopPlayingST() {
		if(AudioTackPlaying.getAt()!=null){
			// A track that is paused or stopped is left alone.
			if(AudioTackPlaying.getAt().getPlayState()==AudioTrack.PLAYSTATE_PLAYING){
				AudioTackPlaying.getAt().stop();
				AudioTackPlaying.getAt().flush();
				AudioTackPlaying.getAt().release();
			}
		}
	}
	

	
	
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recording_activity);
		showAds();
		// for dinamic font for any screen
				float density = getResources().getDisplayMetrics().density;
				int width_s = getResources().getDisplayMetrics().widthPixels; 
				// get dinamic density and screen size

				float t = width_s/density;
				// Screen width in density-independent pixels divided by 200 gives a text scale; a
				// 360 dp wide screen gives 1.8, so the 20-unit timer text becomes 36.
				float fact =t/200f;
				
				
		TextView timer = (TextView)findViewById(R.id.timer);
		Typeface myTypeface = Typeface.createFromAsset(getAssets(), "fonts/m100.otf");
		timer.setTypeface(myTypeface);
		timer.setTextSize(20*fact);
		
		// One drawable serves every recording start on this screen; it is started while recording
		// and stopped on uncheck.
		final AnimationDrawable animation = new AnimationDrawable();
		
		sm = new SoundManipulation(this); 
		 start = (ToggleButton)findViewById(R.id.btn_start_rec);
		 stop = (ToggleButton)findViewById(R.id.btn_stop_rec);
		 save = (Button)findViewById(R.id.btn_save_rec);
		 play = (ToggleButton)findViewById(R.id.btn_play_rec);
		 re_record = (Button)findViewById(R.id.btn_replay_rec);
		 
		 start.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if(isChecked){
				   // Checking start also checks stop; the stop listener then calls
				   // start.setChecked(true), which is already true and fires no further change, so
				   // the pair settles without looping.
				   if(!stop.isChecked()){stop.setChecked(true);}
				   startTime = System.currentTimeMillis();
				   // Clearing any pending tick before posting keeps a single timer chain running;
				   // the first tick runs at once and shows 00:00:00.
				   mHandler.removeCallbacks(startTimer);
				   mHandler.postDelayed(startTimer, 0);
				   
				   animation.addFrame( getResources().getDrawable(R.drawable.r0),900);
				   animation.addFrame( getResources().getDrawable(R.drawable.r1),900);
				   animation.addFrame( getResources().getDrawable(R.drawable.r2),900);
				   animation.addFrame( getResources().getDrawable(R.drawable.r3),900);
				   animation.addFrame( getResources().getDrawable(R.drawable.btn_big_rec_on), 900);
				   animation.setOneShot(false);
				   
				   start.setBackgroundDrawable(animation);
				  
				   starRecord_asyn = new StartRecored_AsyncTask();
				   // Set before the task runs, so an uncheck that comes first still ends it.
				   sm.setRecording(true);
				   starRecord_asyn.execute(new String[0]);
				   animation.start();
				}else{
					// Unchecking start unchecks stop, whose listener unchecks start again with no
					// effect; stopRecordClicked then hides stop, shows play, save and re-record,
					// and disables start.
					stop.setChecked(false);
					 animation.stop();
					 start.setBackgroundResource(R.drawable.btn_big_rec_off);
					stopRecordClicked();
					mHandler.removeCallbacks(startTimer);
					// Clearing the flag makes the loop in SoundManipulation.startRecord exit,
					// which stops the recorder and closes the file.
					sm.setRecording(false);
				}
			}
		});
		 stop.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				
				if(isChecked){
					start.setChecked(true);
				}else{
					start.setChecked(false);
				}
				
			}
		});
		 
		 play.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if(isChecked){
						// A new task for each check, since an AsyncTask can execute only once; it
						// reads test.pcm and plays it at 16000 Hz, the rate it was recorded at.
						play_asyn = new PlaySound_AsyncTask();
						play_asyn.execute("");
						
						
					}else{
						
						
						stopPlayingST();
						// Stopping the shared track first ends audible playback; cancel(true) then
						// interrupts the task if it is still loading or writing.
						play_asyn.cancel(true);
					}
				}
			});
		 save.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					stopPlayingST();
					// Hands the fresh recording to the effects screen, replacing any name picked
					// on the load screen.
					NameFileToPlay.setName_file("test.pcm");
					Intent i = new Intent(RecordingActivity.this, EffectsActivity.class);
					startActivity(i);
					
				}
			});
		 re_record.setOnClickListener(new View.OnClickListener() {
				
				
				@Override
				public void onClick(View v) {
					stopPlayingST();
					RE_RecordClicked();
				}
			});
		 
		 
		 
		 
	}
	
	
	/**
	 * Builds a banner ad view in code, using the unit id from string resources, appends it to the
	 * ly2 layout and then loads a request.
	 */
	protected void showAds() {
		LinearLayout layout2 = (LinearLayout)findViewById(R.id.ly2);

		String AdUnitId = getString(R.string.adID);

		AdRequest adRequest = new AdRequest.Builder().build();
		
		AdView adView2 = new AdView(RecordingActivity.this);
		adView2.setAdSize(AdSize.BANNER);
		adView2.setAdUnitId(AdUnitId);
		
	

		layout2.addView(adView2);

		adView2.loadAd(adRequest);
	
	}
	
	
	private void stopRecordClicked() {
		stop.setVisibility(View.GONE);
		save.setVisibility(View.VISIBLE);
		play.setVisibility(View.VISIBLE);
		re_record.setVisibility(View.VISIBLE);
 		// Start is already unchecked on this path, so this fires no change; disabling it keeps a
 		// new recording from replacing test.pcm until re-record is pressed.
 		start.setChecked(false);
 	    start.setEnabled(false);
	}
	/**
	 * re_record button clicked
	 */
	private void RE_RecordClicked() {
		save.setVisibility(View.GONE);
		play.setVisibility(View.GONE);
		re_record.setVisibility(View.GONE);
		stop.setVisibility(View.VISIBLE);
		start.setChecked(false);
		// Re-enabling start lets the next check record again, which rewrites test.pcm from the
		// beginning.
		start.setEnabled(true);
		TextView tv = (TextView)findViewById(R.id.timer);
		tv.setText("00"+":"+"00"+":"+"00");
		
	}
	public void cangPic(){
		
	}

	
	
	
	
	   /**
	    * Each run recomputes elapsed time from startTime rather than counting ticks, so a late
	    * tick doesn't drift the display; it reposts itself until removeCallbacks is called.
	    */
	   private   Runnable startTimer = new Runnable() {  
		    public void run() {  
		    elapsedTime = System.currentTimeMillis() - startTime;
		    updateTimer(elapsedTime);
		    mHandler.postDelayed(this,REFRESH_RATE); 
		    }  
		};
		
		/**
		 * Formats milliseconds as hh:mm:ss; for 3725000 ms, secs is 3725 % 60 = 5, mins 62 % 60 =
		 * 2 and hrs 1, giving 01:02:05. Hours are not wrapped, so 100 hours shows as 100.
		 */
		private  void  updateTimer(float time){ 
		       secs = (long)(time / 1000);  
		       mins = (long)((time / 1000) / 60); 
		       hrs  = (long)((time/1000)/60/60);
		       secs = secs % 60;
		       seconds=String.valueOf(secs);
		       // Zero and single digits are padded by separate checks; values of 10 and above pass
		       // through as they are.
		       if(secs == 0){
		             seconds = "00";
		       }
		       if(secs <10 && secs > 0){
		         seconds = "0"+seconds;
		       } 
		       mins = mins % 60;
		       minutes=String.valueOf(mins);
		       if(mins == 0){
		             minutes = "00";
		       }
		       if(mins <10 && mins > 0){
		        minutes = "0"+minutes;
		       }
		       hours=String.valueOf(hrs);
		       if(hrs == 0){
		             hours = "00";
		       }
		       if(hrs <10 && hrs > 0){
		              hours = "0"+hours;
		       }
		      
		       
		       TextView tv = (TextView)findViewById(R.id.timer);
		       tv.setText(hours+":"+minutes+":"+seconds);
		       
		       
		     
		 }
	
	/**
	 * Runs the blocking recording loop off the UI thread; doInBackground returns only after the
	 * recording flag is cleared.
	 */
	private class StartRecored_AsyncTask extends AsyncTask<String, String, String>{

		@Override
		protected String doInBackground(String... params) {
			sm.startRecord();
			
			return null;
		}

		
		@Override
		protected void onCancelled() {
			stopPlayingST();
			super.onCancelled();
		}

	}
	
	
		private class PlaySound_AsyncTask extends AsyncTask<String, String, String>{

			

			@Override
			protected String doInBackground(String... params) {
				// playRecord already stores the track in AudioTackPlaying before writing, so this
				// store repeats it once the write returns.
				AudioTackPlaying.setAt(sm.playRecord(16000, sm.getAudioData("test.pcm")));
				return null;
			}
			@Override
			protected void onCancelled() {
				
				super.onCancelled();
			}
					
		}




	
}
