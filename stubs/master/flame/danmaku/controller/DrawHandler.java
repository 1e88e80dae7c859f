// Stand-in for DanmakuFlameMaster (master.flame.danmaku), not served on Maven Central. The draw
// loop; its Callback is told when the view is prepared, of clock updates, of a comment shown and of
// a finished frame.
package master.flame.danmaku.controller;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;

public class DrawHandler {

    public interface Callback {
        void prepared();

        void updateTimer(DanmakuTimer timer);

        void danmakuShown(BaseDanmaku danmaku);

        void drawingFinished();
    }
}
