/*
 * Two checks of the running Android API level that gate notification features.
 */
package com.video.locker.allvideodownloader.VBGPlayService.util;

import android.os.Build;

public class UtilFunctions {

    /**
     * True on API 16 and later.
     */
    public static boolean currentVersionSupportBigNotification() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }

    public static boolean currentVersionSupportLockScreenControls() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }
}
