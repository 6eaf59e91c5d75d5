/*
 * Static flags shared across the app: SongService sets pause on play/pause messages and clears
 * playing when destroyed.
 */
package com.video.locker.allvideodownloader.VBGPlayService.receiver;

public class UtilClass {

    public static Boolean playing = false;
    public static boolean pause = false;

}
