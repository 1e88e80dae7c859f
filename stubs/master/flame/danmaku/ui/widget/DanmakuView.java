// Stand-in for DanmakuFlameMaster (master.flame.danmaku), not served on Maven Central. The comment
// layer: keeps its play state and the comments added while it is prepared, and tells which of them
// the settings let show. No comment renderer is rebuilt here.
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;

public class DanmakuView extends View {
    private final List<BaseDanmaku> danmakus = new ArrayList<>();
    private DrawHandler.Callback callback;
    private DanmakuContext config;
    private boolean prepared;
    private boolean paused;
    private boolean drawingCache;

    public DanmakuView(Context context) {
        super(context);
    }

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DanmakuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public View getView() {
        return this;
    }

    public void setCallback(DrawHandler.Callback callback) {
        this.callback = callback;
    }

    /** Enables the drawing cache. */
    public void enableDanmakuDrawingCache(boolean enable) {
        drawingCache = enable;
    }

    /** Prepares the layer with the parser's comments and these settings, then tells the callback. */
    public void prepare(BaseDanmakuParser parser, DanmakuContext config) {
        this.config = config;
        parser.parse();
        prepared = true;
        paused = true;
        if (callback != null) {
            callback.prepared();
        }
    }

    /** Is prepared. */
    public boolean isPrepared() {
        return prepared;
    }

    /** Is paused. */
    public boolean isPaused() {
        return paused;
    }

    public void start() {
        paused = false;
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    /** Restarts: the comments so far are dropped. */
    public void restart() {
        danmakus.clear();
        paused = false;
    }

    public void release() {
        danmakus.clear();
        prepared = false;
        paused = false;
    }

    public void clear() {
        danmakus.clear();
    }

    /** Clears the comments on screen. */
    public void clearDanmakusOnScreen() {
        danmakus.clear();
    }

    /** Adds a comment; before the layer is prepared it is dropped. */
    public void addDanmaku(BaseDanmaku danmaku) {
        if (prepared) {
            danmakus.add(danmaku);
        }
    }

    public List<BaseDanmaku> getCurrentVisibleDanmakus() {
        List<BaseDanmaku> visible = new ArrayList<>();
        for (BaseDanmaku danmaku : danmakus) {
            if (config.isVisible(danmaku.getType())) {
                visible.add(danmaku);
            }
        }
        return visible;
    }
}
