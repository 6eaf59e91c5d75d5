/*
 * Lists the device's videos whose file path contains "Video Downloader", newest first, in a
 * swipe-to-refresh list, with a native ad above the list. onCreate, onResume and a swipe each post
 * refreshDownloadVideo on the shared Handler after 100 ms. It asks the permission library for both
 * storage permissions and, once they are granted, calls init. init rebuilds the views and an empty
 * list, then either requests permissions itself or calls fatch_video, which queries MediaStore,
 * sorts, binds a new adapter and switches between the list and the empty-state layout. The ad code
 * sizes its views from deviceHeight, which stays 0 until defineScreenSize runs.
 */
package com.video.locker.allvideodownloader.VideoDownloader.Activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.anthonycr.grant.PermissionsManager;
import com.anthonycr.grant.PermissionsResultAction;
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
import com.video.locker.allvideodownloader.AppAds;
import com.video.locker.allvideodownloader.DClass.Model_Video;
import com.video.locker.allvideodownloader.R;
import com.video.locker.allvideodownloader.VideoDownloader.Adapter.DownloadVideoAdapter;
import com.video.locker.allvideodownloader.VideoDownloader.PermissionUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class DownloadVideoActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Matched in onRequestPermissionsResult, so only the answer to the request made in init is
     * handled there.
     */
    private int PERMISSION_REQUEST_CODE = 1000;

    /**
     * The toolbar up arrow enabled in onCreate is sent down the same path as the system back key;
     * returning true marks the event as handled.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private RecyclerView recyclerView;
    /**
     * Replaced with a new empty list on every init call, so each refresh rebuilds the data instead
     * of appending to the old rows.
     */
    private ArrayList<Model_Video> al_video;
    private DownloadVideoAdapter obj_adapter;
    private LinearLayout layout_vDownload;
    /**
     * Created in onCreate; onResume and onRefresh post to it and rely on onCreate having run
     * first.
     */
    private Handler handler;
    private SwipeRefreshLayout mSwipeToRefresh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_video);

        setSupportActionBar((Toolbar) findViewById(R.id.download_manager_toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // Loading runs 100 ms later on the handler instead of inline. onResume posts the same
        // task, so a fresh start schedules refreshDownloadVideo twice.
        handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                refreshDownloadVideo();
            }
        }, 100);

        // Must run before an ad is populated, because populateUnifiedNativeAdView computes its
        // heights from deviceHeight.
        defineScreenSize();
        showAdmobNativeAd();
        AppAds.displayAdmobInterAd(this);

    }

    /**
     * Wires the list, layouts and swipe listener, then loads videos or handles permissions. On API
     * 23 and above it shows the settings dialog when both permissions are marked never-ask-again,
     * and otherwise requests both, with the answer arriving in onRequestPermissionsResult. Below
     * API 23, when the check fails, nothing is loaded.
     */
    private void init() {
        al_video = new ArrayList<>();
        recyclerView = findViewById(R.id.rAll_download_video);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        layout_vDownload = findViewById(R.id.linear_dVideo);

        mSwipeToRefresh = findViewById(R.id.sLayout_download_video);
        mSwipeToRefresh.setOnRefreshListener(this);

        int permissionStatus = ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int permissionStatus1 = ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE);

        // This branch runs only when both checks report not granted; if either permission is
        // granted, fatch_video runs directly.
        if (permissionStatus != PackageManager.PERMISSION_GRANTED
                && permissionStatus1 != PackageManager.PERMISSION_GRANTED) {
            if (Build.VERSION.SDK_INT >= 23) {
                // The dialog is chosen only when PermissionUtils reports never-ask-again for both
                // permissions; in any other case the system request is made.
                if (PermissionUtils.neverAskAgainSelected(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) &&
                        PermissionUtils.neverAskAgainSelected(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    displayNeverAskAgainDialog();
                } else {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
                }
            }
        } else {
            fatch_video();
        }
    }

    /**
     * Queries the external video table for rows whose DATA path matches the LIKE pattern, ordered
     * by datetaken descending. It copies each row into a Model_Video appended to al_video,
     * re-sorts the list by date, and binds a fresh adapter. It depends on init having just created
     * al_video and looked up the views.
     */
    public void fatch_video() {

        Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;

        String MEDIA_DATA = MediaStore.Video.Media.DATA;
        String BUCKET = MediaStore.Video.Media.BUCKET_DISPLAY_NAME;
        String MEDIA_ID = MediaStore.Video.Media._ID;
        String TITLE = MediaStore.Video.Media.DISPLAY_NAME;

        String DURATION = MediaStore.Video.Media.DURATION;

        String SIZE = MediaStore.Video.Media.SIZE;
        // THUM names the same DATA column, so each item's thumbnail value is its file path.
        String THUM = MediaStore.Video.Media.DATA;
        String DATE_MODIFIED = MediaStore.Video.Media.DATE_MODIFIED;

        // The % on both sides matches "Video Downloader" anywhere in the path, so files in
        // subfolders of that folder are included too.
        String[] selectionArgs = {"%Video Downloader%"};

        //apply media data path in the selection to find folder where video was store

        Cursor cursor = getContentResolver().query(uri,
                new String[]{
                        MediaStore.Video.VideoColumns.DATA,
                        MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
                        MediaStore.Video.Media._ID,
                        MediaStore.Video.Media.DISPLAY_NAME,
                        MediaStore.Video.Media.DURATION,
                        MediaStore.Video.Media.SIZE,
                        MEDIA_DATA,
                        MediaStore.Video.Media.DATE_MODIFIED
                },
                MediaStore.Video.Media.DATA + " like?",
                selectionArgs,
                "datetaken DESC");

        // getColumnIndexOrThrow throws IllegalArgumentException for a column missing from the
        // projection. Every name used here is in it; DATA is projected twice.
        int column_data = cursor.getColumnIndexOrThrow(MEDIA_DATA);
        int column_name = cursor.getColumnIndexOrThrow(BUCKET);
        int column_id = cursor.getColumnIndexOrThrow(MEDIA_ID);
        int column_title = cursor.getColumnIndexOrThrow(TITLE);
        int column_duraion = cursor.getColumnIndexOrThrow(DURATION);
        int column_size = cursor.getColumnIndexOrThrow(SIZE);
        int column_thum = cursor.getColumnIndexOrThrow(THUM);
        int column_date = cursor.getColumnIndexOrThrow(DATE_MODIFIED);

        // Each row becomes one Model_Video, and every value is read as a string, including size,
        // duration and date.
        while (cursor.moveToNext()) {

            String absolute = cursor.getString(column_data);
            Log.d("dddkkkddd:::--->", "---Column---" + absolute);
            Log.d("dddkkk:::--->", "---Folder---" + cursor.getString(column_name));
            Log.d("dddkkk:::--->", "---column_id---" + cursor.getString(column_id));
            Log.d("dddkkk:::--->", "---column_title---" + cursor.getString(column_title));
            Log.d("dddkkk:::--->", "---column_duraion---" + cursor.getString(column_duraion));
            Log.d("dddkkk:::--->", "---thum---" + cursor.getString(column_thum));

            Model_Video obj_model = new Model_Video();
            obj_model.setStr_path(absolute);
            obj_model.setStr_thumb(cursor.getString(column_thum));
            obj_model.setStr_title(cursor.getString(column_title));
            obj_model.setStr_duration(cursor.getString(column_duraion));
            obj_model.setStr_size(cursor.getString(column_size));
            obj_model.setStr_date(cursor.getString(column_date));
            al_video.add(obj_model);
        }
        // The cursor is closed after the rows are copied and before sorting, so later steps use
        // only al_video.
        cursor.close();
        Log.d("dddkkkddd:::--->", "---LIST---" + al_video.size());
        // This sort replaces the query's datetaken order, so the final order comes from
        // DATE_MODIFIED.
        sortArrayList(al_video);


        // A new adapter is created on every call and replaces the one from the previous refresh.
        obj_adapter = new DownloadVideoAdapter(DownloadVideoActivity.this, al_video);
        recyclerView.setAdapter(obj_adapter);
        obj_adapter.notifyDataSetChanged();
        // An empty result hides the whole swipe layout and shows the empty-state layout; a result
        // with any rows does the reverse.
        if (al_video.size() == 0) {
            Log.d("kkklll--->", "---000---");
            mSwipeToRefresh.setVisibility(View.GONE);
            layout_vDownload.setVisibility(View.VISIBLE);
        } else {
            Log.d("kkklll--->", "---111---");
            mSwipeToRefresh.setVisibility(View.VISIBLE);
            layout_vDownload.setVisibility(View.GONE);
        }
    }

    /**
     * Sorts in place, newest first, by comparing the date strings with String.compareTo. For
     * example, "1600000000" comes before "1500000000". Every item needs a non-null date, or
     * compare throws NullPointerException. Each loop pass applies the same comparator, so the
     * order matches a single sort, and an empty list is left unchanged.
     */
    public void sortArrayList(ArrayList<Model_Video> arrayList) {
        for (int i = 0; i < arrayList.size(); i++) {
            Collections.sort(arrayList, new Comparator<Model_Video>() {
                public int compare(Model_Video video1, Model_Video video2) {
                    return video2.getStr_date().compareTo(video1.getStr_date());
                }
            });
        }
    }

    /**
     * Stops the spinner at once and schedules a full reload. onGranted in refreshDownloadVideo
     * clears the spinner again after init runs.
     */
    @Override
    public void onRefresh() {
        mSwipeToRefresh.setRefreshing(false);
        handler.postDelayed(new Runnable() {
            public void run() {
                refreshDownloadVideo();
            }
        }, 100);
    }

    @Override
    protected void onResume() {
        super.onResume();
        handler.postDelayed(new Runnable() {
            public void run() {
                refreshDownloadVideo();
            }
        }, 100);
    }

    /**
     * The dialog is not cancelable, so the user must pick a button. Settings opens this app's
     * details page, and Cancel closes the activity.
     */
    private void displayNeverAskAgainDialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setMessage("Storage permission is require to download videos." +
                "Settings screen.\n\nSelect Permissions -> Enable permission");
        dialog.setCancelable(false);
        dialog.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // The "package" scheme plus this app's package name tells the details-settings
                // action which app to open.
                intent.setData(Uri.fromParts("package", getPackageName(), null));
                startActivity(intent);
            }
        });
        dialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });
        dialog.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (PERMISSION_REQUEST_CODE == requestCode) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(DownloadVideoActivity.this, "Permission granted successfully", Toast.LENGTH_LONG).show();
                fatch_video();
            } else {
                PermissionUtils.setShouldShowStatus(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                PermissionUtils.setShouldShowStatus(this, Manifest.permission.READ_EXTERNAL_STORAGE);
            }
        }
    }

    /**
     * Asks the permission library to request both storage permissions only if they are missing. On
     * grant it runs init, which rebuilds everything, and clears the spinner. On denial nothing
     * happens and the screen stays as it was.
     */
    public void refreshDownloadVideo() {
        PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(this,
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new PermissionsResultAction() {
                    @Override
                    public void onGranted() {
                        init();
                        mSwipeToRefresh.setRefreshing(false);
                    }

                    @Override
                    public void onDenied(String permission) {
                    }
                });
    }

    private int screenwidth = 0;
    /**
     * Stays 0 until defineScreenSize runs. Both ad height formulas scale from it.
     */
    private int deviceHeight = 0;
    FrameLayout frameLayout;
    /**
     * Numerator of the ad container's height ratio over 1280 in defineScreenSize.
     */
    final int adFrameLayoutSize = 300;

    /**
     * Reads the display size in pixels and sets the ad container's height in place to deviceHeight
     * times 300 over 1280, with integer division. A 1920 px display gives 1920*300/1280 = 450; a
     * 2340 px display gives 702000/1280 = 548, with the fraction truncated.
     */
    private void defineScreenSize() {
        /*calculating screen width*/
        DisplayMetrics metrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenwidth = metrics.widthPixels;
        deviceHeight = metrics.heightPixels;

        frameLayout = findViewById(R.id.hybridads);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) frameLayout.getLayoutParams();
        params.height = deviceHeight * adFrameLayoutSize / 1280;

    }

    /**
     * Builds a loader for the native ad unit id from resources, with video ads starting muted.
     * When an ad loads, it inflates the ad layout, fills it through populateUnifiedNativeAdView,
     * and places it in the placeholder. A failure is only logged, so the container keeps its
     * layout background.
     */
    private void showAdmobNativeAd() {

        Log.d(">>>>>------", "load admob ads!");
        AdLoader.Builder builder = new AdLoader.Builder(this, getResources().getString(R.string.ad_native_admob_id));

        builder.forUnifiedNativeAd(
                new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                        Log.d(">>>>>------", "load admob ads--in listener-- ad loaded!");
                        // The container's background is cleared only after an ad has actually
                        // arrived.
                        findViewById(R.id.hybridads).setBackgroundColor(Color.TRANSPARENT);
                        FrameLayout frameLayout =
                                findViewById(R.id.fl_adplaceholder);
                        frameLayout.setVisibility(View.VISIBLE);
                        UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater()
                                .inflate(R.layout.ad_native_admob, null);
                        populateUnifiedNativeAdView(unifiedNativeAd, adView);
                        // Removing the old children first keeps exactly one ad view in the
                        // placeholder, even if the load listener fires more than once.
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

        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(true)
                .build();

        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .build();

        builder.withNativeAdOptions(adOptions);

        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.d(">>>>>----", "ADMOB - native ads failed to load = " + errorCode);
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
            }
        }).build();

        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Sizes the media and image views to deviceHeight times 100 over 1280, then binds the ad.
     * Video ads use the MediaView and hide the image; other ads use the first image, if there is
     * one, and hide the MediaView.
     */
    private void populateUnifiedNativeAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        VideoController vc = nativeAd.getVideoController();

        vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {
                super.onVideoEnd();
            }
        });

        MediaView mediaView = adView.findViewById(R.id.ad_media);
        ImageView mainImage = adView.findViewById(R.id.ad_image);
        // For example, a 1920 px display gives 1920*100/1280 = 150 px, the same for both views.
        int media_view_height = deviceHeight * 100 / 1280;
        Log.d(">>>>>media view size  = " + media_view_height, "   >>>>size ");
        LinearLayout.LayoutParams layoutParamsMediaView = (LinearLayout.LayoutParams) mediaView.getLayoutParams();
        layoutParamsMediaView.height = media_view_height;
        LinearLayout.LayoutParams layoutParamsimage = (LinearLayout.LayoutParams) mainImage.getLayoutParams();
        layoutParamsimage.height = media_view_height;
        if (vc.hasVideoContent()) {
            adView.setMediaView(mediaView);
            mainImage.setVisibility(View.GONE);
            float aspectRatio = vc.getAspectRatio();
        } else {
            adView.setImageView(mainImage);
            mediaView.setVisibility(View.GONE);

            // When the ad supplies no images, the image view stays visible but shows nothing.
            List<NativeAd.Image> images = nativeAd.getImages();
            if (images.size() > 0) {
                mainImage.setImageDrawable(images.get(0).getDrawable());
            }
        }


        // Registering each asset view with adView lets the ad library attribute clicks on it;
        // these views are then filled below.
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());

        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());

        // Icon and advertiser may be missing, so they are hidden when absent.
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

        // Called last, after every asset view is registered and filled, so the ad is bound to the
        // completed view.
        adView.setNativeAd(nativeAd);
    }

}
