package com.dream.daanjun.mhome.view;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.alrevio.applibrary.tagcontainerlayout.TagContainerLayout;
import com.dream.daanjun.BackendTest;
import com.dream.daanjun.R;
import com.dream.daanjun.mhome.view.activity.SelectSchoolActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SelectSchoolActivityTest extends BackendTest {

    @Test
    public void showsHotAndAllSchools() throws Exception {
        SelectSchoolActivity screen = Robolectric.buildActivity(SelectSchoolActivity.class,
                new Intent().putExtra("action", "professionalCourses")).setup().get();
        RecyclerView all = screen.findViewById(R.id.recyclerViewAll);
        waitFor(() -> all.getAdapter().getItemCount() == 4);
        assertEquals(4, all.getAdapter().getItemCount()); // the header and three schools
        TagContainerLayout hot = screen.findViewById(R.id.tagHot);
        assertEquals(2, hot.getChildCount());
    }
}
