/*
 * Lists the videos the MediaStore indexes under any path containing "Whatsapp Status Download" and
 * shows them in a RecyclerView through WPStatusDAdapter, where rows can be selected and then
 * hidden, deleted or shared. init binds the views and calls fatch_video, which queries the
 * MediaStore, fills al_video, sorts it by the saved choice and installs a fresh adapter;
 * refreshDownloadVideo reruns init after every change. Selection lives in the adapter, while
 * BottomMenuHandlar and the static hasSelection mirror it for the bottom bar and the back key.
 * Hiding copies the files into a hidden folder on a background task, and onActivityResult finishes
 * a copy or move into a folder chosen in another screen. The options menu opens search, a URL
 * stream dialog, sorting, settings and the lock screen.
 */
package com.video.locker.allvideodownloader.Activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.video.locker.allvideodownloader.Adapter.WPStatusDAdapter;
import org.apache.commons.io.FileUtils;
import com.video.locker.allvideodownloader.AppAds;
import com.video.locker.allvideodownloader.DClass.Model_Video;
import com.video.locker.allvideodownloader.DClass.ShowCopyVideos;
import com.video.locker.allvideodownloader.DClass.ShowMoveVideos;
import com.video.locker.allvideodownloader.Fragment.AllVideos;
import com.video.locker.allvideodownloader.Fragment.Folders;
import com.video.locker.allvideodownloader.HideVideo.Preferenc;
import com.video.locker.allvideodownloader.HideVideo.SettingPreferences;
import com.video.locker.allvideodownloader.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Random;

/**
 * Implements OnRefreshListener so a swipe-down on the SwipeRefreshLayout calls onRefresh, which
 * reloads the list.
 */
public class WPStatusDownloaderActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener{

    private SwipeRefreshLayout mSwipeToRefresh;
    public static SharedPreferences sp;
    private Preferenc preferenc;

    /**
     * Set to the newest instance in onCreate, so it holds whichever copy of this screen was
     * created last.
     */
    public static FragmentActivity currentActivity;
    /**
     * Backs the adapter: selection keys from the adapter are used as indices into this list, so
     * the list and the adapter must stay in step. init replaces it with a new empty list on every
     * reload.
     */
    ArrayList<Model_Video> al_video;
    /**
     * Recreated by each fatch_video call, so any reference held from before a refresh points at
     * the old list.
     */
    WPStatusDAdapter obj_adapter;

    public ArrayList<File> videos;
    /**
     * The URL dialog built in networkStreamVideo; its Cancel and OK handlers dismiss it through
     * this field, which is assigned before the dialog is shown.
     */
    AlertDialog aDialog = null;
    LinearLayout bottom_main_layout, all_select_layout, delete_layout,hide_layout, share_layout;
    RecyclerView recyclerView;
    /**
     * Static, so it is shared by every instance of this screen; only BottomMenuHandlar sets it.
     */
    public static boolean hasSelection = false;
    /**
     * Label shown instead of the list when the query returns no usable rows.
     */
    TextView dvideo_text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wpstatus_downloader);

        Toolbar toolbar = findViewById(R.id.toolbar_download_video);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.wpstatusd);

        // Assigned before init so the static reference is in place while the list and adapter are
        // built.
        currentActivity = this;
        preferenc = new Preferenc(this);
        init();
        // An interstitial ad is requested on every creation of this screen.
        AppAds.displayAdmobInterAd(WPStatusDownloaderActivity.this);

    }

    /**
     * Also the reload path: refreshDownloadVideo calls it, so each refresh rebinds the views,
     * registers the click listeners again (setOnClickListener replaces the old ones) and rebuilds
     * the list from scratch. Resetting al_video first keeps the query from appending to the old
     * items.
     */
    private void init() {
        al_video = new ArrayList<>();
        recyclerView = findViewById(R.id.rAll_download_video);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        mSwipeToRefresh = findViewById(R.id.sLayout_download_video);
        bottom_main_layout = findViewById(R.id.bMain_download_video);
        all_select_layout = findViewById(R.id.all_select_layout_download_video);
        hide_layout = findViewById(R.id.hide_layout_download_video);
        share_layout = findViewById(R.id.share_layout_download_video);
        delete_layout = findViewById(R.id.delete_layout_download_video);
        mSwipeToRefresh.setOnRefreshListener(this);

        dvideo_text = findViewById(R.id.label_download_video);

        // Must run before BottomMenuHandlar, which reads obj_adapter, and fatch_video is what
        // creates that adapter.
        fatch_video();

        onBottomMenuClickEvent();
        BottomMenuHandlar();
    }

    /**
     * Queries the MediaStore, keeps only rows whose name, duration and size are non-null, turns
     * each into a Model_Video, sorts them when there is at least one, and installs a new adapter
     * over the result.
     */
    public void fatch_video() {

        Uri videos = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        // DATA appears twice, so the path and thumb indices below resolve to the same column and
        // each model's thumb string equals its path.
        String[] projection = {MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.DISPLAY_NAME,
                MediaStore.Video.Media.DURATION,
                MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.SIZE,
                MediaStore.Video.Media.DATE_MODIFIED,
        };

        // The pattern has a wildcard on both sides, so it matches the folder name anywhere in the
        // path, for example in ".../0/Whatsapp Status Download/a.mp4" as well as in any nested
        // folder under it.
        String WhereClause = MediaStore.Video.Media.DATA + " like?";
        String WhereClauseArgs[] = {"%" + "Whatsapp Status Download" + "%"};
        // DATE_TAKEN need not be in the projection to be used for ordering. When the list is
        // non-empty, sortArrayList re-sorts it by the saved choice.
        String orderBy = MediaStore.Video.Media.DATE_TAKEN + " DESC";

        Cursor cursor = getContentResolver().query(videos, projection, WhereClause, WhereClauseArgs, orderBy);

        // getColumnIndexOrThrow throws IllegalArgumentException if a column is not in the cursor;
        // every name here is in the projection.
        int column_index_file_path = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
        int column_index_file_name = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME);
        int column_index_file_duration = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION);
        int column_index_file_thumb = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
        int column_index_file_size = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE);
        int column_index_modifide_date = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATE_MODIFIED);

        while (cursor.moveToNext()) {
            // A row missing its name, duration or size is skipped, so every kept item has strings
            // for the fields the sort comparators read.
            if (cursor.getString(column_index_file_name) != null
                    && cursor.getString(column_index_file_duration) != null) {
                if (cursor.getString(column_index_file_size) != null) {
                    String str_path = cursor.getString(column_index_file_path);
                    Model_Video obj_model = new Model_Video();

                    obj_model.setStr_path(str_path);
                    obj_model.setStr_thumb(cursor.getString(column_index_file_thumb));
                    obj_model.setStr_title(cursor.getString(column_index_file_name));
                    obj_model.setStr_duration(cursor.getString(column_index_file_duration));
                    obj_model.setStr_size(cursor.getString(column_index_file_size));
                    // DATE_MODIFIED is seconds since the epoch, stored as text; sort option 3
                    // compares these strings, which matches numeric order while they have the same
                    // number of digits, as "1600000000" and "1700000000" do.
                    obj_model.setStr_date(cursor.getString(column_index_modifide_date));
                    // Keeps the containing folder, e.g. ".../Whatsapp Status Download" for a file
                    // directly inside it.
                    obj_model.setStr_FPath(new File(str_path).getParent());
                    al_video.add(obj_model);

                }
            }
        }
        cursor.close();

        SettingPreferences.getWPStatusDVideos(getApplicationContext(), "WPStatusDVideos");
        Log.d("dddkkk:::--->", "---LIST---" + al_video.size());
        // With no rows the empty label is shown and sorting is skipped; the adapter is still
        // built, over an empty list.
        if (al_video.size() == 0) {
            dvideo_text.setVisibility(View.VISIBLE);
        } else {
            dvideo_text.setVisibility(View.GONE);
            sortArrayList(al_video);
        }

        // The adapter receives al_video itself, so later removals from al_video show up after
        // notifyDataSetChanged without a new adapter.
        obj_adapter = new WPStatusDAdapter(this, al_video, this);
        recyclerView.setAdapter(obj_adapter);
        obj_adapter.notifyDataSetChanged();
    }


    /**
     * Builds the list by walking the folder on disk instead of asking the MediaStore; al_video
     * gets the models, videos gets the raw files.
     */
    public void fetchAllVideos() {
        al_video = new ArrayList<>();
        Log.d("lllllhhhhh---", "---Path---" + Environment.getExternalStorageDirectory());
        videos = findVideos(new File(Environment.getExternalStorageDirectory() + "/Whatsapp Status Download"));
    }

    /**
     * Recurses into every visible subfolder and skips hidden ones, collecting files whose name
     * ends in ".mp4"; the match is case-sensitive, so "A.MP4" is left out. Each match also adds a
     * Model_Video to al_video as a side effect.
     */
    public ArrayList<File> findVideos(File file) {
        ArrayList<File> arrayList = new ArrayList<File>();
        for (File file2 : file.listFiles()) {
            if (file2.isDirectory() && !file2.isHidden()) {
                arrayList.addAll(findVideos(file2));
            } else if (file2.getName().endsWith(".mp4")) {
                arrayList.add(file2);
                Model_Video obj_model = new Model_Video();
                obj_model.setStr_path(file2.getPath());
                Log.d("hjhjhjh--->", "---Size---" + file2.getPath());
                obj_model.setStr_title(file2.getName());
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                // Reads the file's own metadata; the duration comes back as milliseconds in text
                // form and is parsed just below.
                retriever.setDataSource(getApplicationContext(), Uri.fromFile(file2));
                Date d = new Date(file2.lastModified());

                String time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                Long timeInMillisec = Long.parseLong(time);
                try { retriever.release(); } catch (IOException e) { } // release() throws IOException since API 29

                obj_model.setStr_duration(String.valueOf(timeInMillisec));
                // Unlike fatch_video, the date here is Date.toString text, not epoch seconds.
                obj_model.setStr_date(String.valueOf(d));
                // Size is in whole kilobytes with integer division, e.g. 2,560,100 bytes gives
                // "2500", whereas fatch_video stores the MediaStore size in bytes.
                obj_model.setStr_size(String.valueOf(file2.length() / 1024));
                obj_model.setStr_FPath(file2.getParent());

                al_video.add(obj_model);
            }
        }
        return arrayList;
    }

    /**
     * Shows the bottom bar only while something is selected. It mirrors that state in the static
     * hasSelection, which onBackPressed reads.
     */
    public void BottomMenuHandlar() {
        if (obj_adapter.getSelectedCount() > 0) {
            bottom_main_layout.setVisibility(View.VISIBLE);
            hasSelection = true;
        } else {
            hasSelection = false;
            bottom_main_layout.setVisibility(View.GONE);
        }
    }

    /**
     * Wires the four bottom-bar actions; all of them read the adapter's current selection and map
     * its keys onto al_video.
     */
    public void onBottomMenuClickEvent() {
        all_select_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Acts as a toggle: when every row is already selected it clears the selection,
                // otherwise it selects every index, e.g. 3 of 5 selected becomes all 5.
                if ((obj_adapter.getSelectedCount() == al_video.size())) {
                    obj_adapter.removeSelection();
                } else {
                    for (int i = 0; i < al_video.size(); i++) {
                        obj_adapter.selectView(i, true);

                        // The first selectView makes the count positive, so the bar is shown on
                        // the first pass and the later passes change nothing.
                        boolean boolean_check = obj_adapter.getSelectedCount() > 0;
                        if (boolean_check && bottom_main_layout.getVisibility() == View.GONE) {
                            bottom_main_layout.setVisibility(View.VISIBLE);
                        } else if (!boolean_check && bottom_main_layout.getVisibility() == View.VISIBLE) {
                            bottom_main_layout.setVisibility(View.GONE);
                        }
                    }


                }
            }
        });
        hide_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The "isLogin" flag in the "checkbox" preferences gates hiding; without it the
                // user is sent to PasscodeActivity to set a PIN first.
                boolean isLogin = getSharedPreferences("checkbox", Context.MODE_PRIVATE).getBoolean("isLogin", false);
                try {
                    if (isLogin) {
                        if (obj_adapter.getSelectedCount() >= 1) {
                            // Keys are adapter positions, used directly as al_video indices to
                            // build the list of models to hide.
                            SparseBooleanArray selected = obj_adapter.getSelectedIds();
                            int[] selectedItemsIds = new int[selected.size()];
                            ArrayList<Model_Video> patharraylist = new ArrayList<>();
                            StringBuilder str_single_select_id = new StringBuilder();

                            for (int i = 0; i < selected.size(); i++) {
                                if (selected.valueAt(i) == true) {
                                    selectedItemsIds[i] = selected.keyAt(i);
                                    str_single_select_id.append(selected.keyAt(i)).append(":");

                                    patharraylist.add(al_video.get(selectedItemsIds[i]));
                                }
                            }
                            // LockVideos runs in the background, so this refresh lists the files
                            // before they are moved; its onPostExecute refreshes again once the
                            // copy is done.
                            HideVideos(patharraylist);
                            bottom_main_layout.setVisibility(View.GONE);
                            obj_adapter.removeSelection();
                            refreshDownloadVideo();
                            Toast.makeText(getApplicationContext(), "Successfully Hide Video", Toast.LENGTH_LONG).show();
                            // nextInt(2) returns 0 or 1, so the ad is shown after roughly one hide
                            // in two.
                            Random rand = new Random();
                            int r = rand.nextInt(2);
                            Log.d("r---","r numbver - "+r);
                            if (r == 0){
                                AppAds.displayAdmobInterAd(WPStatusDownloaderActivity.this);
                            }
                        } else {
                            Toast.makeText(getApplicationContext(), "Select video", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        if (!isLogin) {
                            Intent intent = new Intent(getApplicationContext(), PasscodeActivity.class);
                            startActivity(intent);
                            Toast.makeText(getApplicationContext(), "Please Set Pin Lock & Security Question", Toast.LENGTH_LONG).show();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        delete_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Deletion waits for a Yes in this confirmation dialog; No only closes it.
                android.support.v7.app.AlertDialog.Builder alertDialog = new android.support.v7.app.AlertDialog.Builder(WPStatusDownloaderActivity.this);
                alertDialog.setTitle(" Delete ");
                alertDialog.setMessage("Are you sure?");

                alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        {
                            // The same selection scan as in the hide handler; the loop below works
                            // from selectedItemsIds.
                            SparseBooleanArray selected = obj_adapter.getSelectedIds();
                            int[] selectedItemsIds = new int[selected.size()];
                            ArrayList<Model_Video> patharraylist = new ArrayList<>();
                            StringBuilder str_single_select_id = new StringBuilder();
                            for (int i = 0; i < selected.size(); i++) {
                                if (selected.valueAt(i) == true) {
                                    selectedItemsIds[i] = selected.keyAt(i);
                                    str_single_select_id.append(selected.keyAt(i)).append(":");
                                    patharraylist.add(al_video.get(selectedItemsIds[i]));
                                }
                            }
                            // Walk backwards so removing an item does not shift the indices still to be handled
                            for (int i = selectedItemsIds.length - 1; i >= 0; i--) {
                                try {
                                    File file = new File(al_video.get(selectedItemsIds[i]).getStr_path());
                                    // Only an existing regular file is deleted and removed from
                                    // the list; a path with no file behind it stays listed.
                                    if (file.exists() && file.isFile()) {
                                        // Deletes the file and its MediaStore row before the model
                                        // leaves al_video, because the path is read from the
                                        // model.
                                        deleteVideoFromMediaStore(al_video.get(selectedItemsIds[i]).getStr_path());
                                        al_video.remove(selectedItemsIds[i]);
                                        try {
                                            // Other screens' static adapters are told to redraw;
                                            // the inner catch keeps a failure there from stopping
                                            // the deletion loop.
                                            AllVideos.allVideosAdapter.notifyDataSetChanged();
                                            Folders.foldersAdapter.notifyDataSetChanged();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                } catch (Exception e) {
                                }
                            }
                            Toast.makeText(getApplicationContext(), "Delete Successfully...", Toast.LENGTH_SHORT).show();
                            Random rand = new Random();
                            int r = rand.nextInt(2);
                            Log.d("r---","r numbver - "+r);
                            if (r == 0){
                                AppAds.displayAdmobInterAd(WPStatusDownloaderActivity.this);
                            }
                            // Redraws after all removals, then clears the selection only if some
                            // rows remain.
                            obj_adapter.notifyDataSetChanged();
                            bottom_main_layout.setVisibility(View.GONE);
                            if (al_video.size() > 0) {
                                obj_adapter.removeSelection();
                            } else {

                                getFragmentManager().popBackStack();
                            }
                        }


                    }
                });
                alertDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                android.support.v7.app.AlertDialog alert = alertDialog.create();
                alert.show();
            }
        });


        share_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SparseBooleanArray selected = obj_adapter.getSelectedIds();
                int[] selectedItemsIds = new int[selected.size()];
                ArrayList<Model_Video> patharraylist = new ArrayList<>();
                StringBuilder str_single_select_id = new StringBuilder();
                for (int i = 0; i < selected.size(); i++) {
                    if (selected.valueAt(i) == true) {
                        selectedItemsIds[i] = selected.keyAt(i);
                        str_single_select_id.append(selected.keyAt(i)).append(":");
                        patharraylist.add(al_video.get(selectedItemsIds[i]));
                    }
                }
                Intent shareIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
                shareIntent.setType("video/*");


                ArrayList<Uri> imageUris = new ArrayList<Uri>();
                for (int i = 0; i < selectedItemsIds.length; i++) {
                    imageUris.add(Uri.fromFile(new File(al_video.get(selectedItemsIds[i]).getStr_path())));
                    // The same list object is put on each pass, so after the loop the extra holds
                    // every URI.
                    shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);

                }
                startActivity(Intent.createChooser(shareIntent, "share Video!"));
                // Clears the selection and then lets BottomMenuHandlar hide the bar and reset
                // hasSelection.
                obj_adapter.removeSelection();
                BottomMenuHandlar();

            }
        });

    }

    /**
     * Despite only taking a path, it removes both the file and its MediaStore row through
     * deleteFiles.
     */
    public void deleteVideoFromMediaStore(String str) {
        deleteFiles(new File(str));
    }

    /**
     * Deletes the file, then removes MediaStore Files rows whose _data column equals its canonical
     * path.
     */
    public void deleteFiles(File file) {
        String canonicalPath;
        ContentResolver contentResolver = getContentResolver();
        try {
            file.delete();
            // getCanonicalPath can throw IOException; the catch falls back to the absolute path so
            // a row can still be matched.
            canonicalPath = file.getCanonicalPath();
        } catch (Exception e) {
            file.delete();
            canonicalPath = file.getAbsolutePath();
        }
        Uri contentUri = MediaStore.Files.getContentUri("external");
        // If nothing matched the canonical path and the absolute path is different, e.g. through a
        // symbolic link, a second delete tries the absolute path.
        if (contentResolver.delete(contentUri, "_data=?", new String[]{canonicalPath}) == 0 && !file.getAbsolutePath().equals(canonicalPath)) {
            contentResolver.delete(contentUri, "_data=?", new String[]{file.getAbsolutePath()});
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.action_sss:
                startActivity(new Intent(WPStatusDownloaderActivity.this, VideoSearchActivity.class));
                return true;
            // From Android M on, the stream dialog opens only if the "savepermission" flag was
            // stored; otherwise the item does nothing but is still reported as handled.
            case R.id.action_network_stream:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    boolean hasPermission = (getPermissionCheck("savepermission"));
                    if (hasPermission) {
                        networkStreamVideo(getApplicationContext());
                    }
                } else {
                    networkStreamVideo(getApplicationContext());
                }
                return true;
            case R.id.action_refresh:
                refreshDownloadVideo();
                return true;
            // The dialog preselects the saved sort index; choosing one saves it, re-sorts al_video
            // in place and redraws.
            case R.id.action_sort_by:
                MaterialDialog materialDialog1 = new MaterialDialog.Builder(this)
                        .title("Sort by")
                        .items(R.array.sort_allvideo)
                        .itemsCallbackSingleChoice(SettingPreferences.getWPStatusDVideos(getApplicationContext(), "WPStatusDVideos"), new MaterialDialog.ListCallbackSingleChoice() {
                            @Override
                            public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                                SettingPreferences.saveWPStatusDVideos(getApplicationContext(), "WPStatusDVideos", which);
                                if (al_video != null) {
                                    sortArrayList(al_video);
                                } else {
                                    Toast.makeText(getApplicationContext(), "Not Even Any Videos", Toast.LENGTH_SHORT).show();
                                }
                                // Setting the same adapter again makes the RecyclerView rebind
                                // every row after the sort.
                                recyclerView.setAdapter(obj_adapter);
                                obj_adapter.notifyDataSetChanged();
                                return true; // allow selection
                            }
                        })
                        .show();
                return true;

            case R.id.action_settings:
                startActivity(new Intent(WPStatusDownloaderActivity.this, SettingActivity.class));
                return true;
            case R.id.action_lock:
                // Clears "changepass" in "MyPrefsFile" before opening PasscodeActivity.
                SharedPreferences prefs = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("changepass", false);
                editor.commit();
                Intent intent = new Intent(this, PasscodeActivity.class);
                startActivity(intent);
                return true;
        }
        return false;
    }


    /**
     * Reads a stored flag from the "Permissioncheck" preferences, not the system's permission
     * state; an absent key reads as false.
     */
    public boolean getPermissionCheck(String permissionname) {
        SharedPreferences preferences = this.getApplicationContext().getSharedPreferences("Permissioncheck", Context.MODE_PRIVATE);
        boolean check = preferences.getBoolean(permissionname, false);
        return check;
    }

    /**
     * Shows a dialog that takes a URL; OK checks for a connected mobile or Wi-Fi network, then
     * opens VideoViewActivity with the URL, or shows an error.
     */
    private void networkStreamVideo(final Context context) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View Linear_Layout = inflater.inflate(R.layout.nstream_dialog, null);

        final EditText urlEdit = Linear_Layout.findViewById(R.id.url_edit);
        final TextView txt_cancle = Linear_Layout.findViewById(R.id.url_cancel);
        final TextView txt_ok = Linear_Layout.findViewById(R.id.url_ok);

        txt_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                aDialog.dismiss();
            }
        });
        txt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final ConnectivityManager conMgr = (ConnectivityManager) WPStatusDownloaderActivity.this.getSystemService(Context.CONNECTIVITY_SERVICE);
                // A device without a mobile or Wi-Fi radio reports no info (null) for that type.
                NetworkInfo mobileInfo = conMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                NetworkInfo wifiInfo = conMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                // Either network alone is enough; a null entry for a radio counts as not
                // connected.
                if ((mobileInfo != null && mobileInfo.getState() == NetworkInfo.State.CONNECTED) ||
                        (wifiInfo != null && wifiInfo.getState() == NetworkInfo.State.CONNECTED)) {

                    String videoItemsValue = urlEdit.getText().toString().trim();
                    final boolean isValid = isValidURL(videoItemsValue);
                    if (isValid) {
                        Intent mainIntent = new Intent(context, VideoViewActivity.class);
                        // The player gets position 0 and the trimmed URL in "videoItemurl".
                        mainIntent.putExtra("posss", 0);
                        mainIntent.putExtra("videoItemurl", videoItemsValue);
                        startActivity(mainIntent);
                    } else {
                        Toast.makeText(context, "Video Url Is InValid.", Toast.LENGTH_SHORT).show();
                    }
                    // The input dialog closes whether or not the URL was accepted, so an invalid
                    // URL means starting over from the menu.
                    aDialog.dismiss();
                } else {
                    final AlertDialog.Builder invalidConn = new AlertDialog.Builder(WPStatusDownloaderActivity.this);
                    invalidConn.setTitle("No Internet Connection");
                    invalidConn.setMessage("Please Turn On Internet Connection To Continue.");
                    invalidConn.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialog.dismiss();
                        }
                    });

                    // Shown on top of the input dialog, which is dismissed just after.
                    final android.app.AlertDialog alert = invalidConn.create();
                    alert.setCancelable(true);
                    alert.show();
                    aDialog.dismiss();
                }
            }
        });
        builder.setView(Linear_Layout);
        builder.setCancelable(true);
        aDialog = builder.create();
        aDialog.show();
    }

    /**
     * Null or empty input returns false before the platform check; anything else is judged by
     * URLUtil.isValidUrl.
     */
    public static boolean isValidURL(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        return URLUtil.isValidUrl(url);
    }

    /**
     * Sorts in place by the saved option: 0 by title ascending, 1 by duration ascending, 2 by size
     * ascending, 3 by date newest first; any other value leaves the query order (DATE_TAKEN
     * descending).
     */
    public void sortArrayList(final ArrayList<Model_Video> analyticsItems) {

        for (int i = 0; i < analyticsItems.size(); i++) {
            if (SettingPreferences.getAllVideos(getApplicationContext(), "WPStatusDVideos") == 0) {
                Collections.sort(analyticsItems, new Comparator<Model_Video>() {
                    @Override
                    public int compare(Model_Video desLabelList, Model_Video fromLabelList) {
                        // String.compareTo orders by character codes, so uppercase comes before
                        // lowercase: "Z.mp4" sorts before "a.mp4".
                        return (desLabelList.getStr_title().compareTo(fromLabelList.getStr_title()));

                    }
                });
            } else if (SettingPreferences.getAllVideos(getApplicationContext(), "WPStatusDVideos") == 1) {
                Collections.sort(analyticsItems, WPStatusDownloaderActivity.stringDuration);
            } else if (SettingPreferences.getAllVideos(getApplicationContext(), "WPStatusDVideos") == 2) {
                Collections.sort(analyticsItems, WPStatusDownloaderActivity.stringSize);
            } else if (SettingPreferences.getAllVideos(getApplicationContext(), "WPStatusDVideos") == 3) {
                Collections.sort(analyticsItems, new Comparator<Model_Video>() {
                    @Override
                    public int compare(Model_Video desLabelList, Model_Video fromLabelList) {

                        // The arguments are swapped, which reverses the order so the newest date
                        // comes first.
                        return (fromLabelList.getStr_date().compareTo(desLabelList.getStr_date()));

                    }
                });
            }
        }
    }

    /**
     * Ascending by getStr_duration, parsed as an int.
     */
    public static Comparator<Model_Video> stringDuration = new Comparator<Model_Video>() {
        @Override
        public int compare(Model_Video desLabelList, Model_Video fromLabelList) {
            // For durations "3000" and "1500" this returns 1500, a positive result, so the 1500 ms
            // video sorts first; a non-numeric string throws NumberFormatException.
            return (Integer.parseInt(String.valueOf(desLabelList.getStr_duration()))) - (Integer.parseInt(String.valueOf(fromLabelList.getStr_duration())));
        }
    };
    /**
     * Ascending by getStr_size parsed as an int; from fatch_video that is bytes, e.g. "2048" sorts
     * before "4096".
     */
    public static Comparator<Model_Video> stringSize = new Comparator<Model_Video>() {
        @Override
        public int compare(Model_Video desLabelList, Model_Video fromLabelList) {
            return (Integer.parseInt(String.valueOf(desLabelList.getStr_size()))) - (Integer.parseInt(String.valueOf(fromLabelList.getStr_size())));
        }
    };

    /**
     * The result extra "data" holds the destination folder. The row index and the copy/move flag
     * come from the "checkcopymove" preferences: "ischeck" true copies and false moves. With no
     * result extra, folderPath is null, and only the refresh below runs.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String folderPath;
        try {
            // A null intent or extras throws here, and the catch turns that into a null
            // folderPath.
            folderPath = data.getExtras().getString("data");
        } catch (Exception e) {
            folderPath = null;
            e.printStackTrace();
        }
        SharedPreferences mSharedPreferences = getSharedPreferences("checkcopymove", MODE_PRIVATE);
        // The row index defaults to 0 when none has been stored.
        int videoIndex = mSharedPreferences.getInt("arryIndex", 0);
        boolean isCopy = mSharedPreferences.getBoolean("ischeck", false);

        Log.i("ccckkk---", "---Location---" + folderPath);
        Log.i("ccckkk---", "---File Path---" + al_video.get(videoIndex).getStr_path());

        if (folderPath != null) {
            // The new path keeps the file name, e.g. folder "/sdcard/Movies" and title "clip.mp4"
            // give "/sdcard/Movies/clip.mp4".
            String newPath = folderPath + "/" + al_video.get(videoIndex).getStr_title();
            Log.i("ccckkk---", "---New File Path---" + newPath);
            String myPath = al_video.get(videoIndex).getStr_path();
            if (myPath!=null || folderPath!=null) {
                try {
                    Log.d("kkkkffff--->>>", "--All Videos--" + isCopy);
                    if (isCopy) {
                        Log.d("kkkkffff--->>>", "----000--All Copy--");
                        ShowCopyVideos.startCopy(false, al_video.get(videoIndex), newPath, getApplicationContext(), true);
                        Toast.makeText(WPStatusDownloaderActivity.this, "Successfully Video Copy", Toast.LENGTH_LONG).show();
                    } else if (!isCopy) {
                        Log.d("kkkkffff--->>>", "----000--All Move--");
                        // The move receives al_video and the index as well as the model and the
                        // target path.
                        ShowMoveVideos.startMove(false, al_video, al_video.get(videoIndex), videoIndex, newPath, getApplicationContext(), true);
                        Toast.makeText(WPStatusDownloaderActivity.this, "Successfully Video Move", Toast.LENGTH_LONG).show();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Runs whether or not a copy or move happened, so the list always reloads on return.
        refreshDownloadVideo();
    }

    /**
     * Copies each selected file into the hidden ".MyGallery/video/" folder and, once the copy has
     * succeeded, appends its original path to the "oldPath" list. After the last copy, it deletes
     * the originals that were copied and their MediaStore rows; a failed copy keeps its original.
     */
    public class LockVideos extends AsyncTask<Void, Void, Void> {

        /**
         * Replaced by the constructor argument, so this initial empty list is never used.
         */
        ArrayList<Model_Video> patharraylist = new ArrayList<>();
        /**
         * Built when the task is constructed, which happens on the UI thread in HideVideos.
         */
        ProgressDialog progress = new ProgressDialog(WPStatusDownloaderActivity.this);

        public LockVideos(ArrayList<Model_Video> patharraylist) {
            this.patharraylist = patharraylist;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress.setMessage("Hidden Videos Loading...");
            progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progress.setIndeterminate(false);
            progress.setCancelable(false);

            if (progress != null) {
                progress.show();
            }
        }
        @Override
        protected Void doInBackground(Void... voids) {
            ArrayList<Model_Video> VIdeoItemsArraylist = new ArrayList<>();

            // Loads the stored list so the paths hidden now are appended to the ones saved before.
            ArrayList<String> listOfStrings = preferenc.getListString("oldPath");
            // One flag per file, so the delete pass below touches only originals whose copy
            // succeeded.
            boolean[] copied = new boolean[patharraylist.size()];

            // The leading "." gives the folder a hidden name; mkdirs does nothing if it already
            // exists.
            new File(Environment.getExternalStorageDirectory() + File.separator + "." + "MyGallery/video/").mkdirs();
            for (int i = 0; i < patharraylist.size(); i++) {
                File mFile = new File(patharraylist.get(i).getStr_path());
                Log.d("UUU---", "path---" + mFile);
                // The destination keeps only the file name, flattened into the one hidden folder.
                File destinationFile = new File(Environment.getExternalStorageDirectory() + File.separator + "." + "MyGallery/video/" + mFile.getName());

                try {
                    FileUtils.copyFile(mFile, destinationFile);
                    copied[i] = true;
                    listOfStrings.add(patharraylist.get(i).getStr_path());
                } catch (IOException e) {
                    e.printStackTrace();
                }
                VIdeoItemsArraylist.add(new Model_Video());
                // The delete pass runs once, inside the last iteration, after every copy has been
                // tried.
                if (patharraylist.size() - 1 == i) {
                    for (int j = 0; j < patharraylist.size(); j++) {
                        if (!copied[j]) {
                            continue;
                        }
                        File fdelete = new File(patharraylist.get(j).getStr_path());
                        Log.d("UUU---", "path-0-" + fdelete);
                        al_video.remove(patharraylist.get(j));
                        fdelete.delete();
                        try {
                            getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                                    MediaStore.Audio.Media.DATA + "=?", new String[]{fdelete.getPath()});
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Saved after the deletions, with the paths of the files that were copied.
                    preferenc.putListString("oldPath", listOfStrings);
                }

            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (progress != null && progress.isShowing()) {
                progress.dismiss();
            }
            obj_adapter.notifyDataSetChanged();
            refreshDownloadVideo();
        }
    }

    /**
     * An empty list starts no task and shows no dialog.
     */
    public void HideVideos(ArrayList<Model_Video> HideVideosNameArraylist) {
        if (HideVideosNameArraylist.size() > 0) {
            new LockVideos(HideVideosNameArraylist).execute();
        }
    }

    @Override
    public void onRefresh() {
        mSwipeToRefresh.setRefreshing(false);
        refreshDownloadVideo();
    }
    /**
     * A full reload through init: new list, new adapter, listeners wired again.
     */
    public void refreshDownloadVideo() {
        init();
        mSwipeToRefresh.setRefreshing(false);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        if (hasSelection) {
            obj_adapter.removeSelection();
        } else {
            super.onBackPressed();
        }
    }
}
