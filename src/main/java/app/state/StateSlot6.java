package app.state;

/**
 * State 6: a slot a game may fill; it updates and paints nothing.
 */
public class StateSlot6 extends GameState {
}
