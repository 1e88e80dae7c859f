// Stand-in for DanmakuFlameMaster (master.flame.danmaku; g.a.a.* are its obfuscated packages as the
// code imports them), not served on Maven Central. Makes comments of the known types: 1 scroll right to left, 4 bottom, 5 top, 6 scroll left to
// right, 7 special; null for others.
package master.flame.danmaku.danmaku.parser;

import g.a.a.d.a.d_2;

public class DanmakuFactory {

    public d_2 b(int type) {
        switch (type) {
            case 1: case 4: case 5: case 6: case 7:
                return new d_2(type);
            default:
                return null;
        }
    }
}
