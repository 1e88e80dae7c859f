// Stand-in for DanmakuFlameMaster (master.flame.danmaku; g.a.a.* are its obfuscated packages as the
// code imports them), not served on Maven Central. A bullet comment (BaseDanmaku): its type, text, time and looks.
package g.a.a.d.a;

public class d_2 {
    /** Text. */
    public CharSequence n;
    /** Priority. */
    public int z;
    /** Whether it comes from a live stream. */
    public boolean K;
    /** Text size, colour and border colour (0: none). */
    public float w;
    public int r;
    public int x;
    private final int type;
    private long time;

    public d_2(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    /** Sets the play time, in milliseconds, at which it shows. */
    public void F(long time) {
        this.time = time;
    }

    public long getTime() {
        return time;
    }
}
