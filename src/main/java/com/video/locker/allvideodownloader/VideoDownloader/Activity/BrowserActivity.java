/*
 * Runs an in-app browser in which a WebView client copies each started page's URL into the address
 * field, keeps the last .mp4 resource the page requested, and passes each finished page's URL and
 * title to HistoryListAdapter.saveHistory. Addresses come from the field (the Go key or button)
 * or, in onResume, from the "saveurlcheck" preferences that other screens fill before this one
 * shows. The download button goes through downloadFromPage to a Dailymotion metadata lookup, a
 * Vimeo player-page lookup or the sniffed page video. Each path shows a sheet, and the user's pick
 * ends in download(), which fetches the file on a background task.
 */
package com.video.locker.allvideodownloader.VideoDownloader.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.video.locker.allvideodownloader.R;
import com.video.locker.allvideodownloader.VideoDownloader.Adapter.BookmarkListAdapter;
import com.video.locker.allvideodownloader.VideoDownloader.Adapter.HistoryListAdapter;
import com.video.locker.allvideodownloader.VideoDownloader.DownloadDialogSheet.BottomDialogSheet;
import com.video.locker.allvideodownloader.VideoDownloader.DownloadDialogSheet.SimpleSheetDialog;
import com.video.locker.allvideodownloader.VideoDownloader.DownloadDialogSheet.VideoEntityJson;
import com.video.locker.allvideodownloader.VideoDownloader.DownloadService.Dailymotion_service;
import com.video.locker.allvideodownloader.VideoDownloader.DownloadService.Vimeo_Service;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A WebView browser with an address field, history, bookmarks and a download button. The download
 * flow is chosen by the page's host name: dailymotion, vimeo, or any other page's own video.
 */
public class BrowserActivity extends AppCompatActivity {

    private WebView webView;
    private EditText urlEdit;

    /**
     * The last video file (.mp4) the current page loaded; cleared when a new page starts.
     */
    private String pageVideoUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browser);

        urlEdit = findViewById(R.id.browser_url);
        webView = findViewById(R.id.browser_webview);

        // With JavaScript and DOM storage on, script-built video players can run, and the media
        // they request passes through onLoadResource below.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                urlEdit.setText(url);
                // Cleared on each new page, so a video sniffed on the previous page is not offered
                // for this one.
                pageVideoUrl = null;
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
                // Any requested URL containing ".mp4" anywhere, in the path or the query and in
                // any case, replaces the earlier one, so the last one wins. For example, a page
                // loading a.mp4 and then b.MP4?x=1 keeps the second.
                if (url.toLowerCase().contains(".mp4")) {
                    pageVideoUrl = url;
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // getTitle can be null before the page has a title, and an empty string is passed
                // instead.
                String title = view.getTitle();
                // An adapter with null arguments is built only to reach saveHistory, which gets
                // this activity as its context.
                new HistoryListAdapter(BrowserActivity.this, null, null, null)
                        .saveHistory(BrowserActivity.this, url, title == null ? "" : title);
            }
        });

        urlEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's Go action loads the address; returning false for any other
                // action leaves it to the field's default handling.
                if (actionId == EditorInfo.IME_ACTION_GO) {
                    loadAddress();
                    return true;
                }
                return false;
            }
        });
        findViewById(R.id.browser_go).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadAddress();
            }
        });
        findViewById(R.id.browser_add_bookmark).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addBookmark();
            }
        });
        findViewById(R.id.browser_bookmarks).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openList(false);
            }
        });
        findViewById(R.id.browser_history).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openList(true);
            }
        });
        findViewById(R.id.browser_download).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downloadFromPage();
            }
        });
    }

    /**
     * Loads the URL handed on through "saveurlcheck" (by the home grid, or by a bookmark/history
     * entry, also when that list was opened from here), then resets the flag.
     */
    @Override
    protected void onResume() {
        super.onResume();
        SharedPreferences saveurl = getSharedPreferences("saveurlcheck", MODE_PRIVATE);
        if (saveurl.getBoolean("mybbbhhhcheck", false)) {
            String url = saveurl.getString("myurlcheck", "");
            // The flag is cleared with a synchronous commit before loading, so a later resume,
            // such as coming back from the list without a pick, does not reload the same URL.
            saveurl.edit().putBoolean("mybbbhhhcheck", false).commit();
            loadPage(url);
        }
    }

    private void loadAddress() {
        String url = urlEdit.getText().toString().trim();
        // Blank or whitespace-only input is ignored.
        if (url.isEmpty()) {
            return;
        }
        if (!url.contains("://")) {
            url = "http://" + url;
        }
        loadPage(url);
    }

    private void loadPage(String url) {
        // The field is set first so it shows the target before onPageStarted updates it.
        urlEdit.setText(url);
        webView.loadUrl(url);
    }

    private void addBookmark() {
        // getUrl is null until a page has started loading, so there is nothing to save yet.
        String url = webView.getUrl();
        if (url == null) {
            Toast.makeText(this, "No page to bookmark!", Toast.LENGTH_SHORT).show();
            return;
        }
        String title = webView.getTitle();
        // As with history, the adapter is built with null arguments only to call saveBookmark.
        new BookmarkListAdapter(this, null, null, null).saveBookmark(this, url, title == null ? "" : title);
        Toast.makeText(this, "Bookmark added", Toast.LENGTH_SHORT).show();
    }

    private void openList(boolean history) {
        // Clearing the shared flag marks the list as opened from this browser, so picking an entry
        // hands its URL back through the "saveurlcheck" preferences and onResume loads it here
        // once the list finishes.
        BrowserHomeScreenActivity.checkbookhistory = false;
        Intent intent = new Intent(this, BookmarkHistoryActivity.class);
        intent.putExtra(BookmarkHistoryActivity.EXTRA_HISTORY, history);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // Back first walks the WebView's own history and leaves the activity only when there is no
        // earlier page.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    private void downloadFromPage() {
        String pageUrl = webView.getUrl();
        String host = pageUrl == null ? null : Uri.parse(pageUrl).getHost();
        if (host != null && host.contains("dailymotion")) {
            downloadDailymotion(Uri.parse(pageUrl));
        } else if (host != null && host.contains("vimeo")) {
            downloadVimeo(Uri.parse(pageUrl));
        } else if (pageVideoUrl != null) {
            downloadPageVideo();
        } else {
            Toast.makeText(this, "No video found on this page!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * A page ".../video/<id>" is looked up at "<page origin>/player/metadata/video/<id>".
     */
    private void downloadDailymotion(Uri page) {
        List<String> segments = page.getPathSegments();
        // The id is the segment right after the first "video" segment, so /video/x7abc gives
        // x7abc. A path without "video", or ending in it, stops with a toast.
        int index = segments.indexOf("video");
        if (index < 0 || index + 1 >= segments.size()) {
            Toast.makeText(this, "Open a Dailymotion video first!", Toast.LENGTH_SHORT).show();
            return;
        }
        String metadataUrl = page.getScheme() + "://" + page.getEncodedAuthority()
                + "/player/metadata/video/" + segments.get(index + 1);

        new Dailymotion_service(this, page.toString(), false, new Dailymotion_service.CompleteListener() {
            @Override
            public void onSuccess(final HashMap<String, String> videoList, final String videoTitle, String posterUrl) {
                // With no entries there is nothing to list, so only a toast shows.
                if (videoList.isEmpty()) {
                    Toast.makeText(BrowserActivity.this, "No video found on this page!", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The sheet offers the map's keys, and the chosen key is looked up in the same map
                // for the stream URL. Rows follow HashMap iteration order, not quality order.
                new BottomDialogSheet(BrowserActivity.this).showListSheet(videoTitle, posterUrl,
                        new ArrayList<>(videoList.keySet()), videoList, "tag_dailymotion", new BottomDialogSheet.BSCallBack() {
                            @Override
                            public void onDownloadClicked(String val) {
                                download(videoList.get(val), videoTitle);
                            }

                            @Override
                            public void onBsHidden() {
                            }
                        });
            }

            @Override
            public void onFailure() {
                Toast.makeText(BrowserActivity.this, "Try Again!", Toast.LENGTH_SHORT).show();
            }
        }).execute(metadataUrl);
    }

    /**
     * A page "vimeo.com/<id>" (the id is the last all-digit path segment) is read from its player
     * page "player.vimeo.com/video/<id>", with the page's scheme and port.
     */
    private void downloadVimeo(Uri page) {
        String id = null;
        for (String segment : page.getPathSegments()) {
            // Every all-digit segment overwrites id, so /channels/staffpicks/123456 yields 123456
            // and /123/456 yields 456.
            if (segment.matches("\\d+")) {
                id = segment;
            }
        }
        if (id == null) {
            Toast.makeText(this, "Open a Vimeo video first!", Toast.LENGTH_SHORT).show();
            return;
        }
        String playerUrl = page.getScheme() + "://player.vimeo.com"
                + (page.getPort() != -1 ? ":" + page.getPort() : "") + "/video/" + id;

        new Vimeo_Service(this, playerUrl, false, new Vimeo_Service.CompleteListener() {
            @Override
            public void onPreExecute() {
                // The sheet opens while the lookup runs, and its progress views are the ones
                // onFailure updates later.
                SimpleSheetDialog.createListSheet(BrowserActivity.this).show();
            }

            @Override
            public void onSuccess(HashMap<String, VideoEntityJson> videoList, final List<VideoEntityJson> desc, final String videoTitle) {
                // Qualities are collected in desc's order, so a row's position is also its index
                // into desc.
                ArrayList<String> qualities = new ArrayList<>();
                for (VideoEntityJson entity : desc) {
                    qualities.add(entity.getQuality());
                }
                SimpleSheetDialog.showListSheet_vimeo(BrowserActivity.this, null, videoTitle, qualities, desc, "tag_vimeo",
                        new SimpleSheetDialog.BSCallBack() {
                            @Override
                            public void onDownloadClicked(String val) {
                                // The callback value is parsed as a row index into desc, which
                                // matches the order built above.
                                download(desc.get(Integer.parseInt(val)).url, videoTitle);
                            }

                            @Override
                            public void onBsHidden() {
                            }
                        });
            }

            @Override
            public void onFailure() {
                // On failure the open sheet hides its spinner and turns its text into the retry
                // prompt.
                SimpleSheetDialog.progressBar.setVisibility(View.GONE);
                SimpleSheetDialog.progressText.setText("Try Again!");
            }
        }).execute();
    }

    private void downloadPageVideo() {
        // The URL is copied into a final local, so a new page clearing pageVideoUrl before the tap
        // does not change what this sheet downloads.
        final String videoUrl = pageVideoUrl;
        String pageTitle = webView.getTitle();
        // With no page title, the name comes from the video URL's last path segment, so
        // .../media/clip.mp4 gives clip.mp4.
        final String title = pageTitle == null || pageTitle.isEmpty() ? Uri.parse(videoUrl).getLastPathSegment() : pageTitle;
        new BottomDialogSheet(this).showSimpleSheet(title, null, "", new BottomDialogSheet.BSCallBack() {
            @Override
            public void onDownloadClicked(String val) {
                download(videoUrl, title);
            }

            @Override
            public void onBsHidden() {
            }
        });
    }

    /**
     * Fetches videoUrl into "<external storage>/Video Downloader/<title>.mp4" and media-scans it,
     * so that DownloadVideoActivity lists it.
     */
    private void download(final String videoUrl, String title) {
        // Characters that file names can't hold (\ / : * ? " < > |) become underscores, then the
        // name is trimmed. For example, "Cats: part 1?" gives "Cats_ part 1_".
        String name = title == null ? "" : title.replaceAll("[\\\\/:*?\"<>|]", "_").trim();
        // A null or blank title falls back to a name like video_ followed by the current time in
        // milliseconds.
        if (name.isEmpty()) {
            name = "video_" + System.currentTimeMillis();
        }
        // The .mp4 check ignores case, so clip.MP4 keeps its name while "clip" becomes clip.mp4.
        if (!name.toLowerCase().endsWith(".mp4")) {
            name = name + ".mp4";
        }
        // A file of the same name already in the folder is overwritten, since FileOutputStream
        // truncates it on open.
        final File file = new File(new File(Environment.getExternalStorageDirectory(), "Video Downloader"), name);

        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Downloading...");
        // Not cancelable, so the dialog stays until onPostExecute dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.show();

        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... voids) {
                try {
                    // The result of mkdirs is ignored. If the folder can't be made, opening the
                    // output stream throws and the catch reports failure.
                    file.getParentFile().mkdirs();
                    HttpURLConnection connection = (HttpURLConnection) new URL(videoUrl).openConnection();
                    InputStream in = connection.getInputStream();
                    OutputStream out = new FileOutputStream(file);
                    byte[] buffer = new byte[8192];
                    int count;
                    // Copies in 8 KB chunks until read returns -1 at the end of the stream.
                    while ((count = in.read(buffer)) != -1) {
                        out.write(buffer, 0, count);
                    }
                    out.close();
                    in.close();
                    connection.disconnect();
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                    // Deleting the file on any failure removes a partly written video.
                    file.delete();
                    return false;
                }
            }

            @Override
            protected void onPostExecute(Boolean done) {
                progressDialog.dismiss();
                if (done) {
                    // Scanning with the video/mp4 type enters the file into the media store.
                    MediaScannerConnection.scanFile(BrowserActivity.this, new String[]{file.getAbsolutePath()}, new String[]{"video/mp4"}, null);
                    Toast.makeText(BrowserActivity.this, "Video downloaded: " + file.getName(), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(BrowserActivity.this, "Download failed!", Toast.LENGTH_SHORT).show();
                }
            }
        }.execute();
    }
}
