/*
 * Checks that the in-app browser records each loaded page in history and saves bookmarks, and that
 * BookmarkHistoryActivity lists them newest first, opens an entry, deletes one and clears all.
 * Tests load pages through loadInBrowser, open the list screen from the captured intent, and use
 * list() to wait for the screen's background load to show either the empty view or an adapter. An
 * entry opened from the downloader home starts a new BrowserActivity. One opened from a browser
 * only finishes the list, and that browser, paused meanwhile, shows the entry once resumed. Popup
 * menu items are chosen by calling the framework PopupMenu's click listener directly.
 */
package com.video.locker.allvideodownloader;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;

import com.video.locker.allvideodownloader.VideoDownloader.Activity.BookmarkHistoryActivity;
import com.video.locker.allvideodownloader.VideoDownloader.Activity.BrowserActivity;
import com.video.locker.allvideodownloader.VideoDownloader.Activity.BrowserHomeScreenActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import static com.video.locker.allvideodownloader.TestScreens.assertStarts;
import static com.video.locker.allvideodownloader.TestScreens.clickDialogButton;
import static com.video.locker.allvideodownloader.TestScreens.idleMainLooper;
import static com.video.locker.allvideodownloader.TestScreens.idleMainLooperUntil;
import static com.video.locker.allvideodownloader.TestScreens.keepRateDialogAway;
import static com.video.locker.allvideodownloader.TestScreens.loadInBrowser;
import static com.video.locker.allvideodownloader.TestScreens.openScreen;
import static com.video.locker.allvideodownloader.TestScreens.resetAppStatics;
import static com.video.locker.allvideodownloader.TestScreens.rowAt;
import static com.video.locker.allvideodownloader.TestScreens.rowTexts;
import static com.video.locker.allvideodownloader.TestScreens.webViewOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 18: the browser records history and bookmarks; the lists open an entry (from the downloader
 * home: in a new browser; from the browser: back in it), delete one and clear all.
 */
@RunWith(RobolectricTestRunner.class)
public class BookmarkHistoryTest {

    /**
     * Three distinct addresses, so the order of entries and which one was removed can both be seen
     * in the lists.
     */
    private static final String A = "https://www.example.com/a";
    private static final String B = "https://www.example.com/b";
    private static final String C = "https://www.example.com/c";

    @Before
    public void setUp() {
        resetAppStatics();
        keepRateDialogAway();
    }

    @Test
    public void historyIsRecordedAndOpensFromHomeAndFromTheBrowser() {
        // This browser is never paused, and its page loads are what fill the history.
        BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class).setup().get();
        loadInBrowser(browser, A);
        loadInBrowser(browser, B);

        BrowserHomeScreenActivity home = Robolectric.buildActivity(BrowserHomeScreenActivity.class).setup().get();
        home.findViewById(R.id.home_history).performClick();
        BookmarkHistoryActivity list = list(shadowOf(home).getNextStartedActivity());
        // Newest first: B was loaded after A and is listed on top.
        assertEquals(Arrays.asList(B, A), urls(list));

        // From home: the entry opens in a new browser.
        row(list, 1).findViewById(R.id.bookmark_history_item_Layout).performClick();
        // From the home screen the list finishes itself and starts a browser. That intent is built
        // into a second browser to check that it loads A.
        assertTrue(list.isFinishing());
        Intent next = shadowOf(list).getNextStartedActivity();
        assertStarts(BrowserActivity.class, next);
        ActivityController<BrowserActivity> controller = Robolectric.buildActivity(BrowserActivity.class, next).setup();
        BrowserActivity second = controller.get();
        assertEquals(A, webViewOf(second).getUrl());

        // From that browser: the entry (popup Open) opens back in it.
        second.findViewById(R.id.browser_history).performClick();
        // The second browser is paused and stopped as it would be when the list covers it, so its
        // later resume is where the chosen entry has to show.
        controller.pause().stop();
        list = list(shadowOf(second).getNextStartedActivity());
        // The list is still B then A after the second browser opened A from it.
        assertEquals(Arrays.asList(B, A), urls(list));
        popupItem(list, 0, R.id.popup_search);
        assertTrue(list.isFinishing());
        // No new activity starts here. The entry goes back to the browser that opened the list,
        // which shows B once it resumes.
        assertNull(shadowOf(list).getNextStartedActivity());
        controller.restart().resume();
        assertEquals(B, webViewOf(second).getUrl());
    }

    @Test
    public void bookmarksAreAddedOnceAndOpenFromHomeAndFromTheBrowser() {
        BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class).setup().get();
        loadInBrowser(browser, A);
        browser.findViewById(R.id.browser_add_bookmark).performClick();
        // The toast text is compared exactly as the app shows it.
        assertEquals("Bookmark added", ShadowToast.getTextOfLatestToast());
        loadInBrowser(browser, B);
        browser.findViewById(R.id.browser_add_bookmark).performClick();
        // B is bookmarked twice but must be listed only once, so the list below is B, A.
        browser.findViewById(R.id.browser_add_bookmark).performClick();

        // From home: the entry opens in a new browser.
        BrowserHomeScreenActivity home = Robolectric.buildActivity(BrowserHomeScreenActivity.class).setup().get();
        home.findViewById(R.id.home_bookmarks).performClick();
        BookmarkHistoryActivity list = list(shadowOf(home).getNextStartedActivity());
        assertEquals(Arrays.asList(B, A), urls(list));
        row(list, 1).findViewById(R.id.bookmark_history_item_Layout).performClick();
        assertTrue(list.isFinishing());
        ActivityController<BrowserActivity> controller = Robolectric.buildActivity(BrowserActivity.class, shadowOf(list).getNextStartedActivity()).setup();
        BrowserActivity second = controller.get();
        assertEquals(A, webViewOf(second).getUrl());

        // From that browser: the entry (popup Open) opens back in it.
        loadInBrowser(second, C);
        second.findViewById(R.id.browser_bookmarks).performClick();
        controller.pause().stop();
        list = list(shadowOf(second).getNextStartedActivity());
        popupItem(list, 0, R.id.popup_search);
        assertTrue(list.isFinishing());
        assertNull(shadowOf(list).getNextStartedActivity());
        controller.restart().resume();
        assertEquals(B, webViewOf(second).getUrl());
        // The address bar follows the opened entry as well as the web view.
        assertEquals(B, ((EditText) second.findViewById(R.id.browser_url)).getText().toString());
    }

    @Test
    public void oneHistoryEntryIsDeletedThenAllAreCleared() {
        BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class).setup().get();
        loadInBrowser(browser, A);
        loadInBrowser(browser, B);
        loadInBrowser(browser, C);

        browser.findViewById(R.id.browser_history).performClick();
        Intent intent = shadowOf(browser).getNextStartedActivity();
        BookmarkHistoryActivity list = list(intent);
        assertEquals(Arrays.asList(C, B, A), urls(list));
        // Deleting row 1 (B) from C, B, A leaves C, A. The reopened intent shows the same, so the
        // delete was stored and did not only change the screen.
        popupItem(list, 1, R.id.popup_delete);
        assertEquals(Arrays.asList(C, A), urls(list));
        assertEquals(Arrays.asList(C, A), urls(list(intent)));

        clearAll(list);
        assertEquals(0, urls(list).size());
        // After a clear the PREFERENCES_HISTORY shared preferences hold no keys at all.
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("PREFERENCES_HISTORY", Context.MODE_PRIVATE).getAll().isEmpty());
        BookmarkHistoryActivity again = list(intent);
        // A reopened empty list shows the empty view and hides the clear-all button.
        assertEquals(View.VISIBLE, again.findViewById(R.id.book_history_emptylist).getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.deleteAllBookHistory).getVisibility());
    }

    @Test
    public void oneBookmarkIsDeletedThenAllAreCleared() {
        BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class).setup().get();
        for (String url : new String[]{A, B, C}) {
            loadInBrowser(browser, url);
            browser.findViewById(R.id.browser_add_bookmark).performClick();
        }

        BrowserHomeScreenActivity home = Robolectric.buildActivity(BrowserHomeScreenActivity.class).setup().get();
        home.findViewById(R.id.home_bookmarks).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        BookmarkHistoryActivity list = list(intent);
        assertEquals(Arrays.asList(C, B, A), urls(list));
        // Row 2 is A, the oldest bookmark.
        popupItem(list, 2, R.id.popup_delete);
        assertEquals(Arrays.asList(C, B), urls(list));
        assertEquals(Arrays.asList(C, B), urls(list(intent)));

        clearAll(list);
        assertEquals(0, urls(list).size());
        // A reopened list is empty too, so the clear was stored.
        assertEquals(0, urls(list(intent)).size());
    }

    @Test
    public void clearingAnEmptyListOnlySaysSo() {
        BrowserHomeScreenActivity home = Robolectric.buildActivity(BrowserHomeScreenActivity.class).setup().get();
        home.findViewById(R.id.home_history).performClick();
        BookmarkHistoryActivity list = list(shadowOf(home).getNextStartedActivity());

        assertEquals(View.VISIBLE, list.findViewById(R.id.book_history_emptylist).getVisibility());
        // On an empty list clear-all only shows a toast, and no confirmation dialog appears.
        list.findViewById(R.id.deleteAllBookHistory).performClick();
        assertEquals("No Any One History!", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void leavingAListBeforeItHasLoadedIsNoCrash() {
        PausedExecutorService background = new PausedExecutorService();
        // Async tasks go to a paused executor, so the test decides when the loading task runs
        // compared with the screen being destroyed.
        ShadowPausedAsyncTask.overrideExecutor(background);
        BrowserHomeScreenActivity home = Robolectric.buildActivity(BrowserHomeScreenActivity.class).setup().get();
        for (int button : new int[]{R.id.home_history, R.id.home_bookmarks}) {
            // Left before the loading task runs, then after it ran but before what it posted runs.
            for (boolean taskRan : new boolean[]{false, true}) {
                home.findViewById(button).performClick();
                ActivityController<BookmarkHistoryActivity> list = Robolectric.buildActivity(BookmarkHistoryActivity.class, shadowOf(home).getNextStartedActivity()).setup();
                if (taskRan) {
                    background.runAll();
                }
                // The screen is destroyed first. Then any task still queued, and whatever it
                // posted, runs against the dead screen, and the test passes as long as nothing
                // throws.
                list.pause().stop().destroy();
                background.runAll();
                idleMainLooper();
            }
        }
    }

    @Test
    public void anAddressWithoutSchemeIsLoadedOverHttp() {
        BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class).setup().get();
        ((EditText) browser.findViewById(R.id.browser_url)).setText(" www.example.com/news ");
        browser.findViewById(R.id.browser_go).performClick();
        assertEquals("http://www.example.com/news", webViewOf(browser).getUrl());
    }

    // ---- helpers ----

    /** The list screen the intent opens, once its entries are loaded. */
    private static BookmarkHistoryActivity list(Intent intent) {
        final BookmarkHistoryActivity list = openScreen(intent, BookmarkHistoryActivity.class);
        // Loading is asynchronous, so this waits for either outcome: the empty view shown for no
        // entries, or an adapter set on the recycler.
        idleMainLooperUntil("the list to load", () -> list.findViewById(R.id.book_history_emptylist).getVisibility() == View.VISIBLE
                || ((RecyclerView) list.findViewById(R.id.book_history_recyclerview)).getAdapter() != null);
        return list;
    }

    private static List<String> urls(BookmarkHistoryActivity list) {
        return rowTexts(list.findViewById(R.id.book_history_recyclerview), R.id.bookmark_history_item_url);
    }

    private static View row(BookmarkHistoryActivity list, int i) {
        return rowAt(list.findViewById(R.id.book_history_recyclerview), i);
    }

    /** Row i's more button, then the item of its popup menu (a framework PopupMenu). */
    private static void popupItem(BookmarkHistoryActivity list, int i, int itemId) {
        row(list, i).findViewById(R.id.linearLayout_more).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // Calls the listener with the menu's own item, the same call a tap on that item makes.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(itemId));
    }

    private static void clearAll(BookmarkHistoryActivity list) {
        list.findViewById(R.id.deleteAllBookHistory).performClick();
        // Clear-all first asks for confirmation, and the positive button confirms it.
        clickDialogButton(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
    }
}
