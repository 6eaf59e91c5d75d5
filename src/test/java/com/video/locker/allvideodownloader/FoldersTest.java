/*
 * Drives the Folders tab of MainActivity under Robolectric against six generated videos in three
 * folders. It checks the rows' names and counts, sorting, refresh, opening a folder, and the
 * selection bar's Info and Delete actions. Each test starts from setUp, which writes the media
 * before MainActivity starts, so the first list already sees it. Rows are read back as joined name
 * and count text through folderRows. Positions follow the name order Alpha, Beta, Gamma unless a
 * test changes the sort.
 */
package com.video.locker.allvideodownloader;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.video.locker.allvideodownloader.Activity.FolderInVideo;
import com.video.locker.allvideodownloader.Activity.MainActivity;
import com.video.locker.allvideodownloader.DClass.MediaFolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import static com.video.locker.allvideodownloader.TestScreens.clickDialogButton;
import static com.video.locker.allvideodownloader.TestScreens.grantStoragePermission;
import static com.video.locker.allvideodownloader.TestScreens.idleMainLooper;
import static com.video.locker.allvideodownloader.TestScreens.latestDialogSaying;
import static com.video.locker.allvideodownloader.TestScreens.latestShowingDialogWith;
import static com.video.locker.allvideodownloader.TestScreens.openScreen;
import static com.video.locker.allvideodownloader.TestScreens.pickInSortByDialog;
import static com.video.locker.allvideodownloader.TestScreens.resetAppStatics;
import static com.video.locker.allvideodownloader.TestScreens.rowAt;
import static com.video.locker.allvideodownloader.TestScreens.rowTexts;
import static com.video.locker.allvideodownloader.TestScreens.startMainActivity;
import static com.video.locker.allvideodownloader.TestScreens.textOf;
import static com.video.locker.allvideodownloader.TestScreens.videoTitles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 5: the Folders tab of the main screen (Folders, FoldersAdapter). */
@RunWith(RobolectricTestRunner.class)
public class FoldersTest {

    /**
     * The activity started in setUp; list() and the selection-bar lookups all read from this
     * instance, so a test that starts another MainActivity must query that one directly.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // Permission and statics are set before any media is written or activity started, so the
        // first folder scan in startMainActivity already runs with both in place.
        grantStoragePermission();
        resetAppStatics();
        // Three folders: Alpha 3 videos, Beta 1, Gamma 2 (name order differs from count order).
        TestMedia.video("Alpha/a1.mp4", 3000);
        TestMedia.video("Alpha/a2.mp4", 4000);
        TestMedia.video("Alpha/a3.mp4", 5000);
        TestMedia.video("Beta/b1.mp4", 6000);
        TestMedia.video("Gamma/g1.mp4", 7000);
        TestMedia.video("Gamma/g2.mp4", 8000);
        // Started last, so it lists the folders written above; anything written later shows only
        // after a refresh, as refreshShowsAFolderAddedSinceTheStart checks.
        main = startMainActivity();
    }

    private RecyclerView list() {
        return main.findViewById(R.id.rAll_folders);
    }

    private static List<String> folderRows(RecyclerView rv) {
        // Each row becomes one string of the folder-name text and the count text, e.g. "Alpha 3
        // Videos"; Beta's "1 Video" shows the label turns singular for one video.
        return rowTexts(rv, R.id.folder_name_folders, R.id.folder_count_folders);
    }

    @Test
    public void foldersShowByNameWithCounts_sortByCountIsSavedAndAppliedOnNextStart() {
        // The default order is by name; by count it would be Beta, Gamma, Alpha, so the two orders
        // can be told apart.
        assertEquals(Arrays.asList("Alpha 3 Videos", "Beta 1 Video", "Gamma 2 Videos"), folderRows(list()));

        shadowOf(main).clickMenuItem(R.id.action_sort_by);
        pickInSortByDialog("No. of videos");
        // Ascending count: Beta 1, Gamma 2, Alpha 3.
        assertEquals(Arrays.asList("Beta 1 Video", "Gamma 2 Videos", "Alpha 3 Videos"), folderRows(list()));

        // A second MainActivity, started with no further sort choice, still shows the count order,
        // so the choice outlives the activity that made it.
        MainActivity again = startMainActivity();
        assertEquals(Arrays.asList("Beta 1 Video", "Gamma 2 Videos", "Alpha 3 Videos"),
                folderRows(again.findViewById(R.id.rAll_folders)));
    }

    @Test
    public void refreshShowsAFolderAddedSinceTheStart() throws Exception {
        // Delta holds one video and is written after the activity started; idling the main looper
        // after refresh lets work posted to it run before the rows are read.
        TestMedia.video("Delta/d1.mp4", 2000);
        shadowOf(main).clickMenuItem(R.id.action_refresh);
        idleMainLooper();
        // By name, Delta falls between Beta and Gamma.
        assertEquals(Arrays.asList("Alpha 3 Videos", "Beta 1 Video", "Delta 1 Video", "Gamma 2 Videos"),
                folderRows(list()));
    }

    @Test
    public void tappingAFolderOpensItsVideos() {
        // Row 2 in name order is Gamma; with no selection active, the tap opens the folder instead
        // of selecting it.
        rowAt(list(), 2).findViewById(R.id.mainlayout_folders).performClick();

        Intent started = shadowOf(main).getNextStartedActivity();
        // The chosen MediaFolder travels in the intent as the serializable extra "fInVideos".
        assertEquals("Gamma", ((MediaFolder) started.getSerializableExtra("fInVideos")).getVideoFolderName());

        // FolderInVideo is built from that same intent, so its toolbar title is the folder name,
        // its subtitle the count of its two videos, and its rows their file names.
        FolderInVideo folder = openScreen(started, FolderInVideo.class);
        Toolbar toolbar = folder.findViewById(R.id.toolbar_fInVideo);
        assertEquals("Gamma", toolbar.getTitle().toString());
        assertEquals("2 Videos", toolbar.getSubtitle().toString());
        assertEquals(Arrays.asList("g1.mp4", "g2.mp4"), videoTitles(folder.findViewById(R.id.rView_fInVideo)));
    }

    /** Long press starts selecting; then a tap selects too instead of opening the folder. */
    private void selectAlphaAndGamma() {
        // The long press on Alpha starts selection; the tap on Gamma that follows is then a
        // selection, not an open.
        rowAt(list(), 0).findViewById(R.id.mainlayout_folders).performLongClick();
        rowAt(list(), 2).findViewById(R.id.mainlayout_folders).performClick();
        // Neither touch started an activity.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(View.VISIBLE, main.findViewById(R.id.bMain_folders).getVisibility());
        // Alpha is highlighted and Beta, never touched, is not.
        assertEquals(View.VISIBLE, rowAt(list(), 0).findViewById(R.id.selection_bg_folders).getVisibility());
        assertEquals(View.GONE, rowAt(list(), 1).findViewById(R.id.selection_bg_folders).getVisibility());
    }

    @Test
    public void infoOfTwoSelectedFoldersShowsTheirTotalSizeAndVideoCount() {
        selectAlphaAndGamma();
        main.findViewById(R.id.info_layout_folders).performClick();
        idleMainLooper();

        // Finds the showing dialog by one of its views rather than taking whichever dialog came
        // last.
        Dialog info = latestShowingDialogWith(R.id.totalfffsize_name);
        // Alpha 548 + 648 + 748 bytes, Gamma 948 + 1048 bytes: 3940 bytes in 5 videos.
        assertEquals("3.8 KB", textOf(info, R.id.containfff_name));
        assertEquals("5 video(s)", textOf(info, R.id.totalfffsize_name));
        // Showing the info also closes the selection bar.
        assertEquals(View.GONE, main.findViewById(R.id.bMain_folders).getVisibility());
    }

    @Test
    public void deleteOfTwoSelectedFoldersAsks_noKeepsFoldersAndSelection_yesEmptiesOnlyThose() {
        selectAlphaAndGamma();
        main.findViewById(R.id.delete_layout_folders).performClick();
        idleMainLooper();
        // The first answer is No.
        clickDialogButton(latestDialogSaying("Are you sure?"), DialogInterface.BUTTON_NEGATIVE);

        // No leaves both folders' files in place, all three rows listed and the selection active,
        // so the second Delete below acts on the same Alpha and Gamma without reselecting.
        assertEquals(3, new File(TestMedia.storage(), "Alpha").list().length);
        assertEquals(3, list().getAdapter().getItemCount());
        assertEquals(View.VISIBLE, main.findViewById(R.id.bMain_folders).getVisibility());
        assertTrue(new File(TestMedia.storage(), "Gamma/g1.mp4").exists());

        main.findViewById(R.id.delete_layout_folders).performClick();
        idleMainLooper();
        clickDialogButton(latestDialogSaying("Are you sure?"), DialogInterface.BUTTON_POSITIVE);

        // Yes empties Alpha and Gamma but keeps their directories, since File.list() returns an
        // empty array rather than null; Beta's file is untouched, only Beta is listed and the bar
        // closes.
        assertEquals(0, new File(TestMedia.storage(), "Alpha").list().length);
        assertEquals(0, new File(TestMedia.storage(), "Gamma").list().length);
        assertTrue(new File(TestMedia.storage(), "Beta/b1.mp4").exists());
        assertEquals(Arrays.asList("Beta 1 Video"), folderRows(list()));
        assertEquals(View.GONE, main.findViewById(R.id.bMain_folders).getVisibility());
    }
}
