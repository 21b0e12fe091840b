package app.render;

import s.eQQk31kA;
import s.xz;

import u.QYWQ20r11;

public final class PingPongBuffer {
    private xz backTexture;
    private xz frontTexture;
    private QYWQ20r11 backBuffer;
    private QYWQ20r11 frontBuffer;
    private boolean flipped;
    private boolean pendingA;
    private boolean pendingB;
    private QYWQ20r11 prevFront;
    private QYWQ20r11 prevBack;
    private int prevWidth;
    private int prevHeight;
    public final boolean ownsBuffers;
    private final QYWQ20r11 ownedA;
    private final QYWQ20r11 ownedB;
    public xz textureA;
    public xz textureB;
    public QYWQ20r11 bufferA;
    public QYWQ20r11 bufferB;
    public int width;
    public int height;

    // Ends whichever buffer was begun by the last swapBuffers call.
    private void releasePending() {
        if (this.pendingA) {
            this.bufferA.k();
            this.pendingA = false;
        }

        if (this.pendingB) {
            this.bufferB.k();
            this.pendingB = false;
        }

    }

    public xz getCurrentTexture() {
        return this.frontTexture;
    }

    public void swap() {
        this.pendingA = false;
        this.pendingB = false;
        this.flipped = true;
        this.backTexture = this.textureB;
        this.frontBuffer = this.bufferA;
        this.frontTexture = this.textureA;
        this.backBuffer = this.bufferB;
    }

    public QYWQ20r11 getFrontBuffer() {
        return this.frontBuffer;
    }

    public QYWQ20r11 getBackBuffer() {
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

    public PingPongBuffer(int width, int height, eQQk31kA.QYWQ20r11 format, boolean hasDepth) {
        this.ownsBuffers = true;
        this.ownedA = new QYWQ20r11(format, width, height, hasDepth);
        this.ownedB = new QYWQ20r11(format, width, height, hasDepth);
        this.setBuffers(this.ownedA, this.ownedB);
    }

    public void setBuffers(QYWQ20r11 primary, QYWQ20r11 secondary) {
        if (this.ownsBuffers) {
            this.prevFront = this.backBuffer;
            this.prevBack = this.frontBuffer;
            this.prevWidth = this.height;
            this.prevHeight = this.width;
        }

        this.bufferA = primary;
        this.bufferB = secondary;
        this.height = primary.zNK8();
        this.width = primary.ng();
        this.updateTextures();
    }

    public void updateTextures() {
        this.textureB = this.bufferA.Hpsh();
        this.textureA = this.bufferB.Hpsh();
    }

    // Begins the other buffer and returns the texture of the one just drawn to.
    public xz swapBuffers() {
        this.releasePending();
        if (this.flipped) {
            this.backTexture = this.textureB;
            this.frontBuffer = this.bufferA;
            this.frontTexture = this.textureA;
            this.backBuffer = this.bufferB;
            this.pendingB = true;
            this.bufferB.dQAi();
        } else {
            this.backTexture = this.textureA;
            this.frontBuffer = this.bufferB;
            this.frontTexture = this.textureB;
            this.backBuffer = this.bufferA;
            this.pendingA = true;
            this.bufferA.dQAi();
        }

        this.flipped = !this.flipped;
        return this.backTexture;
    }
}
