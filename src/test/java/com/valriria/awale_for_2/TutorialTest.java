package com.valriria.awale_for_2;

import static com.valriria.awale_for_2.BoardTaps.finishMoves;
import static com.valriria.awale_for_2.BoardTaps.render;
import static com.valriria.awale_for_2.BoardTaps.startGame;
import static com.valriria.awale_for_2.BoardTaps.state;
import static com.valriria.awale_for_2.BoardTaps.tap;
import static com.valriria.awale_for_2.BoardTaps.tooltipText;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import valriria.games.awale_component.AwaleBoardViewComponent;

/** The tutorial job: the scenario asset runs a step a click, plays its moves, and its last click closes the screen. */
@RunWith(RobolectricTestRunner.class)
public class TutorialTest {

    @Test
    public void clicksRunEveryStepOfTheScenarioAndTheLastClosesTheScreen() throws Exception {
        BoardTaps.useMoveWorker();
        AwaleGameActivity game = startGame(0).get();
        AwaleBoardViewComponent board = render(game);
        // The first tooltip comes after half a second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals("Welcome to awale! Tap the board to go on.", tooltipText());

        // A click on the screen around the board goes on as well as one on the board.
        ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0).performClick();
        // The first click puts the tutorial's board picture behind the board.
        assertEquals(R.drawable.awale_portable_tuto_12_cases, shadowOf(board.getBackground()).getCreatedFromResId());

        int clicks = 1;
        // The cap of 30 ends the loop if the scenario never closes the screen.
        while (!game.isFinishing() && clicks < 30) {
            tap(board, 0, 0);
            finishMoves();
            clicks++;
            // Step 7 plays player one's pit 3 from the starting position.
            if (clicks == 6)
                assertArrayEquals(state(new int[] {4, 4, 4, 0, 5, 5}, new int[] {4, 4, 4, 4, 5, 5}, 0, 0), board.rule.getState());
        }
        // The scenario ends with 5 points to player one after 13 clicks, counting the first one on
        // the screen.
        assertEquals(5, board.rule.playerOneScore);
        assertEquals(13, clicks);
    }
}
