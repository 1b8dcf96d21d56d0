/*
 * Holds the board state as stone groups and counters, indexed by square 0 to 5 and side 0 or 1,
 * plus models keyed by piece id, and can copy itself.
 */
package valriria.games.awale_component;

import java.util.Map;

public class AwaleBoard extends Board implements Cloneable {

	/**
	 * A null entry marks a free square, which is what isFreeSquare tests.
	 */
	protected StoneGroup[][] board = new StoneGroup[6][2];
	protected StoneCounter[][] counters = new StoneCounter[6][2];
	protected Map<Integer, StoneGroup> group_models;

	public AwaleBoard() {
		super();
	}

	public boolean isFreeSquare(int square, int side) {
		return board[square][side] == null;
	}

	public void setModel(StoneGroup newGroup, int pieceId) {
		group_models.put(pieceId, newGroup);
	}

	public StoneGroup getModel(int pieceId) {
		return group_models.get(pieceId);
	}

	public StoneGroup getPiece(int square, int side) {
		return board[square][side];
	}

	public void setPiece(int square, int side, StoneGroup stones) {
		board[square][side] = stones;
	}

	/**
	 * Deep-copies each board slot; an empty (null) slot stays empty. The counters array is still
	 * shared with the source board.
	 */
	@Override
	public Object clone() {
		AwaleBoard bd = null;
		try {
			bd = (AwaleBoard) super.clone();
			// super.clone leaves bd pointing at this board's array, so a new one is needed before
			// setPiece, or the copies would be written into the source board.
			bd.board = new StoneGroup[6][2];
			for (int j = 0; j < 6; ++j)
				for (int i = 0; i < 2; ++i) {
					StoneGroup p = getPiece(j, i);
					bd.setPiece(j, i, p == null ? null : (StoneGroup) p.clone());
				}
		} catch (CloneNotSupportedException e) {
			e.printStackTrace(System.err);
		}
		// Null if super.clone failed.
		return bd;
	}

	public void setCounter(int square, int side,
			StoneCounter stoneCounter) {
		counters[square][side] = stoneCounter;
	}

	public StoneCounter getCounter(int square, int side) {
		return counters[square][side];
	}
}
