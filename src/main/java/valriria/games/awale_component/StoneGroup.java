/*
 * Holds the stone count of one pit and draws it from a bitmap strip of eight equal frames, using
 * frame count minus one capped at the last. One to eight stones each get their own frame, and more
 * stones look like eight. A second, ghost count, set by the move code on the pit being sown from,
 * is drawn the same way at alpha 70 beneath the real one. setGrpSize returns the old count, so a
 * caller can empty a pit and take its stones in one call. clone relies on Object.clone, a shallow
 * copy that shares the bitmap.
 */
package valriria.games.awale_component;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Groupe de cauris d'une case, dessiné à partir d'un bitmap
 *
 */

public class StoneGroup extends Piece implements Cloneable {
	protected boolean moved = false;
	public boolean highlighted = false;
	Bitmap btmp;
	int height;
	int width;
	int y;
	int x;
	int grp_size;
	/**
	 * Stays 0 unless set, and is drawn only while it is positive.
	 */
	int ghost_grp_size = 0;
	private int xoff;
	private int yoff;
	private int h_xoff;
	private int h_yoff;

	public enum RoleSide {
		 First,
		 Second
	}

	public StoneGroup(Bitmap btmp, int grp_size) {
		super();
		this.btmp = btmp;
		this.height = btmp.getHeight();
		// The strip is split into eight frames, so an 800-pixel bitmap gives 100-pixel frames.
		this.width = this.btmp.getWidth()/8;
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

	public void setGhostGrpSize(int size) {
		this.ghost_grp_size = size;
	}

	public boolean highlight(boolean on) {
		boolean previous_state = highlighted;
		this.highlighted = on;
		return previous_state;
	}

	public void draw(Canvas canvas, Rect rect) {
		if (grp_size>0) {
			// With 100-pixel frames, 3 stones give pos 2 and frame (200,0,300,height), while 12
			// stones give frame 7. A count of zero or less draws nothing.
			int pos = grp_size-1;
			if (pos>7)
				pos = 7;
			Rect frame = new Rect(this.width*pos,0, this.width*(pos+1),this.height);
			canvas.drawBitmap(this.btmp, frame, rect, null);
		}
	}

	// Dessin fantôme (semi-transparent)
	public void draw_ghost(Canvas canvas, Rect rect) {
		if (ghost_grp_size>0){
			int pos = ghost_grp_size-1;
			if (pos>7)
				pos = 7;
			Rect frame = new Rect(this.width*(pos),0, this.width*(pos+1),this.height);
			Paint alphaPaint = new Paint();
			alphaPaint.setAlpha(70);
			canvas.drawBitmap(this.btmp, frame, rect, alphaPaint);
		}
	}

	// Pour remplir la case
	public int setGrpSize(int size) {
		int previous_grp_size = grp_size;
		this.grp_size = size;
		return previous_grp_size;
	}

	// pour lire le grp_size
	public int getGrpSize() {
		return this.grp_size;
	}

	// pour lire le ghost grp_size
	public int getGhostGrpSize() {
		return this.ghost_grp_size;
	}

	// pour incrémenter le grp_size
	public int incGrpSize() {
		this.grp_size+=1;
		return this.grp_size;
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
