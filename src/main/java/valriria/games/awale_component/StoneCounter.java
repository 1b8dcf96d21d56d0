package valriria.games.awale_component;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Compteur du nombre de cauris d'une case, dessiné à partir d'un bitmap
 *
 */

public class StoneCounter extends Piece implements Cloneable {
	protected boolean moved = false;
	public boolean highlighted = false;
	Bitmap btmp;
	int height;
	int width;
	int y;
	int x;
	int grp_size;
	final int bmp_stone_counter_nb = 30;
	private int xoff;
	private int yoff;
	private int h_xoff;
	private int h_yoff;

	public enum RoleSide {
		 First,
		 Second
	}

	public StoneCounter(Bitmap btmp, int grp_size) {
		super();
		this.btmp = btmp;
		this.height = btmp.getHeight();
		this.width = this.btmp.getWidth()/bmp_stone_counter_nb;
		this.y = 0;
		this.x = 0;
		this.xoff = 0;
		this.yoff = 0;
		this.h_xoff = 0;
		this.h_yoff = 0;
		this.moved = false;
		this.highlighted = false;
		this.grp_size = grp_size;
	}

	public boolean highlight(boolean on) {
		boolean previous_state = highlighted;
		this.highlighted = on;
		return previous_state;
	}

	/**
	 * The grp_size argument sets the frame, not the field; counts of 30 and more show the strip's
	 * last frame, 29, and zero or less draws nothing.
	 */
	public void draw(Canvas canvas, Rect rect, int grp_size) {
		if (grp_size>0) {
			if (grp_size>=this.bmp_stone_counter_nb)
				grp_size = this.bmp_stone_counter_nb - 1;
			Rect frame = new Rect(this.width*(grp_size),0, this.width*(grp_size+1),this.height);
			canvas.drawBitmap(this.btmp, frame, rect, null);
		}
	}

	// Dessin fantôme (semi-transparent)
	public void draw_ghost(Canvas canvas, Rect rect, int grp_size) {
		if (grp_size>0) {
			if (grp_size >= this.bmp_stone_counter_nb)
				grp_size = this.bmp_stone_counter_nb - 1;
			Rect frame = new Rect(this.width * (grp_size), 0, this.width * (grp_size + 1), this.height);
			Paint alphaPaint = new Paint();
			alphaPaint.setAlpha(70);
			canvas.drawBitmap(this.btmp, frame, rect, alphaPaint);
		}
	}

	public void setBitmapOffset(int x, int y, int h_x, int h_y) {
		this.xoff = x;
		this.yoff = y;
		this.h_xoff = h_x;
		this.h_yoff = h_y;
	}

	// Pour avoir l'information s'il s'agit d'un coup qui vient de se faire
	public boolean hasMoved() {
		return this.moved;
	}

	public void setMoved(boolean moved) {
		this.moved = moved;
	}

	/**
	 * Shallow copy: the clone shares the same Bitmap.
	 */
	public Object clone() {
		Object o = null;

		try {
			o = super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace(System.err);
		}

		return o;
	}
}
