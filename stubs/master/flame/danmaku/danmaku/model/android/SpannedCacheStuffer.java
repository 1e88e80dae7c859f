// Stand-in for DanmakuFlameMaster (master.flame.danmaku), not served on Maven Central. How comment
// text is drawn; nothing is drawn here.
package master.flame.danmaku.danmaku.model.android;

public class SpannedCacheStuffer {
}
