/*
 * Robolectric tests that drive the WhatsApp status tab of MainActivity and the saved-status screen
 * through real clicks and long presses, then check rows, files on the test storage, toasts,
 * dialogs and started intents. Each test first builds video files under TestMedia.storage(), opens
 * a screen through statusTab or savedScreen, which wait for the background scan, and only then
 * acts. setUp runs before every test, so each starts with storage permission granted and the same
 * app state. Background work is made deterministic by holdBackgroundWork/finishBackgroundWork and
 * by drainAsyncTasks, which depends on AsyncTask.SERIAL_EXECUTOR running tasks in order.
 */
package com.video.locker.allvideodownloader;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.video.locker.allvideodownloader.Activity.MainActivity;
import com.video.locker.allvideodownloader.Activity.PasscodeActivity;
import com.video.locker.allvideodownloader.Activity.VideoViewActivity;
import com.video.locker.allvideodownloader.Activity.WPStatusDownloaderActivity;
import com.video.locker.allvideodownloader.VPlayView.JzvdStd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static com.video.locker.allvideodownloader.TestScreens.answerFolderPicker;
import static com.video.locker.allvideodownloader.TestScreens.clickButtonOfLatestDialog;
import static com.video.locker.allvideodownloader.TestScreens.clickPopupMenuItemOfRow;
import static com.video.locker.allvideodownloader.TestScreens.fileInVault;
import static com.video.locker.allvideodownloader.TestScreens.finishBackgroundWork;
import static com.video.locker.allvideodownloader.TestScreens.grantStoragePermission;
import static com.video.locker.allvideodownloader.TestScreens.holdBackgroundWork;
import static com.video.locker.allvideodownloader.TestScreens.idleMainLooper;
import static com.video.locker.allvideodownloader.TestScreens.idleMainLooperUntil;
import static com.video.locker.allvideodownloader.TestScreens.intentOfStartedChooser;
import static com.video.locker.allvideodownloader.TestScreens.keepRateDialogAway;
import static com.video.locker.allvideodownloader.TestScreens.markPinSetUp;
import static com.video.locker.allvideodownloader.TestScreens.openPlayer;
import static com.video.locker.allvideodownloader.TestScreens.openScreen;
import static com.video.locker.allvideodownloader.TestScreens.pickInSortByDialog;
import static com.video.locker.allvideodownloader.TestScreens.recordedOriginalPaths;
import static com.video.locker.allvideodownloader.TestScreens.resetAppStatics;
import static com.video.locker.allvideodownloader.TestScreens.rowAt;
import static com.video.locker.allvideodownloader.TestScreens.rowTexts;
import static com.video.locker.allvideodownloader.TestScreens.startMainActivity;
import static com.video.locker.allvideodownloader.TestScreens.textOf;
import static com.video.locker.allvideodownloader.TestScreens.videoTitles;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 14-15: the Whatsapp Status tab and the saved-status screen (WPStatusDownloaderActivity). */
@RunWith(RobolectricTestRunner.class)
public class WhatsappStatusTest {

    /**
     * Relative to TestMedia.storage(); tests put status videos here, and the status tab lists only
     * what it finds in this folder.
     */
    private static final String STATUSES = "WhatsApp/Media/.Statuses/";
    /**
     * Folder the save actions copy statuses into and the saved screen lists; the trailing slash
     * lets a file name be appended directly.
     */
    private static final String SAVED = "Whatsapp Status Download/";

    /**
     * Set in setUp and used to reach the package manager (installWhatsApp) and the connectivity
     * service (the stream test).
     */
    private Application app;

    @Before
    public void setUp() {
        // A fresh Robolectric application for each test.
        app = RuntimeEnvironment.getApplication();
        // Granted before any screen starts, so the scans and file actions below are not stopped by
        // a permission request.
        grantStoragePermission();
        resetAppStatics();
        keepRateDialogAway();
    }

    // ---------------------------------------------------------------- Whatsapp Status tab (job 14)

    @Test
    public void tabListsStatusesNewestFirstAndTapPlays() throws Exception {
        // Must come before statusTab; without it the tab shows the not-installed panel instead of
        // the list (see panelsShowWithoutWhatsAppAndWithoutStatuses).
        installWhatsApp();
        // The last argument orders the two files in time: old.mp4 gets the smaller value, so a
        // newest-first list puts it second.
        TestMedia.video(STATUSES + "old.mp4", 3000, 640, 360, 1_600_000_000L);
        TestMedia.video(STATUSES + "new.mp4", 4000, 640, 360, 1_700_000_000L);
        // A non-video file in the same folder; the expected rows hold only the two mp4 names, so
        // the tab must leave it out.
        Files.write(new File(TestMedia.storage(), STATUSES + "photo.jpg").toPath(), new byte[]{1, 2, 3});

        MainActivity main = statusTab();
        RecyclerView rv = main.findViewById(R.id.rView_wp_status);
        // new.mp4 before old.mp4 proves the newest-first order, not name order.
        assertEquals(Arrays.asList("new.mp4", "old.mp4"), rowTexts(rv, R.id.video_name_wp_status));
        assertEquals(View.VISIBLE, main.findViewById(R.id.refresh_wp_status).getVisibility());

        // Row 1 is old.mp4, so the started player must get position 1 and that file's path.
        rowAt(rv, 1).findViewById(R.id.mainlayout_wp_status).performClick();
        // next skips any other activity started in between and fails if VideoViewActivity was
        // never started.
        Intent play = next(main, VideoViewActivity.class);
        assertEquals(1, play.getIntExtra("posss", -1));
        assertTrue(play.getStringExtra("videoItem").endsWith(STATUSES + "old.mp4"));
        assertPlays(play, "old.mp4");
    }

    @Test
    public void aDamagedStatusIsListed_leavingTheTabWhileItScansIsSafe() throws Exception {
        installWhatsApp();
        // a.mp4 is given a newer timestamp than the damaged file, so it is row 0.
        TestMedia.video(STATUSES + "a.mp4", 3000, 640, 360, 1_700_000_000L);
        File damaged = new File(TestMedia.storage(), STATUSES + "damaged.mp4");
        Files.write(damaged.toPath(), new byte[]{1, 2, 3});
        // File.setLastModified takes milliseconds; this puts the damaged file before a.mp4 in
        // time, so it lists second.
        damaged.setLastModified(1_600_000_000_000L);
        MainActivity main = statusTab();
        // The damaged file cannot be read as a video, yet it is still listed, with nothing after
        // its name where a.mp4 shows 00:03.
        assertEquals(Arrays.asList("a.mp4 00:03", "damaged.mp4 "),
                rowTexts(main.findViewById(R.id.rView_wp_status), R.id.video_name_wp_status, R.id.video_duration_wp_status));

        // Away to Folders, back (a new scan starts), and away again before the scan ends.
        holdBackgroundWork();
        // Bar 1 leaves the tab, bar 4 returns and starts a new scan that holdBackgroundWork keeps
        // from finishing, and bar 1 leaves again while that scan is still open.
        for (int bar : new int[]{R.id.linearLayoutBar1, R.id.linearLayoutBar4, R.id.linearLayoutBar1}) {
            main.findViewById(bar).performClick();
            idleMainLooper();
        }
        // The held scan completes only after its tab is gone; reaching the next line without a
        // crash is the point of the test.
        finishBackgroundWork();
        // The folder list view is present, so the Folders screen is the one shown after the late
        // scan result.
        assertNotNull(main.findViewById(R.id.rAll_folders));
    }

    @Test
    public void rowSaveIconCopiesStatusIntoDownloadFolder_overALongerFileOfThatName() throws Exception {
        installWhatsApp();
        // 7000 ms against 20000 ms below makes the existing saved file longer than the status.
        File status = TestMedia.video(STATUSES + "a.mp4", 7000);
        TestMedia.video(SAVED + "a.mp4", 20000);

        MainActivity main = statusTab();
        rowAt(main.findViewById(R.id.rView_wp_status), 0).findViewById(R.id.download_wp_status).performClick();

        File saved = new File(TestMedia.storage(), SAVED + "a.mp4");
        // Byte equality proves the save replaces the longer file whole; leftover trailing bytes
        // from the old 20000 ms file would make the arrays differ.
        assertArrayEquals(Files.readAllBytes(status.toPath()), Files.readAllBytes(saved.toPath()));
        assertEquals("Whatsapp Status Saved !!!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void saveWithoutTheDownloadFolderClaimsNoSuccess() throws Exception {
        installWhatsApp();
        TestMedia.video(STATUSES + "a.mp4", 3000);
        MainActivity main = statusTab();
        RecyclerView rv = main.findViewById(R.id.rView_wp_status);
        File folder = new File(TestMedia.storage(), SAVED);
        // File.delete only succeeds on an empty directory, so this also proves nothing was in the
        // download folder.
        assertTrue(folder.delete());

        // The single-row save icon must report failure when the folder is missing.
        rowAt(rv, 0).findViewById(R.id.download_wp_status).performClick();
        assertEquals("Whatsapp Status Not Saved !!!", ShadowToast.getTextOfLatestToast());
        // Long press selects row 0; the hide button of the selection bar is the multi-row save
        // here (twoSelectedStatusesAreSavedThenShared shows it saving).
        longPress(rv, 0, R.id.mainlayout_wp_status);
        main.findViewById(R.id.hide_layout_wp_status).performClick();
        assertEquals("Whatsapp Status Not Saved !!!", ShadowToast.getTextOfLatestToast());
        // Neither save path may recreate the download folder.
        assertFalse(folder.exists());
    }

    @Test
    public void twoSelectedStatusesAreSavedThenShared() throws Exception {
        installWhatsApp();
        // a is older than b, so newest-first puts b at row 0 and a at row 1.
        File a = TestMedia.video(STATUSES + "a.mp4", 3000, 640, 360, 1_600_000_000L);
        File b = TestMedia.video(STATUSES + "b.mp4", 5000, 640, 360, 1_700_000_000L);
        MainActivity main = statusTab();
        RecyclerView rv = main.findViewById(R.id.rView_wp_status);

        longPress(rv, 0, R.id.mainlayout_wp_status);
        longPress(rv, 1, R.id.mainlayout_wp_status);
        // The selection bar appears once rows are long-pressed.
        assertEquals(View.VISIBLE, main.findViewById(R.id.bMain_wp_status).getVisibility());
        main.findViewById(R.id.hide_layout_wp_status).performClick();
        // Comparing lengths with the sources shows both selected statuses were copied into the
        // download folder.
        assertEquals(a.length(), new File(TestMedia.storage(), SAVED + "a.mp4").length());
        assertEquals(b.length(), new File(TestMedia.storage(), SAVED + "b.mp4").length());
        // Saving clears the selection and hides the bar, which is why both rows are long-pressed
        // again below.
        assertEquals(View.GONE, main.findViewById(R.id.bMain_wp_status).getVisibility());

        longPress(rv, 0, R.id.mainlayout_wp_status);
        longPress(rv, 1, R.id.mainlayout_wp_status);
        main.findViewById(R.id.share_layout_wp_status).performClick();
        Intent send = intentOfStartedChooser(main);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        assertEquals("video/*", send.getType());
        // Streams follow row order, b then a, not the order of the file creation.
        assertEquals(Arrays.asList(Uri.fromFile(b), Uri.fromFile(a)), send.getParcelableArrayListExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void panelsShowWithoutWhatsAppAndWithoutStatuses() throws Exception {
        // WhatsApp is not installed here, so even with a status file present the not-installed
        // panel wins and refresh stays hidden.
        TestMedia.video(STATUSES + "a.mp4", 3000);
        MainActivity main = statusTab();
        assertEquals(View.VISIBLE, main.findViewById(R.id.lll_wp_not_install).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.refresh_wp_status).getVisibility());
        // The install link must open the WhatsApp store page in a VIEW intent.
        main.findViewById(R.id.txt_wp_install).performClick();
        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=com.whatsapp"),
                shadowOf(main).getNextStartedActivity().getData());

        // Installed now, but the only status file is removed, so the reopened tab must show the
        // not-found panel instead.
        installWhatsApp();
        new File(TestMedia.storage(), STATUSES + "a.mp4").delete();
        main = statusTab();
        assertEquals(View.VISIBLE, main.findViewById(R.id.lll_wp_status_not_found).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.lll_wp_not_install).getVisibility());
        // Refresh is hidden in both empty states, unlike the listed state in the first test.
        assertEquals(View.GONE, main.findViewById(R.id.refresh_wp_status).getVisibility());
    }

    @Test
    public void streamOnADeviceWithoutMobileRadioPlaysOverWifi() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null mobile NetworkInfo imitates a device with no mobile radio, while Wi-Fi is
        // reported connected.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Both screens offer the same network stream menu item, so the same steps must work on
        // each.
        for (Activity screen : new Activity[]{statusTab(), savedScreen()}) {
            shadowOf(screen).clickMenuItem(R.id.action_network_stream);
            idleMainLooper();
            Dialog dialog = ShadowDialog.getLatestDialog();
            ((EditText) dialog.findViewById(R.id.url_edit)).setText("http://example.com/live.mp4");
            // The typed URL must reach the player under the "videoItemurl" extra rather than being
            // blocked by the missing mobile network.
            dialog.findViewById(R.id.url_ok).performClick();
            assertEquals("http://example.com/live.mp4", next(screen, VideoViewActivity.class).getStringExtra("videoItemurl"));
        }
    }

    // ---------------------------------------------------------------- saved statuses (job 15)

    @Test
    public void savedStatusesSortedByChosenOrderWhichSurvivesRestart() throws Exception {
        // name a, b, c; duration (and size) c, b, a; date a, c, b (newest first)
        TestMedia.video(SAVED + "b.mp4", 3000, 640, 360, 1_600_000_000L);
        // a has the longest duration and the newest date, which the three orders below rely on.
        TestMedia.video(SAVED + "a.mp4", 9000, 640, 360, 1_700_000_000L);
        TestMedia.video(SAVED + "c.mp4", 1000, 640, 360, 1_650_000_000L);
        // A video outside the download folder; its absence from every list shows the screen lists
        // only that folder.
        TestMedia.video("Movies/other.mp4", 2000);

        WPStatusDownloaderActivity saved = savedScreen();
        // With no sort chosen yet the rows come in name order.
        assertEquals(Arrays.asList("a.mp4", "b.mp4", "c.mp4"), savedRows(saved));

        // Duration ascending: c 1000, b 3000, a 9000 ms.
        sortBy(saved, "Duration");
        assertEquals(Arrays.asList("c.mp4", "b.mp4", "a.mp4"), savedRows(saved));
        // savedScreen starts a new activity, so the unchanged order proves the chosen sort is kept
        // across restarts.
        saved = savedScreen();
        assertEquals(Arrays.asList("c.mp4", "b.mp4", "a.mp4"), savedRows(saved));

        sortBy(saved, "Date");
        // Date newest first: a (1_700_000_000), c (1_650_000_000), b (1_600_000_000).
        assertEquals(Arrays.asList("a.mp4", "c.mp4", "b.mp4"), savedRows(saved));
    }

    @Test
    public void popupPlaySharesAndDetails() throws Exception {
        TestMedia.video(SAVED + "a.mp4", 3000);
        // 65000 ms and 1280 by 720 give the duration and resolution texts checked in the details
        // dialog.
        File b = TestMedia.video(SAVED + "b.mp4", 65000, 1280, 720, 1_600_000_000L);
        WPStatusDownloaderActivity saved = savedScreen();

        // Name order puts b.mp4 at row 1.
        popup(saved, 1, R.id.av_play);
        Intent play = next(saved, VideoViewActivity.class);
        assertEquals(1, play.getIntExtra("posss", -1));
        assertEquals(b.getAbsolutePath(), play.getStringExtra("videoItem"));
        assertPlays(play, "b.mp4");

        popup(saved, 1, R.id.av_share);
        Intent send = intentOfStartedChooser(saved);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("video/*", send.getType());
        assertEquals(Uri.fromFile(b), send.getParcelableExtra(Intent.EXTRA_STREAM));

        popup(saved, 1, R.id.av_details);
        // The details dialog is filled after background work, so the main looper is run until its
        // file name view exists.
        idleMainLooperUntil("the details dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.vDialog_Fname) != null);
        Dialog details = ShadowDialog.getLatestDialog();
        assertEquals("b.mp4", textOf(details, R.id.vDialog_Fname));
        // 65000 ms is 65 s, that is 1 minute and 5 seconds, shown as 01:05.
        assertEquals("01:05", textOf(details, R.id.vDialog_Duration));
        assertEquals(b.getAbsolutePath(), textOf(details, R.id.vDialog_Location));
        // The dialog lists 720 before 1280, the reverse of the order passed to TestMedia.video.
        assertEquals("720 X 1280", textOf(details, R.id.vDialog_resol));
    }

    @Test
    public void detailsOfAVideoDamagedOrDeletedSinceItWasListed() throws Exception {
        File a = TestMedia.video(SAVED + "a.mp4", 3000);
        File b = TestMedia.video(SAVED + "b.mp4", 4000);
        WPStatusDownloaderActivity saved = savedScreen();
        // Both changes happen after the list is built, so the rows still name files that are now
        // damaged or gone.
        Files.write(a.toPath(), new byte[]{1, 2, 3});
        assertTrue(b.delete());
        // Holds the details work until finishBackgroundWork, so each popup's result is delivered
        // at a known point.
        holdBackgroundWork();

        popup(saved, 0, R.id.av_details);
        finishBackgroundWork();
        // A damaged video opens a details dialog showing a zero duration instead of failing.
        assertEquals("00:00", textOf(ShadowDialog.getLatestDialog(), R.id.vDialog_Duration));
        popup(saved, 1, R.id.av_details);
        finishBackgroundWork();
        // The deleted video shows no dialog of its own: the latest is still a's.
        assertEquals("a.mp4", textOf(ShadowDialog.getLatestDialog(), R.id.vDialog_Fname));
    }

    @Test
    public void popupRenameAndDelete() throws Exception {
        // The base name "4" is also in the extension, which the rename must keep.
        File a = TestMedia.video(SAVED + "4.mp4", 3000);
        // Name order puts 4.mp4 at row 0 and b.mp4 at row 1.
        File b = TestMedia.video(SAVED + "b.mp4", 4000);
        WPStatusDownloaderActivity saved = savedScreen();

        popup(saved, 0, R.id.av_rename);
        AlertDialog rename = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.rename_edit)).setText("z");
        // Only the base name is typed; the file must become z.mp4, keeping the .mp4 extension.
        rename.findViewById(R.id.rename_ok).performClick();
        assertFalse(a.exists());
        assertTrue(new File(TestMedia.storage(), SAVED + "z.mp4").exists());
        // The list is rebuilt in name order, so b.mp4 now comes before z.mp4.
        assertEquals(Arrays.asList("b.mp4", "z.mp4"), savedRows(saved));

        // After the rename, row 0 is b.mp4, so this delete must remove b.
        popup(saved, 0, R.id.av_delete);
        // The delete only happens after the confirmation dialog's positive button.
        clickButtonOfLatestDialog(DialogInterface.BUTTON_POSITIVE);
        assertFalse(b.exists());
        assertEquals(Arrays.asList("z.mp4"), savedRows(saved));
    }

    @Test
    public void popupCopyToAndMoveTo() throws Exception {
        File a = TestMedia.video(SAVED + "a.mp4", 3000);
        File b = TestMedia.video(SAVED + "b.mp4", 4000);
        long bLength = b.length();
        File target = new File(TestMedia.storage(), "Kept");
        target.mkdirs();
        WPStatusDownloaderActivity saved = savedScreen();

        popup(saved, 0, R.id.av_copy);
        answerFolderPicker(saved, target.getAbsolutePath());
        // Copy leaves the source in place and writes an equal-length file into the picked folder.
        assertEquals(a.length(), new File(target, "a.mp4").length());
        assertTrue(a.exists());
        popup(saved, 0, R.id.av_copy);
        // Picking the video's own folder as the copy target is the edge case checked next.
        answerFolderPicker(saved, a.getParent());
        // Copying a file onto itself must not shorten or empty it; its length still equals the
        // earlier good copy.
        assertEquals("copied into its own folder, the video stays whole", new File(target, "a.mp4").length(), a.length());

        // Row 1 is b.mp4.
        popup(saved, 1, R.id.av_move);
        answerFolderPicker(saved, target.getAbsolutePath());
        assertEquals(bLength, new File(target, "b.mp4").length());
        assertFalse(b.exists());
        // A moved video leaves the list along with its folder.
        assertEquals(Arrays.asList("a.mp4"), savedRows(saved));

        popup(saved, 0, R.id.av_move);
        // Moving into the folder the video already sits in must keep both the file and its row.
        answerFolderPicker(saved, a.getParent());
        assertEquals(Arrays.asList("a.mp4"), savedRows(saved));
        assertTrue("moved into its own folder, the video stays", a.exists());
    }

    @Test
    public void hideAsksForPinThenHidesFromPopupAndSelection() throws Exception {
        File a = TestMedia.video(SAVED + "a.mp4", 3000);
        File b = TestMedia.video(SAVED + "b.mp4", 4000);
        File c = TestMedia.video(SAVED + "c.mp4", 5000);
        WPStatusDownloaderActivity saved = savedScreen();
        RecyclerView rv = saved.findViewById(R.id.rAll_download_video);

        longPress(rv, 0, R.id.mainlayout_all_Videos);
        saved.findViewById(R.id.hide_layout_download_video).performClick();
        // With no PIN set, hiding opens the passcode screen first and leaves the file in place.
        next(saved, PasscodeActivity.class);
        assertTrue(a.exists());

        // Once a PIN is set, hide goes straight to the vault.
        markPinSetUp();
        popup(saved, 0, R.id.av_hide);
        // Hiding runs as an AsyncTask, so the file checks wait for it to finish.
        drainAsyncTasks();
        assertFalse(a.exists());
        assertEquals(Arrays.asList("b.mp4", "c.mp4"), savedRows(saved));

        // With a gone, rows 0 and 1 are b and c.
        longPress(rv, 0, R.id.mainlayout_all_Videos);
        longPress(rv, 1, R.id.mainlayout_all_Videos);
        saved.findViewById(R.id.hide_layout_download_video).performClick();
        drainAsyncTasks();
        assertFalse(b.exists());
        assertFalse(c.exists());
        // All three hidden videos now sit in the vault under their own names.
        for (String name : new String[]{"a.mp4", "b.mp4", "c.mp4"}) {
            assertTrue(name, fileInVault(name).exists());
        }
        // The original paths are recorded in the order the videos were hidden.
        assertEquals(Arrays.asList(a.getAbsolutePath(), b.getAbsolutePath(), c.getAbsolutePath()),
                recordedOriginalPaths());
        assertEquals(0, savedRows(saved).size());
        // The empty-list label shows once the last row is hidden.
        assertEquals(View.VISIBLE, saved.findViewById(R.id.label_download_video).getVisibility());
    }

    @Test
    public void hideWhoseCopyIntoTheVaultFailsKeepsTheVideo() throws Exception {
        File a = TestMedia.video(SAVED + "a.mp4", 3000);
        // A file holds the vault folder's name, so nothing can be copied into the vault.
        assertTrue(new File(TestMedia.storage(), ".MyGallery").createNewFile());
        markPinSetUp();
        WPStatusDownloaderActivity saved = savedScreen();

        popup(saved, 0, R.id.av_hide);
        drainAsyncTasks();
        assertTrue(a.exists());
        // A failed copy must record no original path and must not delete the source.
        assertTrue(recordedOriginalPaths().isEmpty());
        assertEquals(Arrays.asList("a.mp4"), savedRows(saved));
    }

    @Test
    public void multiSelectSharesAndDeletes() throws Exception {
        File a = TestMedia.video(SAVED + "a.mp4", 3000);
        TestMedia.video(SAVED + "b.mp4", 4000);
        File c = TestMedia.video(SAVED + "c.mp4", 5000);
        WPStatusDownloaderActivity saved = savedScreen();
        RecyclerView rv = saved.findViewById(R.id.rAll_download_video);

        // Rows 0 and 2 are a.mp4 and c.mp4; b is left unselected.
        longPress(rv, 0, R.id.mainlayout_all_Videos);
        longPress(rv, 2, R.id.mainlayout_all_Videos);
        saved.findViewById(R.id.share_layout_download_video).performClick();
        Intent send = intentOfStartedChooser(saved);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        assertEquals("video/*", send.getType());
        assertEquals(Arrays.asList(Uri.fromFile(a), Uri.fromFile(c)), send.getParcelableArrayListExtra(Intent.EXTRA_STREAM));
        // Sharing clears the selection and hides the bar, so both rows are selected again for the
        // delete.
        assertEquals(View.GONE, saved.findViewById(R.id.bMain_download_video).getVisibility());

        longPress(rv, 0, R.id.mainlayout_all_Videos);
        longPress(rv, 2, R.id.mainlayout_all_Videos);
        saved.findViewById(R.id.delete_layout_download_video).performClick();
        // Deletion waits for the confirmation dialog.
        clickButtonOfLatestDialog(DialogInterface.BUTTON_POSITIVE);
        assertFalse(a.exists());
        assertFalse(c.exists());
        assertEquals(Arrays.asList("b.mp4"), savedRows(saved));
    }

    // ---------------------------------------------------------------- helpers

    /** The player built from the started intent plays the named video. */
    private static void assertPlays(Intent play, String title) {
        // openPlayer builds the player screen from the intent; the title and playing state show it
        // loaded the named video.
        JzvdStd view = openPlayer(play);
        assertEquals(title, view.titleTextView.getText().toString());
        assertTrue(view.isPlaying());
    }

    private void installWhatsApp() {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.whatsapp";
        // Registering the package makes package manager lookups find WhatsApp, which switches the
        // tab from the not-installed panel to the list.
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /** MainActivity, then bottom bar slot 4; waits for the status scan. */
    private static MainActivity statusTab() throws Exception {
        // startMainActivity returns a fresh MainActivity, so each call gives a new tab and a new
        // scan.
        MainActivity main = startMainActivity();
        main.findViewById(R.id.linearLayoutBar4).performClick();
        // Runs the work the tab switch posted, which starts the status scan.
        idleMainLooper();
        // Waits for the scan and delivers its result, so the rows exist when the caller reads
        // them.
        drainAsyncTasks();
        return main;
    }

    /** MainActivity, then the drawer row lll_wp_status_downloader; the started screen is built. */
    private static WPStatusDownloaderActivity savedScreen() {
        MainActivity main = startMainActivity();
        main.findViewById(R.id.lll_wp_status_downloader).performClick();
        // The intent from the drawer row is used to build the screen, so the test sees what a user
        // would open.
        return openScreen(next(main, WPStatusDownloaderActivity.class), WPStatusDownloaderActivity.class);
    }

    private static List<String> savedRows(WPStatusDownloaderActivity saved) {
        // Titles in row order, the order the sort assertions compare.
        return videoTitles(saved.findViewById(R.id.rAll_download_video));
    }

    /** Options menu Sort by, then the choice with this label in the list dialog. */
    private static void sortBy(WPStatusDownloaderActivity saved, String label) {
        // Calls the handler directly with a RoboMenuItem instead of opening the menu, then answers
        // the list dialog by label.
        saved.onOptionsItemSelected(new RoboMenuItem(R.id.action_sort_by));
        pickInSortByDialog(label);
    }

    /** Row i's more button, then the item of the popup that shows. */
    private static void popup(WPStatusDownloaderActivity saved, int i, int itemId) {
        // Opens the row's more menu and picks the given item.
        clickPopupMenuItemOfRow(saved.findViewById(R.id.rAll_download_video), i, R.id.menu_more_Videos, itemId);
    }

    /** The next started activity of the given class (others started meanwhile are skipped). */
    private static Intent next(Activity activity, Class<?> cls) {
        Intent intent;
        // Each call removes one intent from the shadow's queue, so skipped intents are gone for
        // later checks.
        while ((intent = shadowOf(activity).getNextStartedActivity()) != null) {
            // Chooser and other implicit intents have no component and are skipped.
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(cls.getName())) {
                return intent;
            }
        }
        // Fails only after the queue is empty with no matching start.
        throw new AssertionError(cls.getSimpleName() + " not started");
    }

    private static void longPress(RecyclerView rv, int i, int id) {
        // Runs the main looper so the selection bar and row state update before the next action.
        rowAt(rv, i).findViewById(id).performLongClick();
        idleMainLooper();
    }

    /** Lets every AsyncTask queued so far finish (they run one after another) and delivers its result. */
    private static void drainAsyncTasks() throws Exception {
        // Three rounds, so a task started from a delivered result, and one more level after that,
        // is drained too.
        for (int round = 0; round < 3; round++) {
            final CountDownLatch done = new CountDownLatch(1);
            // The serial executor runs tasks in order, so when this latch counts down every task
            // queued before it has finished.
            AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
            // A 10 second limit fails the test instead of hanging it when a task never ends.
            assertTrue(done.await(10, TimeUnit.SECONDS));
            // Delivers the finished tasks' results on the main thread, where they may queue
            // further tasks for the next round.
            idleMainLooper();
        }
    }
}
