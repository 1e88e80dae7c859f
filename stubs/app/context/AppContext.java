package app.context;

/**
 * Stand-in for the outside SDK class app.context.AppContext, which sends the device's information
 * to its maker once the start screen holds the storage permission. Plain: nothing is sent.
 */
public class AppContext {

    public static void uploadDeviceInfo() {
    }
}
