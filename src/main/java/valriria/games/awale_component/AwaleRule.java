/*
 * Plays the Awale sowing game on a board of two rows, one per side, with six pits each, and draws
 * it. A move runs in an AsyncTask: it empties the chosen pit, sows one stone per pit
 * counter-clockwise with a sound and a half-second pause per stone, captures, then reports through
 * the BoardEventListener, which must be set before any move or take-back. Each accepted move
 * pushes the 14-int state from before the move onto game_sheet, and take_back pops it. draw reads
 * the same board that the background task changes.
 */
package valriria.games.awale_component;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.media.SoundPool;
import android.os.AsyncTask;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class AwaleRule {
    //   ------------- Game state -----------------

    public int playerOneScore;
    public int playerTwoScore;
    /**
     * Holds 0 or 1, and also names the row that side may play from.
     */
    public int sideToPlay;
    /**
     * Stack of getState snapshots, one per accepted move, newest last.
     */
    public List<int[]> game_sheet;
    public BoardEventListener boardEventListener;
    public SoundPool tac_move_sound;
    protected AwaleBoard board;
    protected boolean started;
    protected View view;
    int soundId;
    private Bitmap bmp;
    private Bitmap bmp_counters;

//   ------------- Player side and logic -----------------

    public AwaleRule(Bitmap bmp, Bitmap bmp_counters, AwaleBoardViewComponent view, SoundPool tac_move_sound, int soundId) {
        this.started = false;
        this.playerOneScore = 0;
        this.playerTwoScore = 0;
        this.sideToPlay = 0;
        this.game_sheet = new ArrayList<>();
        this.bmp = bmp;
        this.bmp_counters = bmp_counters;
        board = new AwaleBoard();
        this.tac_move_sound = tac_move_sound;
        this.soundId = soundId;
        // Each of the six pits on both rows starts with four stones, 48 in all, and each pit also
        // gets a counter drawn from the counter bitmap.
        for (int i = 0; i<6; i++) {
            for (int j=0; j<2; j++) {
                board.setPiece(i, j, new StoneGroup(this.bmp, 4));
                board.setCounter(i, j, new StoneCounter(this.bmp_counters, 4));
            }
        }
        this.view = view;
        startGame();
    }

    /**
     * 0 picks a random side, while 1 and 2 give sides 0 and 1; any other value leaves sideToPlay
     * as it was. The resulting side is returned.
     */
    public Integer setPlayerBegins(int player) {
        switch (player){
            case 0:
                sideToPlay = (new Random()).nextInt(2);
                break;
            case 1:
                sideToPlay = 0;
                break;
            case 2:
                sideToPlay = 1;
                break;
        }
        return sideToPlay;
    }

    /**
     * Rows 0 to 5 hold the pit counts of sides 0 and 1 for each column, and row 6 holds the two
     * scores.
     */
    public int[][] build_position()  {
        int[][] position = new int[7][2];
        for (int i = 0; i < 6; i++) {
                position[i][0] = board.getPiece(i, 0).grp_size;
                position[i][1] = board.getPiece(i, 1).grp_size;
            }
        position[6][0] = playerOneScore;
        position[6][1] = playerTwoScore;
        return position;
    }

    public void take_back() {
        if (game_sheet.size()>=1) {
            // The side is flipped before restoring because the popped state was recorded before
            // the last move, so that move's player gets the turn again.
            switchSideToPlay();
            setState(game_sheet.get(game_sheet.size() - 1));
            game_sheet.remove(game_sheet.size() - 1);
            boardEventListener.onScoreChanged(playerOneScore, playerTwoScore, sideToPlay);
        }
    }

    /**
     * The move runs off the UI thread; the state from before the move is recorded there once the
     * move stands, so take_back can restore it.
     */
    public void move(Point pos, SoundPool tac_move_sound, int soundId){
        MoveParams moveParams = new MoveParams(pos, tac_move_sound, soundId);
        DoMoveAsync doMove = new DoMoveAsync();
        doMove.execute(moveParams);
    }

    private void addPlayerOneScore(int p) {
        this.playerOneScore+=p;
    }
    private void addPlayerTwoScore(int p) {
        this.playerTwoScore+=p;
    }

    /**
     * Called while sideToPlay is still the mover, so it checks the opponent's row; it is true when
     * any of its six pits holds a stone.
     */
    private boolean isPositionValid() {
        boolean valid = false;
        for (int i = 0; i < 6; i++) {
            if (board.getPiece(i,(this.sideToPlay+1)%2).getGrpSize()>0) {
                valid = true;
                break;
            }
        }
        return valid;
    }

    //__________________ Save/Restore Position ______________

    public int[] getState() {
        // The rows are interleaved: buff[2*i] is pit i of side 0 and buff[2*i+1] is pit i of side
        // 1, followed by the two scores. The opening position gives twelve 4s followed by 0 and 0.
        int[] buff = new int[14];
        for (int i=0; i<6; i++)
        {
            buff[2*i]= board.getPiece(i,0).getGrpSize();
            buff[2*i+1]= board.getPiece(i,1).getGrpSize();
        }

        buff[12] = playerOneScore;
        buff[13] = playerTwoScore;
        return buff;
    }

    public void setState(int[] buff){
        for (int i=0; i<6; i++)
        {
            // New groups are built, so any ghost count on the old ones is dropped; the counters
            // are left as they are.
            board.setPiece(i,0, new StoneGroup(bmp, buff[2*i]));
            board.setPiece(i,1, new StoneGroup(bmp, buff[2*i+1]));
            buff[2*i+1]= board.getPiece(i,1).getGrpSize();
        }
        playerOneScore = buff[12];
        playerTwoScore = buff[13];
    }

    private void switchSideToPlay() {
        sideToPlay = (sideToPlay+1)%2;
    }

    public void startGame() {
        started = true;
    }

    public void draw(Canvas canvas, Rect pBoardRect) {
        // Column i and row j map to one cell, with row 0 in the lower half and row 1 in the upper
        // half. For a 600 by 200 rect at the origin, w and h are 100, so pit (2,0) gets
        // (200,100,300,200) and its counter gets (250,150,300,200), the lower-right quarter.
        int w = pBoardRect.width()/6;
        int h = pBoardRect.height()/2;
        for (int i=0; i<6; i++) {
            for (int j=0; j<2; j++) {
                Rect rect = new Rect(pBoardRect.left+i*w, pBoardRect.top+(1-j)*h, pBoardRect.left+(i+1)*w, pBoardRect.top+(2-j)*h);
                board.getPiece(i, j).draw_ghost(canvas, rect);
                board.getPiece(i, j).draw(canvas, rect);
                // dessins supplémentaires (compteur si le nombre de cauris dépasse 4)
                if (board.getPiece(i,j).getGrpSize()>4) {
                    Rect counterRect = new Rect(pBoardRect.left + i * w + w/2, pBoardRect.top + (1 - j) * h + h/2, pBoardRect.left + (i + 1) * w, pBoardRect.top + (2 - j) * h);
                    board.getCounter(i, j).draw(canvas, counterRect, board.getPiece(i,j).getGrpSize());
                }
                if (board.getPiece(i,j).getGhostGrpSize()>4) {
                    Rect counterRect = new Rect(pBoardRect.left + i * w + w/2, pBoardRect.top + (1 - j) * h + h/2, pBoardRect.left + (i + 1) * w, pBoardRect.top + (2 - j) * h);
                    board.getCounter(i, j).draw_ghost(canvas, counterRect, board.getPiece(i,j).getGhostGrpSize());
                }
            }
        }
    }

    /**
     * Carries the target pit and the sound to the background task.
     */
    public class MoveParams {
        int soundId;
        public SoundPool tac_move_sound;
        public Point pos;

        public MoveParams(Point pos, SoundPool tac_move_sound, int soundId){
            this.pos = pos;
            this.tac_move_sound = tac_move_sound;
            this.soundId = soundId;
         }

    }

    /**
     * doInBackground changes the board off the UI thread, while publishProgress and onPostExecute
     * bring the redraw and score callbacks back onto the UI thread.
     */
    private class DoMoveAsync extends AsyncTask<MoveParams, Void, Void> {

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
            boardEventListener.onViewChanged();
        }
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            boardEventListener.onScoreChanged(playerOneScore, playerTwoScore, sideToPlay);
        }

        @Override
        protected Void doInBackground(MoveParams... params) {
            int x = params[0].pos.x;
            int y = params[0].pos.y;
            // This snapshot is used to undo the sowing when it would leave the opponent without
            // stones.
            AwaleBoard boardBeforeMove = (AwaleBoard)board.clone();
            // Only a pit in the mover's own row counts; a tap anywhere else just causes a redraw.
            if (
                    sideToPlay==0 && y ==0
                    || sideToPlay==1 && y ==1
            )
            {
                int[] stateBeforeMove = getState();
                //prendre les cauris de la case et les distribuer
                int ghost_grp_size = board.getPiece(params[0].pos.x,params[0].pos.y).setGrpSize(0);
                board.getPiece(params[0].pos.x,params[0].pos.y).setGhostGrpSize(ghost_grp_size);
                if (ghost_grp_size>0) {
                    for (int k=1; k<=ghost_grp_size; k++) {
                        // Row 0 sows rightwards and row 1 leftwards, and the two checks below wrap
                        // from the end of one row to the other, giving a counter-clockwise loop of
                        // 12 pits.
                        if (y==1)
                            x--;
                        else
                            x++;
                        if (x==-1 && y ==1){
                            x=0;
                            y=0;
                        }
                        else if (x==6 && y ==0){
                            x=5;
                            y=1;
                        }
                        // The starting pit is skipped. Bumping ghost_grp_size, which the loop
                        // bound re-reads on each pass, adds one more pass so that stone lands in
                        // the next pit. With 12 stones from (0,0), the 12th pass reaches the
                        // origin, so that stone goes to (1,0).
                        if (x!=params[0].pos.x || y !=params[0].pos.y)
                        {
                            board.getPiece(x,y).incGrpSize();
                            try {
                                if (params[0].tac_move_sound!=null)
                                    params[0].tac_move_sound.play(params[0].soundId, 0.99f, 0.99f, 0, 0, 1f);
                                // Triggers a redraw after each stone, and the sleep paces the
                                // animation.
                                publishProgress();
                                Thread.sleep(500);
                            }
                            catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                        else
                            ghost_grp_size++;
                    }
                    // Si le camp adverse est vide après la distribution, le coup est annulé
                    if (isPositionValid()) {
                        /** Capture in the opponent's row **/
                        AwaleBoard boardBeforeCapture = (AwaleBoard) board.clone();
                        int[] scoresBeforeCapture = {playerOneScore, playerTwoScore};
                        // y still holds the row of the last stone, so capturing happens only when
                        // that stone lies in the opponent's row.
                        if (y != sideToPlay) {
                            // Détermine le nombre de points à prendre: bouge à droite si le joueur est Un et à gauche sinon
                            while (x >= 0 && x < 6 && board.getPiece(x, y).getGrpSize() <= 3 && board.getPiece(x, y).getGrpSize()>1) {
                                if (sideToPlay == 0) {
                                    addPlayerOneScore(board.getPiece(x, y).setGrpSize(0));
                                    x++;
                                } else {
                                    addPlayerTwoScore(board.getPiece(x, y).setGrpSize(0));
                                    x--;
                                }
                            }
                        }

                        // A capture that would leave the opponent with no stones is undone by
                        // restoring the board and the scores taken before the capture.
                        if (!isPositionValid()) {
                            board = boardBeforeCapture;
                            playerOneScore = scoresBeforeCapture[0];
                            playerTwoScore = scoresBeforeCapture[1];
                        }
                        // Recorded only once the move stands, so a refused move leaves no entry
                        // for take_back.
                        game_sheet.add(stateBeforeMove);
                        switchSideToPlay();
                    }
                    else
                        board = boardBeforeMove;
                }
                else
                    boardEventListener.forbiddenMove();
            }
            // This final redraw runs for every outcome, including a tap on the wrong row or on an
            // empty pit.
            publishProgress();
            // Clears the source pit's ghost once the move is over.
            board.getPiece(params[0].pos.x,params[0].pos.y).setGhostGrpSize(0);
            return null;
        }
    }
}
