// Stand-in for DanmakuFlameMaster (master.flame.danmaku), not served on Maven Central. A bullet
// comment: its type, text, time and looks.
package master.flame.danmaku.danmaku.model;

public class BaseDanmaku {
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

    public BaseDanmaku(int type) {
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
