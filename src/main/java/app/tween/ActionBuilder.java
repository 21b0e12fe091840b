/*
 * Base for fluent builders that set named renderer parameters and then draw through a static
 * QuadRenderer that every builder shares. The apply methods open the renderer lazily, once per
 * batch, set a value and return this cast to T so calls can chain; endBatch closes that batch. run
 * calls the subclass's draw and then renders the quad between begin and end, wrapped in the chain
 * framebuffer's start and finish when a chain is set. The Now variants open and close the renderer
 * around a single value.
 */
package app.tween;

import app.gfx.FrameBuffer;
import app.gfx.Renderer;
import app.render.QuadRenderer;
import app.surface.Target;
import app.uniform.Filter;
import app.uniform.Value;

public abstract class ActionBuilder<T> {

    public interface Property {

        String getName();

        int getType();
    }

    protected static final QuadRenderer sharedQuad = new QuadRenderer();

    protected Renderer renderer;

    protected Target target = null;

    protected FrameBuffer chain = null;

    /**
     * True from the first apply call until endBatch, so the renderer is opened only once per
     * batch.
     */
    private boolean begun = false;

    public ActionBuilder(Renderer renderer) {
        this.renderer = renderer;
    }

    protected abstract void draw();

    public final void run() {
        if (chain != null) {
            chain.start();
            renderFrame();
            chain.finish();
        } else {
            renderFrame();
        }
    }

    private void renderFrame() {
        draw();
        renderer.begin();
        sharedQuad.render(renderer);
        renderer.end();
    }

    public T setChain(FrameBuffer frameBuffer) {
        chain = frameBuffer;
        // The cast is unchecked; T must be the subclass type for chained calls to keep that type.
        return (T) this;
    }

    public T setTarget(Target target) {
        this.target = target;
        return (T) this;
    }

    public T setTargetFrom(FrameBuffer frameBuffer) {
        return setTarget(frameBuffer.getTarget());
    }

    protected T applyValue(Property property, Value value) {
        if (!begun) {
            begun = true;
            renderer.begin();
        }

        renderer.setValue(property.getName(), value);
        return (T) this;
    }

    protected T applyInt(Property property, int value) {
        if (!begun) {
            begun = true;
            renderer.begin();
        }

        renderer.setInt(property.getName(), value);
        return (T) this;
    }

    protected T applyFilter(Property property, Filter filter) {
        if (!begun) {
            begun = true;
            renderer.begin();
        }

        renderer.setFilter(property.getName(), filter);
        return (T) this;
    }

    protected T applyFloats(Property property, float[] data, int offset, int length) {
        if (!begun) {
            begun = true;
            renderer.begin();
        }

        // The property type picks the setter: 4, 3 and 2 use the vec4, vec3 and vec2 setters, and
        // any other type sets plain floats.
        switch (property.getType()) {
            case 4:
                renderer.setVec4s(property.getName(), data, offset, length);
                break;

            case 3:
                renderer.setVec3s(property.getName(), data, offset, length);
                break;

            case 2:
                renderer.setVec2s(property.getName(), data, offset, length);
                break;

            default:
                renderer.setFloats(property.getName(), data, offset, length);
                break;
        }

        return (T) this;
    }

    protected T applyFloatParam(Property property, float value) {
        if (!begun) {
            begun = true;
            renderer.begin();
        }

        renderer.setFloat(property.getName(), value);
        return (T) this;
    }

    /**
     * Opens and closes the renderer around this one value and leaves the begun flag as it was.
     */
    protected void applyValueNow(Property property, Value value) {
        renderer.begin();
        renderer.setValue(property.getName(), value);
        renderer.end();
    }

    protected void applyFilterNow(Property property, Filter value) {
        renderer.begin();
        renderer.setFilter(property.getName(), value);
        renderer.end();
    }

    protected void applyFloatNow(Property property, float value) {
        renderer.begin();
        renderer.setFloat(property.getName(), value);
        renderer.end();
    }

    protected void endBatch() {
        if (begun) {
            renderer.end();
            begun = false;
        }
    }

    /**
     * Disposes the renderer passed to the constructor, so that renderer must not be used after
     * this call.
     */
    public void dispose() {
        renderer.dispose();
    }
}
