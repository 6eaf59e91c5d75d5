/*
 * Shows the device's videos in a RecyclerView and lets the user sort, shuffle-play, stream a URL,
 * hide, share, delete, copy or move them. onCreateView calls init, which binds the views and
 * checks storage permission; once access is allowed, fn_video reads MediaStore into all_video,
 * sorts it by the saved choice and attaches a new AllVideosAdapter over it. all_video is the
 * shared state: the positions returned by the adapter's getSelectedIds index straight into it, so
 * the bottom-bar handlers, LockVideos and onActivityResult all read or change it by position.
 * Every refresh path calls init again, which rebuilds the list, the adapter and the listeners from
 * scratch.
 */
package com.video.locker.allvideodownloader.Fragment;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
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
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.video.locker.allvideodownloader.Activity.PasscodeActivity;
import com.video.locker.allvideodownloader.Activity.SettingActivity;
import com.video.locker.allvideodownloader.Activity.VideoSearchActivity;
import com.video.locker.allvideodownloader.Activity.VideoViewActivity;
import com.video.locker.allvideodownloader.Adapter.AllVideosAdapter;
import org.apache.commons.io.FileUtils;
import com.video.locker.allvideodownloader.AppAds;
import com.video.locker.allvideodownloader.DClass.Model_Video;
import com.video.locker.allvideodownloader.DClass.ShowCopyVideos;
import com.video.locker.allvideodownloader.DClass.ShowMoveVideos;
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
 * Acts as its own swipe-to-refresh listener; onRefresh reruns init on the view kept in nView.
 */
public class AllVideos extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Holds the "oldPath" string list that LockVideos reads and extends with the original location
     * of each hidden video.
     */
    private Preferenc preferenc;
    /**
     * Root view from onCreateView, kept so that onRefresh and refreshAllVideos can rerun init on
     * it.
     */
    View nView;
    RecyclerView rView_all_video;
    TextView allvideo_text;
    /**
     * Static, so one adapter is shared by every instance of this fragment; fn_video replaces it on
     * each load, and the menu and bottom-bar handlers act on whichever one was set last.
     */
    public static AllVideosAdapter allVideosAdapter;
    LinearLayout bottom_main_layout, shuffle_video_play, all_select_layout, hide_layout, share_layout, delete_layout;
    /**
     * Set by BottomMenuHandlar while the adapter has a selection, and cleared on every refresh.
     */
    public static boolean hasSelection = false;

    /**
     * Holds the URL dialog so that its button listeners, built before the dialog exists, can
     * dismiss it; it is assigned before show, so no click can find it unset.
     */
    AlertDialog aDialog = null;
    int count;
    /**
     * Ascending by duration parsed as an int; a blank or non-numeric value throws
     * NumberFormatException out of Collections.sort. For "90000" and "120000" it returns -30000,
     * so the 90-second clip comes first.
     */
    public static Comparator<Model_Video> stringDuration = new Comparator<Model_Video>() {
        @Override
        public int compare(Model_Video r1, Model_Video r2) {
            return Integer.parseInt(String.valueOf(r1.getStr_duration())) -Integer.parseInt( String.valueOf(r2.getStr_duration()));
        }
    };
    /**
     * Ascending by size, read as a long so files of 2 GB and more sort too. A value that does not
     * parse throws NumberFormatException out of Collections.sort. findVideos stores kilobytes here, while fn_video stores the MediaStore
     * SIZE column.
     */
    public static Comparator<Model_Video> stringSize = new Comparator<Model_Video>() {
        @Override
        public int compare(Model_Video r1, Model_Video r2) {
            return Long.compare(Long.parseLong(String.valueOf(r1.getStr_size())), Long.parseLong(String.valueOf(r2.getStr_size())));
        }
    };
    /**
     * The swipe container; its spinner is stopped in fn_checkpermission and onRefresh.
     */
    private SwipeRefreshLayout refresh_all_video;
    /**
     * Files found by the storage walk in fetchAllVideos; fn_video does not touch it.
     */
    public ArrayList<File> videos;
    /**
     * The list shown on screen, in display order. Adapter positions are used as indexes into it,
     * so after it is reordered or shrunk the adapter is notified or replaced.
     */
    ArrayList<Model_Video> all_video;

    public AllVideos() {
        // Required empty public constructor
    }

    ArrayList<Model_Video> nnnVideo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_allvideos, container, false);
        nnnVideo = new ArrayList<>();
        // Needed for onCreateOptionsMenu and onOptionsItemSelected to be called for this fragment.
        setHasOptionsMenu(true);
        nView = view;
        // Preferenc needs a Context, so it is built here rather than as a field initializer, which
        // runs before the fragment is attached.
        preferenc = new Preferenc(getContext());
        init(view);
        return view;
    }

    /**
     * Binds every view, then runs the permission check (which loads the list when access is
     * allowed), wires the bottom-bar buttons and sets the bar's visibility from the adapter's
     * selection. It is called again on each refresh, so the listeners are replaced rather than
     * added.
     */
    private void init(View view) {
        rView_all_video = view.findViewById(R.id.rAll_all_Video);
        rView_all_video.setLayoutManager(new LinearLayoutManager(getContext()));
        refresh_all_video = view.findViewById(R.id.sLayout_all_video);
        refresh_all_video.setOnRefreshListener(this);
        allvideo_text = view.findViewById(R.id.label_allvideo);
        bottom_main_layout = view.findViewById(R.id.bMain_all_video);
        all_select_layout = view.findViewById(R.id.all_select_layout_all_video);
        hide_layout = view.findViewById(R.id.hide_layout_all_video);
        share_layout = view.findViewById(R.id.share_layout_all_video);
        delete_layout = view.findViewById(R.id.delete_layout_all_video);
        shuffle_video_play = view.findViewById(R.id.shuffle_play_video_all_video);
        // Stays hidden until fn_video finds two or more videos.
        shuffle_video_play.setVisibility(View.GONE);
        fn_checkpermission();
        onBottomMenuClickEvent();
        // Runs after the load, so the bar follows whichever adapter fn_video just set, or is
        // hidden when there is none.
        BottomMenuHandlar();
    }

    /**
     * Builds all_video from MediaStore's external video table, newest DATE_TAKEN first, then
     * re-sorts it by the saved choice when it has more than one row. Each run replaces the adapter
     * and the shuffle button's listener.
     */
    public void fn_video() {

        all_video = new ArrayList<>();
        Uri allvideouri = android.provider.MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        String[] allvideoprojection = {MediaStore.MediaColumns.DATA, MediaStore.Video.Media._ID,
                MediaStore.Video.Media.DATA, MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.DURATION, MediaStore.Video.Media.SIZE, MediaStore.Video.VideoColumns.DATE_MODIFIED};
        final Cursor allvideocursor = getContext().getContentResolver().query(allvideouri, allvideoprojection, null, null, MediaStore.Video.Media.DATE_TAKEN + " DESC");
        int column_index_data = allvideocursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
        // Both indexes point at the DATA column, so setStr_thumb below receives the file path as
        // well.
        int column_index_folder_name = allvideocursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
        int column_index_title = allvideocursor.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME);
        int column_index_duration = allvideocursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION);
        int column_index_size = allvideocursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE);
        int colum_index_all_date_modified = allvideocursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DATE_MODIFIED);

        while (allvideocursor.moveToNext()) {
            // Rows with no title, duration or size are left out, which keeps the duration and size
            // comparators from parsing the string "null".
            if (allvideocursor.getString(column_index_title) != null && allvideocursor.getString(column_index_duration) != null && allvideocursor.getString(column_index_size) != null) {
                Model_Video allVideoModel = new Model_Video();
                allVideoModel.setStr_path(allvideocursor.getString(column_index_data));
                allVideoModel.setStr_thumb(allvideocursor.getString(column_index_folder_name));
                allVideoModel.setStr_title(allvideocursor.getString(column_index_title));
                allVideoModel.setStr_duration(allvideocursor.getString(column_index_duration));
                allVideoModel.setStr_size(allvideocursor.getString(column_index_size));
                // MediaStore's DATE_MODIFIED is a count of seconds, kept here as its decimal
                // string.
                allVideoModel.setStr_date(allvideocursor.getString(colum_index_all_date_modified));
                all_video.add(allVideoModel);
            }
        }
        allvideocursor.close();
        // The saved sort choice is read here but not used; sortArrayList reads it again itself.
        SettingPreferences.getAllVideos(getContext(), "Allvideos");
        // No rows show the empty label; one row gets no sort and no shuffle; two or more hide the
        // label, show shuffle and sort.
        if (all_video.size() == 0) {
            allvideo_text.setVisibility(View.VISIBLE);
            shuffle_video_play.setVisibility(View.GONE);

        } else if (all_video.size() == 1) {
            shuffle_video_play.setVisibility(View.GONE);
        } else {
            allvideo_text.setVisibility(View.GONE);
            shuffle_video_play.setVisibility(View.VISIBLE);

            sortArrayList(all_video);
        }
        // all_video itself goes to the adapter; the sort menu later sorts all_video in place and
        // calls notifyDataSetChanged on this adapter.
        allVideosAdapter = new AllVideosAdapter(getActivity(), all_video, AllVideos.this);
        rView_all_video.setAdapter(allVideosAdapter);
        shuffle_video_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shuffles all_video in place, and that shuffled list is the one sent as
                // videoList.
                Collections.shuffle(all_video);
                // Math.random() is in [0,1), so with 5 videos the product stays below 5 and the
                // cast yields 0 to 4, always a valid index.
                int rand = (int) (Math.random() * all_video.size());
                Log.d("oooookkkkk----->", "-111-List---" + all_video.size());
                Log.d("oooookkkkk----->", "---Pos---" + rand);
                // Stored with commit, so the flag is written synchronously before the player is
                // launched.
                setShuffleVideoPlay("shufflevideoplay", true);
                Intent in = new Intent(getContext(), VideoViewActivity.class);
                // videoItem is the chosen path and posss is its index in videoList, so both refer
                // to the same entry.
                in.putExtra("videoItem", all_video.get(rand).getStr_path());
                in.putExtra("videoList", all_video);
                in.putExtra("posss", rand);
                getActivity().startActivity(in);
            }
        });
    }

    /**
     * Alternative loader: walks external storage for .mp4 files, filling all_video with models and
     * videos with the matching File objects. It sets no adapter and touches no view.
     */
    public void fetchAllVideos() {
        all_video = new ArrayList<>();
        videos = findVideos(Environment.getExternalStorageDirectory());

    }

    /**
     * Depth-first walk that returns every file under the given directory whose name ends in
     * ".mp4". The match is case-sensitive, so ".MP4" is skipped. As a side effect it appends one
     * Model_Video per hit to all_video. Hidden directories are not entered.
     */
    public ArrayList<File> findVideos(File file) {
        ArrayList<File> arrayList = new ArrayList<>();
        for (File singleFile : file.listFiles()) {
            if (singleFile.isDirectory() && !singleFile.isHidden()) {
                arrayList.addAll(findVideos(singleFile));
            } else {
                if (singleFile.getName().endsWith(".mp4")) {
                    arrayList.add(singleFile);
                    Model_Video allVideoModel = new Model_Video();
                    allVideoModel.setStr_path(singleFile.getPath());
                    Log.d("hjhjhjh--->", "---Size---" + singleFile.getPath());
                    allVideoModel.setStr_title(singleFile.getName());
                    MediaMetadataRetriever timeRetriever = new MediaMetadataRetriever();
                    timeRetriever.setDataSource(getContext(), Uri.fromFile(singleFile));
                    timeRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                    Date lastModDate = new Date(singleFile.lastModified());
                    // The duration comes from MediaStore through checkVideoDurationValidation and
                    // is stored as milliseconds, or "0" when no row is found.
                    allVideoModel.setStr_duration(String.valueOf(checkVideoDurationValidation(getContext(), Uri.parse(singleFile.getPath()))));
                    allVideoModel.setStr_date(String.valueOf(lastModDate));
                    // Kilobytes by integer division: a 5,000,000-byte file stores "4882".
                    allVideoModel.setStr_size(String.valueOf(singleFile.length() / 1024));
                    allVideoModel.setStr_FPath(singleFile.getParent());
                    all_video.add(allVideoModel);
                }
            }

        }
        return arrayList;
    }

    /**
     * Reads the DURATION column for the given Uri through MediaStore.Video.query and returns it,
     * or 0 when the cursor is null or has no row.
     */
    public long checkVideoDurationValidation(Context context, Uri videoFile) {
        Log.d("CommonHandler", "Uri: " + videoFile);
        long duration = 0;
        String[] projection = new String[]{MediaStore.Video.VideoColumns.DURATION};
        Cursor cursor = MediaStore.Video.query(context.getContentResolver(), videoFile, projection);
        if (cursor != null && cursor.moveToFirst()) {
            duration = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.VideoColumns.DURATION));
            cursor.close();
        }
        return duration;
    }


    /**
     * Stores one boolean in the "PROJECT_NAME" preferences; commit writes it synchronously before
     * returning.
     */
    private void setShuffleVideoPlay(String str, boolean b) {
        SharedPreferences preferences = getContext().getSharedPreferences("PROJECT_NAME", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(str, b);
        editor.commit();
    }

    /**
     * An empty list starts no task and shows no progress dialog.
     */
    public void HideVideos(ArrayList<Model_Video> patharraylist) {
        if (patharraylist.size() > 0) {
            new LockVideos(patharraylist).execute((Void[]) null);
        }
    }

    /**
     * Hides the given videos. Each one is copied into the hidden folder and its original path is
     * recorded under "oldPath". The originals and their MediaStore rows are then deleted, and the
     * rows are dropped from all_video. Work runs off the UI thread; the list is reloaded in
     * onPostExecute on the UI thread.
     */
    public class LockVideos extends AsyncTask<Void, Void, Void> {
        ArrayList<Model_Video> patharraylist = new ArrayList<>();
        ArrayList<Model_Video> notCopied = new ArrayList<>();
        /**
         * Built from getActivity() when the task object is created, so the task has to be
         * constructed while the fragment is attached.
         */
        ProgressDialog progress = new ProgressDialog(getActivity());

        public LockVideos(ArrayList<Model_Video> patharraylist) {
            this.patharraylist = patharraylist;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress.setMessage("Hidden Videos Loading...");
            progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progress.setIndeterminate(false);
            // Not cancelable, so the spinner cannot be dismissed while files are still being
            // copied and deleted.
            progress.setCancelable(false);
            if (progress != null) {
                progress.show();
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            ArrayList<Model_Video> imageFileList = new ArrayList<>();
            ArrayList<String> oldPath = new ArrayList<>();
            // The stored list of original paths is extended, not replaced, so paths from earlier
            // hides are kept.
            oldPath = preferenc.getListString("oldPath");
            File fileMakeDir = new File(Environment.getExternalStorageDirectory() + File.separator + ".MyGallery/video/");
            // mkdirs creates ".MyGallery/video/" and any missing parents; it returns false when
            // the folder already exists, and that result is ignored.
            fileMakeDir.mkdirs();
            for (int i = 0; i < patharraylist.size(); i++) {
                final File from = new File(patharraylist.get(i).getStr_path());
                Log.d("UUU---", "path---" + from);
                // The target keeps only the source's file name, so the original folder is known
                // only through oldPath.
                File to = new File(Environment.getExternalStorageDirectory() + File.separator + ".MyGallery/video/", from.getName());
                try {
                    // A failed copy puts the video in notCopied, so its original is neither
                    // deleted nor recorded.
                    FileUtils.copyFile(from,to);
                    // Recorded only after a successful copy, in batch order.
                    oldPath.add(patharraylist.get(i).getStr_path());
                } catch (IOException e) {
                    e.printStackTrace();
                    notCopied.add(patharraylist.get(i));
                }
                imageFileList.add(new com.video.locker.allvideodownloader.DClass.Model_Video());

                // Originals are deleted only once the last copy attempt has run. Every file in the
                // batch is copied before any source or MediaStore row is removed; an original
                // whose copy failed is kept and not recorded.
                if ((patharraylist.size() - 1) == i) {
                    for (int j = 0; j < patharraylist.size(); j++) {
                        if (notCopied.contains(patharraylist.get(j))) continue;
                        final File path = new File(patharraylist.get(j).getStr_path());
                        Log.d("UUU---", "path-0-" + path);
                        path.delete();
                        try {
                            // Drops the MediaStore row whose DATA equals the path, so the video
                            // also leaves fn_video's query; an error is logged and the loop moves
                            // on to the next file.
                            getActivity().getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaStore.Video.Media.DATA + "=?", new String[]{path.getPath()});
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // The updated list is saved once, after all copies and deletions.
                    preferenc.putListString("oldPath", oldPath);
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (progress != null) {
                if (progress.isShowing()) {
                    progress.dismiss();
                }
            }
            // The hidden rows leave all_video here, on the main thread. The list is then reloaded
            // once the files are moved: the multi-select Hide has already reloaded the list before
            // the task ran, with the videos still in it.
            patharraylist.removeAll(notCopied);
            all_video.removeAll(patharraylist);
            refreshAllVideos();


        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.main_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_refresh:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (getPermissionCheck("savepermission")) {
                        refreshAllVideos();
                    } else {
                        Toast.makeText(getActivity(), R.string.notpermission, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    refreshAllVideos();
                }
                return true;
            case R.id.action_settings:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (getPermissionCheck("savepermission")) {
                        startActivity(new Intent(getActivity(), SettingActivity.class));
                    } else {
                        Toast.makeText(getActivity(), R.string.notpermission, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    startActivity(new Intent(getActivity(), SettingActivity.class));
                }
                return true;
            case R.id.action_network_stream:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (getPermissionCheck("savepermission")) {
                        // With the flag off, the stream action does nothing and, unlike the other
                        // items, shows no toast.
                        networkStreamVideo(getContext());
                    }
                } else {
                    networkStreamVideo(getContext());
                }
                return true;
            case R.id.action_lock:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (getPermissionCheck("savepermission")) {
                        // changepass is stored as false with commit before PasscodeActivity opens.
                        SharedPreferences pref = getActivity().getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = pref.edit();
                        editor.putBoolean("changepass", false);
                        editor.commit();
                        Intent in = new Intent(getActivity(), PasscodeActivity.class);
                        startActivity(in);
                    } else {
                        Toast.makeText(getActivity(), R.string.notpermission, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    SharedPreferences pref = getActivity().getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = pref.edit();
                    editor.putBoolean("changepass", false);
                    editor.commit();
                    Intent in = new Intent(getActivity(), PasscodeActivity.class);
                    startActivity(in);
                }
                return true;
            case R.id.action_sort_by:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (getPermissionCheck("savepermission")) {
                        new MaterialDialog.Builder(getContext())
                                .title("Sort by")
                                .items(R.array.sort_allvideo)
                                .itemsCallbackSingleChoice(SettingPreferences.getAllVideos(getContext(), "Allvideos"), new MaterialDialog.ListCallbackSingleChoice() {
                                    @Override
                                    public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                                        // Saved before sorting because sortArrayList reads the
                                        // choice back from SettingPreferences rather than taking
                                        // it as a parameter.
                                        SettingPreferences.saveAllVideos(getContext(), "Allvideos", which);
                                        if (all_video != null) {
                                            sortArrayList(all_video);
                                        } else {
                                            Toast.makeText(getContext(), "Not Even Any Videos", Toast.LENGTH_SHORT).show();
                                        }
                                        // The adapter is re-attached and notified so the rows
                                        // redraw in the new order.
                                        rView_all_video.setAdapter(allVideosAdapter);
                                        allVideosAdapter.notifyDataSetChanged();
                                        return true;
                                    }
                                })
                                .show();
                    } else {
                        Toast.makeText(getActivity(), R.string.notpermission, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    new MaterialDialog.Builder(getContext())
                            .title("Sort by")
                            .items(R.array.sort_allvideo)
                            .itemsCallbackSingleChoice(SettingPreferences.getAllVideos(getContext(), "Allvideos"), new MaterialDialog.ListCallbackSingleChoice() {
                                @Override
                                public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                                    SettingPreferences.saveAllVideos(getContext(), "Allvideos", which);
                                    if (all_video != null) {
                                        sortArrayList(all_video);
                                    } else {
                                        Toast.makeText(getContext(), "Not Even Any Videos", Toast.LENGTH_SHORT).show();
                                    }
                                    rView_all_video.setAdapter(allVideosAdapter);
                                    allVideosAdapter.notifyDataSetChanged();
                                    return true;
                                }
                            })
                            .show();
                }
                return true;
            case R.id.action_sss:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (getPermissionCheck("savepermission")) {
                        Intent in = new Intent(getActivity(), VideoSearchActivity.class);
                        startActivity(in);
                    } else {
                        Toast.makeText(getActivity(), R.string.notpermission, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Intent in = new Intent(getActivity(), VideoSearchActivity.class);
                    startActivity(in);
                }
                return true;
        }
        return false;
    }

    /**
     * Shows a URL input dialog. OK checks connectivity, then validates the text and opens
     * VideoViewActivity with it under "videoItemurl" at position 0. Every path through OK ends by
     * dismissing the input dialog.
     */
    private void networkStreamVideo(final Context context) {
        AlertDialog.Builder buileder = new AlertDialog.Builder(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent because AlertDialog supplies its own container through
        // setView.
        View layout = inflater.inflate(R.layout.nstream_dialog, null);
        final EditText nstream_edit = layout.findViewById(R.id.url_edit);
        TextView cancelView = layout.findViewById(R.id.url_cancel);
        TextView okView = layout.findViewById(R.id.url_ok);
        cancelView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                aDialog.dismiss();
            }
        });
        okView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo mobileInfo = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                NetworkInfo wifiInfo = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                // A type the device does not have gives no info. Streaming goes ahead if either one
                // is connected.
                if (!(mobileInfo != null && mobileInfo.getState() == NetworkInfo.State.CONNECTED) && !(wifiInfo != null && wifiInfo.getState() == NetworkInfo.State.CONNECTED)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle("No Internet Connection");
                    builder.setMessage("Please Turn On Internet Connection To Continue.");
                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface arg0, int arg1) {
                            arg0.dismiss();
                        }
                    });
                    AlertDialog alert = builder.create();
                    alert.setCancelable(true);
                    alert.show();
                    // The input dialog closes, leaving only the warning on screen.
                    aDialog.dismiss();
                } else {
                    String url = "";
                    // Leading and trailing spaces are trimmed, so a pasted URL with a trailing
                    // blank still validates.
                    url = nstream_edit.getText().toString().trim();
                    if (isValidURL(url)) {
                        Intent intent = new Intent(context, VideoViewActivity.class);
                        intent.putExtra("posss", 0);
                        intent.putExtra("videoItemurl", url);
                        getActivity().startActivity(intent);
                    } else {
                        Toast.makeText(context, "Video Url Is InValid.", Toast.LENGTH_SHORT).show();
                    }
                    aDialog.dismiss();
                }
            }
        });
        buileder.setView(layout);
        buileder.setCancelable(true);
        aDialog = buileder.create();
        aDialog.show();
    }

    public static boolean isValidURL(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        } else {
            return URLUtil.isValidUrl(url);
        }
    }

    /**
     * Sorts the list in place by the stored choice: 0 by title ascending, 1 by duration ascending,
     * 2 by size ascending, 3 by date descending. Any other value leaves the order alone. The sort
     * runs inside a loop over the list, so an empty list is never touched.
     */
    public void sortArrayList(final ArrayList<Model_Video> all_video) {
        for (int i = 0; i < all_video.size(); i++) {
            if (SettingPreferences.getAllVideos(getContext(), "Allvideos") == 0) {

                Collections.sort(all_video, new Comparator<Model_Video>() {
                    @Override
                    public int compare(Model_Video lhs, Model_Video rhs) {
                        Log.d("kkkkkk>>>>----->", "---000---" + lhs.getStr_title());
                        Log.d("kkkkkk>>>>----->", "---111---" + rhs.getStr_title());
                        if (lhs.getStr_title() != null && rhs.getStr_title() != null) {
                            // String.compareTo is case-sensitive, so "Zoo.mp4" sorts before
                            // "apple.mp4" because capitals come first. A null title compares as
                            // equal to anything.
                            return lhs.getStr_title().compareTo(rhs.getStr_title());
                        } else {
                            return 0;
                        }

                    }
                });
            } else if (SettingPreferences.getAllVideos(getContext(), "Allvideos") == 1) {
                Collections.sort(all_video, stringDuration);
            } else if (SettingPreferences.getAllVideos(getContext(), "Allvideos") == 2) {

                Collections.sort(all_video, stringSize);
            } else if (SettingPreferences.getAllVideos(getContext(), "Allvideos") == 3) {

                Collections.sort(all_video, new Comparator<Model_Video>() {
                    @Override
                    public int compare(Model_Video lhs, Model_Video rhs) {
                        // Compares the date strings with the operands swapped, so the larger
                        // string comes first: for equal-length second counts such as "500" and
                        // "100", "500" sorts ahead.
                        return rhs.getStr_date().compareTo(lhs.getStr_date());
                    }
                });
            }

        }

    }

    /**
     * Either permission being granted is enough to load. Otherwise both are requested together,
     * unless the system asks for a rationale for both; in that case nothing is requested.
     */
    private void fn_checkpermission() {
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            Log.d("Else-----", "Else");
            fn_video();
            // Stops the swipe spinner once the synchronous load has finished.
            refresh_all_video.setRefreshing(false);

        } else {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) ||
                    !ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)) {
                ActivityCompat.requestPermissions(getActivity(),
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                        REQUEST_PERMISSIONS);
            }
        }
    }

    /**
     * Request code passed with the permission request and matched in onRequestPermissionsResult.
     */
    static final int REQUEST_PERMISSIONS = 100;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_PERMISSIONS:
                // Each entry is handled on its own: every granted one calls fn_video, which
                // rebuilds the list and the adapter, and every refused one shows the toast.
                for (int i = 0; i < grantResults.length; i++) {

                    if (grantResults.length > 0 && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        fn_video();
                    } else {
                        Toast.makeText(getContext(), "The app was not allowed to read or write to your storage. Hence, it cannot function properly. Please consider granting it this permission", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }

    /**
     * Shows the bottom action bar only while at least one item is selected, and keeps
     * hasSelection in step with it. With no adapter the bar is hidden.
     */
    public void BottomMenuHandlar() {
        if (allVideosAdapter != null) {
            if (allVideosAdapter.getSelectedCount() > 0) {
                bottom_main_layout.setVisibility(View.VISIBLE);
                hasSelection = true;
            } else {
                hasSelection = false;
                bottom_main_layout.setVisibility(View.GONE);
            }
        } else {
            hasSelection = false;
            bottom_main_layout.setVisibility(View.GONE);
        }
    }

    /**
     * Wires Select all, Hide, Delete and Share on the bottom bar. Each reads the adapter's
     * selected positions and maps them to all_video entries, so it relies on the adapter and
     * all_video being in the same order.
     */
    public void onBottomMenuClickEvent() {
        all_select_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Select All
                if (allVideosAdapter.getSelectedCount() == all_video.size()) {
                    allVideosAdapter.removeSelection();
                } else {
                    for (int i = 0; i < all_video.size(); i++) {
                        allVideosAdapter.selectView(i, true);
                        boolean isHaveSelected = allVideosAdapter.getSelectedCount() > 0;
                        // The bar is shown as soon as the first row is selected.
                        if (isHaveSelected && bottom_main_layout.getVisibility() == View.GONE) {
                            bottom_main_layout.setVisibility(View.VISIBLE);
                        } else if (!isHaveSelected && bottom_main_layout.getVisibility() == View.VISIBLE) {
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
                SharedPreferences pdata = getActivity().getSharedPreferences("checkbox", Context.MODE_PRIVATE);
                boolean check = pdata.getBoolean("isLogin", false);
                try {
                    if (check) {
                        if (allVideosAdapter.getSelectedCount() >= 1) {
                            // Keys are adapter positions in ascending order; only entries whose
                            // value is true are taken.
                            SparseBooleanArray selected = allVideosAdapter.getSelectedIds();//Get selected ids
                            //Loop all selected ids
                            int[] ints = new int[selected.size()];
                            ArrayList<Model_Video> nList = new ArrayList<>();
                            StringBuilder sb = new StringBuilder();
                            for (int i = 0; i < (selected.size()); i++) {
                                if (selected.valueAt(i)) {
                                    ints[i] = selected.keyAt(i);
                                    sb.append(selected.keyAt(i)).append(":");
                                    Model_Video selecteditem = all_video.get(ints[i]);
                                    nList.add(selecteditem);
                                }

                            }
                            // Starts the background hide; the refresh and toast below run at once,
                            // before the copy ends.
                            HideVideos(nList);
                            bottom_main_layout.setVisibility(View.GONE);
                            allVideosAdapter.removeSelection();
                            refreshAllVideos();
                            Toast.makeText(getContext(), "Successfully Hide Video", Toast.LENGTH_SHORT).show();

                            Random rand = new Random();
                            // nextInt(2) yields 0 or 1, so the interstitial is attempted about
                            // half the time.
                            int r_num = rand.nextInt(2);
                            Log.d("r---", "r numbver - " + r_num);
                            if (r_num == 0) {
                                AppAds.displayAdmobInterAd(getActivity());
                            }


                        } else {
                            Toast.makeText(getContext(), "Select video", Toast.LENGTH_SHORT).show();
                        }
                    } else if (check == false) {
                        Intent i = new Intent(getContext(), PasscodeActivity.class);
                        startActivity(i);
                        Toast.makeText(getContext(), "Please Set Pin Lock & Security Question", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        delete_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks for confirmation; nothing is removed until Yes is pressed.
                android.support.v7.app.AlertDialog.Builder alert = new android.support.v7.app.AlertDialog.Builder(getContext());
                alert.setTitle(" Delete ");
                alert.setMessage("Are you sure?");
                alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SparseBooleanArray selected = allVideosAdapter.getSelectedIds(); //Get selected ids
                        int[] ints = new int[selected.size()];
                        ArrayList<Model_Video> nList = new ArrayList<>();
                        StringBuilder sb = new StringBuilder();
                        for (int i = 0; i < (selected.size()); i++) {
                            if (selected.valueAt(i)) {
                                ints[i] = selected.keyAt(i);
                                sb.append(selected.keyAt(i)).append(":");
                                Model_Video selecteditem = all_video.get(ints[i]); //Item from position
                                nList.add(selecteditem);
                            }
                        }
                        // Highest positions first, so removing an item does not shift the ones still to delete
                        for (int i = ints.length - 1; i >= 0; i--) {
                            try {
                                File del_file = new File(all_video.get(ints[i]).getStr_path()); //Item from position
                                // Only existing regular files that were deleted leave all_video.
                                // Entries whose file is missing or undeletable stay in the list.
                                if (del_file.exists()) {
                                    if (del_file.isFile() && del_file.delete()) {
                                        deleteVideoFromMediaStore(all_video.get(ints[i]).getStr_path());
                                        // This is the remove(int) overload, since ints[i] is an
                                        // int, so the entry goes by position and not by equality.
                                        all_video.remove(ints[i]);
                                        try {
                                            allVideosAdapter.notifyDataSetChanged();
                                            // Also refreshes the Folders fragment's static
                                            // adapter; if that throws, for example because it is
                                            // null, the exception is caught and logged.
                                            Folders.foldersAdapter.notifyDataSetChanged();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                    }
                                }
                            } catch (Exception e) {

                            }
                        }
                        // disjoint is true only when no selected item remains in all_video,
                        // meaning every deletion worked. With three selected and one file missing,
                        // that entry stays, so the failure message shows.
                        Toast.makeText(getContext(), Collections.disjoint(nList, all_video) ? "Delete Successfully..." : "Video Does Not Delete...", Toast.LENGTH_SHORT).show();
                        Random rand = new Random();
                        int r_num = rand.nextInt(2);
                        Log.d("r---", "r numbver - " + r_num);
                        if (r_num == 0) {
                            AppAds.displayAdmobInterAd(getContext());
                        }
                        allVideosAdapter.notifyDataSetChanged();
                        bottom_main_layout.setVisibility(View.GONE);
                        // When the list ends up empty, the fragment back stack is popped instead
                        // of clearing the selection.
                        if (all_video.size() > 0) {
                            allVideosAdapter.removeSelection();
                        } else {
                            getFragmentManager().popBackStack();
                        }
                    }
                });
                alert.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });

                android.support.v7.app.AlertDialog alertDialog = alert.create();
                alertDialog.show();
            }
        });

        share_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SparseBooleanArray selected = allVideosAdapter.getSelectedIds(); //Get selected ids
                int[] ints = new int[selected.size()];
                ArrayList<Model_Video> nList = new ArrayList<>();
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < (selected.size()); i++) {
                    if (selected.valueAt(i)) {
                        //Get selected items
                        ints[i] = selected.keyAt(i);
                        sb.append(selected.keyAt(i)).append(":");
                        Model_Video selecteditem = all_video.get(ints[i]); //Item from position
                        nList.add(selecteditem);
                    }
                }

                Log.d("kkkksss---->", "---Size---" + all_video.size());

                Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND_MULTIPLE);
                sharingIntent.setType("video/*");
                ArrayList<Uri> files = new ArrayList<Uri>();

                // Create a File object for each selected video and get its URI
                for (int i = 0; i < ints.length; i++) {
                    Uri uri = Uri.fromFile(new File(all_video.get(ints[i]).getStr_path()));
                    files.add(uri);
                    // The same list object is put again on each pass, so the extra ends up holding
                    // every Uri.
                    sharingIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, files);
                }
                startActivity(Intent.createChooser(sharingIntent, "share Video!"));
                // The selection is cleared and the bar updated right after the chooser is
                // launched.
                allVideosAdapter.removeSelection();
                BottomMenuHandlar();
            }
        });
    }

    /**
     * Removes the file and its MediaStore row through deleteFiles.
     */
    public void deleteVideoFromMediaStore(String filePath) // filePath is the path of the file to delete
    {
        deleteFiles(new File(filePath));
    }

    /**
     * Deletes the file, then removes its row from MediaStore's Files table by matching DATA
     * against the canonical path. If that removes nothing and the absolute path differs, it tries
     * the absolute path too; a path reached through a symbolic link, for example, has a different
     * canonical form, and the second delete covers a row stored under the link path.
     */
    public void deleteFiles(File file) {
        final ContentResolver resolver = getActivity().getContentResolver();
        String canonicalPath;
        try {
            // File.delete returns false for a file that is already gone, as it is after the delete
            // handler has removed it.
            file.delete();
            canonicalPath = file.getCanonicalPath();
        } catch (Exception e) {
            file.delete();
            // getCanonicalPath can throw IOException; the absolute path is then used as the match
            // key.
            canonicalPath = file.getAbsolutePath();
        }
        final Uri uri = MediaStore.Files.getContentUri("external");
        final int result = resolver.delete(uri,
                MediaStore.Files.FileColumns.DATA + "=?", new String[]{canonicalPath});
        if (result == 0 && !file.getAbsolutePath().equals(canonicalPath)) {
            resolver.delete(uri,
                    MediaStore.Files.FileColumns.DATA + "=?", new String[]{file.getAbsolutePath()});
        }
    }

    /**
     * Finishes a copy or move: the chosen folder arrives in the "data" extra, while the video's
     * index and the copy flag come from the "checkcopymove" preferences. The new path is the
     * folder, a "/", then the title, so folder "Movies" and title "clip.mp4" give
     * "Movies/clip.mp4". The list is reloaded at the end whether or not a folder came back.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String str_dir = null;
        try {
            if (data != null) {
                // getExtras can return null; the resulting exception is caught and str_dir stays
                // null, which skips the copy or move.
                str_dir = data.getExtras().getString("data");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        SharedPreferences preferences = getActivity().getSharedPreferences("checkcopymove", Context.MODE_PRIVATE);
        // Position in all_video of the video to copy or move, defaulting to 0 when none is stored.
        int videoIndex = preferences.getInt("arryIndex", 0);
        boolean isCopy = preferences.getBoolean("ischeck", false);

        Log.i("ccckkk---", "---Location---" + str_dir);
        Log.i("ccckkk---", "---File Path---" + all_video.get(videoIndex).getStr_path());
        if (str_dir != null) {
            String str_new_path = str_dir + "/" + all_video.get(videoIndex).getStr_title();
            Log.i("ccckkk---", "---New File Path---" + str_new_path);
            try {
                Log.d("kkkkffff--->>>", "--All Videos--" + isCopy);
                if (isCopy == true) {
                    Log.d("kkkkffff--->>>", "----000--All Copy--");
                    ShowCopyVideos.startCopy(false, all_video.get(videoIndex), str_new_path, getContext(), true);
                    Toast.makeText(getActivity(), "Successfully Video Copy", Toast.LENGTH_SHORT).show();
                    Random rand = new Random();
                    int r_num = rand.nextInt(2);
                    Log.d("r---", "r numbver - " + r_num);
                    if (r_num == 0) {
                        AppAds.displayAdmobInterAd(getActivity());
                    }
                } else if (isCopy == false) {
                    Log.d("kkkkffff--->>>", "----000--All Move--");
                    // Unlike the copy call, move also receives the list and the index.
                    ShowMoveVideos.startMove(false, all_video, all_video.get(videoIndex), videoIndex, str_new_path, getContext(), true);
                    Toast.makeText(getActivity(), "Successfully Video Move", Toast.LENGTH_SHORT).show();
                    Random rand = new Random();
                    int r_num = rand.nextInt(2);
                    Log.d("r---", "r numbver - " + r_num);
                    if (r_num == 0) {
                        AppAds.displayAdmobInterAd(getActivity());
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        refreshAllVideos();
    }

    /**
     * Reads a boolean from the "Permissioncheck" preferences; a key never stored reads as false,
     * which blocks the guarded menu actions on Android 6.0 and later.
     */
    public boolean getPermissionCheck(String key_permission) {
        SharedPreferences preferences = getContext().getSharedPreferences("Permissioncheck", Context.MODE_PRIVATE);
        return preferences.getBoolean(key_permission, false);
    }

    @Override
    public void onRefresh() {
        refresh_all_video.setRefreshing(false);
        init(nView);
        hasSelection = false;
        bottom_main_layout.setVisibility(View.GONE);
    }

    /**
     * Same reload as onRefresh without touching the spinner; used by the refresh menu item, the
     * Hide button, LockVideos and onActivityResult.
     */
    public void refreshAllVideos(){
        init(nView);
        hasSelection = false;
        bottom_main_layout.setVisibility(View.GONE);
    }
}
