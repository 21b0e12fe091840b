/*
 * Plays a timed screen transition over the scene drawn by ActorRegistry. configure sets the mode,
 * speed and duration, and reset restarts the timer and sets the starting offset. update advances
 * one frame and returns true while the effect runs. draw paints the scene and then the black bars
 * or overlay that offset sizes. Modes 1 and 2 hand off to startEffect and isEffectDone. offset is
 * shared by all modes, so a new mode can start from the value the previous one left.
 */
package app.scene;

import app.engine2.Graphics;
import app.view.Viewport;

public class ScreenFade extends ActorRegistry {
    /**
     * Pixel height of each black bar in modes 3 and 4; overlay alpha from 0 to 255 in modes 5 and
     * 6.
     */
    private int offset;
    private byte mode;
    private short speed;
    private short duration;
    private int elapsed;

    public ScreenFade(SceneManager manager, SceneHolder holder) {
        super(manager, holder);
    }

    public boolean update() {
        if (isPaused()) {
            // A paused effect counts as still running and does not advance elapsed.
            return true;
        }
        setDirty(false);
        // Counted before the mode check, so with a duration of 3 the effect ends on the third
        // update at the latest.
        ++elapsed;

        switch (mode) {
            case 0:   // 无效果
                // Mode 0 leaves the switch and reaches the final return false, so it reports
                // finished at once.
                break;
            case 1:
                return !isEffectDone();
            case 2:
                return !isEffectDone();
            case 3: { // 上下黑边向中间合拢
                int half = Viewport.getScreenHeight() >> 1;
                offset += speed;
                // With a screen height of 480 (half 240) and a speed of 16, offset reaches 240 on
                // the 15th update if duration allows; an overshoot such as 250 is clamped to 240.
                if (elapsed >= duration || offset >= half) {
                    if (offset > half) {
                        offset = half;
                    }

                    return false;
                }
                return true;
            }
            case 4: { // 上下黑边向两侧退开
                // This relies on reset having set offset to half the screen height.
                offset -= speed;
                if (elapsed >= duration || offset <= 0) {
                    if (offset < 0) {
                        offset = 0;
                    }

                    return false;
                }
                return true;
            }
            case 5:   // 逐渐变暗
                offset += speed;
                // At a speed of 20 from 0, the 13th update gives 260, which is clamped to 255.
                if (elapsed >= duration || offset >= 255) {
                    if (offset > 255) {
                        offset = 255;
                    }

                    return false;
                }
                return true;
            case 6:   // 逐渐变亮
                offset -= speed;
                if (elapsed >= duration || offset <= 0) {
                    if (offset < 0) {
                        // The mode drops to 0 only when offset overshoots below zero; landing
                        // exactly on 0 or stopping on duration keeps mode 6.
                        offset = 0;
                        mode = 0;
                    }

                    return false;
                }
                return true;
            default:
                return true;
        }

        return false;
    }

    @Override
    public void draw(Graphics g) {
        switch (mode) {
            case 0: // 无效果
                g.setTint(-1);
                super.draw(g);
                break;
            case 1:
                super.draw(g);
                break;
            case 2:
                super.draw(g);
                break;
            case 3: { // 上下黑边向中间合拢
                super.draw(g);
                g.setColor(0xff000000);
                int width = Viewport.getScreenWidth();
                int height = Viewport.getScreenHeight();
                g.fillRect(0, 0, width, offset);
                // The top bar starts at y 0 and the bottom bar at height - offset, each offset
                // tall, so they meet when offset is half the height.
                g.fillRect(0, height - offset, width, offset);
                break;
            }
            case 4: { // 上下黑边向两侧退开
                super.draw(g);
                g.setColor(0xff000000);
                int width = Viewport.getScreenWidth();
                int height = Viewport.getScreenHeight();
                g.fillRect(0, 0, width, offset);
                g.fillRect(0, height - offset, width, offset);
                break;
            }
            case 5: { // 逐渐变暗
                super.draw(g);
                int width = Viewport.getScreenWidth();
                int height = Viewport.getScreenHeight();
                // offset is used as alpha over opaque black, so 255 is fully dark.
                g.setArgb(offset, 0, 0, 0);
                g.fillRect(0, 0, width, height);
                break;
            }
            case 6: { // 逐渐变亮
                super.draw(g);
                int width = Viewport.getScreenWidth();
                int height = Viewport.getScreenHeight();
                g.setArgb(offset, 0, 0, 0);
                g.fillRect(0, 0, width, height);
                break;
            }
            default:
                super.draw(g);
        }

    }

    public void configure(byte newMode, short newSpeed, short newDuration) {
        // Neither elapsed nor offset is reset here; call reset afterwards to start the effect.
        mode = newMode;
        speed = newSpeed;
        duration = newDuration;
    }

    public void reset() {
        elapsed = 0;

        switch (mode) {
            case 1:
                startEffect(1, speed, duration, (byte) 1);
                break;
            case 2:
                startEffect(1, speed, duration, (byte) 1);
                break;
            case 3: // 上下黑边向中间合拢
                // Mode 3 sets no starting offset, so it continues from wherever offset was left.
                break;
            case 4: { // 上下黑边向两侧退开
                // The bars start closed only if offset is zero or less; a value left by an earlier
                // mode is kept.
                if (offset <= 0) {
                    offset = Viewport.getScreenHeight() >> 1;
                }
                break;
            }
            case 5: { // 逐渐变暗
                // A positive offset from before is kept, so the darkening resumes from it.
                if (offset <= 0) {
                    offset = 0;
                }
                break;
            }
            case 6: { // 逐渐变亮
                // Brightening always starts from fully dark.
                offset = 0xff;
                break;
            }
        }
    }
}
