package com.video.locker.allvideodownloader.HideVideo;

import android.content.Context;

/**
 * The sort choices of the lists: an index into R.array.sort_allvideo (0 name, 1 duration, 2 size,
 * 3 date) or R.array.sort_folder (0 name, 1 count), stored in one file under the key passed in.
 * Nothing saved reads as 0 (name).
 */
public class SettingPreferences {
    private static final String PREFS = "SettingPreferences";

    private static int get(Context context, String key) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt(key, 0);
    }

    private static void save(Context context, String key, int value) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putInt(key, value).apply();
    }

    public static int getAllVideos(Context context, String key) {
        return get(context, key);
    }

    public static void saveAllVideos(Context context, String key, int value) {
        save(context, key, value);
    }

    public static int getAllfolder(Context context, String key) {
        return get(context, key);
    }

    public static void saveAllFolder(Context context, String key, int value) {
        save(context, key, value);
    }

    public static int getFolderInAllvideos(Context context, String key) {
        return get(context, key);
    }

    public static void saveFolderInAllvideos(Context context, String key, int value) {
        save(context, key, value);
    }

    public static int getWPStatusDVideos(Context context, String key) {
        return get(context, key);
    }

    public static void saveWPStatusDVideos(Context context, String key, int value) {
        save(context, key, value);
    }
}
