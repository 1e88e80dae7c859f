// Stand-in for DanmakuFlameMaster (master.flame.danmaku), not served on Maven Central. The display
// settings; e, f, h and i tell whether top, bottom, scrolling and special comments show. The other
// settings are kept, not applied: nothing is drawn here.
package master.flame.danmaku.danmaku.model.android;

import java.util.Map;

import master.flame.danmaku.danmaku.parser.DanmakuFactory;

public class DanmakuContext {
    public boolean e = true;
    public boolean f = true;
    public boolean h = true;
    public boolean i = true;
    public final DanmakuFactory A = new DanmakuFactory();
    private SpannedCacheStuffer cacheStuffer;
    private int style;
    private boolean duplicateMerging;
    private float scrollSpeedFactor = 1f;
    private float scaleTextSize = 1f;
    private float transparency = 1f;
    private int margin;
    private Map<Integer, Integer> maxLines;
    private Map<Integer, Boolean> preventOverlapping;

    public static DanmakuContext e() {
        return new DanmakuContext();
    }

    /** Whether a comment of this type shows. */
    public boolean isVisible(int type) {
        switch (type) {
            case 1: case 6: return h;
            case 4: return f;
            case 5: return e;
            case 7: return i;
            default: return true;
        }
    }

    public DanmakuContext C(SpannedCacheStuffer cacheStuffer, Object proxy) {
        this.cacheStuffer = cacheStuffer;
        return this;
    }

    public boolean m() {
        return h;
    }

    public DanmakuContext a0(boolean visible) {
        h = visible;
        return this;
    }

    public DanmakuContext M(boolean visible) {
        f = visible;
        return this;
    }

    public DanmakuContext d0(boolean visible) {
        i = visible;
        return this;
    }

    public DanmakuContext H(int style, float... values) {
        this.style = style;
        return this;
    }

    public DanmakuContext L(boolean enabled) {
        duplicateMerging = enabled;
        return this;
    }

    public DanmakuContext c0(float factor) {
        scrollSpeedFactor = factor;
        return this;
    }

    public DanmakuContext b0(float scale) {
        scaleTextSize = scale;
        return this;
    }

    public DanmakuContext J(float alpha) {
        transparency = alpha;
        return this;
    }

    public DanmakuContext G(int margin) {
        this.margin = margin;
        return this;
    }

    public DanmakuContext X(Map<Integer, Integer> maxLines) {
        this.maxLines = maxLines;
        return this;
    }

    public DanmakuContext v(Map<Integer, Boolean> preventOverlapping) {
        this.preventOverlapping = preventOverlapping;
        return this;
    }
}
