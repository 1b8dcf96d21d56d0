/*
 * Drives the board editor end to end: a tap on the drawn board plays a move, Save keeps it, Clear
 * empties the board, and Load brings it back. The move worker must be set before the activity
 * starts. render draws the board once so that taps land on pits.
 */
package com.valriria.awale_for_2;

import static com.valriria.awale_for_2.BoardTaps.finishMoves;
import static com.valriria.awale_for_2.BoardTaps.render;
import static com.valriria.awale_for_2.BoardTaps.state;
import static com.valriria.awale_for_2.BoardTaps.tap;
import static com.valriria.awale_for_2.BoardTaps.tooltipText;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import valriria.games.awale_component.AwaleBoardViewComponent;

/** The board editor job: a position played, saved, cleared and loaded back, and kept through a rotation. */
@RunWith(RobolectricTestRunner.class)
public class AwaleSetupActivityTest {

    @Test
    public void playedPositionIsSavedClearedLoadedAndKeptThroughRotation() throws Exception {
        BoardTaps.useMoveWorker();
        ActivityController<AwaleSetupActivity> controller = Robolectric.buildActivity(AwaleSetupActivity.class).setup();
        AwaleSetupActivity editor = controller.get();
        AwaleBoardViewComponent board = render(editor);
        int[] start = board.rule.getState();
        // With nothing saved yet, Load leaves the starting position as it is.
        editor.findViewById(R.id.loadBtn).performClick();
        assertArrayEquals(start, board.rule.getState());

        tap(board, 0, 0);
        finishMoves();
        // Side 0's pit 0 sows its 4 stones into its own pits 1 to 4, making 5 each, and pit 5
        // stays at 4.
        int[] played = state(new int[] {0, 5, 5, 5, 5, 4}, new int[] {4, 4, 4, 4, 4, 4}, 0, 0);
        assertArrayEquals(played, board.rule.getState());
        editor.findViewById(R.id.saveBtn).performClick();

        editor.findViewById(R.id.clearBtn).performClick();
        // Clear sets all twelve pits and both scores to zero.
        assertArrayEquals(new int[14], board.rule.getState());
        tap(board, 2, 1);
        // On the cleared board this tap on side 1's pit 2 is refused with the bad-move tooltip.
        assertEquals(editor.getString(R.string.bad_move), tooltipText());

        editor.findViewById(R.id.loadBtn).performClick();
        assertArrayEquals(played, board.rule.getState());
        // The loaded position keeps the turn it had when saved: side 1's, after side 0's move.
        assertEquals(1, board.rule.sideToPlay);

        controller.recreate();
        // recreate destroys and rebuilds the activity as a rotation does, so the board view must
        // be looked up again.
        board = controller.get().findViewById(R.id.awaleBoardViewComponent);
        assertArrayEquals(played, board.rule.getState());
        assertEquals(1, board.rule.sideToPlay);
    }
}
