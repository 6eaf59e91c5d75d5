package com.video.locker.allvideodownloader.VideoDownloader.DownloadDialogSheet;

import android.view.View;

/**
 * Click on a quality row or its download button: hands the row's position and label back to the
 * adapter.
 */
public class QualityListItem implements View.OnClickListener {
    private QualityListAdapter adapter;
    private int position;
    private String label;

    public QualityListItem(QualityListAdapter adapter, int position, String label) {
        this.adapter = adapter;
        this.position = position;
        this.label = label;
    }

    @Override
    public void onClick(View v) {
        adapter.onQualityItemClick(position, label, v);
    }
}
