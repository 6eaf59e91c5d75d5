/*
 * Keeps the video player's settings in a static map that is built from the default shared
 * preferences on first use. After that, every getter reads only from this map. The setters change
 * only the map, so their values are not written back to preferences. `clear()` drops the map, and
 * the next read rebuilds it from the stored preferences. The map is keyed by the class constants,
 * while the preference keys come from string resources.
 */
package com.video.locker.allvideodownloader.DClass;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.video.locker.allvideodownloader.R;

import java.util.HashMap;

public class Settings {
    private static final String AUTO_PLAY_NEXT_VIDEO = "AUTO_PLAY_NEXT_IDEO";
    private static final String BG_PLAY_VIDEO = "BG_PLAY_VIDEO";
    private static final String SORT_TYPE = "Settings.SORT_TYPE";
    /**
     * Cached settings. It is null until the first read and again after `clear()`. Values are
     * Boolean, except the sort type and the screen orientation, which are Integer.
     */
    private static HashMap<String, Object> smSettingsMap;
    private static final String HIDE_CONTROL_ON_TOUCH = "HIDE_CONTROL_ON_TOUCH";
    private static final String RESUME_LAST_PLAYED = "RESUME_LAST_PLAYED";
    private static final String VIDEO_SCREEN_ORIENTATION = "VIDEO_SCREEN_ORIENTATION";

    /**
     * Builds the map on first use and after `clear()`. Later calls return the same map.
     */
    private static HashMap<String, Object> getInstance() {
        if (smSettingsMap == null) {
            smSettingsMap = initSettings();
        }
        return smSettingsMap;
    }

    /**
     * Defaults apply when a preference is missing: hide-on-touch, resume and auto-play default to
     * true, and background play defaults to false. The sort type comes from
     * `MyApp.getDefaultPref()` under its own literal key and defaults to -1. Orientation is stored
     * as a string and parsed, so a missing or unparseable value becomes 1.
     */
    private static HashMap<String, Object> initSettings() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(MyApp.getContext());
        String keyHideControlOnTouch = MyApp.getStringRes(R.string.switch_pref_hide_control_on_touch);
        String keyResumeVideoLastPlayed = MyApp.getStringRes(R.string.switch_pref_resume_video_last_played);
        String keyAutoPlayNextVideo = MyApp.getStringRes(R.string.auto_play_next_video);
        String keyBgPlayVideo = MyApp.getStringRes(R.string.bg_play_video);
        String keyVideoOrientation = MyApp.getStringRes(R.string.list_pref_video_screen_orientation);
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put(HIDE_CONTROL_ON_TOUCH, preferences.getBoolean(keyHideControlOnTouch, true));
        hashMap.put(RESUME_LAST_PLAYED, preferences.getBoolean(keyResumeVideoLastPlayed, true));
        hashMap.put(AUTO_PLAY_NEXT_VIDEO, preferences.getBoolean(keyAutoPlayNextVideo, true));
        hashMap.put(BG_PLAY_VIDEO, preferences.getBoolean(keyBgPlayVideo, false));
        hashMap.put(SORT_TYPE, MyApp.getDefaultPref().getInt(SORT_TYPE, -1));
        hashMap.put(VIDEO_SCREEN_ORIENTATION, getInteger(preferences.getString(keyVideoOrientation, "1"), 1));
        return hashMap;
    }

    public static int getScreenOrientation() {
        return getSettingsInt(VIDEO_SCREEN_ORIENTATION);
    }

    /**
     * The map gets the parsed number and preferences get the raw string. An input of "abc" is
     * cached as 1 but stored as "abc".
     */
    private static void setSettingsIntData(String key, String value, int resId) {
        Settings.getInstance().put(key, getInteger(value, 1));
        PreferenceManager.getDefaultSharedPreferences(MyApp.getContext()).edit().putString(MyApp.getStringRes(resId), value).apply();
    }
    /**
     * Falls back to 1 when the key is absent or holds a non-Integer value.
     */
    private static int getSettingsInt(String key) {
        Object obj = getInstance().get(key);
        if (obj != null && obj instanceof Integer) {
            return (int) obj;
        }
        return 1;
    }
    /**
     * Changes only the cached map. After `clear()`, the value is reloaded from the stored
     * preference.
     */
    private static void updatePref(String key, Boolean value) {
        getInstance().put(key, value);
    }

    public static boolean isHideControlOnTouch() {
        return getSettingsBoolean(HIDE_CONTROL_ON_TOUCH, true);
    }
    /**
     * Returns `def` when the key is absent or not a Boolean.
     */
    private static boolean getSettingsBoolean(String key, boolean def) {
        try {
            Object obj = getInstance().get(key);
            if (obj != null && (obj instanceof Boolean)) {
                return (boolean) obj;
            }
        } catch (Exception e) {
        }
        return def;
    }

    public static void setResumeVideoLastPlayedPref(Boolean value) {
        updatePref(RESUME_LAST_PLAYED, value);
    }
    public static void setAutoPlayNextVideo(Boolean value) {
        updatePref(AUTO_PLAY_NEXT_VIDEO, value);
    }

    public static boolean isResumeLastPlayed() {
        return getSettingsBoolean(RESUME_LAST_PLAYED, true);
    }

    public static boolean isautoplaynextvideo() {
        return getSettingsBoolean(AUTO_PLAY_NEXT_VIDEO, true);
    }

    /**
     * Like `updatePref`, this touches only the cache and not the stored list preference.
     */
    public static void updateScreenRotation(String value) {
        Settings.getInstance().put(VIDEO_SCREEN_ORIENTATION, getInteger(value, 1));
    }

    public static void clear() {
        smSettingsMap = null;
    }
    /**
     * Trims before parsing, so " 2 " gives 2. An input of "abc" or null, which throws
     * NullPointerException on `trim`, gives `defValue`.
     */
    public static int getInteger(String str, int defValue) {
        try {
            return Integer.parseInt(str.trim());
        } catch (Exception e) {
            return defValue;
        }
    }

}
