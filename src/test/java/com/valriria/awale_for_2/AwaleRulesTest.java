/*
 * Checks sowing, capture, starving and engine choices on the rule object of a real two-player game
 * screen. Each test sets a state array, plays a move and compares the whole array afterwards. The
 * arrays come from BoardTaps.state, which interleaves the pits of the two sides and puts both
 * scores last.
 */
package com.valriria.awale_for_2;

import static com.valriria.awale_for_2.BoardTaps.finishMoves;
import static com.valriria.awale_for_2.BoardTaps.startGame;
import static com.valriria.awale_for_2.BoardTaps.state;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Point;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import valriria.games.awale_component.AwaleBoard;
import valriria.games.awale_component.AwaleEngine;
import valriria.games.awale_component.AwaleRule;
import valriria.games.awale_component.AwaleBoardViewComponent;

/** The rules the games rest on, through AwaleRule and AwaleEngine as the board view calls them. */
@RunWith(RobolectricTestRunner.class)
public class AwaleRulesTest {
    private AwaleRule rule;

    @Before
    public void setUp() {
        // This must run before the screen starts, so that every move task runs on the worker that
        // finishMoves waits on.
        BoardTaps.useMoveWorker();
        AwaleGameActivity game = startGame(2).get();
        // The rule is taken from the board view itself, so the tests drive the same object that
        // taps drive.
        rule = ((AwaleBoardViewComponent) game.findViewById(R.id.awaleBoardViewComponent)).rule;
    }

    private void play(int pit, int side) throws Exception {
        rule.move(new Point(pit, side), null, 0);
        // The move may end on the worker thread and post back, so the state is read only after
        // both have finished.
        finishMoves();
    }

    @Test
    public void sowingTwelveStonesPassesOverTheStartingPit() throws Exception {
        rule.setState(state(new int[] {12, 0, 0, 0, 0, 0}, new int[] {1, 1, 1, 1, 1, 1}, 0, 0));
        // Side 0's twelve stones skip pit 0: pits 1 to 5 and all six of side 1's pits get one
        // each, then the twelfth goes to pit 1 again, which ends at 2.
        play(0, 0);
        assertArrayEquals(state(new int[] {0, 2, 1, 1, 1, 1}, new int[] {2, 2, 2, 2, 2, 2}, 0, 0), rule.getState());
    }

    @Test
    public void captureTakesTheChainOfTwosAndThreesBackToTheFirstOtherPit() throws Exception {
        rule.setState(state(new int[] {3, 1, 2, 5, 5, 3}, new int[] {3, 5, 2, 2, 1, 3}, 0, 0));
        // Side 0's pit 5 sows 3 stones into side 1's pits 5, 4 and 3, making 4, 2 and 3. The last
        // pit (3) and then pit 4 (2) are taken for 5, and pit 5's 4 ends the chain.
        play(5, 0);
        assertArrayEquals(state(new int[] {3, 1, 2, 5, 5, 0}, new int[] {3, 5, 2, 0, 0, 4}, 5, 0), rule.getState());
        // Side 1's pit 0 sows 3 stones into side 0's pits 0, 1 and 2, making 4, 2 and 3. Pits 2
        // and 1 are taken for 5, and pit 0's 4 stops the chain.
        play(0, 1);
        assertArrayEquals(state(new int[] {4, 0, 0, 5, 5, 0}, new int[] {0, 5, 2, 0, 0, 4}, 5, 5), rule.getState());
        assertEquals(0, rule.sideToPlay);
    }

    @Test
    public void moveOrCaptureLeavingTheOpponentNoStoneIsUndoneAndNotTakenBack() throws Exception {
        int[] starving = state(new int[] {1, 0, 0, 0, 0, 0}, new int[6], 10, 10);
        rule.setState(starving.clone());
        // The single stone stays on side 0's row and side 1 is still empty, so the move is refused
        // and the state and the turn stay as they were.
        play(0, 0);
        assertArrayEquals(starving, rule.getState());
        assertEquals(0, rule.sideToPlay);
        // Nothing was played, so take_back leaves side 0 to move.
        rule.take_back();
        assertEquals(0, rule.sideToPlay);

        rule.setState(state(new int[] {4, 4, 4, 4, 4, 2}, new int[] {0, 0, 0, 0, 1, 1}, 0, 0));
        // The 2 stones make side 1's pits 5 and 4 each 2. Taking them would empty side 1's row, so
        // the sowing stands, no stone is taken and side 1 moves next.
        play(5, 0);
        assertArrayEquals(state(new int[] {4, 4, 4, 4, 4, 0}, new int[] {0, 0, 0, 0, 2, 2}, 0, 0), rule.getState());
        assertEquals(1, rule.sideToPlay);
    }

    @Test
    public void engineTakesTheBiggestCaptureWeighsSide0sBestAnswerAndHasNoMoveOnAnEmptyRow() {
        rule.setState(state(new int[] {1, 1, 1, 1, 1, 1}, new int[] {0, 2, 0, 5, 0, 0}, 0, 0));
        // Side 1's pit 3 sows 5 stones through its pits 2, 1 and 0 into side 0's pits 0 and 1,
        // making two 2s for a capture of 4. Pit 1 would take only 2.
        assertEquals(3, new AwaleEngine().think(rule.build_position(), 0 + 1));
        // Level 1: after pit 1, side 0's pit 4 takes 3 from pit 5; after pit 5, side 0 takes at most 2.
        rule.setState(state(new int[] {0, 0, 0, 1, 2, 2}, new int[] {0, 1, 0, 0, 0, 2}, 0, 0));
        assertEquals(5, new AwaleEngine().think(rule.build_position(), 1 + 1));
        rule.setState(state(new int[] {1, 1, 1, 1, 1, 1}, new int[6], 0, 0));
        // Side 1's row is empty, so think finds no move and gives -1.
        assertEquals(-1, new AwaleEngine().think(rule.build_position(), 0 + 1));
    }

    @Test
    public void boardViewBuiltInCodeAndBoardWithEmptyPitsWork() {
        AwaleBoardViewComponent view = new AwaleBoardViewComponent(RuntimeEnvironment.getApplication());
        // A view built in code, with no screen around it, starts from the same state as the
        // screen's own view.
        assertArrayEquals(rule.getState(), view.rule.getState());
        assertNull(((AwaleBoard) new AwaleBoard().clone()).getPiece(0, 0));
    }
}
