package com.video.locker.allvideodownloader;

import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;

import com.video.locker.allvideodownloader.Activity.HiddenActivity;
import com.video.locker.allvideodownloader.Activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Arrays;

import static com.video.locker.allvideodownloader.TestScreens.clickButtonOfLatestDialog;
import static com.video.locker.allvideodownloader.TestScreens.clickPopupMenuItemOfRow;
import static com.video.locker.allvideodownloader.TestScreens.fileInVault;
import static com.video.locker.allvideodownloader.TestScreens.grantStoragePermission;
import static com.video.locker.allvideodownloader.TestScreens.idleMainLooper;
import static com.video.locker.allvideodownloader.TestScreens.idleMainLooperUntil;
import static com.video.locker.allvideodownloader.TestScreens.markPinSetUp;
import static com.video.locker.allvideodownloader.TestScreens.resetAppStatics;
import static com.video.locker.allvideodownloader.TestScreens.startMainActivity;
import static com.video.locker.allvideodownloader.TestScreens.videoTitles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * The hidden-video records (HideVideo.Preferenc "oldPath") as hiding and unhiding use them. The
 * other shared parts are tested through their jobs: a move in VideoListTest, the saved sorts in
 * WhatsappStatusTest and HiddenVaultTest, the notification controls in BackgroundPlayTest.
 */
@RunWith(RobolectricTestRunner.class)
public class FoundationTest {

    @Before
    public void setUp() {
        grantStoragePermission();
        resetAppStatics();
    }

    // A video whose folder and name hold commas is hidden from All Videos; HiddenActivity's unhide
    // reads the recorded original path back whole and restores the file there.
    @Test
    public void hiddenVideoWithCommasInItsPathComesBackWhereItWas() throws Exception {
        File original = TestMedia.video("Movies/Trip, day 1/clip, part 2.mp4", 3000);
        long length = original.length();
        File hidden = fileInVault("clip, part 2.mp4");
        markPinSetUp();

        MainActivity main = startMainActivity();
        main.findViewById(R.id.linearLayoutBar2).performClick();
        idleMainLooper();
        clickPopupMenuItemOfRow(main.findViewById(R.id.rAll_all_Video), 0, R.id.menu_more_Videos, R.id.av_hide);
        idleMainLooperUntil("the hide", () -> hidden.isFile() && !original.exists());

        HiddenActivity vault = Robolectric.buildActivity(HiddenActivity.class).setup().get();
        RecyclerView list = vault.findViewById(R.id.rAll_hide_Video);
        assertEquals(Arrays.asList("clip, part 2.mp4"), videoTitles(list));
        clickPopupMenuItemOfRow(list, 0, R.id.menu_more_Videos, R.id.hv_unhide);
        clickButtonOfLatestDialog(DialogInterface.BUTTON_POSITIVE);
        idleMainLooperUntil("the unhide", () -> original.isFile() && !hidden.exists());

        assertEquals(length, original.length());
        assertFalse(new File(TestMedia.storage(), "Gallery Backup/clip, part 2.mp4").exists());
    }
}
