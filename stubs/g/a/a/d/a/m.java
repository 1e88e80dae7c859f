// Stand-in for DanmakuFlameMaster (master.flame.danmaku; g.a.a.* are its obfuscated packages as the
// code imports them), not served on Maven Central. A set of bullet comments (IDanmakus).
package g.a.a.d.a;

public interface m {
}
