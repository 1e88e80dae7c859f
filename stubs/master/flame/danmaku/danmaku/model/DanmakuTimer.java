// Stand-in for DanmakuFlameMaster (master.flame.danmaku), not served on Maven Central. The play
// clock.
package master.flame.danmaku.danmaku.model;

public class DanmakuTimer {
}
