/*
 * Builds a TagContainerLayout from three strings and lays it out narrower than two tags side by
 * side. It checks that tags wrap onto new rows and that a tap reports the tag's index and text.
 */
package com.alrevio.applibrary.tagcontainerlayout;

import static org.junit.Assert.*;

import android.view.View;
import org.robolectric.RuntimeEnvironment;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TagContainerLayoutTest {

    /** Tags flow into rows; a tap reports the tag's index and text. */
    @Test public void laysOutTagsAndReportsTaps() {
        TagContainerLayout tags = new TagContainerLayout(RuntimeEnvironment.getApplication());
        String[] clicked = {null};
        tags.setOnTagClickListener(new TagView.OnTagClickListener() {
            @Override public void onTagClick(int position, String text) { clicked[0] = position + ":" + text; }
            @Override public void onTagLongClick(int position, String text) { }
            @Override public void onSelectedTagDrag(int position, String text) { }
            @Override public void onTagCrossClick(int position) { }
        });
        tags.setTags(Arrays.asList("Peking University", "Fudan University", "Wuhan University"));
        assertEquals(3, tags.getChildCount());

        // Size 0 with UNSPECIFIED lets a tag measure at its natural size.
        int oneTag = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        tags.getChildAt(0).measure(oneTag, oneTag);
        // The row is one pixel wider than the first tag, so a second tag cannot share its row as
        // long as tags are wider than one pixel.
        int rowWidth = tags.getChildAt(0).getMeasuredWidth() + 1;
        tags.measure(View.MeasureSpec.makeMeasureSpec(rowWidth, View.MeasureSpec.AT_MOST), oneTag);
        tags.layout(0, 0, tags.getMeasuredWidth(), tags.getMeasuredHeight());
        assertTrue(tags.getChildAt(1).getTop() >= tags.getChildAt(0).getBottom());
        // The container's measured height covers the last tag, so wrapped rows add to it.
        assertTrue(tags.getMeasuredHeight() >= tags.getChildAt(2).getBottom());

        tags.getChildAt(1).performClick();
        // The listener joins index 1 and its text as position:text.
        assertEquals("1:Fudan University", clicked[0]);
    }
}
