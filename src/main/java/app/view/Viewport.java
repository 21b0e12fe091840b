package app.view;

import app.actor.Role;
import app.scene.ActorRegistry;

/**
 * The camera of a scene: the part of the map on screen. The screen size is shared by every
 * scene; refresh centres the view on the player without leaving the map.
 */
public class Viewport {
	private static int screenWidth, screenHeight;
	private ActorRegistry scene;
	public int x, y;

	public Viewport(ActorRegistry scene) {
		this.scene = scene;
	}

	public static int getScreenWidth() {
		return screenWidth;
	}

	public static int getScreenHeight() {
		return screenHeight;
	}

	public void setViewport(int width, int height, int x, int y) {
		screenWidth = width;
		screenHeight = height;
		this.x = x;
		this.y = y;
	}

	public void refresh() {
		Role player = ActorRegistry.getPlayer();
		if (player != null) {
			x = clamp(player.x - (screenWidth >> 1), scene.getMap().getWidth() - screenWidth);
			y = clamp(player.y - (screenHeight >> 1), scene.getMap().getHeight() - screenHeight);
		}
	}

	private static int clamp(int v, int max) {
		return v > max ? (max > 0 ? max : 0) : (v < 0 ? 0 : v);
	}

	/**
	 * Whether x, y lies on the map; anywhere when outside is allowed.
	 */
	public boolean canMove(int x, int y, boolean outside) {
		return outside || (x >= 0 && y >= 0 && x < scene.getMap().getWidth() && y < scene.getMap().getHeight());
	}

	/**
	 * 0 when a move to x, y may go on, 1 when it is blocked. Mode 0 keeps actors on the map,
	 * mode 1 on the part in view; force lets every move go on.
	 */
	public byte checkMove(int x, int y, boolean outside, byte mode, boolean force) {
		if (force) {
			return 0;
		}
		if (mode == 1 && !outside) {
			return (byte) (x >= this.x && y >= this.y && x < this.x + screenWidth && y < this.y + screenHeight ? 0 : 1);
		}
		return (byte) (canMove(x, y, outside) ? 0 : 1);
	}
}
