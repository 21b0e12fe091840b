/*
 * Alternates drawing between two frame buffers, so one can be rendered into while the other's
 * color texture is read. swapBuffers ends the buffer begun by its previous call, begins the other
 * one and flips the state; flush ends the open buffer without beginning another. The constructor
 * creates and owns a pair of the given size and format. setBuffers can replace the pair later, but
 * dispose frees only the pair the constructor made.
 */
package app.render;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;

import com.badlogic.gdx.graphics.glutils.FrameBuffer;

public final class PingPongBuffer {
    private Texture backTexture;
    private Texture frontTexture;
    private FrameBuffer backBuffer;
    private FrameBuffer frontBuffer;
    private boolean flipped;
    /**
     * These flags mark which buffer has had begin without end, so releasePending ends only that
     * one; swapBuffers sets at most one of them.
     */
    private boolean pendingA;
    private boolean pendingB;
    private FrameBuffer prevFront;
    private FrameBuffer prevBack;
    private int prevWidth;
    private int prevHeight;
    public final boolean ownsBuffers;
    private final FrameBuffer ownedA;
    private final FrameBuffer ownedB;
    public Texture textureA;
    public Texture textureB;
    public FrameBuffer bufferA;
    public FrameBuffer bufferB;
    public int width;
    public int height;

    // Ends whichever buffer was begun by the last swapBuffers call.
    private void releasePending() {
        if (this.pendingA) {
            this.bufferA.end();
            this.pendingA = false;
        }

        if (this.pendingB) {
            this.bufferB.end();
            this.pendingB = false;
        }

    }

    public Texture getCurrentTexture() {
        return this.frontTexture;
    }

    /**
     * Sets the state as if bufferA had just been begun, so the next swapBuffers begins bufferB;
     * the pending flags are cleared without calling end on any buffer.
     */
    public void swap() {
        this.pendingA = false;
        this.pendingB = false;
        this.flipped = true;
        this.backTexture = this.textureB;
        this.frontBuffer = this.bufferA;
        this.frontTexture = this.textureA;
        this.backBuffer = this.bufferB;
    }

    public FrameBuffer getFrontBuffer() {
        return this.frontBuffer;
    }

    public FrameBuffer getBackBuffer() {
        return this.backBuffer;
    }

    public void flush() {
        this.releasePending();
    }

    public void dispose() {
        if (this.ownsBuffers) {
            this.ownedA.dispose();
            this.ownedB.dispose();
        }

    }

    public PingPongBuffer(int width, int height, Pixmap.Format format, boolean hasDepth) {
        this.ownsBuffers = true;
        this.ownedA = new FrameBuffer(format, width, height, hasDepth);
        this.ownedB = new FrameBuffer(format, width, height, hasDepth);
        this.setBuffers(this.ownedA, this.ownedB);
    }

    public void setBuffers(FrameBuffer primary, FrameBuffer secondary) {
        if (this.ownsBuffers) {
            this.prevFront = this.backBuffer;
            this.prevBack = this.frontBuffer;
            this.prevWidth = this.height;
            this.prevHeight = this.width;
        }

        this.bufferA = primary;
        this.bufferB = secondary;
        this.height = primary.getHeight();
        this.width = primary.getWidth();
        this.updateTextures();
    }

    /**
     * textureA takes bufferB's color texture and textureB takes bufferA's, so the texture returned
     * when a buffer is begun belongs to the other buffer.
     */
    public void updateTextures() {
        this.textureB = this.bufferA.getColorBufferTexture();
        this.textureA = this.bufferB.getColorBufferTexture();
    }

    // Begins the other buffer and returns the texture of the one just drawn to.
    public Texture swapBuffers() {
        // Ending first keeps at most one buffer bound. Example: with flipped false, the call
        // begins bufferA and returns textureA, which holds bufferB's color; the next call ends
        // bufferA, begins bufferB and returns textureB.
        this.releasePending();
        if (this.flipped) {
            this.backTexture = this.textureB;
            this.frontBuffer = this.bufferA;
            this.frontTexture = this.textureA;
            this.backBuffer = this.bufferB;
            this.pendingB = true;
            this.bufferB.begin();
        } else {
            this.backTexture = this.textureA;
            this.frontBuffer = this.bufferB;
            this.frontTexture = this.textureB;
            this.backBuffer = this.bufferA;
            this.pendingA = true;
            this.bufferA.begin();
        }

        this.flipped = !this.flipped;
        return this.backTexture;
    }
}
