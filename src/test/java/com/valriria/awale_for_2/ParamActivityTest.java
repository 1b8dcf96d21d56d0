/*
 * Writes settings to ParamActivity's preferences and checks that the widgets show them. It then
 * changes them through the widgets and checks they are stored after the activity is stopped and
 * destroyed. Last, it starts a two-player game and checks which buttons the new settings hide.
 */
package com.valriria.awale_for_2;

import static com.valriria.awale_for_2.BoardTaps.startGame;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The settings job: stored values shown, changes written back on stop, and the game screen follows them. */
@RunWith(RobolectricTestRunner.class)
public class ParamActivityTest {

    @Test
    public void showsStoredSettingsWritesChangesOnStopAndGameFollows() {
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences(ParamActivity.PREFS_NAME, Context.MODE_PRIVATE);
        // commit writes at once, so the values are in place before setup creates the activity and
        // reads them.
        prefs.edit().putInt("difficulty", 2).putBoolean("sound", false).putBoolean("hint", false)
                .putBoolean("takeBack", true).putInt("playerBegins", 0).commit();

        ActivityController<ParamActivity> controller = Robolectric.buildActivity(ParamActivity.class).setup();
        ParamActivity param = controller.get();
        assertEquals(2, ((SeekBar) param.findViewById(R.id.difficulty_seekBar)).getProgress());
        assertFalse(((CheckBox) param.findViewById(R.id.soundToggle)).isChecked());
        assertFalse(((CheckBox) param.findViewById(R.id.hintToggle)).isChecked());
        assertTrue(((CheckBox) param.findViewById(R.id.takeBackToggle)).isChecked());
        // The stored playerBegins 0 shows as the random-beginner radio button.
        assertTrue(((RadioButton) param.findViewById(R.id.radio_prefRandomBegin)).isChecked());

        ((SeekBar) param.findViewById(R.id.difficulty_seekBar)).setProgress(3);
        param.findViewById(R.id.soundToggle).performClick();
        param.findViewById(R.id.takeBackToggle).performClick();
        param.findViewById(R.id.radio_prefP1Begin).performClick();
        // The dismiss button finishes the activity, but the lifecycle does not go on by itself
        // here.
        param.findViewById(R.id.dismissBtn).performClick();
        assertTrue(param.isFinishing());
        // Driving pause, stop and destroy lets the activity write its values on stop before they
        // are read back.
        controller.pause().stop().destroy();

        // The seek bar's 3 is stored as is. The clicks turned sound on and take back off, and the
        // player-one radio button is stored as 1.
        assertEquals(3, prefs.getInt("difficulty", -1));
        assertTrue(prefs.getBoolean("sound", false));
        assertFalse(prefs.getBoolean("takeBack", true));
        assertEquals(1, prefs.getInt("playerBegins", -1));

        AwaleGameActivity game = startGame(2).get();
        // With take back and hint both off, all four buttons are INVISIBLE rather than GONE, while
        // the stop button stays visible.
        for (int button : new int[] {R.id.p1TakeBackBtn, R.id.p2TakeBackBtn, R.id.p1HintBtn, R.id.p2HintBtn})
            assertEquals(View.INVISIBLE, game.findViewById(button).getVisibility());
        assertEquals(View.VISIBLE, game.findViewById(R.id.p1StopBtn).getVisibility());
    }
}
