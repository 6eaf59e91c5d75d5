/*
 * Feeds a RecyclerView of video rows from a list of Model_Video entries, showing a Glide-loaded
 * thumbnail from the file path, the title, a formatted duration and a formatted size. setFilter
 * swaps in a copy of a new list and redraws the rows, so the search screen can narrow the results.
 * Tapping a row clears the stored shuffle flag and then starts VideoViewActivity with the tapped
 * path, the whole current list and the tapped position.
 */
package com.video.locker.allvideodownloader.Adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.video.locker.allvideodownloader.Activity.VideoSearchActivity;
import com.video.locker.allvideodownloader.Activity.VideoViewActivity;
import com.video.locker.allvideodownloader.DClass.Model_Video;
import com.video.locker.allvideodownloader.R;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.Locale;

public class SearchVideosAdapter extends RecyclerView.Adapter<SearchVideosAdapter.ViewHolder> {

    ArrayList<Model_Video> al_video;
    Context context;
    VideoSearchActivity activity;


    public SearchVideosAdapter(Context context, ArrayList<Model_Video> al_video, VideoSearchActivity activity) {
        this.al_video = al_video;
        this.context = context;
        this.activity = activity;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.adapter_all_videos, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Copies newList rather than keeping it, so later edits to the caller's list leave the rows
     * alone; notifyDataSetChanged then rebinds every visible row.
     */
    public void setFilter(ArrayList<Model_Video> newList) {
        al_video = new ArrayList<>();
        al_video.addAll(newList);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        Glide.with(context).load(Uri.fromFile(new File(al_video.get(position).getStr_path())))
                .placeholder(R.drawable.all_videos_icon2)
                .into(holder.iv_image);

        holder.video_fName.setText(al_video.get(position).getStr_title());
        // Duration and size are held as strings and must be plain whole numbers, since
        // Long.parseLong throws NumberFormatException otherwise.
        holder.video_fDuration.setText(getDuration(Long.parseLong(al_video.get(position).getStr_duration())));
        holder.video_fSize.setText(humanReadableByteCount(Long.parseLong(al_video.get(position).getStr_size())));
        // Search rows have no selection mode, so the selection overlay and the more-options icon
        // are hidden on every bind, which also resets recycled rows.
        holder.select_layout.setVisibility(View.GONE);
        holder.select_layout.setVisibility(View.GONE);

        holder.rl_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // commit writes synchronously, so the flag is already saved when VideoViewActivity
                // is started.
                setShuffleVideoPlay("shufflevideoplay", false);
                Intent intent = new Intent(context, VideoViewActivity.class);
                intent.putExtra("videoItem", al_video.get(position).getStr_path());
                intent.putExtra("videoList", al_video);
                intent.putExtra("posss", position);
                activity.startActivity(intent);
            }
        });
        holder.mOtherMenu.setVisibility(View.GONE);
    }

    /**
     * Stores one boolean under key in the app-private PROJECT_NAME preferences file.
     */
    private void setShuffleVideoPlay(String key, boolean value) {
        SharedPreferences.Editor editor = this.context.getSharedPreferences("PROJECT_NAME", Context.MODE_PRIVATE).edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    /**
     * Divides by 1024 per step and returns the largest unit whose value is strictly above 1, with
     * one decimal; e.g. 1536 bytes gives k = 1.5 and "1.5 KB", while exactly 1024 bytes gives k =
     * 1.0 and falls through to "1024.0 B".
     */
    private String humanReadableByteCount(long bytes) {
        double k = (double) bytes / 1024;
        double m = ((double) bytes / 1024) / 1024;
        double g = (((double) bytes / 1024) / 1024) / 1024;
        double t = ((((double) bytes / 1024) / 1024) / 1024) / 1024;
        DecimalFormat dec = new DecimalFormat("0.0");
        if (t > 1)
            return dec.format(t).concat(" TB");
        if (g > 1)
            return dec.format(g).concat(" GB");
        if (m > 1)
            return dec.format(m).concat(" MB");
        if (k > 1)
            return dec.format(k).concat(" KB");
        return dec.format(bytes).concat(" B");
    }

    /**
     * Splits milliseconds into hours, minutes and seconds, dropping leftover milliseconds; e.g.
     * 3725000 ms is 3725 s, giving "1:02:05", and 125000 ms has no hours and gives "02:05".
     */
    private static String getDuration(long millseconds) {
        // Zero, negative values and durations of a full day or more all fall through to "00:00".
        if (millseconds > 0 && millseconds < 24 * 60 * 60 * 1000) {
            long totalSeconds = millseconds / 1000;
            int seconds = (int) (totalSeconds % 60);
            int minutes = (int) ((totalSeconds / 60) % 60);
            int hours = (int) (totalSeconds / 3600);
            StringBuilder stringBuilder = new StringBuilder();
            Formatter mFormatter = new Formatter(stringBuilder, Locale.getDefault());
            if (hours > 0) {
                return mFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
            } else {
                return mFormatter.format("%02d:%02d", minutes, seconds).toString();
            }
        }
        return "00:00";
    }

    @Override
    public int getItemCount() {
        return al_video.size();
    }

    /**
     * Looks up each row's views once at inflation so binding does not search the layout again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_image, mOtherMenu;
        TextView video_fName, video_fDuration, video_fSize;
        RelativeLayout rl_select;
        View mPopMenu;
        FrameLayout select_layout;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_image = itemView.findViewById(R.id.video_img_all_Videos);
            rl_select = itemView.findViewById(R.id.mainlayout_all_Videos);
            video_fName = itemView.findViewById(R.id.video_name_all_Videos);
            video_fDuration = itemView.findViewById(R.id.video_duration_all_Videos);
            video_fSize = itemView.findViewById(R.id.size_all_Videos);
            mPopMenu = itemView.findViewById(R.id.view_all_Videos);
            mOtherMenu = itemView.findViewById(R.id.menu_more_Videos);
            select_layout = itemView.findViewById(R.id.selection_bg_all_video);
        }
    }
}
