package app.engine2;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer.ShapeType;
import com.badlogic.gdx.utils.Align;

/**
 * Graphics on libGDX: a SpriteBatch for images and text, a ShapeRenderer for lines and fills, on the
 * virtual screen with its origin at the top left (y grows down). Colours are ARGB ints; anchors are
 * the bits HCENTER 1, VCENTER 2, LEFT 4, RIGHT 8, TOP 16, BOTTOM 32, BASELINE 64.
 */
public class GdxGraphics implements Graphics {
	private static final int HCENTER = 1, VCENTER = 2, RIGHT = 8, BOTTOM = 32, BASELINE = 64;

	private final int width, height;
	private final OrthographicCamera camera;
	private final SpriteBatch batch;
	private final ShapeRenderer shapes;
	private final GlyphLayout layout = new GlyphLayout();
	private final Color tmp = new Color();
	private Font font;
	private int color = 0xFF000000, tint = -1;
	private int translateX, translateY;
	private int clipX, clipY, clipWidth, clipHeight;
	private int lineWidth = 1;
	private int shader;

	public GdxGraphics(int width, int height) {
		this.width = width;
		this.height = height;
		camera = new OrthographicCamera();
		camera.setToOrtho(false, width, height);
		batch = new SpriteBatch();
		shapes = new ShapeRenderer();
		restore();
	}

	private float flipY(float y, float h) {
		return height - y - h;
	}

	private SpriteBatch useBatch() {
		if (shapes.isDrawing()) {
			shapes.end();
		}
		if (!batch.isDrawing()) {
			batch.setProjectionMatrix(camera.combined);
			batch.begin();
		}
		return batch;
	}

	private ShapeRenderer useShapes(ShapeType type) {
		if (batch.isDrawing()) {
			batch.end();
		}
		if (shapes.isDrawing() && shapes.getCurrentType() != type) {
			shapes.end();
		}
		if (!shapes.isDrawing()) {
			Gdx.gl.glEnable(GL20.GL_BLEND);
			Gdx.gl.glLineWidth(lineWidth);
			shapes.setProjectionMatrix(camera.combined);
			shapes.begin(type);
		}
		Color.argb8888ToColor(tmp, color);
		shapes.setColor(tmp);
		return shapes;
	}

	@Override
	public void begin() {
		camera.update();
	}

	@Override
	public void end() {
		if (batch.isDrawing()) {
			batch.end();
		}
		if (shapes.isDrawing()) {
			shapes.end();
		}
	}

	@Override
	public void flush() {
		if (batch.isDrawing()) {
			batch.flush();
		}
		if (shapes.isDrawing()) {
			shapes.flush();
		}
	}

	@Override
	public void restore() {
		translateX = 0;
		translateY = 0;
		setColor(0xFF000000);
		tint = -1;
		setBlendMode(0);
		clipX = 0;
		clipY = 0;
		clipWidth = width;
		clipHeight = height;
		Gdx.gl.glDisable(GL20.GL_SCISSOR_TEST);
	}

	/** 1 adds colours; any other mode blends by alpha. */
	@Override
	public void setBlendMode(int mode) {
		flush();
		batch.setBlendFunction(GL20.GL_SRC_ALPHA, mode == 1 ? GL20.GL_ONE : GL20.GL_ONE_MINUS_SRC_ALPHA);
	}

	/** 0 is the default shader; any other index is kept for the shader effects that ask for it. */
	@Override
	public void setShader(int i) {
		shader = i;
	}

	@Override
	public void translate(int x, int y) {
		translateX += x;
		translateY += y;
	}

	@Override
	public int getTranslateX() {
		return translateX;
	}

	@Override
	public int getTranslateY() {
		return translateY;
	}

	/** Narrows the clip to its intersection with the rectangle (translated). */
	@Override
	public void clipRect(int x, int y, int w, int h) {
		x += translateX;
		y += translateY;
		int right = Math.min(clipX + clipWidth, x + w), bottom = Math.min(clipY + clipHeight, y + h);
		clipX = Math.max(clipX, x);
		clipY = Math.max(clipY, y);
		clipWidth = Math.max(0, right - clipX);
		clipHeight = Math.max(0, bottom - clipY);
		flush();
		Gdx.gl.glEnable(GL20.GL_SCISSOR_TEST);
		Gdx.gl.glScissor(clipX, (int) flipY(clipY, clipHeight), clipWidth, clipHeight);
	}

	@Override
	public int getClipX() {
		return clipX - translateX;
	}

	@Override
	public int getClipY() {
		return clipY - translateY;
	}

	@Override
	public int getClipWidth() {
		return clipWidth;
	}

	@Override
	public int getClipHeight() {
		return clipHeight;
	}

	@Override
	public void setColor(int c) {
		color = c;
	}

	@Override
	public int getColor() {
		return color;
	}

	@Override
	public int getAlpha() {
		return color >>> 24;
	}

	@Override
	public void setArgb(int a, int r, int g, int b) {
		color = (a & 0xFF) << 24 | (r & 0xFF) << 16 | (g & 0xFF) << 8 | (b & 0xFF);
	}

	/** The colour images are multiplied by (ARGB; -1 draws them as they are). */
	@Override
	public void setTint(int argb) {
		tint = argb;
	}

	@Override
	public void setLineWidth(int w) {
		lineWidth = w;
	}

	@Override
	public int getLineWidth() {
		return lineWidth;
	}

	@Override
	public int getStrokeWidth() {
		return lineWidth;
	}

	@Override
	public void drawRect(int x, int y, int w, int h) {
		x += translateX;
		y += translateY;
		useShapes(ShapeType.Line).rect(x, flipY(y, h), w, h);
	}

	@Override
	public void fillRect(int x, int y, int w, int h) {
		x += translateX;
		y += translateY;
		useShapes(ShapeType.Filled).rect(x, flipY(y, h), w, h);
	}

	/** Sets the rectangle to transparent black. */
	@Override
	public void clearRect(int x, int y, int w, int h) {
		int c = color;
		color = 0;
		end();
		ShapeRenderer s = useShapes(ShapeType.Filled);
		Gdx.gl.glDisable(GL20.GL_BLEND);
		s.rect(x + translateX, flipY(y + translateY, h), w, h);
		s.end();
		color = c;
	}

	@Override
	public void drawOval(int x, int y, int w, int h) {
		x += translateX;
		y += translateY;
		useShapes(ShapeType.Line).ellipse(x, flipY(y, h), w, h);
	}

	@Override
	public void drawRoundRect(int x, int y, int w, int h, int arc) {
		x += translateX;
		y += translateY;
		float r = Math.min(arc / 2f, Math.min(w, h) / 2f), top = flipY(y, h);
		ShapeRenderer s = useShapes(ShapeType.Line);
		s.line(x + r, top, x + w - r, top);
		s.line(x + r, top + h, x + w - r, top + h);
		s.line(x, top + r, x, top + h - r);
		s.line(x + w, top + r, x + w, top + h - r);
		s.arc(x + r, top + r, r, 180, 90);
		s.arc(x + w - r, top + r, r, 270, 90);
		s.arc(x + w - r, top + h - r, r, 0, 90);
		s.arc(x + r, top + h - r, r, 90, 90);
	}

	/** Fills (filled) or outlines the region x, y, w, h in the colour argb. */
	@Override
	public void drawImageRegion(int x, int y, int w, int h, int argb, boolean filled) {
		int c = color;
		color = argb;
		if (filled) {
			fillRect(x, y, w, h);
		} else {
			drawRect(x, y, w, h);
		}
		color = c;
	}

	/**
	 * Draws the region srcX, srcY, srcWidth, srcHeight of image with its top left at x, y, turned
	 * by rotation degrees about originX, originY, scaled by scaleX, scaleY (a negative scale mirrors
	 * the image in place), multiplied by the colour rgb and the tint, with alpha 0..255. anchor
	 * places the image as the text anchors do (0 is the top left).
	 */
	@Override
	public void drawTexture(Image image, float x, float y, int anchor, int rotation, int srcX, int srcY, int rgb,
			int srcWidth, float originX, float originY, float srcHeight, float scaleX, float scaleY, byte alpha) {
		if (image == null || image.getRegion() == null) {
			return;
		}
		TextureRegion region = image.getRegion();
		float w = srcWidth * Math.abs(scaleX), h = srcHeight * Math.abs(scaleY);
		x += translateX;
		y += translateY;
		if ((anchor & HCENTER) != 0) {
			x -= w / 2;
		} else if ((anchor & RIGHT) != 0) {
			x -= w;
		}
		if ((anchor & VCENTER) != 0) {
			y -= h / 2;
		} else if ((anchor & BOTTOM) != 0) {
			y -= h;
		}
		Color.argb8888ToColor(tmp, tint);
		tmp.r *= ((rgb >> 16) & 0xFF) / 255f;
		tmp.g *= ((rgb >> 8) & 0xFF) / 255f;
		tmp.b *= (rgb & 0xFF) / 255f;
		tmp.a *= (alpha & 0xFF) / 255f;
		SpriteBatch b = useBatch();
		b.setColor(tmp);
		b.draw(region.getTexture(), x, flipY(y, srcHeight), originX, srcHeight - originY, srcWidth, srcHeight, Math.abs(scaleX),
				Math.abs(scaleY), -rotation, region.getRegionX() + srcX, region.getRegionY() + srcY, srcWidth,
				(int) srcHeight, scaleX < 0, scaleY < 0);
		b.setColor(Color.WHITE);
	}

	@Override
	public Font getFont() {
		if (font == null) {
			try {
				font = BitmapFont.getFont();
			} catch (RuntimeException e) {
				// no fonts table loaded
			}
		}
		return font;
	}

	@Override
	public void setFont(Font f) {
		font = f;
	}

	@Override
	public int getFontSize() {
		Font f = getFont();
		return f == null ? 0 : f.getHeight();
	}

	@Override
	public int getVirtualWidth() {
		return width;
	}

	@Override
	public int getVirtualHeight() {
		return height;
	}

	private com.badlogic.gdx.graphics.g2d.BitmapFont gdxFont() {
		Font f = getFont();
		return f instanceof BitmapFont ? ((BitmapFont) f).getGdxFont() : null;
	}

	/** Draws text in the colour argb with the anchor's point at x, y (translated). */
	private void text(String text, float x, float y, int anchor, int argb, float targetWidth, boolean wrap) {
		com.badlogic.gdx.graphics.g2d.BitmapFont f = gdxFont();
		if (f == null || text == null) {
			return;
		}
		x += translateX;
		y += translateY;
		Color.argb8888ToColor(tmp, argb);
		int halign = (anchor & HCENTER) != 0 ? Align.center : (anchor & RIGHT) != 0 ? Align.right : Align.left;
		// with no target width the layout itself moves the line by half or all of its width
		layout.setText(f, text, tmp, targetWidth, halign, wrap);
		if ((anchor & VCENTER) != 0) {
			y -= layout.height / 2;
		} else if ((anchor & BOTTOM) != 0) {
			y -= layout.height;
		} else if ((anchor & BASELINE) != 0) {
			y -= f.getCapHeight();
		}
		f.draw(useBatch(), layout, x, height - y);
	}

	@Override
	public void drawString(String text, int x, int y, int anchor) {
		text(text, x, y, anchor, color, 0, false);
	}

	@Override
	public void drawTextAligned(String text, int anchor, int x, int y) {
		text(text, x, y, anchor, color, 0, false);
	}

	/** Draws text in a line of the given width, aligned in it by the anchor bits of align. */
	@Override
	public void drawText(String text, int x, int y, int lineWidth, int align) {
		text(text, x, y, align & (HCENTER | RIGHT), color, lineWidth, false);
	}

	/** Draws text in the box x, y, width, height, placed in it by the anchor; bold draws it twice. */
	@Override
	public void drawStringStyled(String text, int x, int y, int width, int height, int anchor, int bold) {
		x += (anchor & HCENTER) != 0 ? width / 2 : (anchor & RIGHT) != 0 ? width : 0;
		y += (anchor & VCENTER) != 0 ? height / 2 : (anchor & BOTTOM) != 0 ? height : 0;
		text(text, x, y, anchor, color, 0, false);
		if (bold != 0) {
			text(text, x + 1, y, anchor, color, 0, false);
		}
	}

	/** Draws text wrapped at width inside the box x, y, width, height, aligned by align's anchor bits. */
	@Override
	public void drawTextWrapped(String text, int x, int y, int width, int height, int align) {
		int cx = clipX, cy = clipY, cw = clipWidth, ch = clipHeight;
		clipRect(x, y, width, height);
		text(text, x, y, align & (HCENTER | RIGHT), color, width, true);
		setClip(cx, cy, cw, ch);
	}

	/** Draws a string cut to the box x, y, width, height. */
	@Override
	public void drawStringClipped(String text, int x, int y, int width, int height, int anchor) {
		int cx = clipX, cy = clipY, cw = clipWidth, ch = clipHeight;
		clipRect(x, y, width, height);
		text(text, x, y, anchor, color, 0, false);
		setClip(cx, cy, cw, ch);
	}

	private void setClip(int x, int y, int w, int h) {
		flush();
		clipX = x;
		clipY = y;
		clipWidth = w;
		clipHeight = h;
		Gdx.gl.glScissor(clipX, (int) flipY(clipY, clipHeight), clipWidth, clipHeight);
	}

	@Override
	public void dispose() {
		end();
		batch.dispose();
		shapes.dispose();
	}
}
