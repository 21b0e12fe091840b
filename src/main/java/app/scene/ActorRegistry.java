package app.scene;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;

import app.actor.Actor;
import app.actor.ActorSlot;
import app.actor.Role;
import app.engine.Engine;
import app.engine.GameEngine;
import app.engine2.Graphics;
import app.engine2.ResourceUtil;
import app.load.GameLoadHandler;
import app.script.ActionGroup;
import app.script.ScriptContext;
import app.view.Viewport;
import script.rules.RuleSet;

/**
 * A scene: its actors (made from its zone of the scene file), map, camera and start points. The
 * party (slots, roles, the player) and the start point read from a save are shared by all scenes.
 * A zone entry of type START_TYPE is a start point (x, y, facing), every other one an actor.
 */
public class ActorRegistry {
	public static final byte START_TYPE = -1;
	/** The start point that stands for the position read from a save. */
	public static final int SAVED_START = -1;
	private static final int NO_START = Integer.MIN_VALUE;

	private static Role player;
	private static List<Role> roles = new ArrayList<Role>();
	private static ActorSlot[] slots;
	private static short[] savedStart;

	protected SceneManager manager;
	protected SceneHolder holder;
	private int sceneId = -1;
	private Viewport camera = new Viewport(this);
	private MapArea map = new MapArea();
	private List<Actor> sceneActors = new CopyOnWriteArrayList<Actor>();
	private List<Actor> actors = new CopyOnWriteArrayList<Actor>();
	private List<short[]> startPoints = new ArrayList<short[]>();
	private MoveController moveController = new MoveController();
	private int startPoint = NO_START;
	private int effectKind, effectElapsed;
	private short effectSpeed, effectDuration;
	private byte effectStep;
	private boolean paused, dirty;
	private RuleSet rules;

	public ActorRegistry(SceneManager manager, SceneHolder holder) {
		this.manager = manager;
		this.holder = holder;
	}

	/**
	 * The player; before any scene made one, the role of the first slot becomes the player.
	 */
	public static Role getPlayer() {
		if (player == null && Engine.getInstance() != null) {
			player = getHero(Engine.getInstance().getSceneAddin(), 0);
		}
		return player;
	}

	/** The role of slot heroId; an empty slot gets a new role of type 0. */
	private static Role getHero(SceneManager manager, int heroId) {
		ActorSlot slot = slots != null && heroId < slots.length ? slots[heroId] : new ActorSlot();
		if (slot.role == null) {
			slot.role = (Role) manager.createActor((short) 0, (short) heroId);
			roles.add(slot.role);
		}
		return slot.role;
	}

	public static List<Role> getRoles() {
		return roles;
	}

	/** Sizes the party for a new start of the engine; no role is in it yet. */
	public static void initSlots(ActorSlot[] actorSlots) {
		player = null;
		roles.clear();
		slots = actorSlots;
		for (int i = 0; i < slots.length; i++) {
			slots[i] = new ActorSlot();
		}
	}

	public static int getSavedStartPoint() {
		return SAVED_START;
	}

	public static void setSavedStart(short x, short y, byte facing) {
		savedStart = new short[] { x, y, facing };
	}

	/** Forgets the party, for a new game. */
	public static void clearParty() {
		if (slots != null) {
			initSlots(slots);
		}
		player = null;
		roles.clear();
	}

	/**
	 * Reads the scene's zone: its actors (those SceneManager allows) and start points, and its map
	 * size from its config (the virtual screen size when it has none). Reports progress from
	 * from up to to, before each entry, to the handler; false when the scene has no whole zone.
	 */
	public boolean load(int id, GameLoadHandler handler, float from, float to) {
		try {
			short[] ids = manager.getZoneIds(id);
			byte[] types = manager.getZoneTypes(id);
			short[][] values = manager.getZoneDefs(id);
			sceneId = id;
			GameEngine engine = Engine.getInstance();
			Properties config = manager.loadSceneCustomConfigProperties(id);
			map.width = Integer.parseInt(config.getProperty("width", "" + engine.getVirtualWidth()).trim());
			map.height = Integer.parseInt(config.getProperty("height", "" + engine.getVirtualHeight()).trim());
			for (int i = 0; i < ids.length; i++) {
				if (handler != null) {
					handler.onProgress(from + (to - from) * i / ids.length);
				}
				if (types[i] == START_TYPE) {
					startPoints.add(values[i]);
				} else if (manager.isActorAllowed(ids[i])) {
					Actor actor = manager.createActor(types[i], ids[i]);
					actor.place(values[i]);
					sceneActors.add(actor);
					actors.add(actor);
				}
			}
			if (player == null) {
				setCurHero(0);
			}
			loadScripts(id);
			return true;
		} catch (RuntimeException e) {
			// A zone the scene file did not hold whole (or at all).
			e.printStackTrace();
			dispose();
			return false;
		}
	}

	/**
	 * The scene's rule set and action groups (a context each), from the files named by its id; a
	 * scene without such a file has none.
	 */
	private void loadScripts(int id) {
		rules = manager.getScriptData().loadRules((short) id);
		String file = ResourceUtil.appendLongTag(new StringBuilder(), id).toString();
		List<ScriptContext> contexts = manager.getScriptRuntime().getContexts();
		contexts.clear();
		try {
			for (ActionGroup group : ResourceUtil.openAssetStream(file) != null ? manager.getScriptRunner().loadGroups(file) : new ActionGroup[0]) {
				ScriptContext context = new ScriptContext() {
					public ActorRegistry getScene() {
						return ActorRegistry.this;
					}
				};
				context.setGroup(group);
				contexts.add(context);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public int getSceneId() {
		return sceneId;
	}

	public void setStartPoint(int point) {
		startPoint = point;
	}

	public void setPlayer(Role role) {
		actors.remove(player);
		player = role;
	}

	/**
	 * The role of slot heroId becomes the player, where the player stood.
	 */
	public void setCurHero(int heroId) {
		Role role = getHero(manager, heroId);
		if (player != null && role != player) {
			role.setPosition(player.x, player.y);
			role.facing = player.facing;
		}
		setPlayer(role);
		if (sceneId >= 0 && !actors.contains(player)) {
			actors.add(player);
		}
	}

	/**
	 * Puts the player in the scene, at the start point when one was set: SAVED_START is the
	 * position read from a save, any other the scene's start point of that index.
	 */
	public void start() {
		short[] p = startPoint == SAVED_START ? savedStart
				: startPoint >= 0 && startPoint < startPoints.size() ? startPoints.get(startPoint) : null;
		if (p != null) {
			player.place(p);
		}
		if (!actors.contains(player)) {
			actors.add(player);
		}
		manager.applyMusicAndSound();
	}

	public Viewport getCamera() {
		return camera;
	}

	public MapArea getMap() {
		return map;
	}

	public MoveController getMoveController() {
		return moveController;
	}

	/** The script contexts of the scene's action groups. */
	public List<ScriptContext> getContexts() {
		return manager.getScriptRuntime().getContexts();
	}

	public List<Actor> getActors() {
		return actors;
	}

	public List<Actor> getSceneActors() {
		return sceneActors;
	}

	public Actor getActorById(int id) {
		if (player != null && player.id == id && actors.contains(player)) {
			return player;
		}
		return getSceneActor(id);
	}

	public Actor getActor(int id) {
		return getActorById(id);
	}

	public Actor getSceneActor(int id) {
		for (Actor a : sceneActors) {
			if (a.id == id) {
				return a;
			}
		}
		return null;
	}

	public int getActorCount(int type) {
		int count = 0;
		for (Actor a : actors) {
			if (a.attributes[10] == type) {
				++count;
			}
		}
		return count;
	}

	/**
	 * Updates the actors and steps their moves where the move controller lets them; runs the
	 * scene's own effect and follows the player. Tick, draw and dispose hold the scene's lock, so
	 * that a loader thread does not dispose the scene while the frame ticks or draws it.
	 */
	public synchronized void tick() {
		for (Actor a : actors) {
			a.update();
			if (rules != null) {
				rules.resetRules(a);
				rules.run(a, false);
			}
			if (a.updateMove()) {
				int x = a.x + a.getStepX(), y = a.y + a.getStepY();
				if (moveController.check(camera, x, y, a.moveFlag != 0, a.moveForce) == 0) {
					a.setPosition((short) x, (short) y);
				} else {
					a.moveSteps = 0;
				}
			}
		}
		if (!isEffectDone()) {
			effectElapsed += effectStep;
		}
		camera.refresh();
		dirty = true;
	}

	/** Returns true while the scene's effect runs. */
	public boolean update() {
		return !isEffectDone();
	}

	/**
	 * Draws the actors in view; effect 1 shakes them by its speed.
	 */
	public synchronized void draw(Graphics g) {
		int shake = !isEffectDone() && effectKind == 1 ? ((effectElapsed & 1) == 0 ? effectSpeed : -effectSpeed) : 0;
		for (Actor a : actors) {
			a.draw(g, camera.x + shake, camera.y);
		}
	}

	public void startEffect(int kind, short speed, short duration, byte step) {
		effectKind = kind;
		effectSpeed = speed;
		effectDuration = duration;
		effectStep = step;
		effectElapsed = 0;
	}

	public boolean isEffectDone() {
		return effectKind == 0 || effectElapsed >= effectDuration;
	}

	public boolean isPaused() {
		return paused;
	}

	public void setPaused(boolean paused) {
		this.paused = paused;
	}

	public void setDirty(boolean dirty) {
		this.dirty = dirty;
	}

	public synchronized void dispose() {
		for (Actor a : sceneActors) {
			a.dispose();
		}
		sceneActors.clear();
		actors.clear();
		startPoints.clear();
	}

	/** The size of the scene's map in pixels. */
	public static class MapArea {
		int width, height;

		public int getWidth() {
			return width;
		}

		public int getHeight() {
			return height;
		}
	}
}
