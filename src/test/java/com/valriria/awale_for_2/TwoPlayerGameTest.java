/*
 * Plays a two-player game by tapping the drawn board: a refused tap, a capturing move, take back,
 * a tap on the wrong row, a rotation, and stop with its result popup. Each step checks the rule's
 * state array and, through assertScores, the score texts and their colours. OnePlayerGameTest also
 * uses assertScores. A second test ends two games in a row. It checks that the first screen's
 * popup, rebuilt after a rotation, still shows that game's result.
 */
package com.valriria.awale_for_2;

import static com.valriria.awale_for_2.BoardTaps.finishMoves;
import static com.valriria.awale_for_2.BoardTaps.render;
import static com.valriria.awale_for_2.BoardTaps.resultImage;
import static com.valriria.awale_for_2.BoardTaps.startGame;
import static com.valriria.awale_for_2.BoardTaps.state;
import static com.valriria.awale_for_2.BoardTaps.tap;
import static com.valriria.awale_for_2.BoardTaps.tooltipText;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import valriria.games.awale_component.AwaleBoardViewComponent;

/** The two-player job: taps sow and capture, scores follow, take back, rotation, stop and its popup. */
@RunWith(RobolectricTestRunner.class)
public class TwoPlayerGameTest {

    @Before
    public void setUp() {
        // This is set before each startGame, so move tasks run on the worker that finishMoves
        // waits on.
        BoardTaps.useMoveWorker();
    }

    @Test
    public void tapsPlayAndScoreTakeBackRotationAndStopCloseTheGame() throws Exception {
        ActivityController<AwaleGameActivity> controller = startGame(2);
        AwaleBoardViewComponent board = render(controller.get());
        int[] start = state(new int[] {1, 0, 4, 4, 4, 2}, new int[] {4, 4, 2, 1, 1, 4}, 0, 0);
        // A clone is handed over, so start keeps its values for the comparisons after take back,
        // whatever the rule does with the array it gets.
        board.rule.setState(start.clone());

        // Side 0's pit 1 is empty, so the tap is refused with the bad-move tooltip and nothing is
        // played.
        tap(board, 1, 0);
        assertEquals(controller.get().getString(R.string.bad_move), tooltipText());

        // Two stones from side 0's last pit: side 1's pit 5 goes to 5 and pit 4 to 2, which is taken.
        tap(board, 5, 0);
        finishMoves();
        assertArrayEquals(state(new int[] {1, 0, 4, 4, 4, 0}, new int[] {4, 4, 2, 1, 0, 5}, 2, 0), board.rule.getState());
        // Side 0 has 2 and side 1 is to move, so side 0's text reads 2 / 0 and side 1's reads 0 /
        // 2, each with its own score first.
        assertScores(controller.get(), "2 / 0", "0 / 2", 1);

        // Side 1's take back undoes side 0's move, giving back the start position, zero scores and
        // side 0's turn.
        controller.get().findViewById(R.id.p2TakeBackBtn).performClick();
        assertArrayEquals(start, board.rule.getState());
        assertScores(controller.get(), "0 / 0", "0 / 0", 0);
        // A tap on the row of the side not to move plays nothing, so there is nothing to take back.
        tap(board, 0, 1);
        finishMoves();
        // Nothing has been played since the last take back, so side 0 stays to move.
        controller.get().findViewById(R.id.p1TakeBackBtn).performClick();
        assertEquals(0, board.rule.sideToPlay);

        // Side 0's single stone in pit 0 goes into its own empty pit 1, so nothing is taken, the
        // scores stay 0 and side 1 is to move.
        tap(board, 0, 0);
        finishMoves();
        int[] afterMove = board.rule.getState();
        controller.recreate();
        // The rebuilt activity has a new board view that has not been drawn, so it must be
        // rendered again before any tap.
        board = render(controller.get());
        assertArrayEquals(afterMove, board.rule.getState());
        assertEquals(1, board.rule.sideToPlay);
        assertScores(controller.get(), "0 / 0", "0 / 0", 1);

        // Stopping at 0 to 0 shows the draw image, and cancelling the popup finishes the screen.
        controller.get().findViewById(R.id.p1StopBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.drawable.draw_draw, resultImage());
        ShadowDialog.getLatestDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void aResultPopupKeepsItsResultThroughARotationAfterAnotherGameEnds() {
        // The first game is stopped with player one ahead 5 to 0. The second is stopped at 0 to 0
        // while the first screen's popup is still up.
        ActivityController<AwaleGameActivity> ahead = startGame(2);
        ((AwaleBoardViewComponent) ahead.get().findViewById(R.id.awaleBoardViewComponent)).rule.playerOneScore = 5;
        ahead.get().findViewById(R.id.p1StopBtn).performClick();
        startGame(2).get().findViewById(R.id.p1StopBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After the first screen is rebuilt, its popup must still show the win_lost image of its
        // own 5 to 0 result, not the draw from the later game.
        ahead.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.drawable.win_lost, resultImage());
    }

    /** Each text shows its player's score first, green for the side to move and red for the other. */
    static void assertScores(AwaleGameActivity game, String p1, String p2, int sideToPlay) {
        TextView p1Text = game.findViewById(R.id.playerOneScoreText);
        TextView p2Text = game.findViewById(R.id.playerTwoScoreText);
        assertEquals(p1, p1Text.getText().toString());
        assertEquals(p2, p2Text.getText().toString());
        // Green is rgb(0, 150, 0) for the side to move and red is rgb(150, 0, 0) for the other;
        // both backgrounds must be ColorDrawables for the cast to work.
        int green = Color.rgb(0, 150, 0), red = Color.rgb(150, 0, 0);
        assertEquals(sideToPlay == 0 ? green : red, ((ColorDrawable) p1Text.getBackground()).getColor());
        assertEquals(sideToPlay == 0 ? red : green, ((ColorDrawable) p2Text.getBackground()).getColor());
    }
}
