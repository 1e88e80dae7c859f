// Stand-in for the floating-window builder (floating.window.core.permission.PermissionBuilder): a
// plain window that adds the view it is given over other apps when shown (at the size of the view's
// layout params, else wrapping it), after asking the app's Listener whether the overlay permission
// is there, and asking the Listener to request it if not (from the Activity it was built with, else
// through requestPermissionFallback). Once it has asked, the window shows when that Activity
// resumes with the permission there, unless hide() came in between.
package floating.window.core.permission;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

public class PermissionBuilder {

    public interface Listener {
        boolean checkPermission(Context context);

        void requestPermission(Activity activity);

        boolean requestPermissionFallback();
    }

    private final Context context;
    private final View view;
    private Listener listener;
    private boolean showing;
    private boolean pending;

    public PermissionBuilder(Context context, View view) {
        this.context = context;
        this.view = view;
        if (context instanceof LifecycleOwner) {
            ((LifecycleOwner) context).getLifecycle().addObserver((LifecycleEventObserver) (owner, event) -> {
                if (pending && event == Lifecycle.Event.ON_RESUME && listener.checkPermission(context)) show();
            });
        }
    }

    public PermissionBuilder setListener(Listener listener) {
        this.listener = listener;
        return this;
    }

    public void show() {
        if (showing) {
            return;
        }
        if (listener != null && !listener.checkPermission(context)) {
            pending = true;
            if (context instanceof Activity) {
                listener.requestPermission((Activity) context);
            } else {
                listener.requestPermissionFallback();
            }
            return;
        }
        // The window takes the size the view's layout gives it, if any.
        ViewGroup.LayoutParams size = view.getLayoutParams() != null ? view.getLayoutParams()
                : new ViewGroup.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(size.width, size.height,
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        windowManager().addView(view, params);
        showing = true;
        pending = false;
    }

    public void hide() {
        pending = false;
        if (showing) {
            windowManager().removeView(view);
            showing = false;
        }
    }

    public boolean isShowing() {
        return showing;
    }

    private WindowManager windowManager() {
        return (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
    }
}
