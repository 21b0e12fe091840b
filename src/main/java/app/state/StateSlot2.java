package app.state;

/**
 * State 2: a slot a game may fill; it updates and paints nothing.
 */
public class StateSlot2 extends GameState {
}
