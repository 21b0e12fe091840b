/*
 * Draws a number or a text string with glyph strips from the engine's glyph source, one frame per
 * draw call. A value is set with init or initValue and text with setText. Integer.MAX_VALUE in
 * m_value marks text or nothing set, and -32768 in m_x and m_y marks an unset position. Each draw
 * may move along an animation's offsets, may put a percent glyph from the last strip first, and
 * advances frame counters that isFinished reports on. glyphBuffer and glyphCount are static, so
 * all instances share them during draw.
 */
package game.item;

import app.engine.Engine;
import app.engine2.Graphics;
import anim.Animation;
import animation.AnimationSet;
import com.badlogic.gdx.utils.Disposable;
import glyph.Glyph;
import glyph.GlyphSet;
import glyph.GlyphSource;
import glyph.GlyphStrip;
import sprite.Sprite;
import sprite.SpriteHelper;

public class NumberDrawer implements Disposable {
    /**
     * Holds the glyphs of the unmirrored path between measuring and drawing; setText refuses text
     * of 128 chars or more, so text plus the percent slot fits.
     */
    private static Glyph[] glyphBuffer = new Glyph[128];
    private static int glyphCount = 0;

    /**
     * Uses the animation flag when an animation is set, else the flag set when glyph frames wrap;
     * draw clears both at the start of each call.
     */
    public boolean isFinished() {
        // 如果是动画的话,看动画是否播放完成的标志
        if (null != this.m_animation) {
            return this.m_isAnimationFinished;
        }

        // 正常情况下是否播放完成
        return this.m_isFinished;
    }

    /** 播放完毕标志 */
    private boolean m_isFinished;

    /** 播放类型， 0.不设置 2,3.镜像 4.非镜像 其他.按参数 */
    private byte m_mode;

    /**动画数据索引*/
    private int m_nFrameIndex;

    /** 动画 */
    private Animation m_animation;

    /** 播放完毕 */
    private boolean m_isAnimationFinished;

    /** 文字绘制,不需要释放 */
    private Sprite[] m_sprites;

    /** 要播放的值,如果 Integer.MAX_VALUE 则为文字 */
    private int m_value;

    /**文本*/
    private String m_text;

    /** 字符集,不需要释放 */
    private GlyphSet m_currentGlyphSet;

    /** 字符集 ,不需要释放 */
    private GlyphSet[] m_glyphSets;

    /** 当前字符索引 */
    private short[] m_glyphIndex;

    /** 百分号序列帧索引, 0是帧索引, 1是一帧内的计数 */
    private short[] m_percentFrame;

    /**
     * Extra x,y shift from setOffsets; the x part is negated unless drawing mirrored.
     */
    private short[] m_offset;

    /**
     * Current animated position; Integer.MAX_VALUE in both means it is taken from the draw
     * position on the next animated draw.
     */
    private int m_animationX;

    private int m_animationY;

    public void setOffsets(short[] offset) {
    	m_offset = offset;
    }

    /** 位置是否固定 */
    private boolean m_positionFixed;

    /** X坐标移动量 */
    private short m_dx;

    /** Y坐标移动量 */
    private short m_dy;

    /**设置偏移 */
    public void setShift(short deltaX, short deltaY) {
    	m_dx = deltaX;
    	m_dy = deltaY;
    }

    private short m_x;
    private short m_y;

    /**
     * reset runs first so the value and position sentinels hold before any init.
     */
    public NumberDrawer() {
        this.reset();
        this.m_percentFrame = new short[2];
        this.m_glyphIndex = new short[2];
        this.m_mode = 0;
        this.m_nFrameIndex = 0;

        GlyphSource resource = Engine.getInstance().getGameDataAddin().getGlyphSource();
        this.m_sprites = resource.getDigitSprites();
        this.m_glyphSets = resource.getGlyphSets();
    }

    private GlyphSet findGlyphSet(short index) {
    	GlyphSet set = null;
        // -1 gives null, which makes draw return without drawing.
        if (index != -1) {
            set = this.m_glyphSets[index];
        }
        return set;
    }

    private int charToIndex(char ch) {
    	int index = -1;
    	// In value mode '0' to '9' map to 0 to 9; in text mode printable chars count from the
    	// space, e.g. 'A' becomes 33; anything else gives -1.
    	if (Integer.MAX_VALUE != this.m_value) {
            // 计算数字字符的位置
            index = ch - '0';
            if (index <= -1 || index >= 10) {
                index = -1;
            }
        } else {
            // 计算文字字符的位置
            index = ch - ' ';
            if (index <= -1 || index >= 96) {
                index = -1;
            }
        }
    	return index;
    }

    public void initValue(int value, short index) {
        // Only the first value after reset is taken; later calls are ignored until reset restores
        // Integer.MAX_VALUE.
        if (m_value == Integer.MAX_VALUE) {
        	m_value = value; // 如果是整数则记录该值
            m_text = String.valueOf(m_value);
            m_currentGlyphSet = this.findGlyphSet(index);
        }
    }

    public void init(int value, short index, short x, short y) {
    	this.initValue(value, index);
        // Both coordinates at -32768 means none were given, so draw follows its arguments; any
        // other pair pins the drawer to the stored position.
        if (x == -32768 && y == -32768) {
            //兼容老的没有传x,y值
        	m_positionFixed = false;
        } else {
        	m_positionFixed = true;
        }
        // The stored position is kept from its first setting; only reset makes it settable again.
        if (m_x == -32768 && m_y == -32768) {
        	m_x = x;
        	m_y = y;
        }
        // 最初位置
        m_animationY = Integer.MAX_VALUE;
        m_animationX = Integer.MAX_VALUE;
    }

    // 直接传入字符串绘制
    public void setText(String text, short index) {
        // 限制最大长度
        if (null != text && text.length() >= NumberDrawer.glyphBuffer.length) {
            System.out.println("error:text is too long");
            return;
        }
        this.m_text = text;

        // 根据索引获得字符集
        this.m_currentGlyphSet = this.findGlyphSet(index);
    }

    public void setMode(byte mode) {
    	m_mode = mode;
    }

    // 动画了
    public void setAnimation(short group, short id) {
    	// Both must be non-negative, otherwise the animation is cleared.
    	if (group > -1 && id > -1) {
            AnimationSet animationSet = (AnimationSet) Engine.getInstance().getAddinAt(8);
            this.m_animation = animationSet.getAnimations(group)[id];
        } else {
        	this.m_animation = null;
        }
        // 设置了动画,则初始时刻动画没有播放完毕
        this.m_isAnimationFinished = false;
    }

    public void draw(Graphics g, int x, int y, int anchor, boolean mirrored, float scaleX, float scaleY) {
    	// Cleared every call, so isFinished reflects only the latest draw.
    	m_isFinished = false;
    	m_isAnimationFinished = false;
        // 字符集没有数据就不画了
    	if (this.m_currentGlyphSet == null) {
    		return;
    	}

        // 没有文字也不画了
    	if (this.m_value == Integer.MAX_VALUE && this.m_text == null) {
    		return;
    	}

        // 我需要绝对值
        final int absVal = Math.abs(this.m_value);

        // 如果绘制时候有刻意的偏移,则先处理偏移
        if (this.m_offset != null) {
            // Applied to the caller's coordinates; a fixed drawer replaces them below and applies
            // the offset again later.
            int offset_x = (mirrored == true) ? m_offset[0] : -m_offset[0];
            x = x + offset_x;
            y = y + m_offset[1];
        }

        // 如果坐标没有被设置过的话,则初始化位置
        if (this.m_x == -32768 && this.m_y == -32768) {
        	m_x = (short) x;
        	m_y = (short) y;
        }

        // 如果是固定位置,则使用局部坐标
        if (m_positionFixed == true) {
        	x = this.m_x;
        	y = this.m_y;
        }

        int valLength = m_text.length();
        GlyphStrip[] strips = m_currentGlyphSet.getStrips();
        // 没有序列帧则不画
        if (0 == strips.length) {
            return;
        }

        // Strip 0 sets the frame timing for every character; m_glyphIndex[0] picks the same frame
        // from each strip.
        Glyph[] glyphs = strips[0].getGlyphs();

        // 百分号
        Glyph glyphPercent = null;
        Glyph[] glyphsData = null;
        // 如果总共有12个,则多了一个%,和数字
        if (strips.length > 11) {
            glyphsData = strips[strips.length-1].getGlyphs();
            if (m_percentFrame[0] < glyphsData.length) {
            	glyphPercent = glyphsData[this.m_percentFrame[0]];
            } else {
            	return;
            }
        }

        // 索引超过字符集合则不画
        if (m_glyphIndex[0] < glyphs.length) {
            Glyph currentGlyph = glyphs[m_glyphIndex[0]];
            SpriteHelper.prepare(m_sprites);

            // 当前渲染的
        	glyphCount = 0;

            boolean isMirrored = false;
            // Mode 0 is fixed on the first draw to 3 when mirrored and 4 otherwise, so later draws
            // keep that facing even if mirrored changes. Modes 2 and 3 force mirroring, 4 forbids
            // it, and others follow the argument.
            if (m_mode != 0) {
                // 已经设置好播放的类型了,则根据类型来设置是否镜像绘制
                if (m_mode == 2 || m_mode == 3) {
                    // reverse.倒着画
                    isMirrored = true;
                } else if (m_mode == 4) {
                    // 非镜像
                    isMirrored = false;
                } else {
                    // 水平状态
                    isMirrored = mirrored;
                }
            } else {
                // 根据约定的方向播放数字
            	m_mode = (mirrored == true) ? (byte) 3 : (byte) 4;
                isMirrored = mirrored;
            }

            // 判断是否需要使用动画播放
            if (null != m_animation) {
                // 到了最后一个动画数据,则认为动画播放完毕
                // 重新设定坐标
                if (m_animationX == Integer.MAX_VALUE && m_animationY == Integer.MAX_VALUE) {
                	m_animationX = x;
                	m_animationY = y;
                }

                // 取出动画帧数据
                short offsetX[] = m_animation.getOffsetX();
                short offsetY[] = m_animation.getOffsetY();

                // Incremented before use, so offset 0 is never applied; with 5 offsets, calls one
                // to four move by offsets 1 to 4 and the fifth sets the finished flag without
                // drawing.
                ++this.m_nFrameIndex;

                // 到最后一个了
                if (this.m_nFrameIndex >= offsetX.length) {
                	m_isAnimationFinished = true;
                    // 不画了
                    return;
                }

                // 每次绘制的时候使用位置增量
                if (isMirrored == true) {
                	this.m_animationX -= offsetX[this.m_nFrameIndex];
                	this.m_animationY += offsetY[this.m_nFrameIndex];
                } else {
                	this.m_animationX += offsetX[this.m_nFrameIndex];
                	this.m_animationY += offsetY[this.m_nFrameIndex];
                }

                // 记录上次x
                x = this.m_animationX;
                y = this.m_animationY;

            }

            // 如果位置固定的话,则需要处理偏移
            if (this.m_positionFixed == true) {
            	x = x - this.m_dx;
            	y = y - this.m_dy;
            	if (this.m_offset != null) {
                    int offset_x = (mirrored) ? m_offset[0] : -m_offset[0];
                    x = x + offset_x;
                    y = y + m_offset[1];
                }
            }

            // 先找出总宽度和最大的高度
            int scaleWidth = 0;
            short scaleHeight = 0;

            // 当前总长
            int totalWidth = 0;
            // 如果需要镜像
            if (true == isMirrored) {
                // 先计算字符长度和最大高度
                for (int i = 0; i < valLength; ++i) {
                    // 根据这个字符当前真正的值,获得对应的渲染精灵
                    int charIndex = this.charToIndex(m_text.charAt(i));
                    // 有效范围
                    if (charIndex > -1) {
                        // A character whose strip or frame is missing ends the whole draw before
                        // the frame counters advance.
                        if (charIndex >= strips.length) {
                            return;
                        }

                        Glyph[] glyphsTemp = strips[charIndex].getGlyphs();
                        if (m_glyphIndex[0] >= glyphsTemp.length) {
                            return;
                        }

                        Glyph charSprite = glyphsTemp[this.m_glyphIndex[0]];
                        // 增加长度
                        scaleWidth += charSprite.getAdvance();
                        short height = charSprite.getHeight();
                        if (scaleHeight < height) {
                            scaleHeight = height;
                        }
                    }
                }

                // 先画百分号, never in text mode (as in the unmirrored path)
                if (absVal != Integer.MAX_VALUE && strips.length > 11) {
                    // The percent glyph goes at the start, unmirrored; x then moves right by half
                    // the width minus half an average character, e.g. width 30 over 3 chars gives
                    // 15 - 5 = 10.
                    glyphPercent.draw(g, x, y, false, scaleX, scaleY);
                    totalWidth = (scaleWidth >> 1) - (scaleWidth / valLength >> 1);
                    x += totalWidth;
                }

                // 逆向绘制
                for (int i = valLength - 1; i >= 0; i--) {
                    // 当前真正的值
                    final char ch = m_text.charAt(i);
                    // 对应的数字
                    int digit = ch - '0';
                    // 有效范围
                    if (digit > -1 && digit < 10) {
                        if (digit >= strips.length) {
                            return;
                        }

                        // 获取序列帧集合
                        Glyph[] glyphsTemp = strips[digit].getGlyphs();
                        if (m_glyphIndex[0] >= glyphsTemp.length) {
                            return;
                        }

                        // Digits are drawn right to left from x, each mirrored, stepping x back by
                        // its advance; anchor bits are not used on this path.
                        Glyph glyph = glyphsTemp[m_glyphIndex[0]];
                        // 显示字符
                        glyph.draw(g, x, y, true, scaleX, scaleY);
                        // 增加X坐标
                        x -= glyph.getAdvance();
                    }
                }
            } else {
                // 如果这个整体总共12个以上字符,则先放入%
                if (absVal != Integer.MAX_VALUE && strips.length > 11) {
                	// Slot 0 of the shared buffer holds the percent glyph ahead of the characters
                	// in value mode.
                	glyphBuffer[0] = glyphPercent;
                	NumberDrawer.glyphCount = 1;
                }

                // 计算字符长度和最大高度
                for (int i = 0; i < valLength; ++i) {
                    // 根据这个字符当前真正的值,获得对应的渲染精灵
                    int charIndex = this.charToIndex(m_text.charAt(i));
                    // 有效范围
                    if (charIndex > -1) {
                        if (charIndex >= strips.length) {
                            return;
                        }

                        Glyph[] glyphsTemp = strips[charIndex].getGlyphs();
                        if (m_glyphIndex[0] >= glyphsTemp.length) {
                            return;
                        }

                        // 获取指定的精灵
                        Glyph charSprite = glyphsTemp[this.m_glyphIndex[0]];
                        // 增加长度
                        scaleWidth += charSprite.getAdvance();
                        // 最大高度
                        short height = charSprite.getHeight();
                        if (scaleHeight < height) {
                            scaleHeight = height;
                        }

                        glyphBuffer[NumberDrawer.glyphCount] = charSprite;
                        ++NumberDrawer.glyphCount;
                    }
                }

                // 居中对齐
                if ((anchor & 2) != 0) {
                    // Anchor bit 2 raises y by half the tallest glyph and 0x20 by its full height.
                    // Bit 1 moves x left by half the total advance and 8 by all of it, so
                    // drawCentered with advances summing to 30 moves x 15 left.
                    y -= scaleHeight >> 1;
                } else if ((anchor & 0x20) != 0) {
                    y -= scaleHeight;
                }

                if ((anchor & 1) != 0) {
                    x -= scaleWidth >> 1;
                } else if ((anchor & 8) != 0) {
                    x -= scaleWidth;
                }

                // 正向绘制
                for (int i = 0; i < NumberDrawer.glyphCount; i++) {
                    // 如果是百分号,设置为不镜像的
                    boolean mirroredTemp = (strips.length > 11 && i == 0) ? false : isMirrored;

                    // With a percent strip the first slot is drawn unmirrored.
                    final Glyph glyph = glyphBuffer[i];
                    glyph.draw(g, x, y, mirroredTemp, scaleX, scaleY);

                    // 修改坐标
                    if (strips.length > 11 && i <= 0 && strips.length < 26) {
                        // 第一个是百分号时不移动坐标
                    } else {
                        // 不满12个,或者已经过了一个字符,或者文字,
                        x += glyph.getAdvance();
                    }

                    // 修改坐标到重新居中
                    if (strips.length > 11 && strips.length < 26 && i == 0) {
                        // With 12 to 25 strips the first glyph leaves x unmoved, then x steps back
                        // by half the width minus half an average character; with 26 or more
                        // strips it advances normally.
                        totalWidth = (scaleWidth >> 1) - (scaleWidth / valLength >> 1);
                        x -= totalWidth;
                    }
                }
            }
            // 更新百分号的序列帧
            if (glyphPercent != null) {
                // tick
                if (m_percentFrame[1] < glyphPercent.getFrameCount()) {
                    // Each percent frame lasts until the tick reaches its frame count, then the
                    // next frame is taken; the last frame is held.
                    m_percentFrame[1]++;
                } else {
                    m_percentFrame[1] = 0;

                    // 已经是最后一帧了,不能修改
                    if (m_percentFrame[0] < glyphsData.length - 1) {
                        m_percentFrame[0]++;
                    }
                }
            }

            // 字符的序列帧
            if (m_glyphIndex[1] < currentGlyph.getFrameCount()) {
                // A frame holds for its frame count plus one draws, e.g. count 2 ticks to 1 and 2
                // and resets on the third draw. Passing the last frame wraps to 0 and marks the
                // drawer finished.
                m_glyphIndex[1]++;
            } else {
                m_glyphIndex[1] = 0;

                ++m_glyphIndex[0];
                if (m_glyphIndex[0] >= glyphs.length) {
                	m_glyphIndex[0] = 0;
                	m_isFinished = true;
                }
            }
        }
    }

    public void drawCentered(Graphics g, int x, int y, boolean mirrored) {
        // Anchor 17 includes bit 1, so output is centred horizontally on x at unit scale.
        this.draw(g, x, y, 17, mirrored, 1.0f, 1.0f);
    }

    public void resetCounters() {
        // Restarts the percent and glyph frames, which reset leaves alone.
        this.m_percentFrame[0] = 0;
        this.m_percentFrame[1] = 0;
        this.m_glyphIndex[0] = 0;
        this.m_glyphIndex[1] = 0;
    }

    public void resetIfCurrent(short index) {
        // Resets only when the given set is the active one; index must lie within the glyph sets.
        if (this.m_glyphSets[index] == this.m_currentGlyphSet) {
            this.reset();
        }
    }

    // 释放,任何情况都不能再使用了
    @Override
    public void dispose() {
    	m_text = null;
    	m_percentFrame = null;
    	m_glyphIndex = null;
    	m_sprites = null;
    	m_glyphSets = null;
    }

    public boolean isGlyphSet(short index) {
        return m_currentGlyphSet == m_glyphSets[index];
    }

    /** 是否设置了数值 */
    public boolean hasValue() {
        return m_value != Integer.MAX_VALUE;
    }

    /**
     * Returns value, text, glyph set, animation, offsets, shift, mode and position to their unset
     * states. m_positionFixed, the frame counters and the sprite and glyph-set references stay.
     */
    public void reset() {
    	m_animation = null;
        m_nFrameIndex = 0;

        m_offset = null;

        m_x = m_y = -32768;

        m_text = null;
        m_value = Integer.MAX_VALUE;
        m_mode = 0;

        m_currentGlyphSet = null;

        m_dy =  m_dx = 0;

    }
}
