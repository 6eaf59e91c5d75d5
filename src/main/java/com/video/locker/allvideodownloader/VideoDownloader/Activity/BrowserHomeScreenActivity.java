package com.video.locker.allvideodownloader.VideoDownloader.Activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.video.locker.allvideodownloader.Activity.SettingActivity;
import com.video.locker.allvideodownloader.R;
import com.video.locker.allvideodownloader.VideoDownloader.Adapter.CustomGridScreen;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Home of the video downloader: a grid of sites (each opens BrowserActivity on it), Settings and
 * Downloads, plus the Bookmarks and History lists.
 */
public class BrowserHomeScreenActivity extends AppCompatActivity {

    /**
     * True while the bookmark/history lists were opened from this screen: opening an entry then
     * starts BrowserActivity. BrowserActivity sets it false when it opens them itself.
     */
    public static boolean checkbookhistory = false;

    /**
     * Grid positions 0 to 3, in the order of the titles.
     */
    private static final String[] SITES = {
            "https://www.dailymotion.com",
            "https://vimeo.com",
            "https://m.facebook.com",
            "https://www.instagram.com"
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browser_home_screen);

        setSupportActionBar((Toolbar) findViewById(R.id.browser_home_toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // One title per shown cell; the qrcode cell (6) has nothing behind it, so it gets no title.
        ArrayList<String> titles = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.dl_grid_titles)));
        GridView gridView = findViewById(R.id.browser_home_grid);
        gridView.setAdapter(new CustomGridScreen(this, titles));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position < SITES.length) {
                    openBrowser(SITES[position]);
                } else if (position == 4) {
                    startActivity(new Intent(BrowserHomeScreenActivity.this, SettingActivity.class));
                } else if (position == 5) {
                    startActivity(new Intent(BrowserHomeScreenActivity.this, DownloadVideoActivity.class));
                }
            }
        });

        findViewById(R.id.home_bookmarks).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openList(false);
            }
        });
        findViewById(R.id.home_history).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openList(true);
            }
        });
    }

    /**
     * Hands the URL on the same way the bookmark and history lists do.
     */
    private void openBrowser(String url) {
        SharedPreferences.Editor editor = getSharedPreferences("saveurlcheck", MODE_PRIVATE).edit();
        editor.putBoolean("mybbbhhhcheck", true);
        editor.putString("myurlcheck", url);
        editor.commit();
        startActivity(new Intent(this, BrowserActivity.class));
    }

    private void openList(boolean history) {
        checkbookhistory = true;
        Intent intent = new Intent(this, BookmarkHistoryActivity.class);
        intent.putExtra(BookmarkHistoryActivity.EXTRA_HISTORY, history);
        startActivity(intent);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
