package com.dream.daanjun.mclassroom;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;

import com.dream.daanjun.BackendTest;
import com.dream.daanjun.R;
import com.dream.daanjun.config.helper.AppFlavor;
import com.dream.daanjun.mclassroom.view.activity.ClassRoomDetailActivity;
import com.dream.daanjun.mclassroom.view.fragment.ClassSubjectFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The course screens open and show their first data from the backend stand-in. */
public class CourseScreensTest extends BackendTest {

    private static int lessons(RecyclerView catalogue) {
        return ((BaseQuickAdapter<?, ?>) catalogue.getAdapter()).getData().size();
    }

    @Test
    public void theCourseDetailShowsTheCourseAndItsCatalogue() throws Exception {
        ClassRoomDetailActivity detail = Robolectric.buildActivity(ClassRoomDetailActivity.class,
                new Intent().putExtra("courseId", "1")).setup().get();
        TextView teacher = detail.findViewById(R.id.tvTeacher);
        waitFor(() -> teacher.getText().length() > 0);
        assertEquals("张老师", teacher.getText().toString());

        ((ViewPager) detail.findViewById(R.id.viewPager)).setCurrentItem(1);
        RecyclerView catalogue = detail.findViewById(R.id.rcCatalog);
        waitFor(() -> catalogue.getAdapter() != null && lessons(catalogue) == 2);
        assertEquals(2, lessons(catalogue));
        // The first lesson, a free one, is made ready in the player.
        waitFor(() -> detail.findViewById(R.id.title) != null);
        assertEquals("第1讲 函数", ((TextView) detail.findViewById(R.id.title)).getText().toString());
        assertEquals("1#99", AppFlavor.INSTANCE.getCourseIdAndPrice());
    }

    @Test
    public void aSubjectPageListsTheCoursesOfItsType() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        container.setId(R.id.viewPager);
        activity.setContentView(container);
        activity.getSupportFragmentManager().beginTransaction()
                .add(R.id.viewPager, ClassSubjectFragment.Companion.newInstance(1, "考研")).commitNow();
        RecyclerView courses = activity.findViewById(R.id.recyclerViewClass);
        waitFor(() -> courses.getAdapter().getItemCount() > 1);
        TextView name = courses.getChildAt(0).findViewById(R.id.tvTitle);
        assertEquals("考研数学基础班", name.getText().toString());
    }
}
