/*
 * Lists subtitle File objects by file name in a plain ArrayAdapter for VideoViewActivity. getView
 * inflates a row only when no recycled view is passed in, logging the name on each fresh
 * inflation, and then sets the row text to the name of the file at that position.
 */
package com.video.locker.allvideodownloader.Adapter;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.video.locker.allvideodownloader.Activity.VideoViewActivity;
import com.video.locker.allvideodownloader.R;

import java.io.File;
import java.util.ArrayList;

public class ShowSrtFileAdapter extends ArrayAdapter<File> {
    /**
     * The same list instance is handed to the ArrayAdapter superclass, so the item count and
     * getView index the same entries.
     */
    public ArrayList<File> srtFiles;
    public VideoViewActivity videoViewActivity;
    private LayoutInflater inflater;

    public ShowSrtFileAdapter(VideoViewActivity context, ArrayList<File> file_items_list) {
        super(context, 0, file_items_list);
        videoViewActivity = context;
        srtFiles = file_items_list;
        inflater = videoViewActivity.getWindow().getLayoutInflater();
    }

    public View getView(int position, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = LayoutInflater.from(videoViewActivity).inflate(R.layout.adapter_show_all_srt_file, viewGroup, false);
            Log.d("vvvkkk--->","---111---" + srtFiles.get(position).getName());
        }
        // bind on every call so recycled rows show their own file name
        TextView gName = view.findViewById(R.id.gName);
        gName.setText(srtFiles.get(position).getName());
        return view;
    }
}
