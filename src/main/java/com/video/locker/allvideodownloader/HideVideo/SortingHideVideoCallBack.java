package com.video.locker.allvideodownloader.HideVideo;

import com.video.locker.allvideodownloader.DClass.Model_Video;

import java.util.ArrayList;

/**
 * Told when SortingHideVideoDialogue has sorted a list.
 */
public interface SortingHideVideoCallBack {
    void onSorted(ArrayList<Model_Video> list);
}
