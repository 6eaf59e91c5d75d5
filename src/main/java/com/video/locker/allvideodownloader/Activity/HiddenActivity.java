/*
 * Shows the videos stored under .MyGallery/video on external storage and lets the user play,
 * share, inspect or unhide them, one at a time through a row's popup menu or as a selection
 * through the bottom bar. getHideVideoFiles scans the folder into the static hideVideo list, and
 * init and refreshAdapter wrap each fresh scan in a new NewHideVideoAdapter. Selection is tracked
 * twice: the adapter's position set drives the highlights and the bottom bar, while each
 * Model_Video's isSelected flag decides what getSelected passes to UnLockVideo. UnLockVideo moves
 * files out off the UI thread and then rescans.
 */
package com.video.locker.allvideodownloader.Activity;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ContextThemeWrapper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.format.DateUtils;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import org.apache.commons.io.FilenameUtils;
import com.video.locker.allvideodownloader.AppAds;
import com.video.locker.allvideodownloader.DClass.Model_Video;
import com.video.locker.allvideodownloader.DClass.VideoMetaData;
import com.video.locker.allvideodownloader.HideVideo.LoginPreferenceManager;
import com.video.locker.allvideodownloader.HideVideo.Preferenc;
import com.video.locker.allvideodownloader.HideVideo.SortingHideVideoCallBack;
import com.video.locker.allvideodownloader.HideVideo.SortingHideVideoDialogue;
import com.video.locker.allvideodownloader.R;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Formatter;
import java.util.Locale;
import java.util.Random;

/**
 * Implements SwipeRefreshLayout.OnRefreshListener so that a pull-down on refresh_all_video calls
 * onRefresh, which reruns init and rebuilds the list from disk.
 */
public class HiddenActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {


    /**
     * init and refreshAdapter replace this with a new instance after every rescan, which also
     * drops the selection state held in the old adapter.
     */
    public NewHideVideoAdapter newHideVideoAdapter;
    private RecyclerView hidevideorView;

    /**
     * hideVideo is the list the adapter shows, and getSelected, select-all and share all index it
     * by position. sendHideVideo is set to the adapter's own list (the same object as hideVideo
     * after a rebuild) on a tap, a long press or a popup unhide. Both are static, so they outlive
     * this activity instance.
     */
    public static ArrayList<Model_Video> hideVideo, sendHideVideo;
    private SortingHideVideoCallBack sortingHideVideoCallBack;
    private Preferenc preferenc;
    private String folderPath;
    /**
     * Reset to false before each unhide and whenever countSelected drops to zero. While it is
     * false, the select-all handler adds and flags every row.
     */
    private boolean isSelectAll = false;
    /**
     * Static flag read in onResume. When it is true, the folder is rescanned on return to this
     * screen. Nothing in this class sets it to true.
     */
    public static boolean checkhidevideo = false;

    /**
     * A field so that UnLockVideo's onPreExecute and onPostExecute, which run as separate
     * callbacks, show and dismiss the same dialog.
     */
    private ProgressDialog progressDialog;
    private SwipeRefreshLayout refresh_all_video;
    private RelativeLayout hintNoHideVideoLayout;

    LinearLayout bottom_main_layout, all_select_layout, share_layout, unhide_layout;
    public static boolean hasSelection = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hidden);
        Toolbar toolbar = findViewById(R.id.toolbar_nHidden);
        // The toolbar must be installed as the support action bar before getSupportActionBar() can
        // return the bar used for the title and the up arrow below.
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.nhidden);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // UnLockVideo reads and rewrites the stored oldPath list through this instance.
        // getHideVideoFiles replaces it with a new one on every scan.
        preferenc = new Preferenc(HiddenActivity.this);
        hidevideorView = findViewById(R.id.rAll_hide_Video);
        // A LinearLayoutManager lays the rows out in a single vertical column.
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        hidevideorView.setLayoutManager(mLayoutManager);

        refresh_all_video = findViewById(R.id.sLayout_hide_video);
        refresh_all_video.setOnRefreshListener(this);

        hintNoHideVideoLayout = findViewById(R.id.hintNoHideVideoLayout);

        bottom_main_layout = findViewById(R.id.bMain_hide_video);
        all_select_layout = findViewById(R.id.all_select_layout_hide_video);
        unhide_layout = findViewById(R.id.unhide_layout_hide_video);
        share_layout = findViewById(R.id.share_layout_hide_video);

        // init must run after every view lookup above, because it toggles the hint layout, sets
        // the RecyclerView adapter and wires the bottom bar listeners.
        init();

        AppAds.displayAdmobInterAd(this);
    }

    /**
     * Rebuilds the screen from disk. It scans the vault, shows either the list or the empty hint,
     * applies the stored sort, moves folder entries to the top, installs a fresh adapter with
     * nothing selected and rewires the bottom bar. onCreate and onRefresh call it, and so does
     * onResume when checkhidevideo is set.
     */
    public void init() {
        // The empty list made here is replaced at once by the scan result.
        hideVideo = new ArrayList<Model_Video>();
        hideVideo = getHideVideoFiles();

        // An empty scan hides the RecyclerView, shows the hint layout and leaves multi-select
        // mode, so the next row tap plays instead of selecting.
        if (hideVideo.size() >= 1) {
            hintNoHideVideoLayout.setVisibility(View.GONE);
            hidevideorView.setVisibility(View.VISIBLE);
        } else {
            hidevideorView.setVisibility(View.GONE);
            multi_select_flag = false;
            hintNoHideVideoLayout.setVisibility(View.VISIBLE);
        }
        // Passes hideVideo, together with the sort name and type stored through
        // LoginPreferenceManager, to SortingHideVideoDialogue.Sorting before the adapter is built.
        new SortingHideVideoDialogue(getApplicationContext(), hideVideo, sortingHideVideoCallBack)
                .Sorting(
                        LoginPreferenceManager.GetStringData(HiddenActivity.this, SortingHideVideoDialogue.SortingName),
                        LoginPreferenceManager.GetStringData(HiddenActivity.this, SortingHideVideoDialogue.SortingType));

        // Runs after the stored sort. Because it compares isDirectory only, folders move ahead of
        // plain files and each group keeps its sorted order.
        getFirstHiddenAlbum();
        newHideVideoAdapter = new NewHideVideoAdapter(getApplicationContext(), hideVideo, this);
        hidevideorView.setAdapter(newHideVideoAdapter);
        // Stops the pull-to-refresh spinner when init was reached from onRefresh.
        refresh_all_video.setRefreshing(false);

        // The bottom bar listeners read the adapter through the field, so they act on the one just
        // installed. BottomMenuHandlar then hides the bar, because the new adapter starts with
        // nothing selected.
        onBottomMenuClickEvent();
        BottomMenuHandlar();
    }

    /**
     * A non-static inner class, so it reads and writes the activity's multi_select_flag,
     * isSingleSelection, folderPath, countSelected and sendHideVideo directly. hiddenActivity is
     * passed in for starting activities and refreshing the bottom bar.
     */
    public class NewHideVideoAdapter extends RecyclerView.Adapter<NewHideVideoAdapter.ViewHolder> {

        ArrayList<Model_Video> al_video;
        Context context;
        HiddenActivity hiddenActivity;
        Model_Video modelVideo;
        android.app.AlertDialog alert_Detail = null;
        /**
         * Position of the row whose popup menu was opened last. onMenuItemClick reads it, so
         * showVideoFolderMorePopup must set it before an item can be chosen.
         */
        int poss;

        /**
         * Holds the highlighted positions. A key exists only while its row is selected, so size()
         * is the number of selected rows.
         */
        SparseBooleanArray mSelectedItemsIds;

        public NewHideVideoAdapter(Context context, ArrayList<Model_Video> al_video, HiddenActivity hiddenActivity) {
            this.al_video = al_video;
            this.context = context;
            this.hiddenActivity = hiddenActivity;
            mSelectedItemsIds = new SparseBooleanArray();
        }

        @Override
        public NewHideVideoAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_all_videos, parent, false);
            return new NewHideVideoAdapter.ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final NewHideVideoAdapter.ViewHolder Vholder, final int position) {
            // A final copy of the position for the listeners below. It still points at the right
            // row because any selection change or rescan rebinds every row.
            final int pos = position;

            // Glide loads a frame of the file at str_path as a 200x200 centre-cropped thumbnail,
            // with white shown until the frame is ready.
            Glide
                    .with(context)
                    .load(Uri.fromFile(new File(al_video.get(position).getStr_path())))
                    .placeholder(R.color.white)
                    .override(200, 200)
                    .crossFade()
                    .centerCrop()
                    .into(Vholder.iv_image);
            Vholder.video_fName.setText(al_video.get(position).getStr_title());

            // str_duration holds milliseconds as text. A missing or non-numeric value makes
            // parseLong throw, and the row then keeps whatever duration text the recycled view
            // showed before.
            try {
                Vholder.video_fDuration.setText(getDuration(Long.parseLong(al_video.get(position).getStr_duration())));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // File.length() returns 0 for a missing file. The value passed on here is in bytes.
            Vholder.video_fSize.setText(humanReadableByteCount(new File(al_video.get(position).getStr_path()).length()));

            // Views are recycled, so the highlight is hidden first and shown again only for
            // positions that are in mSelectedItemsIds.
            Vholder.select_layout.setVisibility(View.GONE);

            if (mSelectedItemsIds.get(position) == true) {
                Vholder.select_layout.setVisibility(View.VISIBLE);
            } else {
                Vholder.select_layout.setVisibility(View.GONE);
            }

            // In multi-select mode a tap toggles the row in the adapter's set. Otherwise it opens
            // the player at this row.
            Vholder.rl_select.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (multi_select_flag) {
                        toggleSelection(position);
                        sendHideVideo = new ArrayList<>();
                        sendHideVideo = al_video;
                        Log.d("HHHH----", "-Item Click-");
                        // isSingleSelection becomes true once selectSingleVideo has run and false
                        // after an unhide or when countSelected returns to zero. Only while it is
                        // true does a tap also flip the row's isSelected flag and countSelected.
                        if (!isSingleSelection) {
                            String path = sendHideVideo.get(pos).getStr_path();

                            String checkFormat = path.substring(path.lastIndexOf("."));
                            if (path.endsWith(".mp4") || path.endsWith(".MP4") || path.endsWith(".3gp") || path.endsWith(".3GP") || path.endsWith(".mkv") || path.endsWith(".MKV")) {
                            }
                        } else {
                            // A tap stores the file path here, while a long press and the popup
                            // unhide store the parent folder path (str_fpath).
                            folderPath = sendHideVideo.get(pos).getStr_path();
                            visibleView();
                            selectSingleVideo(sendHideVideo, position);
                        }
                    } else {
                        // Shuffle is switched off in preferences before the player starts. The
                        // intent carries the tapped path, the whole list and the row index under
                        // posss.
                        setShuffleVideoPlay("shufflevideoplay", false);
                        Intent intent = new Intent(context, VideoViewActivity.class);
                        intent.putExtra("videoItem", al_video.get(pos).getStr_path());
                        intent.putExtra("videoList", al_video);
                        intent.putExtra("posss", pos);
                        hiddenActivity.startActivity(intent);
                    }
                }
            });

            // A long press starts a selection. It toggles the row in the adapter, which turns
            // multi-select on, and flips the row's isSelected flag and countSelected through
            // selectSingleVideo. Returning true consumes the press, so the click listener does not
            // also fire.
            Vholder.rl_select.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    toggleSelection(position);
                    sendHideVideo = new ArrayList<>();
                    sendHideVideo = al_video;
                    folderPath = sendHideVideo.get(pos).getStr_fpath();
                    visibleView();
                    selectSingleVideo(sendHideVideo, position);
                    return true;
                }
            });

            // Opens the row's popup menu, anchored to the row's mPopMenu view, and records this
            // row's position in poss.
            Vholder.mOtherMenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Vholder.showVideoFolderMorePopup(v, pos);
                }
            });
        }

        private void share_Video(String path) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("video/*");
            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
            shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            hiddenActivity.startActivity(Intent.createChooser(shareIntent, "Share Video !!!"));
        }

        /**
         * Returns the live array rather than a copy, so callers see later toggles. After
         * removeSelection swaps in a new array, a reference obtained earlier no longer follows the
         * adapter.
         */
        public SparseBooleanArray getSelectedIds() {
            return mSelectedItemsIds;
        }

        /**
         * A new array replaces the old one, which clears every selected position at once; the
         * rows' isSelected flags and the counter are cleared with it.
         */
        public void removeSelection() {
            mSelectedItemsIds = new SparseBooleanArray();
            for (Model_Video video : al_video)
                video.isSelected = false;
            countSelected = 0;

            notifyDataSetChanged();
            // Leaving multi-select mode makes the next tap play a video. BottomMenuHandlar then
            // hides the bar because the count is now zero.
            multi_select_flag = false;
            hiddenActivity.BottomMenuHandlar();
        }

        @Override
        public int getItemCount() {
            return (al_video.size());
        }

        /**
         * SparseBooleanArray.get returns false for a missing key, so an unselected position is
         * added to the set and a selected one is removed.
         */
        private void toggleSelection(int position) {
            selectView(position, !mSelectedItemsIds.get(position));
        }

        /**
         * True stores the key and false deletes it, so only true entries exist and
         * getSelectedCount equals the number of highlighted rows. Any change turns multi-select
         * on, and an empty set turns it off again before the bottom bar is updated.
         */
        public void selectView(int position, boolean value) {
            if (value)
                mSelectedItemsIds.put(position, value);
            else
                mSelectedItemsIds.delete(position);

            // Rebinds every row so that each highlight matches the set.
            notifyDataSetChanged();
            if (!multi_select_flag)
                multi_select_flag = true;
            if (getSelectedCount() <= 0) {
                multi_select_flag = false;
            }
            hiddenActivity.BottomMenuHandlar();

        }

        public int getSelectedCount() {
            return mSelectedItemsIds.size();
        }

        /**
         * Divides by 1024 at each step and formats the largest unit that is above 1, with one
         * decimal. For example, 5,242,880 bytes gives 5120 kilobytes and 5.0 megabytes, so "5.0
         * MB". Exactly 1024 bytes gives 1.0 kilobyte, which is not above 1, so the result is
         * "1024.0 B". DecimalFormat uses the default locale's decimal separator.
         */
        private String humanReadableByteCount(long byteCount) {
            double bytes = byteCount;
            double kilobyte = bytes / 1024;
            double megabyte = kilobyte / 1024;
            double gigabyte = megabyte / 1024;
            double terabyte = gigabyte / 1024;
            DecimalFormat mDecFormat = new DecimalFormat("0.0");

            String returnSize = "";
            if (terabyte > 1)
                returnSize = mDecFormat.format(terabyte).concat(" TB");
            else if (gigabyte > 1)
                returnSize = mDecFormat.format(gigabyte).concat(" GB");
            else if (megabyte > 1)
                returnSize = mDecFormat.format(megabyte).concat(" MB");
            else if (kilobyte > 1)
                returnSize = mDecFormat.format(kilobyte).concat(" KB");
            else
                returnSize = mDecFormat.format(bytes).concat(" B");

            return returnSize;
        }

        /**
         * 3,725,000 ms is 3725 s, which gives 1 hour, 2 minutes and 5 seconds, so "1:02:05".
         * 65,000 ms has no hours, so it gives "01:05". Zero, negative values and a full day or
         * more all give "00:00".
         */
        private String getDuration(long milliseconds) {
            String str_duration = "";
            if (milliseconds > 0 && milliseconds < DateUtils.DAY_IN_MILLIS) {
                long seconds = (milliseconds / 1000) % 60;
                long minutes = ((milliseconds / 1000) / 60) % 60;
                long hours = (milliseconds / 1000) / 3600;
                StringBuilder mFormatBuilder = new StringBuilder();
                Formatter mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());

                if (hours > 0) {
                    str_duration = mFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
                } else {
                    str_duration = mFormatter.format("%02d:%02d", minutes, seconds).toString();
                }
            } else {
                str_duration = "00:00";
            }
            return str_duration;
        }

        /**
         * Reads the duration, MIME type, title, dimensions and size of modelVideo off the UI
         * thread, then shows them in a details dialog. modelVideo is read in both doInBackground
         * and onPostExecute, so it must be set before execute() and stay unchanged until the
         * dialog appears.
         */
        class MediaMetaDataTask extends AsyncTask<Void, Void, VideoMetaData> {

            @Override
            protected VideoMetaData doInBackground(Void... params) {
                VideoMetaData mData = null;
                MediaMetadataRetriever retriever = null;

                try {
                    retriever = new MediaMetadataRetriever();

                    // An unreadable path throws here, and the catch below returns null, so no
                    // dialog is shown.
                    retriever.setDataSource(modelVideo.getStr_path());

                    String durationStr = retriever
                            .extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);

                    String videoMimeType = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE);

                    String videoTitle = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);

                    String videoWidth = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                    String videoHeight = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);

                    // Integer.parseInt throws when the retriever found no duration, which also
                    // ends in a null result.
                    String videoDuration = getDuration(Integer.parseInt(durationStr));

                    String videoDimension = null;

                    // Height is listed before width. A video 1920 wide and 1080 high reads "1080 X
                    // 1920". The value stays null when either side is missing.
                    if (videoWidth != null && videoHeight != null) {
                        videoDimension = videoHeight + " X " + videoWidth;
                    }

                    long fileSize = new File(modelVideo.getStr_path()).length();

                    Log.d("llllkkk---", "---path---" + modelVideo.getStr_path());
                    Log.d("llllkkk---", "---Title---" + videoTitle);
                    Log.d("llllkkk---", "---Size---" + humanReadableByteCount(fileSize));
                    Log.d("llllkkk---", "---Dur---" + videoDuration);

                    mData = new VideoMetaData(videoDuration, videoTitle, videoMimeType, videoDimension, humanReadableByteCount(fileSize));
                } catch (Exception ex) {
                    // Any failure above returns null, and onPostExecute then shows nothing.
                    return null;
                }
                // Errors from release are ignored, because the metadata has already been copied
                // into mData.
                try {
                    retriever.release();
                } catch (Exception e) {
                }
                return mData;
            }

            @Override
            protected void onPostExecute(VideoMetaData videoMetaData) {
                super.onPostExecute(videoMetaData);
                if (videoMetaData != null) {

                    // The builder gets the activity, not the application context, because a dialog
                    // window needs an activity to attach to.
                    android.app.AlertDialog.Builder alert_DetailDialog = new android.app.AlertDialog.Builder(HiddenActivity.this);
                    LayoutInflater dInflater = (LayoutInflater) getSystemService(HiddenActivity.this.LAYOUT_INFLATER_SERVICE);
                    View dialog = dInflater.inflate(R.layout.vdetaildialog, null);

                    TextView vDialog_Fname, vDialog_Duration, vDialog_Location, vDialog_Size, vDialog_Format, vDialog_Resol;
                    TextView vDialog_Cancel;

                    vDialog_Fname = dialog.findViewById(R.id.vDialog_Fname);
                    vDialog_Duration = dialog.findViewById(R.id.vDialog_Duration);
                    vDialog_Location = dialog.findViewById(R.id.vDialog_Location);
                    vDialog_Size = dialog.findViewById(R.id.vDialog_Size);
                    vDialog_Format = dialog.findViewById(R.id.vDialog_Format);
                    vDialog_Resol = dialog.findViewById(R.id.vDialog_resol);

                    vDialog_Cancel = dialog.findViewById(R.id.vDialog_Cancel);
                    vDialog_Cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // alert_Detail is assigned below before show(), so this Cancel handler
                            // can only run once it is set.
                            alert_Detail.dismiss();
                        }
                    });

                    alert_DetailDialog.setView(dialog);

                    vDialog_Fname.setText(modelVideo.getStr_title());
                    vDialog_Duration.setText(videoMetaData.getVideoDuration());
                    vDialog_Location.setText(modelVideo.getStr_path());
                    vDialog_Size.setText(videoMetaData.getFileSize());
                    // The Format line shows the path's file extension, not the MIME type read in
                    // the background.
                    vDialog_Format.setText(FilenameUtils.getExtension(modelVideo.getStr_path()));
                    vDialog_Resol.setText(videoMetaData.getVideoDimension());

                    alert_DetailDialog.setCancelable(true);
                    alert_Detail = alert_DetailDialog.create();
                    alert_Detail.show();
                }
            }
        }

        /**
         * The holder implements the popup's item listener itself. The chosen row comes from the
         * adapter-wide poss, not from the holder's own adapter position.
         */
        public class ViewHolder extends RecyclerView.ViewHolder implements PopupMenu.OnMenuItemClickListener {
            ImageView iv_image, mOtherMenu;
            RelativeLayout rl_select;
            TextView video_fName, video_fDuration, video_fSize;
            FrameLayout select_layout;
            View mPopMenu;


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

            /**
             * The style wrapper themes the popup. poss is set after show(), which still comes
             * before any item click, because clicks arrive later on the UI thread.
             */
            public void showVideoFolderMorePopup(View v, int position) {
                Context wrapper = new ContextThemeWrapper(v.getContext(), R.style.MyPopupMenu);
                PopupMenu popup = new PopupMenu(wrapper, mPopMenu);
                popup.inflate(R.menu.hpopmenu);
                popup.setOnMenuItemClickListener(this);
                popup.show();
                poss = position;
            }

            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    // Opens the player the same way a plain tap does, using the row stored in
                    // poss.
                    case R.id.hv_play:
                        Log.d("kkk--->", "Path---" + al_video.get(poss).getStr_path());
                        setShuffleVideoPlay("shufflevideoplay", false);
                        Intent intent = new Intent(context, VideoViewActivity.class);
                        intent.putExtra("videoItem", al_video.get(poss).getStr_path());
                        intent.putExtra("videoList", al_video);
                        intent.putExtra("posss", poss);
                        hiddenActivity.startActivity(intent);
                        break;

                    // Marks this one row through isSelected so that getSelected includes it when
                    // the dialog's Yes handler starts the unhide. Flags left by an unhide answered
                    // No (or by a selection) are cleared first, so only this row is taken.
                    case R.id.hv_unhide:
                        sendHideVideo = new ArrayList<>();
                        sendHideVideo = al_video;
                        folderPath = sendHideVideo.get(poss).getStr_fpath();
                        for (Model_Video video : al_video)
                            video.isSelected = false;
                        selectSingleVideo(sendHideVideo, poss);
                        unlockVideoDialog();
                        break;

                    // modelVideo is set before the task starts, because both of the task's phases
                    // read it.
                    case R.id.hv_detail:
                        try {
                            modelVideo = al_video.get(poss);
                            new MediaMetaDataTask().execute();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;

                    case R.id.hv_share:
                        share_Video(al_video.get(poss).getStr_path());
                        break;
                }
                return false;
            }
        }


    }

    /**
     * Asks for confirmation. Yes unhides whatever getSelected returns at that moment, which is the
     * rows whose isSelected flag is set rather than the adapter's highlighted positions.
     */
    private void unlockVideoDialog() {
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);

        builder.setTitle(" Unlock Video ");
        builder.setMessage("Are you sure you want to unlock video?");

        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface arg0, int arg1) {
                // Single-selection mode ends here, so later taps go back to toggling the adapter
                // only.
                isSelectAll = false;
                isSingleSelection = false;
                // UnLockVideo runs in the background, so the toast below appears as soon as the
                // task starts, before any file has moved.
                new UnLockVideo(getSelected()).execute();
                arg0.dismiss();
                Toast.makeText(getApplicationContext(), "Successfully UnHide Video", Toast.LENGTH_LONG).show();
                Random random = new Random();
                // nextInt(2) returns 0 or 1, so an interstitial is displayed after about half of
                // the confirmations.
                int r = random.nextInt(2);
                Log.d("r---", "r numbver - " + r);

                if (r == 0) {
                    AppAds.displayAdmobInterAd(HiddenActivity.this);
                }
                // Redraws the current rows only. The rescan that removes the unhidden entries
                // comes from refreshAdapter when the task's loop ends.
                newHideVideoAdapter.notifyDataSetChanged();
            }
        });

        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // cancel(), unlike dismiss(), triggers the OnCancelListener below, which restores
                // the flags.
                dialog.cancel();
            }
        });
        // Answered No or cancelled: the flags (the popup's Unhide marks its row alone) and the
        // counter follow the adapter's selection again.
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                // Positions missing from the adapter's array read as false, so every unhighlighted
                // row is unflagged.
                for (int i = 0; i < hideVideo.size(); i++)
                    hideVideo.get(i).isSelected = newHideVideoAdapter.getSelectedIds().get(i);
                countSelected = newHideVideoAdapter.getSelectedCount();
            }
        });
        android.support.v7.app.AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Collects, in list order, the rows whose isSelected flag is set. An empty result means there
     * is nothing to unhide.
     */
    private ArrayList<Model_Video> getSelected() {
        ArrayList<Model_Video> selected_list = new ArrayList<>();
        int cnt = hideVideo.size();
        for (int i = 0; i < cnt; i++) {
            if (hideVideo.get(i).isSelected == true) {
                selected_list.add(hideVideo.get(i));
            }
        }
        return selected_list;
    }

    /**
     * Moved by one per selectSingleVideo call. removeSelection and refreshAdapter reset it to 0,
     * and select-all and a cancelled dialog set it to the adapter's count.
     */
    private int countSelected = 0;

    /**
     * Flips one row's isSelected flag and moves countSelected by one. For example, selecting and
     * then deselecting the same row takes the count from 0 to 1 and back to 0. At zero or below,
     * single selection and select-all are cleared and multi-select mode ends.
     */
    public void selectSingleVideo(ArrayList<Model_Video> video, int position) {
        isSingleSelection = true;
        video.get(position).isSelected = !video.get(position).isSelected;
        if (video.get(position).isSelected)
            countSelected++;
        else {
            countSelected--;
        }

        if (countSelected <= 0) {
            isSingleSelection = false;
            isSelectAll = false;
            hideView();
        }
        newHideVideoAdapter.notifyDataSetChanged();
    }

    /**
     * Only multi_select_flag changes here. The bottom bar itself follows BottomMenuHandlar.
     */
    private void visibleView() {
        multi_select_flag = true;
    }

    private void hideView() {
        multi_select_flag = false;
    }

    /**
     * Called from UnLockVideo.doInBackground, so the rescan and the new adapter are posted to the
     * UI thread, the only thread that may touch the RecyclerView and SwipeRefreshLayout. Unlike
     * init, it skips the stored sort and the empty-hint toggle.
     */
    private void refreshAdapter() {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                hideVideo = new ArrayList<Model_Video>();
                hideVideo = getHideVideoFiles();
                getFirstHiddenAlbum();
                newHideVideoAdapter = new NewHideVideoAdapter(getApplicationContext(), hideVideo, HiddenActivity.this);
                hidevideorView.setAdapter(newHideVideoAdapter);
                countSelected = 0;
                refresh_all_video.setRefreshing(false);
                onBottomMenuClickEvent();
                BottomMenuHandlar();
            }
        });
    }

    /**
     * Comparing obj2 with obj1 puts true first, so directory entries come before files.
     * Collections.sort is stable, so the order within each group is kept.
     */
    private void getFirstHiddenAlbum() {
        Collections.sort(hideVideo, new Comparator<Model_Video>() {
            @Override
            public int compare(Model_Video obj1, Model_Video obj2) {
                return Boolean.compare(obj2.isDirectory, obj1.isDirectory);
            }
        });
    }

    /**
     * Receives the list getSelected built when Yes was pressed. Because it holds a separate list,
     * later changes to isSelected flags do not change which files it moves.
     */
    public class UnLockVideo extends AsyncTask<Void, Void, Void> {

        ArrayList<Model_Video> patharraylist = new ArrayList<>();
        /**
         * Unhides each listed file. A file whose bare name matches a stored original path goes
         * back to that path; any other file (or one that cannot be moved back) is moved to a
         * "Gallery Backup" folder at the storage root, and one that cannot be moved there stays in
         * the vault. Recognised video files are then inserted into MediaStore so the system media
         * index lists them again.
         */
        private boolean isRecover = true;

        public UnLockVideo(ArrayList<Model_Video> patharraylist) {
            this.patharraylist = patharraylist;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(HiddenActivity.this);
            progressDialog.setMessage("Loading...");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(false);
            if (progressDialog != null && !HiddenActivity.this.isFinishing()) {
                if (!progressDialog.isShowing()) {
                    progressDialog.show();
                    Log.d("SSSSSS=====>", "===Show===");
                }
            }
        }

        @Override
        protected Void doInBackground(Void... params) {

            Log.d("SSSSSS=====>", "---000---");
            ArrayList<String> oldpath = new ArrayList<>();

            // The stored list of original paths. Each matched entry is removed and saved back at
            // once, so one stored path can restore only one file.
            oldpath = preferenc.getListString("oldPath");

            for (int i = 0; i < patharraylist.size(); i++) {
                Log.d("UUUUUU--->>>", "---111---");
                File from = new File(patharraylist.get(i).getStr_path());
                String name = from.getName();

                // Reset for each file. It stays true only when no stored original path took the
                // file.
                isRecover = true;

                for (int j = 0; j < oldpath.size(); j++) {
                    Log.d("UUUUUU--->>>", "---222---");
                    File tos = new File(oldpath.get(j));
                    String oname = tos.getName();
                    // Matching compares only file names, not directories, so a hidden file's name
                    // has to match the name it had before hiding. A file that cannot be moved back
                    // there is left to the Gallery Backup fallback below.
                    if (name.equals(oname) && from.renameTo(tos)) {
                        Log.d("UUUUUU--->>>", "---333---");
                        isRecover = false;
                        oldpath.remove(j);
                        // The shortened list is written back after each match rather than once
                        // after the loop.
                        preferenc.putListString("oldPath", oldpath);

                        ContentValues mediaValues = new ContentValues();

                        if (oname.endsWith(".mp4") || oname.endsWith(".MP4") || oname.endsWith(".3gp") || oname.endsWith(".3GP") || oname.endsWith(".mkv") || oname.endsWith(".MKV")) {
                            Log.d("UUUUUU--->>>", "---444---");
                            from.delete();
                            // The MediaStore insert records the restored path, its duration (null
                            // if it could not be read) and the current time, so the system's video
                            // index lists the file again.
                            mediaValues.put(MediaStore.Video.Media.DATA, tos.getPath());
                            Uri uri = Uri.parse(tos.getPath());
                            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                            String duration = null;

                            try {
                                retriever.setDataSource(getApplicationContext(), uri);
                                duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try { retriever.release(); } catch (IOException e) { } // release() throws IOException since API 29

                            mediaValues.put(MediaStore.Video.Media.DURATION, duration);
                            mediaValues.put(MediaStore.Video.Media.MIME_TYPE, "video");
                            mediaValues.put(MediaStore.Video.Media.DATE_ADDED, System.currentTimeMillis());
                            mediaValues.put(MediaStore.Video.Media.DATE_TAKEN, System.currentTimeMillis());
                            getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, mediaValues);
                        }
                    }
                }

                // No stored original matched this name (or the file could not go back there). The
                // Gallery Backup folder is created on first use, and the file keeps its current
                // name inside it.
                if (isRecover) {
                    Log.d("UUUUUU--->>>", "---555---");
                    // The backup folder sits at the root of external storage.
                    File backupFolder = new File(Environment.getExternalStorageDirectory() + "/Gallery Backup");
                    if (!backupFolder.exists()) {
                        Log.d("UUUUUU--->>>", "---666---");
                        backupFolder.mkdirs();
                    }

                    File finalLocation = new File(backupFolder + "/" + name);
                    // A file that cannot be moved there either stays in the vault.
                    if (!from.renameTo(finalLocation))
                        continue;
                    from.delete();

                    ContentValues mediaValues = new ContentValues();

                    if (name.endsWith(".mp4") || name.endsWith(".MP4") || name.endsWith(".3gp") || name.endsWith(".3GP") || name.endsWith(".mkv") || name.endsWith(".MKV")) {
                        mediaValues.put(MediaStore.Video.Media.DATA, finalLocation.getPath());
                        Log.d("UUUUUU--->>>", "---777---");
                        Uri uri = Uri.parse(finalLocation.getPath());
                        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                        String duration = null;
                        try {
                            retriever.setDataSource(getApplicationContext(), uri);
                            duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try { retriever.release(); } catch (IOException e) { } // release() throws IOException since API 29
                        mediaValues.put(MediaStore.Video.Media.DURATION, duration);
                        mediaValues.put(MediaStore.Video.Media.MIME_TYPE, "video/*");
                        mediaValues.put(MediaStore.Video.Media.DATE_ADDED, System.currentTimeMillis());
                        mediaValues.put(MediaStore.Video.Media.DATE_TAKEN, System.currentTimeMillis());
                        getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, mediaValues);
                    }


                }

            }
            // The rescan is posted to the UI thread before this method returns, so the list is
            // rebuilt from disk, without the moved files, by the time onPostExecute closes the
            // progress dialog.
            refreshAdapter();
            // Leaves multi-select mode, so the next tap on the new list plays a video.
            multi_select_flag = false;


            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            Log.d("SSSSSS====>", "===Dismiss===");
            if (progressDialog != null) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        }
    }

    /**
     * Wires the three bottom bar actions. Each handler reads newHideVideoAdapter and hideVideo
     * when clicked, so it acts on the current list even after a rebuild.
     */
    public void onBottomMenuClickEvent() {
        all_select_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If every row is already highlighted, the button clears the selection. Otherwise
                // it selects every row.
                if (newHideVideoAdapter.getSelectedCount() == hideVideo.size()) {
                    newHideVideoAdapter.removeSelection();
                } else {
                    for (int i = 0; i < hideVideo.size(); i++) {
                        boolean anySelected;
                        if (!isSelectAll) {
                            // Each selectView call rebinds all rows and refreshes the bar. The
                            // isSelected flag is set alongside it so that an unhide would take the
                            // row.
                            newHideVideoAdapter.selectView(i, true);
                            hideVideo.get(i).isSelected = true;
                        }

                        if (newHideVideoAdapter.getSelectedCount() > 0) {
                            anySelected = true;
                        } else {
                            anySelected = false;
                        }
                        // The bar is shown once at least one row is selected and hidden when none
                        // is.
                        if (anySelected && (bottom_main_layout.getVisibility() == View.GONE)) {
                            bottom_main_layout.setVisibility(View.VISIBLE);
                        } else if (!anySelected && (bottom_main_layout.getVisibility() == View.VISIBLE)) {
                            bottom_main_layout.setVisibility(View.GONE);
                        }

                    }
                    // Syncs countSelected with the adapter, so a later single toggle counts from
                    // the right total.
                    countSelected = newHideVideoAdapter.getSelectedCount();
                }
            }
        });

        unhide_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unhide takes the rows the adapter shows as selected: their isSelected flags are
                // set from the adapter's position set first.
                for (int i = 0; i < hideVideo.size(); i++)
                    hideVideo.get(i).isSelected = newHideVideoAdapter.getSelectedIds().get(i);
                // With nothing selected, a toast asks for a selection instead of opening the
                // dialog.
                if (getSelected().size() > 0) {
                    unlockVideoDialog();
                } else {
                    Toast.makeText(getApplicationContext(), "Select Video", Toast.LENGTH_LONG).show();
                }
            }
        });
        // Shares every highlighted file in one ACTION_SEND_MULTIPLE chooser, then clears the
        // selection.
        share_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SparseBooleanArray selected = newHideVideoAdapter
                        .getSelectedIds();
                int[] dataSelected = new int[selected.size()];
                StringBuilder sb = new StringBuilder();

                ArrayList<Model_Video> selected_list2 = new ArrayList<>();

                for (int i = 0; i < (selected.size()); i++) {
                    // selectView deletes keys rather than storing false, so every valueAt here is
                    // true and every slot of dataSelected is filled. For example, selected
                    // positions 0 and 3 give dataSelected [0, 3].
                    if (selected.valueAt(i)) {

                        dataSelected[i] = selected.keyAt(i);
                        sb.append(selected.keyAt(i)).append(":");
                        selected_list2.add(hideVideo.get(dataSelected[i]));
                    }
                }

                Intent intent = new Intent(
                        android.content.Intent.ACTION_SEND_MULTIPLE);
                intent.setType("video/*");
                ArrayList<Uri> files = new ArrayList<Uri>();
                for (int i = 0; i < dataSelected.length; i++) {
                    files.add(Uri.fromFile(new File(hideVideo.get(dataSelected[i]).getStr_path())));
                    intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, files);
                }
                startActivity(Intent.createChooser(intent, "share Video!"));
                // The selection is cleared as soon as the chooser starts, not when the share
                // finishes.
                newHideVideoAdapter.removeSelection();
                BottomMenuHandlar();
            }
        });

    }

    /**
     * isSingleSelection records that selectSingleVideo has begun flipping isSelected flags. While
     * it is false, a tap in multi-select mode only toggles the adapter.
     */
    boolean isSingleSelection = false;
    /**
     * Decides whether a row tap selects (true) or plays (false). selectView, removeSelection, init
     * and UnLockVideo all change it.
     */
    boolean multi_select_flag = false;

    /**
     * hasSelection mirrors whether the bottom bar is visible. onBackPressed uses it to decide
     * between clearing the selection and leaving the screen.
     */
    public void BottomMenuHandlar() {
        if (newHideVideoAdapter.getSelectedCount() > 0) {
            bottom_main_layout.setVisibility(View.VISIBLE);
            hasSelection = true;
        } else {
            hasSelection = false;
            bottom_main_layout.setVisibility(View.GONE);
        }
    }

    private void setShuffleVideoPlay(String key, boolean value) {
        // The file is private to the app. commit() writes synchronously, so the flag is stored
        // before the player activity starts.
        SharedPreferences preferences = getSharedPreferences("PROJECT_NAME", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    //#########hide Video Files

    public ArrayList<Model_Video> getHideVideoFiles() {
        Log.d("kkkkk:::===>", "---000---");
        preferenc = new Preferenc(this);
        ArrayList<Model_Video> all_model = new ArrayList<Model_Video>();
        // Lists the top level of .MyGallery/video. Each non-empty subfolder becomes one directory
        // entry holding its files. Each .mp4, .3gp or .mkv file, written in all-lower or all-upper
        // case, becomes a video entry with its duration read from the file. listFiles returns null
        // for a missing or unreadable folder, which gives an empty list.
        File f = new File(Environment.getExternalStorageDirectory() + File.separator + ".MyGallery/video/");
        File listFile[] = f.listFiles();
        if (listFile != null) {
            Log.d("kkkkk:::===>", "---111---");
            for (final File fs : listFile) {
                if (fs != null) {
                    Log.d("kkkkk:::===>", "---222---");
                    if (fs.isDirectory()) {
                        Log.d("kkkkk:::===>", "---333---");
                        final Model_Video folder = new Model_Video();

                        // The entry's title is the text after the last slash of the path.
                        String fsName = fs.getPath().substring(fs.getPath().lastIndexOf("/") + 1);

                        ArrayList<Model_Video> videoArrayList = new ArrayList<>();

                        // Every file in the subfolder is added, with no extension check and no
                        // duration.
                        for (File ff : fs.listFiles()) {
                            Log.d("kkkkk:::===>", "---444---");
                            String parents = ff.getParent();
                            final String ffname = ff.getPath().substring(ff.getPath().lastIndexOf("/") + 1);
                            Model_Video video = new Model_Video();
                            video.isDirectory = false;
                            video.str_title = ffname;
                            video.str_fpath = parents;
                            video.str_path = ff.getPath();
                            video.isSelected = false;
                            videoArrayList.add(video);
                        }

                        if (videoArrayList.size() > 0) {
                            Log.d("kkkkk:::===>", "---555---");
                            folder.setSubFile(videoArrayList);
                            folder.isDirectory = true;
                            folder.str_title = fsName;
                            folder.str_fpath = fs.getPath();
                            // The folder entry takes the path of its first file, which the row's
                            // thumbnail and a tap in play mode then use.
                            folder.str_path = videoArrayList.get(0).str_path;
                            folder.isSelected = false;
                            all_model.add(folder);
                        } else {
                            Log.d("kkkkk:::===>", "---6666---");
                            // An empty subfolder is deleted during the scan, so it never appears
                            // in the list.
                            fs.delete();
                        }

                    } else {
                        Log.d("kkkkk:::===>", "---777---");
                        String ffname = fs.getPath().substring(fs.getPath().lastIndexOf("/") + 1);

                        File p = new File(fs.getParent());

                        // Only these six exact endings are accepted. Other files at the top level
                        // are skipped.
                        if (ffname.endsWith(".mp4") || ffname.endsWith(".MP4") || ffname.endsWith(".3gp") || ffname.endsWith(".3GP") || ffname.endsWith(".mkv") || ffname.endsWith(".MKV")) {
                            Model_Video video = new Model_Video();

                            String duration = null;
                            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                            try {
                                // A file the retriever cannot open still gets an entry. Its null
                                // duration then fails to parse when the row is bound.
                                retriever.setDataSource(getApplicationContext(), Uri.parse(fs.getPath()));

                                duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            video.str_title = ffname;
                            video.str_path = fs.getPath();
                            video.str_duration = duration;
                            video.str_fpath = p.getPath();
                            Log.d("kkkkk:::===>", "---777---Name-" + ffname);
                            Log.d("kkkkk:::===>", "---777---Path-" + fs.getPath());
                            Log.d("kkkkk:::===>", "---777---Time-" + duration);
                            Log.d("kkkkk:::===>", "---777---FPath-" + p.getPath());
                            video.isDirectory = false;
                            video.isSelected = false;
                            all_model.add(video);
                        }
                    }
                }
            }
        }
        return all_model;
    }


    //######menu######
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.hide_vmenu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The add action opens AllVideoActivity. On return, this list is rescanned only if
        // checkhidevideo is set.
        if (id == R.id.action_add_hvideo) {
            Intent intent = new Intent(HiddenActivity.this, AllVideoActivity.class);
            startActivity(intent);
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRefresh() {
        // init stops the spinner again itself. A pull therefore rescans the folder and drops any
        // selection.
        refresh_all_video.setRefreshing(false);
        init();
    }

    @Override
    public void onResume() {
        // Rescans only when checkhidevideo is true. Otherwise the existing rows are simply
        // rebound.
        if (checkhidevideo) {
            Log.d("kkkkkk===>", "---000---");
            init();
        }
        if (newHideVideoAdapter != null) {
            try {
                newHideVideoAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onResume();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar's up arrow behaves like Back, so it clears a selection before leaving.
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        // hasSelection follows the bottom bar. With rows selected, Back clears them and stays on
        // the screen, and a second Back leaves.
        if (hasSelection == true) {
            newHideVideoAdapter.removeSelection();

        } else {
            super.onBackPressed();
        }
    }
}
