/*
 * Robolectric tests that changes made on the settings screen show up in the static Settings
 * getters, and that the search screen filters videos by title and starts the player with only the
 * filtered list. Settings are reached through the drawer row of a fresh main screen. Search is
 * reached from the main menu or from a folder screen's menu. Videos are written before main starts
 * so the lists load them. Results are read after the main looper is idled and the RecyclerView is
 * laid out, then sorted, so the checks don't depend on row order.
 */
package com.video.locker.allvideodownloader;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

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
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static com.video.locker.allvideodownloader.TestScreens.assertStarts;
import static com.video.locker.allvideodownloader.TestScreens.clickPreference;
import static com.video.locker.allvideodownloader.TestScreens.grantStoragePermission;
import static com.video.locker.allvideodownloader.TestScreens.idleMainLooper;
import static com.video.locker.allvideodownloader.TestScreens.layOut;
import static com.video.locker.allvideodownloader.TestScreens.openStartedScreen;
import static com.video.locker.allvideodownloader.TestScreens.resetAppStatics;
import static com.video.locker.allvideodownloader.TestScreens.rowAt;
import static com.video.locker.allvideodownloader.TestScreens.rowWithText;
import static com.video.locker.allvideodownloader.TestScreens.startMainActivity;
import static com.video.locker.allvideodownloader.TestScreens.typeInto;
import static com.video.locker.allvideodownloader.TestScreens.videoTitles;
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
        grantStoragePermission();
        resetAppStatics();
    }

    private void startMain() {
        main = startMainActivity();
        // Clears launches made during startup, so openStartedScreen returns the screen opened by
        // the next click.
        shadowOf(main).clearNextStartedActivities();
    }

    private SettingActivity openSettingsFromDrawer() {
        startMain();
        main.findViewById(R.id.lll_settings).performClick();
        return openStartedScreen(main, SettingActivity.class);
    }

    @Test
    public void switchingAutoPlayOffIsWhatSettingsThenReports() {
        SettingActivity settings = openSettingsFromDrawer();
        // Both switches start on before anything is touched.
        assertTrue(Settings.isautoplaynextvideo());
        assertTrue(Settings.isHideControlOnTouch());

        // Clicking the switch preference turns auto-play off and leaves hide-controls on.
        clickPreference(settings, app.getString(R.string.auto_play_next_video));

        assertFalse(Settings.isautoplaynextvideo());
        assertTrue(Settings.isHideControlOnTouch());
    }

    @Test
    public void choosingAnOrientationIsWhatSettingsThenReports() {
        SettingActivity settings = openSettingsFromDrawer();
        // The default is 1, the middle entry of the orientation list.
        assertEquals(1, Settings.getScreenOrientation());

        clickPreference(settings, app.getString(R.string.list_pref_video_screen_orientation));
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Landscape", dialog.getListView().getAdapter().getItem(0).toString());
        // Picking entry 0, "Landscape", makes Settings report 0.
        shadowOf(dialog).clickOnItem(0);
        idleMainLooper();

        assertEquals(0, Settings.getScreenOrientation());
    }

    // ---- search ----

    private static RecyclerView rows(VideoSearchActivity search) {
        // Idles the main looper first so pending work runs, then lays the list out so rowAt and
        // the item count see the current rows.
        idleMainLooper();
        return layOut(search.findViewById(R.id.search_video_recycler));
    }

    private static List<String> titles(RecyclerView rv) {
        List<String> titles = videoTitles(rv);
        // Sorting makes the comparison ignore the order of the results.
        Collections.sort(titles);
        return titles;
    }

    private static void search(VideoSearchActivity search, String text) {
        typeInto(search, R.id.search_video_edit, text);
    }

    /** Two videos with "holiday" in their names, in two folders, and one without. */
    private static void writeTwoHolidayVideosAndOneOther() throws Exception {
        // The two holiday names differ in case and sit in different folders, so "HOLI" matching
        // both shows the search ignores case; work.mp4 never matches.
        TestMedia.video("Movies/Holiday beach.mp4", 5000);
        TestMedia.video("Camera/old holiday.mp4", 65000);
        TestMedia.video("Movies/work.mp4", 3000);
    }

    @Test
    public void searchFromTheMainMenuListsOnlyMatchingVideosAndATapPlaysThatList() throws Exception {
        writeTwoHolidayVideosAndOneOther();
        startMain();
        shadowOf(main).clickMenuItem(R.id.action_sss);
        VideoSearchActivity search = openStartedScreen(main, VideoSearchActivity.class);
        // Before anything is typed, all three videos are listed.
        assertEquals(3, rows(search).getAdapter().getItemCount());

        search(search, "HOLI");
        RecyclerView rv = rows(search);
        assertEquals(Arrays.asList("Holiday beach.mp4", "old holiday.mp4"), titles(rv));

        rowAt(rv, 1).findViewById(R.id.mainlayout_all_Videos).performClick();
        Intent play = shadowOf(search).getNextStartedActivity();
        assertStarts(VideoViewActivity.class, play);
        @SuppressWarnings("unchecked")
        ArrayList<Model_Video> list = (ArrayList<Model_Video>) play.getSerializableExtra("videoList");
        assertEquals(2, list.size());
        assertEquals(1, play.getIntExtra("posss", -1));
        assertEquals(list.get(1).getStr_path(), play.getStringExtra("videoItem"));
        assertTrue(list.get(1).getStr_title().toLowerCase().contains("holi"));

        // Clearing the text brings back all three videos.
        search(search, "");
        assertEquals(3, rows(search).getAdapter().getItemCount());
    }

    @Test
    public void searchFromAFolderListsOnlyThatFoldersVideos() throws Exception {
        writeTwoHolidayVideosAndOneOther();
        startMain();
        // Finds the Movies folder row by its name and taps it.
        rowWithText(main.findViewById(R.id.rAll_folders), R.id.folder_name_folders, "Movies")
                .findViewById(R.id.mainlayout_folders).performClick();
        FolderInVideo folder = openStartedScreen(main, FolderInVideo.class);

        shadowOf(folder).clickMenuItem(R.id.action_sss);
        VideoSearchActivity search = openStartedScreen(folder, VideoSearchActivity.class);

        search(search, "holiday");
        // Only "Holiday beach.mp4" matches, because "old holiday.mp4" is in the Camera folder.
        assertEquals(Collections.singletonList("Holiday beach.mp4"), titles(rows(search)));
    }
}
