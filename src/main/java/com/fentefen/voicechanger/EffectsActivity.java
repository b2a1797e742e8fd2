/*
 * Lists the voice effects on one screen and plays the recording named by NameFileToPlay through
 * the effect the user picks. Each effect row has a play button, a toggle and a save button. The
 * play button only checks the toggle. The toggle's listener loads the samples once into audioData,
 * stops the current sound, unchecks the previously active toggle and starts that effect's
 * AsyncTask. Each task either transforms the samples with SoundManipulation before calling
 * playRecord, or passes them unchanged with a different first argument, or also starts a looping
 * MediaPlayer clip under the voice through play2Thread. Stopping goes through stopPlayingST, which
 * the listeners, each task's onCancelled, the end-of-voice marker, onPause and onDestroy all
 * share.
 */
package com.fentefen.voicechanger;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.AudioTrack;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

/**
 * The activity keeps the state shared by every row: the toggle and row of the active effect, the
 * samples loaded once, one task reference per effect, and the background player. Each row's
 * listeners read and write these fields, so starting one effect can uncheck and silence the last.
 */
public class EffectsActivity extends Activity {

    /**
     * Set to this activity in onCreate. The tasks pass it to SoundManipulation and
     * MediaPlayer.create, and the save buttons use it to start SaveActivity.
     */
    Context context;
    ListView lv;
    Button last;
    /**
     * Read from AudioTackPlaying when the activity object is constructed. The plain voice tasks
     * then overwrite it with the track returned by playRecord. stopPlayingST and the ambience
     * tasks work through AudioTackPlaying.getAt() instead of this field.
     */
    AudioTrack at = AudioTackPlaying.getAt();
    /**
     * Becomes true right after the first getdata call and is never set back to false in this
     * class. Every call site checks it first, so the file is read into audioData at most once on
     * the toggle path. A later nameFile value is only read while the flag is still false.
     */
    boolean isLoading = false;
    /**
     * Each effect has its own task reference, and that effect's toggle listener replaces it on
     * every start. The cancel in the unchecked branch therefore reaches only the most recent task
     * of that effect, not the task of another row.
     */
    AsyncTaskRunner revers_asyns;
    Cave_AsyncTask Cave_asyn;
    PoliceCar_AsyncTask PoliceCar_asyn;
    Dolphine_AsyncTask Dolphine_asyn;
    Drunk_AsyncTask Drunk_asyn;
    Jungle_AsyncTask Jungle_asyn;
    battle_field_AsyncTask battle_field_asyn;
    Mouse_AsyncTask Mouse_asyn;
    OldRadio_AsyncTask OldRadio_asyn;
    Robot_AsyncTask robot_asyn;
    burning_house_AsyncTask burning_house_asyn;
    helicopter_AsyncTask helicopter_asyn;
    stadium_AsyncTask stadium_asyn;
    Tom_AsyncTask tom_asyn;
    UnderFire_AsyncTask UnderFire_asyn;
    ocean_AsyncTask ocean_asyn;
    /**
     * Holds the looping background clip of the ambience effects. Each ambience start replaces it
     * with a new instance, and stopPlayingST stops and releases only the instance held here.
     */
    MediaPlayer player = null;
    /**
     * The toggle of the row that started last, or null before any effect has started. A newly
     * checked toggle unchecks it, and that runs the old row's unchecked branch to stop its task
     * and reset its row.
     */
    ToggleButton last_stop;
    /**
     * The row layout stored with last_stop by setLast. The listeners change row backgrounds
     * through their own captured locals, not through this field.
     */
    LinearLayout last_linear;
    Runnable startT;
    /**
     * The recording name from NameFileToPlay. It is refreshed in onCreate, onRestart and onResume,
     * and getdata passes it to SoundManipulation.getAudioData.
     */
    String nameFile;
    /**
     * The samples returned by getdata. They are the input to every effect: reverse, cave,
     * dolphine, old radio and robot transform them, and the other effects hand them to playRecord
     * as they are.
     */
    short[] audioData;

    @Override
    protected void onRestart() {
        super.onRestart();
        nameFile = NameFileToPlay.getName_file();
    }

    @Override
    protected void onDestroy() {
        stopPlayingST();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        stopPlayingST();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        nameFile = NameFileToPlay.getName_file();
    }

    /**
     * Each toggle listener calls this as the last step of its checked branch. It records that row
     * as the one the next started effect must uncheck.
     */
    public void setLast(ToggleButton s, LinearLayout l) {
        last_stop = s;
        last_linear = l;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_list);
        context = this;
        nameFile = NameFileToPlay.getName_file();

        TextView tone_of_voice = (TextView) findViewById(R.id.banner_of_tone_list);
        // The display metrics give a scale factor so that text grows with the screen width
        // measured in density-independent units.
        float density = context.getResources().getDisplayMetrics().density;
        int width_s = context.getResources().getDisplayMetrics().widthPixels;
        int heightPixels = context.getResources().getDisplayMetrics().heightPixels;
        // The factor is the width in dp divided by 200. For example, a screen 1080 pixels wide at
        // density 3 is 360 dp, so the factor is 1.8. The banner then gets text size 36 and each
        // effect button gets 28.8.
        float fact = (width_s / density) / 200;
        // The font is loaded from assets once and shared by the banner and all fifteen play
        // buttons.
        Typeface myTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/m100.otf");

        tone_of_voice.setTypeface(myTypeface);
        tone_of_voice.setTextSize(fact * 20);

        // Each row has four views: the play button, the toggle that marks and controls playback,
        // the save button, and the row layout whose background shows which row is selected.
        final Button b_revers = (Button) findViewById(R.id.revers_btn);
        final ToggleButton b_revers_stop = (ToggleButton) findViewById(R.id.revers_stop_btn);
        Button b_revers_save = (Button) findViewById(R.id.revers_save_btn);
        final LinearLayout l_Rev = (LinearLayout) findViewById(R.id.l_revers);
        b_revers.setTypeface(myTypeface);
        b_revers.setTextSize(fact * 16);
        b_revers.setTextColor(Color.WHITE);


        // The Tom cat row plays the unchanged samples through Tom_AsyncTask.
        final Button b_TomCat = (Button) findViewById(R.id.tomCat_btn);
        final ToggleButton b_TomCat_stop = (ToggleButton) findViewById(R.id.tomCat_stop_btn);
        final Button b_TomCat_save = (Button) findViewById(R.id.tomCat_save_btn);
        final LinearLayout l_Tom = (LinearLayout) findViewById(R.id.l_tomcat);
        b_TomCat.setTypeface(myTypeface);
        b_TomCat.setTextSize(fact * 16);
        b_TomCat.setTextColor(Color.WHITE);


        // The robot row runs the samples through SoundManipulation.robot in Robot_AsyncTask.
        final Button b_Robot = (Button) findViewById(R.id.robot_btn);
        final ToggleButton b_Robot_stop = (ToggleButton) findViewById(R.id.robot_stop_btn);
        final Button b_Robot_save = (Button) findViewById(R.id.robot_save_btn);
        final LinearLayout l_Robot = (LinearLayout) findViewById(R.id.l_robot);
        b_Robot.setTypeface(myTypeface);
        b_Robot.setTextSize(fact * 16);
        b_Robot.setTextColor(Color.WHITE);


        final Button b_Drunk = (Button) findViewById(R.id.drunk_btn);
        final ToggleButton b_Drunk_stop = (ToggleButton) findViewById(R.id.drunk_stop_btn);
        final Button b_Drunk_save = (Button) findViewById(R.id.drunk_save_btn);
        final LinearLayout l_Drunk = (LinearLayout) findViewById(R.id.l_drunk);
        b_Drunk.setTypeface(myTypeface);
        b_Drunk.setTextSize(fact * 16);
        b_Drunk.setTextColor(Color.WHITE);


        final Button b_Mouse = (Button) findViewById(R.id.mouse_btn);
        final ToggleButton b_Mouse_stop = (ToggleButton) findViewById(R.id.mouse_stop_btn);
        final Button b_Mouse_save = (Button) findViewById(R.id.mouse_save_btn);
        final LinearLayout l_Mouse = (LinearLayout) findViewById(R.id.l_mouse);
        b_Mouse.setTypeface(myTypeface);
        b_Mouse.setTextSize(fact * 16);
        b_Mouse.setTextColor(Color.WHITE);


        // The cave row runs the samples through SoundManipulation.cave in Cave_AsyncTask.
        final Button b_Cave = (Button) findViewById(R.id.cave_btn);
        final ToggleButton b_Cave_stop = (ToggleButton) findViewById(R.id.cave_stop_btn);
        final Button b_Cave_save = (Button) findViewById(R.id.cave_save_btn);
        final LinearLayout l_Cave = (LinearLayout) findViewById(R.id.l_cave);
        b_Cave.setTypeface(myTypeface);
        b_Cave.setTextSize(fact * 16);
        b_Cave.setTextColor(Color.WHITE);


        final Button b_OldRadio = (Button) findViewById(R.id.oldRadio_btn);
        final ToggleButton b_OldRadio_stop = (ToggleButton) findViewById(R.id.oldRadio_stop_btn);
        final Button b_OldRadio_save = (Button) findViewById(R.id.oldRadio_save_btn);
        final LinearLayout l_OldRadio = (LinearLayout) findViewById(R.id.l_oldRadio);
        b_OldRadio.setTypeface(myTypeface);
        b_OldRadio.setTextSize(fact * 16);
        b_OldRadio.setTextColor(Color.WHITE);


        // The dolphin row runs the samples through SoundManipulation.dolphine in
        // Dolphine_AsyncTask.
        final Button b_Dolphine = (Button) findViewById(R.id.dolphine_btn);
        final ToggleButton b_Dolphine_stop = (ToggleButton) findViewById(R.id.dolphine_stop_btn);
        final Button b_Dolphine_save = (Button) findViewById(R.id.dolphine_save_btn);
        final LinearLayout l_Dolphine = (LinearLayout) findViewById(R.id.l_dolphine);
        b_Dolphine.setTypeface(myTypeface);
        b_Dolphine.setTextSize(fact * 16);
        b_Dolphine.setTextColor(Color.WHITE);


        // The fire ids belong to the row that starts UnderFire_AsyncTask. This effect plays the
        // fire loop under the voice.
        final Button b_Fire = (Button) findViewById(R.id.fire_btn);
        final ToggleButton b_Fire_stop = (ToggleButton) findViewById(R.id.fire_stop_btn);
        final Button b_Fire_save = (Button) findViewById(R.id.fire_save_btn);
        final LinearLayout l_Fire = (LinearLayout) findViewById(R.id.l_fire);
        b_Fire.setTypeface(myTypeface);
        b_Fire.setTextSize(fact * 16);
        b_Fire.setTextColor(Color.WHITE);


        // The police ids belong to the row that starts PoliceCar_AsyncTask. This effect plays the
        // police loop under the voice.
        final Button b_Police = (Button) findViewById(R.id.police_btn);
        final ToggleButton b_Police_stop = (ToggleButton) findViewById(R.id.police_stop_btn);
        final Button b_Police_save = (Button) findViewById(R.id.police_save_btn);
        final LinearLayout l_Police = (LinearLayout) findViewById(R.id.l_police);
        b_Police.setTypeface(myTypeface);
        b_Police.setTextSize(fact * 16);
        b_Police.setTextColor(Color.WHITE);


        final Button b_Jungle = (Button) findViewById(R.id.jungle_btn);
        final ToggleButton b_Jungle_stop = (ToggleButton) findViewById(R.id.jungle_stop_btn);
        final Button b_Jungle_save = (Button) findViewById(R.id.jungle_save_btn);
        final LinearLayout l_Jungle = (LinearLayout) findViewById(R.id.l_Jungle);
        b_Jungle.setTypeface(myTypeface);
        b_Jungle.setTextSize(fact * 16);
        b_Jungle.setTextColor(Color.WHITE);


        // From here on, the battle field, burning house, helicopter, ocean and stadium rows each
        // start an ambience task. Each of those tasks adds a looping clip through play2Thread.
        final Button b_battle_field = (Button) findViewById(R.id.battle_field_btn);
        final ToggleButton b_battle_field_stop = (ToggleButton) findViewById(R.id.battle_field_stop_btn);
        final Button b_battle_field_save = (Button) findViewById(R.id.battle_field_save_btn);
        final LinearLayout l_battle_field = (LinearLayout) findViewById(R.id.l_battle_field);
        b_battle_field.setTypeface(myTypeface);
        b_battle_field.setTextSize(fact * 16);
        b_battle_field.setTextColor(Color.WHITE);

        final Button b_burning_house = (Button) findViewById(R.id.burning_house_btn);
        final ToggleButton b_burning_house_stop = (ToggleButton) findViewById(R.id.burning_house_stop_btn);
        final Button b_burning_house_save = (Button) findViewById(R.id.burning_house_save_btn);
        final LinearLayout l_burning_house = (LinearLayout) findViewById(R.id.l_burning_house);
        b_burning_house.setTypeface(myTypeface);
        b_burning_house.setTextSize(fact * 16);
        b_burning_house.setTextColor(Color.WHITE);


        final Button b_helicopter = (Button) findViewById(R.id.helicopter_btn);
        final ToggleButton b_helicopter_stop = (ToggleButton) findViewById(R.id.helicopter_stop_btn);
        final Button b_helicopter_save = (Button) findViewById(R.id.helicopter_save_btn);
        final LinearLayout l_helicopter = (LinearLayout) findViewById(R.id.l_helicopter);
        b_helicopter.setTypeface(myTypeface);
        b_helicopter.setTextSize(fact * 16);
        b_helicopter.setTextColor(Color.WHITE);


        final Button b_ocean = (Button) findViewById(R.id.ocean_btn);
        final ToggleButton b_ocean_stop = (ToggleButton) findViewById(R.id.ocean_stop_btn);
        final Button b_ocean_save = (Button) findViewById(R.id.ocean_save_btn);
        final LinearLayout l_ocean = (LinearLayout) findViewById(R.id.l_ocean);
        b_ocean.setTypeface(myTypeface);
        b_ocean.setTextSize(fact * 16);
        b_ocean.setTextColor(Color.WHITE);


        final Button b_stadium = (Button) findViewById(R.id.stadium_btn);
        final ToggleButton b_stadium_stop = (ToggleButton) findViewById(R.id.stadium_stop_btn);
        final Button b_stadium_save = (Button) findViewById(R.id.stadium_save_btn);
        final LinearLayout l_stadium = (LinearLayout) findViewById(R.id.l_stadium);
        b_stadium.setTypeface(myTypeface);
        b_stadium.setTextSize(fact * 16);
        b_stadium.setTextColor(Color.WHITE);


        // Pressing play only checks the toggle, and the toggle's listener does the work. If the
        // toggle is already checked, setChecked(true) changes nothing and fires no event, so the
        // running effect is not restarted. The button is disabled in that state anyway.
        b_TomCat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                b_TomCat_stop.setChecked(true);
            }
        });
        // This listener runs both when the user taps the toggle and when another row unchecks it
        // through last_stop.setChecked(false). The same code therefore covers a user stop and a
        // switch to another effect.
        b_TomCat_stop.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked branch. It loads the data if needed, silences whatever plays, releases
                // the previous row, then starts a fresh task and marks this row.
                if (isChecked) {
                    // The first effect started reads the file here, synchronously on the main
                    // thread, before its task runs. The flag then stops later rows from reading it
                    // again.
                    if (!EffectsActivity.this.isLoading) {
                        getdata();
                        EffectsActivity.this.isLoading = true;
                    }
                    // Releases the current voice track and any background loop before the new
                    // effect starts. Without this, the old track and loop would keep playing
                    // alongside the new one.
                    stopPlayingST();

                    // Unchecking the previous toggle runs its listener at once, which clears the
                    // running flag, stops playback and cancels its task. setRunning(true) must
                    // therefore come after this line, or that listener would leave the flag false
                    // for the new effect.
                    if (last_stop != null && last_stop != b_TomCat_stop)
                        last_stop.setChecked(false);
                    // Disables the play button while this effect is active. It is enabled again
                    // only in the unchecked branch.
                    b_TomCat.setEnabled(false);
                    // Running is a shared flag in NameFileToPlay that stays true while an effect
                    // is active.
                    NameFileToPlay.setRunning(true);
                    // A new task object is made for every start, because an AsyncTask instance can
                    // be executed only once. A second execute on the old object would throw.
                    tom_asyn = new Tom_AsyncTask();
                    tom_asyn.execute("");
                    // Marks this row as selected. The unchecked branch sets the row back to the
                    // plain background.
                    l_Tom.setBackgroundResource(R.drawable.selected_row);
                    setLast(b_TomCat_stop, l_Tom);
                } else {
                    NameFileToPlay.setRunning(false);
                    stopPlayingST();
                    // The null check covers a toggle that is unchecked before this row has ever
                    // created a task.
                    if (tom_asyn != null)
                        tom_asyn.cancel(true);


                    // Enables play again so the user can restart this effect.
                    b_TomCat.setEnabled(true);
                    l_Tom.setBackgroundResource(R.drawable.sper);
                }

            }
        });
        // Opens SaveActivity with no extras. Opening it pauses this activity, and onPause stops
        // any playback.
        b_TomCat_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //save
                Intent i = new Intent(context, SaveActivity.class);
                context.startActivity(i);
            }
        });

        b_Robot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same hand-off as the other rows: the click only checks the toggle, so the
                // listener below runs once per actual state change.
                b_Robot_stop.setChecked(true);
            }
        });
        b_Robot_stop.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    if (!EffectsActivity.this.isLoading) {
                        getdata();
                        EffectsActivity.this.isLoading = true;
                    }
                    stopPlayingST();

                    if (last_stop != null && last_stop != b_Robot_stop)
                        last_stop.setChecked(false);
                    b_Robot.setEnabled(false);
                    NameFileToPlay.setRunning(true);
                    // Starts the robot task. That task transforms the samples before playing them,
                    // so the work happens off the main thread.
                    robot_asyn = new Robot_AsyncTask();
                    robot_asyn.execute("");
                    l_Robot.setBackgroundResource(R.drawable.selected_row);
                    setLast(b_Robot_stop, l_Robot);
                } else {
                    NameFileToPlay.setRunning(false);
                    stopPlayingST();
                    if (robot_asyn != null)
                        robot_asyn.cancel(true);
                    b_Robot.setEnabled(true);
                    l_Robot.setBackgroundResource(R.drawable.sper);
                }

            }
        });
        b_Robot_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //save
                Intent i = new Intent(context, SaveActivity.class);
                context.startActivity(i);
            }
        });

        b_Drunk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks the toggle so the listener below starts the drunk effect.
                b_Drunk_stop.setChecked(true);
            }
        });
        b_Drunk_stop.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    if (!EffectsActivity.this.isLoading) {
                        getdata();
                        EffectsActivity.this.isLoading = true;
                    }
                    stopPlayingST();

                    if (last_stop != null && last_stop != b_Drunk_stop)
                        last_stop.setChecked(false);
                    b_Drunk.setEnabled(false);
                    NameFileToPlay.setRunning(true);
                    // The drunk task plays the unchanged samples with 11150 as playRecord's first
                    // argument.
                    Drunk_asyn = new Drunk_AsyncTask();
                    Drunk_asyn.execute("");
                    l_Drunk.setBackgroundResource(R.drawable.selected_row);
                    setLast(b_Drunk_stop, l_Drunk);
                } else {
                    NameFileToPlay.setRunning(false);
                    stopPlayingST();
                    if (Drunk_asyn != null)
                        Drunk_asyn.cancel(true);
                    b_Drunk.setEnabled(true);
                    l_Drunk.setBackgroundResource(R.drawable.sper);
                }

            }
        });
        b_Drunk_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //save
                Intent i = new Intent(context, SaveActivity.class);
                context.startActivity(i);
            }
        });

        b_Mouse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                b_Mouse_stop.setChecked(true);
            }
        });
        b_Mouse_stop.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    if (!EffectsActivity.this.isLoading) {
                        getdata();
                        EffectsActivity.this.isLoading = true;
                    }
                    stopPlayingST();

                    if (last_stop != null && last_stop != b_Mouse_stop)
                        last_stop.setChecked(false);
                    b_Mouse.setEnabled(false);
                    NameFileToPlay.setRunning(true);
                    // The mouse task plays the unchanged samples with 28000 as playRecord's first
                    // argument.
                    Mouse_asyn = new Mouse_AsyncTask();
                    Mouse_asyn.execute("");
                    l_Mouse.setBackgroundResource(R.drawable.selected_row);
                    setLast(b_Mouse_stop, l_Mouse);
                } else {
                    // Unlike the other rows, this branch cancels the task before calling
                    // stopPlayingST. Both steps still finish before the row is reset.
                    NameFileToPlay.setRunning(false);
                    if (Mouse_asyn != null)
                        Mouse_asyn.cancel(true);
                    stopPlayingST();
                    b_Mouse.setEnabled(true);
                    l_Mouse.setBackgroundResource(R.drawable.sper);
                }
            }
        });
        b_Mouse_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //save
                Intent i = new Intent(context, SaveActivity.class);
                context.startActivity(i);
            }
        });

        b_Cave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                b_Cave_stop.setChecked(true);
            }
        });
        b_Cave_stop.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    if (!EffectsActivity.this.isLoading) {
                        getdata();
                        EffectsActivity.this.isLoading = true;
                    }
                    stopPlayingST();

                    if (last_stop != null && last_stop != b_Cave_stop)
                        last_stop.setChecked(false);
                    b_Cave.setEnabled(false);
                    NameFileToPlay.setRunning(true);
                    // The cave task transforms the samples and passes 16050 to playRecord.
                    Cave_asyn = new Cave_AsyncTask();
                    Cave_asyn.execute("");
                    l_Cave.setBackgroundResource(R.drawable.selected_row);
                    setLast(b_Cave_stop, l_Cave);
                } else {
                    NameFileToPlay.setRunning(false);
                    stopPlayingST();
                    if (Cave_asyn != null)
                        Cave_asyn.cancel(true);
                    b_Cave.setEnabled(true);
                    l_Cave.setBackgroundResource(R.drawable.sper);
                }
            }
        });
        b_Cave_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //save
                Intent i = new Intent(context, SaveActivity.class);
                context.startActivity(i);
            }
        });

        b_OldRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                b_OldRadio_stop.setChecked(true);
            }
        });
        b_OldRadio_stop.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    if (!EffectsActivity.this.isLoading) {
                        getdata();
                        EffectsActivity.this.isLoading = true;
                    }
                    stopPlayingST();
                    if (last_stop != null && last_stop != b_OldRadio_stop)
                        last_stop.setChecked(false);
                    b_OldRadio.setEnabled(false);
                    NameFileToPlay.setRunning(true);
                    // The old radio task transforms the samples and passes 14500 to playRecord.
                    OldRadio_asyn = new OldRadio_AsyncTask();
                    OldRadio_asyn.execute("");
                    l_OldRadio.setBackgroundResource(R.drawable.selected_row);
                    setLast(b_OldRadio_stop, l_OldRadio);
                } else {
                    NameFileToPlay.setRunning(false);
                    stopPlayingST();
                    if (OldRadio_asyn != null)
                        OldRadio_asyn.cancel(true);

                    b_OldRadio.setEnabled(true);
                    l_OldRadio.setBackgroundResource(R.drawable.sper);
                }
            }
        });
        b_OldRadio_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //save
                Intent i = new Intent(context, SaveActivity.class);
                context.startActivity(i);
            }
        });

        b_Dolphine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                b_Dolphine_stop.setChecked(true);
            }
        });
        b_Dolphine_stop.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    if (!EffectsActivity.this.isLoading) {
                        getdata();
                        EffectsActivity.this.isLoading = true;
                    }
                    stopPlayingST();


                    if (last_stop != null && last_stop != b_Dolphine_stop)
                        last_stop.setChecked(false);
                    b_Dolphine.setEnabled(false);
                    NameFileToPlay.setRunning(true);
                    // The dolphin task transforms the samples and passes 18050 to playRecord.
                    Dolphine_asyn = new Dolphine_AsyncTask();
                    Dolphine_asyn.execute("");

                    l_Dolphine.setBackgroundResource(R.drawable.selected_row);
                    setLast(b_Dolphine_stop, l_Dolphine);
                } else {
                    NameFileToPlay.setRunning(false);
                    stopPlayingST();
                    if (Dolphine_asyn != null)
                        Dolphine_asyn.cancel(true);
                    b_Dolphine.setEnabled(true);
                    l_Dolphine.setBackgroundResource(R.drawable.sper);
                }
            }
        });
        b_Dolphine_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //save
                Intent i = new Intent(context, SaveActivity.class);
                context.startActivity(i);
            }
        });

        b_Fire.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                b_Fire_stop.setChecked(true);
            }
        });
        b_Fire_stop.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    if (!EffectsActivity.this.isLoading) {
                        getdata();
                        EffectsActivity.this.isLoading = true;
                    }
                    stopPlayingST();


                    if (last_stop != null && last_stop != b_Fire_stop)
                        last_stop.setChecked(false);
                    b_Fire.setEnabled(false);
                    NameFileToPlay.setRunning(true);
                    // The fire row's task stores the voice track in AudioTackPlaying before it
                    // starts the looping clip. This is the reverse of the order used by the other
                    // ambience tasks.
                    UnderFire_asyn = new UnderFire_AsyncTask();
                    UnderFire_asyn.execute("");

                    l_Fire.setBackgroundResource(R.drawable.selected_row);
                    setLast(b_Fire_stop, l_Fire);
                } else {
                    NameFileToPlay.setRunning(false);
                    stopPlayingST();
                    if (UnderFire_asyn != null)
                        UnderFire_asyn.cancel(true);
                    b_Fire.setEnabled(true);
                    l_Fire.setBackgroundResource(R.drawable.sper);
                }
            }
        });
        b_Fire_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //save
                Intent i = new Intent(context, SaveActivity.class);
                context.startActivity(i);
            }
        });

        b_Police.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                b_Police_stop.setChecked(true);
            }
        });
        b_Police_stop.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    if (!EffectsActivity.this.isLoading) {
                        getdata();
                        EffectsActivity.this.isLoading = true;
                    }
                    stopPlayingST();

                    if (last_stop != null && last_stop != b_Police_stop)
                        last_stop.setChecked(false);
                    b_Police.setEnabled(false);
                    NameFileToPlay.setRunning(true);
                    // Starts the task that plays the police loop under the unchanged voice. The
                    // voice stops at the end marker the task sets.
                    PoliceCar_asyn = new PoliceCar_AsyncTask();
                    PoliceCar_asyn.execute("");
                    l_Police.setBackgroundResource(R.drawable.selected_row);
                    setLast(b_Police_stop, l_Police);
                } else {
                    NameFileToPlay.setRunning(false);
                    stopPlayingST();
                    if (PoliceCar_asyn != null)
                        PoliceCar_asyn.cancel(true);
                    b_Police.setEnabled(true);
                    l_Police.setBackgroundResource(R.drawable.sper);
                }
            }
        });
        b_Police_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //save
                Intent i = new Intent(context, SaveActivity.class);
                context.startActivity(i);
            }
        });


        b_Jungle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                b_Jungle_stop.setChecked(true);
            }
        });
        b_Jungle_stop.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    if (!EffectsActivity.this.isLoading) {
                        getdata();
                        EffectsActivity.this.isLoading = true;
                    }
                    stopPlayingST();

                    if (last_stop != null && last_stop != b_Jungle_stop)
                        last_stop.setChecked(false);
                    b_Jungle.setEnabled(false);
                    NameFileToPlay.setRunning(true);
                    // Starts the task that plays the jungle loop under the unchanged voice.
                    Jungle_asyn = new Jungle_AsyncTask();
                    Jungle_asyn.execute("");
                    l_Jungle.setBackgroundResource(R.drawable.selected_row);
                    setLast(b_Jungle_stop, l_Jungle);
                } else {
                    NameFileToPlay.setRunning(false);
                    stopPlayingST();
                    if (Jungle_asyn != null)
                        Jungle_asyn.cancel(true);
                    b_Jungle.setEnabled(true);
                    l_Jungle.setBackgroundResource(R.drawable.sper);
                }
            }
        });
        b_Jungle_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //save
                Intent i = new Intent(context, SaveActivity.class);
                context.startActivity(i);
            }
        });

        b_battle_field.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                b_battle_field_stop.setChecked(true);
            }
        });
        b_battle_field_stop.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    if (!EffectsActivity.this.isLoading) {
                        getdata();
                        EffectsActivity.this.isLoading = true;
                    }
                    stopPlayingST();

                    if (last_stop != null && last_stop != b_battle_field_stop)
                        last_stop.setChecked(false);
                    b_battle_field.setEnabled(false);
                    NameFileToPlay.setRunning(true);
                    // Starts the task that plays the battle field loop under the unchanged voice.
                    battle_field_asyn = new battle_field_AsyncTask();
                    battle_field_asyn.execute("");

                    l_battle_field.setBackgroundResource(R.drawable.selected_row);
                    setLast(b_battle_field_stop, l_battle_field);
                } else {
                    NameFileToPlay.setRunning(false);
                    stopPlayingST();
                    if (battle_field_asyn != null)
                        battle_field_asyn.cancel(true);
                    b_battle_field.setEnabled(true);
                    l_battle_field.setBackgroundResource(R.drawable.sper);
                }
            }
        });
        b_battle_field_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //save
                Intent i = new Intent(context, SaveActivity.class);
                context.startActivity(i);
            }
        });

        b_burning_house.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                b_burning_house_stop.setChecked(true);
            }
        });
        b_burning_house_stop.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    if (!EffectsActivity.this.isLoading) {
                        getdata();
                        EffectsActivity.this.isLoading = true;
                    }
                    stopPlayingST();

                    if (last_stop != null && last_stop != b_burning_house_stop)
                        last_stop.setChecked(false);
                    b_burning_house.setEnabled(false);
                    NameFileToPlay.setRunning(true);
                    // Starts the task that plays the burning house loop under the unchanged voice.
                    burning_house_asyn = new burning_house_AsyncTask();
                    burning_house_asyn.execute("");
                    l_burning_house.setBackgroundResource(R.drawable.selected_row);
                    setLast(b_burning_house_stop, l_burning_house);
                } else {
                    NameFileToPlay.setRunning(false);
                    stopPlayingST();
                    if (burning_house_asyn != null)
                        burning_house_asyn.cancel(true);
                    b_burning_house.setEnabled(true);
                    l_burning_house.setBackgroundResource(R.drawable.sper);
                }
            }
        });
        b_burning_house_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //save
                Intent i = new Intent(context, SaveActivity.class);
                context.startActivity(i);
            }
        });


        b_helicopter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                b_helicopter_stop.setChecked(true);
            }
        });
        b_helicopter_stop.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // Loads the samples if this is the first effect started on this screen.
                    if (!EffectsActivity.this.isLoading) {
                        getdata();
                        EffectsActivity.this.isLoading = true;
                    }

                    stopPlayingST();

                    if (last_stop != null && last_stop != b_helicopter_stop)
                        last_stop.setChecked(false);
                    b_helicopter.setEnabled(false);
                    NameFileToPlay.setRunning(true);
                    // Starts the task that plays the helicopter loop under the unchanged voice.
                    helicopter_asyn = new helicopter_AsyncTask();
                    helicopter_asyn.execute("");
                    l_helicopter.setBackgroundResource(R.drawable.selected_row);
                    setLast(b_helicopter_stop, l_helicopter);
                } else {
                    NameFileToPlay.setRunning(false);
                    stopPlayingST();
                    if (helicopter_asyn != null)
                        helicopter_asyn.cancel(true);
                    b_helicopter.setEnabled(true);
                    l_helicopter.setBackgroundResource(R.drawable.sper);
                }
            }
        });
        b_helicopter_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //save
                Intent i = new Intent(context, SaveActivity.class);
                context.startActivity(i);
            }
        });


        b_ocean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                b_ocean_stop.setChecked(true);
            }
        });
        b_ocean_stop.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    if (!EffectsActivity.this.isLoading) {
                        getdata();
                        EffectsActivity.this.isLoading = true;
                    }
                    stopPlayingST();

                    if (last_stop != null && last_stop != b_ocean_stop)
                        last_stop.setChecked(false);
                    b_ocean.setEnabled(false);
                    NameFileToPlay.setRunning(true);
                    // Starts the task that plays the ocean loop under the unchanged voice.
                    ocean_asyn = new ocean_AsyncTask();
                    ocean_asyn.execute("");
                    l_ocean.setBackgroundResource(R.drawable.selected_row);
                    setLast(b_ocean_stop, l_ocean);
                } else {
                    NameFileToPlay.setRunning(false);
                    stopPlayingST();
                    if (ocean_asyn != null)
                        ocean_asyn.cancel(true);
                    b_ocean.setEnabled(true);
                    l_ocean.setBackgroundResource(R.drawable.sper);
                }
            }
        });
        b_ocean_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //save
                Intent i = new Intent(context, SaveActivity.class);
                context.startActivity(i);
            }
        });


        b_stadium.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                b_stadium_stop.setChecked(true);
            }
        });
        b_stadium_stop.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    if (!EffectsActivity.this.isLoading) {
                        getdata();
                        EffectsActivity.this.isLoading = true;
                    }
                    stopPlayingST();

                    if (last_stop != null && last_stop != b_stadium_stop)
                        last_stop.setChecked(false);
                    b_stadium.setEnabled(false);
                    NameFileToPlay.setRunning(true);
                    // Starts the task that plays the stadium loop under the unchanged voice.
                    stadium_asyn = new stadium_AsyncTask();
                    stadium_asyn.execute("");
                    l_stadium.setBackgroundResource(R.drawable.selected_row);
                    setLast(b_stadium_stop, l_stadium);
                } else {
                    NameFileToPlay.setRunning(false);
                    stopPlayingST();
                    if (stadium_asyn != null)
                        stadium_asyn.cancel(true);
                    b_stadium.setEnabled(true);
                    l_stadium.setBackgroundResource(R.drawable.sper);
                }
            }
        });
        b_stadium_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //save
                Intent i = new Intent(context, SaveActivity.class);
                context.startActivity(i);
            }
        });

        // The reverse row sits first in the layout but is wired last. Its click, like every other,
        // only checks the toggle.
        b_revers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                b_revers_stop.setChecked(true);
            }
        });
        b_revers_stop.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    if (!EffectsActivity.this.isLoading) {
                        getdata();
                        EffectsActivity.this.isLoading = true;
                    }
                    // Here the previous toggle is unchecked before stopPlayingST, the opposite
                    // order from the other rows. The old row's unchecked branch calls
                    // stopPlayingST itself, so the sound is stopped in both orders.
                    if (last_stop != null && last_stop != b_revers_stop)
                        last_stop.setChecked(false);
                    stopPlayingST();

                    b_revers.setEnabled(false);
                    NameFileToPlay.setRunning(true);
                    // AsyncTaskRunner is the reverse effect's task. It reverses the samples and
                    // then plays them.
                    revers_asyns = new AsyncTaskRunner();
                    revers_asyns.execute("");
                    l_Rev.setBackgroundResource(R.drawable.selected_row);
                    setLast(b_revers_stop, l_Rev);
                } else {
                    NameFileToPlay.setRunning(false);
                    stopPlayingST();
                    if (revers_asyns != null)
                        revers_asyns.cancel(true);
                    b_revers.setEnabled(true);
                    l_Rev.setBackgroundResource(R.drawable.sper);
                }
            }
        });
        b_revers_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //save
                Intent i = new Intent(context, SaveActivity.class);
                context.startActivity(i);
            }
        });


    }

    /**
     * Silences both sound sources: the voice track held by AudioTackPlaying and the looping
     * player. The listeners, onCancelled, the end-of-voice marker, onPause and onDestroy all call
     * it, so it can run several times in a row. The player part is skipped once the field is null.
     */
    public void stopPlayingST() {

        // The track is stopped, flushed and released only while its state is PLAYING. A track that
        // is already stopped or paused is not touched here. Flush drops any queued samples before
        // release frees the track.
        if (AudioTackPlaying.getAt() != null && AudioTackPlaying.getAt().getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {
            AudioTackPlaying.getAt().stop();
            AudioTackPlaying.getAt().flush();
            AudioTackPlaying.getAt().release();
        }
        // The background player is stopped if it plays, then released and cleared from player.
        if (player != null) {
            if (player.isPlaying())
                player.stop();
            player.release();
            player = null;
        }

    }

    /**
     * Reads the recording named by nameFile into audioData with a new SoundManipulation. The
     * listeners call it on the main thread, and the tasks call it on their worker thread if the
     * flag was still false.
     */
    public void getdata() {
        SoundManipulation s_r = new SoundManipulation(context);
        audioData = s_r.getAudioData(nameFile);

    }

    /**
     * Reverse effect. It reverses the loaded samples and passes them to playRecord with 16000, the
     * same first argument the ambience tasks use for the voice.
     */
    private class AsyncTaskRunner extends AsyncTask<String, String, String> {


        @Override
        protected String doInBackground(String... params) {
            // Each step builds its own SoundManipulation from the activity context. No instance is
            // kept between calls.
            short[] sm = new SoundManipulation(context).revers(audioData);
            // The track returned by playRecord is kept in the at field. It is not stored in
            // AudioTackPlaying here.
            at = new SoundManipulation(context).playRecord(16000, sm);
            return null;
        }

        @Override
        protected void onCancelled() {

            stopPlayingST();
            super.onCancelled();
        }
    }

    /**
     * Cave effect. The samples go through SoundManipulation.cave and are played with 16050 as the
     * first argument.
     */
    private class Cave_AsyncTask extends AsyncTask<String, String, String> {


        @Override
        protected String doInBackground(String... params) {
            // Needed only if the task starts before any data is loaded. On the toggle path the
            // listener has already set the flag, so this block is skipped.
            if (!EffectsActivity.this.isLoading) {
                getdata();
                EffectsActivity.this.isLoading = true;
            }
            short[] sm = new SoundManipulation(context).cave(audioData);
            at = new SoundManipulation(context).playRecord(16050, sm);
            return null;
        }

        @Override
        protected void onCancelled() {

            stopPlayingST();
            super.onCancelled();
        }
    }

    /**
     * Dolphin effect. The samples go through SoundManipulation.dolphine and are played with 18050
     * as the first argument.
     */
    private class Dolphine_AsyncTask extends AsyncTask<String, String, String> {


        @Override
        protected String doInBackground(String... params) {
            if (!EffectsActivity.this.isLoading) {
                getdata();
                EffectsActivity.this.isLoading = true;
            }
            short[] sm = new SoundManipulation(context).dolphine(audioData);
            at = new SoundManipulation(context).playRecord(18050, sm);
            return null;
        }

        @Override
        protected void onCancelled() {

            stopPlayingST();
            super.onCancelled();
        }
    }

    /**
     * Drunk effect. There is no sample transform; only playRecord's first argument, 11150, differs
     * from the reverse effect's 16000.
     */
    private class Drunk_AsyncTask extends AsyncTask<String, String, String> {


        @Override
        protected String doInBackground(String... params) {
            if (!EffectsActivity.this.isLoading) {
                getdata();
                EffectsActivity.this.isLoading = true;
            }
            at = new SoundManipulation(context).playRecord(11150, audioData);
            return null;
        }

        @Override
        protected void onCancelled() {

            stopPlayingST();
            super.onCancelled();
        }
    }

    /**
     * Mouse effect. The unchanged samples are played with 28000 as the first argument, the highest
     * value in this class.
     */
    private class Mouse_AsyncTask extends AsyncTask<String, String, String> {


        @Override
        protected String doInBackground(String... params) {
            if (!EffectsActivity.this.isLoading) {
                getdata();
                EffectsActivity.this.isLoading = true;
            }
            at = new SoundManipulation(context).playRecord(28000, audioData);
            return null;
        }

        @Override
        protected void onCancelled() {

            stopPlayingST();
            super.onCancelled();
        }
    }

    /**
     * Old radio effect. The samples go through SoundManipulation.oldRadio and are played with
     * 14500, the same value the robot effect uses.
     */
    private class OldRadio_AsyncTask extends AsyncTask<String, String, String> {


        @Override

        protected String doInBackground(String... params) {
            if (!EffectsActivity.this.isLoading) {
                getdata();
                EffectsActivity.this.isLoading = true;
            }
            short[] sm = new SoundManipulation(context).oldRadio(audioData);
            at = new SoundManipulation(context).playRecord(14500, sm);
            return null;
        }

        @Override
        protected void onCancelled() {

            stopPlayingST();
            super.onCancelled();
        }
    }

    /**
     * Tom cat effect. The unchanged samples are played with 22050 as the first argument.
     */
    private class Tom_AsyncTask extends AsyncTask<String, String, String> {


        @Override

        protected String doInBackground(String... params) {
            if (!EffectsActivity.this.isLoading) {
                getdata();
                EffectsActivity.this.isLoading = true;
            }
            at = new SoundManipulation(context).playRecord(22050, audioData);
            return null;
        }

        @Override
        protected void onCancelled() {

            stopPlayingST();
            super.onCancelled();
        }
    }

    /**
     * Jungle effect. It starts the looping jungle clip, then plays the unchanged voice with 16000
     * and arranges for both to stop when the voice ends.
     */
    private class Jungle_AsyncTask extends AsyncTask<String, String, String> {


        @Override

        protected String doInBackground(String... params) {
            if (!EffectsActivity.this.isLoading) {
                getdata();
                EffectsActivity.this.isLoading = true;
            }
            // run() is called directly, not through a Thread. The clip is therefore created and
            // started on this task's worker thread, and it is already playing when the voice track
            // is made.
            play2Thread thred_2 = new play2Thread("jungle");
            thred_2.run();
            // Any exception from creating the track or setting the marker is swallowed. The loop
            // then keeps going until the toggle is unchecked, the task is cancelled or the screen
            // pauses.
            try {
                // The voice track is stored in AudioTackPlaying so that stopPlayingST, which reads
                // only from there, can stop it.
                AudioTackPlaying.setAt(new SoundManipulation(context).playRecord(16000, audioData));
                // The marker is set at the sample count of the recording, which is the frame count
                // when the track is mono. Reaching it calls stopPlayingST, which also releases the
                // looping clip. Without the marker, the clip would loop on after the voice ends.
                AudioTackPlaying.getAt().setNotificationMarkerPosition(audioData.length);
                AudioTackPlaying.getAt().setPlaybackPositionUpdateListener
                        (new AudioTrack.OnPlaybackPositionUpdateListener() {
                            @Override
                            public void onMarkerReached(AudioTrack track) {
                                stopPlayingST();
                            }

                            @Override
                            public void onPeriodicNotification(AudioTrack track) {
                            }
                        });

            } catch (Exception e) {
            }


            return null;
        }

        @Override
        protected void onCancelled() {

            stopPlayingST();
            super.onCancelled();
        }
    }

    /**
     * Police car effect. It uses the same steps as the jungle task, with the police clip looping
     * under the unchanged voice.
     */
    private class PoliceCar_AsyncTask extends AsyncTask<String, String, String> {


        @Override

        protected String doInBackground(String... params) {
            if (!EffectsActivity.this.isLoading) {
                getdata();
                EffectsActivity.this.isLoading = true;
            }
            play2Thread thred_2 = new play2Thread("police");
            thred_2.run();
            try {
                AudioTackPlaying.setAt(new SoundManipulation(context).playRecord(16000, audioData));
                // Ends the police loop together with the voice once playback reaches the last
                // sample.
                AudioTackPlaying.getAt().setNotificationMarkerPosition(audioData.length);
                AudioTackPlaying.getAt().setPlaybackPositionUpdateListener
                        (new AudioTrack.OnPlaybackPositionUpdateListener() {
                            @Override
                            public void onMarkerReached(AudioTrack track) {
                                stopPlayingST();
                            }

                            @Override
                            public void onPeriodicNotification(AudioTrack track) {
                            }
                        });

            } catch (Exception e) {
            }


            return null;
        }

        @Override
        protected void onCancelled() {

            stopPlayingST();
            super.onCancelled();
        }
    }

    /**
     * Robot effect. The samples go through SoundManipulation.robot and are played with 14500 as
     * the first argument.
     */
    private class Robot_AsyncTask extends AsyncTask<String, String, String> {


        @Override

        protected String doInBackground(String... params) {

            if (!EffectsActivity.this.isLoading) {
                getdata();
                EffectsActivity.this.isLoading = true;
            }
            short[] sm = new SoundManipulation(context).robot(audioData);
            at = new SoundManipulation(context).playRecord(14500, sm);
            return null;
        }

        @Override
        protected void onCancelled() {

            stopPlayingST();
            super.onCancelled();
        }
    }

    /**
     * Fire effect. The voice track is created and stored before the fire clip starts, and the
     * marker is set after.
     */
    private class UnderFire_AsyncTask extends AsyncTask<String, String, String> {


        @Override

        protected String doInBackground(String... params) {

            if (!EffectsActivity.this.isLoading) {
                getdata();
                EffectsActivity.this.isLoading = true;
            }

            // This call sits outside the try, unlike in the other ambience tasks, so an exception
            // from playRecord here ends doInBackground instead of being swallowed.
            AudioTackPlaying.setAt(new SoundManipulation(context).playRecord(16000, audioData));
            play2Thread thred_2 = new play2Thread("fire");
            thred_2.run();
            try {
                // Stops the voice and the fire loop together once the marker at the recording's
                // length is reached.
                AudioTackPlaying.getAt().setNotificationMarkerPosition(audioData.length);
                AudioTackPlaying.getAt().setPlaybackPositionUpdateListener
                        (new AudioTrack.OnPlaybackPositionUpdateListener() {
                            @Override
                            public void onMarkerReached(AudioTrack track) {
                                stopPlayingST();
                            }

                            @Override
                            public void onPeriodicNotification(AudioTrack track) {
                            }
                        });

            } catch (Exception e) {
            }

            return null;
        }

        @Override
        protected void onCancelled() {
            stopPlayingST();
            super.onCancelled();
        }
    }

    /**
     * Battle field effect. The battle field clip loops at the lowest volume in this class under
     * the unchanged voice.
     */
    private class battle_field_AsyncTask extends AsyncTask<String, String, String> {


        @Override

        protected String doInBackground(String... params) {

            if (!EffectsActivity.this.isLoading) {
                getdata();
                EffectsActivity.this.isLoading = true;
            }

            play2Thread thred_2 = new play2Thread("battle_field");
            thred_2.run();
            try {
                AudioTackPlaying.setAt(new SoundManipulation(context).playRecord(16000, audioData));
                AudioTackPlaying.getAt().setNotificationMarkerPosition(audioData.length);
                AudioTackPlaying.getAt().setPlaybackPositionUpdateListener
                        (new AudioTrack.OnPlaybackPositionUpdateListener() {
                            @Override
                            public void onMarkerReached(AudioTrack track) {
                                stopPlayingST();
                            }

                            @Override
                            public void onPeriodicNotification(AudioTrack track) {
                            }
                        });

            } catch (Exception e) {
            }


            return null;
        }

        @Override
        protected void onCancelled() {
            stopPlayingST();
            super.onCancelled();
        }
    }

    /**
     * Burning house effect. It follows the same sequence: loop first, then the voice track, then
     * the end marker.
     */
    private class burning_house_AsyncTask extends AsyncTask<String, String, String> {


        @Override

        protected String doInBackground(String... params) {

            if (!EffectsActivity.this.isLoading) {
                getdata();
                EffectsActivity.this.isLoading = true;
            }

            play2Thread thred_2 = new play2Thread("burning_house");
            thred_2.run();
            try {
                AudioTackPlaying.setAt(new SoundManipulation(context).playRecord(16000, audioData));
                AudioTackPlaying.getAt().setNotificationMarkerPosition(audioData.length);
                AudioTackPlaying.getAt().setPlaybackPositionUpdateListener
                        (new AudioTrack.OnPlaybackPositionUpdateListener() {
                            @Override
                            public void onMarkerReached(AudioTrack track) {
                                stopPlayingST();
                            }

                            @Override
                            public void onPeriodicNotification(AudioTrack track) {
                            }
                        });

            } catch (Exception e) {
            }


            return null;
        }

        @Override
        protected void onCancelled() {
            stopPlayingST();
            super.onCancelled();
        }
    }

    /**
     * Helicopter effect. The helicopter clip loops under the unchanged voice until the marker or a
     * stop call.
     */
    private class helicopter_AsyncTask extends AsyncTask<String, String, String> {


        @Override

        protected String doInBackground(String... params) {

            if (!EffectsActivity.this.isLoading) {
                getdata();
                EffectsActivity.this.isLoading = true;
            }

            play2Thread thred_2 = new play2Thread("helicopter");
            thred_2.run();
            try {
                AudioTackPlaying.setAt(new SoundManipulation(context).playRecord(16000, audioData));
                AudioTackPlaying.getAt().setNotificationMarkerPosition(audioData.length);
                AudioTackPlaying.getAt().setPlaybackPositionUpdateListener
                        (new AudioTrack.OnPlaybackPositionUpdateListener() {
                            @Override
                            public void onMarkerReached(AudioTrack track) {
                                stopPlayingST();
                            }

                            @Override
                            public void onPeriodicNotification(AudioTrack track) {
                            }
                        });

            } catch (Exception e) {
            }


            return null;
        }

        @Override
        protected void onCancelled() {
            stopPlayingST();
            super.onCancelled();
        }
    }

    /**
     * Ocean effect. The ocean clip loops under the unchanged voice until the marker or a stop
     * call.
     */
    private class ocean_AsyncTask extends AsyncTask<String, String, String> {


        @Override

        protected String doInBackground(String... params) {

            if (!EffectsActivity.this.isLoading) {
                getdata();
                EffectsActivity.this.isLoading = true;
            }

            play2Thread thred_2 = new play2Thread("ocean");
            thred_2.run();
            try {
                AudioTackPlaying.setAt(new SoundManipulation(context).playRecord(16000, audioData));
                AudioTackPlaying.getAt().setNotificationMarkerPosition(audioData.length);
                AudioTackPlaying.getAt().setPlaybackPositionUpdateListener
                        (new AudioTrack.OnPlaybackPositionUpdateListener() {
                            @Override
                            public void onMarkerReached(AudioTrack track) {
                                stopPlayingST();
                            }

                            @Override
                            public void onPeriodicNotification(AudioTrack track) {
                            }
                        });

            } catch (Exception e) {
            }


            return null;
        }

        @Override
        protected void onCancelled() {
            stopPlayingST();
            super.onCancelled();
        }
    }

    /**
     * Stadium effect. The stadium clip loops under the unchanged voice until the marker or a stop
     * call.
     */
    private class stadium_AsyncTask extends AsyncTask<String, String, String> {


        @Override

        protected String doInBackground(String... params) {

            if (!EffectsActivity.this.isLoading) {
                getdata();
                EffectsActivity.this.isLoading = true;
            }

            play2Thread thred_2 = new play2Thread("stadium");
            thred_2.run();
            try {
                AudioTackPlaying.setAt(new SoundManipulation(context).playRecord(16000, audioData));
                // As in the other ambience tasks, the marker at audioData.length is what ends the
                // looping clip when the voice finishes.
                AudioTackPlaying.getAt().setNotificationMarkerPosition(audioData.length);
                AudioTackPlaying.getAt().setPlaybackPositionUpdateListener
                        (new AudioTrack.OnPlaybackPositionUpdateListener() {
                            @Override
                            public void onMarkerReached(AudioTrack track) {
                                stopPlayingST();
                            }

                            @Override
                            public void onPeriodicNotification(AudioTrack track) {
                            }
                        });

            } catch (Exception e) {
            }


            return null;
        }

        @Override
        protected void onCancelled() {
            stopPlayingST();
            super.onCancelled();
        }
    }


    /**
     * Starts the looping ambience clip chosen by name and stores it in the activity's player
     * field. Every caller invokes run() directly on its own thread, so nothing here runs on a
     * separate thread.
     */
    public class play2Thread implements Runnable {

        /**
         * One of the eight names the ambience tasks pass in: fire, police, jungle, battle_field,
         * burning_house, helicopter, ocean or stadium.
         */
        String sound_name;

        public play2Thread(String id_sound) {

            sound_name = id_sound;

        }


        @Override
        public void run() {
            // The checks are separate ifs, but the names are distinct, so at most one branch runs.
            // A name outside the eight leaves player unchanged.
            if (sound_name.equals("fire")) {
                // MediaPlayer.create returns a player that is already prepared, which is why start
                // can follow directly. The previous instance must have been released by
                // stopPlayingST, because it is overwritten here.
                player = MediaPlayer.create(context, R.raw.fire); //file name in res/raw folder
                player.setLooping(true);
                player.setVolume(0.20f, 0.20f);// value range 0.0 - 1.0
                player.start();
            }
            if (sound_name.equals("police")) {
                player = MediaPlayer.create(context, R.raw.police); //file name in res/raw folder
                player.setLooping(true);
                player.setVolume(0.20f, 0.20f);// value range 0.0 - 1.0
                player.start();
            }
            if (sound_name.equals("jungle")) {
                player = MediaPlayer.create(context, R.raw.jungle); //file name in res/raw folder
                player.setLooping(true);
                // The jungle loop plays at 0.25 on both channels, a little louder than the 0.20
                // most clips use.
                player.setVolume(0.25f, 0.25f);// value range 0.0 - 1.0
                player.start();
            }
            if (sound_name.equals("battle_field")) {
                player = MediaPlayer.create(context, R.raw.battle_field); //file name in res/raw folder
                player.setLooping(true);
                // The battle field loop plays at 0.15, the quietest of the eight.
                player.setVolume(0.15f, 0.15f);// value range 0.0 - 1.0
                player.start();
            }
            if (sound_name.equals("burning_house")) {
                player = MediaPlayer.create(context, R.raw.burning_house); //file name in res/raw folder
                player.setLooping(true);
                player.setVolume(0.20f, 0.20f);// value range 0.0 - 1.0
                player.start();
            }
            if (sound_name.equals("helicopter")) {
                player = MediaPlayer.create(context, R.raw.helicopter); //file name in res/raw folder
                player.setLooping(true);
                player.setVolume(0.20f, 0.20f);// value range 0.0 - 1.0
                player.start();
            }
            if (sound_name.equals("ocean")) {
                player = MediaPlayer.create(context, R.raw.ocean); //file name in res/raw folder
                player.setLooping(true);
                player.setVolume(0.20f, 0.20f);// value range 0.0 - 1.0
                player.start();
            }if (sound_name.equals("stadium")) {
                player = MediaPlayer.create(context, R.raw.stadium); //file name in res/raw folder
                player.setLooping(true);
                player.setVolume(0.20f, 0.20f);// value range 0.0 - 1.0
                player.start();
            }


        }


    }
}
