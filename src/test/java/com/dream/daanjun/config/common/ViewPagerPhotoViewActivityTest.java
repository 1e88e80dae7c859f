/*
 * Opens the picture viewer with two picture URLs and position 1 and checks that its counter reads
 * 2/2, position plus one over the list size. Opened with no extras at all, the viewer finishes
 * during setup.
 */
package com.dream.daanjun.config.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.dream.daanjun.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ViewPagerPhotoViewActivityTest {

    @Test
    public void opensOnTheGivenPictureAndClosesWithoutAny() {
        ArrayList<String> pictures = new ArrayList<>(Arrays.asList("http://127.0.0.1/1.png", "http://127.0.0.1/2.png"));
        ViewPagerPhotoViewActivity viewer = Robolectric.buildActivity(ViewPagerPhotoViewActivity.class,
                new Intent().putStringArrayListExtra("list", pictures).putExtra("position", 1)).setup().get();
        assertEquals("2/2", ((TextView) viewer.findViewById(R.id.tvIndex)).getText().toString());

        // With no list extra, the screen ends itself instead of showing an empty pager.
        ViewPagerPhotoViewActivity empty = Robolectric.buildActivity(ViewPagerPhotoViewActivity.class).setup().get();
        assertTrue(empty.isFinishing());
    }
}
