/*
 * Checks BaseQuickAdapter with one header and a load-more listener inside a RecyclerView laid out
 * by Robolectric. It checks which rows appear, which position a click reports, and how many load
 * requests fire as data grows and loading ends. The layout helper is rerun after each change
 * because rows and the footer are bound during layout, with the looper idled around it.
 */
package com.alrevio.applibrary.brvah;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.alrevio.applibrary.R;
import java.util.ArrayList;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseQuickAdapterTest {

    static class TextAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
        TextAdapter() { super(android.R.layout.simple_list_item_1, new ArrayList<>(Arrays.asList("a", "b"))); }

        @Override protected void convert(BaseViewHolder helper, String item) { helper.setText(android.R.id.text1, item); }
    }

    /**
     * Idles the main looper before and after an exact 480x800 measure and layout. Pending adapter
     * updates are applied first, and callbacks posted during binding have run before the test
     * asserts.
     */
    private static void layout(RecyclerView list) {
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Rows below a header show the items, a click reports the item's position, the footer asks for more until the end. */
    @Test public void showsItemsReportsClicksAndLoadsMore() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        TextAdapter adapter = new TextAdapter();
        adapter.addHeaderView(new TextView(activity));
        // One-element arrays let the lambdas below update counters, since captured locals must be
        // effectively final.
        int[] clicked = {-1}, loads = {0};
        adapter.setOnItemClickListener((a, view, position) -> clicked[0] = position);
        adapter.setOnLoadMoreListener(() -> loads[0]++, list);
        list.setAdapter(adapter);
        activity.setContentView(list);
        layout(list);

        // There are four children: the header, rows "a" and "b", and the load-more footer.
        assertEquals(4, list.getChildCount());
        assertEquals("b", ((TextView) list.getChildAt(2).findViewById(android.R.id.text1)).getText().toString());
        list.getChildAt(2).performClick();
        // The row sits at adapter position 2, but the listener gets 1 because the header is not
        // counted.
        assertEquals(1, clicked[0]);
        // Binding the footer on the first layout has already asked for more once.
        assertEquals(1, loads[0]);

        adapter.addData(Arrays.asList("c"));
        // loadMoreComplete re-arms loading, so the next layout binds the footer again and the
        // count rises to 2.
        adapter.loadMoreComplete();
        layout(list);
        assertEquals(2, loads[0]);
        // getItem indexes the data list, so index 2 is the appended item regardless of the header.
        assertEquals("c", adapter.getItem(2));

        adapter.loadMoreEnd(false);
        layout(list);
        // After loadMoreEnd the footer shows its end view, and a further layout triggers no
        // request.
        assertEquals(2, loads[0]);
        View footer = list.getChildAt(list.getChildCount() - 1);
        assertEquals(View.VISIBLE, footer.findViewById(R.id.load_more_load_end_view).getVisibility());
        assertEquals(View.GONE, footer.findViewById(R.id.load_more_loading_view).getVisibility());
    }
}
