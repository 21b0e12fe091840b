package app.actor;

import java.util.ArrayList;
import java.util.List;

import app.engine.Engine;
import app.engine2.Graphics;
import app.scene.ActorRegistry;
import app.script.ActorAction;

/**
 * An actor of a scene. attributes holds its properties (10 is its type, 31 its time grid);
 * x, y and facing place it in the scene. A started move steps it each frame until its steps end.
 */
public class Actor {
	public short[] attributes = new short[64];
	public short id;
	public byte type;
	public short x, y;
	public byte facing;
	public float moveRate;
	public byte moveFlag, moveMode;
	public short moveDelay, moveSteps;
	public boolean moveForce;
	private int flags;
	private short[] body;
	private State state = new State();
	private Group group;
	private List<ActorAction> actions = new ArrayList<ActorAction>();

	public Actor(short type, short id) {
		this.type = (byte) type;
		this.id = id;
		attributes[10] = type;
	}

	/**
	 * Places the actor from its zone values: x, y, facing, then the body's width and height.
	 */
	public void place(short[] values) {
		if (values.length > 1) {
			setPosition(values[0], values[1]);
		}
		if (values.length > 2) {
			facing = (byte) values[2];
		}
		if (values.length > 4) {
			body = new short[] { values[3], values[4] };
		}
	}

	public void setPosition(short x, short y) {
		this.x = x;
		this.y = y;
	}

	public short[] getBody() {
		return body;
	}

	public State getState() {
		return state;
	}

	public boolean checkFlag(int flag) {
		return (flags & flag) != 0;
	}

	public void setFlag(int flag) {
		flags |= flag;
	}

	public void addAction(ActorAction action) {
		actions.add(action);
	}

	public double getVSpeed() {
		return moveSteps > 0 ? moveRate : 0;
	}

	/**
	 * Starts a move in the facing direction: for delay frames (its time grid) the actor steps
	 * rate pixels a frame. A set flag lets it leave the map; a forced move is never blocked.
	 */
	public void startMove(float rate, byte flag, byte mode, short delay, boolean force) {
		moveRate = rate;
		moveFlag = flag;
		moveMode = mode;
		moveDelay = delay;
		moveSteps = delay;
		moveForce = force;
	}

	/**
	 * Runs the actions added since the last update (flag 8192 marks that there are some), once:
	 * an action with a launcher is launched by it.
	 */
	public void update() {
		if (checkFlag(8192)) {
			flags &= ~8192;
			List<ActorAction> pending = new ArrayList<ActorAction>(actions);
			actions.clear();
			for (ActorAction action : pending) {
				if (action.launcher != null) {
					action.launcher.launch(this, action);
				} else {
					action.execute(this);
				}
			}
		}
	}

	/**
	 * Counts a started move on by a frame: true when the actor steps this frame.
	 */
	public boolean updateMove() {
		if (moveSteps <= 0) {
			return false;
		}
		--moveSteps;
		return true;
	}

	/** The step of a move in x: facing 2 is left, 3 right. */
	public int getStepX() {
		return facing == 2 ? -Math.round(moveRate) : facing == 3 ? Math.round(moveRate) : 0;
	}

	/** The step of a move in y: facing 0 is up, 1 down. */
	public int getStepY() {
		return facing == 0 ? -Math.round(moveRate) : facing == 1 ? Math.round(moveRate) : 0;
	}

	public void draw(Graphics g, int offsetX, int offsetY) {
		if (body != null) {
			g.fillRect(x - offsetX, y - offsetY, body[0], body[1]);
		}
	}

	/**
	 * The actors of the current scene act together; an actor outside it is a group of its own.
	 */
	public Group getGroup() {
		if (group == null) {
			group = new Group();
			group.getMembers().add(this);
		}
		ActorRegistry scene = Engine.getInstance().getSceneAddin().getCurrentScene();
		if (scene != null && scene.getActors().contains(this)) {
			Group all = new Group();
			all.members = scene.getActors();
			return all;
		}
		return group;
	}

	/**
	 * The actor linked to this one under a type id: the member of its group of that type.
	 */
	public Actor getLinked(short typeId) {
		if (typeId == -1) {
			return null;
		}
		for (Actor a : getGroup().getMembers()) {
			if (a != this && a.attributes[10] == typeId) {
				return a;
			}
		}
		return null;
	}

	/**
	 * The actor of the current scene that node stands for; the node itself when the scene holds
	 * no actor of its id.
	 */
	public Actor resolve(Actor node) {
		Actor a = Engine.getInstance().getSceneAddin().getActor(node.id);
		return a != null ? a : node;
	}

	/**
	 * The actors of the current scene whose type id (attribute 10) is type.
	 */
	public List<Actor> getActorsOfType(byte type) {
		List<Actor> list = new ArrayList<Actor>();
		ActorRegistry scene = Engine.getInstance().getSceneAddin().getCurrentScene();
		if (scene != null) {
			for (Actor a : scene.getActors()) {
				if (a.attributes[10] == type) {
					list.add(a);
				}
			}
		}
		return list;
	}

	public void dispose() {
		actions.clear();
		group = null;
	}

	/** The actor's current state; a timed state lasts duration frames. */
	public static class State {
		public short id;
		public short duration;

		public short getDuration() {
			return duration;
		}
	}

	/** Actors that act together: rules find linked actors among the members. */
	public static class Group {
		private List<Actor> members = new ArrayList<Actor>();

		public List<Actor> getMembers() {
			return members;
		}
	}
}
