package app.actor;

import java.util.ArrayList;
import java.util.List;

/**
 * A role of the party; the player is one. Roles outlive the scene they stand in.
 */
public class Role extends Actor {
	private List<Object> bindingObjects = new ArrayList<Object>();
	public short frame;

	public Role(short type, short id) {
		super(type, id);
	}

	/**
	 * Turns the role; force turns it even while it moves.
	 */
	public void setDirection(byte facing, boolean force) {
		if (force || moveSteps <= 0) {
			this.facing = facing;
		}
	}

	public void stop() {
		moveSteps = 0;
	}

	public void resetAnimation() {
		frame = 0;
	}

	public void bind(Object object) {
		bindingObjects.add(object);
	}

	public void clearBindingObjects() {
		bindingObjects.clear();
	}

	/**
	 * Takes the role into a newly loaded scene: it starts standing, with its first frame.
	 */
	public void reload() {
		stop();
		resetAnimation();
	}
}
