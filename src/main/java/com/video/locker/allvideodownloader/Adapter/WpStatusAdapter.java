/*
 * Shows status videos, given as a list of file paths, as rows in a RecyclerView, each with a Glide
 * thumbnail, the file name and a duration read by MediaMetadataRetriever. A plain tap either
 * toggles selection while multi-select is on or opens VideoViewActivity with the whole list. A
 * long press toggles selection, and the download icon copies the file into a folder on external
 * storage. Selection lives in a SparseBooleanArray keyed by adapter position, and each change
 * calls the fragment's BottomMenuHandlar so it can update its menu.
 */
package com.video.locker.allvideodownloader.Adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.video.locker.allvideodownloader.Activity.VideoViewActivity;
import com.video.locker.allvideodownloader.DClass.Model_Video;
import com.video.locker.allvideodownloader.DClass.StatusCopyVideos;
import com.video.locker.allvideodownloader.Fragment.WhatsappStatus;
import com.video.locker.allvideodownloader.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.Locale;

public class WpStatusAdapter extends RecyclerView.Adapter<WpStatusAdapter.ViewHolder> {

    WhatsappStatus fragment;
    /**
     * One row per path. The adapter keeps the caller's list itself, so getItemCount and every
     * click handler read that same list.
     */
    ArrayList<String> al_video;
    Context context;
    /**
     * Set while at least one row is selected. A plain tap then toggles selection instead of
     * starting playback.
     */
    boolean multi_select_flag = false;
    /**
     * Selected positions map to true, and deselected ones are deleted rather than stored as false,
     * so size() equals the number of selected rows.
     */
    SparseBooleanArray mSelectedItemsIds;

    public WpStatusAdapter(Context ctx, WhatsappStatus fragment, ArrayList<String> arrayList) {
        this.context = ctx;
        this.fragment = fragment;
        this.al_video = arrayList;
        this.mSelectedItemsIds = new SparseBooleanArray();
    }

    @Override
    public WpStatusAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_wp_status, parent, false);
        return new WpStatusAdapter.ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(WpStatusAdapter.ViewHolder holder, final int position) {
        try {
            final File video_obj = new File(al_video.get(position));
            // Glide is tied to the fragment's lifecycle, and the placeholder shows until a frame
            // from the video file loads.
            Glide.with(fragment).load(Uri.fromFile(new File(al_video.get(position)))).placeholder(R.drawable.wp_status_default).into(holder.iv_image);
            holder.video_fName.setText(video_obj.getName());
            MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
            String duration = null;
            // A damaged video makes setDataSource throw, and a file without duration metadata gives
            // null. Either way the row shows no duration.
            try {
                mediaMetadataRetriever.setDataSource(context,Uri.fromFile(video_obj));
                duration = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            try { mediaMetadataRetriever.release(); } catch (IOException e) { } // release() throws IOException since API 29
            // The metadata value is a millisecond count in a string. It is parsed as a long, then
            // cast to int for getDuration.
            holder.video_fDuration.setText(duration == null ? "" : getDuration((int) Long.parseLong(duration)));
            // Rows are recycled, so the overlay must be set both ways. Otherwise a reused view
            // could keep another row's highlight.
            if (this.mSelectedItemsIds.get(position)) {
                holder.select_layout.setVisibility(View.VISIBLE);
            } else {
                holder.select_layout.setVisibility(View.GONE);
            }
            holder.rl_select.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Never changed here, so every tap that opens the player first stores
                    // shufflevideoplay as false.
                    boolean shuffle_video_play = false;
                    if (WpStatusAdapter.this.multi_select_flag) {
                        WpStatusAdapter.this.toggleSelection(position);
                    } else {
                        // Built from every path in list order, so the tapped position also indexes
                        // the matching entry for the videoItem extra.
                        ArrayList<Model_Video> al_video_model = new ArrayList<>();
                        for (int i = 0; i < al_video.size(); i++) {
                            Model_Video model = new Model_Video();
                            Log.d("kkkssskkk>>>--->", "---Path---" + new File(al_video.get(i)).getPath());
                            Log.d("kkkssskkk>>>--->", "---Title---" + new File(al_video.get(i)).getName());
                            model.setStr_path(new File(al_video.get(i)).getPath());
                            model.setStr_title(new File(al_video.get(i)).getName());
                            al_video_model.add(model);
                        }
                        Log.d("kkkssskkk>>>--->", "---Size---" + al_video_model.size());
                        setShuffleVideoPlay("shufflevideoplay",shuffle_video_play);
                        Intent intent = new Intent(context, VideoViewActivity.class);
                        intent.putExtra("videoItem", al_video_model.get(position).getStr_path());
                        intent.putExtra("videoList", al_video_model);
                        intent.putExtra("posss", position);
                        // The flag is static, so it is shared by all instances and stays set after
                        // this adapter is gone.
                        WhatsappStatus.check_whtsapp_video = true;
                        Log.d("vvvvvsss--->", "---Onclick---" + WhatsappStatus.check_whtsapp_video);
                        fragment.startActivity(intent);
                    }
                }
            });
            holder.rl_select.setOnLongClickListener(new View.OnLongClickListener() {
                public boolean onLongClick(View v) {
                    // Returning true consumes the long press, so no click is delivered after it.
                    WpStatusAdapter.this.toggleSelection(position);
                    return true;
                }
            });
            holder.save_video.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    try {
                        Log.d("kkklll--->>>", "--Old Path--" + al_video.get(position));
                        // The target keeps the source file name. For example, /x/abc.mp4 goes to
                        // <external storage root>/Whatsapp Status Download/abc.mp4.
                        File newfile = new File(new StringBuffer().append(new StringBuffer().append(Environment.getExternalStorageDirectory().getAbsolutePath()).append("/Whatsapp Status Download/").toString()).append(new File(al_video.get(position)).getName()).toString());
                        StatusCopyVideos.startCopy(false,new File(al_video.get(position)), String.valueOf(newfile), context, true);
                        // This runs only if startCopy returns without throwing. Any exception is
                        // printed and the not-saved toast appears instead.
                        Toast.makeText(context, "Whatsapp Status Saved !!!", Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(context, "Whatsapp Status Not Saved !!!", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } catch (Throwable th) {
            throw th;
        }
    }

    private void setShuffleVideoPlay(String key, boolean check_shuffle) {
        // Opens the private "PROJECT_NAME" preferences file. commit() writes synchronously before
        // the player activity starts.
        SharedPreferences permissionStatus = this.context.getSharedPreferences("PROJECT_NAME", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = permissionStatus.edit();
        editor.putBoolean(key, check_shuffle);
        editor.commit();
    }

    /**
     * Returns the live map, not a copy, so later toggles show through to callers holding it.
     */
    public SparseBooleanArray getSelectedIds() {
        return this.mSelectedItemsIds;
    }

    /**
     * Replaces the selection map, ends multi-select and lets the fragment update its bottom menu.
     */
    public void removeSelection() {
        // A new instance is assigned, so callers still holding the old map from getSelectedIds
        // keep its old contents.
        this.mSelectedItemsIds = new SparseBooleanArray();
        notifyDataSetChanged();
        this.multi_select_flag = false;
        this.fragment.BottomMenuHandlar();
    }

    /**
     * Flips the current state, where an absent key reads as false. A first toggle on position 2
     * selects it, and a second one deselects it.
     */
    private void toggleSelection(int position) {
        selectView(position, !this.mSelectedItemsIds.get(position));
    }

    /**
     * Selecting position 3 with nothing selected leaves size 1 and turns the flag on. Deselecting
     * it leaves size 0, and the check below turns the flag off again.
     */
    public void selectView(int position, boolean value) {
        if (value) {
            this.mSelectedItemsIds.put(position, value);
        } else {
            this.mSelectedItemsIds.delete(position);
        }
        // Rebinds every row so each selection overlay matches the map.
        notifyDataSetChanged();
        if (!this.multi_select_flag) {
            this.multi_select_flag = true;
        }
        if (getSelectedCount() <= 0) {
            this.multi_select_flag = false;
        }
        this.fragment.BottomMenuHandlar();
    }

    public int getSelectedCount() {
        return this.mSelectedItemsIds.size();
    }

    @Override
    public int getItemCount() {
        return al_video.size();
    }

    /**
     * Looks up the row's views once so binding can reuse them on each recycle.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_image;
        RelativeLayout rl_select;
        TextView video_fName;
        TextView video_fDuration;
        FrameLayout select_layout;
        ImageView save_video;

        public ViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            iv_image =  itemLayoutView.findViewById(R.id.video_img_wp_status);
            rl_select =  itemLayoutView.findViewById(R.id.mainlayout_wp_status);
            video_fName = itemLayoutView.findViewById(R.id.video_name_wp_status);
            video_fDuration  = itemLayoutView.findViewById(R.id.video_duration_wp_status);
            select_layout = itemLayoutView.findViewById(R.id.selection_bg_wp_status);
            save_video = itemLayoutView.findViewById(R.id.download_wp_status);
        }
    }

    /**
     * Converts milliseconds to a clock string. For example, 3725000 becomes 3725 s and prints
     * "1:02:05", while 65000 prints "01:05".
     */
    public static String getDuration(int duration) {
        // Whole seconds, truncated. For example, 1999 ms becomes 1.
        duration /= 1000;
        int remSecs = duration % 60;
        int remMins = (duration / 60) % 60;
        int remHours = duration / 3600;
        StringBuilder mFormatBuilder = new StringBuilder();
        // Uses the default locale, so the digits follow the device's locale settings.
        Formatter mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
        mFormatBuilder.setLength(0);
        if (remHours > 0) {
            return mFormatter.format("%d:%02d:%02d", remHours, remMins, remSecs).toString();
        } else if (remSecs == -1) {
            return mFormatter.format("", new Object[0]).toString();
        } else {
            // Without hours, minutes are padded to two digits as well, so 5000 ms prints "00:05".
            return mFormatter.format("%02d:%02d", remMins, remSecs).toString();
        }
    }
}
