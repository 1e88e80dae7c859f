// Stand-in for DanmakuFlameMaster (master.flame.danmaku; g.a.a.* are its obfuscated packages as the
// code imports them), not served on Maven Central. The play clock (DanmakuTimer).
package g.a.a.d.a;

public class f_2 {
}
