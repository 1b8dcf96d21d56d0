/*
 * Runs one Awale game screen in tutorial (0), one-player (1) or two-player (2) mode, the mode
 * coming from the launching intent. The board view does the play and reports back through
 * BoardEventListener. A score change recolours the two score boxes and, in one-player mode,
 * schedules the engine's move on the handler after a one-second delay; a forbidden move raises a
 * tooltip that the next view change dismisses. Scores, side to move and board position go into the
 * instance-state bundle and are put back in onCreate, while the shared preferences file supplies
 * difficulty, sound, who begins and whether the hint and take-back buttons show.
 */
package com.valriria.awale_for_2;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;

import valriria.games.awale_component.AwaleBoardViewComponent;
import valriria.games.awale_component.BoardEventListener;

public class AwaleGameActivity extends AppCompatActivity implements BoardEventListener {

    /**
     * Bundle keys for the state written in onSaveInstanceState and read back in onCreate; a
     * missing key reads as 0.
     */
    private static final String KEY_POS_PLAY    = "position";
    private static final String KEY_SIDE_2_PLAY = "side2Play";
    private static final String KEY_P1_SCORE    = "p1Score";
    private static final String KEY_P2_SCORE    = "p2Score";

    /**
     * Same file name as the settings and setup screens use, so all three read and write one
     * preferences store.
     */
    public static final String PREFS_NAME = "AwaleFor2PrefsFile";

    private static final String TUTO_SCENARIO_FILENAME           = "tuto_scenario.txt";
    private static final int    INTERVAL_BEFORE_TUTO_PLAY_MS     = 100;
    private static final int    INTERVAL_BEFORE_COMPUTER_PLAY_MS = 1000;

    private TooltipWindow tipWindow    = null;
    /**
     * Posts the engine's move, so a pending one can be replaced or dropped with the screen.
     */
    private final Handler handler = new Handler();
    private ScenarioPlayer activeScenario;
    /**
     * Mode from the intent: 0 runs the tutorial scenario, 1 plays a human on side 0 against the
     * engine on side 1, and 2 is two humans. The value 2 stands until onCreate reads the extra.
     */
    int     nbPlayers = 2;

    /**
     * Looks the board up when it runs, so it acts on the view of the current screen; any exception
     * from the engine is printed and that move is skipped.
     */
    private Runnable runnable_think = new Runnable () {
        public void run() {
            try {
                AwaleBoardViewComponent boardView = findViewById(R.id.awaleBoardViewComponent);
                boardView.play_with_engine();
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_awale_game);

        Intent intent = getIntent();
        // With no extra the screen opens as a two-player game.
        nbPlayers =  intent.getIntExtra("NbPlayers", 2);

        AwaleBoardViewComponent boardView = findViewById(R.id.awaleBoardViewComponent);
        boardView.setNbPlayer(nbPlayers);
        // A saved game is put back before the preferences are read, so a restored game keeps its
        // own side to move.
        if (savedInstanceState != null)
        {
            // Called directly so the score boxes and their colours match the saved game. With side
            // 1 to move in one-player mode it also posts the engine move, which runs only after
            // onCreate has finished and the position below is restored.
            onScoreChanged(savedInstanceState.getInt(KEY_P1_SCORE), savedInstanceState.getInt(KEY_P2_SCORE), savedInstanceState.getInt(KEY_SIDE_2_PLAY));
            boardView.rule.sideToPlay = savedInstanceState.getInt(KEY_SIDE_2_PLAY);
            boardView.rule.setState(savedInstanceState.getIntArray(KEY_POS_PLAY));
        }
        SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        // Missing keys give difficulty 0 and sound on, the same defaults the settings screen
        // shows.
        boardView.setDifficulty(settings.getInt("difficulty", 0));
        boardView.setSound(settings.getBoolean("sound", true));
        // The stored value is 0 for random, 1 or 2; the rule returns the side that actually
        // begins, which decides whether the engine opens. A restored game keeps its side.
        int playerBegin = savedInstanceState == null ? boardView.rule.setPlayerBegins(settings.getInt("playerBegins", 1)) : boardView.rule.sideToPlay;
        // Take-back and hint buttons stay in the layout when turned off and are only made
        // invisible; a missing setting shows them.
        findViewById(R.id.p1TakeBackBtn).setVisibility(settings.getBoolean("takeBack", true) ? View.VISIBLE : View.INVISIBLE);
        findViewById(R.id.p2TakeBackBtn).setVisibility(settings.getBoolean("takeBack", true) ? View.VISIBLE : View.INVISIBLE);
        findViewById(R.id.p1HintBtn).setVisibility(settings.getBoolean("hint", true) ? View.VISIBLE : View.INVISIBLE);
        findViewById(R.id.p2HintBtn).setVisibility(settings.getBoolean("hint", true) ? View.VISIBLE : View.INVISIBLE);
        if (nbPlayers == 0)
        {
            // The scenario player gets the board twice, in two roles, plus this activity, and is
            // also registered as the board's automator listener.
            activeScenario = new ScenarioPlayer(getApplicationContext(), boardView, boardView, this);
            boardView.setAutomatorListener(activeScenario);
        }
        else if ((playerBegin == 1) && (nbPlayers == 1))
            handler.postDelayed(runnable_think, INTERVAL_BEFORE_COMPUTER_PLAY_MS);
        // From here on the board's score changes reach onScoreChanged.
        boardView.setScoreChangeListener(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        // Saves exactly what onCreate restores: both scores, the side to move and the board state
        // array.
        super.onSaveInstanceState(outState);
        AwaleBoardViewComponent boardView = findViewById(R.id.awaleBoardViewComponent);
        outState.putInt(KEY_P1_SCORE, boardView.rule.playerOneScore);
        outState.putInt(KEY_P2_SCORE, boardView.rule.playerTwoScore);
        outState.putInt(KEY_SIDE_2_PLAY, boardView.rule.sideToPlay);
        outState.putIntArray(KEY_POS_PLAY, boardView.rule.getState());
    }

    /**
     * A pending engine move would play on this closed screen; a restored screen posts its own.
     */
    @Override
    protected void onDestroy() {
        handler.removeCallbacks(runnable_think);
        super.onDestroy();
    }

    /**
     * Stop asks for the result on the current scores and does nothing in tutorial mode; the last
     * argument is 1 for player two's button and 0 for player one's.
     */
    public void p2AskStop(View view) {
        if (nbPlayers != 0) {
            AwaleBoardViewComponent boardView = findViewById(R.id.awaleBoardViewComponent);
            onStopAsked(boardView.rule.playerOneScore, boardView.rule.playerTwoScore, 1);
        }
    }

    public void p1AskStop(View view) {
        if (nbPlayers != 0) {
            AwaleBoardViewComponent boardView = findViewById(R.id.awaleBoardViewComponent);
            onStopAsked(boardView.rule.playerOneScore, boardView.rule.playerTwoScore, 0);
        }
    }

    public void p1Hint(View view) {
        if (nbPlayers != 0) {
            AwaleBoardViewComponent boardView = findViewById(R.id.awaleBoardViewComponent);
            onStopAsked(boardView.rule.playerOneScore, boardView.rule.playerTwoScore, 0);
        }
    }

    /**
     * Take-back buttons do nothing in tutorial mode; both players' buttons lead to the same
     * onTakeBack.
     */
    public void p2TakeBack(View view) {
        if (nbPlayers != 0) {
            onTakeBack();
        }
    }

    public void p1TakeBack(View view) {
        if (nbPlayers != 0) {
            onTakeBack();
        }
    }

    public void p2Hint(View view) {
        if (nbPlayers != 0) {
            AwaleBoardViewComponent boardView = findViewById(R.id.awaleBoardViewComponent);
            onStopAsked(boardView.rule.playerOneScore, boardView.rule.playerTwoScore, 1);
        }
    }

    /**
     * Result popup for player one trailing: one-player mode shows a plain loss for the human on
     * side 0, and any other mode shows the popup type that covers both players.
     */
    public void displayLooseWin()
    {
        if (nbPlayers == 1) {
            WinloosePopupDialogFragment popup = WinloosePopupDialogFragment.newInstance(WinloosePopupDialogFragment.popup_type.result_lost);
            popup.show(getFragmentManager(), "dialog");
        } else {
            WinloosePopupDialogFragment popup = WinloosePopupDialogFragment.newInstance(WinloosePopupDialogFragment.popup_type.result_lost_win);
            popup.show(getFragmentManager(), "dialog");
        }
    }

    /**
     * Result popup for player one leading, chosen by mode in the same way as displayLooseWin.
     */
    public void displayWinLoose()
    {
        if (nbPlayers == 1) {
            WinloosePopupDialogFragment popup = WinloosePopupDialogFragment.newInstance(WinloosePopupDialogFragment.popup_type.result_win);
            popup.show(getFragmentManager(), "dialog");
        } else {
            WinloosePopupDialogFragment popup = WinloosePopupDialogFragment.newInstance(WinloosePopupDialogFragment.popup_type.result_win_lost);
            popup.show(getFragmentManager(), "dialog");
        }
    }

    /**
     * Draw popup, a single-player type in one-player mode and a two-player type otherwise.
     */
    private void displayDraw()
    {
        if (nbPlayers == 1) {
            WinloosePopupDialogFragment popup = WinloosePopupDialogFragment.newInstance(WinloosePopupDialogFragment.popup_type.result_draw);
            popup.show(getFragmentManager(), "dialog");
        } else {
            WinloosePopupDialogFragment popup = WinloosePopupDialogFragment.newInstance(WinloosePopupDialogFragment.popup_type.result_draw_draw);
            popup.show(getFragmentManager(), "dialog");
        }
    }

    /**
     * Single-outcome popups, shown whatever the mode.
     */
    public void displayLoose()
    {
        WinloosePopupDialogFragment popup = WinloosePopupDialogFragment.newInstance(WinloosePopupDialogFragment.popup_type.result_lost);
        popup.show(getFragmentManager(), "dialog");
    }

    public void displayWin()
    {
        WinloosePopupDialogFragment popup = WinloosePopupDialogFragment.newInstance(WinloosePopupDialogFragment.popup_type.result_win);
        popup.show(getFragmentManager(), "dialog");
    }

    @Override
    public void onScoreChanged(int p1Score, int p2Score, int sideToPlay) {
        
        EditText p1text = findViewById(R.id.playerOneScoreText);
        EditText p2text = findViewById(R.id.playerTwoScoreText);
        AwaleBoardViewComponent boardView = findViewById(R.id.awaleBoardViewComponent);

        String p1Scores = String.valueOf(p1Score) + " / " + String.valueOf(p2Score);
        String p2Scores = String.valueOf(p2Score) + " / " + String.valueOf(p1Score);
        p1text.setText(p1Scores);
        p2text.setText(p2Scores);
        if (sideToPlay == 0)
        {
            p1text.setBackgroundColor(Color.rgb(0, 150, 0));
            p2text.setBackgroundColor(Color.rgb(150, 0, 0));
        }
        else
        {
            p1text.setBackgroundColor(Color.rgb(150, 0, 0));
            p2text.setBackgroundColor(Color.rgb(0, 150, 0));
            // Side 1 is the engine in one-player mode, so every change that hands it the move
            // schedules its reply, in place of one still pending, so that it moves once.
            if (nbPlayers == 1) {
                handler.removeCallbacks(runnable_think);
                handler.postDelayed(runnable_think, INTERVAL_BEFORE_COMPUTER_PLAY_MS);
            }
        }
        // Redraws both score boxes and the board after the text and colour changes.
        p1text.invalidate();
        p2text.invalidate();
        boardView.invalidate();
    }

    @Override
    public void onViewChanged() {
        if(tipWindow!=null){
            tipWindow.dismissTooltip();
            tipWindow = null;
        }
        EditText p1text = findViewById(R.id.playerOneScoreText);
        EditText p2text = findViewById(R.id.playerTwoScoreText);
        AwaleBoardViewComponent boardView = findViewById(R.id.awaleBoardViewComponent);
        p1text.invalidate();
        p2text.invalidate();
        boardView.invalidate();
    }

    /**
     * Clicks matter only in tutorial mode, where they advance the scenario; activeScenario is
     * created only in that mode.
     */
    public void onClickPerformed(View v) {
        if (nbPlayers == 0)
            activeScenario.onClickPerformed();
    }

    @Override
    public void onTakeBack() {
        if (nbPlayers == 2)
        {
            AwaleBoardViewComponent boardView = findViewById(R.id.awaleBoardViewComponent);
            boardView.take_back();
        }
        else if (nbPlayers == 1)
        {
            AwaleBoardViewComponent boardView = findViewById(R.id.awaleBoardViewComponent);
            boardView.take_back();
            boardView.take_back();
        }
    }

    @Override
    public void onStopAsked(int p1, int p2, int side) {
        if (p1 == p2)
            displayDraw();
        else if (p1 > p2)
            displayWinLoose();
        else
            displayLooseWin();
    }

    @Override
    public void forbiddenMove() {
        tipWindow = new TooltipWindow(getApplicationContext());
        tipWindow.showToolTip(findViewById(android.R.id.content), getResources().getString(R.string.bad_move));
    }

}
