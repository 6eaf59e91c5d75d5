/*
 * Turns play, pause, next and previous requests into Handler messages for the player service,
 * reading and updating the static state in PlayerConstants. Play and pause send the localized play
 * or pause string as the message object, so the receiving handler has to compare against the same
 * resources. Next and previous move SONG_NUMBER first and then post an empty message.
 */
package com.video.locker.allvideodownloader.VBGPlayService.controls;

import android.content.Context;

import com.video.locker.allvideodownloader.R;
import com.video.locker.allvideodownloader.VBGPlayService.util.PlayerConstants;

/**
 * Sends play/pause and song changes to SongService through PlayerConstants' handlers. Nothing
 * happens while the service has not set them.
 */
public class Controls {

    public static void playControl(Context context) {
        sendMessage(context.getString(R.string.play));
    }

    public static void pauseControl(Context context) {
        sendMessage(context.getString(R.string.pause));
    }

    public static void nextControl(Context context) {
        changeSong(1);
    }

    public static void previousControl(Context context) {
        changeSong(-1);
    }

    private static void sendMessage(String message) {
        if (PlayerConstants.PLAY_PAUSE_HANDLER != null) {
            PlayerConstants.PLAY_PAUSE_HANDLER.sendMessage(PlayerConstants.PLAY_PAUSE_HANDLER.obtainMessage(0, message));
        }
    }

    /**
     * Steps SONG_NUMBER by delta, wrapping at both ends of SONGS_LIST.
     */
    private static void changeSong(int delta) {
        int size = PlayerConstants.SONGS_LIST == null ? 0 : PlayerConstants.SONGS_LIST.size();
        if (PlayerConstants.SONG_CHANGE_HANDLER == null || size == 0) {
            return;
        }
        // Adding size before the second modulo keeps the index non-negative: with size 3, stepping
        // back from 0 gives (-1 % 3 + 3) % 3 = 2.
        PlayerConstants.SONG_NUMBER = ((PlayerConstants.SONG_NUMBER + delta) % size + size) % size;
        // A song change always resumes playback, so the paused flag is cleared before the service
        // is told.
        PlayerConstants.SONG_PAUSED = false;
        PlayerConstants.SONG_CHANGE_HANDLER.sendMessage(PlayerConstants.SONG_CHANGE_HANDLER.obtainMessage());
    }
}
