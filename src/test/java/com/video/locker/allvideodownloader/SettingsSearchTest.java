package com.video.locker.allvideodownloader;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.video.locker.allvideodownloader.Activity.FolderInVideo;
import com.video.locker.allvideodownloader.Activity.MainActivity;
import com.video.locker.allvideodownloader.Activity.SettingActivity;
import com.video.locker.allvideodownloader.Activity.VideoSearchActivity;
import com.video.locker.allvideodownloader.Activity.VideoViewActivity;
import com.video.locker.allvideodownloader.DClass.Model_Video;
import com.video.locker.allvideodownloader.DClass.Settings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static android.view.View.MeasureSpec.EXACTLY;
import static android.view.View.MeasureSpec.makeMeasureSpec;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 11 (the settings screen as DClass.Settings then reports it) and job 8 (search by title, tap plays). */
@RunWith(RobolectricTestRunner.class)
public class SettingsSearchTest {

    private Application app;
    private MainActivity main;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Settings.clear();
    }

    private void startMain() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clearNextStartedActivities();
    }

    private static void assertStarted(Class<?> expected, Intent intent) {
        assertEquals(expected.getName(), intent.getComponent().getClassName());
    }

    private SettingActivity openSettingsFromDrawer() {
        startMain();
        main.findViewById(R.id.lll_settings).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertStarted(SettingActivity.class, intent);
        return Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
    }

    @Test
    public void switchingAutoPlayOffIsWhatSettingsThenReports() {
        SettingActivity settings = openSettingsFromDrawer();
        assertTrue(Settings.isautoplaynextvideo());
        assertTrue(Settings.isHideControlOnTouch());

        PasscodeTest.clickPreference(settings, app.getString(R.string.auto_play_next_video));

        assertFalse(Settings.isautoplaynextvideo());
        assertTrue(Settings.isHideControlOnTouch());
    }

    @Test
    public void choosingAnOrientationIsWhatSettingsThenReports() {
        SettingActivity settings = openSettingsFromDrawer();
        assertEquals(1, Settings.getScreenOrientation());

        PasscodeTest.clickPreference(settings, app.getString(R.string.list_pref_video_screen_orientation));
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Landscape", dialog.getListView().getAdapter().getItem(0).toString());
        shadowOf(dialog).clickOnItem(0);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(0, Settings.getScreenOrientation());
    }

    // ---- search ----

    private static RecyclerView rows(VideoSearchActivity search) {
        RecyclerView rv = search.findViewById(R.id.search_video_recycler);
        shadowOf(Looper.getMainLooper()).idle();
        rv.measure(makeMeasureSpec(1080, EXACTLY), makeMeasureSpec(1920, EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv;
    }

    private static List<String> titles(RecyclerView rv) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            View row = rv.findViewHolderForAdapterPosition(i).itemView;
            titles.add(((TextView) row.findViewById(R.id.video_name_all_Videos)).getText().toString());
        }
        Collections.sort(titles);
        return titles;
    }

    private static void search(VideoSearchActivity search, String text) {
        ((EditText) search.findViewById(R.id.search_video_edit)).setText(text);
    }

    @Test
    public void searchFromTheMainMenuListsOnlyMatchingVideosAndATapPlaysThatList() throws Exception {
        TestMedia.video("Movies/Holiday beach.mp4", 5000);
        TestMedia.video("Camera/old holiday.mp4", 65000);
        TestMedia.video("Movies/work.mp4", 3000);
        startMain();
        shadowOf(main).clickMenuItem(R.id.action_sss);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertStarted(VideoSearchActivity.class, intent);
        VideoSearchActivity search = Robolectric.buildActivity(VideoSearchActivity.class, intent).setup().get();
        assertEquals(3, rows(search).getAdapter().getItemCount());

        search(search, "HOLI");
        RecyclerView rv = rows(search);
        assertEquals(Arrays.asList("Holiday beach.mp4", "old holiday.mp4"), titles(rv));

        rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.mainlayout_all_Videos).performClick();
        Intent play = shadowOf(search).getNextStartedActivity();
        assertStarted(VideoViewActivity.class, play);
        @SuppressWarnings("unchecked")
        ArrayList<Model_Video> list = (ArrayList<Model_Video>) play.getSerializableExtra("videoList");
        assertEquals(2, list.size());
        assertEquals(1, play.getIntExtra("posss", -1));
        assertEquals(list.get(1).getStr_path(), play.getStringExtra("videoItem"));
        assertTrue(list.get(1).getStr_title().toLowerCase().contains("holi"));

        search(search, "");
        assertEquals(3, rows(search).getAdapter().getItemCount());
    }

    @Test
    public void searchFromAFolderListsOnlyThatFoldersVideos() throws Exception {
        TestMedia.video("Movies/Holiday beach.mp4", 5000);
        TestMedia.video("Movies/work.mp4", 3000);
        TestMedia.video("Camera/old holiday.mp4", 65000);
        startMain();
        RecyclerView folders = main.findViewById(R.id.rAll_folders);
        folders.measure(makeMeasureSpec(1080, EXACTLY), makeMeasureSpec(1920, EXACTLY));
        folders.layout(0, 0, 1080, 1920);
        for (int i = 0; i < folders.getAdapter().getItemCount(); i++) {
            View row = folders.findViewHolderForAdapterPosition(i).itemView;
            if (((TextView) row.findViewById(R.id.folder_name_folders)).getText().toString().equals("Movies")) {
                row.findViewById(R.id.mainlayout_folders).performClick();
            }
        }
        Intent folderIntent = shadowOf(main).getNextStartedActivity();
        assertStarted(FolderInVideo.class, folderIntent);
        FolderInVideo folder = Robolectric.buildActivity(FolderInVideo.class, folderIntent).setup().get();

        shadowOf(folder).clickMenuItem(R.id.action_sss);
        Intent intent = shadowOf(folder).getNextStartedActivity();
        assertStarted(VideoSearchActivity.class, intent);
        VideoSearchActivity search = Robolectric.buildActivity(VideoSearchActivity.class, intent).setup().get();

        search(search, "holiday");
        assertEquals(Collections.singletonList("Holiday beach.mp4"), titles(rows(search)));
    }
}
