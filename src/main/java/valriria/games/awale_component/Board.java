package valriria.games.awale_component;

/**
 * Awale
 *
 */

public class Board implements Cloneable {

}
