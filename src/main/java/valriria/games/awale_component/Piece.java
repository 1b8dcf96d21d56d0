/*
 * Base drawable board element whose draw does nothing unless overridden.
 */
package valriria.games.awale_component;

import android.graphics.Canvas;
import android.graphics.Rect;

/**
 * Piece template
 *
 */

public class Piece
{
	public void draw(Canvas canvas, Rect rect) {
	}
}
