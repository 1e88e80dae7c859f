// Stand-in for DanmakuFlameMaster (master.flame.danmaku; g.a.a.* are its obfuscated packages as the
// code imports them), not served on Maven Central. The draw loop (DrawHandler); its Callback d_2 is told when the view is prepared (D), of clock
// updates (t), of a comment shown (E) and of a finished frame (p).
package g.a.a.c;

import g.a.a.d.a.f_2;

public class c_2 {

    public interface d_2 {
        void D();

        void t(f_2 timer);

        void E(g.a.a.d.a.d_2 danmaku);

        void p();
    }
}
