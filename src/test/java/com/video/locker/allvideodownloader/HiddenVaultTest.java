package com.video.locker.allvideodownloader;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.video.locker.allvideodownloader.Activity.AllVideoActivity;
import com.video.locker.allvideodownloader.Activity.HiddenActivity;
import com.video.locker.allvideodownloader.Activity.MainActivity;
import com.video.locker.allvideodownloader.Activity.PasscodeActivity;
import com.video.locker.allvideodownloader.Activity.VideoViewActivity;
import com.video.locker.allvideodownloader.DClass.MyApp;
import com.video.locker.allvideodownloader.DClass.Settings;
import com.video.locker.allvideodownloader.Fragment.AllVideos;
import com.video.locker.allvideodownloader.HideVideo.SortingHideVideoDialogue;
import com.video.locker.allvideodownloader.VBGPlayService.receiver.UtilClass;
import com.video.locker.allvideodownloader.VPlayView.JzvdStd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import static android.view.View.MeasureSpec.EXACTLY;
import static android.view.View.MeasureSpec.makeMeasureSpec;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 13: the hidden vault behind the PIN, filled from All Videos and from its own Add Videos screen. */
@RunWith(RobolectricTestRunner.class)
public class HiddenVaultTest {

    private Application app;
    private File a, b, c;
    /** AsyncTask work waits here until finishBackground(): as on a phone, moving real videos outlasts the tap's handler. */
    private static PausedExecutorService background;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AppAds.homenative = 0;
        HiddenActivity.checkhidevideo = false;
        HiddenActivity.check_button3 = false;
        AllVideos.check_button1 = false;
        UtilClass.playing = false;
        Settings.clear();
        JzvdStd.playActivity = null;
        MyApp.setcheck2(true); // the user has rated: no random rate dialog over the screens
        background = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(background);
        // Sizes 748 B, 6248 B and 1148 B (248 bytes of boxes + duration/10 of data).
        a = TestMedia.video("Movies/a.mp4", 5000);
        b = TestMedia.video("Movies/b.mp4", 60000);
        c = TestMedia.video("Clips/c.mp4", 9000);
    }

    private static File vaulted(String name) {
        return new File(TestMedia.storage(), ".MyGallery/video/" + name);
    }

    // ---- the user's path through the screens

    private static void type(Activity p, int id, String text) {
        ((EditText) p.findViewById(id)).setText(text);
    }

    /** The PIN as the first test sets it up; the later tests store it as PasscodeActivity does. */
    private void storePin() {
        app.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE).edit().putString("pin", "1234")
                .putString("question", "Pet?").putString("answer", "Rex").putBoolean("changepass", false).commit();
        app.getSharedPreferences("checkbox", Context.MODE_PRIVATE).edit().putBoolean("isLogin", true).commit();
    }

    /** PasscodeActivity asking the PIN: "1234" opens the vault. */
    private static ActivityController<HiddenActivity> unlock(Intent lockIntent) {
        assertEquals(PasscodeActivity.class.getName(), lockIntent.getComponent().getClassName());
        PasscodeActivity lock = Robolectric.buildActivity(PasscodeActivity.class, lockIntent).setup().get();
        type(lock, R.id.passcode_pin, "1234");
        lock.findViewById(R.id.passcode_ok).performClick();
        Intent vault = shadowOf(lock).getNextStartedActivity();
        assertEquals(HiddenActivity.class.getName(), vault.getComponent().getClassName());
        return Robolectric.buildActivity(HiddenActivity.class, vault).setup();
    }

    private static HiddenActivity openVault() {
        return unlock(new Intent(RuntimeEnvironment.getApplication(), PasscodeActivity.class)).get();
    }

    /** In the All Videos list shown in host: long press the rows with these names, then the bar's Hide; waits for the move. */
    private static void hideFromAllVideos(Activity host, String... names) throws Exception {
        RecyclerView rv = host.findViewById(R.id.rAll_all_Video);
        for (String name : names) {
            rowNamed(rv, R.id.video_name_all_Videos, name).findViewById(R.id.mainlayout_all_Videos).performLongClick();
        }
        assertEquals(View.VISIBLE, host.findViewById(R.id.bMain_all_video).getVisibility());
        host.findViewById(R.id.hide_layout_all_video).performClick();
        finishBackground();
        for (String name : names) {
            assertTrue(name, vaulted(name).exists());
        }
    }

    /** Hides through the main screen's All Videos tab (PIN stored). */
    private void hideFromMain(String... names) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.linearLayoutBar2).performClick();
        idle();
        hideFromAllVideos(main, names);
    }

    private static View rowNamed(RecyclerView rv, int nameId, String name) {
        layout(rv);
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            View row = rv.findViewHolderForAdapterPosition(i).itemView;
            if (name.equals(((TextView) row.findViewById(nameId)).getText().toString())) {
                return row;
            }
        }
        throw new AssertionError("no row " + name + " in " + column(rv, nameId));
    }

    /** The text of view id in every row. */
    private static List<String> column(RecyclerView rv, int id) {
        layout(rv);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            out.add(((TextView) rv.findViewHolderForAdapterPosition(i).itemView.findViewById(id)).getText().toString());
        }
        return out;
    }

    private static List<String> vaultRows(HiddenActivity vault) {
        return column((RecyclerView) vault.findViewById(R.id.rAll_hide_Video), R.id.video_name_all_Videos);
    }

    /** Row i's more button, then the item of hpopmenu (the support PopupMenu calls the row's listener). */
    private static void popup(HiddenActivity vault, int i, int itemId) {
        RecyclerView rv = vault.findViewById(R.id.rAll_hide_Video);
        layout(rv);
        RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(i);
        holder.itemView.findViewById(R.id.menu_more_Videos).performClick();
        PopupMenu menu = new PopupMenu(vault, holder.itemView);
        menu.inflate(R.menu.hpopmenu);
        MenuItem item = menu.getMenu().findItem(itemId);
        ((HiddenActivity.NewHideVideoAdapter.ViewHolder) holder).onMenuItemClick(item);
    }

    /** The unhide confirmation: Yes, then wait until the vault holds only `left` files. */
    private static void confirmUnhide(HiddenActivity vault, int left) {
        answerUnhide(DialogInterface.BUTTON_POSITIVE);
        finishBackground();
        assertEquals(left, vaulted("").list().length);
        assertEquals(left, vaultRows(vault).size());
    }

    private static void answerUnhide(int button) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue("no unhide question", dialog instanceof AlertDialog && dialog.isShowing());
        ((AlertDialog) dialog).getButton(button).performClick();
    }

    private static void layout(RecyclerView rv) {
        rv.measure(makeMeasureSpec(1080, EXACTLY), makeMeasureSpec(1920, EXACTLY));
        rv.layout(0, 0, 1080, 1920);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the queued AsyncTask work, then their onPostExecute and what they posted. */
    private static void finishBackground() {
        idle();
        while (background.hasQueuedTasks()) {
            background.runAll();
            idle();
        }
    }

    // ---- the jobs

    @Test
    public void pinSetUp_thenTwoHiddenFromAllVideosAreInTheVaultWithTheirSizesAndGoneFromAllVideos() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.lll_hide).performClick();
        PasscodeActivity setup = Robolectric.buildActivity(PasscodeActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        type(setup, R.id.passcode_pin, "1234");
        type(setup, R.id.passcode_pin_confirm, "1234");
        type(setup, R.id.passcode_question, "Pet?");
        type(setup, R.id.passcode_answer, "Rex");
        setup.findViewById(R.id.passcode_ok).performClick();
        assertTrue(setup.isFinishing());

        main.findViewById(R.id.linearLayoutBar2).performClick();
        idle();
        hideFromAllVideos(main, "a.mp4", "b.mp4");
        RecyclerView all = main.findViewById(R.id.rAll_all_Video);
        assertEquals(Arrays.asList("c.mp4"), column(all, R.id.video_name_all_Videos));

        main.findViewById(R.id.lll_hide).performClick();
        HiddenActivity vault = unlock(shadowOf(main).getNextStartedActivity()).get();
        assertEquals(View.GONE, vault.findViewById(R.id.hintNoHideVideoLayout).getVisibility());
        RecyclerView rv = vault.findViewById(R.id.rAll_hide_Video);
        assertEquals("748.0 B", ((TextView) rowNamed(rv, R.id.video_name_all_Videos, "a.mp4").findViewById(R.id.size_all_Videos)).getText().toString());
        assertEquals("6.1 KB", ((TextView) rowNamed(rv, R.id.video_name_all_Videos, "b.mp4").findViewById(R.id.size_all_Videos)).getText().toString());
        assertEquals("01:00", ((TextView) rowNamed(rv, R.id.video_name_all_Videos, "b.mp4").findViewById(R.id.video_duration_all_Videos)).getText().toString());
    }

    @Test
    public void popupPlayStartsThePlayerAtThatRowAndDetailsDescribeTheFile() throws Exception {
        storePin();
        hideFromMain("a.mp4", "b.mp4");
        HiddenActivity vault = openVault();
        // The second row, so that a player started at 0 shows the other video.
        int row = 1;
        String name = vaultRows(vault).get(row);

        popup(vault, row, R.id.hv_play);
        Intent play = shadowOf(vault).getNextStartedActivity();
        assertEquals(VideoViewActivity.class.getName(), play.getComponent().getClassName());
        VideoViewActivity player = Robolectric.buildActivity(VideoViewActivity.class, play).setup().get();
        assertEquals(name, ((JzvdStd) player.findViewById(R.id.jz_video)).titleTextView.getText().toString());
        // A tap on the row (no selection) plays it too.
        RecyclerView rv = vault.findViewById(R.id.rAll_hide_Video);
        rowNamed(rv, R.id.video_name_all_Videos, name).findViewById(R.id.mainlayout_all_Videos).performClick();
        assertEquals(row, shadowOf(vault).getNextStartedActivity().getIntExtra("posss", -1));

        popup(vault, vaultRows(vault).indexOf("b.mp4"), R.id.hv_detail);
        finishBackground();
        Dialog details = ShadowDialog.getLatestDialog();
        assertTrue(details.isShowing());
        assertEquals("b.mp4", ((TextView) details.findViewById(R.id.vDialog_Fname)).getText().toString());
        assertEquals("01:00", ((TextView) details.findViewById(R.id.vDialog_Duration)).getText().toString());
        assertEquals(vaulted("b.mp4").getPath(), ((TextView) details.findViewById(R.id.vDialog_Location)).getText().toString());
        assertEquals("6.1 KB", ((TextView) details.findViewById(R.id.vDialog_Size)).getText().toString());
        assertEquals("360 X 640", ((TextView) details.findViewById(R.id.vDialog_resol)).getText().toString());
    }

    @Test
    public void unhideOneFromThePopupAndTheRestWithSelectAll_eachBackAtItsOriginalPath() throws Exception {
        storePin();
        hideFromMain("a.mp4", "b.mp4");
        TestMedia.video("Clips/d.mp4", 3000);
        hideFromMain("c.mp4", "d.mp4");
        HiddenActivity vault = openVault();
        assertEquals(4, vaultRows(vault).size());

        popup(vault, vaultRows(vault).indexOf("c.mp4"), R.id.hv_unhide);
        confirmUnhide(vault, 3);
        assertTrue(c.exists());
        assertFalse(vaulted("c.mp4").exists());
        assertFalse(vaultRows(vault).contains("c.mp4"));

        vault.findViewById(R.id.all_select_layout_hide_video).performClick();
        assertEquals(View.VISIBLE, vault.findViewById(R.id.bMain_hide_video).getVisibility());
        vault.findViewById(R.id.unhide_layout_hide_video).performClick();
        confirmUnhide(vault, 0);
        assertTrue(a.exists());
        assertTrue(b.exists());
        assertTrue(new File(TestMedia.storage(), "Clips/d.mp4").exists());
    }

    @Test
    public void addVideosOpensAllVideosWhoseHideShowsInTheVaultOnReturn() throws Exception {
        storePin();
        ActivityController<HiddenActivity> controller = unlock(new Intent(app, PasscodeActivity.class));
        HiddenActivity vault = controller.get();
        assertEquals(View.VISIBLE, vault.findViewById(R.id.hintNoHideVideoLayout).getVisibility());

        shadowOf(vault).clickMenuItem(R.id.action_add_hvideo);
        Intent add = shadowOf(vault).getNextStartedActivity();
        assertEquals(AllVideoActivity.class.getName(), add.getComponent().getClassName());
        controller.pause().stop();
        ActivityController<AllVideoActivity> picker = Robolectric.buildActivity(AllVideoActivity.class, add).setup();
        idle();
        hideFromAllVideos(picker.get(), "a.mp4");
        picker.get().onBackPressed();
        assertTrue(picker.get().isFinishing());
        picker.pause().stop().destroy();
        controller.restart().start().resume();
        idle();

        assertEquals(Arrays.asList("a.mp4"), vaultRows(vault));
        assertEquals(View.GONE, vault.findViewById(R.id.hintNoHideVideoLayout).getVisibility());
    }

    @Test
    public void theSavedSortIsAppliedWhenTheVaultOpens() throws Exception {
        storePin();
        hideFromMain("a.mp4", "b.mp4", "c.mp4");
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
        rowNamed(rv, R.id.video_name_all_Videos, "b.mp4").findViewById(R.id.mainlayout_all_Videos).performLongClick();
        vault.onBackPressed();
        assertEquals(View.GONE, vault.findViewById(R.id.bMain_hide_video).getVisibility());
        assertFalse(vault.isFinishing());

        rowNamed(rv, R.id.video_name_all_Videos, "a.mp4").findViewById(R.id.mainlayout_all_Videos).performLongClick();
        rowNamed(rv, R.id.video_name_all_Videos, "c.mp4").findViewById(R.id.mainlayout_all_Videos).performClick();
        assertNull(shadowOf(vault).getNextStartedActivity());
        vault.findViewById(R.id.unhide_layout_hide_video).performClick();
        confirmUnhide(vault, 1);
        assertTrue(a.exists());
        assertTrue(c.exists());
        assertEquals(Arrays.asList("b.mp4"), vaultRows(vault));
    }

    @Test
    public void anUnhideAnsweredNoKeepsTheVideo_andALaterPopupUnhideTakesOnlyItsOwnRow() throws Exception {
        storePin();
        hideFromMain("a.mp4", "b.mp4");
        HiddenActivity vault = openVault();
        popup(vault, vaultRows(vault).indexOf("a.mp4"), R.id.hv_unhide);
        answerUnhide(DialogInterface.BUTTON_NEGATIVE);
        finishBackground();
        assertTrue(vaulted("a.mp4").exists());

        popup(vault, vaultRows(vault).indexOf("b.mp4"), R.id.hv_unhide);
        confirmUnhide(vault, 1);
        assertTrue(b.exists());
        assertEquals(Arrays.asList("a.mp4"), vaultRows(vault));
    }

    @Test
    public void aVaultFileWithNoRecordedPathIsUnhiddenToGalleryBackup() throws Exception {
        storePin();
        TestMedia.video(".MyGallery/video/old.mp4", 4000);
        HiddenActivity vault = openVault();
        popup(vault, 0, R.id.hv_unhide);
        confirmUnhide(vault, 0);
        assertTrue(new File(TestMedia.storage(), "Gallery Backup/old.mp4").exists());
    }

    @Test
    public void shareFromThePopupSendsThatFileAndTheBarSharesTheSelectedOnes() throws Exception {
        storePin();
        hideFromMain("a.mp4", "b.mp4", "c.mp4");
        HiddenActivity vault = openVault();
        popup(vault, vaultRows(vault).indexOf("b.mp4"), R.id.hv_share);
        Intent send = shadowOf(vault).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.fromFile(vaulted("b.mp4")), send.getParcelableExtra(Intent.EXTRA_STREAM));

        RecyclerView rv = vault.findViewById(R.id.rAll_hide_Video);
        rowNamed(rv, R.id.video_name_all_Videos, "a.mp4").findViewById(R.id.mainlayout_all_Videos).performLongClick();
        rowNamed(rv, R.id.video_name_all_Videos, "c.mp4").findViewById(R.id.mainlayout_all_Videos).performClick();
        vault.findViewById(R.id.share_layout_hide_video).performClick();
        Intent multiple = shadowOf(vault).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, multiple.getAction());
        List<Uri> sent = multiple.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(new HashSet<>(Arrays.asList(Uri.fromFile(vaulted("a.mp4")), Uri.fromFile(vaulted("c.mp4")))), new HashSet<>(sent));
        assertEquals(View.GONE, vault.findViewById(R.id.bMain_hide_video).getVisibility());
    }
}
