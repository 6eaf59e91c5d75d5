package com.video.locker.allvideodownloader.VBGPlayService.util;

import android.os.Handler;

import com.video.locker.allvideodownloader.DClass.Model_Video;

import java.util.ArrayList;

/**
 * State shared by SongService, its notification buttons and Controls. The handlers are set by
 * SongService.onStartCommand.
 */
public class PlayerConstants {
    public static ArrayList<Model_Video> SONGS_LIST = new ArrayList<>();
    public static int SONG_NUMBER = 0;
    public static boolean SONG_PAUSED = false;
    public static Handler SONG_CHANGE_HANDLER;
    public static Handler PLAY_PAUSE_HANDLER;
    public static Handler PROGRESSBAR_HANDLER;
}
