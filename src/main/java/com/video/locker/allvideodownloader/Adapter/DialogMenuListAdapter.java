/*
 * Fills a dialog list with one row per video, showing its title and a thumbnail that Glide loads
 * from the video's file path, with a menu icon as the fallback if loading fails. Tapping a row
 * finishes the activity held in JzvdStd.playActivity and dismisses JzvdStd.alert_Detail. It then
 * stores false under "shufflevideoplay" in the "PROJECT_NAME" preferences and starts
 * VideoViewActivity with the chosen path, the whole list and the tapped position. Rows are
 * recycled through a ViewHolder kept in each view's tag, and the shared holder and video fields
 * are reassigned on every getView call.
 */
package com.video.locker.allvideodownloader.Adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.video.locker.allvideodownloader.Activity.VideoViewActivity;
import com.video.locker.allvideodownloader.DClass.Model_Video;
import com.video.locker.allvideodownloader.R;
import com.video.locker.allvideodownloader.VPlayView.JzvdStd;

import java.io.File;
import java.util.ArrayList;

public class DialogMenuListAdapter extends BaseAdapter {
    VideoViewActivity playActivity;
    /**
     * Holds the holder of the row most recently bound; because all rows share it, it only refers
     * to the right row within a single getView call.
     */
    DialogMenuListAdapter.ViewHolder holder = null;
    private AlertDialog aDialog = null;
    Context context;
    ArrayList<Model_Video> list;
    /**
     * Video of the most recently bound row; it is overwritten on each getView call and again on
     * each click.
     */
    Model_Video video;

    public DialogMenuListAdapter(Context context, ArrayList<Model_Video> videoList, AlertDialog alertDialog) {
        this.context = context;
        this.list = videoList;
        this.aDialog = alertDialog;
    }

    public int getCount() {
        return this.list.size();
    }

    public Object getItem(int position) {
        return this.list.get(position);
    }

    public long getItemId(int position) {
        // indexOf returns the first equal element, so the id equals the position when the list has
        // no duplicates; equal items would share the lower index.
        return this.list.indexOf(getItem(position));
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A null convertView means no recycled row is available, so a new row is inflated and its
        // child views are looked up once and cached in its tag; recycled rows reuse that cached
        // holder instead.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.dialog_video_list_item, null);
            this.holder = new DialogMenuListAdapter.ViewHolder();
            this.holder.frameLayout = convertView.findViewById(R.id.menu_rootview);
            this.holder.txtTitle = convertView.findViewById(R.id.menu_name);
            this.holder.imageView = convertView.findViewById(R.id.menu_img);
            convertView.setTag(this.holder);
        } else {
            this.holder = (DialogMenuListAdapter.ViewHolder) convertView.getTag();
        }
        this.video = this.list.get(position);
        this.holder.txtTitle.setText(this.video.getStr_title());
        Log.d("SSS---", "Size-000-" + this.list.size());
        // Loads from the video file's URI; both listener callbacks return false, so Glide still
        // applies the error drawable and the cross-fade itself.
        Glide.with(this.context).load(Uri.fromFile(new File(this.video.getStr_path()))).centerCrop().error(R.drawable.play_menu_button).listener(new RequestListener<Uri, GlideDrawable>() {
            public boolean onException(Exception e, Uri uri, Target<GlideDrawable> target, boolean isFirstResource) {
                return false;
            }

            public boolean onResourceReady(GlideDrawable resource, Uri uri, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                return false;
            }
        }).crossFade().into(this.holder.imageView);
        // A new listener replaces any earlier one on a recycled row, so a click always uses the
        // position of the row's current binding.
        this.holder.frameLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                JzvdStd.playActivity.finish();
                JzvdStd.alert_Detail.dismiss();
                // The shared video field is overwritten by every getView call, so the item is
                // looked up again by the captured position here; otherwise the last row bound
                // would be played.
                DialogMenuListAdapter.this.video = DialogMenuListAdapter.this.list.get(position);
                Log.d("dddddkkk>>>====>", "---Path---" + DialogMenuListAdapter.this.video.getStr_path());
                Log.d("dddddkkk>>>====>", "---List Size---" + DialogMenuListAdapter.this.list.size());
                Log.d("dddddkkk>>>====>", "---Position---" + position);
                // Commit writes the flag synchronously, so the value is already stored before
                // startActivity runs.
                DialogMenuListAdapter.this.setShuffleVideoPlay("shufflevideoplay", false);
                Intent myIntent = new Intent(DialogMenuListAdapter.this.context, VideoViewActivity.class);
                myIntent.putExtra("videoItem", DialogMenuListAdapter.this.video.getStr_path());
                // The list is added as a Serializable extra, so its Model_Video elements must be
                // serializable for the intent to be delivered.
                myIntent.putExtra("videoList", DialogMenuListAdapter.this.list);
                myIntent.putExtra("posss", position);
                // NEW_TASK is needed because the context may not be an Activity, and starting an
                // activity from a non-activity context without this flag throws.
                myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                DialogMenuListAdapter.this.context.startActivity(myIntent);
            }
        });
        return convertView;
    }

    private void setShuffleVideoPlay(String key, boolean value) {
        SharedPreferences.Editor editor = this.context.getSharedPreferences("PROJECT_NAME", Context.MODE_PRIVATE).edit();
        editor.putBoolean(key, value);
        // Commit blocks until the write finishes and returns whether it succeeded; that result is
        // not checked.
        editor.commit();
    }

    private class ViewHolder {
        FrameLayout frameLayout;
        ImageView imageView;
        TextView txtTitle;

        private ViewHolder() {
        }
    }
}
