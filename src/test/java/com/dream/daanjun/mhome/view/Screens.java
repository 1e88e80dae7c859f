package com.dream.daanjun.mhome.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dream.daanjun.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** What a user does on the screens: taps, long-presses and the screens those open. */
public final class Screens {

    private Screens() {
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets a second go by (a second tap on a row within one is ignored). */
    public static void waitASecond() throws InterruptedException {
        Thread.sleep(1000);
    }

    /** Taps the view; returns the screen the app asked Android to open then, or null. */
    public static Intent tap(View view) {
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        view.performClick();
        idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The screen a tap opened, or that the app opens once the backend's reply came. */
    public static Intent onReply(Intent tapped) throws InterruptedException {
        if (tapped != null) return tapped;
        for (int i = 0; i < 1000 && shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() == null; i++) {
            idle();
            Thread.sleep(10);
        }
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Opens the screen the intent names, as Android would. */
    public static <A extends Activity> A open(Intent intent, Class<A> screen) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The row at that position of a list, scrolled into view. */
    public static View row(View list, int position) {
        RecyclerView recycler = (RecyclerView) list;
        recycler.scrollToPosition(position);
        idle();
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    public static int rows(View list) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) list).getAdapter();
        if (adapter instanceof com.chad.library.adapter.base.BaseQuickAdapter) {
            return ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) adapter).getData().size();
        }
        return ((com.alrevio.applibrary.brvah.BaseQuickAdapter<?, ?>) adapter).getData().size();
    }

    /** The text of the view with that id under root (NO_ID: of root). */
    public static String text(View root, int id) {
        return ((TextView) (id == View.NO_ID ? root : root.findViewById(id))).getText().toString();
    }

    /** The view showing exactly that text in the activity's window. */
    public static View withText(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.get(0);
    }

    /** Whether the image shows more than its fill across its middle (a word or a sign). */
    public static boolean marked(ImageView image) {
        Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
        for (int x = 0; x < bitmap.getWidth(); x++) {
            if (bitmap.getPixel(x, bitmap.getHeight() / 2) != bitmap.getPixel(0, 0)) return true;
        }
        return false;
    }

    public static String toast() {
        return text(ShadowToast.getLatestToast().getView(), R.id.tvToast);
    }

    /** The first fragment of that class among the activity's fragments and theirs. */
    public static <F extends Fragment> F fragment(FragmentActivity activity, Class<F> cls) {
        ArrayList<Fragment> all = new ArrayList<>(activity.getSupportFragmentManager().getFragments());
        for (int i = 0; i < all.size(); i++) {
            if (cls.isInstance(all.get(i))) return cls.cast(all.get(i));
            all.addAll(all.get(i).getChildFragmentManager().getFragments());
        }
        throw new AssertionError(cls.getSimpleName() + " not shown");
    }
}
