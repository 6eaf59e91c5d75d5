/*
 * Builds a play list from the intent in onCreate and gives it to the JzvdStd view. onPause records
 * whether the view was playing and pauses it, and onResume plays again only if that flag is set.
 * onStop hands the list and position to SongService through the static PlayerConstants fields, and
 * a later onStart with UtilClass.playing set takes them back. That stop-then-start order is what
 * moves playback between this screen and the service. The static JzvdStd.playActivity points at
 * this instance until it is destroyed.
 */
package com.video.locker.allvideodownloader.Activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;

import com.video.locker.allvideodownloader.DClass.Model_Video;
import com.video.locker.allvideodownloader.DClass.Settings;
import com.video.locker.allvideodownloader.R;
import com.video.locker.allvideodownloader.VBGPlayService.receiver.UtilClass;
import com.video.locker.allvideodownloader.VBGPlayService.service.SongService;
import com.video.locker.allvideodownloader.VBGPlayService.util.PlayerConstants;
import com.video.locker.allvideodownloader.VPlayView.JzvdStd;

import java.util.ArrayList;

/**
 * The player screen. Plays "videoList" from "posss" ("videoItem" alone when no list comes), a
 * network stream from "videoItemurl", or SongService's item from "videoList0"/"posss0" (its
 * notification). With background play on, it hands the list and position to SongService when it
 * goes to the background, and takes them back when it opens while SongService plays.
 */
public class VideoViewActivity extends AppCompatActivity {

    JzvdStd jzvdStd;
    private boolean wasPlaying;
    /** SongService's playing position, reported through PROGRESSBAR_HANDLER, and its item. */
    private static long serviceProgress;
    private static int serviceProgressItem = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads Settings' orientation value: 0 locks to sensor landscape, 2 to sensor portrait,
        // and any other value lets the sensor decide.
        switch (Settings.getScreenOrientation()) {
            case 0:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                break;
            case 2:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                break;
            default:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                break;
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_video_view);
        jzvdStd = findViewById(R.id.jz_video);
        JzvdStd.playActivity = this;

        Intent intent = getIntent();
        String url = intent.getStringExtra("videoItemurl");
        String path;
        ArrayList<Model_Video> list;
        int position;
        // The mere presence of "videoList0" picks the notification extras over the normal ones.
        if (intent.hasExtra("videoList0")) {
            path = intent.getStringExtra("videoItem0");
            list = (ArrayList<Model_Video>) intent.getSerializableExtra("videoList0");
            position = intent.getIntExtra("posss0", 0);
        } else {
            path = intent.getStringExtra("videoItem");
            list = (ArrayList<Model_Video>) intent.getSerializableExtra("videoList");
            position = intent.getIntExtra("posss", 0);
        }
        // A URL wins even when a list is given. Either way a single item is built at position 0,
        // titled by its last path segment: ".../Movies/clip.mp4" gives "clip.mp4". The whole path
        // is the title when there is no segment.
        if (url != null || list == null) {
            Model_Video video = new Model_Video();
            video.setStr_path(url != null ? url : path);
            String title = Uri.parse(video.getStr_path()).getLastPathSegment();
            video.setStr_title(title != null ? title : video.getStr_path());
            list = new ArrayList<>();
            list.add(video);
            position = 0;
        }
        jzvdStd.setUp(list, position);
        // While SongService plays, starting is left to onStart, whose takeBackFromService resumes
        // at the service's reported position.
        if (!UtilClass.playing) {
            jzvdStd.startVideo();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (UtilClass.playing) {
            takeBackFromService();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first resume finds wasPlaying false and starts nothing, since onCreate or onStart
        // already handled playback.
        if (wasPlaying && !jzvdStd.isPlaying()) {
            jzvdStd.play();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Recorded before pause(), so the flag holds the user's state, not the paused one.
        wasPlaying = jzvdStd.isPlaying();
        jzvdStd.pause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Read at every stop, so a change to the setting applies at once. isFinishing excludes
        // leaving by Back or finish().
        boolean bgPlay = PreferenceManager.getDefaultSharedPreferences(this).getBoolean(getString(R.string.bg_play_video), false);
        if (bgPlay && wasPlaying && !isFinishing()) {
            handOverToService();
        }
    }

    @Override
    protected void onDestroy() {
        jzvdStd.release();
        // Cleared only if no newer player has replaced the reference, so an older instance's
        // destroy does not wipe a newer one's.
        if (JzvdStd.playActivity == this) {
            JzvdStd.playActivity = null;
        }
        super.onDestroy();
    }

    /**
     * SongService reads the list, the item and the media interface's position in onStartCommand.
     */
    private void handOverToService() {
        JzvdStd.allVideosList = jzvdStd.videoList;
        PlayerConstants.SONGS_LIST = jzvdStd.videoList;
        PlayerConstants.SONG_NUMBER = jzvdStd.currentIndex;
        PlayerConstants.SONG_PAUSED = false;
        UtilClass.playing = true;
        // Reset to -1 until the first progress report arrives, so a take-back before any report
        // starts at 0 instead of an old item's position.
        serviceProgressItem = -1;
        // Built on the thread running onStop, the main thread. Each message carries the position
        // in data[0] and tags it with the item playing at that moment.
        PlayerConstants.PROGRESSBAR_HANDLER = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                Integer[] data = (Integer[]) msg.obj;
                serviceProgress = data[0];
                serviceProgressItem = PlayerConstants.SONG_NUMBER;
                return true;
            }
        });
        startService(new Intent(this, SongService.class));
        // Frees the view's player after the service has been started, so both do not play at once.
        jzvdStd.release();
    }

    /**
     * Stops SongService and goes on with its item, from where it played, paused if it was paused.
     */
    private void takeBackFromService() {
        // The service is stopped and the handler dropped first, so no late report can change
        // serviceProgress while the view restarts.
        stopService(new Intent(this, SongService.class));
        UtilClass.playing = false;
        PlayerConstants.PROGRESSBAR_HANDLER = null;
        wasPlaying = !PlayerConstants.SONG_PAUSED;
        jzvdStd.setUp(PlayerConstants.SONGS_LIST, PlayerConstants.SONG_NUMBER);
        // The position is used only if it belongs to the current item. With a report of 42000 for
        // item 3 and SONG_NUMBER still 3, play starts at 42000; if the service has moved to item 4
        // with no report yet, it starts at 0.
        jzvdStd.startVideo(serviceProgressItem == PlayerConstants.SONG_NUMBER ? serviceProgress : 0);
        if (!wasPlaying) {
            // Pausing right after the start keeps the paused state the service had.
            jzvdStd.pause();
        }
    }
}
