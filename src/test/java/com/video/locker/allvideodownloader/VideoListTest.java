/*
 * Runs each test twice through the parameterized runner: once on FolderInVideo and once on
 * MainActivity's All Videos tab. The inFolder flag picks the screen and, through list() and
 * view(), which of each pair of view ids to use. setUp resets the shared statics and writes three
 * MP4s into a "concerts" folder, plus an empty "Target" folder. It then opens the screen the way a
 * user reaches it. Each test drives popup items, the Sort by dialog, the multi-select bar or the
 * folder picker. It then checks the files on disk, the started intents and the titles read back
 * from the laid-out list.
 */
package com.video.locker.allvideodownloader;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.video.locker.allvideodownloader.Activity.FolderInVideo;
import com.video.locker.allvideodownloader.Activity.MainActivity;
import com.video.locker.allvideodownloader.Activity.PasscodeActivity;
import com.video.locker.allvideodownloader.Activity.VideoViewActivity;
import com.video.locker.allvideodownloader.DClass.Model_Video;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import static com.video.locker.allvideodownloader.TestScreens.answerFolderPicker;
import static com.video.locker.allvideodownloader.TestScreens.assertStarts;
import static com.video.locker.allvideodownloader.TestScreens.clickDialogButton;
import static com.video.locker.allvideodownloader.TestScreens.clickPopupMenuItemOfRow;
import static com.video.locker.allvideodownloader.TestScreens.fileInVault;
import static com.video.locker.allvideodownloader.TestScreens.finishBackgroundWork;
import static com.video.locker.allvideodownloader.TestScreens.grantStoragePermission;
import static com.video.locker.allvideodownloader.TestScreens.holdBackgroundWork;
import static com.video.locker.allvideodownloader.TestScreens.idleMainLooper;
import static com.video.locker.allvideodownloader.TestScreens.idleMainLooperUntil;
import static com.video.locker.allvideodownloader.TestScreens.intentOfStartedChooser;
import static com.video.locker.allvideodownloader.TestScreens.latestDialogSaying;
import static com.video.locker.allvideodownloader.TestScreens.latestShowingDialogWith;
import static com.video.locker.allvideodownloader.TestScreens.markPinSetUp;
import static com.video.locker.allvideodownloader.TestScreens.openStartedScreen;
import static com.video.locker.allvideodownloader.TestScreens.pickInSortByDialog;
import static com.video.locker.allvideodownloader.TestScreens.recordedOriginalPaths;
import static com.video.locker.allvideodownloader.TestScreens.resetAppStatics;
import static com.video.locker.allvideodownloader.TestScreens.rowAt;
import static com.video.locker.allvideodownloader.TestScreens.startMainActivity;
import static com.video.locker.allvideodownloader.TestScreens.textOf;
import static com.video.locker.allvideodownloader.TestScreens.videoTitles;
import static androidx.test.platform.app.InstrumentationRegistry.getInstrumentation;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 6 and 7: a folder's videos (FolderInVideo, reached by tapping the folder on the Folders tab)
 * and the All Videos tab (bottom bar 2). Every test runs on both screens, driven the same way.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class VideoListTest {

    /**
     * The name pattern "{0}" labels each run with the screen name, which is also the single
     * argument the constructor receives.
     */
    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static Collection<Object[]> screens() {
        return Arrays.asList(new Object[][]{{"FolderInVideo"}, {"AllVideos"}});
    }

    /**
     * True on the FolderInVideo run and false on the All Videos run; every id choice in this class
     * follows it.
     */
    private final boolean inFolder;
    /** The screen's activity: FolderInVideo, or MainActivity hosting the AllVideos fragment. */
    private Activity screen;
    /**
     * beach, concert and holiday are the three videos under "concerts"; target is the empty
     * destination for copy and move.
     */
    private File beach, concert, holiday, target;

    public VideoListTest(String screenName) {
        // Any name other than "FolderInVideo" runs as All Videos.
        inFolder = screenName.equals("FolderInVideo");
    }

    @Before
    public void setUp() throws Exception {
        grantStoragePermission();
        // Runs before any file is written or screen opened, so selections and adapters left in
        // statics by earlier tests cannot show up in this one.
        resetAppStatics();
        // Name order beach, concert, holiday; duration (and size) order concert, holiday, beach.
        // The folder's name holds "concert", which a rename of that video must leave alone.
        beach = TestMedia.video("concerts/beach.mp4", 9000);
        concert = TestMedia.video("concerts/concert.mp4", 2000);
        holiday = TestMedia.video("concerts/holiday.mp4", 5000);
        target = new File(TestMedia.storage(), "Target");
        target.mkdirs();
        // Opened last, so the screen scans the videos just written.
        screen = open();
    }

    /** From the start screen: tap the concerts folder, or bottom bar 2 (All Videos). */
    private Activity open() {
        MainActivity main = startMainActivity();
        if (inFolder) {
            // Row 0 of the Folders list is expected to be the "concerts" folder the videos were
            // written to. Its click starts FolderInVideo, which openStartedScreen then builds from
            // the recorded intent.
            rowAt(main.findViewById(R.id.rAll_folders), 0).findViewById(R.id.mainlayout_folders).performClick();
            return openStartedScreen(main, FolderInVideo.class);
        }
        // All Videos is a fragment inside MainActivity, so after the tab switch has run, the same
        // activity is returned.
        main.findViewById(R.id.linearLayoutBar2).performClick();
        idleMainLooper();
        return main;
    }

    private RecyclerView list() {
        // Both screens bind rows with the same ids; only the RecyclerView id differs.
        return screen.findViewById(inFolder ? R.id.rView_fInVideo : R.id.rAll_all_Video);
    }

    private List<String> titles() {
        return videoTitles(list());
    }

    /**
     * Takes the FolderInVideo id and the All Videos id of the same control and returns the view
     * matching this run.
     */
    private View view(int folderId, int allId) {
        return screen.findViewById(inFolder ? folderId : allId);
    }

    private ShadowActivity shadow() {
        return shadowOf(screen);
    }

    private void popup(int position, int itemId) {
        // Each row's overflow button has the same id on both screens; the popup item is then
        // picked by its menu id.
        clickPopupMenuItemOfRow(list(), position, R.id.menu_more_Videos, itemId);
    }

    private void selectBeachAndHoliday() {
        // A long-click on beach (row 0) starts selection mode, so the plain click on holiday (row
        // 2) then adds it to the selection instead of playing it.
        rowAt(list(), 0).findViewById(R.id.mainlayout_all_Videos).performLongClick();
        rowAt(list(), 2).findViewById(R.id.mainlayout_all_Videos).performClick();
        idleMainLooper();
        // The bottom bar showing and concert's row staying unhighlighted confirm that selection
        // mode is on and that concert is left out.
        assertEquals(View.VISIBLE, view(R.id.bMain_fInVideo, R.id.bMain_all_video).getVisibility());
        assertEquals(View.GONE, rowAt(list(), 1).findViewById(R.id.selection_bg_all_video).getVisibility());
    }

    private static boolean shuffleFlag() {
        // Reads the shuffle flag the screens store in the "PROJECT_NAME" preferences; it reads
        // false when the flag was never written.
        return RuntimeEnvironment.getApplication().getSharedPreferences("PROJECT_NAME", Context.MODE_PRIVATE)
                .getBoolean("shufflevideoplay", false);
    }

    // ---- jobs ----

    @Test
    public void listByName_sortByDurationIsSavedAndAppliedOnReopen_sizeSortTakes2GB() throws Exception {
        // Before any sort is chosen, the list comes out by name.
        assertEquals(Arrays.asList("beach.mp4", "concert.mp4", "holiday.mp4"), titles());

        shadow().clickMenuItem(R.id.action_sort_by);
        pickInSortByDialog("Duration");
        assertEquals(Arrays.asList("concert.mp4", "holiday.mp4", "beach.mp4"), titles());

        // Reopening builds fresh activities, yet the list is still by duration, so the sort choice
        // was saved rather than kept in the screen.
        screen = open();
        assertEquals(Arrays.asList("concert.mp4", "holiday.mp4", "beach.mp4"), titles());

        // Sparse, so 2.8 GB take no room on the disk.
        try (RandomAccessFile file = new RandomAccessFile(concert, "rw")) {
            // 2.8 GB is past the int maximum of about 2.1 GB. After the resize the size order is
            // holiday (500-byte payload), beach (900), concert, which checks that the size sort
            // handles lengths beyond int range.
            file.setLength(2_800_000_000L);
        }
        // Reopened so the list reads the new file length.
        screen = open();
        shadow().clickMenuItem(R.id.action_sort_by);
        pickInSortByDialog("Size");
        assertEquals(Arrays.asList("holiday.mp4", "beach.mp4", "concert.mp4"), titles());
    }

    @Test
    public void shufflePlaysARandomVideoOfTheWholeList() {
        view(R.id.shuffle_play_video_finvideo, R.id.shuffle_play_video_all_video).performClick();

        Intent play = shadow().getNextStartedActivity();
        assertStarts(VideoViewActivity.class, play);
        @SuppressWarnings("unchecked")
        ArrayList<Model_Video> videos = (ArrayList<Model_Video>) play.getSerializableExtra("videoList");
        HashSet<String> names = new HashSet<>();
        for (Model_Video v : videos) {
            names.add(v.getStr_title());
        }
        // All three videos go to the player, whatever order shuffle gave them.
        assertEquals(new HashSet<>(Arrays.asList("beach.mp4", "concert.mp4", "holiday.mp4")), names);
        // posss indexes the passed list at the entry whose path is videoItem, so the chosen
        // position and path agree.
        assertEquals(videos.get(play.getIntExtra("posss", -1)).getStr_path(), play.getStringExtra("videoItem"));
        assertTrue(shuffleFlag());

        // Back from the player, each row's popup plays the video that the row shows.
        for (int round = 0; round < 5; round++) {
            // Each round shuffles again, discards the started intent, and pauses and resumes the
            // screen as a return from the player does. Every row's popup Play must then start the
            // file that row displays, so the data behind the rows matches what they show.
            view(R.id.shuffle_play_video_finvideo, R.id.shuffle_play_video_all_video).performClick();
            shadow().getNextStartedActivity();
            getInstrumentation().callActivityOnPause(screen);
            getInstrumentation().callActivityOnResume(screen);
            idleMainLooper();
            List<String> shown = titles();
            for (int row = 0; row < shown.size(); row++) {
                popup(row, R.id.av_play);
                String played = shadow().getNextStartedActivity().getStringExtra("videoItem");
                assertEquals(shown.get(row), new File(played).getName());
            }
        }
    }

    @Test
    public void popupPlayStartsThePlayerAtThatRowWithShuffleOff() throws Exception {
        // Shuffle is preset on, to show that a popup Play turns it off.
        RuntimeEnvironment.getApplication().getSharedPreferences("PROJECT_NAME", Context.MODE_PRIVATE)
                .edit().putBoolean("shufflevideoplay", true).commit();
        popup(1, R.id.av_play);

        Intent play = shadow().getNextStartedActivity();
        assertStarts(VideoViewActivity.class, play);
        // concert is index 1 in name order; the whole list of three goes along with that position.
        assertEquals(concert.getAbsolutePath(), play.getStringExtra("videoItem"));
        assertEquals(1, play.getIntExtra("posss", -1));
        assertEquals(3, ((ArrayList<?>) play.getSerializableExtra("videoList")).size());
        assertFalse(shuffleFlag());
    }

    @Test
    public void popupShareOffersThatFileAsAVideo() throws Exception {
        popup(1, R.id.av_share);

        // intentOfStartedChooser unwraps the EXTRA_INTENT the chooser offers.
        Intent send = intentOfStartedChooser(screen);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("video/*", send.getType());
        assertEquals(Uri.fromFile(concert), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void popupRenameRejectsEmptyAndTakenNamesThenRenamesTheFile() throws Exception {
        popup(1, R.id.av_rename);
        Dialog dialog = latestShowingDialogWith(R.id.rename_edit);
        EditText name = dialog.findViewById(R.id.rename_edit);
        // The edit field is prefilled with the file name without ".mp4".
        assertEquals("concert", name.getText().toString());

        // Text of only spaces is treated as empty.
        name.setText("  ");
        dialog.findViewById(R.id.rename_ok).performClick();
        assertEquals("Invalid input", String.valueOf(name.getError()));
        // "beach" collides with beach.mp4 in the same folder, so the dialog shows an error and
        // stays open.
        name.setText("beach");
        dialog.findViewById(R.id.rename_ok).performClick();
        assertEquals("File name already exists", String.valueOf(name.getError()));
        assertTrue(dialog.isShowing());

        name.setText("opera");
        dialog.findViewById(R.id.rename_ok).performClick();
        idleMainLooper();
        assertFalse(dialog.isShowing());
        // The file is renamed within "concerts", and the list re-sorts by name, putting opera.mp4
        // last at index 2.
        assertFalse(concert.exists());
        File opera = new File(concert.getParentFile(), "opera.mp4");
        assertTrue(opera.exists());
        assertEquals(Arrays.asList("beach.mp4", "holiday.mp4", "opera.mp4"), titles());
        // Row 2's popup plays the new path, so the row's data changed along with its label.
        popup(2, R.id.av_play);
        assertEquals(opera.getAbsolutePath(), shadow().getNextStartedActivity().getStringExtra("videoItem"));
    }

    @Test
    public void popupDeleteAsksThenDeletesOnlyThatVideo() throws Exception {
        popup(1, R.id.av_delete);
        // Nothing is deleted until the positive button of the confirmation dialog is pressed.
        clickDialogButton(latestDialogSaying("Are You Sure Want To Delete Video?"), DialogInterface.BUTTON_POSITIVE);

        assertFalse(concert.exists());
        assertTrue(beach.exists() && holiday.exists());
        assertEquals(Arrays.asList("beach.mp4", "holiday.mp4"), titles());
        if (inFolder) {
            // The action-bar subtitle counts the videos left; it is checked only on the
            // FolderInVideo run.
            assertEquals("2 Videos", ((FolderInVideo) screen).getSupportActionBar().getSubtitle());
        }
    }

    @Test
    public void popupDetailsShowsNameDurationPathSizeAndFormat_00_00ForAFileWithoutDuration() throws Exception {
        popup(1, R.id.av_details);
        // The details dialog can appear only after background work, so the looper is idled until
        // it shows, for at most 10 seconds.
        idleMainLooperUntil("the details dialog", () -> latestShowingDialogWith(R.id.vDialog_Fname) != null);
        Dialog details = latestShowingDialogWith(R.id.vDialog_Fname);

        assertEquals("concert.mp4", textOf(details, R.id.vDialog_Fname));
        // The 2000 ms stored in mvhd is shown as 00:02.
        assertEquals("00:02", textOf(details, R.id.vDialog_Duration));
        assertEquals(concert.getAbsolutePath(), textOf(details, R.id.vDialog_Location));
        // The size is the byte count followed by ".0 B". concert is 24 (ftyp) + 216 (moov) + 208
        // (mdat) = 448 bytes, so this reads "448.0 B".
        assertEquals(concert.length() + ".0 B", textOf(details, R.id.vDialog_Size));
        assertEquals("mp4", textOf(details, R.id.vDialog_Format));
        // Either order of width and height is accepted.
        assertTrue(textOf(details, R.id.vDialog_resol).matches("(640 X 360|360 X 640)"));

        // Cut short after its 'ftyp' header, the file carries no duration tag.
        details.findViewById(R.id.vDialog_Cancel).performClick();
        // Truncating to 24 bytes keeps exactly the ftyp box (8 + 4 + 4 + 8) and drops moov, along
        // with its mvhd duration.
        try (RandomAccessFile file = new RandomAccessFile(beach, "rw")) {
            file.setLength(24);
        }
        popup(0, R.id.av_details);
        idleMainLooperUntil("the details dialog", () -> latestShowingDialogWith(R.id.vDialog_Fname) != null);
        // A file with no duration is shown as 00:00.
        assertEquals("00:00", textOf(latestShowingDialogWith(R.id.vDialog_Fname), R.id.vDialog_Duration));
    }

    @Test
    public void popupHideMovesTheVideoToTheVaultAndRecordsItsPath() throws Exception {
        // With the PIN marked as set up, Hide moves the file instead of starting PasscodeActivity.
        markPinSetUp();
        // The AsyncTask's move waits until finishBackgroundWork runs it, along with its
        // onPostExecute and what that posts.
        holdBackgroundWork();
        popup(1, R.id.av_hide);
        finishBackgroundWork();
        // No ProgressDialog may still be showing once the move has finished.
        assertTrue(noProgressShowing());

        assertFalse(concert.exists());
        // The vault records concert's original absolute path, once.
        assertEquals(Collections.singletonList(concert.getAbsolutePath()), recordedOriginalPaths());
        assertEquals(Arrays.asList("beach.mp4", "holiday.mp4"), titles());
    }

    @Test
    public void hideOfTwoWhoseFirstCopyFailsKeepsThatVideoAndHidesTheOther() throws Exception {
        markPinSetUp();
        // A folder of that name in the vault: the copy of beach.mp4 cannot be written.
        fileInVault("beach.mp4").mkdirs();
        holdBackgroundWork();
        selectBeachAndHoliday();
        view(R.id.hide_layout_fInVideo, R.id.hide_layout_all_video).performClick();
        finishBackgroundWork();

        // The failed copy leaves beach in place and unrecorded, while holiday is still hidden and
        // recorded.
        assertTrue(beach.exists());
        assertFalse(holiday.exists());
        assertEquals(Collections.singletonList(holiday.getAbsolutePath()), recordedOriginalPaths());
        assertEquals(Arrays.asList("beach.mp4", "concert.mp4"), titles());
    }

    @Test
    public void hideWithoutAPinAsksToSetOneAndHidesNothing() throws Exception {
        // Without markPinSetUp, the popup Hide starts PasscodeActivity instead of hiding.
        popup(1, R.id.av_hide);
        assertStarts(PasscodeActivity.class, shadow().getNextStartedActivity());

        selectBeachAndHoliday();
        view(R.id.hide_layout_fInVideo, R.id.hide_layout_all_video).performClick();
        idleMainLooper();
        assertStarts(PasscodeActivity.class, shadow().getNextStartedActivity());
        // The multi-select Hide also shows this toast when no PIN is set.
        assertEquals("Please Set Pin Lock & Security Question", ShadowToast.getTextOfLatestToast());
        assertTrue(beach.exists() && concert.exists() && holiday.exists());
        // Nothing has been recorded in the vault.
        assertTrue(recordedOriginalPaths().isEmpty());
    }

    @Test
    public void popupCopyToThePickedFolderCopiesTheFile_overALongerFileOfThatName() throws Exception {
        // The existing Target/concert.mp4 is 20000 ms long (a 2000-byte payload), so equal lengths
        // after the copy show it was replaced by the shorter file.
        TestMedia.video("Target/concert.mp4", 20000);
        popup(1, R.id.av_copy);
        // The picker answers with Target as the chosen folder.
        answerFolderPicker(screen, target.getAbsolutePath());

        File copy = new File(target, "concert.mp4");
        // The copy matches the source's length, and the source stays.
        assertEquals(concert.length(), copy.length());
        assertTrue(concert.exists());
        // All Videos lists the copy too; the folder's list does not.
        assertEquals(inFolder ? Arrays.asList("beach.mp4", "concert.mp4", "holiday.mp4")
                : Arrays.asList("beach.mp4", "concert.mp4", "concert.mp4", "holiday.mp4"), titles());
    }

    @Test
    public void popupMoveToThePickedFolderMovesTheFile() throws Exception {
        // The size is read before the move, since concert is gone afterwards.
        long size = concert.length();
        popup(1, R.id.av_move);
        answerFolderPicker(screen, target.getAbsolutePath());

        assertEquals(size, new File(target, "concert.mp4").length());
        assertFalse(concert.exists());
        // All Videos still lists it once, from its new folder; the folder's list no longer does.
        assertEquals(inFolder ? Arrays.asList("beach.mp4", "holiday.mp4")
                : Arrays.asList("beach.mp4", "concert.mp4", "holiday.mp4"), titles());
    }

    @Test
    public void moveCancelledInThePickerOrOntoItsOwnFolderKeepsTheVideo() throws Exception {
        popup(1, R.id.av_move);
        ShadowActivity.IntentForResult picker = shadow().getNextStartedActivityForResult();
        // A cancelled picker returns RESULT_CANCELED with no data intent.
        shadow().receiveResult(picker.intent, Activity.RESULT_CANCELED, null);
        idleMainLooper();
        assertTrue(concert.exists());

        popup(1, R.id.av_move);
        // Choosing concert's own folder as the destination leaves the file where it is and the
        // list unchanged.
        answerFolderPicker(screen, concert.getParent());
        assertTrue(concert.exists());
        assertEquals(Arrays.asList("beach.mp4", "concert.mp4", "holiday.mp4"), titles());
    }

    @Test
    public void multiSelectHideOfTwoHidesOnlyThoseAndRecordsEachPathOnce() throws Exception {
        markPinSetUp();
        holdBackgroundWork();
        selectBeachAndHoliday();
        view(R.id.hide_layout_fInVideo, R.id.hide_layout_all_video).performClick();
        finishBackgroundWork();
        assertTrue(noProgressShowing());

        assertFalse(beach.exists());
        assertFalse(holiday.exists());
        assertTrue(concert.exists());
        // concert never reached the vault.
        assertFalse(fileInVault("concert.mp4").exists());
        // Each path is recorded once, in row order: beach, then holiday.
        assertEquals(Arrays.asList(beach.getAbsolutePath(), holiday.getAbsolutePath()), recordedOriginalPaths());
        assertEquals(Collections.singletonList("concert.mp4"), titles());
        // The selection bar hides once the action is done.
        assertEquals(View.GONE, view(R.id.bMain_fInVideo, R.id.bMain_all_video).getVisibility());
    }

    @Test
    public void multiSelectShareOfTwoSharesBothFilesAsVideos() {
        selectBeachAndHoliday();
        view(R.id.share_layout_fInVideo, R.id.share_layout_all_video).performClick();

        Intent send = intentOfStartedChooser(screen);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        assertEquals("video/*", send.getType());
        // Both file Uris are sent, in row order.
        assertEquals(Arrays.asList(Uri.fromFile(beach), Uri.fromFile(holiday)),
                send.getParcelableArrayListExtra(Intent.EXTRA_STREAM));
        assertEquals(View.GONE, view(R.id.bMain_fInVideo, R.id.bMain_all_video).getVisibility());
    }

    @Test
    public void multiSelectDeleteOfTwoDeletesOnlyThose() {
        selectBeachAndHoliday();
        view(R.id.delete_layout_fInVideo, R.id.delete_layout_all_video).performClick();
        // The multi-select Delete first asks for confirmation.
        idleMainLooper();
        clickDialogButton(latestDialogSaying("Are you sure?"), DialogInterface.BUTTON_POSITIVE);

        assertFalse(beach.exists());
        assertFalse(holiday.exists());
        assertTrue(concert.exists());
        assertEquals(Collections.singletonList("concert.mp4"), titles());
        assertEquals(View.GONE, view(R.id.bMain_fInVideo, R.id.bMain_all_video).getVisibility());
    }

    /**
     * Checks every dialog shown so far; any ProgressDialog still showing makes this false.
     */
    private static boolean noProgressShowing() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof ProgressDialog && d.isShowing()) {
                return false;
            }
        }
        return true;
    }
}
