/*
 * Lists the video files of one folder in a RecyclerView, binding thumbnail, title, duration and
 * size from a list of Model_Video entries that it shares with the FolderInVideo activity. Row taps
 * play a video or toggle selection, and each row's popup offers play, rename, delete, details,
 * share, hide, copy and move. Rename and delete change the file on disk and the shared list, then
 * ask the activity to refresh. Long-press starts a multi-select mode whose selected positions live
 * in a SparseBooleanArray that the activity reads back. The first view holder created while a
 * static flag in AppAds is not 1 also sizes an ad frame and loads one native ad into it.
 */
package com.video.locker.allvideodownloader.Adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v7.view.ContextThemeWrapper;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.video.locker.allvideodownloader.Activity.FolderInVideo;
import com.video.locker.allvideodownloader.Activity.PasscodeActivity;
import com.video.locker.allvideodownloader.Activity.VideoViewActivity;
import org.apache.commons.io.FilenameUtils;
import com.video.locker.allvideodownloader.AppAds;
import com.video.locker.allvideodownloader.DClass.Model_Video;
import com.video.locker.allvideodownloader.DClass.VideoMetaData;
import com.video.locker.allvideodownloader.R;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import lib.folderpicker.FolderPicker;

/**
 * Rows are bound by position into fInVideoList, which is the list reference passed in by the
 * caller, so removals made here also show in the activity's list.
 */
public class FolderInVideosAdapter extends RecyclerView.Adapter<FolderInVideosAdapter.ViewHolder> {
    Activity acttt;
    /**
     * Used for inflation, preferences, window metrics and Glide; fInVideo_activity is the one that
     * starts activities and receives the refresh and hide calls.
     */
    private Activity mContext;
    private FolderInVideo fInVideo_activity;
    private ArrayList<Model_Video> fInVideoList;
    /**
     * Set just before MediaMetaDataTask runs; both the background step and the UI step of the task
     * read it, so it must not change until the details dialog is built.
     */
    private Model_Video modelVideo;
    /**
     * Position of the row whose popup was opened last; onMenuItemClick acts on this value, not on
     * the holder's own position.
     */
    private int poss;

    /**
     * Holds whichever dialog was shown last, rename or details; the cancel buttons of both dismiss
     * through this field.
     */
    private AlertDialog aDialog = null;
    /**
     * Keyed by adapter position. Only true values are stored, since deselection deletes the key,
     * so size() equals the selected count.
     */
    private SparseBooleanArray mSelectedItemsIds;

    /**
     * True while at least one row is selected; a plain tap then toggles selection instead of
     * playing.
     */
    private boolean multi_select_flag = false;

    private int screenwidth = 0;
    /**
     * Filled only by defineScreenSize and 0 until then; the ad heights are scaled from it.
     */
    private int deviceHeight = 0;
    FrameLayout frameLayout;
    /**
     * Ad frame height in units of a 1280-pixel-tall reference screen.
     */
    final int adFrameLayoutSize = 300;

    /**
     * The selection starts empty.
     */
    public FolderInVideosAdapter(ArrayList<Model_Video> f_video_list, Activity context, FolderInVideo fInVideo_activity) {
        this.fInVideoList = f_video_list;
        this.mContext = context;
        this.fInVideo_activity = fInVideo_activity;
        mSelectedItemsIds = new SparseBooleanArray();
    }

    /**
     * Every row uses the same layout. Sizing and ad loading run on creation, not on bind, so a
     * holder does them at most once.
     */
    @Override
    public FolderInVideosAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_all_videos, parent, false);
        // Must run before showAdmobNativeAd, which sets the flag that makes this method return
        // early.
        defineScreenSize(v);
        showAdmobNativeAd(v);
        ViewHolder holder = new ViewHolder(v);
        return holder;
    }

    /**
     * Reads the display size and sets the height of the ad container in this row's view. Example:
     * a 1920-pixel-tall screen gives 1920 * 300 / 1280 = 450 pixels.
     */
    private void defineScreenSize(View v) {
        // Once AppAds.native_folderin is 1, no later holder is sized, and deviceHeight keeps the
        // value from the holder that was.
        if (AppAds.native_folderin == 1) return;

        DisplayMetrics displayMetrics = new DisplayMetrics();
        mContext.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenwidth = displayMetrics.widthPixels;
        deviceHeight = displayMetrics.heightPixels;

        frameLayout = v.findViewById(R.id.hybridads);
        ViewGroup.LayoutParams layoutparam = frameLayout.getLayoutParams();
        // The view has just been inflated and not yet laid out, so changing its params object in
        // place takes effect at its first layout.
        layoutparam.height = deviceHeight * adFrameLayoutSize / 1280;
    }

    /**
     * Builds an AdLoader for one unified native ad with muted video and loads it; on success the
     * ad is inflated into the fl_adplaceholder frame of this same row view.
     */
    private void showAdmobNativeAd(View v) {
        if (AppAds.native_folderin == 1) return;
        // Set before the request, so a second holder created while the ad is still loading does
        // not start another load.
        AppAds.native_folderin = 1;

        Log.d(">>>>>------", "load admob ads!");

        AdLoader.Builder builder = new AdLoader.Builder(mContext, mContext.getResources().getString(R.string.ad_native_admob_id));
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                Log.d(">>>>>------", "load admob ads--in listener-- ad loaded!");

                // Background color 0 is fully transparent, which clears the container once an ad
                // arrives.
                v.findViewById(R.id.hybridads).setBackgroundColor(0);

                FrameLayout frameLayout = v.findViewById(R.id.fl_adplaceholder);
                frameLayout.setVisibility(View.VISIBLE);
                UnifiedNativeAdView adView = (UnifiedNativeAdView) mContext.getLayoutInflater().inflate(R.layout.ad_native_admob, null);
                populateUnifiedNativeAdView(unifiedNativeAd, adView);
                // removeAllViews keeps the placeholder to a single ad view.
                frameLayout.removeAllViews();
                frameLayout.addView(adView);
            }
        });
        builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.d(">>>>>----", "ADMOB -unified- native ads failed to load = " + errorCode);
            }
        });
        VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(true).build();
        NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();
        builder.withNativeAdOptions(adOptions);

        // Failures are only logged, and the placeholder stays as it was.
        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
                Log.d(">>>>>----", "ADMOB - native ads failed to load = " + i);
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
            }
        }).build();
        AdRequest adrequest = new AdRequest.Builder().build();
        adLoader.loadAd(adrequest);
    }

    /**
     * Binds the ad's assets to the views of the inflated ad layout and registers the ad with
     * setNativeAd only after every asset view is assigned. With deviceHeight 1920, the media and
     * image views both get 1920 * 100 / 1280 = 150 pixels; if defineScreenSize never ran,
     * deviceHeight is 0 and both get 0.
     */
    private void populateUnifiedNativeAdView(UnifiedNativeAd unifiedNativeAd, UnifiedNativeAdView unifiedNativeAdView) {
        VideoController videoController = unifiedNativeAd.getVideoController();
        videoController.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {
                super.onVideoEnd();
            }
        });
        MediaView media = unifiedNativeAdView.findViewById(R.id.ad_media);
        ImageView adi = unifiedNativeAdView.findViewById(R.id.ad_image);

        int mediaheight = deviceHeight * 100 / 1280;
        Log.d(">>>>>media view size  = " + mediaheight, "   >>>>size ");

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) media.getLayoutParams();
        layoutParams.height = mediaheight;

        layoutParams = (LinearLayout.LayoutParams) adi.getLayoutParams();
        layoutParams.height = mediaheight;

        // Either the media view or the image view is shown, never both: video ads use the
        // MediaView, and others use the first image, if there is one.
        if (videoController.hasVideoContent()) {
            unifiedNativeAdView.setMediaView(media);
            adi.setVisibility(View.GONE);
            float f = videoController.getAspectRatio();

        } else {
            unifiedNativeAdView.setImageView(adi);
            media.setVisibility(View.GONE);
            List<NativeAd.Image> images = unifiedNativeAd.getImages();
            if (images.size() > 0)
                adi.setImageDrawable(images.get(0).getDrawable());
        }
        unifiedNativeAdView.setHeadlineView(unifiedNativeAdView.findViewById(R.id.ad_headline));
        unifiedNativeAdView.setCallToActionView(unifiedNativeAdView.findViewById(R.id.ad_call_to_action));
        unifiedNativeAdView.setIconView(unifiedNativeAdView.findViewById(R.id.ad_app_icon));
        unifiedNativeAdView.setAdvertiserView(unifiedNativeAdView.findViewById(R.id.ad_advertiser));

        ((TextView) unifiedNativeAdView.getHeadlineView()).setText(unifiedNativeAd.getHeadline());
        ((Button) unifiedNativeAdView.getCallToActionView()).setText(unifiedNativeAd.getCallToAction());

        // Icon and advertiser are optional; their views are hidden when missing so no empty space
        // is left.
        if (unifiedNativeAd.getIcon() == null) {
            unifiedNativeAdView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) unifiedNativeAdView.getIconView()).setImageDrawable(unifiedNativeAd.getIcon().getDrawable());
            unifiedNativeAdView.getIconView().setVisibility(View.VISIBLE);
        }
        if (unifiedNativeAd.getAdvertiser() == null) {
            unifiedNativeAdView.getAdvertiserView().setVisibility(View.GONE);
        } else {
            ((TextView) unifiedNativeAdView.getAdvertiserView()).setText(unifiedNativeAd.getAdvertiser());
            unifiedNativeAdView.getAdvertiserView().setVisibility(View.VISIBLE);
        }
        unifiedNativeAdView.setNativeAd(unifiedNativeAd);
    }

    /**
     * Size and duration are stored as strings and parsed here, so both must hold a plain long or
     * binding throws NumberFormatException. The thumbnail is loaded from the file itself by Glide,
     * with a placeholder shown until it arrives.
     */
    @Override
    public void onBindViewHolder(final FolderInVideosAdapter.ViewHolder Vholder, final int position) {
        Glide.with(mContext).load(Uri.fromFile(new File(fInVideoList.get(position).getStr_path()))).placeholder(R.drawable.all_videos_icon2).into(Vholder.iv_image);
        Vholder.video_fName.setText(fInVideoList.get(position).getStr_title());

        Vholder.video_fDuration.setText(getDuration(Long.parseLong(fInVideoList.get(position).getStr_duration())));

        Vholder.video_fSize.setText(humanReadableByteCount(Long.parseLong(fInVideoList.get(position).getStr_size())));

        Vholder.select_layout.setVisibility(View.GONE);

        // Rows are recycled, so the highlight is set on every bind from the selection array rather
        // than left over from a previous row.
        if (mSelectedItemsIds.get(position)) {
            Vholder.select_layout.setVisibility(View.VISIBLE);
        } else {
            Vholder.select_layout.setVisibility(View.GONE);

        }

        // The listener captures the position from this bind.
        Vholder.rl_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (multi_select_flag)
                    toggleSelection(position);
                else {
                    // Tap playback clears the shuffle preference before the player starts.
                    setShuffleVideoPlay("shufflevideoplay", false);
                    Intent intent = new Intent(mContext, VideoViewActivity.class);
                    intent.putExtra("videoItem", fInVideoList.get(position).getStr_path());
                    // The whole list and the starting index are passed so the player can move
                    // between the videos of this folder.
                    intent.putExtra("videoList", fInVideoList);//ArrayList
                    intent.putExtra("posss", position);
                    fInVideo_activity.startActivity(intent);
                }
            }
        });

        // A long press always toggles, which is how multi-select mode starts.
        Vholder.rl_select.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                toggleSelection(position);
                return true;
            }
        });

        Vholder.mOtherMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Vholder.showVideoFolderMorePopup(v, position);
            }
        });
    }

    /**
     * Holds the row's views and also serves as the popup's click listener; as an inner class it
     * reaches the adapter's fields and methods.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements PopupMenu.OnMenuItemClickListener{
        ImageView iv_image;
        RelativeLayout rl_select;
        TextView video_fName, video_fDuration, video_fSize;
        View mPopMenu;
        ImageView mOtherMenu;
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

        /**
         * The popup is anchored to mPopMenu, not to the tapped button, and the row index is stored
         * in poss for onMenuItemClick.
         */
        public void showVideoFolderMorePopup(View v, int pos) {
            ContextThemeWrapper wrapper = new ContextThemeWrapper(v.getContext(), R.style.MyPopupMenu);
            PopupMenu popup = new PopupMenu(wrapper, mPopMenu);
            popup.inflate(R.menu.avpopupmenu);
            popup.setOnMenuItemClickListener(this);
            popup.show();
            poss = pos;
        }

        /**
         * Dispatches on the menu item id and returns false in every case.
         */
        @Override
        public boolean onMenuItemClick(MenuItem menuItem) {
            int id = menuItem.getItemId();
            Log.d("kkk--->", "Path---" + fInVideoList.get(poss).getStr_path());
            if (id == R.id.av_play) {
                setShuffleVideoPlay("shufflevideoplay", false);
                Intent intent = new Intent(mContext, VideoViewActivity.class);
                intent.putExtra("videoItem", fInVideoList.get(poss).getStr_path());
                intent.putExtra("videoList", fInVideoList);
                intent.putExtra("posss", poss);
                fInVideo_activity.startActivity(intent);
            } else if (id == R.id.av_delete) {
                showDeleteConfirmDialog(fInVideoList.get(poss), poss);
            } else if (id == R.id.av_details) {
                modelVideo = fInVideoList.get(poss);
                Log.d("kkk--->", "Path---" + fInVideoList.get(poss).getStr_path());
                new MediaMetaDataTask().execute();
            } else if (id == R.id.av_share) {
                share_Video(fInVideoList.get(poss).getStr_path());
            } else if (id == R.id.av_rename) {
                renameDialog(fInVideoList.get(poss), poss);
            } else if (id == R.id.av_hide) {
                // Hiding requires the boolean isLogin in the checkbox preferences; without it the
                // user is sent to PasscodeActivity and nothing is hidden.
                SharedPreferences sharedPreferences = mContext.getSharedPreferences("checkbox", Context.MODE_PRIVATE);
                boolean isLogin = sharedPreferences.getBoolean("isLogin", false);
                if (isLogin) {
                    // HideVideos takes a list, so the single video is wrapped in a one-element
                    // list.
                    ArrayList<Model_Video> videoArrayList1 = new ArrayList();
                    videoArrayList1.add(fInVideoList.get(poss));
                    fInVideo_activity.HideVideos(videoArrayList1);
                    Toast.makeText(mContext, "Successfully Hide Video", Toast.LENGTH_LONG).show();
                } else if (!isLogin) {
                    Intent intent = new Intent(mContext, PasscodeActivity.class);
                    fInVideo_activity.startActivity(intent);
                    Toast.makeText(mContext, "Please Set Pin Lock & Security Question", Toast.LENGTH_LONG).show();
                }
            } else if (id == R.id.av_copy) {
                // Copy and move share request code 0 and differ only in ischeck, true for copy and
                // false for move. commit writes synchronously, so both values are stored before
                // the picker opens.
                SharedPreferences.Editor editor = mContext.getSharedPreferences("checkcopymove", Context.MODE_PRIVATE).edit();
                editor.putInt("arryIndex", poss);
                editor.putBoolean("ischeck", true);
                editor.commit();
                Intent intent = new Intent(mContext, FolderPicker.class);
                fInVideo_activity.startActivityForResult(intent, 0);
            } else if (id == R.id.av_move) {
                SharedPreferences.Editor editor = mContext.getSharedPreferences("checkcopymove", Context.MODE_PRIVATE).edit();
                editor.putInt("arryIndex", poss);
                editor.putBoolean("ischeck", false);
                editor.commit();
                Intent intent = new Intent(mContext, FolderPicker.class);
                fInVideo_activity.startActivityForResult(intent, 0);
            }
            return false;
        }
    }

    /**
     * Shows a dialog prefilled with the title minus its extension and renames the file on confirm.
     * The title must contain a dot, or lastIndexOf returns -1 and substring throws before the
     * dialog appears.
     */
    private void renameDialog(final Model_Video item, final int position) {
        Log.d("rrrkkk:::--->", "111---Ranme---" + item.getStr_title());
        AlertDialog.Builder adb = new AlertDialog.Builder(fInVideo_activity);
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        final View dialog = inflater.inflate(R.layout.rename_dialog, null);

        final EditText rename_edit = dialog.findViewById(R.id.rename_edit);
        TextView no_btn = dialog.findViewById(R.id.rename_cancel);
        TextView yes_btn = dialog.findViewById(R.id.rename_ok);

        Log.d("rrrkkk:::--->", "000---Rename---" + item.getStr_title());
        String currentFileName = item.getStr_title().substring(0, item.getStr_title().lastIndexOf('.'));
        Log.d("rrrkkk:::--->", "111---Rename---" + currentFileName);
        rename_edit.setText(currentFileName);
        // Places the cursor at the end of the prefilled name.
        rename_edit.setSelection(rename_edit.getText().length());

        no_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                aDialog.dismiss();
            }
        });

        final String finalCurrentFileName = currentFileName;
        yes_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog stays open on every error so the user can correct the name.
                Boolean closeDialog = false;
                String newFileName = rename_edit.getText().toString().trim();
                // Rebuilds the parent directory by joining every path segment but the last with
                // slashes. Example: /storage/emulated/0/Movies/clip.mp4 splits into "", storage,
                // emulated, 0, Movies, clip.mp4 and gives /storage/emulated/0/Movies/.
                String[] parentFile = item.getStr_path().split("/");
                String parentFileName = "";
                for (int i = 0; i < parentFile.length; i++) {
                    if (i != parentFile.length - 1) {
                        parentFileName = parentFileName + parentFile[i] + "/";
                    } else {
                        break;
                    }
                }
                // The source file is rebuilt from that directory and the title, so the title has
                // to equal the file name on disk.
                File original = new File(parentFileName, item.getStr_title());
                original.setWritable(true);
                // The new base name is joined to the old extension. "clip.mp4" renamed to "trip"
                // becomes "trip.mp4".
                File newFile = new File(parentFileName, newFileName + item.getStr_title().substring(finalCurrentFileName.length()));
                Log.d("rrrkkk:::--->", "111---Rename---" + newFileName);
                // Checks run in order: empty name, unchanged name (which closes without renaming),
                // existing target, then the rename itself.
                if (newFileName.isEmpty()) {
                    rename_edit.setError("Invalid input");
                } else if (newFileName.equals(finalCurrentFileName)) {
                    closeDialog = true;
                } else if (newFile.exists()) {
                    rename_edit.setError("File name already exists");
                } else {
                    boolean success = original.renameTo(newFile);
                    if (!success) {
                        rename_edit.setError("Invalid format");
                    } else {
                        closeDialog = true;
                        // The model entry is updated in place, so the shared list sees the new
                        // name and path without reloading.
                        item.setStr_title(newFile.getName());
                        item.setStr_path(newFile.getPath());
                        // Both paths are scanned so the media index can drop the old entry and add
                        // the new one.
                        mContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(original)));
                        mContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(newFile)));
                        try {
                            notifyDataSetChanged();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        fInVideo_activity.refreshAllVideos();
                    }
                }
                if (closeDialog) {
                    aDialog.dismiss();
                }
            }
        });

        adb.setView(dialog);
        adb.setCancelable(true);

        aDialog = adb.create();

        aDialog.show();
    }

    /**
     * Sends the file as a file-scheme URI with the generic video MIME type through a chooser.
     */
    private void share_Video(String share_Video_Path) {
        Intent share_Video = new Intent(Intent.ACTION_SEND);
        share_Video.setType("video/*");
        share_Video.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(share_Video_Path)));
        share_Video.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        fInVideo_activity.startActivity(Intent.createChooser(share_Video, "Share Video !!!"));
    }

    /**
     * Confirms before deleting; only Yes calls deleteTmpFile, passing the row's path and position.
     */
    private void showDeleteConfirmDialog(final Model_Video inItem, final int pos) {
        android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(fInVideo_activity).create();
        alertDialog.setTitle("Delete Video");
        alertDialog.setMessage("Are You Sure Want To Delete Video?");

        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String vPath = inItem.getStr_path();
                deleteTmpFile(vPath, pos);

                dialog.dismiss();
            }
        });

        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        alertDialog.show();
    }

    /**
     * The list entry at pos is removed only when the file existed and was deleted. If the path is
     * already gone or cannot be deleted, the list is left unchanged and only a toast is shown.
     */
    private void deleteTmpFile(String vPath, int pos) {
        File fileDelete = null;

        Log.d("kkk:::---", "All Videos---Size---" + fInVideoList.size());
        Log.d("kkk:::---", "vPath---0---" + vPath);
        // Only logs every path in the list and changes nothing.
        for (int i = 0; i < fInVideoList.size(); i++) {
            Log.d("kkk:::---", "All Videos---0kk---" + fInVideoList.get(i).getStr_path());
        }
        fileDelete = new File(vPath.toString());
        if (fileDelete.exists() && fileDelete.delete()) {
            // The media store row is removed before the list entry, and then the activity
            // refreshes from the shortened list.
            deleteFileFromMediaStore(fInVideo_activity.getContentResolver(), fileDelete);
            fInVideoList.remove(pos);
            fInVideo_activity.refreshAllVideos();
            Log.d("kkk:::---", "All Videos---Size-After---" + fInVideoList.size());
            Toast.makeText(fInVideo_activity, "Video Delete Successfully...", Toast.LENGTH_SHORT).show();

            // Show an interstitial ad on roughly half of the deletions
            Random r = new Random();
            // nextInt(2) returns 0 or 1, and the ad branch runs on 0.
            int a = r.nextInt(2);
            int ad1 = a;
            Log.d("r---", "r numbver - " + ad1);
            if (ad1 == 0){
                AppAds.displayAdmobInterAd(fInVideo_activity);
            }

            // Scanning the deleted path lets the media scanner notice that the file is gone; the
            // callback only logs.
            MediaScannerConnection.scanFile(fInVideo_activity, new String[]{fileDelete.toString()},
                    null, new MediaScannerConnection.OnScanCompletedListener() {

                        public void onScanCompleted(String path, Uri uri) {
                            Log.i("ExternalStorage", "Scanned " + path + ":");
                            Log.i("ExternalStorage", "-> uri=" + uri);
                        }
                    });
        } else {
            Toast.makeText(fInVideo_activity, "Video Does Not Delete...", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Removes the media store rows whose DATA column equals the file's path, trying the canonical
     * path first. If no row matched and the absolute path differs, the absolute path is tried too,
     * because a stored path may not have its symlinks resolved. Below API 11 nothing is done.
     */
    public void deleteFileFromMediaStore(final ContentResolver contentResolver, final File file) {
        String canonicalPath;
        try {
            canonicalPath = file.getCanonicalPath();
        } catch (IOException e) {
            canonicalPath = file.getAbsolutePath();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            final Uri uri = MediaStore.Files.getContentUri("external");
            final int result = contentResolver.delete(uri,
                    MediaStore.Files.FileColumns.DATA + "=?", new String[]{canonicalPath});
            if (result == 0) {
                final String absolutePath = file.getAbsolutePath();
                if (!absolutePath.equals(canonicalPath)) {
                    contentResolver.delete(uri,
                            MediaStore.Files.FileColumns.DATA + "=?", new String[]{absolutePath});
                }
            }
        }
    }

    /**
     * Returns the live array. removeSelection swaps in a new one, so a reference taken earlier
     * keeps the old selection.
     */
    public SparseBooleanArray getSelectedIds() {
        return mSelectedItemsIds;
    }

    /**
     * Clearing the selection also leaves multi-select mode and lets the activity update its bottom
     * menu.
     */
    public void removeSelection() {
        mSelectedItemsIds = new SparseBooleanArray();
        notifyDataSetChanged();
        multi_select_flag = false;
        fInVideo_activity.BottomMenuHandlar();
    }

    /**
     * A missing key reads as false, so an unselected row becomes selected.
     */
    private void toggleSelection(int position) {
        selectView(position, !mSelectedItemsIds.get(position));
    }

    /**
     * Every call redraws all rows and notifies the activity. Any change turns the mode flag on,
     * and it turns off again when the last selection is removed; for example, deselecting the only
     * selected row leaves a count of 0 and the mode off.
     */
    public void selectView(int position, boolean value) {
        if (value) {
            mSelectedItemsIds.put(position, value);
        } else {
            mSelectedItemsIds.delete(position);
        }
        notifyDataSetChanged();
        if (!multi_select_flag) {
            multi_select_flag = true;
        }
        if (getSelectedCount() <= 0) {
            multi_select_flag = false;
        }
        fInVideo_activity.BottomMenuHandlar();
    }

    public int getSelectedCount() {
        return mSelectedItemsIds.size();
    }

    /**
     * Picks the largest unit whose value is strictly above 1 and prints it with one decimal.
     * Example: 1536 bytes gives KB 1.5 and "1.5 KB", while exactly 1024 bytes gives KB 1.0, which
     * is not above 1, so "1024.0 B". The decimal separator follows the default locale.
     */
    private String humanReadableByteCount(long bytes) {
        double KB = bytes / 1024.0;
        double MB = KB / 1024.0;
        double GB = MB / 1024.0;
        double TB = GB / 1024.0;

        DecimalFormat decimalFormat = new DecimalFormat("0.0");
        String unit;
        if (TB > 1)
            unit = decimalFormat.format(TB).concat(" TB");
        else if (GB > 1)
            unit = decimalFormat.format(GB).concat(" GB");
        else if (MB > 1)
            unit = decimalFormat.format(MB).concat(" MB");
        else if (KB > 1)
            unit = decimalFormat.format(KB).concat(" KB");
        else
            unit = decimalFormat.format(bytes).concat(" B");
        return unit;
    }

    /**
     * Formats a length in milliseconds as mm:ss, or h:mm:ss when there are hours. Example:
     * 3,725,000 ms gives 5 s, 2 min and 1 h, so "1:02:05"; 90,000 ms gives "01:30". Zero, negative
     * values and values of 24 hours or more all give "00:00".
     */
    private static String getDuration(long milliseconds) {
        if (milliseconds > 0 && milliseconds < 24 * 60 * 60 * 1000) {
            long seconds = (milliseconds / 1000) % 60;
            long minutes = ((milliseconds / (1000 * 60)) % 60);
            long hours = ((milliseconds / (1000 * 60 * 60)) % 24);

            StringBuilder mFormatBuilder = new StringBuilder();
            Formatter mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
            mFormatBuilder.setLength(0);

            if (hours > 0) {
                return mFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
            } else {
                return mFormatter.format("%02d:%02d", minutes, seconds).toString();
            }
        } else {
            return "00:00";
        }
    }

    @Override
    public int getItemCount() {
        return fInVideoList.size();
    }

    /**
     * Writes the flag to the PROJECT_NAME preferences under the given key with commit, so it is
     * stored before the caller starts the player.
     */
    private void setShuffleVideoPlay(String shufflevideoplay, boolean s) {
        SharedPreferences pref = mContext.getSharedPreferences("PROJECT_NAME", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = pref.edit();
        edit.putBoolean(shufflevideoplay, s);
        edit.commit();
    }

    /**
     * Reads metadata for modelVideo off the UI thread and then shows a details dialog. Any
     * exception while reading yields null, and then no dialog is shown.
     */
    class MediaMetaDataTask extends AsyncTask<Void, Void, VideoMetaData> {
        protected VideoMetaData doInBackground(Void... voids) {
            MediaMetadataRetriever metaRetriever = new MediaMetadataRetriever();
            try {
                metaRetriever.setDataSource(modelVideo.getStr_path());
                String durationText = metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                String mimeType = metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE);
                String title = metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);

                String videoHeight = metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                String videoWidth = metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);

                // A missing duration becomes 0, which getDuration shows as "00:00".
                int durationMs = durationText == null ? 0 : Integer.parseInt(durationText);
                String videoDuration = getDuration(Long.parseLong("" + durationMs));

                String videoDimension = null;

                // The dimension reads height first, e.g. "1080 X 1920", and stays null if either
                // value is missing.
                if (videoHeight != null && videoWidth != null)
                    videoDimension = videoHeight + " X " + videoWidth;

                // Size comes from the stored model string, not from the file, and is formatted the
                // same way as in the list rows.
                String videoSize = humanReadableByteCount(Long.parseLong(modelVideo.getStr_size()));

                VideoMetaData videoMetaData = new VideoMetaData(videoDuration, title, mimeType, videoDimension, videoSize);
                // Released on the success path before returning; the catch releases it on failure.
                metaRetriever.release();
                return videoMetaData;
            } catch (Exception e) {
                try { metaRetriever.release(); } catch (IOException ex) { } // release() throws IOException since API 29
                return null;
            }
        }

        /**
         * Runs on the UI thread. Title and path come from modelVideo and the format from the file
         * extension; the metadata supplies only duration, size and dimension.
         */
        protected void onPostExecute(VideoMetaData videoMetaData) {
            if (videoMetaData != null) {
                AlertDialog.Builder adb = new AlertDialog.Builder(fInVideo_activity);
                LayoutInflater inflater = (LayoutInflater) fInVideo_activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
                final View dialog = inflater.inflate(R.layout.vdetaildialog, null);

                TextView file_name, dduration, location, size, format, resolutionss;
                file_name = dialog.findViewById(R.id.vDialog_Fname);
                dduration = dialog.findViewById(R.id.vDialog_Duration);
                location = dialog.findViewById(R.id.vDialog_Location);
                size = dialog.findViewById(R.id.vDialog_Size);
                format = dialog.findViewById(R.id.vDialog_Format);
                resolutionss = dialog.findViewById(R.id.vDialog_resol);

                TextView vDialog_Cancel = dialog.findViewById(R.id.vDialog_Cancel);
                vDialog_Cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        aDialog.dismiss();
                    }
                });
                adb.setView(dialog);

                file_name.setText(modelVideo.getStr_title());
                dduration.setText(videoMetaData.getVideoDuration());

                location.setText(modelVideo.getStr_path());
                Log.d("kkkll--->", "Path---" + modelVideo.getStr_path());
                size.setText(videoMetaData.getFileSize());
                format.setText(FilenameUtils.getExtension(modelVideo.getStr_path()));
                resolutionss.setText(videoMetaData.getVideoDimension());

                adb.setCancelable(true);
                aDialog = adb.create();
                aDialog.show();
            }
        }
    }
}
