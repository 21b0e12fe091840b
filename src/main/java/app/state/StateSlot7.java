package app.state;

/**
 * State 7: a slot a game may fill; it updates and paints nothing.
 */
public class StateSlot7 extends GameState {
}
