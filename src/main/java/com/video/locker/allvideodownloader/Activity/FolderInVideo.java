/*
 * Shows the videos of one media folder, received through the intent, as a list with
 * pull-to-refresh, multi-selection and a bottom bar to select all, hide, share or delete the
 * selected videos. init reads the folder, sorts its video list by the saved sort mode and binds
 * that list to the adapter. Every handler then indexes into and edits that same list, so removals
 * and shuffles appear after notifyDataSetChanged. Hiding copies files into a hidden folder on
 * external storage in a background task and then deletes the originals, while deleting removes
 * each file and its media store row. The options menu adds URL streaming, sorting, search,
 * settings and a passcode screen, and onActivityResult finishes a copy or move whose target folder
 * comes back from another screen.
 */
package com.video.locker.allvideodownloader.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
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
import com.video.locker.allvideodownloader.Adapter.FolderInVideosAdapter;
import org.apache.commons.io.FileUtils;
import com.video.locker.allvideodownloader.AppAds;
import com.video.locker.allvideodownloader.DClass.MediaFolder;
import com.video.locker.allvideodownloader.DClass.Model_Video;
import com.video.locker.allvideodownloader.DClass.ShowCopyVideos;
import com.video.locker.allvideodownloader.DClass.ShowMoveVideos;
import com.video.locker.allvideodownloader.Fragment.Folders;
import com.video.locker.allvideodownloader.HideVideo.Preferenc;
import com.video.locker.allvideodownloader.HideVideo.SettingPreferences;
import com.video.locker.allvideodownloader.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Random;

public class FolderInVideo extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {

    Activity activity;

    private SwipeRefreshLayout sRefreshLayout_fInVideo;
    private RecyclerView rView_fInVideo;
    private FolderInVideosAdapter folderInVideosAdapter;

    /**
     * Folder read from the "fInVideos" extra. Its video list is the single list the adapter shows
     * and that every selection index, shuffle, sort and removal below works on.
     */
    private MediaFolder mMediaItems;
    LinearLayout bottom_main_layout, all_select_layout, hide_layout, share_layout, delete_layout, shuffle_video_play;
    /**
     * Static, so it is shared by all instances. BottomMenuHandlar sets it, refreshes clear it, and
     * onBackPressed reads it to choose between clearing the selection and leaving.
     */
    public static boolean hasSelection = false;
    /**
     * Holds the streaming dialog so that its own button listeners can dismiss it. It is assigned
     * in networkStreamVideo before the dialog is shown.
     */
    AlertDialog aDialog = null;
    /**
     * Stores the "oldPath" list of original paths of hidden videos, which LockVideo reads and
     * writes.
     */
    private Preferenc preferenc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_folder_in_video);
        preferenc = new Preferenc(getApplicationContext());
        init();
        Random r = new Random();
        // nextInt(5) yields 0 to 4, so the interstitial is shown only when the draw is 2, about
        // one open in five.
        int x = r.nextInt(5);
        Log.d("r---","r numbver - "+x);
        if (x == 2){
            AppAds.displayAdmobInterAd(FolderInVideo.this);
        }
    }

    /**
     * Runs again on every refresh. Each run builds a new adapter over the current list and
     * attaches the bottom-bar listeners again, so a selection held by the previous adapter is not
     * carried over.
     */
    public void init() {
        Toolbar toolbar = findViewById(R.id.toolbar_fInVideo);

        setSupportActionBar(toolbar);
        // Precondition: the launching screen must put a MediaFolder under "fInVideos". The title,
        // subtitle and list below are read from it directly.
        mMediaItems = (MediaFolder) getIntent().getSerializableExtra("fInVideos");

        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            actionBar.setTitle(mMediaItems.getVideoFolderName());
            actionBar.setSubtitle(mMediaItems.getNoOfVideosTxt(false));
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        rView_fInVideo = findViewById(R.id.rView_fInVideo);
        sRefreshLayout_fInVideo = findViewById(R.id.sLayout_fInVideo);
        sRefreshLayout_fInVideo.setOnRefreshListener(FolderInVideo.this);
        bottom_main_layout=findViewById(R.id.bMain_fInVideo);
        all_select_layout=findViewById(R.id.all_select_layout_fInVideo);
        hide_layout=findViewById(R.id.hide_layout_fInVideo);
        share_layout=findViewById(R.id.share_layout_fInVideo);
        delete_layout=findViewById(R.id.delete_layout_fInVideo);
        shuffle_video_play=findViewById(R.id.shuffle_play_video_finvideo);
        shuffle_video_play.setVisibility(View.GONE);
        rView_fInVideo.setLayoutManager(new LinearLayoutManager(getApplicationContext()));

        SettingPreferences.getAllVideos(getApplicationContext(), "FolderInAllvideos");
        // The list is sorted before the adapter is built, so the first display already follows the
        // saved sort mode.
        sortArrayList(mMediaItems.getVideoList());
        // Shuffle play is hidden only when the folder holds exactly one video. Any other count
        // shows it.
        if (mMediaItems.getVideoList().size() == 1){
            shuffle_video_play.setVisibility(View.GONE);
        }else {
            shuffle_video_play.setVisibility(View.VISIBLE);
        }
        if (mMediaItems.getVideoList() != null) {
            AppAds.native_folderin=0;
            folderInVideosAdapter = new FolderInVideosAdapter(mMediaItems.getVideoList(), this, this);
            rView_fInVideo.setAdapter(folderInVideosAdapter);
        }
        shuffle_video_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shuffles the shared list in place, so the adapter is told its order changed. Pos
                // is then a random index from 0 to size - 1, e.g. 0 to 4 for five videos.
                Collections.shuffle(mMediaItems.getVideoList());
                folderInVideosAdapter.notifyDataSetChanged();
                int Pos = (int) (Math.random() * mMediaItems.getVideoList().size());
                Log.d("oooookkkkk----->","-111-List---"+mMediaItems.getVideoList().size());
                Log.d("oooookkkkk----->","---Pos---"+Pos);
                // The flag is written with commit before the player starts, so it is already
                // stored when that screen opens.
                setShuffleVideoPlay("shufflevideoplay", true);
                Intent intent = new Intent(getApplicationContext(), VideoViewActivity.class);
                // The player receives the chosen path, the whole shuffled list and the start index
                // under "posss".
                intent.putExtra("videoItem", mMediaItems.getVideoList().get(Pos).getStr_path());
                intent.putExtra("videoList", mMediaItems.getVideoList());
                intent.putExtra("posss", Pos);
                startActivity(intent);
            }
        });

        onBottomMenuClickEvent();
        // Listeners are attached first, then the bottom bar is matched to whatever the new adapter
        // reports as selected.
        BottomMenuHandlar();
    }
    /**
     * commit writes synchronously and returns only after the value is stored, unlike apply.
     */
    private void setShuffleVideoPlay(String skey, boolean bvalue) {
        SharedPreferences.Editor editor = getApplicationContext().getSharedPreferences("PROJECT_NAME", Context.MODE_PRIVATE).edit();

        editor.putBoolean(skey, bvalue);
        editor.commit();
    }

    /**
     * Shows the bottom bar and sets hasSelection exactly when something is selected. It does
     * nothing before the adapter exists.
     */
    public void BottomMenuHandlar(){
        if(folderInVideosAdapter!=null) {
            if (folderInVideosAdapter.getSelectedCount() > 0) {
                bottom_main_layout.setVisibility(View.VISIBLE);
                hasSelection = true;
            } else {
                hasSelection = false;
                bottom_main_layout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The spinner is stopped at once because init reloads synchronously. After that, the selection
     * flag and the bottom bar are reset.
     */
    @Override
    public void onRefresh() {
        sRefreshLayout_fInVideo.setRefreshing(false);
        init();
        hasSelection = false;
        bottom_main_layout.setVisibility(View.GONE);

    }

    /**
     * Same reset as onRefresh without the spinner. It is used by the refresh menu item and after
     * every copy or move result.
     */
    public void refreshAllVideos(){
        init();
        hasSelection = false;
        bottom_main_layout.setVisibility(View.GONE);
    }

    public void onBottomMenuClickEvent(){
        all_select_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts as a toggle. When every video is already selected, everything is cleared.
                // Otherwise each index is selected, so with 3 of 5 selected, a tap selects all 5.
                if (folderInVideosAdapter.getSelectedCount() == mMediaItems.getVideoList().size()) {
                    folderInVideosAdapter.removeSelection();
                } else {
                    boolean isCheck = false;
                    for (int i = 0; i < mMediaItems.getVideoList().size(); i++) {
                        folderInVideosAdapter.selectView(i, true);
                        isCheck = folderInVideosAdapter.getSelectedCount() > 0;
                        // The bar visibility is rechecked after each selection, so it turns
                        // visible as soon as the count becomes positive.
                        if (isCheck && bottom_main_layout.getVisibility() == View.GONE){
                            bottom_main_layout.setVisibility(View.VISIBLE);
                        }else if (!isCheck && bottom_main_layout.getVisibility() == View.VISIBLE){
                            bottom_main_layout.setVisibility(View.GONE);
                        }
                    }
                }
            }
        });
        hide_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hiding requires the "isLogin" flag in the "checkbox" preferences. Without it,
                // the user is sent to the passcode screen instead.
                boolean isLogin = getSharedPreferences("checkbox", Context.MODE_PRIVATE).getBoolean("isLogin", false);
                try {
                    if (isLogin) {
                        if (folderInVideosAdapter.getSelectedCount() >= 1) {
                            // Keys of the SparseBooleanArray are list positions in ascending
                            // order. Only entries whose value is true are turned into videos taken
                            // from the shared list.
                            SparseBooleanArray selected = folderInVideosAdapter.getSelectedIds();
                            int selItems[] = new int[selected.size()];
                            ArrayList<Model_Video> selectedVideos = new ArrayList<>();

                            StringBuilder output = new StringBuilder();
                            for (int i = 0; i < selected.size(); i++) {
                                if (selected.valueAt(i)) {
                                    selItems[i] = selected.keyAt(i);

                                    output.append(selected.keyAt(i)).append(":");
                                    selectedVideos.add(mMediaItems.getVideoList().get(selItems[i]));
                                }
                            }
                            // HideVideos only starts the background task, so the bar, selection
                            // and toast below change right away, before the copying finishes.
                            HideVideos(selectedVideos);
                            bottom_main_layout.setVisibility(View.GONE);
                            folderInVideosAdapter.removeSelection();

                            Toast.makeText(getApplicationContext(), "Successfully Hide Video", Toast.LENGTH_LONG).show();
                            Random r = new Random();
                            // nextInt(2) yields 0 or 1, so about half of the hides show an
                            // interstitial.
                            int xx= r.nextInt(2);
                            Log.d("r---","r numbver - "+xx);
                            if (xx == 0){
                                AppAds.displayAdmobInterAd(FolderInVideo.this);
                            }
                        } else {
                            Toast.makeText(FolderInVideo.this, "Select video", Toast.LENGTH_SHORT).show();
                        }
                    } else if (!isLogin) {
                        Intent intent = new Intent(FolderInVideo.this, PasscodeActivity.class);
                        startActivity(intent);
                        Toast.makeText(getApplicationContext(), "Please Set Pin Lock & Security Question", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        delete_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Nothing is deleted until the user confirms with Yes.
                android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(FolderInVideo.this);
                builder.setTitle(" Delete ");
                builder.setMessage("Are you sure?");
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which)
                    {
                        SparseBooleanArray selected = folderInVideosAdapter.getSelectedIds();
                        int selItems[] = new int[selected.size()];
                        ArrayList<Model_Video> selectedVideos = new ArrayList<>();
                        StringBuilder stringBuilder = new StringBuilder();

                        for (int i = 0; i < selected.size(); i++) {
                            if (selected.valueAt(i)) {
                                selItems[i] = selected.keyAt(i);
                                stringBuilder.append(selected.keyAt(i)).append(":");
                                selectedVideos.add(mMediaItems.getVideoList().get(selItems[i]));
                            }
                        }
                        // Highest positions first, so removing an item does not shift the ones still to delete
                        for (int i = selItems.length - 1; i >= 0; i--) {

                            try {
                                // Only paths that still exist as regular files are deleted and,
                                // once deleted, dropped from the list. A missing or undeletable
                                // file keeps its row in the adapter.
                                File file = new File(mMediaItems.getVideoList().get(selItems[i]).getStr_path());
                                if (file.exists()) {
                                    if (file.isFile() && file.delete()) {
                                        deleteVideoFromMediaStore(mMediaItems.getVideoList().get(selItems[i]).getStr_path());
                                        // selItems[i] is an int, so this calls List.remove(int)
                                        // and removes by position, not by object.
                                        mMediaItems.getVideoList().remove(selItems[i]);
                                        try {
                                            folderInVideosAdapter.notifyDataSetChanged();
                                            // The folder list screen's static adapter is refreshed
                                            // so its counts follow. A failure there, such as that
                                            // static reference being null, is only printed.
                                            Folders.foldersAdapter.notifyDataSetChanged();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            } catch (Exception ex) {

                            }
                        }
                        // Collections.disjoint compares with equals. The success text appears only
                        // if none of the selected videos is still in the list, so one surviving
                        // file gives the failure text.
                        Toast.makeText(getApplicationContext(), Collections.disjoint(selectedVideos, mMediaItems.getVideoList()) ? "Delete Successfully..." : "Video Does Not Delete...", Toast.LENGTH_SHORT).show();
                        Random r = new Random();
                        int x= r.nextInt(2);
                        Log.d("r---","r numbver - "+x);
                        if (x == 0){
                            AppAds.displayAdmobInterAd(FolderInVideo.this);
                        }
                        folderInVideosAdapter.notifyDataSetChanged();
                        bottom_main_layout.setVisibility(View.GONE);
                        // A folder that still has videos clears the selection. An emptied folder
                        // pops the fragment back stack instead.
                        if (mMediaItems.getVideoList().size() > 0) {
                            folderInVideosAdapter.removeSelection();
                        }else {
                            getFragmentManager().popBackStack();
                        }
                    }
                });
                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which)
                    {
                        // Cancelling leaves both the files and the selection unchanged.
                        dialog.cancel();
                    }
                });
                android.support.v7.app.AlertDialog alert = builder.create();
                alert.show();
            }
        });
        share_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Positions are gathered the same way as for hiding and deleting.
                SparseBooleanArray selected = folderInVideosAdapter.getSelectedIds();
                int selItems[] = new int[selected.size()];

                ArrayList<Model_Video> selectedVideos = new ArrayList<>();

                StringBuilder output = new StringBuilder();
                for (int i = 0; i < selected.size(); i++) {
                    if (selected.valueAt(i)) {
                        selItems[i] = selected.keyAt(i);
                        output.append(selected.keyAt(i)).append(":");
                        selectedVideos.add(mMediaItems.getVideoList().get(selItems[i]));
                    }
                }

                final Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
                intent.setType("video/*");
                ArrayList<Uri> uriArrayList = new ArrayList<>();

                for (int i = 0; i < selItems.length; i++) {
                    String path = mMediaItems.getVideoList().get(selItems[i]).getStr_path();
                    Log.e("path", path);
                    File file = new File(path);
                    Uri uri = Uri.fromFile(file);
                    uriArrayList.add(uri);
                    Log.e("usi path", String.valueOf(uri));
                    // The extra is put again on every pass. Because it refers to the same growing
                    // list, the last put carries all the URIs.
                    intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uriArrayList);

                }
                startActivity(Intent.createChooser(intent, "share Video!"));
                // The selection is cleared and the bar is updated right after the chooser is
                // launched, without waiting for the share to finish.
                folderInVideosAdapter.removeSelection();
                BottomMenuHandlar();
            }
        });
    }
    /**
     * Despite its name, this removes the file itself and then its media store row, through
     * deleteFiles.
     */
    public void deleteVideoFromMediaStore(String videoPath) {
        File file = new File(videoPath);
        deleteFiles(file);
    }
    /**
     * Deletes the file and then the row in the external files table whose DATA column equals its
     * canonical path. If no row matched and the absolute path differs, for example through a
     * symbolic link, it retries with the absolute path. res holds the number of rows deleted.
     */
    public void deleteFiles(File file) {
        int res = 0;
        ContentResolver resolver = this.getContentResolver();
        String canonicalPath = null;


        try {
            file.delete();
            // getCanonicalPath resolves links and ".." parts. If it throws, the absolute path is
            // used as the match key instead.
            canonicalPath = file.getCanonicalPath();
        } catch (Exception e) {
            file.delete();
            canonicalPath = file.getAbsolutePath();
        }
        res = resolver.delete(MediaStore.Files.getContentUri("external"),
                MediaStore.Files.FileColumns.DATA + "=?",
                new String[] {canonicalPath});
        if (res == 0 && !file.getAbsolutePath().equals(canonicalPath)) {
            resolver.delete(MediaStore.Files.getContentUri("external"),
                    MediaStore.Files.FileColumns.DATA + "=?",
                    new String[] {file.getAbsolutePath()});
        }
    }
    /**
     * An empty list starts no task. Each element is a video model, not a path string.
     */
    public void HideVideos(ArrayList<Model_Video> path){
        if (path.size() > 0) {
            LockVideo lockVideo = new LockVideo(path);
            lockVideo.execute();
        }
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_network_stream:
                // On API 23 and above, streaming only opens when "savepermission" is stored as
                // true in "Permissioncheck". Otherwise the item does nothing. Below 23, it opens
                // directly.
                if (Build.VERSION.SDK_INT >= 23) {
                    if (getPermissionCheck("savepermission")) {
                        networkStreamVideo(getApplicationContext());
                    }
                } else {
                    networkStreamVideo(getApplicationContext());
                }
                return true;
            case R.id.action_refresh:
                refreshAllVideos();
                return true;
            case R.id.action_settings:
                Intent intent = new Intent(FolderInVideo.this, SettingActivity.class);
                startActivity(intent);
                return true;
            case R.id.action_sss:
                Intent intent1 = new Intent(FolderInVideo.this, VideoSearchActivity.class);
                // The current list, in its current sort or shuffle order, is passed to search as
                // an extra.
                intent1.putExtra("searchvideoList", mMediaItems.getVideoList());
                startActivity(intent1);
                return true;
            case R.id.action_lock:{
                // "changepass" is committed as false before the passcode screen opens, so the
                // value is stored when that screen starts.
                SharedPreferences.Editor editor = FolderInVideo.this.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE).edit();
                editor.putBoolean("changepass",false);
                editor.commit();
                Intent intentLock = new Intent(FolderInVideo.this, PasscodeActivity.class);
                startActivity(intentLock);
                return true;
            }
            case R.id.action_sort_by:

                new MaterialDialog.Builder(FolderInVideo.this)
                        .title("Sort by")
                        .items(R.array.sort_allvideo)
                        .itemsCallbackSingleChoice(SettingPreferences.getFolderInAllvideos(FolderInVideo.this, "FolderInAllvideos"), new MaterialDialog.ListCallbackSingleChoice() {
                            @Override
                            public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                                // The mode is saved first because sortArrayList reads it back from
                                // preferences rather than taking which as a parameter.
                                SettingPreferences.saveFolderInAllvideos(FolderInVideo.this, "FolderInAllvideos", which);
                                if (mMediaItems.getVideoList() != null) {
                                    sortArrayList(mMediaItems.getVideoList());
                                } else {
                                    Toast.makeText(FolderInVideo.this, "Not Even Any Videos", Toast.LENGTH_SHORT).show();
                                }
                                // Re-attaching the same adapter makes the RecyclerView rebind all
                                // rows in the sorted order.
                                rView_fInVideo.setAdapter(folderInVideosAdapter);
                                folderInVideosAdapter.notifyDataSetChanged();
                                return true;
                            }
                        }).show();
                return true;

            default:
                return false;
        }
    }
    /**
     * Returns the stored flag, or false when the key was never saved.
     */
    public boolean getPermissionCheck(String skey) {
        SharedPreferences pref = getApplicationContext().getSharedPreferences("Permissioncheck", Context.MODE_PRIVATE);
        boolean savepermission = pref.getBoolean(skey, false);

        return savepermission;
    }
    /**
     * Builds a dialog with a URL field. OK first checks the network, then the URL, and then starts
     * the player or shows a message.
     */
    private void networkStreamVideo(final Context con) {

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(FolderInVideo.this);
        LayoutInflater pinflater =  (LayoutInflater)this.getSystemService(LAYOUT_INFLATER_SERVICE);
        final View aLayout = pinflater.inflate(R.layout.nstream_dialog,null);

        final EditText nstream_edit = aLayout.findViewById(R.id.url_edit);
        final TextView cancelView = aLayout.findViewById(R.id.url_cancel);
        final TextView okView = aLayout.findViewById(R.id.url_ok);

        cancelView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                aDialog.dismiss();
            }
        });

        okView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

               ConnectivityManager cm = (ConnectivityManager) FolderInVideo.this.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo mobileInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                NetworkInfo wifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                // Only a connected mobile or Wi-Fi network counts. Any other state or network type
                // leads to the no-connection dialog; a type the device does not have gives no info.
                if ((mobileInfo != null && mobileInfo.getState() == NetworkInfo.State.CONNECTED) ||
                        (wifiInfo != null && wifiInfo.getState() == NetworkInfo.State.CONNECTED)) {

                    String path = nstream_edit.getText().toString().trim();
                    // Checked only once the network test has passed, so an invalid URL while
                    // offline still produces the no-connection dialog.
                    if (isValidURL(path)) {
                        Intent intent = new Intent(con, VideoViewActivity.class);
                        // The player is given the URL under "videoItemurl" with start index 0 and,
                        // unlike the shuffle launch, no video list.
                        intent.putExtra("posss",0);
                        intent.putExtra("videoItemurl", path);
                        startActivity(intent);
                    } else {
                        Toast.makeText(con, "Video Url Is InValid.", Toast.LENGTH_SHORT).show();
                    }
                    // The input dialog closes for both a valid and an invalid URL.
                    aDialog.dismiss();
                } else {
                    /// not connected
                    AlertDialog.Builder builder = new AlertDialog.Builder(FolderInVideo.this);
                    builder.setTitle("No Internet Connection");
                    builder.setMessage("Please Turn On Internet Connection To Continue.");
                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    AlertDialog alert = builder.create();
                    alert.setCancelable(true);
                    alert.show();
                    // The input dialog also closes here, so the user must reopen it after
                    // connecting.
                    aDialog.dismiss();
                }
            }
        });
        dialogBuilder.setView(aLayout);
        dialogBuilder.setCancelable(true);

        // aDialog is set before show, and the listeners fire only on a click after that, so it is
        // never read before assignment.
        aDialog = dialogBuilder.create();
        aDialog.show();
    }
    public static boolean isValidURL(final String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        return URLUtil.isValidUrl(url);
    }
    /**
     * Ascending by duration. Each value must parse as a decimal int, otherwise a
     * NumberFormatException is thrown. For example, 3000 against 12000 gives a negative result, so
     * 3000 comes first.
     */
    public static Comparator<Model_Video> stringDuration = new Comparator<Model_Video>() {
        public int compare(Model_Video s1, Model_Video s2) {
            return (Integer.parseInt(String.valueOf(s1.getStr_duration()))) - (Integer.parseInt(String.valueOf(s2.getStr_duration())));
        }
    };
    /**
     * Applied for sort mode 2.
     */
    public static Comparator<Model_Video> stringSize = new Comparator<Model_Video>() {
        public int compare(Model_Video s1, Model_Video s2) {
            // Ascending by size. The value must parse as a decimal long, so 2 GB and more sort too.
            return Long.compare(Long.parseLong(String.valueOf(s1.getStr_size())), Long.parseLong(String.valueOf(s2.getStr_size())));
        }
    };

    /**
     * Sorts the list in place by the mode stored under "FolderInAllvideos". Mode 0 sorts by title
     * with case-sensitive String.compareTo, mode 1 by duration, mode 2 by size, and mode 3 by date
     * string in reverse text order. Any other value keeps the order, and an empty list is left
     * untouched. Because the adapter shares this list, it only needs a notify afterwards.
     */
    public void sortArrayList(ArrayList<Model_Video> arrVideosList){
        for (int i = 0; i<arrVideosList.size(); i++) {
            if (SettingPreferences.getFolderInAllvideos(this,"FolderInAllvideos") == 0){
                Collections.sort(arrVideosList, new Comparator<Model_Video>() {
                    @Override
                    public int compare(Model_Video o1, Model_Video o2) {
                        return o1.getStr_title().compareTo(o2.getStr_title());
                    }
                });
            }else if (SettingPreferences.getFolderInAllvideos(this,"FolderInAllvideos") == 1){
                Collections.sort(arrVideosList, stringDuration);
            }else if (SettingPreferences.getFolderInAllvideos(this,"FolderInAllvideos") == 2){
                Collections.sort(arrVideosList, stringSize);
            }else if (SettingPreferences.getFolderInAllvideos(this,"FolderInAllvideos") == 3){
                Collections.sort(arrVideosList, new Comparator<Model_Video>() {
                    @Override
                    public int compare(Model_Video o1, Model_Video o2) {
                        return o2.getStr_date().compareTo(o1.getStr_date());
                    }
                });
            }
        }
    }
    /**
     * Completes a copy or move. The list index and the copy/move flag are read from
     * "checkcopymove", and the destination folder comes from the result's "data" extra. The target
     * is folder + "/" + title, so "/sdcard/Movies" and "clip.mp4" give "/sdcard/Movies/clip.mp4".
     * The list is refreshed in every case.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        SharedPreferences mPrefs = getSharedPreferences("checkcopymove", Context.MODE_PRIVATE);
        int getIndex = mPrefs.getInt("arryIndex", 0);
        boolean getCheck = mPrefs.getBoolean("ischeck", false);

        String destPath = null;
        try {
            // When no data comes back, for example after a cancel, the exception is printed and
            // destPath stays null, so no copy or move happens.
            Bundle extras = data.getExtras();
            destPath = extras.getString("data");
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.i("ccckkk---", "---Location---" + destPath);
        Log.i("ccckkk---", "---File Path---" + mMediaItems.getVideoList().get(getIndex).getStr_path());
        if (destPath != null) {
            String fileDest = destPath + "/" + mMediaItems.getVideoList().get(getIndex).getStr_title();
            Log.i("ccckkk---", "---New File Path---" + fileDest);
            if (mMediaItems.getVideoList().get(getIndex).getStr_path() != null || destPath != null) {
                try {
                    Log.d("kkkkffff--->>>","--All Videos--"+getCheck);

                    // "ischeck" true means copy and false means move. The move also gets the list
                    // and index of the video it takes.
                    if (getCheck) {
                        Log.d("kkkkffff--->>>","----000--All Copy--");
                        ShowCopyVideos.startCopy(false, mMediaItems.getVideoList().get(getIndex), fileDest, getApplicationContext(), true);
                        Toast.makeText(this, "Successfully Video Copy", Toast.LENGTH_LONG).show();
                        Random rr = new Random();
                        int xx= rr.nextInt(2);
                        Log.d("r---","r numbver - "+xx);
                        if (xx == 0){
                            AppAds.displayAdmobInterAd(FolderInVideo.this);
                        }
                    } else if (!getCheck) {
                        Log.d("kkkkffff--->>>","----000--All Move--");
                        ShowMoveVideos.startMove(false, mMediaItems.getVideoList(), mMediaItems.getVideoList().get(getIndex), getIndex, fileDest, getApplicationContext(), true);
                        Toast.makeText(this, "Successfully Video Move", Toast.LENGTH_LONG).show();
                        Random rrr = new Random();
                        int xxx= rrr.nextInt(2);
                        Log.d("r---","r numbver - "+xxx);
                        if (xxx == 0){
                            AppAds.displayAdmobInterAd(FolderInVideo.this);
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Runs whether or not a copy or move took place, so the list and bottom bar are always
        // reset.
        refreshAllVideos();
    }
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * With a selection active, back only clears it, and a second back leaves the screen.
     */
    @Override
    public void onBackPressed() {
        if (hasSelection) {
            folderInVideosAdapter.removeSelection();
        } else {
            super.onBackPressed();
        }
    }
    /**
     * Background task that copies each given video into ".MyGallery/video/" on external storage
     * and records each original path in "oldPath". After the last copy, it deletes the originals
     * that were copied. The progress dialog cannot be cancelled, so it blocks the screen until
     * onPostExecute.
     */
    public class LockVideo extends AsyncTask<Void, Void, Void> {
        ProgressDialog progress;
        ArrayList<Model_Video> patharraylist = new ArrayList<Model_Video>();
        /**
         * Videos whose copy threw an IOException. They stay on disk and in the shown list.
         */
        ArrayList<Model_Video> notCopied = new ArrayList<Model_Video>();

        public LockVideo(ArrayList<Model_Video> patharraylist) {
            this.patharraylist = patharraylist;
            progress = new ProgressDialog(FolderInVideo.this);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress.setMessage("Hidden Videos Loading...");
            progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progress.setIndeterminate(false);
            progress.setCancelable(false);
            if(progress!=null) {
                progress.show();
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            ArrayList<Model_Video> videoimage = new ArrayList<Model_Video>();
            ArrayList<String> oldPath = new ArrayList<String>();

            // The stored list is loaded first, so new paths are appended to earlier hides instead
            // of replacing them.
            oldPath = preferenc.getListString("oldPath");

            File path = new File(Environment.getExternalStorageDirectory() + File.separator + ".MyGallery/video/");
            // mkdirs also creates missing parent folders, and an already existing folder is fine
            // here.
            path.mkdirs();

            for (int i = 0; i < patharraylist.size(); i++) {

                File sourceLocation = new File(patharraylist.get(i).getStr_path());

                Log.d("UUU---", "path---" + sourceLocation);
                // The target keeps only the source file name and sits directly in the hidden
                // folder.
                File targetLocation = new File(Environment.getExternalStorageDirectory() + File.separator + ".MyGallery/video/" + sourceLocation.getName());
                targetLocation.getParent();
                try {
                    // Commons IO copyFile copies the content, creates missing parent folders and
                    // keeps the last-modified time.
                    FileUtils.copyFile(sourceLocation, targetLocation);
                    // A path is recorded only after its copy succeeded.
                    oldPath.add(patharraylist.get(i).getStr_path());
                } catch (IOException e) {
                    e.printStackTrace();
                    notCopied.add(patharraylist.get(i));
                }
                videoimage.add(new Model_Video());

                // Deletion waits for the last copy, so every original is removed in one pass after
                // all copies were attempted, and the path list is saved once. An original whose
                // copy failed is kept and not recorded.
                if (patharraylist.size() - 1 == i) {
                    for (int j=0;j<patharraylist.size();j++) {
                        if (notCopied.contains(patharraylist.get(j))) continue;
                        File path1 = new File(patharraylist.get(j).getStr_path());
                        Log.d("UUU---", "path-0-" + path1);
                        path1.delete();
                        try {
                            // The video row whose path matches is removed from the media store. A
                            // failure is only printed, and the file is already deleted at that
                            // point.
                            FolderInVideo.this.getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaStore.Audio.Media.DATA + "=?", new String[] {path1.getPath()});
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                        preferenc.putListString("oldPath", oldPath);
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // The dialog is dismissed only while it is still showing.
            if (progress != null && progress.isShowing()) {
                progress.dismiss();
            }
            // Runs on the main thread after the background work, so the hidden videos leave the
            // shown list and the adapter is told about the removals there.
            patharraylist.removeAll(notCopied);
            mMediaItems.getVideoList().removeAll(patharraylist);
            folderInVideosAdapter.notifyDataSetChanged();
            Log.d("SSSSS----", "-----");
        }
    }
}
