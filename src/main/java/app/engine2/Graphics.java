package app.engine2;

import com.badlogic.gdx.utils.Disposable;

/**
 * Drawing surface for the engine. It is disposable, so implementations release their resources
 * through dispose.
 */
public interface Graphics extends Disposable {

	void setBlendMode(int mode);

	int getTranslateX();

	int getClipX();

	int getClipY();

	int getClipWidth();

	int getClipHeight();

	int getTranslateY();

	void restore();

	/**
	 * Offsets later drawing. The current offset is read back through getTranslateX and
	 * getTranslateY.
	 */
	void translate(int pointerX, int pointerY);

	void setColor(int c);

	void drawRect(int clipX, int clipY, int clipWidth, int clipHeight);

	void clipRect(int clipX, int clipY, int clipWidth, int clipHeight);

	void fillRect(int i, int j, int graphicsWidth, int height);

	void flush();

	void drawImageRegion(int resX, int resY, int iconSz, int iconSz2, int i, boolean b);

	int getLineWidth();

	int getStrokeWidth();

	Font getFont();

	void setLineWidth(int w);

	int getAlpha();

	void drawTextAligned(String value, int hint, int i, int j);

	void end();

	void drawText(String nowplay_time, int i, int j, int textWidth, int i2);

	void drawStringStyled(String name, int i, int j, int iconSz, int iconSz2, int i2, int isBold);

	void drawTextWrapped(String string, int i, int j, int width, int height, int align);

	void drawStringClipped(String name, int iconSz, int iconSz2, int i, int i2, int i3);

	int getVirtualHeight();

	int getVirtualWidth();

	void drawTexture(Image sprite, float x, float y, int z, int angle, int i2, int i3, int color, int width, float i, float j, float iconSz2, float f, float g, byte alpha);

	int getColor();

	void drawOval(int optionX, int optionX2, int iconSz, int iconSz2);

	void setFont(Font ui);

	int getFontSize();

	void drawRoundRect(int i2, int j2, int i, int h, int arc);

	void clearRect(int length, int items, int term, int w);

	void setShader(int i);

	void begin();

	void setArgb(int a, int r, int g, int b);

	void setTint(int argb);

	void drawString(String text, int x, int y, int anchor);
}
