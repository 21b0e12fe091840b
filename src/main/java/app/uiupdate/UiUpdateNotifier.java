package app.uiupdate;

import java.util.ArrayList;

import com.badlogic.gdx.utils.Disposable;

import app.actor.Actor;
import app.engine.Engine;
import app.js.JsRuntime;
import app.state.StateHelper;
import app.ui.UiManager;

import ui.control.Widget;

/**
 * Binds widgets to a state value of an actor (the actor itself, or its id in the current scene):
 * the property is the state type and the key its index, read as StateHelper.readState reads them.
 * Each frame the UI updates every bound widget; when a value changes, the script's notify
 * function is called with the widget and the new value.
 */
public class UiUpdateNotifier implements Disposable {

	/**
	 * Shows a value on its widget.
	 */
	public static abstract class Updater {
		protected Widget widget;

		protected Updater(Widget widget) {
			this.widget = widget;
		}

		public Widget getWidget() {
			return widget;
		}

		public abstract void update(int value);
	}

	private static class Binding {
		Actor actor;
		short actorId;
		byte property;
		int key;
		Updater updater;
		Integer last;
	}

	private JsRuntime runtime;
	private String functionName;
	private ArrayList<Binding> bindings = new ArrayList<Binding>();

	public UiUpdateNotifier(JsRuntime runtime, String functionName) {
		this.runtime = runtime;
		this.functionName = functionName;
		UiManager.getInstance().setUpdateNotifier(this);
	}

	public void addActorHandler(Actor actor, byte property, int key, Updater updater) {
		add(actor, (short) -1, property, key, updater);
	}

	public void addIdHandler(short actorId, byte property, int key, Updater updater) {
		add(null, actorId, property, key, updater);
	}

	public void removeActorHandler(Actor actor, byte property, int key) {
		for (Binding b : bindings.toArray(new Binding[bindings.size()])) {
			if (b.actor != null && b.actor == actor && b.property == property && b.key == key) {
				bindings.remove(b);
			}
		}
	}

	public void removeIdHandler(short actorId, byte property, int key) {
		for (Binding b : bindings.toArray(new Binding[bindings.size()])) {
			if (b.actor == null && b.actorId == actorId && b.property == property && b.key == key) {
				bindings.remove(b);
			}
		}
	}

	/** Removes the handlers that follow this value of the actor, bound to it or to its id. */
	public void removeTrackedHandler(Actor actor, byte property, int key) {
		removeActorHandler(actor, property, key);
		if (actor != null) {
			removeIdHandler(actor.id, property, key);
		}
	}

	public void clearHandlers(Widget widget) {
		for (Binding b : bindings.toArray(new Binding[bindings.size()])) {
			if (b.updater.getWidget() == widget) {
				bindings.remove(b);
			}
		}
	}

	public void clear() {
		bindings.clear();
	}

	/** Shows the actor's value on the widget once, without binding it. */
	public void setActorDigitalText(Widget widget, Actor actor, byte property, int key, short decimals) {
		new DigitalTextUpdater(widget, decimals).update(StateHelper.readState(actor, property, (short) key));
	}

	public void setIdDigitalText(Widget widget, short actorId, byte property, int key, short decimals) {
		Actor actor = Engine.getInstance().getSceneAddin().getActor(actorId);
		if (actor != null || StateHelper.isNoActor(property)) {
			setActorDigitalText(widget, actor, property, key, decimals);
		}
	}

	/**
	 * Updates every bound widget from its actor; a handler whose actor is not in the scene is
	 * skipped.
	 */
	public void update() {
		for (Binding b : bindings.toArray(new Binding[bindings.size()])) {
			Actor actor = b.actor != null ? b.actor : Engine.getInstance().getSceneAddin().getActor(b.actorId);
			if (actor == null && !StateHelper.isNoActor(b.property)) {
				continue;
			}
			int value = StateHelper.readState(actor, b.property, (short) b.key);
			b.updater.update(value);
			if (b.last == null || b.last.intValue() != value) {
				b.last = Integer.valueOf(value);
				if (functionName != null && runtime != null) {
					runtime.call(functionName, b.updater.getWidget(), Integer.valueOf(value));
				}
			}
		}
	}

	@Override
	public void dispose() {
		bindings.clear();
		runtime = null;
		UiManager ui = UiManager.getInstance();
		if (ui != null) {
			ui.setUpdateNotifier(null);
		}
	}

	private void add(Actor actor, short actorId, byte property, int key, Updater updater) {
		Binding b = new Binding();
		b.actor = actor;
		b.actorId = actorId;
		b.property = property;
		b.key = key;
		b.updater = updater;
		bindings.add(b);
	}
}
