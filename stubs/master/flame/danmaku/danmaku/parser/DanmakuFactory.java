// Stand-in for DanmakuFlameMaster (master.flame.danmaku), not served on Maven Central. Makes
// comments of the known types: 1 scroll right to left, 4 bottom, 5 top, 6 scroll left to right, 7
// special; null for others.
package master.flame.danmaku.danmaku.parser;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

public class DanmakuFactory {

    public BaseDanmaku createDanmaku(int type) {
        switch (type) {
            case 1: case 4: case 5: case 6: case 7:
                return new BaseDanmaku(type);
            default:
                return null;
        }
    }
}
