/*
 * Shows the options screen that follows the effects. Labels use a bundled font scaled to screen
 * width; one button returns to recording, one saves the current recording under a typed name, and
 * one lists saved recordings to reopen in the effects screen. Saving copies test.pcm in the
 * VoiceChanger folder on external storage to the entered name plus .pcm in that same folder.
 * Loading lists that folder, drops the .pcm suffix and the test entry, and stores the chosen name
 * in NameFileToPlay before starting EffectsActivity.
 */
package com.fentefen.voicechanger;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SaveActivity extends Activity {
	
	EditText tv;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.save_activity);
		
		TextView tv_options = (TextView)findViewById(R.id.tv_options);
		TextView tv_share = (TextView)findViewById(R.id.tv_share);
		TextView tv_save = (TextView)findViewById(R.id.tv_save);
		TextView tv_recored_again = (TextView)findViewById(R.id.tv_recored_again);
		float density = getResources().getDisplayMetrics().density;
		int width_s = getResources().getDisplayMetrics().widthPixels; 
		// get dinamic density and screen size

		float t = width_s/density;
		// Width in dp over 200 scales all four labels; on a 320 dp screen fact is 1.6, so the
		// title gets 32 and the others 28.8.
		float fact =t/200f;
		
		
		
		Typeface myTypeface = Typeface
				.createFromAsset(getAssets(), "fonts/m100.otf");
		tv_options.setTypeface(myTypeface);
		tv_options.setTextSize(20 * fact);
		tv_share.setTypeface(myTypeface);
		tv_share.setTextSize(18 * fact);
		
		tv_save.setTypeface(myTypeface);
		tv_save.setTextSize(18 * fact);
		
		tv_recored_again.setTypeface(myTypeface);
		tv_recored_again.setTextSize(18 * fact);
		
		Button recordAgin = (Button)findViewById(R.id.record_again_btn);
		recordAgin.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent i = new Intent(SaveActivity.this, RecordingActivity.class);
				startActivity(i);
				// Finishing here keeps this screen off the back stack, so going back from the new
				// recording screen doesn't land on it.
				SaveActivity.this.finish();
			}
		});
		
		Button sv = (Button)findViewById(R.id.save_button_last_activity);
		sv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				AlertDialog.Builder builderInner = new AlertDialog.Builder(SaveActivity.this);
		        builderInner.setTitle(R.string.enter_name_to_save);
		        // Single-line field whose text is read only when OK is pressed.
		        final EditText input = new EditText(SaveActivity.this);
		        input.setLines(1);
		        
		        
		        builderInner.setView(input);
		        builderInner.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						
						File fileD = new File(Environment.getExternalStorageDirectory() + File.separator + "VoiceChanger" +File.separator);
						 // The source is always the working recording test.pcm, whichever file the
						 // effects screen last played.
						 File file = new File(fileD, "test.pcm");
						 String name="";
						try{
						 name=input.getText().toString();
						}catch(NullPointerException e){
							dialog.dismiss();
							Toast.makeText(getBaseContext(), R.string.wrong_name, Toast.LENGTH_LONG).show();
						}
						
						// The typed name is used as entered; an existing file of that name is
						// overwritten, since FileOutputStream truncates it.
						File to = new File(fileD, name+".pcm" );
						try {
							copy(file, to);
						} catch (IOException e) {
							// A failed copy only shows a toast; the dialog is still dismissed
							// below.
							Toast.makeText(getBaseContext(), R.string.something_wrong_try_again, Toast.LENGTH_LONG).show();
						}
						
						dialog.dismiss();
					}
				});
		        
		        
		        builderInner.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		        
		        
		        builderInner.show();
				
			}
		});
		
			
		Button load = (Button)findViewById(R.id.load_btn);
		load.setOnClickListener(new View.OnClickListener() {
			
			@SuppressLint("NewApi") @Override
			public void onClick(View arg0) {
				
				
				final AlertDialog.Builder builderSingle = new AlertDialog.Builder(SaveActivity.this);
		        builderSingle.setIcon(R.drawable.ic_launcher);
		        builderSingle.setTitle(R.string.select_voice);
		
		        
		        
		        final ArrayAdapter<String> arrayAdapter =  new ArrayAdapter<>(SaveActivity.this, android.R.layout.select_dialog_singlechoice);
		        
		        // listFiles returns null when the folder is missing or can't be read; the loop
		        // condition then leaves the list empty.
		        File fileD = new File(Environment.getExternalStorageDirectory() + File.separator + "VoiceChanger" +File.separator);
		        File[] files = fileD.listFiles();
		        for (int i=0; files != null && i<files.length; i++)
		        {
		            // replace removes every .pcm occurrence, so names show without the extension;
		            // the working file test.pcm is kept out of the list.
		            String str = files[i].getName().replace(".pcm", "");
		            if(!str.equals("test")){
		            	 arrayAdapter.add(str);
		            }
		           
		        }
		        
		        
		        builderSingle.setNegativeButton(R.string.cancel,  new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		        

		        builderSingle.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
		            @Override
		            public void onClick(DialogInterface dialog, int which) {
		                // The extension stripped for display is added back to rebuild the file
		                // name the effects screen loads.
		                String strName = arrayAdapter.getItem(which)+".pcm";
		                 NameFileToPlay.setName_file(strName);
		            	Intent i = new Intent(SaveActivity.this, EffectsActivity.class);
						startActivity(i);
						SaveActivity.this.finish();
		            	
		                
		            }
		        });
		        builderSingle.show();
				
				

			}
		});
		
	}
	
	/**
	 * Copies in 1024-byte chunks until read stops returning a positive count; both streams are
	 * closed in finally even when a read or write throws, and any IOException passes to the
	 * caller.
	 */
	public void copy(File src, File dst) throws IOException {
        InputStream in = new FileInputStream(src);
        OutputStream out = new FileOutputStream(dst);

        // Transfer bytes from in to out
        byte[] buf = new byte[1024];
        int len;
        try {
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
        } finally {
            in.close();
            out.close();
        }
    }
	

	
}
