/*
 * Robolectric tests of the video player screen, started as the app starts it: either from a
 * search-list row, which passes the whole list and a position, or from an intent that carries a
 * stream URL. setUp writes three videos of 5, 7 and 9 seconds, so time labels and end-of-clip
 * behaviour can be checked by idling the main looper for set spans. Tests read the JzvdStd view's
 * public fields and controls directly. Settings are changed before the next player is built,
 * because each player reads them when it opens. A local HttpServer serves one clip for the URL
 * test and is stopped after each test.
 */
package com.video.locker.allvideodownloader;

import static com.video.locker.allvideodownloader.TestScreens.grantStoragePermission;
import static com.video.locker.allvideodownloader.TestScreens.idleMainLooper;
import static com.video.locker.allvideodownloader.TestScreens.idleMainLooperFor;
import static com.video.locker.allvideodownloader.TestScreens.openPlayer;
import static com.video.locker.allvideodownloader.TestScreens.resetAppStatics;
import static com.video.locker.allvideodownloader.TestScreens.rowAt;
import static com.video.locker.allvideodownloader.TestScreens.setSwitchSetting;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;

import com.sun.net.httpserver.HttpServer;
import com.video.locker.allvideodownloader.Activity.VideoSearchActivity;
import com.video.locker.allvideodownloader.Activity.VideoViewActivity;
import com.video.locker.allvideodownloader.DClass.Settings;
import com.video.locker.allvideodownloader.VPlayView.JzvdStd;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

/** Job 9: the player as a list starts it (list item or stream URL), its controls, playlist, subtitles and settings. */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
    private Application app;
    /**
     * Only streamUrlPlays sets this, so tearDown checks for null.
     */
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        grantStoragePermission();
        resetAppStatics();
        // newest first in the search list: a, b, c
        TestMedia.video("Movies/a.mp4", 5000, 640, 360, 1_600_000_300L);
        TestMedia.video("Movies/b.mp4", 7000, 640, 360, 1_600_000_200L);
        TestMedia.video("Movies/c.mp4", 9000, 640, 360, 1_600_000_100L);
    }

    @After
    public void tearDown() {
        if (server != null) {
            // A delay of 0 stops the server at once, without waiting for open exchanges.
            server.stop(0);
        }
    }

    private static JzvdStd view(ActivityController<VideoViewActivity> c) {
        return c.get().findViewById(R.id.jz_video);
    }

    /** The search screen lists every video (as the lists load them); a tap on row i asks for the player. */
    private Intent listIntent(int row) {
        // A new search screen is built on each call, so it lists the files on disk at that moment.
        // The started Intent is returned without being launched, so a test can change state
        // (delete a file, set shuffle) before opening the player.
        VideoSearchActivity search = Robolectric.buildActivity(VideoSearchActivity.class).setup().get();
        rowAt(search.findViewById(R.id.search_video_recycler), row).findViewById(R.id.mainlayout_all_Videos).performClick();
        return shadowOf(search).getNextStartedActivity();
    }

    private ActivityController<VideoViewActivity> playFromList(int row) {
        // setup() takes the player through create, start and resume, so playback has begun by the
        // time the view is read.
        return Robolectric.buildActivity(VideoViewActivity.class, listIntent(row)).setup();
    }

    private static String title(JzvdStd j) {
        return j.titleTextView.getText().toString();
    }

    // ---- the jobs ----

    @Test
    public void listItemPlaysAndNextPreviousWrap() {
        // Row 1 is b.mp4, the 7-second clip.
        JzvdStd j = view(playFromList(1));
        assertEquals("b.mp4", title(j));
        assertTrue(j.isPlaying());
        assertEquals("00:07", j.totalTimeTextView.getText().toString());
        idleMainLooperFor(2500);
        // After 2.5 s the label reads 00:02, so it shows whole seconds elapsed.
        assertEquals("00:02", j.currentTimeTextView.getText().toString());
        // Next goes from b (index 1) to c, then wraps from c (index 2) back to a at index 0.
        j.nextButton.performClick();
        assertEquals("c.mp4", title(j));
        j.nextButton.performClick();
        assertEquals("a.mp4", title(j));
        // Previous wraps from a back to c.
        j.previousButton.performClick();
        // Idling lets the new clip get prepared, so its 00:09 total and playing state are in
        // place.
        idleMainLooper();
        assertEquals("c.mp4", title(j));
        assertTrue(j.isPlaying());
        assertEquals("00:09", j.totalTimeTextView.getText().toString());
    }

    @Test
    public void streamUrlPlays() throws Exception {
        // A 12-second clip is written to disk and read into memory, and the handler returns it
        // with its exact length.
        final byte[] mp4 = Files.readAllBytes(TestMedia.video("tmp/clip.mp4", 12000).toPath());
        // Port 0 lets the system choose a free port, which is read back to build the URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/v/clip.mp4", exchange -> {
            exchange.sendResponseHeaders(200, mp4.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(mp4);
            }
        });
        server.start();
        Intent intent = new Intent(app, VideoViewActivity.class);
        intent.putExtra("videoItemurl", "http://127.0.0.1:" + server.getAddress().getPort() + "/v/clip.mp4");
        // Only a URL and position 0 are passed, with no list.
        intent.putExtra("posss", 0);
        JzvdStd j = openPlayer(intent);
        // The title comes from the last segment of the URL path.
        assertEquals("clip.mp4", title(j));
        assertTrue(j.isPlaying());
        assertEquals("00:12", j.totalTimeTextView.getText().toString());
    }

    @Test
    public void playlistPickOpensThatItem() {
        ActivityController<VideoViewActivity> c = playFromList(0);
        view(c).playlistButton.performClick();
        idleMainLooper();
        // The playlist dialog is held in the static JzvdStd.alert_Detail, and its three entries
        // are the list passed from the search screen.
        ListView lv = JzvdStd.alert_Detail.findViewById(R.id.dialog_video_list);
        assertEquals(3, lv.getAdapter().getCount());
        lv.getAdapter().getView(2, null, lv).findViewById(R.id.menu_rootview).performClick();
        // Picking an entry closes the dialog, finishes this player and starts a new player for the
        // picked item, instead of switching in place.
        assertTrue(c.get().isFinishing());
        assertFalse(JzvdStd.alert_Detail.isShowing());
        Intent next = shadowOf(c.get()).getNextStartedActivity();
        // The first player is destroyed before a second one is built from the captured intent.
        c.pause().stop().destroy();
        JzvdStd j = openPlayer(next);
        assertEquals("c.mp4", title(j));
        assertTrue(j.isPlaying());
    }

    @Test
    public void srtNextToVideoShownAtItsTime() throws Exception {
        // b.srt sits next to b.mp4 and holds two cues, 1–3 s and 4–6 s; the first one contains
        // italic tags.
        try (FileWriter w = new FileWriter(new File(TestMedia.storage(), "Movies/b.srt"))) {
            w.write("1\n00:00:01,000 --> 00:00:03,000\nHello <i>there</i>\n\n2\n00:00:04,000 --> 00:00:06,000\nSecond\nline\n");
        }
        JzvdStd j = view(playFromList(1));
        j.srtButton.performClick();
        AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // Only the one matching .srt file is offered.
        assertEquals(1, d.getListView().getAdapter().getCount());
        shadowOf(d).clickOnItem(0);
        idleMainLooperFor(1500);
        // At 1.5 s the first cue shows with its tags removed.
        assertEquals("Hello there", j.subtitleTextView.getText().toString());
        assertEquals(View.VISIBLE, j.subtitleTextView.getVisibility());
        idleMainLooperFor(3000);
        // At 4.5 s the second cue shows with its line break kept.
        assertEquals("Second\nline", j.subtitleTextView.getText().toString());
        idleMainLooperFor(2000);
        // At 6.5 s, past the last cue, the subtitle view is hidden.
        assertEquals(View.GONE, j.subtitleTextView.getVisibility());
    }

    // ---- the rules they rest on ----

    @Test
    public void atTheEndAutoPlayNextGoesOnAndWrapsUnlessTurnedOff() {
        ActivityController<VideoViewActivity> c = playFromList(2);
        JzvdStd j = view(c);
        // Row 2 is c, which is 9 s long; after 9.5 s playback has gone on to the next item and
        // wrapped to a.
        idleMainLooperFor(9500);
        assertEquals("a.mp4", title(j));
        assertTrue(j.isPlaying());
        c.pause().stop().destroy();

        setSwitchSetting(R.string.auto_play_next_video, false);
        j = view(playFromList(1));
        // With auto-play off, b ends after 7 s and at 7.5 s it stays on b, stopped.
        idleMainLooperFor(7500);
        assertFalse(j.isPlaying());
        assertEquals("b.mp4", title(j));
    }

    @Test
    public void shuffleNextPicksOtherItemsAtRandom() {
        // The intent is captured first; the shuffle flag is then stored in the "PROJECT_NAME"
        // preferences, and commit writes it at once so the player sees it when opened.
        Intent intent = listIntent(1);
        app.getSharedPreferences("PROJECT_NAME", 0).edit().putBoolean("shufflevideoplay", true).commit();
        JzvdStd j = openPlayer(intent);
        boolean outOfOrder = false;
        for (int k = 0; k < 30; k++) {
            int before = j.currentIndex;
            j.nextButton.performClick();
            // Each press must land on a different index, and outOfOrder records whether any step
            // was not the sequential (before + 1) % 3.
            assertTrue(j.currentIndex != before);
            outOfOrder |= j.currentIndex != (before + 1) % 3;
        }
        assertTrue(outOfOrder);
    }

    @Test
    public void reopenedVideoResumesWhereItWasLeftUnlessTurnedOff() {
        ActivityController<VideoViewActivity> c = playFromList(1);
        idleMainLooperFor(3000);
        c.pause().stop().destroy();
        JzvdStd j = view(playFromList(1));
        // After 3 s of play and a destroy, reopening the same row resumes within 300 ms of 3000.
        assertEquals(3000, j.mediaInterface.getCurrentPosition(), 300);
        assertTrue(j.isPlaying());

        setSwitchSetting(R.string.switch_pref_resume_video_last_played, false);
        j = view(playFromList(1));
        // With the resume switch off, the same video starts from 0.
        assertEquals(0, j.mediaInterface.getCurrentPosition());
    }

    @Test
    public void playPauseAndSeek() {
        JzvdStd j = view(playFromList(2));
        j.startButton.performClick();
        assertFalse(j.isPlaying());
        // The first tap pauses both the view's state and the underlying MediaPlayer; the second
        // tap restarts it.
        assertFalse(j.mediaInterface.mediaPlayer.isPlaying());
        j.startButton.performClick();
        assertTrue(j.mediaInterface.mediaPlayer.isPlaying());
        // The seek bar's progress is in milliseconds: the listener is called as a finished drag
        // would call it, and 5000 becomes position 5000.
        j.progressBar.setProgress(5000);
        shadowOf(j.progressBar).getOnSeekBarChangeListener().onStopTrackingTouch(j.progressBar);
        idleMainLooper();
        assertEquals(5000, j.mediaInterface.getCurrentPosition());
        // The time label is refreshed shortly after the seek, so it reads 00:05.
        idleMainLooperFor(300);
        assertEquals("00:05", j.currentTimeTextView.getText().toString());
    }

    @Test
    public void tapHidesControlsUnlessTurnedOff() {
        JzvdStd j = view(playFromList(0));
        // A first tap hides both bars and a second tap brings the bottom bar back.
        j.performClick();
        assertEquals(View.GONE, j.topLayout.getVisibility());
        assertEquals(View.GONE, j.bottomLayout.getVisibility());
        j.performClick();
        assertEquals(View.VISIBLE, j.bottomLayout.getVisibility());

        setSwitchSetting(R.string.switch_pref_hide_control_on_touch, false);
        j = view(playFromList(0));
        // With the switch off, a tap leaves the bottom bar showing.
        j.performClick();
        assertEquals(View.VISIBLE, j.bottomLayout.getVisibility());
    }

    @Test
    public void screenOrientationSetting() {
        String key = app.getString(R.string.list_pref_video_screen_orientation);
        // The stored list values "0", "1" and "2" map in order to sensor landscape, sensor and
        // sensor portrait.
        int[] expected = {ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, ActivityInfo.SCREEN_ORIENTATION_SENSOR,
                ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT};
        for (int i = 0; i < 3; i++) {
            PreferenceManager.getDefaultSharedPreferences(app).edit().putString(key, String.valueOf(i)).commit();
            // Runs after each write and before the player is built, so each pass's check uses the
            // value just stored.
            Settings.clear();
            assertEquals(expected[i], playFromList(0).get().getRequestedOrientation());
        }
    }

    @Test
    public void missingFileAndMissingSrtAreTold() {
        // The intent is captured while a.mp4 exists, then the file is deleted, so the player gets
        // a path that no longer exists; it doesn't play and shows a toast.
        Intent intent = listIntent(0);
        new File(TestMedia.storage(), "Movies/a.mp4").delete();
        JzvdStd j = openPlayer(intent);
        assertFalse(j.isPlaying());
        assertEquals(app.getString(R.string.player_cannot_play), ShadowToast.getTextOfLatestToast());

        j = view(playFromList(1));
        // b has no .srt in this test, so the button shows a toast instead of a dialog.
        j.srtButton.performClick();
        assertEquals(app.getString(R.string.player_no_srt), ShadowToast.getTextOfLatestToast());
    }
}
