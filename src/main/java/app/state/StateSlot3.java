package app.state;

/**
 * State 3: a slot a game may fill; it updates and paints nothing.
 */
public class StateSlot3 extends GameState {
}
