// Stand-in for DanmakuFlameMaster (master.flame.danmaku), not served on Maven Central. A source of
// bullet comments; parse() parses them.
package master.flame.danmaku.danmaku.parser;

import master.flame.danmaku.danmaku.model.IDanmakus;

public abstract class BaseDanmakuParser {
    public abstract IDanmakus parse();
}
