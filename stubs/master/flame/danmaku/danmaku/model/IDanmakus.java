// Stand-in for DanmakuFlameMaster (master.flame.danmaku), not served on Maven Central. A set of
// bullet comments.
package master.flame.danmaku.danmaku.model;

public interface IDanmakus {
}
