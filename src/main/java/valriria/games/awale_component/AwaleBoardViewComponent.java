/*
 * Draws the board through an AwaleRule, keeps a 3:2 width-to-height shape and turns touches into
 * moves. Touch handling depends on state set elsewhere: onDraw computes the board rectangle that
 * selSquare maps touches into, and once an AutomatorListener is set, every touch goes to that
 * listener instead of the rule. The same rule also receives moves that AwaleEngine chooses for
 * side 1, and scripted changes made through the AutomatorActor methods.
 */
package valriria.games.awale_component;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class AwaleBoardViewComponent extends AppCompatImageView implements
		AutomatorActor {
	private static final float RATIO = 1.5f;
	SoundPool sp = null;
	int soundId;
	public AwaleRule rule;
	private Rect sensibleArea;
	int difficulty = 0;
	int nbPlayers = 2;
	private AutomatorListener automatorListener;

	protected void createNewSoundPool() {
		AudioAttributes audioAttributes = new AudioAttributes.Builder()
				.setUsage(AudioAttributes.USAGE_GAME)
				.setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
				.build();
		sp = new SoundPool.Builder().setMaxStreams(20)
				.setAudioAttributes(audioAttributes).build();
	}

	@SuppressWarnings("deprecation")
	protected void createOldSoundPool() {
		sp = new SoundPool(20, AudioManager.STREAM_MUSIC, 0);
	}

	private void prepareSoundPool(Context context) {

		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			createNewSoundPool();
		} else {
			createOldSoundPool();
		}
		soundId = sp.load(context, R.raw.tac, 1);
	}

	public AwaleBoardViewComponent(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initPaints();
		// sp is built only by setSound, so the rule receives null and 0 here; move calls pass the
		// current sp and soundId each time.
		rule = new AwaleRule(
				BitmapFactory.decodeResource(getResources(),
						R.drawable.awale_pieces_classic),
				BitmapFactory.decodeResource(getResources(),
						R.drawable.pierres_comptage), this, sp, soundId);
	}

	public AwaleBoardViewComponent(Context context) {
		this(context, null, 0);
	}

	public AwaleBoardViewComponent(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		super.onTouchEvent(e);
		if (rule.started) {
			if (e.getAction() == MotionEvent.ACTION_DOWN) {
				selSquare(e.getX(), e.getY());
			}
		}
		// Returns true so the view keeps getting the rest of each gesture; only ACTION_DOWN, while
		// the game is started, selects a square.
		return true;
	}

	private void selSquare(float x, float y) {
		float localX = x - sensibleArea.left;
		float localY = y - sensibleArea.top;
		// With a listener set, the touch position is ignored and only the click is reported.
		if (automatorListener != null) {
			automatorListener.onClickPerformed();
		} else {
			if (localX > 0 && localX < sensibleArea.right) {
				// The column is localX divided by a sixth of the width, and the row counts from
				// the bottom, so the lower half is side 0. In a 600 by 200 area, a touch at local
				// (250, 150) gives column 2, row 0.
				Point coord = new Point((int) Math.floor(localX
						/ (sensibleArea.width() / 6)),
						(int) Math.floor((sensibleArea.height() - localY)
								/ (sensibleArea.height() / 2)));
				// With other than two players, touches on side 1 are ignored.
				if ((int) Math.floor((sensibleArea.height() - localY)
						/ (sensibleArea.height() / 2)) == 1 && nbPlayers != 2)
					return;
				// Empty squares and points outside the grid are reported as forbidden moves.
				if (coord.x < 6
						&& coord.x >= 0
						&& coord.y < 2
						&& coord.y >= 0
						&& rule.board.getPiece(coord.x, coord.y).grp_size > 0) {
					rule.move(coord, sp, soundId);
				} else
					rule.boardEventListener.forbiddenMove();
			}
		}
	}

	public void setAutomatorListener(AutomatorListener listener) {
		automatorListener = listener;
	}

	public void setScoreChangeListener(BoardEventListener listener) {
		rule.boardEventListener = listener;
		rule.boardEventListener.onScoreChanged(rule.playerOneScore,
				rule.playerTwoScore, rule.sideToPlay);
	}

	@Override
	protected void onMeasure(int widthSpec, int heightSpec) {
		super.onMeasure(widthSpec, heightSpec);

		int viewWidth = getMeasuredWidth();
		int viewHeight = getMeasuredHeight();

		int contentWidth = viewWidth - getPaddingLeft()
				- getPaddingRight();
		int contentHeight = viewHeight - getPaddingTop()
				- getPaddingBottom();
		int widthForHeight = (int) (contentHeight * RATIO);
		int heightForWidth = (int) (contentWidth / RATIO);

		// Shrinks whichever dimension is too long. Content of 900 by 400 gives a widthForHeight of
		// 600, so the width drops to 600 plus padding and the height stays the same.
		if (contentWidth > widthForHeight) {
			viewWidth = widthForHeight + getPaddingLeft() + getPaddingRight();
		} else {
			viewHeight = heightForWidth + getPaddingTop() + getPaddingBottom();
		}
		setMeasuredDimension(viewWidth, viewHeight);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int viewWidth = getMeasuredWidth();
		int viewHeight = getMeasuredHeight();

		int contentWidth = viewWidth - getPaddingLeft()
				- getPaddingRight();
		int contentHeight = viewHeight - getPaddingTop()
				- getPaddingBottom();

		int start_board_x = (contentWidth * 64) / 1547;
		int start_board_y = (contentHeight * 200) / 906;
		int end_board_x = (contentWidth * 1455) / 1547;
		int end_board_y = (contentHeight * 720) / 906;
		// Recomputed on every draw from the content size; selSquare maps touches with the
		// rectangle from the latest draw.
		sensibleArea = new Rect(start_board_x, start_board_y, end_board_x,
				end_board_y);
		rule.draw(canvas, sensibleArea);
	}

	private void initPaints() {

	}

	public void take_back() {
		rule.take_back();
		invalidate();
	}

	public void play_with_engine() {
		AwaleEngine eng = new AwaleEngine();
		int result;
		// The engine searches one ply deeper than the difficulty level and always moves side 1. A
		// negative result means it chose no move, which is reported through onStopAsked instead.
		result = eng.think(rule.build_position(), difficulty + 1);
		if (result < 0) {
			rule.boardEventListener.onStopAsked(rule.playerOneScore,
					rule.playerTwoScore, 1);
		} else {
			Point coord = new Point(result, 1);
			rule.move(coord, sp, soundId);
		}
	}

	public void setNbPlayer(int i) {
		nbPlayers = i;
	}

	public void setDifficulty(int level) {
		difficulty = level;
	}

	public void setSound(Boolean value) {
		if (value) {
			prepareSoundPool(getContext());
		}
	}

	@Override
	public void showGizmo(String indicesBitmask) {
		// A key with no matching drawable leaves the background unchanged.
		if (indicesBitmask.compareTo("12") == 0) {
			this.setBackgroundResource(R.drawable.awale_portable_tuto_12_cases);
		} else if (indicesBitmask.compareTo("03") == 0) {
			this.setBackgroundResource(R.drawable.awale_portable_tuto_case_03);
		} else if (indicesBitmask.compareTo("p1") == 0) {
			this.setBackgroundResource(R.drawable.awale_portable_tuto_p1_cases);
		} else if (indicesBitmask.compareTo("p2") == 0) {
			this.setBackgroundResource(R.drawable.awale_portable_tuto_p2_cases);
		} else if (indicesBitmask.compareTo("arrow") == 0) {
			this.setBackgroundResource(R.drawable.awale_portable_tuto_arrow);
		}
	}

	@Override
	public void removeGizmo() {
		// Plain board background; ScenarioPlayer calls this before each step to clear the previous
		// overlay.
		this.setBackgroundResource(R.drawable.awale_portable);
	}

	@Override
	public void setPosition(String arrayPosition) {
		String[] position = arrayPosition.split("-");
		for (int i = 0; i < position.length; i++) {
			int val = Integer.parseInt(position[i]);
			// Entry i sets square i % 6 of side i / 6, so the first six values fill side 0 and the
			// next six fill side 1; entry 7, for example, sets square 1 of side 1.
			rule.board.getPiece(i % 6, i / 6).setGrpSize(val);
		}
		invalidate();
	}

	@Override
	public void playIt(int square, int side) {
		Point coord = new Point(square, side);
		// Forcing the side lets a script move for either player, whatever the turn.
		rule.sideToPlay = side;
		rule.move(coord, sp, soundId);
		invalidate();
	}
}
