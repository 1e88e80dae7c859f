package cc.seldatec.playerui.event;

/**
 * A message between the player and the course screens, posted on EventBus: a type (2: the course
 * was bought; 4, 10, 20, 303, 304: catalog and course-detail messages) and its payload.
 */
public class PlayerEvent {
    private final int type;
    private final Object payload;

    public PlayerEvent(int type, Object payload) {
        this.type = type;
        this.payload = payload;
    }

    public int getType() {
        return type;
    }

    public Object getPayload() {
        return payload;
    }
}
