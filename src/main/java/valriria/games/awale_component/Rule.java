/*
 * Rule skeleton with no behaviour: each method body is empty, checkMove always returns false, and
 * the constructor only clears the started flag.
 */
package valriria.games.awale_component;

import android.graphics.Canvas;
import android.graphics.Point;

/**
 * Awale rule algorithm
 *
 */

public class Rule {

	protected boolean started;
	protected Board board;
	protected Point selected;

	public Rule() {

		this.started = false;
	}

	protected boolean checkMove(Point from, Point to) {
		//TODO check moves
		return false;
	}

	public void select(Point pos){
	}

	public void unselectSquare(Point pos){

	}

	private void switchSideToPlay() {

	}

	public void move(Point to){

	}

	public void draw(Canvas canvas){

	}

}
