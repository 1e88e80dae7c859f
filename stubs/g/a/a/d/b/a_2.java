// Stand-in for DanmakuFlameMaster (master.flame.danmaku; g.a.a.* are its obfuscated packages as the
// code imports them), not served on Maven Central. A source of bullet comments (BaseDanmakuParser); f() parses them.
package g.a.a.d.b;

import g.a.a.d.a.m;

public abstract class a_2 {
    public abstract m f();
}
