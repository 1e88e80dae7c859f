// Stand-in for DanmakuFlameMaster (master.flame.danmaku), not served on Maven Central. A bullet
// comment: its type, text, time and looks.
package master.flame.danmaku.danmaku.model;

public class BaseDanmaku {
    /** Text. */
    public CharSequence text;
    /** Priority. */
    public int priority;
    /** Whether it comes from a live stream. */
    public boolean isLive;
    /** Text size, colour and border colour (0: none). */
    public float textSize;
    public int textColor;
    public int borderColor;
    private final int type;
    private long time;

    public BaseDanmaku(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    /** Sets the play time, in milliseconds, at which it shows. */
    public void setTime(long time) {
        this.time = time;
    }

    public long getTime() {
        return time;
    }
}
