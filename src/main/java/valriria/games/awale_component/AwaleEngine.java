/*
 * Chooses a move for side 1 by searching a simplified board made of plain integers. A position is
 * int[7][2]: rows 0 to 5 hold each side's houses, row 6 holds its captured total, and the second
 * index is the side. think plays each non-empty house of side 1 with play and scores the replies
 * with minmax. minmax alternates sides by depth and calls play recursively, and think returns the
 * house with the best score.
 */
package valriria.games.awale_component;

import android.util.Log;

public class AwaleEngine {
	
	final int max_try = 6;

	private int evaluer(int[][] position_finale) {
		int evaluation;

		// Side 1's captures minus side 0's, so a higher score favours the engine; a position where
		// side 0 has no stone scores -5000 instead.
		evaluation = position_finale[6][1] - position_finale[6][0];
		Log.d("STATE", "Position evaluated to " + evaluation);

		if (!check_validity(position_finale, 0))
			evaluation = -5000;

		return evaluation;
	}

	private boolean check_validity(int[][] position, int playerId) {
		int i;
		boolean still_pieces = false;
		for (i = 0; i < 6; i++) {
			if (position[i][playerId] > 0) {
				still_pieces = true;
			}
		}
		return still_pieces;
	}

	private int[] get_tries(int[][] position, int playerId) {
		int i;
		int[] tries = new int[6];
		for (i = 0; i < 6; i++) {
			tries[i] = 0;
			if (position[i][playerId] > 0) {
				tries[i] = 1;
			}
		}
		dump_tries(tries);
		return tries;
	}

	private int[][] play(int square, int[][] position, int playerId) {

		int grainsToDistribute, tmpSide, tmpSquare;
		int[][] newPosition = new int[7][2];

		// Working on a copy leaves the caller's array untouched, so the search can try several
		// moves from one position.
		for (int i = 0; i < 7; i++) {
			for (int j = 0; j < 2; j++) {
				newPosition[i][j] = position[i][j];
			}
		}

		grainsToDistribute = newPosition[square][playerId];
		newPosition[square][playerId] = 0;
		tmpSquare = square;
		tmpSide = playerId == 0 ? 0 : 1;
		// Side 0 sows toward higher squares and side 1 toward lower ones, and leaving one end
		// moves to the same end of the other side. From side 0 square 4 with 3 stones, the stones
		// go to side 0 square 5, side 1 square 5 and side 1 square 4.
		for (int i = 1; i <= grainsToDistribute; i++) {
			if (tmpSide==0) {
				tmpSquare++;
			}
			else {
				tmpSquare--;
			}

			if (tmpSquare == -1 && tmpSide == 1) {
				tmpSide = 0;
				tmpSquare = 0;
			}
			else if (tmpSquare == 6 && tmpSide == 0) {
				tmpSide = 1;
				tmpSquare = 5;
			}

			// The emptied house is skipped: the loop runs one more time, so that stone goes to the
			// next house instead.
			if (tmpSquare == square && tmpSide == playerId) {
				grainsToDistribute++;
			} else {
				newPosition[tmpSquare][tmpSide]++;
			}
		}
		// capture houses holding 2 or 3 stones on the opponent's side, going backwards
		if (tmpSide != playerId) {
			while (tmpSquare >=0 && tmpSquare < 6 && (newPosition[tmpSquare][tmpSide] <= 3 && newPosition[tmpSquare][tmpSide] > 1)) {
				newPosition[6][playerId] += newPosition[tmpSquare][tmpSide];
				newPosition[tmpSquare][tmpSide] = 0;
				if (playerId == 0) {
					tmpSquare++;
				}
				else {
					tmpSquare--;
				}
			}
		}
		if(newPosition != null)
			dump_position(newPosition);
		else
			Log.d("STATE","Position is null !");
		return newPosition;
	}

	public void dump_position(int[][] position)
	{
		Log.d("STATE","Position 1 ["+position[0][1]+" "+position[1][1]+" "+position[2][1]+" "+position[3][1]+" "+position[4][1]+" "+position[5][1]+" ] = "+position[6][1]);
		Log.d("STATE","Position 0 ["+position[0][0]+" "+position[1][0]+" "+position[2][0]+" "+position[3][0]+" "+position[4][0]+" "+position[5][0]+" ] = "+position[6][0]);
	}

	public void dump_tries(int[] tries)
	{
		Log.d("STATE","tries ["+tries[0]+" "+tries[1]+" "+tries[2]+" "+tries[3]+" "+tries[4]+" "+tries[5]+" ]");
	}
	private int minmax(int actual_depth, int[][] position,
			int max_depth) {
		int alpha = -5000;
		int beta = 5000;
		return minmax(actual_depth, position, alpha, beta, max_depth);
	}

	private int minmax(int actual_depth, int[][] position, int alpha, int beta,
			int max_depth) {
		int[] tries;
		int tmpEval = 0, bestEval = -5000;
		Log.d("STATE", "Entering minimax with depth" + actual_depth
				+ ", alpha:" + alpha + ",beta:" + beta + " and position:");
		dump_position(position);
		// At the search's depth, or when the side to move has no stone, the position is scored as
		// it stands.
		if (actual_depth == max_depth || !check_validity(position, (actual_depth + 1) % 2)) {
			return evaluer(position);
		} else {
			actual_depth++;
			// The side to move alternates with depth; odd depths are side 1, which takes the highest
			// score, and side 0 the lowest.
			int side = actual_depth % 2;
			if (side == 0)
				bestEval = 5000;
			tries = get_tries(position, side);
			for (int i = 0; i < 6; i++) {
				if (tries[i] != 0) {
					Log.d("STATE", "Playing " + i);
					tmpEval = minmax(actual_depth,
							play(i, position, side), -beta, -alpha, max_depth);
					if (side == 1 ? tmpEval > bestEval : tmpEval < bestEval) {
						bestEval = tmpEval;
					}
					if (tmpEval > alpha) {
						alpha = tmpEval;
					}
				} else {
					Log.d("STATE", "Not playing " + i);
				}
			}
		}
		Log.d("STATE", "Return evaluation " + bestEval);
		// alpha and beta are passed to children but never cut the search.
		return bestEval;
	}

	public int think(int[][] position, int difficulty) {
		int[] tries;
		tries = get_tries(position, 1);

		int compEval;
		Log.d("STATE", "Begining think process ...");
		dump_position(position);
		int i, bestWay = -1, bestEval = -5000;
		for (i = 0; i < 6; i++) {
			if (tries[i] != 0) {
				int new_position[][];
				new_position = play(i, position, 1);
				Log.d("STATE", "Evaluating " + i);
				dump_position(new_position);
				// minmax starts at depth 1 with the depth limit equal to difficulty. Difficulty 1
				// therefore scores each move as it stands, and difficulty 2 also tries every reply
				// of side 0.
				compEval = minmax(1, new_position, difficulty);
				// The strict comparison keeps the lowest house among equal scores. A move scoring
				// -5000 is never chosen, so -1 is returned if side 1 has no stone or if every move
				// leaves side 0 empty.
				if (compEval > bestEval) {
					bestEval = compEval;
					bestWay = i;
				}
				Log.d("STATE", "Evaluation is " + compEval + " Best is "
						+ bestEval);
			}
		}
		Log.d("STATE", "For me best play for player id 1 is : " + bestWay
				+ " with value " + bestEval);
		return bestWay;
	}

}
