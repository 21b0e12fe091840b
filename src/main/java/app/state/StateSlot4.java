package app.state;

/**
 * State 4: a slot a game may fill; it updates and paints nothing.
 */
public class StateSlot4 extends GameState {
}
