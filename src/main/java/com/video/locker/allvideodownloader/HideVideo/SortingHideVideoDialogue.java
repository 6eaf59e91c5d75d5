/*
 * Builds a comparator from the sort name, sorts the caller's list in place with Collections.sort,
 * then passes that same list object to the callback. Descending order comes from wrapping the one
 * comparator in Collections.reverseOrder. The Context argument is not kept.
 */
package com.video.locker.allvideodownloader.HideVideo;

import android.content.Context;

import com.video.locker.allvideodownloader.DClass.Model_Video;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Sorts the hidden videos in place by the saved sort name ("Name" or "Duration") and type
 * ("Ascending" or "Descending"). With no saved name the order is left as it is.
 */
public class SortingHideVideoDialogue {
    /** Preference keys (LoginPreferenceManager) of the saved sort name and type. */
    public static final String SortingName = "SortingName";
    public static final String SortingType = "SortingType";
    public static final String NAME = "Name";
    public static final String DURATION = "Duration";
    /**
     * Only this exact, case-sensitive value reverses the order, and any other type, null included,
     * sorts ascending.
     */
    public static final String DESCENDING = "Descending";

    private final ArrayList<Model_Video> list;
    private final SortingHideVideoCallBack callBack;

    public SortingHideVideoDialogue(Context context, ArrayList<Model_Video> list, SortingHideVideoCallBack callBack) {
        this.list = list;
        this.callBack = callBack;
    }

    public void Sorting(String name, String type) {
        // An empty list or a missing name returns before the callback, so onSorted is not called
        // in those cases.
        if (list == null || list.isEmpty() || name == null || name.isEmpty()) {
            return;
        }
        Comparator<Model_Video> comparator;
        if (DURATION.equals(name)) {
            comparator = new Comparator<Model_Video>() {
                @Override
                public int compare(Model_Video o1, Model_Video o2) {
                    // Durations are compared as numbers, so "9000" comes before "10000"; text that
                    // fails to parse counts as 0 and sorts first in ascending order.
                    return Long.compare(toLong(o1.getStr_duration()), toLong(o2.getStr_duration()));
                }
            };
        } else if (NAME.equals(name)) {
            comparator = new Comparator<Model_Video>() {
                @Override
                public int compare(Model_Video o1, Model_Video o2) {
                    // String.valueOf turns a null title into "null", so that row sorts among
                    // titles starting with n instead of throwing.
                    return String.valueOf(o1.getStr_title()).compareToIgnoreCase(String.valueOf(o2.getStr_title()));
                }
            };
        } else {
            // Any other name leaves the list untouched and skips the callback.
            return;
        }
        // Collections.sort is stable, so rows with equal keys keep their relative order in both
        // directions.
        Collections.sort(list, DESCENDING.equals(type) ? Collections.reverseOrder(comparator) : comparator);
        if (callBack != null) {
            callBack.onSorted(list);
        }
    }

    private static long toLong(String value) {
        try {
            return Long.parseLong(value);
        } catch (Exception e) {
            return 0;
        }
    }
}
