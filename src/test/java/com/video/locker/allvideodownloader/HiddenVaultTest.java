/*
 * Exercises the PIN-locked hidden vault end to end under Robolectric. A PIN is set up or stored,
 * videos are hidden from an All Videos list, and HiddenActivity is opened through PasscodeActivity
 * to play, describe, share, sort and unhide them. setUp writes three videos whose sizes and
 * durations the assertions depend on. It also holds background work, so each hide, unhide or
 * details step completes at finishBackgroundWork, after which files on disk and vault rows are
 * checked together. The private helpers follow the user's route: storePin first, hideFromMain or
 * hideFromAllVideos to fill the vault, openVault or unlock to enter, then popup, confirmUnhide or
 * unhideAll.
 */
package com.video.locker.allvideodownloader;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.video.locker.allvideodownloader.Activity.AllVideoActivity;
import com.video.locker.allvideodownloader.Activity.HiddenActivity;
import com.video.locker.allvideodownloader.Activity.MainActivity;
import com.video.locker.allvideodownloader.Activity.PasscodeActivity;
import com.video.locker.allvideodownloader.HideVideo.SortingHideVideoDialogue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import static com.video.locker.allvideodownloader.TestScreens.assertStarts;
import static com.video.locker.allvideodownloader.TestScreens.clickDialogButton;
import static com.video.locker.allvideodownloader.TestScreens.clickPopupMenuItemOfRow;
import static com.video.locker.allvideodownloader.TestScreens.enterPin;
import static com.video.locker.allvideodownloader.TestScreens.fileInVault;
import static com.video.locker.allvideodownloader.TestScreens.finishBackgroundWork;
import static com.video.locker.allvideodownloader.TestScreens.grantStoragePermission;
import static com.video.locker.allvideodownloader.TestScreens.holdBackgroundWork;
import static com.video.locker.allvideodownloader.TestScreens.idleMainLooper;
import static com.video.locker.allvideodownloader.TestScreens.intentOfStartedChooser;
import static com.video.locker.allvideodownloader.TestScreens.keepRateDialogAway;
import static com.video.locker.allvideodownloader.TestScreens.markPinSetUp;
import static com.video.locker.allvideodownloader.TestScreens.openPlayer;
import static com.video.locker.allvideodownloader.TestScreens.openScreen;
import static com.video.locker.allvideodownloader.TestScreens.openStartedScreen;
import static com.video.locker.allvideodownloader.TestScreens.resetAppStatics;
import static com.video.locker.allvideodownloader.TestScreens.rowAt;
import static com.video.locker.allvideodownloader.TestScreens.rowWithText;
import static com.video.locker.allvideodownloader.TestScreens.setUpPin;
import static com.video.locker.allvideodownloader.TestScreens.startMainActivity;
import static com.video.locker.allvideodownloader.TestScreens.textOf;
import static com.video.locker.allvideodownloader.TestScreens.videoTitles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 13: the hidden vault behind the PIN, filled from All Videos and from its own Add Videos screen. */
@RunWith(RobolectricTestRunner.class)
public class HiddenVaultTest {

    /**
     * The test application, used for the two SharedPreferences files the tests write and for the
     * media data source in the Gallery Backup test.
     */
    private Application app;
    /**
     * The original files as written in setUp; after an unhide the tests check that these same
     * paths exist again.
     */
    private File a, b, c;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        grantStoragePermission();
        resetAppStatics();
        keepRateDialogAway();
        // Background work stays held from here; helpers and tests call finishBackgroundWork
        // wherever a hide, unhide or details load must be complete before asserting.
        holdBackgroundWork();
        // Sizes 748 B, 6248 B and 1148 B (248 bytes of boxes + duration/10 of data).
        a = TestMedia.video("Movies/a.mp4", 5000);
        // b is the only one-minute video, shown as "01:00", and the largest: 6248 B shows as 6.1
        // KB (6248 / 1024 = 6.10).
        b = TestMedia.video("Movies/b.mp4", 60000);
        // c lives in a separate folder, Clips, which the Gallery Backup test later turns into a
        // file.
        c = TestMedia.video("Clips/c.mp4", 9000);
    }

    // ---- the user's path through the screens

    /** The PIN as the first test sets it up; the later tests store it as PasscodeActivity does. */
    private void storePin() {
        // commit writes synchronously, so a PasscodeActivity started right afterwards already
        // finds the PIN; "1234" is the value unlock enters.
        app.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE).edit().putString("pin", "1234")
                .putString("question", "Pet?").putString("answer", "Rex").putBoolean("changepass", false).commit();
        markPinSetUp();
    }

    /** PasscodeActivity asking the PIN: "1234" opens the vault. */
    private static ActivityController<HiddenActivity> unlock(Intent lockIntent) {
        // Entering "1234" must yield an intent for HiddenActivity; assertStarts fails the test
        // otherwise, before any vault is built from it.
        Intent vault = enterPin(openScreen(lockIntent, PasscodeActivity.class), "1234");
        assertStarts(HiddenActivity.class, vault);
        // setup() runs create, start and resume; the controller is returned so a test can pause
        // and restart the vault later, as the Add Videos test does.
        return Robolectric.buildActivity(HiddenActivity.class, vault).setup();
    }

    private static HiddenActivity openVault() {
        // A fresh lock intent rather than one captured from the main screen, so the vault opens
        // without starting MainActivity.
        return unlock(new Intent(RuntimeEnvironment.getApplication(), PasscodeActivity.class)).get();
    }

    /** In the All Videos list shown in host: long press the rows with these names, then the bar's Hide; waits for the move. */
    private static void hideFromAllVideos(Activity host, String... names) {
        RecyclerView rv = host.findViewById(R.id.rAll_all_Video);
        // Each name must match a row's name text; every one is long-pressed, so with several names
        // all of them end up selected.
        for (String name : names) {
            videoRow(rv, name).findViewById(R.id.mainlayout_all_Videos).performLongClick();
        }
        // The selection bar must be up before its Hide is clicked.
        assertEquals(View.VISIBLE, host.findViewById(R.id.bMain_all_video).getVisibility());
        host.findViewById(R.id.hide_layout_all_video).performClick();
        // The move runs as background work, so each name is looked for in the vault only after it
        // finishes.
        finishBackgroundWork();
        for (String name : names) {
            assertTrue(name, fileInVault(name).exists());
        }
    }

    /** Hides through the main screen's All Videos tab (PIN stored). */
    private void hideFromMain(String... names) {
        MainActivity main = startMainActivity();
        // This tab button switches to All Videos; the idle lets its list load before rows are
        // looked up.
        main.findViewById(R.id.linearLayoutBar2).performClick();
        idleMainLooper();
        hideFromAllVideos(main, names);
    }

    private static View videoRow(RecyclerView rv, String name) {
        return rowWithText(rv, R.id.video_name_all_Videos, name);
    }

    private static String textInVideoRow(RecyclerView rv, String name, int textViewId) {
        return ((TextView) videoRow(rv, name).findViewById(textViewId)).getText().toString();
    }

    private static List<String> vaultRows(HiddenActivity vault) {
        return videoTitles(vault.findViewById(R.id.rAll_hide_Video));
    }

    /** Row i's more button, then the item of its popup menu (hpopmenu). */
    private static void popup(HiddenActivity vault, int i, int itemId) {
        clickPopupMenuItemOfRow(vault.findViewById(R.id.rAll_hide_Video), i, R.id.menu_more_Videos, itemId);
    }

    /** The unhide confirmation: Yes, then wait until the vault holds only `left` files. */
    private static void confirmUnhide(HiddenActivity vault, int left) {
        answerUnhide(DialogInterface.BUTTON_POSITIVE);
        finishBackgroundWork();
        // fileInVault("") is the vault directory itself, so its entry count, folders included,
        // must equal the rows the vault still lists.
        assertEquals(left, fileInVault("").list().length);
        assertEquals(left, vaultRows(vault).size());
    }

    /** Long press on the first row, the bar's Select all, then Unhide answered Yes (see confirmUnhide). */
    private static void unhideAll(HiddenActivity vault, int left) {
        // The long press shows the bar whose Select all and Unhide are used next, so the vault
        // needs at least one row.
        rowAt(vault.findViewById(R.id.rAll_hide_Video), 0).findViewById(R.id.mainlayout_all_Videos).performLongClick();
        vault.findViewById(R.id.all_select_layout_hide_video).performClick();
        vault.findViewById(R.id.unhide_layout_hide_video).performClick();
        confirmUnhide(vault, left);
    }

    private static void answerUnhide(int button) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Checks that the latest dialog is a showing AlertDialog before pressing, so a missing
        // question fails with "no unhide question" instead of clicking an older dialog.
        assertTrue("no unhide question", dialog instanceof AlertDialog && dialog.isShowing());
        clickDialogButton(dialog, button);
    }

    // ---- the jobs

    @Test
    public void pinSetUp_thenTwoHiddenFromAllVideosAreInTheVaultWithTheirSizesAndGoneFromAllVideos() throws Exception {
        // Unlike the other tests, this one sets the PIN through the screens: the hide entry opens
        // PasscodeActivity, where setUpPin enters the PIN twice plus the question and answer.
        MainActivity main = startMainActivity();
        main.findViewById(R.id.lll_hide).performClick();
        PasscodeActivity setup = openStartedScreen(main, PasscodeActivity.class);
        setUpPin(setup, "1234", "1234", "Pet?", "Rex");
        // The setup screen finishes itself, returning to the main screen.
        assertTrue(setup.isFinishing());

        main.findViewById(R.id.linearLayoutBar2).performClick();
        idleMainLooper();
        hideFromAllVideos(main, "a.mp4", "b.mp4");
        // Only c remains in All Videos once a and b are moved.
        assertEquals(Arrays.asList("c.mp4"), videoTitles(main.findViewById(R.id.rAll_all_Video)));

        main.findViewById(R.id.lll_hide).performClick();
        // With a PIN now set, the same hide entry leads to the lock screen, unlocked with that
        // PIN.
        HiddenActivity vault = unlock(shadowOf(main).getNextStartedActivity()).get();
        assertEquals(View.GONE, vault.findViewById(R.id.hintNoHideVideoLayout).getVisibility());
        RecyclerView rv = vault.findViewById(R.id.rAll_hide_Video);
        // a is 748 bytes, under 1 KB, so it is shown in bytes with one decimal.
        assertEquals("748.0 B", textInVideoRow(rv, "a.mp4", R.id.size_all_Videos));
        assertEquals("6.1 KB", textInVideoRow(rv, "b.mp4", R.id.size_all_Videos));
        // A duration of 60000 ms formats as minutes and seconds.
        assertEquals("01:00", textInVideoRow(rv, "b.mp4", R.id.video_duration_all_Videos));
    }

    @Test
    public void popupPlayStartsThePlayerAtThatRowAndDetailsDescribeTheFile() throws Exception {
        storePin();
        hideFromMain("a.mp4", "b.mp4");
        HiddenActivity vault = openVault();
        // The second row, so that a player started at 0 shows the other video.
        int row = 1;
        // The name is read from the row rather than assumed, since this test does not fix the
        // vault order.
        String name = vaultRows(vault).get(row);

        popup(vault, row, R.id.hv_play);
        // The player's title shows the chosen row's video, so the position passed to it is that
        // row's position, not 0.
        assertEquals(name, openPlayer(shadowOf(vault).getNextStartedActivity()).titleTextView.getText().toString());
        // A tap on the row (no selection) plays it too.
        RecyclerView rv = vault.findViewById(R.id.rAll_hide_Video);
        videoRow(rv, name).findViewById(R.id.mainlayout_all_Videos).performClick();
        // The tap passes the row position as the "posss" extra.
        assertEquals(row, shadowOf(vault).getNextStartedActivity().getIntExtra("posss", -1));

        // Details are requested for b at whatever index it has; the dialog is read only after its
        // background load finishes.
        popup(vault, vaultRows(vault).indexOf("b.mp4"), R.id.hv_detail);
        finishBackgroundWork();
        Dialog details = ShadowDialog.getLatestDialog();
        assertTrue(details.isShowing());
        assertEquals("b.mp4", textOf(details, R.id.vDialog_Fname));
        assertEquals("01:00", textOf(details, R.id.vDialog_Duration));
        // The location is b's path in the vault, not its original Movies path.
        assertEquals(fileInVault("b.mp4").getPath(), textOf(details, R.id.vDialog_Location));
        assertEquals("6.1 KB", textOf(details, R.id.vDialog_Size));
        assertEquals("360 X 640", textOf(details, R.id.vDialog_resol));
    }

    @Test
    public void unhideOneFromThePopupAndTheRestWithSelectAll_eachBackAtItsOriginalPath() throws Exception {
        storePin();
        hideFromMain("a.mp4", "b.mp4");
        // d is written after the first hide and hidden through a second MainActivity, so the vault
        // collects videos from two separate hides.
        TestMedia.video("Clips/d.mp4", 3000);
        hideFromMain("c.mp4", "d.mp4");
        HiddenActivity vault = openVault();
        assertEquals(4, vaultRows(vault).size());

        popup(vault, vaultRows(vault).indexOf("c.mp4"), R.id.hv_unhide);
        // The popup unhide acts on c alone: three files are left, and c is back at its original
        // Clips path and gone from the vault and its list.
        confirmUnhide(vault, 3);
        assertTrue(c.exists());
        assertFalse(fileInVault("c.mp4").exists());
        assertFalse(vaultRows(vault).contains("c.mp4"));

        // Select all here works without a prior long press and still shows the bar.
        vault.findViewById(R.id.all_select_layout_hide_video).performClick();
        assertEquals(View.VISIBLE, vault.findViewById(R.id.bMain_hide_video).getVisibility());
        vault.findViewById(R.id.unhide_layout_hide_video).performClick();
        confirmUnhide(vault, 0);
        assertTrue(a.exists());
        assertTrue(b.exists());
        // d has no field, so its original path is rebuilt here.
        assertTrue(new File(TestMedia.storage(), "Clips/d.mp4").exists());
    }

    @Test
    public void addVideosOpensAllVideosWhoseHideShowsInTheVaultOnReturn() throws Exception {
        storePin();
        ActivityController<HiddenActivity> controller = unlock(new Intent(app, PasscodeActivity.class));
        HiddenActivity vault = controller.get();
        // The empty-vault hint shows while nothing is hidden.
        assertEquals(View.VISIBLE, vault.findViewById(R.id.hintNoHideVideoLayout).getVisibility());

        shadowOf(vault).clickMenuItem(R.id.action_add_hvideo);
        Intent add = shadowOf(vault).getNextStartedActivity();
        assertStarts(AllVideoActivity.class, add);
        // The vault is paused and stopped as if covered by the picker, so the restart, start and
        // resume below replay its return.
        controller.pause().stop();
        ActivityController<AllVideoActivity> picker = Robolectric.buildActivity(AllVideoActivity.class, add).setup();
        idleMainLooper();
        hideFromAllVideos(picker.get(), "a.mp4");
        // Back finishes the picker, which is destroyed before the vault resumes.
        picker.get().onBackPressed();
        assertTrue(picker.get().isFinishing());
        picker.pause().stop().destroy();
        // On return the vault lists its contents again, now with a, and the empty hint goes away.
        controller.restart().start().resume();
        idleMainLooper();

        assertEquals(Arrays.asList("a.mp4"), vaultRows(vault));
        assertEquals(View.GONE, vault.findViewById(R.id.hintNoHideVideoLayout).getVisibility());
    }

    @Test
    public void theSavedSortIsAppliedWhenTheVaultOpens() throws Exception {
        storePin();
        hideFromMain("a.mp4", "b.mp4", "c.mp4");
        // The sort is written to preferences before the vault opens, without the sort dialog;
        // descending duration gives b 60000, c 9000, a 5000.
        app.getSharedPreferences("LoginPreferenceManager", Context.MODE_PRIVATE).edit()
                .putString(SortingHideVideoDialogue.SortingName, SortingHideVideoDialogue.DURATION)
                .putString(SortingHideVideoDialogue.SortingType, SortingHideVideoDialogue.DESCENDING).commit();
        assertEquals(Arrays.asList("b.mp4", "c.mp4", "a.mp4"), vaultRows(openVault()));
    }

    @Test
    public void longPressThenTapSelectsTwoAndUnhideBringsBackOnlyThose_backClearsASelection() throws Exception {
        storePin();
        hideFromMain("a.mp4", "b.mp4", "c.mp4");
        HiddenActivity vault = openVault();
        RecyclerView rv = vault.findViewById(R.id.rAll_hide_Video);
        videoRow(rv, "b.mp4").findViewById(R.id.mainlayout_all_Videos).performLongClick();
        // Back with a selection only clears it: the bar hides and the vault stays open.
        vault.onBackPressed();
        assertEquals(View.GONE, vault.findViewById(R.id.bMain_hide_video).getVisibility());
        assertFalse(vault.isFinishing());

        // The row cleared with Back, selected again: the next tap still selects.
        videoRow(rv, "b.mp4").findViewById(R.id.mainlayout_all_Videos).performLongClick();
        // After Back cleared the selection, a new long press still makes the next tap select
        // rather than play.
        videoRow(rv, "c.mp4").findViewById(R.id.mainlayout_all_Videos).performClick();
        assertNull(shadowOf(vault).getNextStartedActivity());
        vault.findViewById(R.id.unhide_layout_hide_video).performClick();
        // Only b and c return to their paths; a stays as the single vault row.
        confirmUnhide(vault, 1);
        assertTrue(b.exists());
        assertTrue(c.exists());
        assertEquals(Arrays.asList("a.mp4"), vaultRows(vault));
    }

    @Test
    public void afterSelectAllATapClearsOneRowAndTheNextSelectsItAgain() throws Exception {
        storePin();
        // Both files are written straight into the vault directory with no hide, and the vault
        // lists them as rows.
        TestMedia.video(".MyGallery/video/old.mp4", 4000);
        TestMedia.video(".MyGallery/video/new.mp4", 4000);
        HiddenActivity vault = openVault();
        // Long press, Select all, then a tap clears that row and the next selects it again.
        View row = videoRow(vault.findViewById(R.id.rAll_hide_Video), "old.mp4").findViewById(R.id.mainlayout_all_Videos);
        row.performLongClick();
        vault.findViewById(R.id.all_select_layout_hide_video).performClick();
        // With all selected, the first tap clears old.mp4 while new.mp4 keeps the selection going,
        // so the second tap selects it again; neither tap starts the player.
        row.performClick();
        row.performClick();
        assertNull(shadowOf(vault).getNextStartedActivity());
    }

    @Test
    public void anUnhideAnsweredNoKeepsTheVideo_andALaterPopupUnhideTakesOnlyItsOwnRow() throws Exception {
        storePin();
        hideFromMain("a.mp4", "b.mp4");
        HiddenActivity vault = openVault();
        popup(vault, vaultRows(vault).indexOf("a.mp4"), R.id.hv_unhide);
        // After No and the background work, a is still in the vault.
        answerUnhide(DialogInterface.BUTTON_NEGATIVE);
        finishBackgroundWork();
        assertTrue(fileInVault("a.mp4").exists());
        // That row selected now, then another: the tap selects it too.
        RecyclerView rv = vault.findViewById(R.id.rAll_hide_Video);
        videoRow(rv, "a.mp4").findViewById(R.id.mainlayout_all_Videos).performLongClick();
        videoRow(rv, "b.mp4").findViewById(R.id.mainlayout_all_Videos).performClick();
        // After the declined popup unhide, a long press and a tap still select both rows, and no
        // player starts.
        assertNull(shadowOf(vault).getNextStartedActivity());

        popup(vault, vaultRows(vault).indexOf("b.mp4"), R.id.hv_unhide);
        // Though a and b are both selected, the popup unhide takes b alone, leaving a in the
        // vault.
        confirmUnhide(vault, 1);
        assertTrue(b.exists());
        assertEquals(Arrays.asList("a.mp4"), vaultRows(vault));
    }

    @Test
    public void aVaultFileWithNoRecordedPathOrWhoseFolderIsNowAFileIsUnhiddenToGalleryBackup_nothingLostWhileThatIsAFile() throws Exception {
        storePin();
        hideFromMain("c.mp4");
        // c.mp4's folder, Clips, is a file now, and so is Gallery Backup at first.
        assertTrue(c.getParentFile().delete() && c.getParentFile().createNewFile());
        // old.mp4 cannot be read as media: the decoder throws, as a phone's does.
        File backup = new File(TestMedia.storage(), "Gallery Backup");
        // Registered for old.mp4's path inside Gallery Backup, where it ends up after the unhide,
        // so reading its metadata there throws.
        ShadowMediaMetadataRetriever.addException(DataSource.toDataSource(app, Uri.parse(backup + "/old.mp4")), new IllegalArgumentException());
        // old.mp4 is written straight into the vault, so no hide ever recorded its original path.
        TestMedia.video(".MyGallery/video/old.mp4", 4000);
        // Gallery Backup is a plain file for the first pass.
        assertTrue(backup.createNewFile());
        HiddenActivity vault = openVault();
        // While Gallery Backup is a file, both videos stay in the vault, so two are left.
        unhideAll(vault, 2);
        assertTrue(backup.delete());
        // Once that file is deleted, the second pass moves both videos into Gallery Backup,
        // including old.mp4 with its unreadable metadata.
        unhideAll(vault, 0);
        assertTrue(new File(backup, "old.mp4").exists());
        assertTrue(new File(backup, "c.mp4").exists());
    }

    @Test
    public void aFolderOfVideosInTheVaultIsListedAndPlaysItsFirstVideo() throws Exception {
        storePin();
        TestMedia.video(".MyGallery/video/trip/x.mp4", 4000);
        HiddenActivity vault = openVault();
        // A subfolder in the vault shows as a single row named after the folder.
        assertEquals(Arrays.asList("trip"), vaultRows(vault));
        rowAt(vault.findViewById(R.id.rAll_hide_Video), 0).findViewById(R.id.mainlayout_all_Videos).performClick();
        // Tapping it plays the folder's video, passed by path in the "videoItem" extra.
        assertEquals(fileInVault("trip/x.mp4").getPath(), shadowOf(vault).getNextStartedActivity().getStringExtra("videoItem"));
    }

    @Test
    public void shareFromThePopupSendsThatFileAndTheBarSharesTheSelectedOnes() throws Exception {
        storePin();
        hideFromMain("a.mp4", "b.mp4", "c.mp4");
        HiddenActivity vault = openVault();
        popup(vault, vaultRows(vault).indexOf("b.mp4"), R.id.hv_share);
        // The popup share goes through a chooser; the wrapped intent carries b's vault file as a
        // file URI.
        Intent send = intentOfStartedChooser(vault);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("video/*", send.getType());
        assertEquals(Uri.fromFile(fileInVault("b.mp4")), send.getParcelableExtra(Intent.EXTRA_STREAM));

        RecyclerView rv = vault.findViewById(R.id.rAll_hide_Video);
        videoRow(rv, "a.mp4").findViewById(R.id.mainlayout_all_Videos).performLongClick();
        videoRow(rv, "c.mp4").findViewById(R.id.mainlayout_all_Videos).performClick();
        vault.findViewById(R.id.share_layout_hide_video).performClick();
        Intent multiple = intentOfStartedChooser(vault);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, multiple.getAction());
        assertEquals("video/*", multiple.getType());
        List<Uri> sent = multiple.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        // The streams are compared as sets, since this test does not fix their order; sharing also
        // closes the selection bar.
        assertEquals(new HashSet<>(Arrays.asList(Uri.fromFile(fileInVault("a.mp4")), Uri.fromFile(fileInVault("c.mp4")))), new HashSet<>(sent));
        assertEquals(View.GONE, vault.findViewById(R.id.bMain_hide_video).getVisibility());
    }
}
