// Stand-in for DanmakuFlameMaster (master.flame.danmaku), not served on Maven Central. The draw
// loop; its Callback is told when the view is prepared (D), of clock updates (t), of a comment
// shown (E) and of a finished frame (p).
package master.flame.danmaku.controller;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;

public class DrawHandler {

    public interface Callback {
        void D();

        void t(DanmakuTimer timer);

        void E(BaseDanmaku danmaku);

        void p();
    }
}
