package com.video.locker.allvideodownloader.VPlayView;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * Points at the media interface of the player view that played last, so SongService can take
 * over from its position (instance().jzMediaInterface.getCurrentPosition()).
 */
public class JZMediaManager {
    private static JZMediaManager jzMediaManager;
    public JZMediaInterface jzMediaInterface = new JZMediaInterface();

    public static JZMediaManager instance() {
        if (jzMediaManager == null) {
            jzMediaManager = new JZMediaManager();
        }
        return jzMediaManager;
    }

    /**
     * One android.media.MediaPlayer per item. The last position is kept after release, so it can
     * still be read once the player screen has gone to the background.
     */
    public static class JZMediaInterface {
        public MediaPlayer mediaPlayer;
        public boolean prepared;
        private long position;

        /**
         * Drops the old player and prepares the path or URL asynchronously; the view gets
         * onPrepared, onCompletion and onError.
         */
        public void prepare(String path, JzvdStd jzvd, SurfaceHolder holder) throws IOException {
            release();
            position = 0;
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnPreparedListener(jzvd);
            mediaPlayer.setOnCompletionListener(jzvd);
            mediaPlayer.setOnErrorListener(jzvd);
            if (holder != null) {
                mediaPlayer.setDisplay(holder);
            }
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepareAsync();
        }

        public void setDisplay(SurfaceHolder holder) {
            if (mediaPlayer != null) {
                mediaPlayer.setDisplay(holder);
            }
        }

        public void start() {
            if (prepared) {
                mediaPlayer.start();
            }
        }

        public void pause() {
            if (prepared && mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
        }

        public void seekTo(long time) {
            position = time;
            if (prepared) {
                mediaPlayer.seekTo((int) time);
            }
        }

        public long getCurrentPosition() {
            if (prepared) {
                position = mediaPlayer.getCurrentPosition();
            }
            return position;
        }

        public long getDuration() {
            return prepared ? mediaPlayer.getDuration() : 0;
        }

        public int getVideoWidth() {
            return prepared ? mediaPlayer.getVideoWidth() : 0;
        }

        public int getVideoHeight() {
            return prepared ? mediaPlayer.getVideoHeight() : 0;
        }

        public void release() {
            if (mediaPlayer != null) {
                getCurrentPosition();
                prepared = false;
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }
    }
}
