/*
 * Reads every audio title and path from MediaStore once in onCreate into two parallel lists, shown
 * by title in a ListView. A row tap passes its position to play, which indexes both lists,
 * releases any earlier MediaPlayer, and prepares and starts a new one. The button then toggles
 * that player and its label, and the completion listener sets the label back to play. The player
 * is released and dropped in onDestroy.
 */
package com.video.locker.allvideodownloader.AudioPlayer.ui.activities;

import android.database.Cursor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.video.locker.allvideodownloader.R;

import java.io.IOException;
import java.util.ArrayList;

/**
 * The audio player: the device's audio files (MediaStore.Audio) by title; a tap plays one, the
 * button pauses and resumes it. Storage permission is granted before this screen is opened. The
 * player is released when the screen closes.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Filled together with paths, so one index names the same track in both lists.
     */
    private final ArrayList<String> titles = new ArrayList<>();
    private final ArrayList<String> paths = new ArrayList<>();
    private MediaPlayer mediaPlayer;
    private TextView nowPlaying;
    private Button playPause;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_player);
        nowPlaying = findViewById(R.id.audio_now_playing);
        playPause = findViewById(R.id.audio_play_pause);
        ListView list = findViewById(R.id.audio_list);

        // Sorted by title ascending. The projection order makes column 0 the title and column 1
        // the file path, which the loop reads by index.
        Cursor cursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DATA},
                null, null, MediaStore.Audio.Media.TITLE + " ASC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                titles.add(cursor.getString(0));
                paths.add(cursor.getString(1));
            }
            cursor.close();
        }
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                play(position);
            }
        });

        playPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                    playPause.setText(R.string.play);
                } else {
                    mediaPlayer.start();
                    playPause.setText(R.string.pause);
                }
            }
        });
    }

    private void play(int position) {
        // Cleared and disabled before preparing, so after a failure no title shows and the button
        // stays disabled until a track plays.
        nowPlaying.setText(null);
        playPause.setEnabled(false);
        if (mediaPlayer != null) {
            // The old player is freed before its reference is replaced by the new one.
            mediaPlayer.release();
        }
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                playPause.setText(R.string.play);
            }
        });
        try {
            mediaPlayer.setDataSource(paths.get(position));
            // prepare() is synchronous and blocks this thread until the file is ready.
            mediaPlayer.prepare();
            mediaPlayer.start();
            nowPlaying.setText(titles.get(position));
            playPause.setText(R.string.pause);
            playPause.setEnabled(true);
        } catch (IOException e) {
            Toast.makeText(this, R.string.audio_cannot_play, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            // Nulled so the release is not repeated.
            mediaPlayer = null;
        }
        super.onDestroy();
    }
}
