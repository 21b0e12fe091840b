/*
 * Declares a disposable component that is started, paused, enabled, positioned and reset, takes a
 * source Point and a Graphics output, and reports to its Listener when it finishes.
 */
package app.control;

import com.badlogic.gdx.utils.Disposable;
import app.engine2.Graphics;

public interface Recorder extends Disposable {

    void setPaused(boolean paused);

    boolean hasFinished();

    public interface Listener {

        void onFinished(Point point, Recorder recorder);
    }

    void start();

    void setPosition(int x, int y);

    void setListener(Listener listener);

    void setSource(Point source);

    void setEnabled(boolean enabled);

    void setOutput(Graphics graphics);

    Listener getListener();

    boolean isActive();

    boolean isRecording();

    void close();

    void reset();

    boolean sameAs(Recorder other);

}
