package app.state;

/**
 * State 8: a slot a game may fill; it updates and paints nothing.
 */
public class StateSlot8 extends GameState {
}
