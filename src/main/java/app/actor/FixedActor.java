package app.actor;

/**
 * An actor that never moves (a sign, a door): MoveController leaves it alone.
 */
public class FixedActor extends Actor {

	public FixedActor(short type, short id) {
		super(type, id);
	}
}
