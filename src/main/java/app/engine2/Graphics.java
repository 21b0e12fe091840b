/*
 * Declares the engine's 2D drawing surface. It covers translation and clip queries, colour, tint,
 * alpha, blend mode and shader state, and line and stroke widths. It also covers calls that draw
 * or fill rectangles, ovals, rounded rectangles, image regions, textures and text, with anchors,
 * alignment, wrapping or clipping. begin, end, flush and restore are declared here, but their
 * order and effect belong to the implementations. It extends Disposable, so an implementation
 * releases its resources in dispose.
 */
package app.engine2;

import com.badlogic.gdx.utils.Disposable;

public interface Graphics extends Disposable {

	void setBlendMode(int mode);

	int getTranslateX();

	int getClipX();

	int getClipY();

	int getClipWidth();

	int getClipHeight();

	int getTranslateY();

	void restore();

	void translate(int x, int y);

	void setColor(int c);

	void drawRect(int x, int y, int w, int h);

	void clipRect(int x, int y, int w, int h);

	void fillRect(int x, int y, int w, int h);

	void flush();

	void drawImageRegion(int x, int y, int w, int h, int argb, boolean filled);

	int getLineWidth();

	int getStrokeWidth();

	Font getFont();

	void setLineWidth(int w);

	int getAlpha();

	void drawTextAligned(String text, int anchor, int x, int y);

	void end();

	void drawText(String text, int x, int y, int lineWidth, int align);

	void drawStringStyled(String text, int x, int y, int width, int height, int anchor, int bold);

	void drawTextWrapped(String text, int x, int y, int width, int height, int align);

	void drawStringClipped(String text, int x, int y, int width, int height, int anchor);

	int getVirtualHeight();

	int getVirtualWidth();

	/**
	 * The parameters are positional and mix int and float types: srcWidth is an int while
	 * srcHeight is a float. Callers must therefore follow this exact order.
	 */
	void drawTexture(Image image, float x, float y, int anchor, int rotation, int srcX, int srcY, int rgb, int srcWidth, float originX, float originY, float srcHeight, float scaleX, float scaleY, byte alpha);

	int getColor();

	void drawOval(int x, int y, int w, int h);

	void setFont(Font f);

	int getFontSize();

	void drawRoundRect(int x, int y, int w, int h, int arc);

	void clearRect(int x, int y, int w, int h);

	void setShader(int i);

	void begin();

	void setArgb(int a, int r, int g, int b);

	void setTint(int argb);

	void drawString(String text, int x, int y, int anchor);
}
