// Stand-in for DanmakuFlameMaster (master.flame.danmaku), not served on Maven Central. The display
// settings; the FT, FB, R2L and Special visibilities tell whether top, bottom, scrolling and
// special comments show. The other settings are kept, not applied: nothing is drawn here.
package master.flame.danmaku.danmaku.model.android;

import java.util.Map;

import master.flame.danmaku.danmaku.parser.DanmakuFactory;

public class DanmakuContext {
    public boolean FTDanmakuVisibility = true;
    public boolean FBDanmakuVisibility = true;
    public boolean R2LDanmakuVisibility = true;
    public boolean SpecialDanmakuVisibility = true;
    public final DanmakuFactory mDanmakuFactory = new DanmakuFactory();
    private SpannedCacheStuffer cacheStuffer;
    private int style;
    private boolean duplicateMerging;
    private float scrollSpeedFactor = 1f;
    private float scaleTextSize = 1f;
    private float transparency = 1f;
    private int margin;
    private Map<Integer, Integer> maxLines;
    private Map<Integer, Boolean> preventOverlapping;

    public static DanmakuContext create() {
        return new DanmakuContext();
    }

    /** Whether a comment of this type shows. */
    public boolean isVisible(int type) {
        switch (type) {
            case 1: case 6: return R2LDanmakuVisibility;
            case 4: return FBDanmakuVisibility;
            case 5: return FTDanmakuVisibility;
            case 7: return SpecialDanmakuVisibility;
            default: return true;
        }
    }

    /**
     * The proxy argument is dropped; the library hands it to the cache stuffer.
     */
    public DanmakuContext setCacheStuffer(SpannedCacheStuffer cacheStuffer, Object proxy) {
        this.cacheStuffer = cacheStuffer;
        return this;
    }

    public boolean getR2LDanmakuVisibility() {
        return R2LDanmakuVisibility;
    }

    /**
     * Only the field changes; in the library these visibility setters also update its danmaku
     * filters.
     */
    public DanmakuContext setR2LDanmakuVisibility(boolean visible) {
        R2LDanmakuVisibility = visible;
        return this;
    }

    public DanmakuContext setFBDanmakuVisibility(boolean visible) {
        FBDanmakuVisibility = visible;
        return this;
    }

    public DanmakuContext setSpecialDanmakuVisibility(boolean visible) {
        SpecialDanmakuVisibility = visible;
        return this;
    }

    /**
     * The values after the style are ignored; the library passes them with the style to its
     * displayer.
     */
    public DanmakuContext setDanmakuStyle(int style, float... values) {
        this.style = style;
        return this;
    }

    public DanmakuContext setDuplicateMergingEnabled(boolean enabled) {
        duplicateMerging = enabled;
        return this;
    }

    public DanmakuContext setScrollSpeedFactor(float factor) {
        scrollSpeedFactor = factor;
        return this;
    }

    public DanmakuContext setScaleTextSize(float scale) {
        scaleTextSize = scale;
        return this;
    }

    public DanmakuContext setDanmakuTransparency(float alpha) {
        transparency = alpha;
        return this;
    }

    public DanmakuContext setDanmakuMargin(int margin) {
        this.margin = margin;
        return this;
    }

    public DanmakuContext setMaximumLines(Map<Integer, Integer> maxLines) {
        this.maxLines = maxLines;
        return this;
    }

    public DanmakuContext preventOverlapping(Map<Integer, Boolean> preventOverlapping) {
        this.preventOverlapping = preventOverlapping;
        return this;
    }
}
