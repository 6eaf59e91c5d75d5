/*
 * Shows the device's video files as a selectable list and carries out per-file actions from a
 * popup menu: play, delete, details, share, rename, hide, copy and move. Each row shows a Glide
 * thumbnail, the title, a duration formatted by getDuration and a size formatted by
 * humanReadableByteCount. Tapping a row starts VideoViewActivity. Long-pressing a row starts
 * multi-selection, which is tracked by adapter position in mSelectedItemsIds and reported to the
 * owning AllVideos fragment after each change. The popup stores the chosen row in the shared field
 * poss, and the menu handler reads it from there. The first view holder created while
 * AppAds.homenative is not 1 also sizes its ad frame and loads one AdMob unified native ad into
 * it.
 */
package com.video.locker.allvideodownloader.Adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v7.view.ContextThemeWrapper;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;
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
import com.video.locker.allvideodownloader.Activity.PasscodeActivity;
import com.video.locker.allvideodownloader.Activity.VideoViewActivity;
import org.apache.commons.io.FilenameUtils;
import com.video.locker.allvideodownloader.AppAds;
import com.video.locker.allvideodownloader.DClass.Model_Video;
import com.video.locker.allvideodownloader.DClass.VideoMetaData;
import com.video.locker.allvideodownloader.Fragment.AllVideos;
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
 * Row adapter over a caller-owned list of Model_Video. File operations change the files on disk,
 * the media index and this list, and then call back into the fragment.
 */
public class AllVideosAdapter extends RecyclerView.Adapter<AllVideosAdapter.ViewHolder> {

    /**
     * The constructor stores this reference without copying it, so the remove() in deleteTmpFile
     * also shrinks the list the fragment passed in.
     */
    ArrayList<Model_Video> al_video;

    /**
     * Set by the details menu item just before MediaMetaDataTask starts; the task reads it on its
     * background thread and again in onPostExecute.
     */
    Model_Video modelVideo;
    Activity context;
    AllVideos fragment;
    /**
     * Shared by the rename and details dialogs: each assigns the dialog it creates here, and their
     * cancel or OK handlers dismiss whatever this field holds when clicked.
     */
    AlertDialog aDialog = null;
    /**
     * Keys are adapter positions and values are always true, because selectView deletes a key
     * instead of storing false, so size() is the number of selected rows.
     */
    SparseBooleanArray mSelectedItemsIds;
    /**
     * While true, a tap toggles the row's selection instead of opening the video. selectView sets
     * it, and it drops back to false once no row is selected.
     */
    boolean multi_select_flag = false;
    /**
     * Row index of the most recently opened popup menu, written by showVideoFolderMorePopup and
     * read by every branch of onMenuItemClick.
     */
    int poss;
    private int screenwidth = 0;
    private int deviceHeight = 0;
    FrameLayout frameLayout;
    /**
     * Height of the ad frame in units of a 1280-pixel-tall screen; defineScreenSize scales it to
     * the real display height.
     */
    final int adFrameLayoutSize = 300;

    Activity acttt;
    public AllVideosAdapter(Activity context, ArrayList<Model_Video> al_video, AllVideos fragment) {
        this.al_video = al_video;
        this.context = context;
        this.fragment = fragment;
        mSelectedItemsIds = new SparseBooleanArray();
    }

    /**
     * Each holder inflates the same row layout. The ad code runs for every holder, but both ad
     * methods return at once when AppAds.homenative is 1.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_all_videos, viewGroup, false);
        ViewHolder vh = new ViewHolder(v);

        //native ad code start
        defineScreenSize(v);
        // Must come after defineScreenSize: this call sets AppAds.homenative to 1, and
        // defineScreenSize returns early once that flag is 1, which would leave deviceHeight at 0
        // for the ad media sizing.
        showAdmobNativeAd(v);

        //native ad code end

        return vh;
    }

    /**
     * Records the display size and resizes this row's hybridads frame. On a 1920-pixel-tall
     * display the height becomes 1920 * 300 / 1280 = 450 pixels.
     */
    private void defineScreenSize(View v) {
        if(AppAds.homenative==1)
            return;

        DisplayMetrics displaymetrics = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

        screenwidth = displaymetrics.widthPixels;
        deviceHeight = displaymetrics.heightPixels;
        frameLayout = v.findViewById(R.id.hybridads);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) frameLayout.getLayoutParams();
        // The LayoutParams object returned by getLayoutParams is changed in place here; no new
        // params object is set on the view.
        layoutParams.height = deviceHeight * adFrameLayoutSize / 1280;
    }


    /**
     * Requests one native ad for the row view v. The flag is set to 1 before the request, so
     * holders created while the load is still running do not start a second request.
     */
    private void showAdmobNativeAd(View v) {

        if(AppAds.homenative==1)
            return;

        AppAds.homenative=1;

        Log.d(">>>>>------","load admob ads!");
        AdLoader.Builder builder = new AdLoader.Builder(context, context.getResources().getString(R.string.ad_native_admob_id));
        // The loaded callback arrives later, after the holder has been returned. It clears the
        // placeholder frame's background, shows fl_adplaceholder, and replaces its children with a
        // freshly inflated and populated ad view.
        builder.forUnifiedNativeAd(
                new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
                        Log.d(">>>>>------","load admob ads--in listener-- ad loaded!");
                        v.findViewById(R.id.hybridads).setBackgroundColor(Color.TRANSPARENT);
                        FrameLayout fl_adplaceholder = v.findViewById(R.id.fl_adplaceholder);
                        fl_adplaceholder.setVisibility(View.VISIBLE);
                        UnifiedNativeAdView adView = (UnifiedNativeAdView) context.getLayoutInflater()
                                .inflate(R.layout.ad_native_admob, null);
                        populateUnifiedNativeAdView(ad, adView);
                        fl_adplaceholder.removeAllViews();
                        fl_adplaceholder.addView(adView);
                    }
                });

        builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.d(">>>>>----", "ADMOB -unified- native ads failed to load = " + errorCode);
            }
        });

        // Video creatives start muted; these options are attached to the loader before build().
        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(true)
                .build();

        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .build();
        builder.withNativeAdOptions(adOptions);


        AdLoader adLoader1 = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.d(">>>>>----", "ADMOB - native ads failed to load = " + errorCode);
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
            }
        }).build();

        // A failed load is only logged, so the row keeps its placeholder frame, and the flag stays
        // 1, so no retry happens from this class.
        adLoader1.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Populates a {@link UnifiedNativeAdView} object with data from a given
     * {@link UnifiedNativeAd}.
     *
     * @param nativeAd the object containing the ad's assets
     * @param adView   the view to be populated
     */
    private void populateUnifiedNativeAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        VideoController vc = nativeAd.getVideoController();

        ImageView ad_image;
        MediaView ad_media;
        vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {
                super.onVideoEnd();
            }
        });

        // Both the media view and the image view get the same height, deviceHeight * 100 / 1280;
        // for a 1920-pixel display that is 150 pixels.
        ad_media = adView.findViewById(R.id.ad_media);
        ad_image = adView.findViewById(R.id.ad_image);
        int mediaviewsize = deviceHeight * 100 / 1280;
        Log.d(">>>>>media view size  = " + mediaviewsize, "   >>>>size ");

        LinearLayout.LayoutParams mediaViewLayoutParams = (LinearLayout.LayoutParams) ad_media.getLayoutParams();
        mediaViewLayoutParams.height = mediaviewsize;
        LinearLayout.LayoutParams imageViewLayoutParams = (LinearLayout.LayoutParams) ad_image.getLayoutParams();
        imageViewLayoutParams.height = mediaviewsize;
        // Only one of the two asset views is registered and visible. Video ads use the MediaView.
        // Other ads use the ImageView and show the first image only when the image list is
        // non-empty.
        if (vc.hasVideoContent()) {
            adView.setMediaView(ad_media);
            ad_image.setVisibility(View.GONE);

            float mVideoAspectRatio = vc.getAspectRatio();

        } else {
            adView.setImageView(ad_image);
            ad_media.setVisibility(View.GONE);
            List<NativeAd.Image> images = nativeAd.getImages();

            if (images.size() > 0) {
                ad_image.setImageDrawable(images.get(0).getDrawable());
            }
        }

        // Set other ad assets.
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));
        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());


        // Icon and advertiser are optional assets: each view is hidden when the ad has none and
        // shown again when it has one, because ad views may be reused.
        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(
                    nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }
        if (nativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.GONE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);

        }

        // Register the ad with its view once all assets are set.
        adView.setNativeAd(nativeAd);
    }


    /**
     * Every listener captures the position passed in at bind time, so the click, long-press and
     * menu actions act on the row index as it was when last bound.
     */
    @Override
    public void onBindViewHolder(final ViewHolder Vholder, final int position) {
        // Glide loads the thumbnail from the file path itself, and the placeholder drawable is
        // shown until the frame is decoded.
        Glide.with(context).load(Uri.fromFile(new File(al_video.get(position).getStr_path()))).placeholder(R.drawable.all_videos_icon2).into(Vholder.iv_image);


        Vholder.video_fName.setText(al_video.get(position).getStr_title());
        // Both the duration and the size strings must contain only decimal digits; Long.parseLong
        // throws NumberFormatException otherwise, and binding fails.
        Vholder.video_fDuration.setText(getDuration(Long.parseLong(al_video.get(position).getStr_duration())));


        Vholder.video_fSize.setText(humanReadableByteCount(Long.parseLong(al_video.get(position).getStr_size())));

        /*Multiselection*/
        Vholder.select_layout.setVisibility(View.GONE);
        // The selection overlay is shown or hidden on every bind, because recycled holders may
        // still show the state of the row they displayed before.
        if (mSelectedItemsIds.get(position)) {
            Vholder.select_layout.setVisibility(View.VISIBLE);
        } else {
            Vholder.select_layout.setVisibility(View.GONE);
        }

        /*Open Video*/
        Vholder.rl_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Outside multi-select mode a tap plays the video. The path, the whole list and
                // the index are passed as extras named videoItem, videoList and posss.
                if(!multi_select_flag) {

                    // The shuffle flag is written with commit(), which is synchronous, so the
                    // false value is stored before the player activity starts.
                    setShuffleVideoPlay("shufflevideoplay",false);
                    Intent intent = new Intent(context, VideoViewActivity.class);
                    intent.putExtra("videoItem", al_video.get(position).getStr_path());
                    intent.putExtra("videoList",al_video);
                    intent.putExtra("posss",position);
                    fragment.startActivity(intent);
                }else {
                    toggleSelection(position);
                }
            }
        });

        /*Select Video*/
        Vholder.rl_select.setOnLongClickListener(new View.OnLongClickListener() {
            // A long press always toggles selection and consumes the event by returning true, so a
            // plain click does not fire afterwards.
            @Override
            public boolean onLongClick(View v) {

                toggleSelection(position);
                return true;
            }
        });


        // The menu button hands its bound position to the holder, which records it in poss before
        // any menu item can be chosen.
        Vholder.mOtherMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Vholder.showVideoFolderMorePopup(v,position);
            }
        });

    }

    /**
     * Stores one boolean in the PROJECT_NAME preferences file and blocks until the write has
     * finished.
     */
    private void setShuffleVideoPlay(String key, boolean valueToStore) {
        SharedPreferences mSettings = context.getSharedPreferences("PROJECT_NAME", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mSettings.edit();
        editor.putBoolean(key, valueToStore);
        editor.commit();
    }

    public SparseBooleanArray getSelectedIds() {
        return mSelectedItemsIds;
    }

    /**
     * Leaves selection mode entirely. It replaces the array instead of clearing it, rebinds all
     * rows so the overlays disappear, and then notifies the fragment.
     */
    public void removeSelection() {
        mSelectedItemsIds = new SparseBooleanArray();
        notifyDataSetChanged();
        multi_select_flag=false;
        fragment.BottomMenuHandlar();
    }

    /**
     * Flips the stored state: an unselected position becomes selected, and a selected one is
     * removed.
     */
    private void toggleSelection(int position) {
        selectView(position, !mSelectedItemsIds.get(position));
    }

    /**
     * After each change every row is rebound, and the flag is recomputed: it becomes true and then
     * resets to false if the count is 0. The fragment's BottomMenuHandlar runs last, so it sees
     * the updated count and flag.
     */
    public void selectView(int position, boolean value) {
        if (value) {
            mSelectedItemsIds.put(position, value);
        } else {
            mSelectedItemsIds.delete(position);
        }
        notifyDataSetChanged();
        if(!multi_select_flag) {
            multi_select_flag = true;
        }
        if(getSelectedCount() <=0){
            multi_select_flag = false;
        }

        fragment.BottomMenuHandlar();
    }

    /**
     * Counts only selected rows, because deselected positions are deleted rather than stored as
     * false.
     */
    public int getSelectedCount() {
        return mSelectedItemsIds.size();
    }

    /**
     * Asks for a new base name and keeps the extension. For the title "clip.final.mp4" the box
     * starts with "clip.final", and entering "trip" renames the file to "trip.mp4".
     */
    private void renameDialog(final Model_Video item, final int position) {

        Log.d("kkk--->","Path---"+item.getStr_path());
        AlertDialog.Builder ab = new AlertDialog.Builder(context);
        LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = li.inflate(R.layout.rename_dialog, null);
        final EditText rename_edit = v.findViewById(R.id.rename_edit);
        TextView cancelView = v.findViewById(R.id.rename_cancel);
        TextView okView = v.findViewById(R.id.rename_ok);

        Log.d("kkk--->","Title---"+item.getStr_title());
        // The title must contain a dot: lastIndexOf returns -1 when there is none, and
        // substring(0, -1) throws StringIndexOutOfBoundsException before the dialog appears.
        final String currentFileName = item.getStr_title().substring(0, item.getStr_title().lastIndexOf('.'));
        Log.d("rrrkkk:::--->","111---Rename---"+currentFileName);

        rename_edit.setText(currentFileName);
        rename_edit.setSelection(rename_edit.getText().length());

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                aDialog.dismiss();
            }
        });
        okView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Boolean closeDialog = false;
                String newFileName = rename_edit.getText().toString().trim();
                String  strFilePath = item.getStr_path();
                // The parent directory is rebuilt from every segment except the last one. For
                // example, "/storage/x/clip.mp4" splits into "", "storage", "x" and "clip.mp4",
                // which gives "/storage/x/".
                String[] videoFileFullPathArray = strFilePath.split("/");
                // Rebuild the parent directory path (everything except the last segment)
                String parentPath = "";
                for (int i = 0; i < videoFileFullPathArray.length; i++) {
                    if (i == videoFileFullPathArray.length - 1) {
                        break;
                    } else {
                        parentPath+=(videoFileFullPathArray[i]+"/");
                    }
                }
                // The current file is rebuilt from the parent path and the stored title, so the
                // title has to equal the last segment of the stored path.
                final File videoFile = new File(parentPath, item.getStr_title());
                videoFile.setWritable(true);
                // Everything after the old base name is kept, so the extension with its leading
                // dot is added to the new base name.
                File videoFileNewName = new File(parentPath, newFileName + item.getStr_title().substring(currentFileName.length()));
                Log.d("rrrkkk:::--->","111---Rename---"+newFileName);
                // The checks run in this order: an empty name shows an error and keeps the dialog
                // open; an unchanged name just closes the dialog; an existing target shows an
                // error; otherwise the result of renameTo decides success or the "Invalid format"
                // error.
                if (newFileName.isEmpty()) {
                    rename_edit.setError("Invalid input");
                } else if (newFileName.equals(currentFileName)) {
                    closeDialog = true;
                } else if (videoFileNewName.exists()) {
                    rename_edit.setError("File name already exists");
                } else if (videoFile.renameTo(videoFileNewName)) {
                    closeDialog = true;
                    item.setStr_title(videoFileNewName.getName());
                    item.setStr_path(videoFileNewName.getPath());

                    /* Re Scan Old File */
                    context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(videoFile)));
                   /* Re Scan New File */
                    context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(videoFileNewName)));
                    try {
                        notifyDataSetChanged();
                    }catch (Exception  e){
                        e.printStackTrace();
                    }
                    fragment.refreshAllVideos();
                } else rename_edit.setError("Invalid format");

                if (closeDialog) {
                    aDialog.dismiss();
                }
            }
        });
        ab.setView(v);
        ab.setCancelable(true);
        aDialog = ab.create();
        aDialog.show();
    }

    private void share_Video(String mFileToShare) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("video/*");

        File media = new File(mFileToShare);
        Uri uri = Uri.fromFile(media);

        share.putExtra(Intent.EXTRA_STREAM, uri);
        share.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(Intent.createChooser(share, "Share Video !!!"));
    }

    /**
     * Only the Yes button deletes anything: it passes the item's path and row index to
     * deleteTmpFile. No just closes the dialog.
     */
    private void showDeleteConfirmDialog(final Model_Video inItem, final int pos) {
        AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.setTitle("Delete Video");
        alertDialog.setMessage("Are You Sure Want To Delete Video?");
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                String str_path = inItem.getStr_path();

                deleteTmpFile(str_path,pos);
                dialog.dismiss();
            }
        });
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alertDialog.show();
    }

    /**
     * Deletes the file, then removes its MediaStore row, then removes list entry poss, and then
     * asks the fragment to refresh. The poss parameter shadows the field of the same name.
     */
    private void deleteTmpFile(String vPath,int poss) {

        Log.d("kkk:::---","All Videos---Size---"+al_video.size());

        Log.d("kkk:::---","vPath---0---"+vPath);

        for (int i =0;i<al_video.size();i++){
            Log.d("kkk:::---","All Videos---0kk---"+al_video.get(i).getStr_path());
        }
        File vfile = new File(vPath.toString());
        // The list entry at poss is removed only when the file existed and was deleted. A missing
        // or undeletable file leaves both the list and the media index untouched.
        if (vfile.exists() && vfile.delete()) {
            deleteFileFromMediaStore(context.getContentResolver(), vfile);

            al_video.remove(poss);

            fragment.refreshAllVideos();

            Log.d("kkk:::---","All Videos---Size-After---"+al_video.size());

            Toast.makeText(context, "Video Delete Successfully...", Toast.LENGTH_SHORT).show();

            // nextInt(2) returns 0 or 1, so an interstitial is requested after about half of the
            // successful deletions.
            Random num = new Random();
            int r = num.nextInt(2);
            Log.d("r---", "r numbver - " + r);

            if (r == 0) {
                AppAds.displayAdmobInterAd(context);
            }



            // A scan is started for the path that was just deleted; the callback only logs the
            // path and the URI it reports.
            MediaScannerConnection.scanFile(context, new String[]{vfile.toString()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                public void onScanCompleted(String path, Uri uri) {
                    Log.i("ExternalStorage", "Scanned " + path + ":");
                    Log.i("ExternalStorage", "-> uri=" + uri);
                }
            });
        } else {
            Toast.makeText(context, "Video Does Not Delete...", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Removes the media index row whose DATA column matches the file. It tries the canonical path
     * first, falling back to the absolute path when canonicalisation throws IOException, and it
     * does nothing below API 11.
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
            // The delete runs against the external Files table, so the row goes away whatever
            // media type it was indexed as.
            final int result = contentResolver.delete(uri, MediaStore.Files.FileColumns.DATA + "=?", new String[]{canonicalPath});

            // When no row matched and the absolute path differs from the canonical one, for
            // example because the file was reached through a symbolic link, the delete is tried
            // once more with the absolute path.
            if (result == 0) {
                final String absolutePath = file.getAbsolutePath();
                if (!absolutePath.equals(canonicalPath)) {
                    contentResolver.delete(uri, MediaStore.Files.FileColumns.DATA + "=?", new String[]{absolutePath});
                }
            }
        }
    }


    /**
     * to detect file in human readable format for all video list
     *
     * @param size size in bytes
     * @return the size with a B, KB, MB, GB or TB suffix
     */
    // FOR ALL VIDEO LIST ONLY
    private String humanReadableByteCount(long size) {

        // Every unit is derived by dividing by 1024, and the largest unit above 1 is used with one
        // decimal place. For example, 1,572,864 bytes gives 1536 KB, then 1.5 MB, so the result is
        // "1.5 MB".
        double size_kb = size / 1024.0;
        double size_mb = size_kb / (1024);
        double size_gb = size_mb / (1024);
        double size_tb = size_gb / (1024);
        DecimalFormat format = new DecimalFormat("0.0");
        if (size_tb > 1) {
            return format.format(size_tb).concat(" TB");
        } else if (size_gb > 1) {
            return format.format(size_gb).concat(" GB");
        } else if (size_mb > 1) {
            return format.format(size_mb).concat(" MB");
        } else if (size_kb > 1) {
            return format.format(size_kb).concat(" KB");
        } else
            return format.format(size).concat(" B");
    }

    /**
     * to detect duration in H:MM:SS or MM:SS format for all video list
     */
    private static String getDuration(long milliseconds) {
        // Only values above 0 and below one day are formatted; 0, negative values and a day or
        // more all return "00:00". For example, 3,725,000 ms is 3725 s, giving hour 1, min 2 and
        // sec 5, so "1:02:05"; 90,500 ms becomes "01:30".
        if (milliseconds > 0 && milliseconds < DateUtils.DAY_IN_MILLIS) {
            // Integer division drops the leftover milliseconds, so 59,999 ms shows as 00:59.
            long seconds = (milliseconds / 1000);
            final int sec = (int) (seconds % 60);
            final int min = (int) ((seconds / 60) % 60);
            final int hour = (int) (seconds / 3600);
            StringBuilder sFormatBuilder = new StringBuilder();
            Formatter sFormatter = new Formatter(sFormatBuilder, Locale.getDefault());
            if (hour > 0) {
                return sFormatter.format("%d:%02d:%02d", hour, min, sec).toString();
            } else {
                return sFormatter.format("%02d:%02d", min, sec).toString();
            }
        } else {
            return "00:00";
        }
    }

    @Override
    public int getItemCount() {
        return al_video.size();
    }


    /**
     * Holds one row's views and handles its popup menu. Every holder is the listener for the popup
     * it opens, and all holders share the adapter's poss field.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements PopupMenu.OnMenuItemClickListener {
        ImageView iv_image, mOtherMenu;
        TextView video_fName, video_fDuration, video_fSize;
        View mPopMenu;
        RelativeLayout rl_select;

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

            select_layout= itemView.findViewById(R.id.selection_bg_all_video);
        }

        /**
         * The popup is themed by wrapping the context with MyPopupMenu and is anchored to mPopMenu
         * rather than to the clicked button. Writing poss right after show() is early enough,
         * because item clicks are delivered later on the UI thread.
         */
        public void showVideoFolderMorePopup(View v,int p) {
            Context wrapper = new ContextThemeWrapper(v.getContext(), R.style.MyPopupMenu);
            PopupMenu popup = new PopupMenu(wrapper, mPopMenu);
            popup.inflate(R.menu.avpopupmenu);
            popup.setOnMenuItemClickListener(this);
            popup.show();
            poss = p;
        }

        @Override
        public boolean onMenuItemClick(MenuItem menuItem) {
            // Every branch looks up the row through poss, so the row acted on is the one whose
            // popup was opened last. The method always returns false.
            switch (menuItem.getItemId()) {
                case R.id.av_play:
                    Log.d("kkk--->","Path---"+al_video.get(poss).getStr_path());

                    setShuffleVideoPlay("shufflevideoplay",false);
                    Intent intent = new Intent(context, VideoViewActivity.class);
                    intent.putExtra("videoItem", al_video.get(poss).getStr_path());
                    intent.putExtra("videoList",al_video);
                    intent.putExtra("posss",poss);
                    fragment.startActivity(intent);

                    break;
                // Deletion goes through a confirmation dialog first; nothing is removed until Yes
                // is pressed.
                case R.id.av_delete:
                    showDeleteConfirmDialog(al_video.get(poss), poss);
                    break;
                case R.id.av_details:
                    // modelVideo must be set before execute(), because the task reads it rather
                    // than taking the item as a parameter.
                    modelVideo = al_video.get(poss);
                    Log.d("kkk--->","Path---"+al_video.get(poss).getStr_path());
                    new MediaMetaDataTask().execute();
                    break;
                case R.id.av_share:
                    share_Video(al_video.get(poss).getStr_path());
                    break;
                case R.id.av_rename:
                    Log.d("kkk--->","Path---"+al_video.get(poss).getStr_path());
                    renameDialog(al_video.get(poss), poss);
                    break;
                case R.id.av_hide:

                    // Hiding needs the isLogin flag from the checkbox preferences. When it is set,
                    // a one-element list is passed to the fragment's HideVideos. Otherwise the
                    // passcode screen opens and nothing is hidden.
                    SharedPreferences checkLoginpreferences = context.getSharedPreferences("checkbox", Context.MODE_PRIVATE);
                    boolean isLogin = checkLoginpreferences.getBoolean("isLogin", false);
                    if (isLogin) {

                        ArrayList<Model_Video> mlist = new ArrayList<Model_Video>();
                        mlist.add(al_video.get(poss));
                        fragment.HideVideos(mlist);

                        Toast.makeText(context, "Successfully Hide Video",
                                Toast.LENGTH_LONG).show();
                    } else if (!isLogin) {
                        Intent in = new Intent(context, PasscodeActivity.class);
                        fragment.startActivity(in);
                        Toast.makeText(context, "Please Set Pin Lock & Security Question", Toast.LENGTH_LONG).show();
                    }
                    break;
                case R.id.av_copy:

                    SharedPreferences prefcheck = context.getSharedPreferences("checkcopymove", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editorcheck = prefcheck.edit();

                    // Copy and move share this handoff: the row index and a mode flag (true for
                    // copy, false for move) are committed to the checkcopymove preferences before
                    // the folder picker opens.
                    editorcheck.putInt("arryIndex", poss);
                    editorcheck.putBoolean("ischeck", true);
                    editorcheck.commit();

                    // The picker is started from the fragment with request code 0, so the chosen
                    // folder is returned to the fragment's onActivityResult rather than to this
                    // adapter.
                    Intent intent2 = new Intent(context, FolderPicker.class);
                    fragment.startActivityForResult(intent2, 0);
                    break;
                case R.id.av_move:

                    SharedPreferences prefcheck1 = context.getSharedPreferences("checkcopymove", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editorcheck3 = prefcheck1.edit();

                    editorcheck3.putInt("arryIndex", poss);
                    editorcheck3.putBoolean("ischeck", false);
                    editorcheck3.commit();
                    Intent intent3 = new Intent(context, FolderPicker.class);
                    fragment.startActivityForResult(intent3, 0);
                    break;
            }
            return false;
        }
    }

    /**
     * Reads the selected video's metadata off the UI thread and then shows it in a details dialog.
     * It reads the video from the adapter's modelVideo field.
     */
    class MediaMetaDataTask extends AsyncTask<Void, Void, VideoMetaData> {
        /**
         * Reads the metadata of the selected video on a background thread.
         *
         * @param voids The parameters of the task.
         * @return the collected metadata
         */
        @Override
        protected VideoMetaData doInBackground(Void... voids) {
            // setDataSource throws IllegalArgumentException if the path cannot be opened, and the
            // task then fails without showing a dialog.
            MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
            mediaMetadataRetriever.setDataSource(modelVideo.getStr_path());
            String time = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            String mimeType = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE);
            String title = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);
            String height = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            String width = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);

            // A file without a duration tag makes extractMetadata return null; it counts as 0,
            // which getDuration shows as "00:00".
            String duration = getDuration(time == null ? 0 : Integer.parseInt(time));

            // The resolution is written height first. For example, height 1080 and width 1920 give
            // "1080 X 1920", and it stays null if either value is missing.
            String dimension = null;
            if (height != null && width != null) {
                dimension = height + " X " + width;
            }

            VideoMetaData metaData = new VideoMetaData(duration, title, mimeType,dimension,
                    humanReadableByteCount(Long.parseLong(modelVideo.getStr_size())));
            try { mediaMetadataRetriever.release(); } catch (IOException e) { } // release() throws IOException since API 29
            return metaData;
        }

        /**
         * Shows the details dialog on the UI thread once the metadata is ready.
         *
         * @param videoMetaData The result of the operation computed by {@link #doInBackground}.
         */
        @Override
        protected void onPostExecute(VideoMetaData videoMetaData) {
            // The name and location come from the model, the format is the file extension (for
            // example "mp4" for "clip.mp4"), and the duration, size and resolution come from the
            // metadata object.
            if (videoMetaData != null) {
                AlertDialog.Builder ab = new AlertDialog.Builder(context);
                LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View v = li.inflate(R.layout.vdetaildialog, null);
                TextView tv_Fname = v.findViewById(R.id.vDialog_Fname);
                TextView tv_Fduration = v.findViewById(R.id.vDialog_Duration);
                TextView tv_Flocation = v.findViewById(R.id.vDialog_Location);
                TextView tv_Fsize = v.findViewById(R.id.vDialog_Size);
                TextView tv_Fformat = v.findViewById(R.id.vDialog_Format);
                TextView tv_Fresol = v.findViewById(R.id.vDialog_resol);
                TextView cancel = v.findViewById(R.id.vDialog_Cancel);

                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        aDialog.dismiss();
                    }
                });

                ab.setView(v);

                tv_Fname.setText(modelVideo.getStr_title());
                tv_Fduration.setText(videoMetaData.getVideoDuration());
                tv_Flocation.setText(modelVideo.getStr_path());
                tv_Fsize.setText(videoMetaData.getFileSize());
                tv_Fformat.setText(FilenameUtils.getExtension(modelVideo.getStr_path()));
                tv_Fresol.setText(videoMetaData.getVideoDimension());

                ab.setCancelable(true);
                aDialog = ab.create();
                aDialog.show();
            }
        }
    }


}
