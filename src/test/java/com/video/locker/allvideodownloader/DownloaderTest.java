/*
 * Tests the downloader part of the app against a local HTTP server. It covers the home grid,
 * quality lists fetched from a Dailymotion metadata path and a Vimeo player page, downloading the
 * chosen file or a video the page itself loaded, and the downloaded-videos screen with its play,
 * detail, share, rename and delete actions. Each test registers paths with serve(). answer()
 * replies with the registered bytes and content type or with 404, and logs each request's Host
 * header and path. site() builds every URL from a host name plus the server's port. Downloads are
 * awaited through the toast shown when they end, and the served MP4 bodies are TestMedia files
 * read into memory.
 */
package com.video.locker.allvideodownloader;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.video.locker.allvideodownloader.Activity.MainActivity;
import com.video.locker.allvideodownloader.Activity.SettingActivity;
import com.video.locker.allvideodownloader.Activity.VideoViewActivity;
import com.video.locker.allvideodownloader.VideoDownloader.Activity.BrowserActivity;
import com.video.locker.allvideodownloader.VideoDownloader.Activity.BrowserHomeScreenActivity;
import com.video.locker.allvideodownloader.VideoDownloader.Activity.DownloadVideoActivity;
import com.video.locker.allvideodownloader.host.HostMediaStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import static android.view.View.MeasureSpec.EXACTLY;
import static android.view.View.MeasureSpec.makeMeasureSpec;
import static com.video.locker.allvideodownloader.TestScreens.assertStarts;
import static com.video.locker.allvideodownloader.TestScreens.clickDialogButton;
import static com.video.locker.allvideodownloader.TestScreens.clickPopupMenuItemOfRow;
import static com.video.locker.allvideodownloader.TestScreens.grantStoragePermission;
import static com.video.locker.allvideodownloader.TestScreens.idleMainLooperFor;
import static com.video.locker.allvideodownloader.TestScreens.idleMainLooperUntil;
import static com.video.locker.allvideodownloader.TestScreens.intentOfStartedChooser;
import static com.video.locker.allvideodownloader.TestScreens.keepRateDialogAway;
import static com.video.locker.allvideodownloader.TestScreens.layOut;
import static com.video.locker.allvideodownloader.TestScreens.loadInBrowser;
import static com.video.locker.allvideodownloader.TestScreens.openScreen;
import static com.video.locker.allvideodownloader.TestScreens.openStartedScreen;
import static com.video.locker.allvideodownloader.TestScreens.resetAppStatics;
import static com.video.locker.allvideodownloader.TestScreens.rowAt;
import static com.video.locker.allvideodownloader.TestScreens.rowTexts;
import static com.video.locker.allvideodownloader.TestScreens.rowWithText;
import static com.video.locker.allvideodownloader.TestScreens.startMainActivity;
import static com.video.locker.allvideodownloader.TestScreens.webViewOf;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 17, 19 and 20: the downloader home grid, downloads from Dailymotion, Vimeo and a page's own
 * video (served by a small HTTP server on 127.0.0.1, the sites' host names mapped to it by
 * src/test/resources/hosts), and the downloaded videos screen.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloaderTest {

    private HttpServer server;
    private int port;
    /**
     * Answers are keyed by request path alone, so the same path on any host gets the same reply.
     * The server's threads read these maps while the test writes them, hence the concurrent maps.
     */
    private final Map<String, byte[]> bodies = new ConcurrentHashMap<>();
    private final Map<String, String> types = new ConcurrentHashMap<>();
    /**
     * One "Host path" entry per request, appended by server threads, so the list is synchronized.
     */
    private final List<String> requested = Collections.synchronizedList(new ArrayList<String>());

    @Before
    public void setUp() throws IOException {
        grantStoragePermission();
        resetAppStatics();
        keepRateDialogAway();

        // Port 0 lets the system pick a free port, read back after start. A backlog of 0 means the
        // system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        // One context at the root sends every path to answer().
        server.createContext("/", this::answer);
        server.start();
        port = server.getAddress().getPort();
    }

    @After
    public void tearDown() {
        // stop(0) closes at once, without waiting for exchanges still in progress.
        server.stop(0);
    }

    // ---- job 17: the home grid ----

    @Test
    public void downloaderHomeFromTheBottomBarOpensSitesSettingsAndDownloads() {
        MainActivity main = startMainActivity();
        main.findViewById(R.id.linearLayoutBar5).performClick();
        BrowserHomeScreenActivity home = openStartedScreen(main, BrowserHomeScreenActivity.class);

        GridView grid = home.findViewById(R.id.browser_home_grid);
        // Six cells: four sites, then settings and downloads, in the order of the icons in the
        // next test.
        assertEquals(6, grid.getAdapter().getCount());

        // Cell 1 opens the browser on the second site's home page.
        BrowserActivity browser = openScreen(clickCell(home, 1), BrowserActivity.class);
        assertEquals("https://vimeo.com", webViewOf(browser).getUrl());

        // Cells 4 and 5 only need to start the right screens.
        assertStarts(SettingActivity.class, clickCell(home, 4));
        assertStarts(DownloadVideoActivity.class, clickCell(home, 5));
    }

    @Test
    public void theHomeGridScrolledInAShortWindowShowsEachCellsOwnIconAndTitle() {
        BrowserHomeScreenActivity home = Robolectric.buildActivity(BrowserHomeScreenActivity.class).setup().get();
        GridView grid = home.findViewById(R.id.browser_home_grid);
        // A window with room for one row: one scroll step takes the first row away before the
        // second shows, so the second gets the first row's cells back.
        int row = grid.getChildAt(0).getHeight();
        // The grid is resized to one row plus 20 px and scrolled a little more than one row, so
        // its views get recycled.
        grid.measure(makeMeasureSpec(1080, EXACTLY), makeMeasureSpec(row + 20, EXACTLY));
        grid.layout(0, 0, 1080, row + 20);
        grid.scrollListBy(row + 2);

        int[] icons = {R.drawable.dailymotion, R.drawable.vimeo, R.drawable.facebook, R.drawable.instagram, R.drawable.btn_settings, R.drawable.downloads};
        String[] titles = home.getResources().getStringArray(R.array.dl_grid_titles);
        // One row's scroll lands on position 3, so each row holds three cells.
        assertEquals(3, grid.getFirstVisiblePosition());
        // Each visible cell must show the title and icon of its own position, not those left in
        // the recycled view. The icon is compared by the resource id the drawable was created
        // from.
        for (int i = 0; i < grid.getChildCount(); i++) {
            int position = grid.getFirstVisiblePosition() + i;
            View cell = grid.getChildAt(i);
            assertEquals(titles[position], ((TextView) cell.findViewById(R.id.grid_text)).getText().toString());
            assertEquals(icons[position], shadowOf(((ImageView) cell.findViewById(R.id.grid_image)).getDrawable()).getCreatedFromResId());
        }
    }

    // ---- job 19: downloads ----

    @Test
    public void dailymotionQualityChosenInTheSheetIsDownloadedAndListed() throws Exception {
        // The 720 body lasts 65 s, so it is listed as 01:05. The 380 body lasts 3 s.
        serve("/cdn/x1-380.mp4", "video/mp4", mp4(3000));
        serve("/cdn/x1-720.mp4", "video/mp4", mp4(65000));
        // Every quality offers an HLS stream, and heights 380 and 720 also list an mp4. The two
        // offered rows are exactly the two with an mp4.
        serve("/player/metadata/video/x1", "application/json", ("{\"title\":\"Sea Waves: 1/2\",\"poster_url\":\"" + site("www.dailymotion.com") + "/poster.jpg\","
                + "\"qualities\":{\"auto\":[{\"type\":\"application/x-mpegURL\",\"url\":\"" + site("www.dailymotion.com") + "/x1.m3u8\"}],"
                + "\"380\":[{\"type\":\"application/x-mpegURL\",\"url\":\"" + site("www.dailymotion.com") + "/x1-380.m3u8\"},"
                + "{\"type\":\"video/mp4\",\"url\":\"" + site("www.dailymotion.com") + "/cdn/x1-380.mp4\"}],"
                + "\"720\":[{\"type\":\"application/x-mpegURL\",\"url\":\"" + site("www.dailymotion.com") + "/x1-720.m3u8\"},"
                + "{\"type\":\"video/mp4\",\"url\":\"" + site("www.dailymotion.com") + "/cdn/x1-720.mp4\"}]}}").getBytes(StandardCharsets.UTF_8));

        BrowserActivity browser = browserAt(0, site("www.dailymotion.com") + "/video/x1");
        browser.findViewById(R.id.browser_download).performClick();

        RecyclerView rows = listSheetRows();
        // Row order is not checked here, so the titles are sorted first. Only 720 gets the " HD"
        // suffix.
        assertEquals(Arrays.asList("380p", "720p HD"), sorted(qualityTitles(rows)));
        View row720 = qualityRow(rows, "720p HD");
        // The size column fills in later, so the test waits until it shows KB before downloading.
        idleMainLooperUntil("the 720p size", () -> ((TextView) row720.findViewById(R.id.tvSizeItemList)).getText().toString().contains("KB"));
        // dVideobtn is the row's download button. The Vimeo test uses the whole row instead.
        row720.findViewById(R.id.dVideobtn).performClick();
        waitForDownload();

        // Both ':' and '/' in the title become '_', so "Sea Waves: 1/2" is saved as "Sea Waves_
        // 1_2.mp4".
        File file = new File(TestMedia.storage(), "Video Downloader/Sea Waves_ 1_2.mp4");
        // The saved bytes must match the 720 body, which proves the 720 URL was fetched and not
        // the 380 one.
        assertArrayEquals(bodies.get("/cdn/x1-720.mp4"), Files.readAllBytes(file.toPath()));
        // Each row reads "name mm:ss". 65000 ms gives 01:05.
        assertEquals(Arrays.asList("Sea Waves_ 1_2.mp4 01:05"), listed(downloads()));
    }

    @Test
    public void vimeoQualityChosenInTheSheetIsDownloadedAndListed() throws Exception {
        serve("/cdn/v-360.mp4", "video/mp4", mp4(4000));
        serve("/cdn/v-720.mp4", "video/mp4", mp4(7000));
        // The page is asked for at a channel address, but the quality list comes from the player
        // page served at this path.
        serve("/video/76979871", "text/html", vimeoPlayerPage("Mountain Trip",
                "{\"profile\":\"164\",\"width\":640,\"mime\":\"video/mp4\",\"url\":\"" + site("vimeo.com") + "/cdn/v-360.mp4\",\"quality\":\"360p\",\"height\":360},"
                        + "{\"profile\":\"174\",\"width\":1280,\"mime\":\"video/mp4\",\"url\":\"" + site("vimeo.com") + "/cdn/v-720.mp4\",\"quality\":\"720p\",\"height\":720}"));

        BrowserActivity browser = browserAt(1, site("vimeo.com") + "/channels/staffpicks/76979871");
        browser.findViewById(R.id.browser_download).performClick();

        RecyclerView rows = listSheetRows();
        // Not sorted: rows come in the order of the progressive list, 360p then 720p, and without
        // an HD suffix.
        assertEquals(Arrays.asList("360p", "720p"), qualityTitles(rows));
        // The Host header includes the port, so the log shows that the player page was asked for
        // under the player host name.
        assertTrue(requested.contains("player.vimeo.com:" + port + " /video/76979871"));
        // Here a tap on the whole row starts the download.
        qualityRow(rows, "720p").findViewById(R.id.itemview).performClick();
        waitForDownload();

        File file = new File(TestMedia.storage(), "Video Downloader/Mountain Trip.mp4");
        assertArrayEquals(bodies.get("/cdn/v-720.mp4"), Files.readAllBytes(file.toPath()));
        // 7000 ms gives 00:07, and the file takes the video's title.
        assertEquals(Arrays.asList("Mountain Trip.mp4 00:07"), listed(downloads()));
    }

    @Test
    public void aPagesOwnVideoIsOfferedInTheSimpleSheetAndDownloaded() throws Exception {
        serve("/media/clip.mp4", "video/mp4", mp4(2000));
        BrowserActivity browser = browserAt(2, site("www.example.com") + "/watch.html");
        WebView web = webViewOf(browser);
        // onLoadResource is called directly, as the web engine would call it for each resource.
        // Only one file ends up saved, so the stylesheet is not taken as a video.
        shadowOf(web).getWebViewClient().onLoadResource(web, site("www.example.com") + "/media/clip.mp4");
        shadowOf(web).getWebViewClient().onLoadResource(web, site("www.example.com") + "/style.css");
        browser.findViewById(R.id.browser_download).performClick();

        // With no quality list the simple bottom sheet shows, and its download icon starts the
        // download.
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet instanceof BottomSheetDialog && sheet.isShowing());
        sheet.findViewById(R.id.imgIcDownload).performClick();
        waitForDownload();

        // The file name is not checked, only that exactly one file holds the served bytes and is
        // listed as 00:02.
        File[] saved = new File(TestMedia.storage(), "Video Downloader").listFiles();
        assertEquals(1, saved.length);
        assertArrayEquals(bodies.get("/media/clip.mp4"), Files.readAllBytes(saved[0].toPath()));
        assertEquals(Arrays.asList(saved[0].getName() + " 00:02"), listed(downloads()));
    }

    @Test
    public void pagesWithoutAVideoOfferNothing() throws Exception {
        // Both paths answer 200 with an empty body.
        serve("/player/metadata/video/x2", "application/json", new byte[0]);
        serve("/video/555", "text/html", new byte[0]);

        // Dailymotion: an empty answer is a failed look-up.
        BrowserActivity browser = browserAt(0, site("www.dailymotion.com") + "/video/x2");
        browser.findViewById(R.id.browser_download).performClick();
        idleMainLooperUntil("Try Again!", () -> "Try Again!".equals(ShadowToast.getTextOfLatestToast()));
        // The failed look-up shows only the toast and no quality sheet.
        assertFalse(ShadowDialog.getLatestDialog() instanceof BottomSheetDialog);

        // Vimeo: the waiting sheet turns into "Try Again!".
        loadInBrowser(browser, site("vimeo.com") + "/555");
        browser.findViewById(R.id.browser_download).performClick();
        Dialog waiting = ShadowDialog.getLatestDialog();
        // The dialog that was waiting turns its progress text into "Try Again!" and keeps its list
        // hidden.
        idleMainLooperUntil("Try Again!", () -> "Try Again!".equals(((TextView) waiting.findViewById(R.id.progressText)).getText().toString()));
        assertEquals(View.GONE, waiting.findViewById(R.id.bottom_sheet_list).getVisibility());

        // Another site: a page that loaded no video file; the video of the page before is gone.
        loadInBrowser(browser, site("www.example.com") + "/a.html");
        // a.html reports a clip, then b.html loads without one. The button must use only the
        // current page, so it reports that no video was found.
        shadowOf(webViewOf(browser)).getWebViewClient().onLoadResource(webViewOf(browser), site("www.example.com") + "/media/a.mp4");
        loadInBrowser(browser, site("www.example.com") + "/b.html");
        // Clears earlier toasts, so the assert reads the one this press shows.
        ShadowToast.reset();
        browser.findViewById(R.id.browser_download).performClick();
        assertEquals("No video found on this page!", ShadowToast.getTextOfLatestToast());
        // No download folder is created at all.
        assertFalse(new File(TestMedia.storage(), "Video Downloader").exists());
    }

    @Test
    public void dailymotionQualitiesWithoutAFileStreamOrOfAnUnknownHeightAreLeftOut() throws Exception {
        serve("/player/metadata/video/x3", "application/json", ("{\"title\":\"T\",\"poster_url\":\"\",\"qualities\":{"
                + "\"240\":[{\"type\":\"application/x-mpegURL\",\"url\":\"" + site("dailymotion.com") + "/a.m3u8\"}],"
                + "\"1080\":[{\"type\":\"application/x-mpegURL\",\"url\":\"" + site("dailymotion.com") + "/b.m3u8\"},{\"type\":\"video/mp4\",\"url\":\"" + site("dailymotion.com") + "/b.mp4\"}],"
                + "\"2160\":[{\"type\":\"application/x-mpegURL\",\"url\":\"" + site("dailymotion.com") + "/c.m3u8\"},{\"type\":\"video/mp4\",\"url\":\"" + site("dailymotion.com") + "/c.mp4\"}]}}")
                .getBytes(StandardCharsets.UTF_8));

        // A query string after the video id still leads to the x3 metadata.
        BrowserActivity browser = browserAt(0, site("dailymotion.com") + "/video/x3?playlist=x");
        browser.findViewById(R.id.browser_download).performClick();

        // 240 lists no mp4 and is left out. 2160 lists one but is also left out, so only 1080 is
        // offered, with the HD suffix.
        assertEquals(Arrays.asList("1080p HD"), qualityTitles(listSheetRows()));
    }

    @Test
    public void aFailedDownloadLeavesNoFile() throws Exception {
        // 480 lists an mp4 at a path never registered, so the server answers 404.
        serve("/player/metadata/video/x4", "application/json", ("{\"title\":\"Gone\",\"poster_url\":\"\",\"qualities\":{"
                + "\"480\":[{\"type\":\"application/x-mpegURL\",\"url\":\"\"},{\"type\":\"video/mp4\",\"url\":\"" + site("www.dailymotion.com") + "/missing.mp4\"}]}}")
                .getBytes(StandardCharsets.UTF_8));

        BrowserActivity browser = browserAt(0, site("www.dailymotion.com") + "/video/x4");
        browser.findViewById(R.id.browser_download).performClick();
        qualityRow(listSheetRows(), "480p").findViewById(R.id.dVideobtn).performClick();

        idleMainLooperUntil("the failure toast", () -> "Download failed!".equals(ShadowToast.getTextOfLatestToast()));
        // The failure must leave no file behind under the title's name.
        assertFalse(new File(TestMedia.storage(), "Video Downloader/Gone.mp4").exists());
    }

    // ---- job 20: downloaded videos ----

    @Test
    public void aDownloadedVideoIsRenamedAndDeleted() throws Exception {
        // The base name "4" is also in the extension, which the rename must keep.
        TestMedia.video("Video Downloader/4.mp4", 5000);
        // A video outside the download folder must be neither listed nor touched by the delete.
        TestMedia.video("Movies/other.mp4", 5000);
        DownloadVideoActivity screen = downloads();
        assertEquals(Arrays.asList("4.mp4 00:05"), listed(screen));

        popup(screen, 0, R.id.popup_video_rename);
        Dialog rename = ShadowAlertDialog.getLatestDialog();
        EditText name = rename.findViewById(R.id.rename_edit);
        // The rename field starts with the base name, without ".mp4".
        assertEquals("4", name.getText().toString());
        name.setText("Calm Sea");
        rename.findViewById(R.id.rename_ok).performClick();
        assertFalse(rename.isShowing());
        // 300 ms of looper time is given for the rename and the list reload.
        idleMainLooperFor(300);
        assertTrue(new File(TestMedia.storage(), "Video Downloader/Calm Sea.mp4").exists());
        assertEquals(Arrays.asList("Calm Sea.mp4 00:05"), listed(screen));

        popup(screen, 0, R.id.popup_video_delete);
        clickDialogButton(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
        idleMainLooperFor(300);
        assertFalse(new File(TestMedia.storage(), "Video Downloader/Calm Sea.mp4").exists());
        // linear_dVideo is shown once the list is empty.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.linear_dVideo).getVisibility());
        assertTrue(new File(TestMedia.storage(), "Movies/other.mp4").exists());
    }

    @Test
    public void aDownloadedVideoIsPlayedDetailedSharedAndTheListRefreshed() throws Exception {
        File video = TestMedia.video("Video Downloader/Sea Waves.mp4", 5000);
        // The media provider is replaced with one that records every cursor it returns. Its list
        // is static and outlives each test, so it is cleared first.
        Robolectric.setupContentProvider(CursorKeepingMediaStore.class, "media");
        CursorKeepingMediaStore.cursors.clear();
        DownloadVideoActivity screen = downloads();

        rowOf(screen, 0).findViewById(R.id.relative111).performClick();
        Intent play = shadowOf(screen).getNextStartedActivity();
        assertStarts(VideoViewActivity.class, play);
        assertEquals(video.getAbsolutePath(), play.getStringExtra("videoItem"));
        // Position 0 and a one-entry list, the same extras BackgroundPlayTest builds when it
        // starts the player.
        assertEquals(0, play.getIntExtra("posss", -1));
        assertEquals(1, ((List<?>) play.getSerializableExtra("videoList")).size());

        popup(screen, 0, R.id.popup_video_detail);
        // The detail dialog's message is the video's full path.
        assertEquals(video.getAbsolutePath(), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        popup(screen, 0, R.id.popup_video_share);
        Intent share = intentOfStartedChooser(screen);
        assertEquals(Uri.fromFile(video), share.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals("video/*", share.getType());

        // Later.mp4 gets a larger last argument than Sea Waves.mp4 and, after onRefresh, is listed
        // above it.
        TestMedia.video("Video Downloader/Later.mp4", 3000, 640, 360, 1_700_000_000L);
        screen.onRefresh();
        idleMainLooperFor(300);
        assertEquals(Arrays.asList("Later.mp4 00:03", "Sea Waves.mp4 00:05"), listed(screen));
        // At least one query happened, and every cursor the screen got back is closed by now.
        assertFalse(CursorKeepingMediaStore.cursors.isEmpty());
        for (Cursor cursor : CursorKeepingMediaStore.cursors) {
            assertTrue(cursor.isClosed());
        }
    }

    @Test
    public void renamingOntoAnExistingNameIsRefused() throws Exception {
        // a gets the larger last argument and is listed first, so row 0 below is a.mp4.
        TestMedia.video("Video Downloader/a.mp4", 5000, 640, 360, 1_600_000_100L);
        TestMedia.video("Video Downloader/b.mp4", 5000, 640, 360, 1_600_000_000L);
        DownloadVideoActivity screen = downloads();
        assertEquals(Arrays.asList("a.mp4 00:05", "b.mp4 00:05"), listed(screen));

        popup(screen, 0, R.id.popup_video_rename);
        Dialog rename = ShadowAlertDialog.getLatestDialog();
        EditText name = rename.findViewById(R.id.rename_edit);
        name.setText("b");
        rename.findViewById(R.id.rename_ok).performClick();

        // The rename is refused: the dialog stays open, the field shows an error, and a.mp4 keeps
        // its name.
        assertTrue(rename.isShowing());
        assertEquals("File name already exists", String.valueOf(name.getError()));
        assertTrue(new File(TestMedia.storage(), "Video Downloader/a.mp4").exists());
    }

    // ---- helpers ----

    /** The MediaStore stand-in, keeping each cursor it answers with. */
    public static class CursorKeepingMediaStore extends HostMediaStore {
        /**
         * Static, so the test can read it even though Robolectric creates the provider instance.
         */
        static final List<Cursor> cursors = new ArrayList<>();

        /**
         * synchronized because the list is a plain ArrayList and queries may come from more than
         * one thread.
         */
        @Override
        public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            Cursor cursor = super.query(uri, projection, selection, selectionArgs, sortOrder);
            cursors.add(cursor);
            return cursor;
        }
    }

    /**
     * Keeps the host name, so each request's Host header shows which site was asked, and adds the
     * server's port so the request reaches this server.
     */
    private String site(String host) {
        return "http://" + host + ":" + port;
    }

    private void serve(String path, String type, byte[] body) {
        bodies.put(path, body);
        types.put(path, type);
    }

    private void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        requested.add(exchange.getRequestHeaders().getFirst("Host") + " " + path);
        byte[] body = bodies.get(path);
        // Unregistered paths get 404, and -1 means no body is sent.
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            exchange.getResponseHeaders().set("Content-Type", types.get(path));
            // With this server, -1 means no body and 0 would mean chunked encoding. An empty body
            // is therefore sent as -1, for example the empty answers in
            // pagesWithoutAVideoOfferNothing.
            exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        // Closing ends the exchange on both paths, including the 404 one where no body stream was
        // opened.
        exchange.close();
    }

    /** The bytes of a TestMedia MP4 of that duration (written in a hidden folder the media index skips). */
    private static byte[] mp4(long durationMs) throws IOException {
        // Written, read into memory and deleted right away, so no served file remains on storage.
        File file = TestMedia.video(".served/" + durationMs + ".mp4", durationMs);
        byte[] bytes = Files.readAllBytes(file.toPath());
        file.delete();
        return bytes;
    }

    /** A Vimeo player page as the service reads it: the config in a script of the body. */
    private static byte[] vimeoPlayerPage(String title, String progressive) {
        // The config sits in a script as "var config = {...}". The quality entries passed in
        // become the progressive list, and the title appears both in the page title and in the
        // config.
        return ("<html><head><title>" + title + "</title></head><body><div id=\"player\"></div><script>var config = "
                + "{\"request\":{\"files\":{\"dash\":{},\"progressive\":[" + progressive + "]},\"lang\":\"en\"},"
                + "\"video\":{\"id\":76979871,\"title\":\"" + title + "\",\"thumbs\":{\"base\":\"https://i.vimeocdn.com/video/1\"}}};"
                + "</script></body></html>").getBytes(StandardCharsets.UTF_8);
    }

    private static Intent clickCell(BrowserHomeScreenActivity home, int position) {
        GridView grid = home.findViewById(R.id.browser_home_grid);
        // Makes the adapter create the grid's child views, so getChildAt(position) has a view to
        // pass to the click.
        shadowOf(grid).populateItems();
        grid.performItemClick(grid.getChildAt(position), position, 0);
        // The started intent is returned for the caller to check or open.
        return shadowOf(home).getNextStartedActivity();
    }

    /**
     * The browser as the home grid's site cell opens it, then the address typed and Go pressed, the
     * page then loaded by the engine.
     */
    private static BrowserActivity browserAt(int cell, String url) {
        BrowserHomeScreenActivity home = Robolectric.buildActivity(BrowserHomeScreenActivity.class).setup().get();
        BrowserActivity browser = openScreen(clickCell(home, cell), BrowserActivity.class);
        loadInBrowser(browser, url);
        return browser;
    }

    /** The rows of the quality sheet, once it shows. */
    private static RecyclerView listSheetRows() {
        // A BottomSheetDialog may already be showing while it is still waiting, so the thumbnail
        // view is required as well.
        idleMainLooperUntil("the quality sheet", () -> ShadowDialog.getLatestDialog() instanceof BottomSheetDialog
                && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.imagethumb) != null);
        // layOut gives the recycler a size so that its rows exist to be read.
        return layOut(ShadowDialog.getLatestDialog().findViewById(R.id.recyclerDownloadSheetList));
    }

    private static List<String> qualityTitles(RecyclerView rows) {
        return rowTexts(rows, R.id.tvQualityTitleItemList);
    }

    private static View qualityRow(RecyclerView rows, String title) {
        return rowWithText(rows, R.id.tvQualityTitleItemList, title);
    }

    private static List<String> sorted(List<String> list) {
        // Sorts in place and returns the same list.
        Collections.sort(list);
        return list;
    }

    private static void waitForDownload() {
        idleMainLooperUntil("the download", () -> {
            CharSequence toast = ShadowToast.getTextOfLatestToast();
            // Either end toast stops the wait, so a failed download ends it at once instead of
            // running until the wait times out.
            return toast != null && (toast.toString().startsWith("Video downloaded") || toast.toString().equals("Download failed!"));
        });
        // The toast that ended the wait must be the success one.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Video downloaded"));
    }

    /** DownloadVideoActivity as the home grid's Downloads cell opens it, after its delayed load. */
    private static DownloadVideoActivity downloads() {
        BrowserHomeScreenActivity home = Robolectric.buildActivity(BrowserHomeScreenActivity.class).setup().get();
        DownloadVideoActivity screen = openScreen(clickCell(home, 5), DownloadVideoActivity.class);
        idleMainLooperFor(300);
        return screen;
    }

    /** "title duration" of each row shown. */
    private static List<String> listed(DownloadVideoActivity screen) {
        // When the list layout is hidden, the screen counts as listing nothing.
        if (screen.findViewById(R.id.sLayout_download_video).getVisibility() != View.VISIBLE) {
            return new ArrayList<>();
        }
        return rowTexts(screen.findViewById(R.id.rAll_download_video), R.id.txtTitle_download, R.id.txtDuration_download);
    }

    private static View rowOf(DownloadVideoActivity screen, int i) {
        return rowAt(screen.findViewById(R.id.rAll_download_video), i);
    }

    /** Row i's more button, then the popup item. */
    private static void popup(DownloadVideoActivity screen, int i, int itemId) {
        clickPopupMenuItemOfRow(screen.findViewById(R.id.rAll_download_video), i, R.id.item_more, itemId);
    }
}
