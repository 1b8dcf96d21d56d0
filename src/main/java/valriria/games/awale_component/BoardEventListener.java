/*
 * Callbacks through which the rule tells the view to redraw, reports scores and side, and refuses
 * moves.
 */
package valriria.games.awale_component;

/**
 * Board event interface
 *
 */

public interface BoardEventListener
{
	// View changed event
	void onViewChanged();

	void onStopAsked(int playerOneScore, int playerTwoScore, int sideToPlay);

	void onTakeBack();

	void onScoreChanged(int playerOneScore, int playerTwoScore, int sideToPlay);

	void forbiddenMove();

}
