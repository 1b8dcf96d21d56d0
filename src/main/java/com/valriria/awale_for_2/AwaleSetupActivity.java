/*
 * Edits a board position and keeps it. The board view reports through BoardEventListener; this
 * screen redraws, shows a forbidden-move tooltip and dismisses it on the next view change. Side to
 * move and position survive recreation through the instance-state bundle, and the save and load
 * buttons keep one position in the shared preferences file as the text of Arrays.toString plus the
 * side as an int.
 */
package com.valriria.awale_for_2;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import java.util.Arrays;

import valriria.games.awale_component.AwaleBoardViewComponent;
import valriria.games.awale_component.BoardEventListener;

/**
 * Board editor screen: a position is set up by playing it, cleared, saved and loaded.
 */
public class AwaleSetupActivity extends AppCompatActivity implements BoardEventListener {

    private static final String KEY_POS_PLAY    = "position";
    private static final String KEY_SIDE_2_PLAY = "side2Play";

    public static final String PREFS_NAME = "AwaleFor2PrefsFile";

    /**
     * Created once in onCreate and reused, so onViewChanged and forbiddenMove rely on it being
     * set.
     */
    private TooltipWindow tipWindow    = null;
    private ScenarioPlayer activeScenario;
    int     nbPlayers = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_awale_editor);

        AwaleBoardViewComponent boardView = findViewById(R.id.awaleBoardViewComponent);
        // Only side to move and position are restored; this screen keeps no scores.
        if (savedInstanceState != null)
        {
            boardView.rule.sideToPlay = savedInstanceState.getInt(KEY_SIDE_2_PLAY);
            boardView.rule.setState(savedInstanceState.getIntArray(KEY_POS_PLAY));
        }
        getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        tipWindow = new TooltipWindow(getApplicationContext());
        boardView.setScoreChangeListener(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        AwaleBoardViewComponent boardView = findViewById(R.id.awaleBoardViewComponent);
        outState.putInt(KEY_SIDE_2_PLAY, boardView.rule.sideToPlay);
        outState.putIntArray(KEY_POS_PLAY, boardView.rule.getState());
    }

    public void clearBoard(View view) {
        AwaleBoardViewComponent boardView = findViewById(R.id.awaleBoardViewComponent);
        // Replaces the position with an array of 14 zeros; the side to move is left as it was.
        boardView.rule.setState(new int[14]);
        boardView.invalidate();
    }
    public void saveBoard(View view) {
        AwaleBoardViewComponent boardView = findViewById(R.id.awaleBoardViewComponent);
        SharedPreferences.Editor editor = getSharedPreferences(PREFS_NAME, MODE_PRIVATE).edit();
        // Stored as text such as "[4, 0, 12]", which loadBoard parses back; commit writes before
        // returning, and a new save overwrites the last one.
        editor.putString(KEY_POS_PLAY, Arrays.toString(boardView.rule.getState()));
        editor.putInt(KEY_SIDE_2_PLAY, boardView.rule.sideToPlay);
        editor.commit();
    }
    /**
     * With nothing saved the board stays as it is.
     */
    public void loadBoard(View view) {
        SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        String position = settings.getString(KEY_POS_PLAY, null);
        if (position == null)
            return;
        // Strips brackets and spaces and splits on commas, so "[4, 0, 12]" becomes "4,0,12" and
        // then the array {4, 0, 12}; the array takes whatever length was stored.
        String[] values = position.replaceAll("[\\[\\] ]", "").split(",");
        int[] state = new int[values.length];
        for (int i = 0; i < values.length; i++)
            state[i] = Integer.parseInt(values[i]);
        AwaleBoardViewComponent boardView = findViewById(R.id.awaleBoardViewComponent);
        // Side defaults to 0 if a position was stored without one.
        boardView.rule.sideToPlay = settings.getInt(KEY_SIDE_2_PLAY, 0);
        boardView.rule.setState(state);
        boardView.invalidate();
    }

    @Override
    public void onViewChanged() {
        tipWindow.dismissTooltip();
        findViewById(R.id.awaleBoardViewComponent).invalidate();
    }

    @Override
    public void onScoreChanged(int p1Score, int p2Score, int sideToPlay) {
        // Scores are not shown here, so a score change only redraws the board.
        findViewById(R.id.awaleBoardViewComponent).invalidate();
    }

    /**
     * The editor has no stop or take-back buttons.
     */
    @Override
    public void onStopAsked(int p1, int p2, int side) {
    }

    @Override
    public void onTakeBack() {
    }

    @Override
    public void forbiddenMove() {
        tipWindow.showToolTip(findViewById(android.R.id.content), getString(R.string.bad_move));
    }
}
