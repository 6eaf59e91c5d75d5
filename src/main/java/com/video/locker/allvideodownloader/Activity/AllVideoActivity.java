package com.video.locker.allvideodownloader.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.video.locker.allvideodownloader.Fragment.AllVideos;
import com.video.locker.allvideodownloader.R;

/**
 * Started from the hidden vault (HiddenActivity's Add Videos). Hosts the All Videos list, whose
 * multi-select Hide bar and row Hide move videos into the vault, and makes HiddenActivity reload
 * its list when the user comes back.
 */
public class AllVideoActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_video);

        // The fragment's options menu (search, sort, refresh ...) goes into this toolbar.
        Toolbar toolbar = findViewById(R.id.toolbar_all_video);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.main_add_videos_title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        HiddenActivity.checkhidevideo = true;

        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.frame_all_video, new AllVideos()).commit();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        // As on the main screen: Back first clears a selection in the list.
        if (AllVideos.hasSelection) {
            AllVideos.allVideosAdapter.removeSelection();
        } else {
            super.onBackPressed();
        }
    }
}
