package app.state;

/**
 * State 5: a slot a game may fill; it updates and paints nothing.
 */
public class StateSlot5 extends GameState {
}
