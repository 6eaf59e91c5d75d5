package com.video.locker.allvideodownloader;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.video.locker.allvideodownloader.Activity.FolderInVideo;
import com.video.locker.allvideodownloader.Activity.HiddenActivity;
import com.video.locker.allvideodownloader.Activity.MainActivity;
import com.video.locker.allvideodownloader.Activity.WPStatusDownloaderActivity;
import com.video.locker.allvideodownloader.Adapter.AllVideosAdapter;
import com.video.locker.allvideodownloader.Adapter.FolderInVideosAdapter;
import com.video.locker.allvideodownloader.DClass.Model_Video;
import com.video.locker.allvideodownloader.VBGPlayService.receiver.UtilClass;
import com.video.locker.allvideodownloader.VBGPlayService.service.SongService;
import com.video.locker.allvideodownloader.VBGPlayService.util.PlayerConstants;
import com.video.locker.allvideodownloader.VPlayView.JzvdStd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import lib.folderpicker.FolderPicker;

import static android.view.View.MeasureSpec.EXACTLY;
import static android.view.View.MeasureSpec.makeMeasureSpec;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The shared parts as the jobs use them: moving a video, the sort choice kept between screens,
 * the hidden-video records, the hidden list's sort and the background player's notification buttons.
 */
@RunWith(RobolectricTestRunner.class)
public class FoundationTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PlayerConstants.SONG_NUMBER = 0;
        PlayerConstants.SONG_PAUSED = false;
        PlayerConstants.SONG_CHANGE_HANDLER = null;
        PlayerConstants.PLAY_PAUSE_HANDLER = null;
        UtilClass.playing = false;
        HiddenActivity.checkhidevideo = false;
    }

    // Folders tab -> folder -> row popup "Move to" -> folder picker -> the file is in the chosen
    // folder and its row is gone from the folder's list.
    @Test
    public void moveToTakesTheFileAndDropsItsRow() throws Exception {
        File clip = TestMedia.video("Movies/clip.mp4", 4000);
        long length = clip.length();
        TestMedia.video("Movies/other.mp4", 6000);
        File target = new File(TestMedia.storage(), "Saved");
        target.mkdirs();

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView folders = main.findViewById(R.id.rAll_folders);
        row(folders, 0).findViewById(R.id.mainlayout_folders).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        FolderInVideo folder = Robolectric.buildActivity(FolderInVideo.class, open).setup().get();

        RecyclerView list = folder.findViewById(R.id.rView_fInVideo);
        int at = titles(list).indexOf("clip.mp4");
        row(list, at).findViewById(R.id.menu_more_Videos).performClick();
        ((FolderInVideosAdapter.ViewHolder) list.findViewHolderForAdapterPosition(at))
                .onMenuItemClick(new RoboMenuItem(R.id.av_move));
        Intent pick = shadowOf(folder).getNextStartedActivity();
        assertEquals(FolderPicker.class.getName(), pick.getComponent().getClassName());
        shadowOf(folder).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("data", target.getAbsolutePath()));
        idle();

        assertFalse(clip.exists());
        assertEquals(length, new File(target, "clip.mp4").length());
        assertEquals(Arrays.asList("other.mp4"), titles(list));
    }

    // The saved statuses' "Sort by" choice is saved with saveWPStatusDVideos and read back by the
    // list through getAllVideos under the same key: the list follows it now and when reopened.
    @Test
    public void savedStatusesSortChoiceOrdersTheListAndIsKept() throws Exception {
        TestMedia.video("Whatsapp Status Download/a_long.mp4", 9000);
        TestMedia.video("Whatsapp Status Download/b_short.mp4", 2000);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.lll_wp_status_downloader).performClick();
        idle();
        Intent open = shadowOf(main).getNextStartedActivity();
        WPStatusDownloaderActivity statuses = Robolectric.buildActivity(WPStatusDownloaderActivity.class, open).setup().get();
        RecyclerView list = statuses.findViewById(R.id.rAll_download_video);
        assertEquals(Arrays.asList("a_long.mp4", "b_short.mp4"), titles(list));

        statuses.onOptionsItemSelected(new RoboMenuItem(R.id.action_sort_by));
        MaterialDialog sortBy = (MaterialDialog) ShadowDialog.getLatestDialog();
        row(sortBy.getRecyclerView(), 1).performClick(); // Duration
        idle();
        assertEquals(Arrays.asList("b_short.mp4", "a_long.mp4"), titles(list));

        WPStatusDownloaderActivity again = Robolectric.buildActivity(WPStatusDownloaderActivity.class, open).setup().get();
        assertEquals(Arrays.asList("b_short.mp4", "a_long.mp4"), titles((RecyclerView) again.findViewById(R.id.rAll_download_video)));
    }

    // A video whose folder and name hold commas is hidden from All Videos; HiddenActivity's unhide
    // reads the recorded original path back whole and restores the file there.
    @Test
    public void hiddenVideoWithCommasInItsPathComesBackWhereItWas() throws Exception {
        File original = TestMedia.video("Movies/Trip, day 1/clip, part 2.mp4", 3000);
        long length = original.length();
        File hidden = new File(TestMedia.storage(), ".MyGallery/video/clip, part 2.mp4");
        app.getSharedPreferences("checkbox", 0).edit().putBoolean("isLogin", true).commit();

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.linearLayoutBar2).performClick();
        idle();
        RecyclerView all = main.findViewById(R.id.rAll_all_Video);
        row(all, 0).findViewById(R.id.menu_more_Videos).performClick();
        ((AllVideosAdapter.ViewHolder) all.findViewHolderForAdapterPosition(0)).onMenuItemClick(new RoboMenuItem(R.id.av_hide));
        waitFor(() -> hidden.isFile() && !original.exists());

        HiddenActivity vault = Robolectric.buildActivity(HiddenActivity.class).setup().get();
        RecyclerView list = vault.findViewById(R.id.rAll_hide_Video);
        assertEquals(Arrays.asList("clip, part 2.mp4"), titles(list));
        row(list, 0).findViewById(R.id.menu_more_Videos).performClick();
        ((HiddenActivity.NewHideVideoAdapter.ViewHolder) list.findViewHolderForAdapterPosition(0))
                .onMenuItemClick(new RoboMenuItem(R.id.hv_unhide));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> original.isFile() && !hidden.exists());

        assertEquals(length, original.length());
        assertFalse(new File(TestMedia.storage(), "Gallery Backup/clip, part 2.mp4").exists());
    }

    // HiddenActivity sorts its list with the saved sort name and type (here longest first).
    @Test
    public void hiddenListFollowsTheSavedSort() throws Exception {
        TestMedia.video(".MyGallery/video/a.mp4", 1000);
        TestMedia.video(".MyGallery/video/b.mp4", 9000);
        TestMedia.video(".MyGallery/video/c.mp4", 3000);
        app.getSharedPreferences("LoginPreferenceManager", 0).edit()
                .putString("SortingName", "Duration").putString("SortingType", "Descending").commit();

        HiddenActivity vault = Robolectric.buildActivity(HiddenActivity.class).setup().get();

        assertEquals(Arrays.asList("b.mp4", "c.mp4", "a.mp4"), titles((RecyclerView) vault.findViewById(R.id.rAll_hide_Video)));
    }

    // Background play: the notification's next/previous buttons wrap around the list through
    // NotificationBroadcast and Controls, pause pauses the player, close stops the service.
    @Test
    public void notificationButtonsStepWrapPauseAndClose() throws Exception {
        ArrayList<Model_Video> videos = new ArrayList<>();
        for (String name : new String[]{"one", "two", "three"}) {
            Model_Video video = new Model_Video();
            video.setStr_path(TestMedia.video("Movies/" + name + ".mp4", 5000).getAbsolutePath());
            video.setStr_title(name + ".mp4");
            videos.add(video);
        }
        JzvdStd.allVideosList = videos;
        PlayerConstants.SONG_NUMBER = 2;
        ServiceController<SongService> controller = Robolectric.buildService(SongService.class).create().startCommand(0, 1);
        SongService service = controller.get();
        assertEquals("three.mp4", title(service));

        click(service, R.id.btnNext);
        assertEquals(0, PlayerConstants.SONG_NUMBER);
        assertEquals("one.mp4", title(service));
        click(service, R.id.btnPrevious);
        assertEquals(2, PlayerConstants.SONG_NUMBER);
        assertEquals("three.mp4", title(service));

        click(service, R.id.btnPause);
        MediaPlayer player = ReflectionHelpers.getField(service, "mp");
        assertFalse(player.isPlaying());
        assertEquals(View.VISIBLE, notificationView(service).findViewById(R.id.btnPlay).getVisibility());
        click(service, R.id.btnPlay);
        assertTrue(player.isPlaying());

        click(service, R.id.btnDelete);
        assertEquals(SongService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    private View notificationView(SongService service) {
        Notification notification = shadowOf(service).getLastForegroundNotification();
        return notification.contentView.apply(app, new FrameLayout(app));
    }

    private String title(SongService service) {
        return ((TextView) notificationView(service).findViewById(R.id.textSongName)).getText().toString();
    }

    private void click(SongService service, int button) {
        notificationView(service).findViewById(button).performClick();
        idle();
    }

    private static View row(RecyclerView list, int position) {
        list.measure(makeMeasureSpec(1080, EXACTLY), makeMeasureSpec(1920, EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            titles.add(((TextView) row(list, i).findViewById(R.id.video_name_all_Videos)).getText().toString());
        }
        return titles;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200 && !condition.call(); i++) {
            idle();
            Thread.sleep(50);
        }
        idle();
        assertTrue(condition.call());
    }
}
