package com.valriria.awale_for_2;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import valriria.games.awale_component.AwaleBoardViewComponent;

/** Plays on a screen's board as a user does: the board drawn once, a pit tapped, the move waited for. */
final class BoardTaps {
    /**
     * One thread runs tasks in order, so an empty task queued last ends only after every move
     * before it.
     */
    private static final ExecutorService MOVES = Executors.newSingleThreadExecutor();

    /** Moves (AsyncTasks) run on this worker thread, so that a test can wait for them to end. */
    static void useMoveWorker() {
        ShadowPausedAsyncTask.overrideExecutor(MOVES);
    }

    /** Starts the game screen as the menu does, with its NbPlayers extra. */
    static ActivityController<AwaleGameActivity> startGame(int nbPlayers) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AwaleGameActivity.class).putExtra("NbPlayers", nbPlayers);
        return Robolectric.buildActivity(AwaleGameActivity.class, intent).setup();
    }

    /** Robolectric lays the board out but never draws it; drawing sets the area its pits take. */
    static AwaleBoardViewComponent render(Activity activity) {
        AwaleBoardViewComponent board = activity.findViewById(R.id.awaleBoardViewComponent);
        board.draw(new Canvas(Bitmap.createBitmap(board.getWidth(), board.getHeight(), Bitmap.Config.ARGB_8888)));
        return board;
    }

    /** Taps the middle of a pit; row 0 is the lower row, side 0's. */
    static void tap(AwaleBoardViewComponent board, int pit, int row) {
        // The pits take x 64 to 1455 and y 200 to 720 of a 1547 by 906 board, scaled to the view.
        // On a 1547-wide view, pit 0's centre is at 64 + 1391 × 0.5 / 6 ≈ 180.
        float left = board.getWidth() * 64f / 1547, right = board.getWidth() * 1455f / 1547;
        float top = board.getHeight() * 200f / 906, bottom = board.getHeight() * 720f / 906;
        float x = left + (right - left) * (pit + 0.5f) / 6;
        // The lower row is at three quarters of the pit area's height, the upper row at one
        // quarter.
        float y = top + (bottom - top) * (row == 0 ? 0.75f : 0.25f);
        board.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
    }

    /** Waits for the moves under way, then runs what they posted to the main thread. */
    static void finishMoves() throws Exception {
        // Work that a move posts back goes to the main looper, which is run only after the worker
        // is done.
        MOVES.submit(() -> { }).get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text of the tooltip shown last. */
    static String tooltipText() {
        // This relies on the tooltip's content being the TextView that TooltipWindow builds.
        return ((TextView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).getText().toString();
    }

    /** The image that the result popup shown last holds. */
    static int resultImage() {
        ImageView result = (ImageView) shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getView();
        return shadowOf(result.getDrawable()).getCreatedFromResId();
    }

    /** The board as AwaleRule.getState gives it: side 0's pit i at 2i, side 1's at 2i+1, then both scores. */
    static int[] state(int[] side0, int[] side1, int score1, int score2) {
        // 12 pits, then side 0's score at 12 and side 1's at 13.
        int[] state = new int[14];
        for (int i = 0; i < 6; i++) {
            state[2 * i] = side0[i];
            state[2 * i + 1] = side1[i];
        }
        state[12] = score1;
        state[13] = score2;
        return state;
    }

    private BoardTaps() {
    }
}
