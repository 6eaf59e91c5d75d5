/*
 * Shows either the browsing history or the bookmark list in one screen, picked by the boolean
 * extra read in onCreate, under a toolbar whose up arrow acts like Back.
 */
package com.video.locker.allvideodownloader.VideoDownloader.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.video.locker.allvideodownloader.R;
import com.video.locker.allvideodownloader.VideoDownloader.Fragment.BookmarkList;
import com.video.locker.allvideodownloader.VideoDownloader.Fragment.HistoryList;

/**
 * Hosts Fragment.HistoryList when the boolean extra EXTRA_HISTORY is true, else
 * Fragment.BookmarkList. Opening an entry finishes this screen (see the list adapters).
 */
public class BookmarkHistoryActivity extends AppCompatActivity {

    public static final String EXTRA_HISTORY = "history";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bookmark_history);

        // A missing extra defaults to false, so a plain start shows bookmarks.
        boolean history = getIntent().getBooleanExtra(EXTRA_HISTORY, false);

        setSupportActionBar((Toolbar) findViewById(R.id.bookmark_history_toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(history ? R.string.dl_history : R.string.dl_bookmarks);

        // On recreation the fragment manager restores the fragment already added, so adding only
        // when there is no saved state keeps a second list from stacking over the first.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.bookmark_history_container, history ? new HistoryList() : new BookmarkList())
                    .commit();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up leaves the same way Back does, returning to whichever screen opened this one.
        onBackPressed();
        return true;
    }
}
