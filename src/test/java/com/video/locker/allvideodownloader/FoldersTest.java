package com.video.locker.allvideodownloader;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.video.locker.allvideodownloader.Activity.FolderInVideo;
import com.video.locker.allvideodownloader.Activity.MainActivity;
import com.video.locker.allvideodownloader.DClass.MediaFolder;
import com.video.locker.allvideodownloader.Fragment.AllVideos;
import com.video.locker.allvideodownloader.Fragment.Folders;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Arrays;

import static com.video.locker.allvideodownloader.VideoListTest.alertWithMessage;
import static com.video.locker.allvideodownloader.VideoListTest.dialogWith;
import static com.video.locker.allvideodownloader.VideoListTest.idle;
import static com.video.locker.allvideodownloader.VideoListTest.pickInSortDialog;
import static com.video.locker.allvideodownloader.VideoListTest.row;
import static com.video.locker.allvideodownloader.VideoListTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 5: the Folders tab of the main screen (Folders, FoldersAdapter). */
@RunWith(RobolectricTestRunner.class)
public class FoldersTest {

    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AppAds.homenative = 0;
        AppAds.native_folderin = 0;
        Folders.foldersAdapter = null;
        AllVideos.allVideosAdapter = null;
        // Three folders: Alpha 3 videos, Beta 1, Gamma 2 (name order differs from count order).
        TestMedia.video("Alpha/a1.mp4", 3000);
        TestMedia.video("Alpha/a2.mp4", 4000);
        TestMedia.video("Alpha/a3.mp4", 5000);
        TestMedia.video("Beta/b1.mp4", 6000);
        TestMedia.video("Gamma/g1.mp4", 7000);
        TestMedia.video("Gamma/g2.mp4", 8000);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
    }

    private RecyclerView list() {
        return main.findViewById(R.id.rAll_folders);
    }

    private static String[] folderRows(RecyclerView rv) {
        return texts(rv, R.id.folder_name_folders, R.id.folder_count_folders);
    }

    @Test
    public void foldersShowByNameWithCounts_sortByCountIsSavedAndAppliedOnNextStart() {
        assertEquals(Arrays.asList("Alpha 3 Videos", "Beta 1 Video", "Gamma 2 Videos"), Arrays.asList(folderRows(list())));

        shadowOf(main).clickMenuItem(R.id.action_sort_by);
        pickInSortDialog("No. of videos");
        assertEquals(Arrays.asList("Beta 1 Video", "Gamma 2 Videos", "Alpha 3 Videos"), Arrays.asList(folderRows(list())));

        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        assertEquals(Arrays.asList("Beta 1 Video", "Gamma 2 Videos", "Alpha 3 Videos"),
                Arrays.asList(folderRows(again.findViewById(R.id.rAll_folders))));
    }

    @Test
    public void refreshShowsAFolderAddedSinceTheStart() throws Exception {
        TestMedia.video("Delta/d1.mp4", 2000);
        shadowOf(main).clickMenuItem(R.id.action_refresh);
        idle();
        assertEquals(Arrays.asList("Alpha 3 Videos", "Beta 1 Video", "Delta 1 Video", "Gamma 2 Videos"),
                Arrays.asList(folderRows(list())));
    }

    @Test
    public void tappingAFolderOpensItsVideos() {
        row(list(), 2).findViewById(R.id.mainlayout_folders).performClick();

        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(FolderInVideo.class.getName(), started.getComponent().getClassName());
        assertEquals("Gamma", ((MediaFolder) started.getSerializableExtra("fInVideos")).getVideoFolderName());

        FolderInVideo folder = Robolectric.buildActivity(FolderInVideo.class, started).setup().get();
        idle();
        Toolbar toolbar = folder.findViewById(R.id.toolbar_fInVideo);
        assertEquals("Gamma", toolbar.getTitle().toString());
        assertEquals("2 Videos", toolbar.getSubtitle().toString());
        assertEquals(Arrays.asList("g1.mp4", "g2.mp4"),
                Arrays.asList(texts(folder.findViewById(R.id.rView_fInVideo), R.id.video_name_all_Videos)));
    }

    /** Long press starts selecting; then a tap selects too instead of opening the folder. */
    private void selectAlphaAndGamma() {
        row(list(), 0).findViewById(R.id.mainlayout_folders).performLongClick();
        row(list(), 2).findViewById(R.id.mainlayout_folders).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(View.VISIBLE, main.findViewById(R.id.bMain_folders).getVisibility());
        assertEquals(View.VISIBLE, row(list(), 0).findViewById(R.id.selection_bg_folders).getVisibility());
        assertEquals(View.GONE, row(list(), 1).findViewById(R.id.selection_bg_folders).getVisibility());
    }

    @Test
    public void infoOfTwoSelectedFoldersShowsTheirTotalSizeAndVideoCount() {
        selectAlphaAndGamma();
        main.findViewById(R.id.info_layout_folders).performClick();
        idle();

        Dialog info = dialogWith(R.id.totalfffsize_name);
        // Alpha 548 + 648 + 748 bytes, Gamma 948 + 1048 bytes: 3940 bytes in 5 videos.
        assertEquals("3.8 KB", ((TextView) info.findViewById(R.id.containfff_name)).getText().toString());
        assertEquals("5 video(s)", ((TextView) info.findViewById(R.id.totalfffsize_name)).getText().toString());
        assertEquals(View.GONE, main.findViewById(R.id.bMain_folders).getVisibility());
    }

    @Test
    public void deleteOfTwoSelectedFoldersEmptiesOnlyThose() {
        selectAlphaAndGamma();
        main.findViewById(R.id.delete_layout_folders).performClick();
        idle();
        ((android.support.v7.app.AlertDialog) alertWithMessage("Are you sure?"))
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        assertEquals(0, new File(TestMedia.storage(), "Alpha").list().length);
        assertEquals(0, new File(TestMedia.storage(), "Gamma").list().length);
        assertTrue(new File(TestMedia.storage(), "Beta/b1.mp4").exists());
        assertEquals(Arrays.asList("Beta 1 Video"), Arrays.asList(folderRows(list())));
        assertEquals(View.GONE, main.findViewById(R.id.bMain_folders).getVisibility());
    }

    @Test
    public void declinedDeleteKeepsFoldersAndSelection() {
        selectAlphaAndGamma();
        main.findViewById(R.id.delete_layout_folders).performClick();
        idle();
        ((android.support.v7.app.AlertDialog) alertWithMessage("Are you sure?"))
                .getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();

        assertEquals(3, new File(TestMedia.storage(), "Alpha").list().length);
        assertEquals(3, list().getAdapter().getItemCount());
        assertEquals(View.VISIBLE, main.findViewById(R.id.bMain_folders).getVisibility());
        assertTrue(new File(TestMedia.storage(), "Gamma/g1.mp4").exists());
    }
}
