/*
 * Settings screen over the shared preferences file that the game screen reads: difficulty from the
 * seek bar, sound, hint and take-back check boxes, and who begins as one of three radio buttons.
 * onCreate tints the seek bar's indeterminate drawable red and loads each stored value into its
 * widget, with the same defaults the game screen uses. onStop writes the widgets back, so leaving
 * the screen in any way, including the dismiss button, stores the current choices.
 */
package com.valriria.awale_for_2;

import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.SeekBar;

public class ParamActivity  extends AppCompatActivity {

    /**
     * Same file name as the game and setup screens, so the values saved here are the ones they
     * read.
     */
    public static final String PREFS_NAME = "AwaleFor2PrefsFile";
    SeekBar progressBar;
    CheckBox soundToggle;
    CheckBox hintToggle;
    CheckBox takeBackToggle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_param);
        progressBar = findViewById(R.id.difficulty_seekBar);
        soundToggle = findViewById(R.id.soundToggle);
        hintToggle = findViewById(R.id.hintToggle);
        takeBackToggle = findViewById(R.id.takeBackToggle);
        // Below API 21 the tint goes through a wrapped drawable that replaces the original; from
        // 21 a SRC_IN colour filter recolours the drawable in place.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            // before v21, use the compat tint method
            Drawable mDrawable = DrawableCompat.wrap(progressBar
                    .getIndeterminateDrawable());

            DrawableCompat.setTint(mDrawable, ContextCompat.getColor(
                    getApplicationContext(), android.R.color.holo_red_dark));

            // replacing existing drawable with the one with tint applied
            progressBar.setIndeterminateDrawable(DrawableCompat
                    .unwrap(mDrawable));
        } else {
            // from v21 on, apply the color filter directly
            progressBar.getIndeterminateDrawable().setColorFilter(
                    ContextCompat.getColor(getApplicationContext(),
                            android.R.color.holo_red_dark), PorterDuff.Mode.SRC_IN);
        }
        SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        // Defaults match those read by the game screen: difficulty 0, player one begins, and
        // sound, hint and take-back on.
        Integer difficulty = settings.getInt("difficulty", 0);
        Integer playerBegins = settings.getInt("playerBegins", 1);
        Boolean sound = settings.getBoolean("sound", true);
        Boolean hint = settings.getBoolean("hint", true);
        Boolean takeBack = settings.getBoolean("takeBack", true);
        // Stored 0 means random, 1 player one and 2 player two; any other value leaves the radio
        // buttons as the layout sets them.
        switch(playerBegins) {
            case 0: {
                ((RadioButton) findViewById(R.id.radio_prefRandomBegin)).setChecked(true);
                ((RadioButton) findViewById(R.id.radio_prefP1Begin)).setChecked(false);
                ((RadioButton) findViewById(R.id.radio_prefP2Begin)).setChecked(false);
            } break;
            case 1: {
                ((RadioButton) findViewById(R.id.radio_prefRandomBegin)).setChecked(false);
                ((RadioButton) findViewById(R.id.radio_prefP1Begin)).setChecked(true);
                ((RadioButton) findViewById(R.id.radio_prefP2Begin)).setChecked(false);
            } break;
            case 2: {
                ((RadioButton) findViewById(R.id.radio_prefRandomBegin)).setChecked(false);
                ((RadioButton) findViewById(R.id.radio_prefP1Begin)).setChecked(false);
                ((RadioButton) findViewById(R.id.radio_prefP2Begin)).setChecked(true);
            } break;
        }
        // The stored difficulty is used directly as the seek bar progress, and onStop saves the
        // progress back unchanged.
        progressBar.setProgress(difficulty);
        soundToggle.setChecked(sound);
        hintToggle.setChecked(hint);
        takeBackToggle.setChecked(takeBack);
    }

    @Override
    protected void onStop(){
       super.onStop();
       SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
       SharedPreferences.Editor editor = settings.edit();
       editor.putInt("difficulty", progressBar.getProgress());
       editor.putBoolean("sound", soundToggle.isChecked());
       editor.putBoolean("hint", hintToggle.isChecked());
       editor.putBoolean("takeBack", takeBackToggle.isChecked());
       // Checked in the order player one, player two, random; if none is checked the stored choice
       // is left as it was.
       if (((RadioButton) findViewById(R.id.radio_prefP1Begin)).isChecked())
           editor.putInt("playerBegins", 1);
       else if (((RadioButton) findViewById(R.id.radio_prefP2Begin)).isChecked())
           editor.putInt("playerBegins", 2);
       else if (((RadioButton) findViewById(R.id.radio_prefRandomBegin)).isChecked())
           editor.putInt("playerBegins", 0);
       // Commit the edits!
       editor.commit();
    }

    /**
     * Closing the screen leads to onStop, which saves the settings.
     */
    public void onDismiss(View view) {
        finish();
    }

}
