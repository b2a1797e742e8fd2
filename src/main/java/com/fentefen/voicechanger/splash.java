/*
 * Shows a splash screen that starts loading an interstitial ad and shows it as soon as it arrives,
 * while a start button, in a custom font sized to the screen width, opens RecordingActivity and
 * closes this screen.
 */
package com.fentefen.voicechanger;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class splash extends Activity {


	
	@Override
   protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
			ShowAdmobAd();
		setContentView(R.layout.splash);
		
		Button btnStart=(Button)findViewById(R.id.btnStart);
		// scale factor for the button text, relative to a 200dp wide screen
		final float density = getResources().getDisplayMetrics(). density;
        final int width_s = getResources().getDisplayMetrics().widthPixels;
        // Screen width in dp divided by 200; for example 1080 px at density 3 gives 360 / 200 =
        // 1.8, so text size 14 becomes 25.2.
        final float fact = width_s / density / 200;
        
        Typeface myTypeface = Typeface.createFromAsset(getAssets(), "fonts/m100.otf");
        btnStart.setTypeface(myTypeface);
        btnStart.setTextSize(14 * fact);
        btnStart.setTextColor(Color.WHITE);
        
        
        btnStart.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Finishing after starting the next activity takes the splash off the back stack,
				// so Back from recording does not return here.
				final Intent i = new Intent(splash.this, RecordingActivity.class);
				startActivity(i);
				splash.this.finish();
			}
		});

   }
	    
	
	protected void ShowAdmobAd()
	{
		final InterstitialAd interstitialAd = new InterstitialAd(getApplicationContext());
		   AdRequest adRequest = new AdRequest.Builder().build();
		   // The ad unit id comes from a string resource.
		   interstitialAd.setAdUnitId(getString(R.string.adInID));
		   interstitialAd.loadAd(adRequest);
		   
		   interstitialAd.setAdListener(new AdListener() {
				
				@Override
				public void onAdOpened() {
					
				}
				
				@Override
				public void onAdLoaded() {
					// show the interstitial as soon as it has loaded
					Log.d("ads", "onAdLoaded");
					interstitialAd.show();
					
				}
				
				@Override
				public void onAdLeftApplication() {
					
				}
				
				// Load failures are ignored, and the splash stays usable through its button.
				@Override
				public void onAdFailedToLoad(int errorCode) {
					
				}
				
				@Override
				public void onAdClosed() {
					
				}
			});
		   
	}
	
	

}
