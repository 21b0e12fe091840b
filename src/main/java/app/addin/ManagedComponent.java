package app.addin;

import app.engine.GameEngine;
import app.message.Message2;

import com.badlogic.gdx.utils.Disposable;

/**
 * An engine addin. The factory links the addins of a slot table together (setup), then the engine
 * attaches each in slot order, which runs its init hook. What an addin registers reaches the
 * message hook of every other addin of the table.
 */
public abstract class ManagedComponent implements Disposable {

	private ManagedComponent[] peers;

	void link(ManagedComponent[] peers) {
		this.peers = peers;
	}

	public final void attach(GameEngine engine) {
		init(engine);
	}

	public abstract void init(GameEngine engine);

	public abstract void onMessage(Message2 message, Object value);

	/** Hands value to the message hook of every other addin. */
	protected void register(Object value) {
		if (peers == null) {
			return;
		}
		for (ManagedComponent peer : peers) {
			if (peer != null && peer != this) {
				peer.onMessage(Message2.REGISTER, value);
			}
		}
	}
}
