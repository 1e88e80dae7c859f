// Stand-in for DanmakuFlameMaster (master.flame.danmaku; g.a.a.* are its obfuscated packages as the
// code imports them), not served on Maven Central. A list of bullet comments (Danmakus).
package master.flame.danmaku.danmaku.model.android;

import g.a.a.d.a.m;

public class e_2 implements m {
}
