/*
 * Drives one MediaPlayer through the JZMediaInterface it owns. startVideo resets the screen,
 * publishes that interface in JZMediaManager and prepares asynchronously, and onPrepared then
 * seeks, sizes the surface and starts playback. While playing, progressTask reruns every 200 ms on
 * the main looper and moves the seek bar, time label and subtitle line together. Positions are
 * saved per path in the JZVD_PROGRESS preferences on pause, release, item changes and completion,
 * and resume reads them back from there.
 */
package com.video.locker.allvideodownloader.VPlayView;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.video.locker.allvideodownloader.Activity.VideoViewActivity;
import com.video.locker.allvideodownloader.Adapter.DialogMenuListAdapter;
import com.video.locker.allvideodownloader.Adapter.ShowSrtFileAdapter;
import org.apache.commons.io.FilenameUtils;
import com.video.locker.allvideodownloader.DClass.Model_Video;
import com.video.locker.allvideodownloader.DClass.MyApp;
import com.video.locker.allvideodownloader.DClass.Settings;
import com.video.locker.allvideodownloader.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;
import java.util.Random;

/**
 * The player view: a SurfaceView with the video, the title, previous / play-pause / next, a seek
 * bar with times, the playlist dialog and the subtitle (.srt) picker. It plays videoList from
 * currentIndex; the settings decide resume, auto play next and hide controls on touch.
 */
public class JzvdStd extends FrameLayout implements View.OnClickListener, SeekBar.OnSeekBarChangeListener,
        SurfaceHolder.Callback, MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener {

    /** The list SongService plays in the background. */
    public static ArrayList<Model_Video> allVideosList;
    /** The player screen; a playlist pick finishes it and opens the picked item. */
    public static Activity playActivity;
    /** The playlist dialog. */
    public static AlertDialog alert_Detail;
    /**
     * Rebuilt each time showSrtPicker finds files.
     */
    public AlertDialog srtDialog;

    /**
     * Must be set through setUp before startVideo. Every index is taken into this list, so
     * currentIndex must stay below its size.
     */
    public ArrayList<Model_Video> videoList;
    public int currentIndex;
    /**
     * startVideo also makes this JZMediaManager's current interface, so code outside the view
     * reads this player's position.
     */
    public JZMediaManager.JZMediaInterface mediaInterface = new JZMediaManager.JZMediaInterface();

    public SurfaceView surfaceView;
    public LinearLayout topLayout, bottomLayout;
    public TextView titleTextView, currentTimeTextView, totalTimeTextView, subtitleTextView, playlistButton, srtButton;
    public SeekBar progressBar;
    public ImageView startButton, previousButton, nextButton;

    private SurfaceHolder surfaceHolder;
    /**
     * playing is the intended state and is set before prepare finishes, so onPrepared knows
     * whether to start. completed makes saveProgress store 0 for a finished item.
     */
    private boolean playing, completed;
    /**
     * The start position waiting for onPrepared, since a seek before preparation only records the
     * position.
     */
    private long seekOnPrepared;
    /**
     * Cues of the loaded .srt file in file order, cleared on every new item.
     */
    private final ArrayList<Subtitle> subtitles = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Reposts itself only while playing, so once playing turns false the loop ends after at most
     * one more update.
     */
    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            if (playing) {
                handler.postDelayed(this, 200);
            }
        }
    };

    private static class Subtitle {
        long start, end;
        String text = "";
    }

    public JzvdStd(Context context) {
        this(context, null);
    }

    public JzvdStd(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.jz_layout_std, this, true);
        surfaceView = findViewById(R.id.jz_surface);
        topLayout = findViewById(R.id.jz_layout_top);
        bottomLayout = findViewById(R.id.jz_layout_bottom);
        titleTextView = findViewById(R.id.jz_title);
        currentTimeTextView = findViewById(R.id.jz_current);
        totalTimeTextView = findViewById(R.id.jz_total);
        subtitleTextView = findViewById(R.id.jz_subtitle);
        playlistButton = findViewById(R.id.jz_playlist);
        srtButton = findViewById(R.id.jz_srt);
        progressBar = findViewById(R.id.jz_progress);
        startButton = findViewById(R.id.jz_start);
        previousButton = findViewById(R.id.jz_previous);
        nextButton = findViewById(R.id.jz_next);

        // The SurfaceHolder exists only after the surface is created; until then prepare receives
        // a null holder.
        surfaceView.getHolder().addCallback(this);
        setOnClickListener(this);
        startButton.setOnClickListener(this);
        previousButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        playlistButton.setOnClickListener(this);
        srtButton.setOnClickListener(this);
        progressBar.setOnSeekBarChangeListener(this);
    }

    public static boolean getShuffleVideoPlay(String key) {
        // Reads the shuffle flag from the PROJECT_NAME file through MyApp's static context, so no
        // view is needed, and it is false when never stored.
        return MyApp.getContext().getSharedPreferences("PROJECT_NAME", Context.MODE_PRIVATE).getBoolean(key, false);
    }

    public void setUp(ArrayList<Model_Video> list, int index) {
        videoList = list;
        currentIndex = index;
    }

    /**
     * Plays the current item, from where it was left when "resume last played" is on.
     */
    public void startVideo() {
        // With resume off, or no saved entry for this path, playback starts at 0.
        startVideo(Settings.isResumeLastPlayed() ? getSavedProgress(getCurrentPath()) : 0);
    }

    public void startVideo(long startAt) {
        Model_Video video = videoList.get(currentIndex);
        titleTextView.setText(video.getStr_title());
        subtitles.clear();
        subtitleTextView.setText("");
        subtitleTextView.setVisibility(View.GONE);
        progressBar.setProgress(0);
        currentTimeTextView.setText(R.string._00_00);
        totalTimeTextView.setText(R.string._00_00);
        seekOnPrepared = startAt;
        completed = false;
        playing = true;
        updateStartButton();
        // Set before prepare, so JZMediaManager points at this view's interface even when prepare
        // throws.
        JZMediaManager.instance().jzMediaInterface = mediaInterface;
        try {
            mediaInterface.prepare(video.getStr_path(), this, surfaceHolder);
            // The player is not prepared yet, so this only records startAt; onPrepared performs
            // the real seek.
            mediaInterface.seekTo(startAt);
        } catch (Exception e) {
            e.printStackTrace();
            // A bad path or data source takes the same route as a playback error: stop, release
            // and a toast.
            onError(null, 0, 0);
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mediaInterface.prepared = true;
        long duration = mediaInterface.getDuration();
        // The duration in milliseconds becomes the seek bar's maximum, so progress and seek values
        // are milliseconds too.
        progressBar.setMax((int) duration);
        totalTimeTextView.setText(stringForTime(duration));
        // A saved position at or past the end is ignored: 120000 saved for a 90000 ms video starts
        // from 0.
        if (seekOnPrepared > 0 && seekOnPrepared < duration) {
            mediaInterface.seekTo(seekOnPrepared);
        }
        fitSurface();
        // If pause ran before preparation finished, the player stays prepared but not started.
        if (playing) {
            mediaInterface.start();
            startProgressTimer();
        }
        updateProgress();
    }

    /**
     * At the end: next item when auto play next or shuffle is on, else the player stops.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        completed = true;
        // Storing 0 makes a finished video start from the beginning next time, even with resume
        // on.
        saveProgress(getCurrentPath(), 0);
        // With shuffle on, playback goes on to the next pick even when auto play next is off.
        if (Settings.isautoplaynextvideo() || getShuffleVideoPlay("shufflevideoplay")) {
            currentIndex = nextIndex();
            startVideo();
        } else {
            playing = false;
            updateStartButton();
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        playing = false;
        // Releasing keeps the last position in the interface, so play() can rebuild the player
        // from there.
        mediaInterface.release();
        updateStartButton();
        Toast.makeText(getContext(), R.string.player_cannot_play, Toast.LENGTH_SHORT).show();
        // Returning true marks the error handled, so MediaPlayer does not also call onCompletion.
        return true;
    }

    public boolean isPlaying() {
        return playing;
    }

    /** Goes on; a released or failed player is prepared again from its last position. */
    public void play() {
        // mediaPlayer is null after release or an error; startVideo then prepares again from the
        // kept position, not from the saved preference.
        if (mediaInterface.mediaPlayer == null) {
            startVideo(mediaInterface.getCurrentPosition());
            return;
        }
        playing = true;
        completed = false;
        mediaInterface.start();
        updateStartButton();
        startProgressTimer();
    }

    public void pause() {
        // Each pause writes the position, so a later startVideo with resume on continues from
        // here.
        saveProgress();
        playing = false;
        mediaInterface.pause();
        updateStartButton();
        handler.removeCallbacks(progressTask);
    }

    public void release() {
        // Saved before the player is released, because saveProgress skips when mediaPlayer is
        // null.
        saveProgress();
        playing = false;
        handler.removeCallbacks(progressTask);
        mediaInterface.release();
    }

    /** Next item; a random other one while shuffle is on. */
    public void playNext() {
        saveProgress();
        currentIndex = nextIndex();
        startVideo();
    }

    public void playPrevious() {
        saveProgress();
        // Adding size before the modulo wraps from the first item to the last, so index 0 of 5
        // gives 4; previous ignores shuffle.
        currentIndex = (currentIndex - 1 + videoList.size()) % videoList.size();
        startVideo();
    }

    private int nextIndex() {
        int size = videoList.size();
        if (getShuffleVideoPlay("shufflevideoplay") && size > 1) {
            // Draws among the size-1 other items and shifts draws at or above the current index up
            // by one, so the current item is never picked: with size 4 and current 1, draw 0 stays
            // 0 while draws 1 and 2 become 2 and 3.
            int index = new Random().nextInt(size - 1);
            return index >= currentIndex ? index + 1 : index;
        }
        // Without shuffle, or with a single item, it steps forward and wraps to 0 after the last
        // item.
        return (currentIndex + 1) % size;
    }

    public void seekTo(long time) {
        mediaInterface.seekTo(time);
        updateProgress();
    }

    public void showPlaylist() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_video_list, null);
        ListView listView = view.findViewById(R.id.dialog_video_list);
        // Kept in the static field and also handed to the adapter.
        alert_Detail = new AlertDialog.Builder(getContext()).setTitle(R.string.player_playlist).setView(view).create();
        listView.setAdapter(new DialogMenuListAdapter(getContext(), videoList, alert_Detail));
        alert_Detail.show();
    }

    /**
     * Lists the .srt files of the video's folder; the picked one is shown in time over the video.
     */
    public void showSrtPicker() {
        final ArrayList<File> srtFiles = new ArrayList<>();
        // getParentFile is null for a bare file name, and listFiles is null for a folder that
        // can't be listed; both leave the list empty.
        File folder = new File(getCurrentPath()).getParentFile();
        File[] files = folder == null ? null : folder.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile() && "srt".equalsIgnoreCase(FilenameUtils.getExtension(file.getName()))) {
                    srtFiles.add(file);
                }
            }
        }
        if (srtFiles.isEmpty()) {
            Toast.makeText(getContext(), R.string.player_no_srt, Toast.LENGTH_SHORT).show();
            return;
        }
        Collections.sort(srtFiles);
        srtDialog = new AlertDialog.Builder(getContext()).setTitle(R.string.player_subtitles)
                .setAdapter(new ShowSrtFileAdapter((VideoViewActivity) getContext(), srtFiles), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        loadSubtitle(srtFiles.get(which));
                    }
                }).create();
        srtDialog.show();
    }

    /**
     * Reads SubRip cues: a "00:00:01,000 --> 00:00:04,000" line and the text lines under it.
     */
    public void loadSubtitle(File file) {
        subtitles.clear();
        // try-with-resources closes the reader even when a malformed line throws.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"))) {
            Subtitle subtitle = null;
            String line;
            while ((line = reader.readLine()) != null) {
                // Removes a UTF-8 byte order mark that would otherwise sit before the first cue
                // number.
                line = line.replace("\uFEFF", "").trim();
                if (line.contains("-->")) {
                    String[] times = line.split("-->");
                    subtitle = new Subtitle();
                    // "00:01:02,500 --> 00:01:05,000" gives start 62500 and end 65000; anything
                    // after a space in the end part, such as position settings, is dropped.
                    subtitle.start = parseSrtTime(times[0]);
                    subtitle.end = parseSrtTime(times[1].trim().split(" ")[0]);
                    subtitles.add(subtitle);
                } else if (line.isEmpty()) {
                    // A blank line ends the cue, so the index number on the next line is not taken
                    // as text.
                    subtitle = null;
                } else if (subtitle != null) {
                    // Strips tags such as <i> or <font ...> from each line before it is shown.
                    line = line.replaceAll("<[^>]*>", "");
                    subtitle.text = subtitle.text.isEmpty() ? line : subtitle.text + "\n" + line;
                }
            }
        } catch (Exception e) {
            // A read or parse failure keeps the cues read so far and shows the no-subtitles toast.
            e.printStackTrace();
            Toast.makeText(getContext(), R.string.player_no_srt, Toast.LENGTH_SHORT).show();
        }
        // Shows the cue for the current position at once instead of waiting for a timer tick,
        // which never comes while paused.
        updateSubtitle(mediaInterface.getCurrentPosition());
    }

    private static long parseSrtTime(String time) {
        String[] parts = time.trim().replace('.', ',').split("[:,]");
        // Combines hours, minutes, seconds and milliseconds: "01:02:03,004" gives
        // ((1*60+2)*60+3)*1000+4 = 3723004. A period is accepted in place of the comma.
        return ((Long.parseLong(parts[0]) * 60 + Long.parseLong(parts[1])) * 60 + Long.parseLong(parts[2])) * 1000
                + Long.parseLong(parts[3]);
    }

    private void updateSubtitle(long position) {
        for (Subtitle subtitle : subtitles) {
            // Start is inclusive and end exclusive; when cues overlap, the first in file order
            // wins.
            if (position >= subtitle.start && position < subtitle.end) {
                subtitleTextView.setText(subtitle.text);
                subtitleTextView.setVisibility(View.VISIBLE);
                return;
            }
        }
        subtitleTextView.setText("");
        subtitleTextView.setVisibility(View.GONE);
    }

    private void updateProgress() {
        long position = mediaInterface.getCurrentPosition();
        progressBar.setProgress((int) position);
        currentTimeTextView.setText(stringForTime(position));
        updateSubtitle(position);
    }

    private void startProgressTimer() {
        // Removing first leaves a single pending tick, so repeated play or seek calls do not speed
        // up the updates.
        handler.removeCallbacks(progressTask);
        handler.postDelayed(progressTask, 200);
    }

    private void updateStartButton() {
        startButton.setImageResource(playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
        startButton.setContentDescription(getContext().getString(playing ? R.string.pause : R.string.play));
    }

    public static String stringForTime(long time) {
        // 3725000 ms is 3725 s, shown as 1:02:05, while 65000 ms shows as 01:05; Locale.US keeps
        // ASCII digits whatever the device language.
        long seconds = time / 1000;
        if (seconds >= 3600) {
            return String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
        }
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    private String getCurrentPath() {
        return videoList.get(currentIndex).getStr_path();
    }

    private void saveProgress() {
        // Skipped before setUp, and after release or an error, when mediaPlayer is null.
        if (videoList != null && mediaInterface.mediaPlayer != null) {
            saveProgress(getCurrentPath(), completed ? 0 : mediaInterface.getCurrentPosition());
        }
    }

    private void saveProgress(String path, long position) {
        // Keyed by the item's path, so a moved or renamed file loses its saved position.
        getContext().getSharedPreferences("JZVD_PROGRESS", Context.MODE_PRIVATE).edit().putLong(path, position).apply();
    }

    private long getSavedProgress(String path) {
        SharedPreferences preferences = getContext().getSharedPreferences("JZVD_PROGRESS", Context.MODE_PRIVATE);
        return preferences.getLong(path, 0);
    }

    /** Keeps the video's aspect ratio inside the view. */
    private void fitSurface() {
        int videoWidth = mediaInterface.getVideoWidth();
        int videoHeight = mediaInterface.getVideoHeight();
        // A zero size means the player or the layout is not ready yet; the next onPrepared or size
        // change calls this again.
        if (videoWidth == 0 || videoHeight == 0 || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // The smaller ratio fits without cropping: a 1920x1080 video in a 1080x1920 view scales by
        // 0.5625 to 1080x607.
        float scale = Math.min(getWidth() / (float) videoWidth, getHeight() / (float) videoHeight);
        LayoutParams params = new LayoutParams((int) (videoWidth * scale), (int) (videoHeight * scale), Gravity.CENTER);
        surfaceView.setLayoutParams(params);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Posted to run after the current layout pass, so the new layout params are applied in a
        // fresh pass.
        post(new Runnable() {
            @Override
            public void run() {
                fitSurface();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == this) {
            // With this setting off, taps on the video leave the bars as they are.
            if (Settings.isHideControlOnTouch()) {
                int visibility = topLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE;
                topLayout.setVisibility(visibility);
                bottomLayout.setVisibility(visibility);
            }
        } else if (v == startButton) {
            if (playing) {
                pause();
            } else {
                play();
            }
        } else if (v == previousButton) {
            playPrevious();
        } else if (v == nextButton) {
            playNext();
        } else if (v == playlistButton) {
            showPlaylist();
        } else if (v == srtButton) {
            showSrtPicker();
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            // Only the time label follows the drag; the real seek waits for onStopTrackingTouch.
            currentTimeTextView.setText(stringForTime(progress));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Stops the timer so its updates don't move the thumb back while the user drags.
        handler.removeCallbacks(progressTask);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The progress is in milliseconds because the maximum was set to the duration.
        seekTo(seekBar.getProgress());
        if (playing) {
            startProgressTimer();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceHolder = holder;
        // Attaches the new surface to a player prepared before the surface existed, and does
        // nothing when there is no player.
        mediaInterface.setDisplay(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceHolder = null;
        // Detaches the player from the destroyed surface; the player keeps its state and gets a
        // new surface in surfaceCreated.
        mediaInterface.setDisplay(null);
    }
}
