/*
 * Plays a one-player game in which the engine is side 1 and opens. Both tests start from
 * preferences written before the screen is created, so the activity reads them when it starts. The
 * engine's move needs two steps: the main looper is advanced one second to fire its delayed start,
 * then the move worker is waited on. After a tap by side 0, the engine's answer stays pending
 * until engineThinks runs.
 */
package com.valriria.awale_for_2;

import static com.valriria.awale_for_2.BoardTaps.finishMoves;
import static com.valriria.awale_for_2.BoardTaps.render;
import static com.valriria.awale_for_2.BoardTaps.resultImage;
import static com.valriria.awale_for_2.BoardTaps.startGame;
import static com.valriria.awale_for_2.BoardTaps.state;
import static com.valriria.awale_for_2.BoardTaps.tap;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import valriria.games.awale_component.AwaleBoardViewComponent;

/** The one-player job: the engine (side 1) opens when the setting says so, answers, and take back undoes both. */
@RunWith(RobolectricTestRunner.class)
public class OnePlayerGameTest {
    private ActivityController<AwaleGameActivity> controller;
    private AwaleGameActivity game;
    private AwaleBoardViewComponent board;

    @Before
    public void startWithEngineBeginning() {
        BoardTaps.useMoveWorker();
        RuntimeEnvironment.getApplication().getSharedPreferences(AwaleGameActivity.PREFS_NAME, Context.MODE_PRIVATE)
                .edit().putInt("playerBegins", 2).putInt("difficulty", 0).commit();
        controller = startGame(1);
        game = controller.get();
        board = render(game);
    }

    @Test
    public void engineOpensAndAnswersTopRowIsLockedTakeBackUndoesTwoHalfMoves() throws Exception {
        // The engine is to move but has not played yet.
        assertEquals(1, board.rule.sideToPlay);
        engineThinks();
        // Every opening move of the engine's is worth the same; it plays the first, its pit 0.
        int[] opened = state(new int[] {5, 5, 5, 5, 4, 4}, new int[] {0, 4, 4, 4, 4, 4}, 0, 0);
        assertArrayEquals(opened, board.rule.getState());
        TwoPlayerGameTest.assertScores(game, "0 / 0", "0 / 0", 0);

        tap(board, 0, 0);
        finishMoves();
        // This is the state after side 0's tap, with the engine's answer still pending.
        int[] played = board.rule.getState();
        // The engine's row answers no tap, even while the engine is to move.
        tap(board, 2, 1);
        finishMoves();
        assertArrayEquals(played, board.rule.getState());
        // Side 1 is still to move, so the refused tap did not pass the turn.
        assertEquals(1, board.rule.sideToPlay);
        engineThinks();
        assertEquals(0, board.rule.sideToPlay);

        // A single take back undoes both side 0's move and the engine's answer, back to the
        // opening with side 0 to move.
        game.findViewById(R.id.p1TakeBackBtn).performClick();
        assertArrayEquals(opened, board.rule.getState());
        assertEquals(0, board.rule.sideToPlay);
    }

    @Test
    public void engineWithNoMoveEndsTheGameOnceAfterARotation() throws Exception {
        // Side 1, the engine, is to move with an empty row, and side 0 leads 30 to 17.
        board.rule.setState(state(new int[] {1, 0, 0, 0, 0, 0}, new int[6], 30, 17));
        controller.recreate();
        engineThinks();
        // Exactly one result fragment shows that rebuilding the activity before the engine's turn
        // did not end the game twice.
        assertEquals(1, controller.get().getFragmentManager().getFragments().stream().filter(f -> f instanceof WinloosePopupDialogFragment).count());
        assertEquals(R.drawable.win, resultImage());
        // Cancelling the result dialog finishes the game screen once the main looper runs.
        ShadowDialog.getLatestDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(controller.get().isFinishing());
    }

    /** The engine moves one second after it gets the move. */
    private static void engineThinks() throws Exception {
        // idleFor moves the main looper's clock on by one second, which fires the engine's delayed
        // start; finishMoves then waits for the move on the worker.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        finishMoves();
    }
}
