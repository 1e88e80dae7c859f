package com.dream.daanjun.manswer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dream.daanjun.BackendTest;
import com.dream.daanjun.R;
import com.dream.daanjun.config.AppConfig;
import com.dream.daanjun.config.EventConstants;
import com.dream.daanjun.config.database.manager.DatabaseHelper;
import com.dream.daanjun.config.helper.AppFlavor;
import com.dream.daanjun.config.other.MessageEvent;
import com.dream.daanjun.manswer.view.activity.OpenFloatingActivity;
import com.dream.daanjun.manswer.view.activity.ScreenShotActivity;
import com.dream.daanjun.manswer.view.activity.SearchResultActivity;
import com.dream.daanjun.manswer.view.activity.TakePhotesActivity;
import com.dream.daanjun.manswer.view.dialog.NewSearchRecordDialog;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.enums.PopupPosition;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

/** Each screen of the answer search opens and shows its first data from the backend stand-in. */
public class AnswerSearchScreensTest extends BackendTest {

    @Before
    public void pointOcrAtTheStandIn() {
        AppConfig.getInstance().ocrUrl = server.url();
        EventBus.getDefault().removeAllStickyEvents();
    }

    private static String count(SearchResultActivity screen) {
        return ((TextView) screen.findViewById(R.id.tvCount)).getText().toString();
    }

    @Test
    public void aTypedQuestionShowsItsAnswers() throws Exception {
        AppFlavor.INSTANCE.setKeyWords("sin x / x");
        EventBus.getDefault().postSticky(new MessageEvent(EventConstants.getInstance().netAnswerFragment, "sin x / x"));
        SearchResultActivity screen = Robolectric.buildActivity(SearchResultActivity.class).setup().get();
        waitFor(() -> count(screen).equals("共1条结果"));
        assertEquals("共1条结果", count(screen));
        assertEquals("sin x / x", ((TextView) screen.findViewById(R.id.tvTopSearch)).getText().toString());
    }

    @Test
    public void aPictureIsReadByTheOcrServiceAndItsTextSearched() throws Exception {
        server.ocrText = "函数 y = x² \n的导数";
        AppFlavor.INSTANCE.setSearchBitmap(Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888));
        EventBus.getDefault().postSticky(new MessageEvent(EventConstants.getInstance().netAnswerFragmentImg, null));
        SearchResultActivity screen = Robolectric.buildActivity(SearchResultActivity.class).setup().get();
        waitFor(() -> count(screen).equals("共1条结果"));
        assertEquals("共1条结果", count(screen));
    }

    @Test
    public void theHistoryDrawerListsTheSearchesOfTheDay() throws Exception {
        DatabaseHelper.addSearchRecord("极限");
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Fragment host = new Fragment();
        activity.getSupportFragmentManager().beginTransaction().add(host, "host").commitNow();
        NewSearchRecordDialog drawer = new NewSearchRecordDialog(activity, host);
        new XPopup.Builder(activity).popupPosition(PopupPosition.Right).asCustom(drawer).show();
        waitFor(() -> drawer.findViewById(R.id.rvRecord) != null);
        RecyclerView records = drawer.findViewById(R.id.rvRecord);
        assertEquals(2, records.getAdapter().getItemCount()); // 今天, 极限
    }

    @Test
    public void theCropScreenShowsThePhotoAndTheOtherScreensOpen() {
        AppFlavor.INSTANCE.setScreenshot(Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888));
        EventBus.getDefault().postSticky(new MessageEvent(EventConstants.getInstance().screenShoot, "floatCut"));
        ScreenShotActivity crop = Robolectric.buildActivity(ScreenShotActivity.class).setup().get();
        assertNotNull(((ImageView) crop.findViewById(R.id.ivImage)).getDrawable());

        OpenFloatingActivity floating = Robolectric.buildActivity(OpenFloatingActivity.class).setup().get();
        assertFalse(((Switch) floating.findViewById(R.id.switcher)).isChecked());
        Robolectric.buildActivity(TakePhotesActivity.class).setup();
    }
}
