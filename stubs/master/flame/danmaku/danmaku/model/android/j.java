// Stand-in for DanmakuFlameMaster (master.flame.danmaku; g.a.a.* are its obfuscated packages as the
// code imports them), not served on Maven Central. How comment text is drawn (SpannedCacheStuffer); nothing is drawn here.
package master.flame.danmaku.danmaku.model.android;

public class j {
}
