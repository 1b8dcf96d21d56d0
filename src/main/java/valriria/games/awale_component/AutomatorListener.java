/*
 * Receives board touches when a script, not the player, handles them.
 */
package valriria.games.awale_component;

public interface AutomatorListener {
	public void onClickPerformed();
}
