/*
 * Runs the game: it builds the add-ins through a factory, keeps a fixed array of game states
 * addressed by index, and forwards platform services such as payments, ads, networking and dialogs
 * to the Application. Input arrives in device pixels, is scaled to the virtual resolution and is
 * sent to the UI manager. The game form's paint event drives gamePaint, which updates and paints
 * the current state. renderFrame renders the UI, runs timers and paces frames. Scene loads run on
 * new threads and report their outcome by posting runnables back to the Application. initialize
 * must run before most other methods, because it fills the add-in fields and the states that they
 * use.
 */
package app.engine;

import app.actor.Actor;
import app.actor.Role;
import app.addin.AddinFactory;
import app.addin.ManagedComponent;
import app.backend.DefaultBackend;
import app.callback.ProgressSink;
import app.callback.UserData;
import app.charge.ChargeCallback;
import app.commands.CommandSet;
import app.core.EngineSettings;
import app.core.Input;
import app.debug.DebugConfig;
import app.defaults.DefaultAddinFactory;
import app.defaults.DefaultFunctions;
import app.defaults.DefaultLibraryFactory;
import app.defaults.SceneLoaders;
import app.engine2.Font;
import app.engine2.Graphics;
import app.engine2.InputCallback;
import app.engine2.RecordStore;
import app.engine2.ResourceUtil;
import app.engine2.SensorCallback;
import app.guide.GuideAddin;
import app.js.JsCallbackFactory;
import app.js.JsRuntime;
import app.jsbridge.JsChargeCallback;
import app.jsbridge.JsGameLoadHandler;
import app.jsbridge.JsResourceUpdateCallback;
import com.badlogic.gdx.utils.Disposable;
import app.load.GameLoadHandler;
import app.net.NetRequest;
import app.record.ManagedRecord;
import app.render.Clock;

import com.gamehost.runtime.platform.Application;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import game.item.Readable;
import game.item.GameData;
import game.item.SystemVariableData;

import app.timer.TimerAddin;
import app.tips.TipsManager;

import ui.control.AnimationFactory;
import ui.control.BaseEvent;
import ui.control.DrawContext;
import ui.control.DrawHandler;
import ui.control.EventHandler;
import ui.control.MouseHandler;
import ui.control.MouseState;
import ui.control.StateEvent;
import ui.control.StateHandler;
import ui.control.Widget;

import app.state.GameRunState;
import app.state.GameState;
import app.state.GameWaitState;
import app.state.InteractiveDialogState;
import app.state.NoInteractiveDialogState;
import app.state.ShoppingState;
import app.state.StateSlot2;
import app.state.StateSlot3;
import app.state.StateSlot4;
import app.state.StateSlot5;
import app.state.StateSlot6;
import app.state.StateSlot7;
import app.state.StateSlot8;

import app.script.ScriptRunner;
import app.script.WaitRequestListener;
import app.scene.ActorRegistry;
import app.scene.SaveManager;
import app.scene.SceneManager;
import app.text.TextAddin;
import app.ui.Form;
import app.ui.ImageBox;
import app.ui.Label;
import app.ui.ProgressBar;
import app.ui.TextArea;
import app.ui.UiManager;
import app.uiupdate.DigitalTextUpdater;
import app.uiupdate.ProgressBarUpdater;
import app.uiupdate.TextUpdater;
import app.uiupdate.UiUpdateNotifier;
import app.update.PatchDownloader;
import script.rules.ScriptLibrary;

public class GameEngine implements Disposable {

	/**
	 * Ratio of virtual to device size, multiplied into every incoming pointer coordinate; a
	 * virtual width of 480 on a 960-pixel device gives 0.5.
	 */
	private float scaleX, scaleY;
	/**
	 * Posted to the application once a new game's scene has started; it reports load kind 0,
	 * continueLoadRunnable reports 1 and switchLoadRunnable reports 2, each with the current
	 * player.
	 */
	private Runnable loadCompleteRunnable = new Runnable() {
		public void run() {
			if (gameLoadAddin != null) {
				gameLoadAddin.onLoadFinished(0, ActorRegistry.getPlayer());
			}
		}
	};
	private Runnable continueLoadRunnable = new Runnable() {
		public void run() {
			if (gameLoadAddin != null) {
				gameLoadAddin.onLoadFinished(1, ActorRegistry.getPlayer());
			}
		}
	};
	private Runnable switchLoadRunnable = new Runnable() {
		public void run() {
			if (gameLoadAddin != null) {
				gameLoadAddin.onLoadFinished(2, ActorRegistry.getPlayer());
			}
		}
	};
	/**
	 * Posted whenever a load fails; it tells the handler and exits the app, but it does both only
	 * when a load handler has been set.
	 */
	private Runnable failRunnable = new Runnable() {
		public void run() {
			if (gameLoadAddin != null) {
				gameLoadAddin.onLoadFailed();
				exitApp();
			}
		}
	};
	private Application application;
	private Form gameForm;
	public boolean loaded = false;

	/**
	 * setGameMouseEventControl shares this listener for down, up and drag events; it copies
	 * position and mouse type into inputAddin.
	 */
	private MouseHandler mouseListener = new MouseHandler() {
		@Override
		public void handle(Object component, MouseState state) {
			inputAddin.setPositionAndType(state.getX(), state.getY(), state.getMouseType());
		}
	};
	/**
	 * Puts both rotation fields back to -1, the value that setRotation also keeps for no rotation.
	 */
	private EventHandler resetOrientationListener = new EventHandler() {
		@Override
		public void handle(Object component, BaseEvent event) {
			rotationDegrees = -1;
			rotationRadians = -1.0D;
		}
	};
	private DrawHandler paintListener = new DrawHandler() {
		@Override
		public void handle(Object component, DrawContext ctx) {
			gamePaint(component, ctx);
		}
	};
	/**
	 * setGameForm attaches this so that disposing the game form tears the scene down through
	 * gameDispose.
	 */
	private StateHandler disposeListener = new StateHandler() {
		@Override
		public void handle(Object component, StateEvent event) {
			gameDispose();
		}
	};
	/**
	 * Grows by one for each renderFrame call rather than by clock time; RuntimeSaver reads and
	 * writes it.
	 */
	private long runtimeMillis = 0L;
	/**
	 * Indices into states; by the class order in initStates, 0 is GameRunState and 1 is
	 * GameWaitState.
	 */
	private int previousState, nextState, currentState;
	/**
	 * The state that was active when pauseIfRunning moved the game to state 1, kept here for other
	 * code to return to.
	 */
	public int pendingState;
	/**
	 * While true, gamePaint skips the current state's update but still paints it.
	 */
	private boolean paused;
	private boolean renderFlag;
	private int deviceWidth, deviceHeight, virtualWidth, virtualHeight;
	public int frameCount = 0;
	private int touchX, touchY;
	/**
	 * Record ids passed to SaveManager: superRecordId for super system variables,
	 * gameArchiveRecordId for game archives. Both start at 0.
	 */
	private short superRecordId = 0, gameArchiveRecordId = 0;
	private byte gameLoadType;
	/**
	 * -1 in both rotation fields means no rotation has been set.
	 */
	private short rotationDegrees = -1;
	private double rotationRadians = -1.0D;
	private RuntimeSaver runtimeSaver;
	private String[] stringIds;
	private GameState[] states;
	private ManagedComponent[] addins;
	/**
	 * Records registered through addSaveable; all of them reload when the game archive record id
	 * changes.
	 */
	private List<ManagedRecord> saveables = new ArrayList<ManagedRecord>();
	private UiManager uiAddin;
	private TimerAddin timerAddin;
	private GameData gameDataAddin;
	private Clock clock;
	private TextAddin textAddin;
	private ScriptRunner scriptAddin;
	private SceneManager sceneAddin;
	private PatchDownloader netAddin;
	private UiUpdateNotifier updateUIAddin;
	protected JsCallbackFactory callbackAddin;
	private GuideAddin guideAddin;
	private JsRuntime sceneRoot;
	private GameLoadHandler gameLoadAddin;
	private ChargeCallback chargeCallback;
	private MouseState inputAddin = new MouseState();
	/**
	 * Wall-clock time at which the previous frame ended. It starts at 0, so the first frame never
	 * sleeps.
	 */
	private long lastFrameTime;
	/**
	 * Target milliseconds per frame, set by setFps; 60 fps gives 1000 / 60 = 16 through integer
	 * division.
	 */
	private int frameIntervalMs;

	/**
	 * Sets the frame interval and the input and backend settings before anything else, so pacing
	 * works as soon as frames arrive.
	 */
	public GameEngine() {
		setFps(60);
		Input.init();
		EngineSettings.setBackend(new DefaultBackend());
		System.out.println("QuickDevelop2D Engine, " + getVersion());
	}
	
	/**
	 * Moves to wait state 1 unless the game is already there, remembering the state it left; a
	 * second call while waiting leaves pendingState unchanged.
	 */
	private void pauseIfRunning() {
		int state = currentState;
		if (state != 1) {
			pendingState = state;
			changeState(1);
		}
	}

	/**
	 * Hands the new scene to every state; states must already be built, and createScene is the
	 * only caller.
	 */
	private void broadcastScene(ActorRegistry scene) {
		for (int i = 0; i < states.length; i++) {
			states[i].onSceneLoaded(scene);
		}
	}

	/**
	 * Builds one instance of each class by reflection; the array order fixes the indices used
	 * elsewhere (0 run, 1 wait, 9 and 10 dialogs, 11 shopping). A failing constructor is printed,
	 * stops the loop and leaves the later slots null.
	 */
	private void initStates() {
		try {
			Class[] statesClass = { GameRunState.class, GameWaitState.class,
					StateSlot2.class, StateSlot3.class,
					StateSlot4.class,
					StateSlot5.class,
					StateSlot6.class,
					StateSlot7.class,
					StateSlot8.class,
					NoInteractiveDialogState.class,
					InteractiveDialogState.class,
					ShoppingState.class };

			states = new GameState[statesClass.length];
			for (int i = 0; i < states.length; i++) {
				states[i] = ((GameState) statesClass[i].newInstance());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Resets the variables held by the GameData add-in in slot 4, choosing by scope; variables of
	 * any other scope keep their values.
	 */
	private void resetSceneEntities(boolean resetNonPersistent) {
		for (Readable item : ((GameData) addins[4]).getVariableDatas()) {
			SystemVariableData d = (SystemVariableData) item;
			// Scopes 1 and 4 are only reset on request, scopes 2 and 5 always.
			switch (d.getScope()) {
			case 1:
			case 4:
				if (resetNonPersistent) {
					d.reset();
				}
				break;
			case 2:
			case 5:
				d.reset();
				break;
			}
		}
	}
	
	/**
	 * Builds the scene through SceneManager. When a scene comes back, it sizes the camera to the
	 * virtual resolution, restarts the clock, resets variables, gives the scene to all states and
	 * enters run state 0. When no scene can be built it does none of this and returns null.
	 * progressFrom and progressTo are passed on for load progress.
	 */
	private ActorRegistry createScene(int sceneId, boolean resetNonPersistent, GameLoadHandler gameLoadAddin, float progressFrom, float progressTo) {
		ActorRegistry scene = sceneAddin.createScene(sceneId, gameLoadAddin, progressFrom, progressTo);
		if (scene != null) {
			scene.getCamera().setViewport(virtualWidth, virtualHeight, 0, 0);
			if (clock != null) {
				clock.reset();
			}
			resetSceneEntities(resetNonPersistent);
			broadcastScene(scene);
			changeState(0);
		}
		return scene;
	}
	
	/**
	 * Creates the scene, places the player at start point x, starts the scene, refreshes the
	 * camera and notifies the handler. By then createScene has already switched to the run state.
	 * Returns false only when no scene was built.
	 */
	private boolean startScene(int sceneId, int x, boolean resetNonPersistent, GameLoadHandler gameLoadAddin, float progressFrom, float progressTo) {
		ActorRegistry scene = createScene(sceneId, resetNonPersistent, gameLoadAddin, progressFrom, progressTo);
		if (scene != null) {
			scene.setStartPoint(x);
			scene.setPlayer(ActorRegistry.getPlayer());
			scene.start();
			scene.getCamera().refresh();
			if (gameLoadAddin != null) {
				gameLoadAddin.onSceneReady();
			}
			return true;
		} else {
			return false;
		}
	}

	/**
	 * The factory creates the array and configures it before any add-in is attached to the engine;
	 * null slots are skipped. The factory fixes the slot positions, and initialize reads them by
	 * index.
	 */
	private void initAddins(AddinFactory addinFactory) {
		addins = addinFactory.createAddins();
		addinFactory.setup(addins);

		for (int i = 0; i < addins.length; i++) {
			if (addins[i] != null) {
				addins[i].attach(this);
			}
		}
	}

	/**
	 * Drops pressed and released keys, queued tips and the script runtime before a load, so
	 * nothing from the previous scene carries over. It needs sceneAddin, so it only works after
	 * initialize.
	 */
	private void clearRuntimeState() {
		Input.clearPressed();
		Input.clearReleased();
		TipsManager.getInstance().clear();
		sceneAddin.getScriptRuntime().reset();
	}

	/**
	 * A script's wait request pauses play by moving the game into the wait state.
	 */
	private void setupScript(ScriptRunner scriptAddin) {
		scriptAddin.setFactory(new CommandSet());
		scriptAddin.setPredicate(new DefaultFunctions());
		scriptAddin.setResettable(new WaitRequestListener() {
			@Override
			public void onWaitRequested() {
				pauseIfRunning();
			}
		});
	}

	public void setApplication(Application application) {
		this.application = application;
	}

	/**
	 * Uses the virtual size stored by initialize, so before initialize both scales come out as 0.
	 */
	public void setScreenSize(int deviceWidth, int deviceHeight) {
		this.deviceWidth = deviceWidth;
		this.deviceHeight = deviceHeight;
		this.scaleX = (float) this.virtualWidth / deviceWidth;
		this.scaleY = (float) this.virtualHeight / deviceHeight;
	}

	/**
	 * The cast truncates, so 0.5 rad gives 28.65 and is stored as 28 degrees; -1 stays -1.
	 */
	public void setRotation(double radians) {
		this.rotationRadians = radians;
		// radians to degrees
		this.rotationDegrees = (radians == -1.0D ? (short) -1 : (short) (radians * 57.29577951308232D));
	}

	/**
	 * Calls onExit on the old state before onEnter on the new one, then records the new index.
	 * Moving to the same state still runs exit and then enter. Before initStates it does nothing,
	 * and an index outside the array throws.
	 */
	public void changeState(int gameState) {
		if (this.states != null) {
			this.previousState = this.currentState;
			this.states[this.previousState].onExit();
			this.nextState = gameState;
			this.states[this.nextState].onEnter();
			this.currentState = this.nextState;
		}
	}

	/**
	 * Runs on a background thread started by switchGameLoad or SceneLoadRunnable. It builds the
	 * scene without resetting scope 1 and 4 variables, reporting progress from 1 to 100. It then
	 * places and resets the player, starts the scene, reloads every role, and posts either the
	 * switch result or the failure back through the application.
	 */
	public void loadArchiveScene(int sceneId, short x, short y, byte facing) {
		paused = false;
		clearRuntimeState();

		// The player is taken before the scene is built and is positioned after the scene has been
		// set up.
		Role player = ActorRegistry.getPlayer();
		ActorRegistry scene = createScene(sceneId, false, gameLoadAddin, 1.0F, 100.0F);
		if (scene != null) {
			scene.setPlayer(ActorRegistry.getPlayer());

			player.setPosition(x, y);
			player.setDirection(facing, true);
			player.stop();

			player.resetAnimation();
			player.clearBindingObjects();
			scene.start();
			scene.getCamera().refresh();

			// Roles reload only after the scene has started.
			for (Role a : ActorRegistry.getRoles()) {
				a.reload();
			}
			inputAddin.setMouseType(-1);
			if (gameLoadAddin != null) {
				gameLoadAddin.onSceneReady();
			}
			application.postRunnable(switchLoadRunnable);
		} else {
			application.postRunnable(failRunnable);
		}
	}

	/**
	 * Ignored until a device size is known and the UI add-in exists, because the scale depends on
	 * the device size. The raw device position is kept for the next drag delta, and the scaled one
	 * is sent; a touch at (200,100) with scale 0.5 reaches the UI as (100,50).
	 */
	public void dispatchTouchDown(int touchX, int touchY, int virtualCursorId) {
		if ((this.deviceWidth == 0) || (this.deviceHeight == 0) || this.uiAddin == null) {
			return;
		}
		this.touchX = touchX;
		this.touchY = touchY;
		this.uiAddin.dispatchTouch(0, (int) (touchX * this.scaleX), (int) (touchY * this.scaleY), 0, 0, virtualCursorId);
	}

	/**
	 * The delta is taken in device pixels from the last down or drag and then scaled like the
	 * position; moving from x=200 to 260 at scale 0.5 sends x=130 and delta 30.
	 */
	public void dispatchTouchDrag(int touchX, int touchY, int virtualCursorId) {
		if ((this.deviceWidth == 0) || (this.deviceHeight == 0) || this.uiAddin == null) {
			return;
		}
		int deltaX = touchX - this.touchX;
		int deltaY = touchY - this.touchY;
		this.touchX = touchX;
		this.touchY = touchY;

		this.uiAddin.dispatchTouch(2, (int) (touchX * this.scaleX), (int) (touchY * this.scaleY),
				(int) (deltaX * this.scaleX), (int) (deltaY * this.scaleY), virtualCursorId);
	}

	/**
	 * The stored touch position is not updated here, so the next drag is measured from the last
	 * down or drag.
	 */
	public void dispatchTouchUp(int touchX, int touchY, int virtualCursorId) {
		if ((this.deviceWidth == 0) || (this.deviceHeight == 0) || this.uiAddin == null) {
			return;
		}

		this.uiAddin.dispatchTouch(1, (int) (touchX * this.scaleX), (int) (touchY * this.scaleY), 0, 0, virtualCursorId);
	}

	/**
	 * Renders the UI, runs timers, counts the frame and sleeps away the rest of the interval. With
	 * an interval of 16 and a previous frame that ended 10 ms ago, it sleeps 6 ms; after 20 ms it
	 * does not sleep. When enabled, the fps text is drawn at the horizontal centre of the top
	 * edge.
	 */
	public void renderFrame(Graphics graphics) {
		this.uiAddin.render(graphics, this.renderFlag);
		this.timerAddin.execute();
		this.runtimeMillis += 1;

		// Sleep off the rest of the frame interval.
		long elapsedMs = System.currentTimeMillis() - this.lastFrameTime;
		long sleepMs = this.frameIntervalMs - elapsedMs;
		if (sleepMs > 0L) {
			try {
				Thread.sleep(sleepMs);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		// The timestamp is taken after the sleep, so the next elapsed time covers only the next
		// frame's own work.
		this.lastFrameTime = System.currentTimeMillis();

		if (DebugConfig.showFps) {
			Font font = graphics.getFont();
			font.setSize(DebugConfig.fpsFontSize);
			font.setScale(1.0F, 1.0F);
			graphics.setFont(font);
			graphics.setColor(-65536);
			graphics.drawString("fps=" + this.application.getFps(), this.virtualWidth >> 1, 0, 17);
		}
	}

	public void exitApp() {
		this.application.exit();
	}

	public int getFps() {
		return this.application.getFps();
	}

	public void addGameLoadExtraEventHandler(String functionName) {
		if (this.gameLoadAddin != null) {
			this.gameLoadAddin.addExtraEventHandler(functionName);
		}
	}

	/**
	 * In these overloads, an Actor argument registers the handler by actor object and a short
	 * argument registers it by actor id. The bar's max and min are either fixed numbers or read
	 * from another actor's property and key. Each overload returns the handler it created.
	 */
	public ProgressBarUpdater addUpdateProgressBarHandler(ProgressBar progressBar, Actor trackedActor, byte property, int key, int max, int min) {
		ProgressBarUpdater handler = new ProgressBarUpdater(progressBar, max, min);
		this.updateUIAddin.addActorHandler(trackedActor, property, key, handler);
		return handler;
	}

	public ProgressBarUpdater addUpdateProgressBarHandler(ProgressBar progressBar, short actorId, byte property, int key, int max, int min) {
		ProgressBarUpdater handler = new ProgressBarUpdater(progressBar, max, min);
		this.updateUIAddin.addIdHandler(actorId, property, key, handler);
		return handler;
	}

	public ProgressBarUpdater addUpdateProgressBarHandler(ProgressBar progressBar, Actor trackedActor, byte property, int key,
			Actor maxActor, byte maxProperty, int maxKey) {
		ProgressBarUpdater handler = new ProgressBarUpdater(progressBar, maxActor, maxProperty, maxKey);
		this.updateUIAddin.addActorHandler(trackedActor, property, key, handler);
		return handler;
	}

	public ProgressBarUpdater addUpdateProgressBarHandler(ProgressBar progressBar, short actorId, byte property, int key,
			short maxActorId, byte maxProperty, int maxKey) {
		ProgressBarUpdater handler = new ProgressBarUpdater(progressBar, maxActorId, maxProperty, maxKey);
		this.updateUIAddin.addIdHandler(actorId, property, key, handler);
		return handler;
	}

	public ProgressBarUpdater addUpdateProgressBarHandler(ProgressBar progressBar, Actor trackedActor, byte property, int key,
			Actor maxActor, byte maxProperty, int maxKey, Actor minActor, byte minProperty, int minKey) {
		ProgressBarUpdater handler = new ProgressBarUpdater(progressBar, maxActor, maxProperty, maxKey, minActor,
				minProperty, minKey);
		this.updateUIAddin.addActorHandler(trackedActor, property, key, handler);
		return handler;
	}

	public ProgressBarUpdater addUpdateProgressBarHandler(ProgressBar progressBar, short actorId, byte property, int key,
			short maxActorId, byte maxProperty, int maxKey, short minActorId, byte minProperty, int minKey) {
		ProgressBarUpdater handler = new ProgressBarUpdater(progressBar, maxActorId, maxProperty, maxKey, minActorId,
				minProperty, minKey);
		this.updateUIAddin.addIdHandler(actorId, property, key, handler);
		return handler;
	}

	/**
	 * Registers a numeric text updater that shows the tracked property with the given number of
	 * decimals.
	 */
	public void addUpdateUIDigitalTextHandler(Widget widget, Actor trackedActor, byte property, int key, short decimals) {
		this.updateUIAddin.addActorHandler(trackedActor, property, key, new DigitalTextUpdater(widget, decimals));
	}

	public void addUpdateUIDigitalTextHandler(Widget widget, short actorId, byte property, int key, short decimals) {
		this.updateUIAddin.addIdHandler(actorId, property, key, new DigitalTextUpdater(widget, decimals));
	}

	public void addUpdateUITextHandler(Widget widget, Actor trackedActor, byte property, int key) {
		this.updateUIAddin.addActorHandler(trackedActor, property, key, new TextUpdater(widget));
	}

	public void addUpdateUITextHandler(Widget widget, short actorId, byte property, int key) {
		this.updateUIAddin.addIdHandler(actorId, property, key, new TextUpdater(widget));
	}

	public ManagedComponent getAddinAt(int index) {
		return this.addins[index];
	}

	public Form getGameForm() {
		return this.gameForm;
	}

	public void clearUpdateUIHandler(Widget widget) {
		this.updateUIAddin.clearHandlers(widget);
	}

	/**
	 * Loads from archive slot -1, the same default that saveGameArchive() uses.
	 */
	public void continueGameLoad() {
		continueGameLoad(-1);
	}

	/**
	 * The load runs on a new thread. It reads the archive under gameArchiveRecordId from the slot,
	 * moves the handler to stage 1, and restarts the saved scene at the saved start point without
	 * resetting scope 1 and 4 variables, reporting progress from 2 to 100. Success and failure are
	 * both posted back to the application.
	 */
	public void continueGameLoad(final int archiveSlot) {
		this.paused = false;
		clearRuntimeState();

		new Thread(new Runnable() {
			public void run() {
				SaveManager saveManager = sceneAddin.getSaveManager();
				if (sceneAddin.getSaveManager().load(gameArchiveRecordId, archiveSlot, "")) {
					if (gameLoadAddin != null) {
						gameLoadAddin.setStage(1);
					}
					if (startScene(saveManager.getSceneId(), ActorRegistry.getSavedStartPoint(), false, gameLoadAddin, 2.0F, 100.0F)) {
						application.postRunnable(continueLoadRunnable);
						return;
					}
				}
				application.postRunnable(failRunnable);
			}
		}).start();
	}

	public MouseState getInputAddin() {
		return this.inputAddin;
	}

	/**
	 * Removes both the record-store entry and the file named after the slot. It returns false if
	 * either step throws; when the record deletion throws, the file is left in place.
	 */
	public boolean deleteGameArchive(int gameArchiveSlot) {
		try {
			RecordStore.getInstance("").deleteRecord(gameArchiveSlot);
			ResourceUtil.deleteFile("record/" + gameArchiveSlot);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Deletes the super-variable slot in the same two steps as deleteGameArchive, with the same
	 * false result on any exception.
	 */
	public boolean deleteSuperSystemVariate(int superVariateSlot) {
		try {
			RecordStore.getInstance("").deleteRecord(superVariateSlot);
			ResourceUtil.deleteFile("record/" + superVariateSlot);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Saves the runtime counter before releasing anything, then disposes states, add-ins and
	 * handlers in that order. Each field is nulled, so a second call finds nothing left to do, and
	 * the engine cannot be used afterwards.
	 */
	@Override
	public void dispose() {
		if (this.runtimeSaver != null) {
			this.runtimeSaver.save();

			this.runtimeSaver.dispose();
			this.runtimeSaver = null;
		}
		this.stringIds = null;
		this.gameForm = null;
		this.clock = null;
		this.inputAddin = null;

		if (this.states != null) {
			for (int i = 0; i < this.states.length; i++) {
				if (this.states[i] != null) {
					this.states[i].dispose();
					this.states[i] = null;
				}
			}
			this.states = null;
		}

		if (this.addins != null) {
			for (int i = 0; i < this.addins.length; i++) {
				if (this.addins[i] != null) {
					this.addins[i].dispose();
					this.addins[i] = null;
				}
			}
			this.addins = null;
		}
		this.chargeCallback = null;

		if (gameLoadAddin != null) {
			gameLoadAddin.dispose();
			gameLoadAddin = null;
		}

		if (updateUIAddin != null) {
			updateUIAddin.dispose();
			updateUIAddin = null;
		}

		if (callbackAddin != null) {
			callbackAddin.dispose();
			callbackAddin = null;
		}

		if (this.saveables != null) {
			this.saveables.clear();
			this.saveables = null;
		}
	}

	/**
	 * Uses the shared callback from setJsChargeCallback, which stays null until that is called;
	 * the String overload instead builds a callback for one script function, for this purchase
	 * only.
	 */
	public void doCharge(String productId, String productName, String productDescription, int quantity, Object extra) {
		this.application.doCharge(productId, productName, productDescription, this.chargeCallback, quantity, extra, false);
	}

	public void doCharge(String productId, String productName, String productDescription, int quantity, Object extra, boolean flag) {
		this.application.doCharge(productId, productName, productDescription, this.chargeCallback, quantity, extra, flag);
	}

	public void doCharge(String productId, String productName, String productDescription, int quantity, Object extra, String callback) {
		ChargeCallback callbackHandler = this.callbackAddin.createChargeCallback(callback);
		this.application.doCharge(productId, productName, productDescription, callbackHandler, quantity, extra, false);
	}

	public short getRotationDegrees() {
		return this.rotationDegrees;
	}

	public boolean equalUUID(String paramString) {
		return paramString.startsWith(getPlayerUUID().split("")[0]);
	}

	public void exitGameMessageBox() {
		this.application.exitGameMessageBox();
	}

	public double getRotation() {
		return this.rotationRadians;
	}

	public JsRuntime getSceneRoot() {
		return this.sceneRoot;
	}

	/**
	 * Checks the data file first and falls back to the record store only when the file is missing.
	 */
	public boolean gameArchiveExist(int archiveSlot) {
		File file = ResourceUtil.resolveDataFile("record/" + archiveSlot);
		if ((file != null) && (file.exists())) {
			return true;
		}
		return RecordStore.getInstance("").hasRecord(archiveSlot);
	}

	/**
	 * Runs through disposeListener when the game form is disposed.
	 */
	public void gameDispose() {
		this.sceneAddin.disposeScene();
		this.updateUIAddin.clear();
	}

	/**
	 * Each frame polls input, ticks the clock, counts the frame and updates the current state
	 * unless paused. If an update changes the state, the loop updates each newly entered state in
	 * the same frame, even while paused, until the state stops changing, so the painted state is
	 * always the latest one.
	 */
	public void gamePaint(Object component, DrawContext ctx) {
		final Graphics graphics = ctx.getGraphics();
		Input.update();
		int i = this.currentState;

		GameState state = this.states[this.currentState];
		this.clock.tick();
		boolean needsFlush = this.clock.needsFlush();
		this.frameCount += 1;

		if (!this.paused) {
			state.update();
		}
		while (i != this.currentState) {
			i = this.currentState;
			state = this.states[this.currentState];
			state.update();
		}

		state.paint(graphics);
		// When the clock asks for a flush, the graphics batch is ended and restarted around
		// clock.end.
		if (needsFlush) {
			graphics.end();
			this.clock.end();
			graphics.begin();
		}
	}

	public void gamePause() {
		this.paused = true;
	}

	public void gameResume() {
		this.paused = false;
	}

	public Actor getActor(int actorId) {
		return this.sceneAddin.getActor(actorId);
	}

	@Deprecated
	public int getActorCount(int type) {
		return this.sceneAddin.getActorCount(type);
	}

	public String getAppPackageName() {
		return this.application.getAppPackageName();
	}

	public Application getApplication() {
		return this.application;
	}

	public String getCountry() {
		return this.application.getCountry();
	}

	@Deprecated
	public int getCurSceneId() {
		return this.sceneAddin.getCurSceneId();
	}

	public Object getCustomProperties(Object key, Object defaultValue) {
		return this.application.getCustomProperties(key, defaultValue);
	}

	public int getDeviceHeight() {
		return this.application.getDeviceHeight();
	}

	public int getDeviceWidth() {
		return this.application.getDeviceWidth();
	}

	public short getGameArchiveRecordID() {
		return this.gameArchiveRecordId;
	}

	public GameData getGameDataAddin() {
		return this.gameDataAddin;
	}

	public byte getGameLoadType() {
		return this.gameLoadType;
	}

	public GuideAddin getGuideAddin() {
		return this.guideAddin;
	}

	public void getJSONArray(String url, String callback) {
		ProgressSink progressSink = this.callbackAddin.createCallback(callback);
		this.netAddin.getJSONArray(url, progressSink);
	}

	public String getLanguage() {
		return this.application.getLanguage();
	}

	public PatchDownloader getNetAddin() {
		return this.netAddin;
	}

	public String getPlatform() {
		return this.application.getPlatform().toString();
	}

	public String getPlayerName() {
		return this.netAddin.getPlayerName();
	}

	public String getPlayerUUID() {
		return this.netAddin.getPlayerUUID();
	}

	public boolean getRemoteBoolean(String url, boolean defaultValue) {
		return this.application.getRemoteBoolean(url, defaultValue);
	}

	public double getRemoteDouble(String url, double defaultValue) {
		return this.application.getRemoteDouble(url, defaultValue);
	}

	public long getRemoteLong(String url, long defaultValue) {
		return this.application.getRemoteLong(url, defaultValue);
	}

	public String getRemoteString(String url, String defaultValue) {
		return this.application.getRemoteString(url, defaultValue);
	}

	public long getRuntime() {
		return this.runtimeMillis;
	}

	@Deprecated
	public Actor getSceneActor(int id) {
		return this.sceneAddin.getSceneActor(id);
	}

	public SceneManager getSceneAddin() {
		return this.sceneAddin;
	}

	public ScriptRunner getScriptAddin() {
		return this.scriptAddin;
	}

	public short getSuperSystemVariatesRecordID() {
		return this.superRecordId;
	}

	public String getText(int id) {
		return this.textAddin.getText(id);
	}

	public Object getThirdpartyData(Object key, Object defaultValue) {
		return this.application.getThirdpartyData(key, defaultValue);
	}

	public TimerAddin getTimerAddin() {
		return this.timerAddin;
	}

	public UiManager getUIAddin() {
		return this.uiAddin;
	}

	public int getVirtualHeight() {
		return this.virtualHeight;
	}

	public int getVirtualWidth() {
		return this.virtualWidth;
	}

	public GameState getStateAt(int stateIndex) {
		return this.states[stateIndex];
	}

	public Clock getSpriteBatch() {
		return this.clock;
	}

	public boolean incentivizedAdIsReady() {
		return this.application.incentivizedAdIsReady();
	}

	public Object invokeThirdpartyInterface(Object data, Object... args) {
		return this.application.invokeThirdpartyInterface(data, args);
	}

	public boolean isInStateGameRun() {
		return this.currentState == 0;
	}

	public boolean isNetworkAvailable() {
		return this.application.isNetworkAvailable();
	}

	public JsCallbackFactory getCallbackAddin() {
		return this.callbackAddin;
	}

	public UserData getUserDataAddin() {
		return this.application.getUserData();
	}

	public void keyPressed(int keyCode) {
		Input.keyDown(keyCode);
	}

	public void keyReleased(int keyCode) {
		Input.keyUp(keyCode);
	}

	/**
	 * Order matters here. Add-ins come first because every field below is read from a fixed slot.
	 * The main script starts before netAddin and states are assigned, so both are still null while
	 * it starts. Last, the super variables are loaded under the current superRecordId.
	 */
	public void initialize(int deviceWidth, int deviceHeight, int virtualWidth, int virtualHeight) {
		this.runtimeSaver = new RuntimeSaver();
		this.deviceWidth = deviceWidth;
		this.deviceHeight = deviceHeight;
		this.virtualWidth = virtualWidth;
		this.virtualHeight = virtualHeight;
		// A device size of zero makes these float scales infinite or NaN; the dispatch methods
		// skip input while either device dimension is 0.
		this.scaleX = ((float) virtualWidth / deviceWidth);
		this.scaleY = ((float) virtualHeight / deviceHeight);

		DefaultAddinFactory addinFactory = new DefaultAddinFactory();
		initAddins(addinFactory);
		// Only the factory is released here; the add-ins it created stay in use.
		addinFactory.dispose();
		this.clock = ((Clock) this.addins[14]);
		this.textAddin = ((TextAddin) this.addins[0]);
		this.sceneAddin = ((SceneManager) this.addins[6]);
		this.sceneAddin.setActorFactory(SceneLoaders.create());
		((ScriptLibrary) this.addins[7]).setFactory(new DefaultLibraryFactory());

		this.scriptAddin = ((ScriptRunner) this.addins[5]);
		setupScript(this.scriptAddin);

		this.uiAddin = ((UiManager) this.addins[2]);
		this.guideAddin = ((GuideAddin) this.addins[13]);
		this.timerAddin = ((TimerAddin) this.addins[15]);
		this.gameDataAddin = ((GameData) this.addins[4]);
		this.sceneRoot = ((JsRuntime) this.addins[10]);
		this.callbackAddin = new JsCallbackFactory(this.sceneRoot);
		try {
			this.sceneRoot.start("hs_main", this);
		} catch (Exception e) {
			e.printStackTrace();
		}

		this.netAddin = ((PatchDownloader) this.addins[11]);
		initStates();
		this.sceneAddin.getSaveManager().load(this.superRecordId, -1, "");
	}

	/**
	 * Starts at the scene that SceneManager reports as the start scene.
	 */
	public void newGameLoad(final int startX) {
		newGameLoad(startX, this.sceneAddin.getStartSceneId());
	}

	/**
	 * On a new thread, clears all scene data and starts the scene with every variable scope reset,
	 * reporting progress from 1 to 100, then posts the new-game result or the failure.
	 */
	public void newGameLoad(final int startX, final int sceneId) {
		this.paused = false;
		clearRuntimeState();

		new Thread(new Runnable() {
			public void run() {
				sceneAddin.resetAll();
				if (startScene(sceneId, startX, true, gameLoadAddin, 1.0F, 100.0F)) {
					application.postRunnable(loadCompleteRunnable);
					return;
				}
				application.postRunnable(failRunnable);
			}
		}).start();
	}

	public void notifyDestroyed() {
		this.application.notifyDestroyed();
	}

	public boolean push() {
		return this.application.push();
	}

	public void removeTrackedHandler(Actor actor, byte property, int key) {
		if (this.updateUIAddin != null) {
			this.updateUIAddin.removeTrackedHandler(actor, property, key);
		}
	}

	public void removeUpdateUIHandler(Actor actor, byte property, int key) {
		this.updateUIAddin.removeActorHandler(actor, property, key);
	}

	public void removeUpdateUIHandler(short actorId, byte property, int key) {
		this.updateUIAddin.removeIdHandler(actorId, property, key);
	}

	public void reportingData(String eventName, Object... keyValues) {
		this.application.reportingData(eventName, keyValues);
	}

	/**
	 * Tears down the script runtime and starts the main script again with this engine. Failures
	 * are only printed, and the add-ins, states and scene are left as they are.
	 */
	public void restart() {
		try {
			this.sceneRoot.dispose();
			this.sceneRoot.clear();
			this.sceneRoot.init();
			this.sceneRoot.start("hs_main", this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Saves into slot -1 under the current game archive record id.
	 */
	public void saveGameArchive() {
		saveGameArchive(-1);
	}

	public void saveGameArchive(int archiveSlot) {
		this.sceneAddin.getSaveManager().save(this.gameArchiveRecordId, archiveSlot, "");
	}

	public void saveRuntime() {
		this.runtimeSaver.save();
	}

	public void saveSuperSystemVariates() {
		this.sceneAddin.getSaveManager().save(this.superRecordId, -1, "");
	}

	/**
	 * Passing null clears the callback. A name is installed only while no callback is set, so
	 * replacing one requires clearing it first.
	 */
	public void setExitGameCallback(final String functionName) {
		if (functionName == null) {
			this.application.setExitGameCallback(null);
		} else if (this.application.getExitGameCallback() == null) {
			ProgressSink progressSink = this.callbackAddin.createCallback(functionName);
			this.application.setExitGameCallback(progressSink);
		}
	}

	/**
	 * A value of 0 or less is ignored; above 1000 fps the interval becomes 0, so renderFrame never
	 * sleeps.
	 */
	public void setFps(int fps) {
		if (fps > 0) {
			this.frameIntervalMs = 1000 / fps;
			EngineSettings.setFrameInterval(this.frameIntervalMs);
		}
	}

	/**
	 * Acts only on a real change; every registered saveable then reloads so that it reads from the
	 * new record.
	 */
	public void setGameArchiveRecordID(short recordId) {
		if (this.gameArchiveRecordId != recordId) {
			this.gameArchiveRecordId = recordId;
			for (ManagedRecord m : this.saveables) {
				m.reload();
			}
		}
	}

	public void setGameForm(Form form) {
		setGameForm(form, false);
	}

	/**
	 * Removes the form's own base painting so gamePaint draws instead, and wires the form's reset,
	 * paint and dispose events to the engine. consumeMouse is handed to the form along with the
	 * mouse listener.
	 */
	public void setGameForm(Form form, boolean consumeMouse) {
		this.gameForm = form;
		form.removeBasePaintEvent();
		this.gameForm.addResetHandler(this.resetOrientationListener);
		this.gameForm.addPaintHandler(this.paintListener);
		this.gameForm.addDisposeHandler(this.disposeListener);
		this.gameForm.setMouseListener(new Form.MouseListener() {
			@Override
			public void handle(MouseState state) {
				inputAddin.setPositionAndType(state.getX(), state.getY(), state.getMouseType());
			}
		}, consumeMouse);
	}

	public void setGameLoadType(byte gameLoadType) {
		this.gameLoadType = gameLoadType;
	}

	/**
	 * The same listener serves all three events, so inputAddin always holds the latest position
	 * and mouse type.
	 */
	public void setGameMouseEventControl(Widget widget) {
		widget.addMouseDownHandler(this.mouseListener);
		widget.addMouseUpHandler(this.mouseListener);
		widget.addMouseDragHandler(this.mouseListener);
	}

	/**
	 * Slot 10 is InteractiveDialogState; like the other dialog setters, this works only after
	 * initialize has built the states.
	 */
	public void setInteractiveDialogForm(Form dialog, TextArea text, ImageBox prompt) {
		((InteractiveDialogState) this.states[10]).setDialogForm(dialog, text, prompt);
	}

	public void setJsChargeCallback(String functionName) {
		this.chargeCallback = new JsChargeCallback(this.sceneRoot, functionName);
	}

	public void setJsGameLoadEventHandler(String onLoadComplete, String onPreparingState, String onFailed) {
		this.gameLoadAddin = new JsGameLoadHandler(this.sceneRoot, onLoadComplete, onPreparingState, onFailed);
	}

	public void setJsNotifyUpdateUIEventHandler(String functionName) {
		this.updateUIAddin = new UiUpdateNotifier(this.sceneRoot, functionName);
	}

	public void setNoInteractiveDialogClickControls(Widget... widgets) {
		((NoInteractiveDialogState) this.states[9]).setClickControls(widgets);
	}

	public void setNoInteractiveDialogForm(int timeoutMs, Form form, Label textLabel, TextArea textWidget) {
		((NoInteractiveDialogState) this.states[9]).setDialogForm(timeoutMs, form, textLabel, textWidget);
	}

	public void setNoInteractiveDialogForm(int timeoutMs, Form form, Label textLabel, TextArea textWidget, TextArea hintWidget) {
		((NoInteractiveDialogState) this.states[9]).setDialogFormWithHint(timeoutMs, form, textLabel, textWidget, hintWidget);
	}

	public void setNoInteractiveDialogForm(int timeoutMs, Form form, Label textLabel, TextArea textWidget, TextArea hintWidget,
			ImageBox image) {
		((NoInteractiveDialogState) this.states[9]).setDialogFormWithImage(timeoutMs, form, textLabel, textWidget, hintWidget,
				image);
	}

	public void setPlayerName(String playerName) {
		this.netAddin.setPlayerName(playerName);
	}

	public void setSensorEventListener(int mode, String functionName) {
		SensorCallback sensorCallback = this.callbackAddin.createSensorCallback(functionName);
		this.application.setSensorEventListener(mode, sensorCallback);
	}

	public void setShoppingForm(ImageBox background, ImageBox dimmer, int screenWidth, int screenHeight) {
		((ShoppingState) this.states[11]).setShoppingForm(background, dimmer, screenWidth, screenHeight);
	}

	/**
	 * On a change, reloads the super variables and then loads them from the new record.
	 */
	public void setSuperSystemVariatesRecordID(short recordId) {
		if (this.superRecordId != recordId) {
			this.superRecordId = recordId;
			this.gameDataAddin.reloadSuperVariates();
			this.sceneAddin.getSaveManager().load(this.superRecordId, -1, "");
		}
	}

	public void setUpdateUIDigitalText(Widget widget, Actor trackedActor, byte property, int key, short decimals) {
		this.updateUIAddin.setActorDigitalText(widget, trackedActor, property, key, decimals);
	}

	public void setUpdateUIDigitalText(Widget widget, short actorId, byte property, int key, short decimals) {
		this.updateUIAddin.setIdDigitalText(widget, actorId, property, key, decimals);
	}

	public void share() {
		this.application.share();
	}

	public void share(String text) {
		this.application.shareText(text);
	}

	public void show(String text) {
		this.application.show(text);
	}

	public void showAds(String unitId) {
		this.application.showAds(unitId);
	}

	/**
	 * Unlike setGameForm, only painting is hooked here: no rotation reset and no dispose handler,
	 * so closing this form does not call gameDispose.
	 */
	public void showGameEngineForm() {
		this.gameForm = new Form(0, 0, this.virtualWidth, this.virtualHeight);

		this.gameForm.removeBasePaintEvent();
		this.gameForm.addPaintHandler(new DrawHandler() {
	        @Override
	        public void handle(Object component, DrawContext ctx) {
	          gamePaint(component, ctx);
	        }
	    });
		this.gameForm.showDialog();
	}

	public void showInputDialog(String title, String hint, String callback) {
		InputCallback handler = this.callbackAddin.createInputCallback(callback);
		this.application.showInputDialog(title, hint, handler);
	}

	public void showMessageBox(String msg, String ok, String callback) {
		final ProgressSink progressSink = this.callbackAddin.createCallback(callback);
		this.application.showMessageBox(ok, msg, progressSink);
	}

	/**
	 * The shorter overloads fill in a null animation with param -1, style -1 where none is given,
	 * and type 0. The long coordinates are cast to int, so values outside the int range wrap.
	 */
	public void showTips(String text, int duration, long destX, long destY, long startX, long startY, int speed) {
		showTips(text, duration, destX, destY, startX, startY, speed, null, -1);
	}

	public void showTips(String text, int duration, long destX, long destY, long startX, long startY, int speed,
			AnimationFactory animation, int animationParam) {
		TipsManager.getInstance().showTip(text, (byte) 0, duration, (int) destX, (int) destY, (int) startX, (int) startY, speed,
				animation, animationParam);
	}

	public void showTips(String text, int duration, long destX, long destY, long startX, long startY, int speed,
			int textColor, int backColor, int frameColor) {
		showTips(text, duration, destX, destY, startX, startY, speed, textColor, backColor, frameColor, null, -1);
	}

	public void showTips(String text, int duration, long destX, long destY, long startX, long startY, int speed,
			int textColor, int backColor, int frameColor, AnimationFactory animation, int animationParam) {
		TipsManager.getInstance().showStyledTip(text, (byte) 0, duration, (int) destX, (int) destY, (int) startX, (int) startY,
				speed, -1, textColor, backColor, frameColor, animation, animationParam);
	}

	public void showTips(String text, int duration, long destX, long destY, long startX, long startY, int speed,
			int style, int textColor, int backColor, int frameColor, AnimationFactory animation, int animationParam) {
		TipsManager.getInstance().showStyledTip(text, (byte) 0, duration, (int) destX, (int) destY, (int) startX, (int) startY,
				speed, style, textColor, backColor, frameColor, animation, animationParam);
	}

	public void showTips(String text, byte type, int duration, long destX, long destY, long startX, long startY, int speed,
			int style, int textColor, int backColor, int frameColor, AnimationFactory animation, int animationParam) {
		TipsManager.getInstance().showStyledTip(text, type, duration, (int) destX, (int) destY, (int) startX, (int) startY,
				speed, style, textColor, backColor, frameColor, animation, animationParam);
	}

	public boolean soundEnableOnEntry() {
		return this.application.soundEnableOnEntry();
	}

	public void statisticalData(String url, String paramsJson) {
		this.netAddin.statisticalData(url, paramsJson, null);
	}

	/**
	 * Records the target scene and load type 2, then runs loadArchiveScene directly on a new
	 * thread.
	 */
	public void switchGameLoad(final int sceneId, final short startX, final short startY, final byte facing) {
		this.paused = false;
		clearRuntimeState();
		this.sceneAddin.setTargetSceneId(sceneId);
		setGameLoadType((byte) 2);

		new Thread(new Runnable() {
			public void run() {
				loadArchiveScene(sceneId, startX, startY, facing);
			}
		}).start();
	}

	/**
	 * Loads the same way, but waits until the dialog for formKey is shown, when SceneLoadHandler
	 * starts the load thread; the game form is hidden meanwhile. Unlike switchGameLoad, this does
	 * not clear paused.
	 */
	public void switchSceneLoad(final int sceneId, final short startX, final short startY, final byte facing, int formKey) {
		clearRuntimeState();
		this.sceneAddin.setTargetSceneId(sceneId);
		setGameLoadType((byte) 2);

		Form dialog = UiManager.getInstance().createDialog(formKey + "");
		dialog.addShownHandler(new SceneLoadHandler(this, sceneId, startX, startY, facing));
		dialog.showDialog();
		this.gameForm.hide();
	}

	/**
	 * Both corners are scaled like a single touch and sent with cursor id 0, under the same guard
	 * as the touch methods.
	 */
	public void dispatchRectEvent(float x1, float y1, float x2, float y2) {
		if ((this.deviceWidth == 0) || (this.deviceHeight == 0) || this.uiAddin == null) {
			return;
		}

		this.uiAddin.dispatchTouch(6, (int) (x1 * this.scaleX), (int) (y1 * this.scaleY),
				(int) (x2 * this.scaleX), (int) (y2 * this.scaleY), 0);
	}

	public String translateText(String text) {
		return this.textAddin.translateText(text);
	}

	public void updateResource(String url, String md5, String progressCallback) {
		this.netAddin.updateResource(new JsResourceUpdateCallback(this.sceneRoot, url, md5, progressCallback));
	}

	public void uploadData(HashMap<String, String> paramsMap, String callback, boolean canSkip) {
		NetRequest.UploadCallback uploadCallback = this.callbackAddin.createUploadCallback(callback);
		this.netAddin.uploadData(paramsMap, uploadCallback, canSkip);
	}

	public void uploadRankingData(String score, String extra, String callback) {
		NetRequest.UploadCallback uploadCallback = this.callbackAddin.createUploadCallback(callback);
		this.netAddin.uploadRankingData(score, extra, uploadCallback);
	}

	public void postRunnable(Runnable runnable) {
		this.application.postRunnable(runnable);
	}

	public void viewRankingData(String rankingId) {
		this.netAddin.viewRankingData(rankingId);
	}

	/**
	 * Records added here are reloaded whenever setGameArchiveRecordID changes the id.
	 */
	public void addSaveable(ManagedRecord saveable) {
		this.saveables.add(saveable);
	}

	public String getVersion() {
		return "v1.0.0.0387 build-2021.01.06";
	}

	/**
	 * These pointer, scroll and viewport callbacks have empty bodies; input reaches the engine
	 * through the dispatch methods and the form listeners.
	 */
	public void onPointerPressed(float arg0, float arg1, int arg2, int arg3) {
	}

	public void onPointerMoved(float arg0, float arg1) {
	}

	public void onPointerReleased(float arg0, float arg1, int arg2) {
	}

	public void onScroll(float arg0, float arg1) {
	}

	public void onViewportChanged(float arg0, float arg1, float arg2, float paramFloat3, float paramFloat4,
			float arg5, float arg6, float paramFloat8) {
	}

	public boolean watchIncentivizedAds(String unitId, int timeoutMs, Object callbackUserData) {
		return this.application.watchIncentivizedAds(unitId, timeoutMs, callbackUserData, this.chargeCallback);
	}

	public boolean watchIncentivizedAds(String unitId, int timeoutMs, Object callbackUserData, String callback) {
		ChargeCallback callbackHandler = this.callbackAddin.createChargeCallback(callback);
		return this.application.watchIncentivizedAds(unitId, timeoutMs, callbackUserData, callbackHandler);
	}

	public boolean watchIncentivizedAds(String unitId, int timeoutMs, Object callbackUserData, Object... args) {
		return this.application.watchIncentivizedAdsWithArgs(unitId, timeoutMs, callbackUserData, this.chargeCallback, args);
	}

	public boolean watchIncentivizedAds(String unitId, int timeoutMs, Object callbackUserData, String callback, Object... args) {
		ChargeCallback callbackHandler = this.callbackAddin.createChargeCallback(callback);
		return this.application.watchIncentivizedAdsWithArgs(unitId, timeoutMs, callbackUserData, callbackHandler, args);
	}

	public void refreshUI() {
		if (this.uiAddin != null) {
			this.uiAddin.refresh();
		}
	}

	/**
	 * Persists the runtime counter as a single long through ManagedRecord's read and write;
	 * dispose and saveRuntime trigger the save.
	 */
	class RuntimeSaver extends ManagedRecord {
		
		RuntimeSaver() {
		}

		@Override
		protected String getFileExtension() {
			return "";
		}

		@Override
		public void read(DataInputStream dataInputStream) throws Exception {
			GameEngine.this.runtimeMillis = dataInputStream.readLong();
			System.out.println("read runtime = " + GameEngine.this.runtimeMillis);
		}

		@Override
		public void write(DataOutputStream dataOutputStream) throws Exception {
			dataOutputStream.writeLong(GameEngine.this.runtimeMillis);
			System.out.println("write runtime = " + GameEngine.this.runtimeMillis);
		}
	}
}
