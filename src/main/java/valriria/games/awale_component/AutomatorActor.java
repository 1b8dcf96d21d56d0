/*
 * Board operations a tutorial script can drive: overlays, stone counts, scripted moves.
 */
package valriria.games.awale_component;

public interface AutomatorActor {
	void showGizmo(String indicesBitmask);

	void removeGizmo();

	void setPosition(String filePosition);

	void playIt(int square, int side);
}
