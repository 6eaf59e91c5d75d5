package com.video.locker.allvideodownloader;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.video.locker.allvideodownloader.Activity.FolderInVideo;
import com.video.locker.allvideodownloader.Activity.HiddenActivity;
import com.video.locker.allvideodownloader.Activity.MainActivity;
import com.video.locker.allvideodownloader.Activity.PasscodeActivity;
import com.video.locker.allvideodownloader.Activity.SettingActivity;
import com.video.locker.allvideodownloader.Activity.VideoViewActivity;
import com.video.locker.allvideodownloader.Activity.WPStatusDownloaderActivity;
import com.video.locker.allvideodownloader.DClass.MyApp;
import com.video.locker.allvideodownloader.DClass.Settings;
import com.video.locker.allvideodownloader.Fragment.AllVideos;
import com.video.locker.allvideodownloader.Fragment.Folders;
import com.video.locker.allvideodownloader.Fragment.WhatsappStatus;
import com.video.locker.allvideodownloader.HideVideo.Preferenc;
import com.video.locker.allvideodownloader.VBGPlayService.receiver.UtilClass;
import com.video.locker.allvideodownloader.VBGPlayService.util.PlayerConstants;
import com.video.locker.allvideodownloader.VPlayView.JzvdStd;
import com.video.locker.allvideodownloader.VideoDownloader.Activity.BrowserActivity;
import com.video.locker.allvideodownloader.VideoDownloader.Activity.BrowserHomeScreenActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import lib.folderpicker.FolderPicker;

import static android.view.View.MeasureSpec.EXACTLY;
import static android.view.View.MeasureSpec.makeMeasureSpec;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The plumbing the test classes share: the state each test starts from, the screens as the user
 * opens them, the main looper and background work, list rows, popup menus, the folder picker,
 * dialogs, the settings list, the PIN screen and the browser. Test data: TestMedia.
 */
public final class TestScreens {

    /** The AsyncTask work held back by holdBackgroundWork(), until finishBackgroundWork(). */
    private static PausedExecutorService heldBackgroundWork;

    private TestScreens() {
    }

    // ---- the state each test starts from ----

    /** Grants the storage permission as the user does in the system dialog. */
    public static void grantStoragePermission() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Sets the app's statics, which carry over between the tests of one JVM, back to their first values. */
    public static void resetAppStatics() {
        Settings.clear();
        UtilClass.playing = false;
        UtilClass.pause = false;
        PlayerConstants.SONGS_LIST = new ArrayList<>();
        PlayerConstants.SONG_NUMBER = 0;
        PlayerConstants.SONG_PAUSED = false;
        PlayerConstants.SONG_CHANGE_HANDLER = null;
        PlayerConstants.PLAY_PAUSE_HANDLER = null;
        PlayerConstants.PROGRESSBAR_HANDLER = null;
        JzvdStd.allVideosList = null;
        JzvdStd.playActivity = null;
        JzvdStd.alert_Detail = null;
        HiddenActivity.checkhidevideo = false;
        HiddenActivity.hasSelection = false;
        AllVideos.hasSelection = false;
        AllVideos.allVideosAdapter = null;
        Folders.hasSelection = false;
        Folders.foldersAdapter = null;
        FolderInVideo.hasSelection = false;
        WhatsappStatus.hasSelection = false;
        WhatsappStatus.check_whtsapp_video = false;
        WPStatusDownloaderActivity.hasSelection = false;
        BrowserHomeScreenActivity.checkbookhistory = false;
        AppAds.homenative = 0;
        AppAds.native_folderin = 0;
    }

    /** The user has rated the app: AppAds shows no random rate dialog over the screens. */
    public static void keepRateDialogAway() {
        MyApp.setRateDialogDone(true);
    }

    /** Turns a switch of the settings screen on or off as the screen saves it, and drops Settings' cache of it. */
    public static void setSwitchSetting(int keyId, boolean on) {
        Context app = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean(app.getString(keyId), on).commit();
        Settings.clear();
    }

    /** The PIN lock counts as set up (the flag PasscodeActivity records), so Hide asks for none. */
    public static void markPinSetUp() {
        RuntimeEnvironment.getApplication().getSharedPreferences("checkbox", Context.MODE_PRIVATE)
                .edit().putBoolean("isLogin", true).commit();
    }

    /** Where the vault keeps the hidden video of this name. */
    public static File fileInVault(String name) {
        return new File(TestMedia.storage(), ".MyGallery/video/" + name);
    }

    /** The original paths the vault recorded for the videos it hides, in hiding order. */
    public static List<String> recordedOriginalPaths() {
        return new Preferenc(RuntimeEnvironment.getApplication()).getListString("oldPath");
    }

    // ---- screens ----

    /** MainActivity as the launcher starts it, once what it posted has run. */
    public static MainActivity startMainActivity() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idleMainLooper();
        return main;
    }

    /** The intent starts a screenClass (an activity; or a service). */
    public static void assertStarts(Class<?> screenClass, Intent intent) {
        assertNotNull(screenClass.getSimpleName() + " not started", intent);
        assertEquals(screenClass.getName(), intent.getComponent().getClassName());
    }

    /** Builds the screen the intent starts, as the system does, after checking that it is a screenClass. */
    public static <T extends Activity> T openScreen(Intent intent, Class<T> screenClass) {
        assertStarts(screenClass, intent);
        T screen = Robolectric.buildActivity(screenClass, intent).setup().get();
        idleMainLooper();
        return screen;
    }

    /** Builds the screen that `from` started last (see openScreen). */
    public static <T extends Activity> T openStartedScreen(Activity from, Class<T> screenClass) {
        return openScreen(shadowOf(from).getNextStartedActivity(), screenClass);
    }

    /** The player the intent starts: VideoViewActivity's video view. */
    public static JzvdStd openPlayer(Intent intent) {
        return openScreen(intent, VideoViewActivity.class).findViewById(R.id.jz_video);
    }

    /** The intent offered by the chooser that `from` started last. */
    public static Intent intentOfStartedChooser(Activity from) {
        Intent chooser = shadowOf(from).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    // ---- the main looper and background work ----

    public static void idleMainLooper() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main looper's clock run on by this many milliseconds. */
    public static void idleMainLooperFor(long milliseconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(milliseconds));
    }

    /**
     * Idles the main looper, with pauses for the background threads, until the condition holds
     * (10 s at most); then once more, so that what the finished work posted has run too.
     */
    public static void idleMainLooperUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            idleMainLooper();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        idleMainLooper();
    }

    /**
     * Holds back the background work of the AsyncTasks started from now on, until
     * finishBackgroundWork(): on a phone, moving real videos outlasts what the tap does on the main thread.
     */
    public static void holdBackgroundWork() {
        heldBackgroundWork = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(heldBackgroundWork);
    }

    /** Runs the held background work, then the tasks' onPostExecute and what they posted, until none is left. */
    public static void finishBackgroundWork() {
        idleMainLooper();
        while (heldBackgroundWork.hasQueuedTasks()) {
            heldBackgroundWork.runAll();
            idleMainLooper();
        }
    }

    // ---- list rows ----

    /** Measures and lays the list out on a 1080 x 1920 screen, so that its rows are bound. */
    public static RecyclerView layOut(RecyclerView list) {
        list.measure(makeMeasureSpec(1080, EXACTLY), makeMeasureSpec(1920, EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    public static View rowAt(RecyclerView list, int position) {
        return layOut(list).findViewHolderForAdapterPosition(position).itemView;
    }

    /** Per row, the texts of the given views joined by a space (none while the list has no adapter). */
    public static List<String> rowTexts(RecyclerView list, int... textViewIds) {
        layOut(list);
        List<String> rows = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            StringBuilder text = new StringBuilder();
            for (int id : textViewIds) {
                text.append(text.length() == 0 ? "" : " ").append(((TextView) row.findViewById(id)).getText());
            }
            rows.add(text.toString());
        }
        return rows;
    }

    /** The video names the rows show. */
    public static List<String> videoTitles(RecyclerView list) {
        return rowTexts(list, R.id.video_name_all_Videos);
    }

    /** The row whose view textViewId shows this text. */
    public static View rowWithText(RecyclerView list, int textViewId, String text) {
        List<String> texts = rowTexts(list, textViewId);
        assertTrue("no row " + text + " in " + texts, texts.contains(text));
        return rowAt(list, texts.indexOf(text));
    }

    // ---- popup menus ----

    /** Taps the row's more button, then the item of the popup menu it shows. */
    public static void clickPopupMenuItemOfRow(RecyclerView list, int position, int moreButtonId, int itemId) {
        rowAt(list, position).findViewById(moreButtonId).performClick();
        clickPopupMenuItem(itemId);
    }

    /** Picks an item of the showing popup menu (a support-library PopupMenu: a list in a window of its own). */
    @SuppressWarnings("unchecked")
    public static void clickPopupMenuItem(int itemId) {
        idleMainLooper();
        List<View> windows;
        try {
            Class<?> global = Class.forName("android.view.WindowManagerGlobal");
            Object instance = global.getMethod("getInstance").invoke(null);
            Field views = global.getDeclaredField("mViews");
            views.setAccessible(true);
            windows = new ArrayList<>((List<View>) views.get(instance));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        Collections.reverse(windows);
        for (View window : windows) {
            ListView menu = menuListIn(window);
            if (menu == null) {
                continue;
            }
            ListAdapter adapter = menu.getAdapter();
            for (int i = 0; i < adapter.getCount(); i++) {
                if (((MenuItem) adapter.getItem(i)).getItemId() == itemId) {
                    menu.performItemClick(null, i, adapter.getItemId(i));
                    idleMainLooper();
                    return;
                }
            }
        }
        throw new AssertionError("no popup menu item " + itemId);
    }

    private static ListView menuListIn(View view) {
        if (view instanceof ListView && ((ListView) view).getAdapter() != null
                && ((ListView) view).getAdapter().getCount() > 0
                && ((ListView) view).getAdapter().getItem(0) instanceof MenuItem) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = menuListIn(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    // ---- the folder picker ----

    /** Answers the FolderPicker the screen started for a result with the chosen folder, as the picker does. */
    public static void answerFolderPicker(Activity screen, String folderPath) {
        ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(FolderPicker.class.getName(), picker.intent.getComponent().getClassName());
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra("data", folderPath));
        idleMainLooper();
    }

    // ---- dialogs ----

    /** The text of the dialog's view with this id, or null where the dialog has no such view. */
    public static String textOf(Dialog dialog, int viewId) {
        TextView view = dialog.findViewById(viewId);
        return view == null ? null : String.valueOf(view.getText());
    }

    /** The latest showing dialog that holds a view with this id, or null. */
    public static Dialog latestShowingDialogWith(int viewId) {
        List<Dialog> dialogs = new ArrayList<>(ShadowDialog.getShownDialogs());
        Collections.reverse(dialogs);
        for (Dialog dialog : dialogs) {
            if (dialog.isShowing() && dialog.findViewById(viewId) != null) {
                return dialog;
            }
        }
        return null;
    }

    /** The latest showing dialog whose message is this text. */
    public static Dialog latestDialogSaying(String message) {
        List<Dialog> dialogs = new ArrayList<>(ShadowDialog.getShownDialogs());
        Collections.reverse(dialogs);
        for (Dialog dialog : dialogs) {
            if (dialog.isShowing() && message.equals(textOf(dialog, android.R.id.message))) {
                return dialog;
            }
        }
        throw new AssertionError("no dialog saying " + message);
    }

    /** Taps a button (DialogInterface.BUTTON_...) of an alert dialog, framework or support library; then idles. */
    public static void clickDialogButton(Dialog dialog, int which) {
        if (dialog instanceof android.app.AlertDialog) {
            ((android.app.AlertDialog) dialog).getButton(which).performClick();
        } else {
            ((android.support.v7.app.AlertDialog) dialog).getButton(which).performClick();
        }
        idleMainLooper();
    }

    public static void clickButtonOfLatestDialog(int which) {
        clickDialogButton(ShadowDialog.getLatestDialog(), which);
    }

    /** Picks an entry of the showing "Sort by" list dialog by its label. */
    public static void pickInSortByDialog(String label) {
        idleMainLooper();
        MaterialDialog dialog = null;
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            if (shown instanceof MaterialDialog && shown.isShowing()) {
                dialog = (MaterialDialog) shown;
            }
        }
        assertNotNull("no Sort by dialog", dialog);
        assertEquals("Sort by", dialog.getTitleView().getText().toString());
        int index = dialog.getItems().indexOf(label);
        assertTrue(label + " not offered", index >= 0);
        rowAt(dialog.getRecyclerView(), index).performClick();
        idleMainLooper();
    }

    // ---- settings ----

    /** Taps the row of the preference with this key in SettingActivity's list. */
    public static void clickPreference(SettingActivity settings, String key) {
        PreferenceFragment fragment = (PreferenceFragment) settings.getFragmentManager().findFragmentById(android.R.id.content);
        ListView list = fragment.getView().findViewById(android.R.id.list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof Preference && key.equals(((Preference) item).getKey())) {
                list.performItemClick(null, i, list.getAdapter().getItemId(i));
                idleMainLooper();
                return;
            }
        }
        throw new AssertionError("no preference " + key);
    }

    // ---- the PIN screen ----

    public static void typeInto(Activity screen, int editTextId, String text) {
        ((EditText) screen.findViewById(editTextId)).setText(text);
    }

    /** Fills PasscodeActivity's set-up form and presses OK. */
    public static void setUpPin(PasscodeActivity passcode, String pin, String confirm, String question, String answer) {
        typeInto(passcode, R.id.passcode_pin, pin);
        typeInto(passcode, R.id.passcode_pin_confirm, confirm);
        typeInto(passcode, R.id.passcode_question, question);
        typeInto(passcode, R.id.passcode_answer, answer);
        passcode.findViewById(R.id.passcode_ok).performClick();
    }

    /** Enters the PIN on PasscodeActivity's unlock screen and presses OK; returns the started screen's intent, or null. */
    public static Intent enterPin(PasscodeActivity passcode, String pin) {
        typeInto(passcode, R.id.passcode_pin, pin);
        passcode.findViewById(R.id.passcode_ok).performClick();
        return shadowOf(passcode).getNextStartedActivity();
    }

    // ---- the browser ----

    public static WebView webViewOf(BrowserActivity browser) {
        return browser.findViewById(R.id.browser_webview);
    }

    /** Types the address into the browser's field and presses Go; the engine then reports the page loaded. */
    public static void loadInBrowser(BrowserActivity browser, String url) {
        ((EditText) browser.findViewById(R.id.browser_url)).setText(url);
        browser.findViewById(R.id.browser_go).performClick();
        WebView web = webViewOf(browser);
        assertEquals(url, web.getUrl());
        WebViewClient client = shadowOf(web).getWebViewClient();
        client.onPageStarted(web, url, null);
        client.onPageFinished(web, url);
    }
}
