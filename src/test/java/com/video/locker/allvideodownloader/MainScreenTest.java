/*
 * Robolectric tests drive the app's main screen through its user-facing jobs: start-up with the
 * folder tab, the storage-permission answer, the back key, tab switching from the bottom bar and
 * the drawer, the network-stream dialog, rate and share, and the rate dialog shown by AppAds. Each
 * test first calls start(), which builds the activity and keeps its controller and instance in
 * fields that every helper reads, so start() must come before any helper. Helpers tap views, then
 * idle the main looper so posted work runs before the test asserts. Started screens are read from
 * the shadow's queue one at a time, with permission requests skipped.
 */
package com.video.locker.allvideodownloader;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.video.locker.allvideodownloader.Activity.FolderInVideo;
import com.video.locker.allvideodownloader.Activity.MainActivity;
import com.video.locker.allvideodownloader.Activity.PasscodeActivity;
import com.video.locker.allvideodownloader.Activity.SettingActivity;
import com.video.locker.allvideodownloader.Activity.VideoViewActivity;
import com.video.locker.allvideodownloader.Activity.WPStatusDownloaderActivity;
import com.video.locker.allvideodownloader.Fragment.AllVideos;
import com.video.locker.allvideodownloader.Fragment.Folders;
import com.video.locker.allvideodownloader.Fragment.WhatsappStatus;
import com.video.locker.allvideodownloader.VideoDownloader.Activity.BrowserHomeScreenActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static com.video.locker.allvideodownloader.TestScreens.assertStarts;
import static com.video.locker.allvideodownloader.TestScreens.clickButtonOfLatestDialog;
import static com.video.locker.allvideodownloader.TestScreens.clickDialogButton;
import static com.video.locker.allvideodownloader.TestScreens.grantStoragePermission;
import static com.video.locker.allvideodownloader.TestScreens.idleMainLooper;
import static com.video.locker.allvideodownloader.TestScreens.idleMainLooperFor;
import static com.video.locker.allvideodownloader.TestScreens.layOut;
import static com.video.locker.allvideodownloader.TestScreens.openScreen;
import static com.video.locker.allvideodownloader.TestScreens.resetAppStatics;
import static com.video.locker.allvideodownloader.TestScreens.rowAt;
import static com.video.locker.allvideodownloader.TestScreens.textOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen: start, tabs, permission answer, network stream, rate, share, exit, AppAds' rate dialog. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * Web store link that the rate and share actions are expected to carry; tests compare it
     * against intents' data strings and the shared text.
     */
    private static final String STORE = "https://play.google.com/store/apps/details?id=com.video.locker.allvideodownloader";
    /**
     * Both storage permissions, passed to onRequestPermissionsResult; each result array given with
     * it must have one entry per permission, in the same order.
     */
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private Application app;
    /**
     * Set by start() and used to pause, resume, restart or destroy the screen to mimic a system
     * dialog or a return from another screen.
     */
    private ActivityController<MainActivity> controller;
    /**
     * Null until start() runs; every view helper reads its views from this instance.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Runs before every test, so each test begins from the state this helper sets rather than
        // whatever an earlier test left.
        resetAppStatics();
    }

    // ---- helpers ----

    private MainActivity start() {
        // setup() carries the activity through create, start and resume until it is visible, so
        // permission requests and fragment transactions made on start are already queued.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        // Runs work the activity posted during setup, such as the first tab's load, before the
        // test looks at it.
        idleMainLooper();
        return main;
    }

    private DrawerLayout drawerLayout() {
        return main.findViewById(R.id.drawer_layout);
    }

    /** Lets the drawer's slide run to its end (the host draws no frames, and the slide moves on each frame). */
    private void settle() {
        // Sixty steps of 16 ms give about one second of simulated time; each step lets timed
        // callbacks run and then asks the drawer to advance its slide by one frame.
        for (int i = 0; i < 60; i++) {
            idleMainLooperFor(16);
            drawerLayout().computeScroll();
        }
    }

    /** Opens the drawer as the user does: the toolbar's menu button. */
    private void openDrawer() {
        Toolbar toolbar = main.findViewById(R.id.main_toolbar);
        // Every ImageButton child is clicked, and the navigation button is one of them; if the
        // toolbar held a second ImageButton it would be clicked too.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        settle();
        // Fails here when the menu button did not open the drawer, rather than at a later step
        // that depends on it.
        assertTrue(drawerLayout().isDrawerOpen(GravityCompat.START));
    }

    private void bar(int id) {
        main.findViewById(id).performClick();
        idleMainLooper();
    }

    private void drawer(int id) {
        NavigationView nav = main.findViewById(R.id.nav_view);
        // The drawer's rows are views inside its first header, not menu items, so they are found
        // and clicked like any other view.
        nav.getHeaderView(0).findViewById(id).performClick();
        idleMainLooper();
    }

    private Fragment tab() {
        // The fragment held in the content frame is the tab currently shown.
        return main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    private String title() {
        // String.valueOf turns a null title into the text "null", so the comparison fails with a
        // message instead of throwing.
        return String.valueOf(((Toolbar) main.findViewById(R.id.main_toolbar)).getTitle());
    }

    /** The next started screen (the system's permission dialogs left out), or null. */
    private Intent nextIntent() {
        Intent intent;
        do {
            // Each call removes an intent from the queue; for example, with [permission request,
            // SettingActivity] queued, the loop drops the first and returns the second.
            intent = shadowOf(main).getNextStartedActivity();
        } while (intent != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction()));
        return intent;
    }

    /** The next started screen's class name, or null. */
    private String next() {
        Intent intent = nextIntent();
        // An empty queue gives null rather than throwing, so assertNull(next()) can prove that
        // nothing else was started.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /** Builds the next started screen from its intent, as the system would, and checks that it is up. */
    private Activity openNext(Class<? extends Activity> expected) throws Exception {
        // The intent is consumed here, so a following next() sees only screens started after it.
        Activity screen = openScreen(nextIntent(), expected);
        // A screen that finishes itself during creation fails here, with its simple name as the
        // message.
        assertFalse(expected.getSimpleName(), screen.isFinishing());
        return screen;
    }

    /** Takes the network away as on a phone with mobile data and Wi-Fi off. */
    private void noNetwork() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network covers code that asks for the active connection; the two
        // disconnected entries cover code that asks for mobile or Wi-Fi by type.
        shadowOf(cm).setActiveNetworkInfo(null);
        for (int type : new int[]{ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
            shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                    type, 0, true, NetworkInfo.State.DISCONNECTED));
        }
    }

    /** Types the URL into the open network-stream dialog and taps OK. */
    private Dialog stream(String url) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog must already be up; the drawer row or menu item that opens it is tapped
        // first.
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.url_edit)).setText(url);
        // The OK tap runs the dialog's check; the test then reads the toast, the follow-up dialog
        // or the started intent.
        dialog.findViewById(R.id.url_ok).performClick();
        idleMainLooper();
        return dialog;
    }

    private RecyclerView folderList() {
        return layOut(main.findViewById(R.id.rAll_folders));
    }

    /** The screen's options menu Network Stream, then the URL typed into the dialog and OK. */
    private void streamFromMenuOf(Activity screen, String url) {
        shadowOf(screen).clickMenuItem(R.id.action_network_stream);
        idleMainLooper();
        // Works for any screen with the Network Stream menu item, since the shadow calls that
        // screen's options-item handler directly.
        stream(url);
    }

    private int folderCount() {
        RecyclerView.Adapter<?> adapter = folderList().getAdapter();
        // With storage still denied no adapter may be set yet, so the count is 0 instead of a null
        // pointer.
        return adapter == null ? 0 : adapter.getItemCount();
    }

    /** Installs an app that opens the given link (the phone's browser, or a store app for market: links). */
    private void appFor(String link) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        // The prefix picks the app: a market: link resolves to the store app's package, any other
        // link to the browser's.
        info.activityInfo.packageName = link.startsWith("market:") ? "com.android.vending" : "com.android.browser";
        info.activityInfo.name = info.activityInfo.packageName + ".Main";
        // The ResolveInfo is keyed to ACTION_VIEW with exactly this Uri, so only an intent with
        // the same action and data resolves to it.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(link)), info);
    }

    /** Links resolve only to installed apps: a browser is there, a store app only when asked. */
    private void onlyInstalledApps(boolean storeApp) {
        // With activity checking on, starting an intent that resolves to no registered app fails,
        // as it would on a phone without such an app.
        shadowOf(app).checkActivities(true);
        appFor(STORE);
        if (storeApp) {
            // The market: link is keyed to this app's own package name, matching what the rate
            // actions are expected to open.
            appFor("market://details?id=" + app.getPackageName());
        }
    }

    // ---- job 1: start, permission answer, back ----

    @Test
    public void startShowsFoldersTabWithDrawerAndBottomBar() throws Exception {
        // Three videos in two directories, Movies and Camera, so the folder list should show 2
        // rows.
        TestMedia.video("Movies/a.mp4", 5000);
        TestMedia.video("Movies/b.mp4", 7000);
        TestMedia.video("Camera/c.mp4", 3000);
        // Granted before start, so the folders load during creation without a permission round
        // trip.
        grantStoragePermission();
        start();

        assertTrue(tab() instanceof Folders);
        assertEquals("Video Folders", title());
        assertEquals(View.VISIBLE, main.findViewById(R.id.viewBar1).getVisibility());
        // The bar marks the chosen tab with its indicator view: the first is visible, the second
        // hidden.
        assertEquals(View.INVISIBLE, main.findViewById(R.id.viewBar2).getVisibility());
        assertEquals("Whatsapp Status", ((TextView) main.findViewById(R.id.textViewBar4)).getText().toString());
        assertEquals(2, folderCount());

        openDrawer();
        // Tapping the header's main navigation row closes the drawer; settle() lets the closing
        // slide finish before the check.
        drawer(R.id.main_navigation_layout);
        settle();
        assertFalse(drawerLayout().isDrawerOpen(GravityCompat.START));
    }

    @Test
    public void grantingThePermissionLoadsTheFolders() throws Exception {
        TestMedia.video("Movies/a.mp4", 5000);
        start();
        // Without the permission nothing loads, and start asks for read storage instead.
        assertEquals(0, folderCount());
        assertTrue(Arrays.asList(shadowOf(main).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.READ_EXTERNAL_STORAGE));

        // The system dialog pauses the screen; the user allows; the answer to the screen's own
        // request (its code 23; the tab's overlapping request gets none) arrives as it resumes.
        controller.pause();
        grantStoragePermission();
        main.onRequestPermissionsResult(23, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        controller.resume();
        // Lets the toast and the folder reload posted on resume run before the checks.
        idleMainLooper();

        assertEquals("Permission Granted Now You Can Read The Storage", ShadowToast.getTextOfLatestToast());
        // One video in one directory gives a single folder row.
        assertEquals(1, folderCount());
        drawer(R.id.lll_settings);
        // With storage granted, the settings row starts its screen.
        assertEquals(SettingActivity.class.getName(), next());
    }

    @Test
    public void denyingThePermissionTellsWhyAndOpensNothing() {
        start();
        controller.pause();
        // Same request code and permissions as the grant test, now both denied.
        main.onRequestPermissionsResult(23, STORAGE, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        controller.resume();
        idleMainLooper();

        assertEquals(app.getString(R.string.notpermission), ShadowToast.getTextOfLatestToast());
        // Neither the settings row nor the browser bar item starts anything while storage is
        // denied; next() proves the queue is empty after both taps.
        drawer(R.id.lll_settings);
        bar(R.id.linearLayoutBar5);
        assertNull(next());
    }

    @Test
    public void backAsksBeforeExiting() {
        grantStoragePermission();
        start();
        main.onBackPressed();
        idleMainLooper();
        Dialog exit = ShadowDialog.getLatestDialog();
        // The exit question is in the alert's standard message view.
        assertEquals("Are you sure you want to Exit?", textOf(exit, android.R.id.message));

        // The negative button only dismisses the dialog; the screen keeps running.
        clickDialogButton(exit, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(exit.isShowing());
        assertFalse(main.isFinishing());

        main.onBackPressed();
        idleMainLooper();
        // A second back press shows a new dialog; its positive button finishes the activity.
        clickButtonOfLatestDialog(DialogInterface.BUTTON_POSITIVE);
        assertTrue(main.isFinishing());
    }

    @Test
    public void backClosesTheDrawerAndClearsASelectionBeforeAskingToExit() throws Exception {
        TestMedia.video("Movies/a.mp4", 5000);
        grantStoragePermission();
        start();
        // Recorded so the final check can show that neither back press showed a new dialog.
        Dialog before = ShadowDialog.getLatestDialog();

        openDrawer();
        // With the drawer open, back closes the drawer first.
        main.onBackPressed();
        settle();
        assertFalse(drawerLayout().isDrawerOpen(GravityCompat.START));

        // A long press on the folder row starts selection, which shows the folder action bar.
        rowAt(folderList(), 0).findViewById(R.id.mainlayout_folders).performLongClick();
        idleMainLooper();
        assertEquals(View.VISIBLE, main.findViewById(R.id.bMain_folders).getVisibility());
        // Back with a selection active clears it and hides the bar rather than asking to exit.
        main.onBackPressed();
        idleMainLooper();
        assertEquals(View.GONE, main.findViewById(R.id.bMain_folders).getVisibility());

        assertSame(before, ShadowDialog.getLatestDialog());
        assertFalse(main.isFinishing());
    }

    // ---- job 2: tabs ----

    @Test
    public void bottomBarSwitchesTabsAndOpensScreens() {
        grantStoragePermission();
        start();

        // The second bar item switches to the all-videos tab and moves the indicator to the second
        // slot.
        bar(R.id.linearLayoutBar2);
        assertTrue(tab() instanceof AllVideos);
        assertEquals("All Videos", title());
        assertEquals(View.VISIBLE, main.findViewById(R.id.viewBar2).getVisibility());

        bar(R.id.linearLayoutBar4);
        assertTrue(tab() instanceof WhatsappStatus);
        assertEquals("Whatsapp Status", title());

        bar(R.id.linearLayoutBar1);
        assertTrue(tab() instanceof Folders);
        assertEquals("Video Folders", title());

        bar(R.id.linearLayoutBar3);
        // The third bar item opens the audio player screen instead of switching tabs; the
        // assertNull after it proves exactly one screen was started.
        assertEquals(com.video.locker.allvideodownloader.AudioPlayer.ui.activities.MainActivity.class.getName(), next());
        assertNull(next());

        bar(R.id.linearLayoutBar5);
        // The fifth bar item opens the browser home screen, again as a single started screen.
        assertEquals(BrowserHomeScreenActivity.class.getName(), next());
        assertNull(next());
    }

    @Test
    public void drawerRowsSwitchTabsAndOpenScreens() throws Exception {
        grantStoragePermission();
        start();

        openDrawer();
        drawer(R.id.lll_all_videos);
        settle();
        // The drawer row switches the tab, moves the bar indicator to match and closes the drawer.
        assertTrue(tab() instanceof AllVideos);
        assertEquals(View.VISIBLE, main.findViewById(R.id.viewBar2).getVisibility());
        assertFalse(drawerLayout().isDrawerOpen(GravityCompat.START));

        drawer(R.id.lll_wp_status);
        assertTrue(tab() instanceof WhatsappStatus);
        drawer(R.id.lll_folder);
        assertTrue(tab() instanceof Folders);

        drawer(R.id.lll_music_player);
        // openNext also checks that the audio player comes up and stays up.
        openNext(com.video.locker.allvideodownloader.AudioPlayer.ui.activities.MainActivity.class);
        assertNull(next());
        drawer(R.id.lll_all_videos_downloader);
        openNext(BrowserHomeScreenActivity.class);
        drawer(R.id.lll_wp_status_downloader);
        openNext(WPStatusDownloaderActivity.class);
        drawer(R.id.lll_settings);
        openNext(SettingActivity.class);

        // The flag is set true first; reading it back with a default of true then proves the hide
        // row wrote false rather than leaving it absent.
        app.getSharedPreferences("MyPrefsFile", 0).edit().putBoolean("changepass", true).commit();
        drawer(R.id.lll_hide);
        // The hide row opens the passcode screen.
        openNext(PasscodeActivity.class);
        assertFalse(app.getSharedPreferences("MyPrefsFile", 0).getBoolean("changepass", true));
        assertNull(next());
    }

    @Test
    public void returningFromAnotherScreenKeepsTheLastTab() {
        grantStoragePermission();
        start();
        bar(R.id.linearLayoutBar2);
        // The third item leaves for the audio player, while the tab stays the all-videos one.
        bar(R.id.linearLayoutBar3);

        // Pausing, stopping, restarting and resuming mimics the user coming back from the player.
        controller.pause().stop();
        controller.restart().resume();
        idleMainLooper();

        assertTrue(tab() instanceof AllVideos);
        assertEquals("All Videos", title());
        assertEquals(View.VISIBLE, main.findViewById(R.id.viewBar2).getVisibility());
        // The third slot's indicator stays hidden on return, since that item opens a screen rather
        // than a tab.
        assertEquals(View.INVISIBLE, main.findViewById(R.id.viewBar3).getVisibility());
    }

    // ---- job 3: network stream ----

    @Test
    public void networkStreamFromTheDrawerPlaysTheUrl() throws Exception {
        grantStoragePermission();
        start();
        drawer(R.id.lll_nStream);
        // The spaces around the link are there to check trimming: the player must receive the link
        // without them.
        Dialog dialog = stream("  http://example.com/films/trailer.mp4 ");

        assertFalse(dialog.isShowing());
        Activity player = openNext(VideoViewActivity.class);
        assertEquals("http://example.com/films/trailer.mp4", player.getIntent().getStringExtra("videoItemurl"));
        // Position 0 must be passed; the default of -1 shows whether the extra is present at all.
        assertEquals(0, player.getIntent().getIntExtra("posss", -1));
    }

    @Test
    public void networkStreamRejectsAnInvalidUrlAndCancels() {
        grantStoragePermission();
        start();
        drawer(R.id.lll_nStream);
        // Text with no valid link gives a toast, closes the dialog and starts no player.
        Dialog dialog = stream("not a url");
        assertEquals("Video Url Is InValid.", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
        assertNull(next());

        drawer(R.id.lll_nStream);
        Dialog again = ShadowDialog.getLatestDialog();
        // The cancel button closes a freshly opened dialog without starting anything.
        again.findViewById(R.id.url_cancel).performClick();
        idleMainLooper();
        assertFalse(again.isShowing());
        assertNull(next());
    }

    @Test
    public void networkStreamWithoutNetworkSaysSo() {
        grantStoragePermission();
        start();
        noNetwork();
        drawer(R.id.lll_nStream);
        // With no connection, OK closes the input dialog and shows a separate alert instead of
        // starting the player.
        Dialog input = stream("http://example.com/v.mp4");

        Dialog alert = ShadowDialog.getLatestDialog();
        assertFalse(input.isShowing());
        assertTrue(alert.isShowing());
        assertEquals("Please Turn On Internet Connection To Continue.", textOf(alert, android.R.id.message));
        assertNull(next());
    }

    @Test
    public void networkStreamFromEachTabsMenuPlaysTheUrl() {
        grantStoragePermission();
        start();
        // Only the three items that switch tabs are tried; the third and fifth open other screens.
        int[] bars = {R.id.linearLayoutBar1, R.id.linearLayoutBar2, R.id.linearLayoutBar4};
        for (int id : bars) {
            bar(id);
            streamFromMenuOf(main, "https://example.com/live.mp4");
            Intent intent = nextIntent();
            // The tab's class name is the failure message, so a failing tab is named.
            assertNotNull(tab().getClass().getSimpleName(), intent);
            assertStarts(VideoViewActivity.class, intent);
            assertEquals("https://example.com/live.mp4", intent.getStringExtra("videoItemurl"));
        }
    }

    @Test
    public void networkStreamFromEachTabsMenuWithoutNetworkSaysSo() {
        grantStoragePermission();
        start();
        noNetwork();
        int[] bars = {R.id.linearLayoutBar1, R.id.linearLayoutBar2, R.id.linearLayoutBar4};
        for (int id : bars) {
            bar(id);
            streamFromMenuOf(main, "https://example.com/live.mp4");
            // The alert's text is compared for each tab, with the tab's class name as the failure
            // message.
            assertEquals(tab().getClass().getSimpleName(), "Please Turn On Internet Connection To Continue.",
                    textOf(ShadowDialog.getLatestDialog(), android.R.id.message));
            assertNull(next());
        }
    }

    /** The status downloader (drawer) and a folder's screen (Folders row), the list screens with their own menu. */
    private Activity[] otherListScreens() throws Exception {
        // Opens the status downloader screen, then taps the first folder row on the main screen,
        // which needs at least one video on the device.
        drawer(R.id.lll_wp_status_downloader);
        Activity statuses = openNext(WPStatusDownloaderActivity.class);
        // The folder list is read from the main screen, which stays the instance the helpers use
        // while the other screens are open.
        rowAt(folderList(), 0).findViewById(R.id.mainlayout_folders).performClick();
        idleMainLooper();
        Activity folder = openNext(FolderInVideo.class);
        return new Activity[]{statuses, folder};
    }

    @Test
    public void networkStreamFromTheOtherListScreensPlaysTheUrl() throws Exception {
        // One video gives the folder row that otherListScreens taps.
        TestMedia.video("Movies/a.mp4", 5000);
        grantStoragePermission();
        start();
        for (Activity screen : otherListScreens()) {
            streamFromMenuOf(screen, "http://example.com/live.mp4");
            Intent intent = nextIntent();
            assertNotNull(screen.getLocalClassName(), intent);
            assertStarts(VideoViewActivity.class, intent);
            assertEquals("http://example.com/live.mp4", intent.getStringExtra("videoItemurl"));
        }
    }

    @Test
    public void networkStreamFromTheOtherListScreensWithoutNetworkSaysSo() throws Exception {
        TestMedia.video("Movies/a.mp4", 5000);
        grantStoragePermission();
        start();
        noNetwork();
        for (Activity screen : otherListScreens()) {
            streamFromMenuOf(screen, "http://example.com/live.mp4");
            // The failure message names the screen whose menu did not show the alert.
            assertEquals(screen.getLocalClassName(), "Please Turn On Internet Connection To Continue.",
                    textOf(ShadowDialog.getLatestDialog(), android.R.id.message));
            assertNull(next());
        }
    }

    @Test
    public void networkStreamOnADeviceWithoutMobileRadioPlaysOverWifi() throws Exception {
        TestMedia.video("Movies/a.mp4", 5000);
        grantStoragePermission();
        start();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No mobile entry at all, as on a Wi-Fi-only device, with Wi-Fi connected; every stream
        // must still start the player.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        rowAt(folderList(), 0).findViewById(R.id.mainlayout_folders).performClick();
        idleMainLooper();
        // The folder screen is checked first, then the folders and all-videos tabs of the main
        // screen.
        streamFromMenuOf(openNext(FolderInVideo.class), "http://example.com/live.mp4");
        assertStarts(VideoViewActivity.class, nextIntent());
        for (int id : new int[]{R.id.linearLayoutBar1, R.id.linearLayoutBar2}) {
            bar(id);
            streamFromMenuOf(main, "http://example.com/live.mp4");
            assertStarts(VideoViewActivity.class, nextIntent());
        }
    }

    // ---- job 4: rate and share ----

    @Test
    public void rateOpensTheStoreAppOrElseTheWebPage() {
        grantStoragePermission();
        start();
        // Only the browser is installed, so the store app link cannot resolve.
        onlyInstalledApps(false);

        drawer(R.id.lll_rate);
        // With no store app, the rate row falls back to the web store page.
        Intent web = nextIntent();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals(STORE, web.getDataString());

        // Once a store app can open market: links, the same row opens the market link instead.
        appFor("market://details?id=" + app.getPackageName());
        drawer(R.id.lll_rate);
        assertEquals("market://details?id=" + app.getPackageName(), nextIntent().getDataString());
        // Each tap starts a single intent, with no web page opened next to the store app.
        assertNull(nextIntent());
    }

    @Test
    public void shareSendsTheStoreLinkThroughAChooser() {
        grantStoragePermission();
        start();
        drawer(R.id.lll_share);

        // Share goes through the system chooser, with the send intent carried in its extra.
        Intent chooser = nextIntent();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        // The shared text is a fixed phrase followed by the store's web link.
        assertEquals("Try this video player: " + STORE, send.getStringExtra(Intent.EXTRA_TEXT));
    }

    // ---- job 21: AppAds ----

    private static boolean isRateDialog(Dialog dialog, Dialog before) {
        // The dialog must differ from the one seen before the call, so a rate dialog still showing
        // from an earlier call is not counted again; it must also be showing and titled Rate us.
        return dialog != before && dialog != null && dialog.isShowing()
                && "Rate us".equals(String.valueOf(shadowOf(dialog).getTitle()));
    }

    /** The start shows the rate dialog now and then (1 in 8): starts until it does. */
    private android.app.AlertDialog startUntilRateDialog() {
        // At 1 in 8 per start, 150 starts all miss with a chance of (7/8)^150, about 2 in a
        // billion.
        for (int i = 0; i < 150; i++) {
            Dialog before = ShadowDialog.getLatestDialog();
            start();
            if (isRateDialog(ShadowDialog.getLatestDialog(), before)) {
                return (android.app.AlertDialog) ShadowDialog.getLatestDialog();
            }
            // Each miss destroys the screen, so the next start() builds a fresh activity.
            controller.pause().stop().destroy();
        }
        throw new AssertionError("the rate dialog never showed");
    }

    /** The screens' ad call shows the rate dialog 1 time in 4: calls it until it does, or null after 80 calls. */
    private android.app.AlertDialog adCallUntilRateDialog() {
        for (int i = 0; i < 80; i++) {
            Dialog before = ShadowDialog.getLatestDialog();
            // Called directly on the running main screen; the rate dialog may show on any call.
            AppAds.displayAdmobInterAd(main);
            idleMainLooper();
            if (isRateDialog(ShadowDialog.getLatestDialog(), before)) {
                return (android.app.AlertDialog) ShadowDialog.getLatestDialog();
            }
        }
        // Null here lets the last test show that the dialog has stopped.
        return null;
    }

    @Test
    public void rateDialogOpensTheStore() {
        grantStoragePermission();
        // Installed before start, since the dialog may show during start itself.
        onlyInstalledApps(true);
        android.app.AlertDialog rate = startUntilRateDialog();
        assertEquals("If you enjoy using this app, could you take a moment to rate it?", textOf(rate, android.R.id.message));

        // The positive button opens the market link in the store app and dismisses the dialog.
        clickDialogButton(rate, DialogInterface.BUTTON_POSITIVE);
        Intent intent = nextIntent();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=" + app.getPackageName(), intent.getDataString());
        assertFalse(rate.isShowing());
    }

    @Test
    public void rateDialogFallsBackToTheWebAndRemindLaterOpensNothing() {
        grantStoragePermission();
        start();
        onlyInstalledApps(false);
        // Only the browser is installed, so the positive button falls back to the web store page.
        android.app.AlertDialog rate = adCallUntilRateDialog();
        clickDialogButton(rate, DialogInterface.BUTTON_POSITIVE);
        assertEquals(STORE, nextIntent().getDataString());

        rate = adCallUntilRateDialog();
        // The negative button only dismisses the dialog and starts nothing.
        clickDialogButton(rate, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(rate.isShowing());
        assertNull(nextIntent());
    }

    @Test
    public void rateDialogStopsAfterTheSecondRating() {
        grantStoragePermission();
        start();
        for (int rating = 0; rating < 2; rating++) {
            // Two ratings in a row, each taken from a fresh dialog by the positive button.
            clickDialogButton(adCallUntilRateDialog(), DialogInterface.BUTTON_POSITIVE);
        }
        // While it may still show, 80 calls miss it with a chance of (3/4)^80.
        assertNull(adCallUntilRateDialog());
    }
}
