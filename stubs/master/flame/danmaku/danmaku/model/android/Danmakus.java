// Stand-in for DanmakuFlameMaster (master.flame.danmaku), not served on Maven Central. A list of
// bullet comments.
package master.flame.danmaku.danmaku.model.android;

import master.flame.danmaku.danmaku.model.IDanmakus;

public class Danmakus implements IDanmakus {
}
