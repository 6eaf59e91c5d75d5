package com.video.locker.allvideodownloader;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.video.locker.allvideodownloader.Activity.FolderInVideo;
import com.video.locker.allvideodownloader.Activity.MainActivity;
import com.video.locker.allvideodownloader.Activity.PasscodeActivity;
import com.video.locker.allvideodownloader.Activity.VideoViewActivity;
import com.video.locker.allvideodownloader.DClass.Model_Video;
import com.video.locker.allvideodownloader.Fragment.AllVideos;
import com.video.locker.allvideodownloader.Fragment.Folders;
import com.video.locker.allvideodownloader.HideVideo.Preferenc;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.Callable;

import lib.folderpicker.FolderPicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 6 and 7: a folder's videos (FolderInVideo, reached by tapping the folder on the Folders tab)
 * and the All Videos tab (bottom bar 2). Every test runs on both screens, driven the same way.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class VideoListTest {

    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static Collection<Object[]> screens() {
        return Arrays.asList(new Object[][]{{"FolderInVideo"}, {"AllVideos"}});
    }

    private final boolean inFolder;
    /** The screen's activity: FolderInVideo, or MainActivity hosting the AllVideos fragment. */
    private Activity screen;
    private File beach, concert, holiday, target;
    private final List<Runnable> hideWork = new ArrayList<>();

    public VideoListTest(String screenName) {
        inFolder = screenName.equals("FolderInVideo");
    }

    @Before
    public void setUp() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AppAds.homenative = 0;
        AppAds.native_folderin = 0;
        Folders.foldersAdapter = null;
        AllVideos.allVideosAdapter = null;
        FolderInVideo.check_button2 = false;
        // Name order beach, concert, holiday; duration (and size) order concert, holiday, beach.
        beach = TestMedia.video("Movies/beach.mp4", 9000);
        concert = TestMedia.video("Movies/concert.mp4", 2000);
        holiday = TestMedia.video("Movies/holiday.mp4", 5000);
        target = new File(TestMedia.storage(), "Target");
        target.mkdirs();
        screen = open();
    }

    /** From the start screen: tap the Movies folder, or bottom bar 2 (All Videos). */
    private Activity open() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        if (inFolder) {
            row(main.findViewById(R.id.rAll_folders), 0).findViewById(R.id.mainlayout_folders).performClick();
            Intent started = shadowOf(main).getNextStartedActivity();
            FolderInVideo folder = Robolectric.buildActivity(FolderInVideo.class, started).setup().get();
            idle();
            return folder;
        }
        main.findViewById(R.id.linearLayoutBar2).performClick();
        idle();
        return main;
    }

    private RecyclerView list() {
        return screen.findViewById(inFolder ? R.id.rView_fInVideo : R.id.rAll_all_Video);
    }

    private List<String> titles() {
        return Arrays.asList(texts(list(), R.id.video_name_all_Videos));
    }

    private View view(int folderId, int allId) {
        return screen.findViewById(inFolder ? folderId : allId);
    }

    private ShadowActivity shadow() {
        return shadowOf(screen);
    }

    private void popup(int position, int itemId) throws Exception {
        row(list(), position).findViewById(R.id.menu_more_Videos).performClick();
        pickPopupItem(itemId);
        idle();
    }

    private void selectBeachAndHoliday() {
        row(list(), 0).findViewById(R.id.mainlayout_all_Videos).performLongClick();
        row(list(), 2).findViewById(R.id.mainlayout_all_Videos).performClick();
        idle();
        assertEquals(View.VISIBLE, view(R.id.bMain_fInVideo, R.id.bMain_all_video).getVisibility());
        assertEquals(View.GONE, row(list(), 1).findViewById(R.id.selection_bg_all_video).getVisibility());
    }

    private static void setPinSetUp() {
        RuntimeEnvironment.getApplication().getSharedPreferences("checkbox", Context.MODE_PRIVATE)
                .edit().putBoolean("isLogin", true).commit();
    }

    private static boolean shuffleFlag() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("PROJECT_NAME", Context.MODE_PRIVATE)
                .getBoolean("shufflevideoplay", false);
    }

    private static File vault(String name) {
        return new File(TestMedia.storage(), ".MyGallery/video/" + name);
    }

    private static List<String> oldPaths() {
        return new Preferenc(RuntimeEnvironment.getApplication()).getListString("oldPath");
    }

    // ---- jobs ----

    @Test
    public void listByName_sortByDurationIsSavedAndAppliedOnReopen() throws Exception {
        assertEquals(Arrays.asList("beach.mp4", "concert.mp4", "holiday.mp4"), titles());

        shadow().clickMenuItem(R.id.action_sort_by);
        pickInSortDialog("Duration");
        assertEquals(Arrays.asList("concert.mp4", "holiday.mp4", "beach.mp4"), titles());

        screen = open();
        assertEquals(Arrays.asList("concert.mp4", "holiday.mp4", "beach.mp4"), titles());
    }

    @Test
    public void shufflePlaysARandomVideoOfTheWholeList() {
        view(R.id.shuffle_play_video_finvideo, R.id.shuffle_play_video_all_video).performClick();

        Intent play = shadow().getNextStartedActivity();
        assertEquals(VideoViewActivity.class.getName(), play.getComponent().getClassName());
        @SuppressWarnings("unchecked")
        ArrayList<Model_Video> videos = (ArrayList<Model_Video>) play.getSerializableExtra("videoList");
        HashSet<String> names = new HashSet<>();
        for (Model_Video v : videos) {
            names.add(v.getStr_title());
        }
        assertEquals(new HashSet<>(Arrays.asList("beach.mp4", "concert.mp4", "holiday.mp4")), names);
        assertEquals(videos.get(play.getIntExtra("posss", -1)).getStr_path(), play.getStringExtra("videoItem"));
        assertTrue(shuffleFlag());
    }

    @Test
    public void popupPlayStartsThePlayerAtThatRowWithShuffleOff() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("PROJECT_NAME", Context.MODE_PRIVATE)
                .edit().putBoolean("shufflevideoplay", true).commit();
        popup(1, R.id.av_play);

        Intent play = shadow().getNextStartedActivity();
        assertEquals(VideoViewActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(concert.getAbsolutePath(), play.getStringExtra("videoItem"));
        assertEquals(1, play.getIntExtra("posss", -1));
        assertEquals(3, ((ArrayList<?>) play.getSerializableExtra("videoList")).size());
        assertFalse(shuffleFlag());
    }

    @Test
    public void popupShareOffersThatFile() throws Exception {
        popup(1, R.id.av_share);

        Intent chooser = shadow().getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.fromFile(concert), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void popupRenameRejectsEmptyAndTakenNamesThenRenamesTheFile() throws Exception {
        popup(1, R.id.av_rename);
        Dialog dialog = dialogWith(R.id.rename_edit);
        EditText name = dialog.findViewById(R.id.rename_edit);
        assertEquals("concert", name.getText().toString());

        name.setText("  ");
        dialog.findViewById(R.id.rename_ok).performClick();
        assertEquals("Invalid input", String.valueOf(name.getError()));
        name.setText("beach");
        dialog.findViewById(R.id.rename_ok).performClick();
        assertEquals("File name already exists", String.valueOf(name.getError()));
        assertTrue(dialog.isShowing());

        name.setText("opera");
        dialog.findViewById(R.id.rename_ok).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertFalse(concert.exists());
        assertTrue(new File(concert.getParentFile(), "opera.mp4").exists());
        assertEquals(Arrays.asList("beach.mp4", "holiday.mp4", "opera.mp4"), titles());
    }

    @Test
    public void popupDeleteAsksThenDeletesOnlyThatVideo() throws Exception {
        popup(1, R.id.av_delete);
        Dialog confirm = alertWithMessage("Are You Sure Want To Delete Video?");
        ((android.app.AlertDialog) confirm).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        assertFalse(concert.exists());
        assertTrue(beach.exists() && holiday.exists());
        assertEquals(Arrays.asList("beach.mp4", "holiday.mp4"), titles());
    }

    @Test
    public void popupDetailsShowsNameDurationPathSizeAndFormat() throws Exception {
        popup(1, R.id.av_details);
        Dialog details = waitFor(() -> dialogWith(R.id.vDialog_Fname));

        assertEquals("concert.mp4", text(details, R.id.vDialog_Fname));
        assertEquals("00:02", text(details, R.id.vDialog_Duration));
        assertEquals(concert.getAbsolutePath(), text(details, R.id.vDialog_Location));
        assertEquals(concert.length() + ".0 B", text(details, R.id.vDialog_Size));
        assertEquals("mp4", text(details, R.id.vDialog_Format));
        assertTrue(text(details, R.id.vDialog_resol).matches("(640 X 360|360 X 640)"));
    }

    @Test
    public void popupHideMovesTheVideoToTheVaultAndRecordsItsPath() throws Exception {
        setPinSetUp();
        holdHideWork();
        popup(1, R.id.av_hide);
        runHideWork();
        assertTrue(noProgressShowing());

        assertFalse(concert.exists());
        assertEquals(Collections.singletonList(concert.getAbsolutePath()), oldPaths());
        assertEquals(Arrays.asList("beach.mp4", "holiday.mp4"), titles());
    }

    @Test
    public void hideWithoutAPinAsksToSetOneAndHidesNothing() throws Exception {
        popup(1, R.id.av_hide);
        assertEquals(PasscodeActivity.class.getName(), shadow().getNextStartedActivity().getComponent().getClassName());

        selectBeachAndHoliday();
        view(R.id.hide_layout_fInVideo, R.id.hide_layout_all_video).performClick();
        idle();
        assertEquals(PasscodeActivity.class.getName(), shadow().getNextStartedActivity().getComponent().getClassName());
        assertEquals("Please Set Pin Lock & Security Question", ShadowToast.getTextOfLatestToast());
        assertTrue(beach.exists() && concert.exists() && holiday.exists());
        assertTrue(oldPaths().isEmpty());
    }

    @Test
    public void popupCopyToThePickedFolderCopiesTheFile() throws Exception {
        popup(1, R.id.av_copy);
        answerFolderPicker(target.getAbsolutePath());

        File copy = new File(target, "concert.mp4");
        assertEquals(concert.length(), copy.length());
        assertTrue(concert.exists());
        // All Videos lists the copy too; the folder's list does not.
        assertEquals(inFolder ? Arrays.asList("beach.mp4", "concert.mp4", "holiday.mp4")
                : Arrays.asList("beach.mp4", "concert.mp4", "concert.mp4", "holiday.mp4"), titles());
    }

    @Test
    public void popupMoveToThePickedFolderMovesTheFile() throws Exception {
        long size = concert.length();
        popup(1, R.id.av_move);
        answerFolderPicker(target.getAbsolutePath());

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
        shadow().receiveResult(picker.intent, Activity.RESULT_CANCELED, null);
        idle();
        assertTrue(concert.exists());

        popup(1, R.id.av_move);
        answerFolderPicker(concert.getParent());
        assertTrue(concert.exists());
        assertEquals(Arrays.asList("beach.mp4", "concert.mp4", "holiday.mp4"), titles());
    }

    @Test
    public void multiSelectHideOfTwoHidesOnlyThoseAndRecordsEachPathOnce() throws Exception {
        setPinSetUp();
        holdHideWork();
        selectBeachAndHoliday();
        view(R.id.hide_layout_fInVideo, R.id.hide_layout_all_video).performClick();
        runHideWork();
        assertTrue(noProgressShowing());

        assertFalse(beach.exists());
        assertFalse(holiday.exists());
        assertTrue(concert.exists());
        assertFalse(vault("concert.mp4").exists());
        assertEquals(Arrays.asList(beach.getAbsolutePath(), holiday.getAbsolutePath()), oldPaths());
        assertEquals(Collections.singletonList("concert.mp4"), titles());
        assertEquals(View.GONE, view(R.id.bMain_fInVideo, R.id.bMain_all_video).getVisibility());
    }

    @Test
    public void multiSelectShareOfTwoSharesBothFiles() {
        selectBeachAndHoliday();
        view(R.id.share_layout_fInVideo, R.id.share_layout_all_video).performClick();

        Intent chooser = shadow().getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        assertEquals(Arrays.asList(Uri.fromFile(beach), Uri.fromFile(holiday)),
                send.getParcelableArrayListExtra(Intent.EXTRA_STREAM));
        assertEquals(View.GONE, view(R.id.bMain_fInVideo, R.id.bMain_all_video).getVisibility());
    }

    @Test
    public void multiSelectDeleteOfTwoDeletesOnlyThose() {
        selectBeachAndHoliday();
        view(R.id.delete_layout_fInVideo, R.id.delete_layout_all_video).performClick();
        idle();
        ((android.support.v7.app.AlertDialog) alertWithMessage("Are you sure?"))
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        assertFalse(beach.exists());
        assertFalse(holiday.exists());
        assertTrue(concert.exists());
        assertEquals(Collections.singletonList("concert.mp4"), titles());
        assertEquals(View.GONE, view(R.id.bMain_fInVideo, R.id.bMain_all_video).getVisibility());
    }

    /**
     * Holds back the background work of the tasks started from now on, until runHideWork: on a
     * phone, copying real videos into the vault outlasts everything the tap does on the main thread.
     */
    private void holdHideWork() {
        ShadowPausedAsyncTask.overrideExecutor(hideWork::add);
    }

    private void runHideWork() {
        while (!hideWork.isEmpty()) {
            hideWork.remove(0).run();
        }
        idle();
    }

    /** Answers the folder picker the screen started for result, as the picker would. */
    private void answerFolderPicker(String folder) {
        ShadowActivity.IntentForResult picker = shadow().getNextStartedActivityForResult();
        assertEquals(FolderPicker.class.getName(), picker.intent.getComponent().getClassName());
        shadow().receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra("data", folder));
        idle();
    }

    // ---- helpers shared with FoldersTest ----

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the call gives a non-null value (10 s at most). */
    static <T> T waitFor(Callable<T> condition) throws Exception {
        for (int i = 0; i < 200; i++) {
            idle();
            T value = condition.call();
            if (value != null) {
                return value;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("condition not met in 10 s");
    }

    static View row(RecyclerView rv, int position) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 20000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Per row, the texts of the given views joined by a space. */
    static String[] texts(RecyclerView rv, int... ids) {
        String[] out = new String[rv.getAdapter().getItemCount()];
        for (int i = 0; i < out.length; i++) {
            View row = row(rv, i);
            StringBuilder text = new StringBuilder();
            for (int id : ids) {
                text.append(text.length() == 0 ? "" : " ").append(((TextView) row.findViewById(id)).getText());
            }
            out[i] = text.toString();
        }
        return out;
    }

    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** The latest showing dialog that holds a view with this id, or null. */
    static Dialog dialogWith(int id) {
        List<Dialog> dialogs = new ArrayList<>(ShadowDialog.getShownDialogs());
        Collections.reverse(dialogs);
        for (Dialog d : dialogs) {
            if (d.isShowing() && d.findViewById(id) != null) {
                return d;
            }
        }
        return null;
    }

    /** The latest showing dialog whose message is this text. */
    static Dialog alertWithMessage(String message) {
        List<Dialog> dialogs = new ArrayList<>(ShadowDialog.getShownDialogs());
        Collections.reverse(dialogs);
        for (Dialog d : dialogs) {
            View m = d.findViewById(android.R.id.message);
            if (d.isShowing() && m instanceof TextView && message.equals(((TextView) m).getText().toString())) {
                return d;
            }
        }
        throw new AssertionError("no dialog saying " + message);
    }

    static boolean noProgressShowing() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof ProgressDialog && d.isShowing()) {
                return false;
            }
        }
        return true;
    }

    /** Picks an entry of the showing "Sort by" list dialog by its label. */
    static void pickInSortDialog(String label) {
        idle();
        MaterialDialog dialog = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof MaterialDialog && d.isShowing()) {
                dialog = (MaterialDialog) d;
            }
        }
        assertNotNull("no Sort by dialog", dialog);
        assertEquals("Sort by", dialog.getTitleView().getText().toString());
        int index = dialog.getItems().indexOf(label);
        assertTrue(label + " not offered", index >= 0);
        row(dialog.getRecyclerView(), index).performClick();
        idle();
    }

    /** Picks an item of the showing popup menu (a support PopupMenu: a list in its own window). */
    @SuppressWarnings("unchecked")
    static void pickPopupItem(int itemId) throws Exception {
        idle();
        Class<?> global = Class.forName("android.view.WindowManagerGlobal");
        Object instance = global.getMethod("getInstance").invoke(null);
        Field views = global.getDeclaredField("mViews");
        views.setAccessible(true);
        List<View> roots = new ArrayList<>((List<View>) views.get(instance));
        Collections.reverse(roots);
        for (View root : roots) {
            ListView menu = findMenuList(root);
            if (menu == null) {
                continue;
            }
            ListAdapter adapter = menu.getAdapter();
            for (int i = 0; i < adapter.getCount(); i++) {
                if (((MenuItem) adapter.getItem(i)).getItemId() == itemId) {
                    menu.performItemClick(null, i, adapter.getItemId(i));
                    return;
                }
            }
        }
        throw new AssertionError("no popup menu item " + itemId);
    }

    private static ListView findMenuList(View view) {
        if (view instanceof ListView && ((ListView) view).getAdapter() != null
                && ((ListView) view).getAdapter().getCount() > 0
                && ((ListView) view).getAdapter().getItem(0) instanceof MenuItem) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = findMenuList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
