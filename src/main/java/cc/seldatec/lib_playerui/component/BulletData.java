package cc.seldatec.lib_playerui.component;

/**
 * One bullet comment as the course's comment list gives it: who sent it, its text, the play time
 * in milliseconds (as a string) at which it shows, its colour ("#RRGGBB") and its type.
 */
public class BulletData {
    private String uid;
    private String context;
    private String showTime;
    private String color;
    private int showType;

    public String getUid() {
        return uid;
    }

    public String getContext() {
        return context;
    }

    public String getShowTime() {
        return showTime;
    }

    public String getColor() {
        return color;
    }

    public int getShowType() {
        return showType;
    }
}
