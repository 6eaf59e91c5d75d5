/*
 * Lists the device's videos grouped by their parent directory and shows them in a swipe-to-refresh
 * list. It also offers a bottom bar to select folders, total their size or delete their contents,
 * plus options-menu actions. Loading runs from init through a permission check into fn_video,
 * which reads the MediaStore video table, fills videoList, groups it with classifyAsFolders into
 * foldeData, sorts by the saved preference and rebuilds the shared static adapter. Reload paths
 * (pull-to-refresh, menu refresh, after delete or rename) all call init again, which builds fresh
 * lists and re-registers the bottom-bar listeners. The dialogs share the aDialog field, so each
 * dialog's buttons dismiss whatever dialog was created last.
 */
package com.video.locker.allvideodownloader.Fragment;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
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
import com.video.locker.allvideodownloader.Adapter.FoldersAdapter;
import com.video.locker.allvideodownloader.AppAds;
import com.video.locker.allvideodownloader.DClass.MediaFolder;
import com.video.locker.allvideodownloader.DClass.Model_Video;
import com.video.locker.allvideodownloader.HideVideo.SettingPreferences;
import com.video.locker.allvideodownloader.R;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Random;

/**
 * Fragment that also serves as its own pull-to-refresh listener; onRefresh reloads the folder
 * list.
 */
public class Folders extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Static, so the adapter built by the latest fn_video call is the one every handler here reads
     * from. It stays null until fn_video first runs.
     */
    public static FoldersAdapter foldersAdapter;

    /**
     * Flat list of videos from the last scan. init replaces it before each load, because fn_video
     * only appends to it.
     */
    ArrayList<Model_Video> videoList;
    /**
     * One entry per grouped directory, in display order. Adapter positions and selection keys
     * index into this list.
     */
    ArrayList<MediaFolder> foldeData;
    TextView folders_text;

    /**
     * Request code for the storage permission request. The request is made through the activity,
     * so its result goes to the activity, not this fragment.
     */
    static final int REQUEST_PERMISSIONS = 100;
    RecyclerView rView_folders;
    private SwipeRefreshLayout refresh_folders;

    View nView;
    /**
     * True while the adapter has at least one selected folder. It is set by BottomMenuHandlar and
     * cleared by the reload paths.
     */
    public static boolean hasSelection;

    /**
     * Filled only by fetchAllVideos, from a file-system walk rather than the media store.
     */
    public ArrayList<File> videos;

    LinearLayout bottom_main_layout, all_select_layout, info_layout, delete_layout;

    /**
     * The single slot for the dialog shown last by renameDialog, showFolderDetails or
     * networkStreamVideo. Their cancel and OK handlers dismiss whatever this slot holds when
     * clicked.
     */
    private AlertDialog aDialog = null;

    /**
     * Options menu is enabled here so onCreateOptionsMenu is called. The root view is kept in
     * nView so later reloads can call init without a new inflate.
     */
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_folders, container, false);
        setHasOptionsMenu(true);
        nView = v;
        init(v);
        return v;
    }

    /**
     * Runs on creation and on every reload. It replaces both lists and rebinds views and click
     * listeners.
     */
    private void init(View v) {
        videoList = new ArrayList<>();
        foldeData = new ArrayList<>();

        rView_folders = v.findViewById(R.id.rAll_folders);
        rView_folders.setLayoutManager(new LinearLayoutManager(getContext()));

        refresh_folders = v.findViewById(R.id.sLayout_folders);
        refresh_folders.setOnRefreshListener(this);
        folders_text = v.findViewById(R.id.label_folders);


        bottom_main_layout = v.findViewById(R.id.bMain_folders);
        all_select_layout = v.findViewById(R.id.all_select_layout_folders);
        info_layout = v.findViewById(R.id.info_layout_folders);
        delete_layout = v.findViewById(R.id.delete_layout_folders);

        // The permission check must come first, because it may run fn_video and create the
        // adapter. BottomMenuHandlar then reads the adapter's selection count.
        fn_checkpermission();
        onBottomMenuClickEvent();
        BottomMenuHandlar();
    }

    /**
     * Loads videos only when storage access is granted; otherwise it may ask for permission.
     */
    private void fn_checkpermission() {
        int readpermission = ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int writepermission = ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE);
        // Because of the && here, a request is made only when neither permission is granted. If
        // either one is granted, the else branch loads the list.
        if ((readpermission != PackageManager.PERMISSION_GRANTED) && writepermission != PackageManager.PERMISSION_GRANTED) {
            // A request is sent when the system would not show a rationale for at least one of the
            // two permissions. If both would show a rationale, nothing is requested and nothing
            // loads.
            if (!ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) || !ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)) {
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_PERMISSIONS);
            }
        } else {
            // The refresh spinner is stopped only after fn_video has finished, since the load runs
            // synchronously here.
            Log.e("Else", "Else");
            fn_video();
            refresh_folders.setRefreshing(false);
        }
    }

    /**
     * Queries the media store for all external videos, newest first by date taken. It builds one
     * Model_Video per usable row, groups them into folders and installs a new adapter. Calling it
     * twice without init in between would append duplicates, because videoList is not cleared
     * here.
     */
    public void fn_video() {
        Uri uri;
        Cursor cursor;
        String videoPath;

        uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        // DATA appears twice in this projection. Both path and thumb below look up DATA, so the
        // thumbnail field gets the file path.
        String[] projection = {MediaStore.Video.Media.DATA, MediaStore.Video.VideoColumns.BUCKET_DISPLAY_NAME, MediaStore.Video.Thumbnails._ID, MediaStore.Video.Media.DATA, MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.DURATION, MediaStore.Video.Media.SIZE, MediaStore.Video.Media.DATE_MODIFIED};

        // The sort uses DATE_TAKEN even though the projection does not request that column,
        // because ordering can use columns that are not returned.
        cursor = getContext().getContentResolver().query(uri, projection, null, null,
                MediaStore.Video.Media.DATE_TAKEN + " DESC");

        int path = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
        int thum = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
        int name = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME);
        int dura = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION);
        int size1 = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE);
        int date1 = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATE_MODIFIED);

        while (cursor.moveToNext()) {
            // Rows missing a display name, duration or size are skipped, so files the scanner has
            // not finished describing do not show up.
            if (cursor.getString(name) != null && cursor.getString(dura) != null && cursor.getString(size1) != null) {
                videoPath = cursor.getString(path);

                Model_Video model = new Model_Video();
                model.setStr_path(videoPath);
                model.setStr_thumb(cursor.getString(thum));
                model.setStr_title(cursor.getString(name));
                model.setStr_duration(cursor.getString(dura));
                model.setStr_size(cursor.getString(size1));
                model.setStr_date(cursor.getString(date1));
                // The parent directory path is the grouping key source: classifyAsFolders takes
                // its last segment as the folder name.
                model.setStr_FPath((new File(videoPath).getParent()));
                videoList.add(model);
            }
        }
        cursor.close();

        // This replaces foldeData with a fresh list. Selections kept by the old adapter refer to
        // positions in the old list.
        foldeData = classifyAsFolders(videoList);

        SettingPreferences.getAllfolder(getContext(), "Allfolders");
        // The empty-state label depends on the video count. Sorting is skipped when there are no
        // videos, since there is nothing to order.
        if (videoList.size() == 0) {
            folders_text.setVisibility(View.VISIBLE);
        } else {
            folders_text.setVisibility(View.GONE);
            sortArrayList(foldeData);
        }
        // A new adapter is always created, so old selection state is dropped on each load.
        foldersAdapter = new FoldersAdapter(getActivity(), this, foldeData);
        rView_folders.setAdapter(foldersAdapter);
    }

    /**
     * Resets videoList and walks external storage directly, so videoList ends up with the .mp4
     * files found by findVideos.
     */
    public void fetchAllVideos() {
        videoList = new ArrayList<>();
        videos = findVideos(Environment.getExternalStorageDirectory());
    }

    /**
     * Depth-first walk of root that returns every .mp4 file below it. It also appends a
     * Model_Video for each one to videoList.
     */
    public ArrayList<File> findVideos(File root) {
        ArrayList<File> al = new ArrayList<File>();
        for (File singleVideo : root.listFiles()) {
            // Hidden directories are not entered, so dot-folders and their contents are skipped.
            // Hidden files are still checked by name.
            if (singleVideo.isDirectory() && !singleVideo.isHidden()) {

                al.addAll(findVideos(singleVideo));
            } else if (singleVideo.getName().endsWith(".mp4")) {
                al.add(singleVideo);

                // Each match is also appended to the videoList field as a side effect, on top of
                // being returned in the list.
                Model_Video model = new Model_Video();
                model.setStr_path(singleVideo.getPath());

                Log.d("hjhjhjh--->", "---Size---" + singleVideo.getPath());

                model.setStr_title(singleVideo.getName());

                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                retriever.setDataSource(getContext(), Uri.fromFile(singleVideo));
                // Duration comes from the container metadata as a millisecond string. It is parsed
                // to a Long and then stored back as a string.
                String time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                final Date date = new Date(singleVideo.lastModified());
                Long timeInmillisec = Long.parseLong(time);

                try { retriever.release(); } catch (IOException e) { } // release() throws IOException since API 29

                model.setStr_duration(String.valueOf(timeInmillisec));
                model.setStr_date(String.valueOf(date));
                // Size is stored in whole kilobytes with the remainder dropped. For example,
                // 2,048,500 bytes gives 2000.
                model.setStr_size(String.valueOf(singleVideo.length() / 1024));

                model.setStr_FPath((singleVideo.getParent()));

                videoList.add(model);
            }
        }
        return al;
    }

    /**
     * Shows the bottom action bar and sets hasSelection when any folder is selected. Otherwise,
     * including when the count lookup throws because no adapter exists yet, it falls through to
     * hiding the bar and clearing the flag.
     */
    public void BottomMenuHandlar() {
        try {
            // The early return keeps the hide-and-clear lines below from undoing the visible
            // state.
            if (foldersAdapter.getSelectedCount() > 0) {
                bottom_main_layout.setVisibility(View.VISIBLE);
                hasSelection = true;
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        hasSelection = false;
        bottom_main_layout.setVisibility(View.GONE);
    }

    public void onBottomMenuClickEvent() {
        // Select-all toggles. When every folder is already selected it clears the selection;
        // otherwise it selects each position in turn.
        all_select_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The comparison is against foldeData.size(), so it assumes the adapter was built
                // from the current foldeData.
                if (foldersAdapter.getSelectedCount() == foldeData.size()) {
                    foldersAdapter.removeSelection();
                } else {
                    for (int i = 0; i < foldeData.size(); i++) {
                        boolean anySelected;
                        foldersAdapter.selectView(i, true);
                        anySelected = foldersAdapter.getSelectedCount() > 0;
                        if (anySelected && bottom_main_layout.getVisibility() == View.GONE) {
                            bottom_main_layout.setVisibility(View.VISIBLE);
                        } else if (!anySelected && bottom_main_layout.getVisibility() == View.VISIBLE) {
                            bottom_main_layout.setVisibility(View.GONE);
                        }
                    }
                }
            }
        });
        // Info shows the combined disk size and video count of the selected folders in a dialog,
        // then clears the selection.
        info_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection maps adapter positions to flags. Keys whose flag is true are
                // copied into selectedIdArray at the same index as in the map.
                SparseBooleanArray selected = foldersAdapter.getSelectedIds();
                final int selectedIdArray[] = new int[selected.size()];
                ArrayList<MediaFolder> selectedValue = new ArrayList<MediaFolder>();
                final long[] totalSize = {0};

                StringBuilder stringbuilderr = new StringBuilder();
                // This loop also builds a colon-joined key string and a list of selected folders;
                // only selectedIdArray is read afterwards.
                for (int i = 0; i < selected.size(); i++) {
                    if (selected.valueAt(i) == true) {
                        selectedIdArray[i] = selected.keyAt(i);

                        stringbuilderr.append(selected.keyAt(i)).append(":");

                        selectedValue.add(foldeData.get(selectedIdArray[i]));
                    }
                }
                String videoCountText = null;
                int totalVideos = 0;
                // Each pass takes the folder at the i-th selected key, adds its recursive byte
                // size and its video count to the totals, and rewrites the count text. Passes that
                // throw, including those where i is beyond selectedIdArray's length, fall into the
                // empty catch and add nothing.
                for (int i = 0; i < foldeData.size(); i++) {
                    try {
                        File folderDir = new File(foldeData.get(selectedIdArray[i]).getParent());

                        Log.d("klklklk--->", "---Folder Path---" + folderDir);

                        long folderSize = getFolderSize(folderDir);

                        Log.d("kmkmkmkm:::--->", "---Folder Size---" + folderSize);

                        totalSize[0] += folderSize;

                        int folderVideoCount = foldeData.get(selectedIdArray[i]).getNoOfVideos();

                        Log.d("klklklk:::--->", "---total 000 Videos---" + folderVideoCount);

                        totalVideos += folderVideoCount;

                        Log.d("klklklk:::--->", "---total 111 Videos---" + totalVideos);

                        // Singular wording is used only for a total of exactly one. For example, 1
                        // gives "1 video" and 4 gives "4 video(s)". videoCountText stays null if
                        // no pass reached this point.
                        if (totalVideos == 1) {
                            videoCountText = totalVideos + " video";
                        } else {
                            videoCountText = totalVideos + " video(s)";
                        }

                        // The other tab's adapter is refreshed too. Any failure there, such as
                        // that adapter not existing, is caught so the totals still complete.
                        try {
                            AllVideos.allVideosAdapter.notifyDataSetChanged();
                            foldersAdapter.notifyDataSetChanged();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } catch (Exception e) {

                    }
                }

                Log.d("jkjkjkjk--->", "---Total Folder Size---" + String.valueOf(totalSize[0]));
                String fileSize = getFileSize(totalSize[0]);
                Log.d("jkjkjkjk--->", "---Total Folder Size Convert---" + fileSize);

                Log.d("kmkmkmkm:::--->", "---Total Video Size---" + videoCountText);

                // Total bytes are made readable first. For example, 1,572,864 bytes is shown as
                // "1.5 MB".
                showFolderDetails(fileSize, videoCountText);
                foldersAdapter.notifyDataSetChanged();
                bottom_main_layout.setVisibility(View.GONE);

                // When folders remain the selection is cleared. When the list is empty the
                // fragment is popped from the back stack.
                if (foldeData.size() > 0) {
                    foldersAdapter.removeSelection();
                } else {
                    getFragmentManager().popBackStack();
                }
            }
        });
        // Delete asks for confirmation, then empties each selected folder's directory, reloads the
        // list and may show an interstitial ad.
        delete_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(getContext());
                builder.setTitle(" Delete ");
                builder.setMessage("Are you sure?");

                builder.setPositiveButton("Yes",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {

                                // The selection is read inside the Yes handler, so it reflects the
                                // state when Yes is pressed, not when the dialog opened.
                                SparseBooleanArray selected = foldersAdapter.getSelectedIds();
                                final int selectedIdArray[] = new int[selected.size()];
                                ArrayList<MediaFolder> selectedValue = new ArrayList<MediaFolder>();

                                StringBuilder stringbuilderr = new StringBuilder();
                                for (int i = 0; i < selected.size(); i++) {
                                    if (selected.valueAt(i) == true) {
                                        selectedIdArray[i] = selected.keyAt(i);

                                        stringbuilderr.append(selected.keyAt(i)).append(":");

                                        selectedValue.add(foldeData.get(selectedIdArray[i]));
                                    }
                                }

                                // The folders were collected above; the list is reloaded once,
                                // by refreshAllVideos below.
                                for (int i = 0; i < selectedValue.size(); i++) {
                                    deleteTmpFile(selectedValue.get(i).getParent());
                                }
                                Toast.makeText(getContext(), "Delete Successfully...", Toast.LENGTH_SHORT).show();
                                // nextInt(2) returns 0 or 1, so the interstitial is shown on about
                                // half of the deletes.
                                Random ra = new Random();
                                int r = ra.nextInt(2);
                                Log.d("r---", "r numbver - " + r);
                                if (r == 0) {
                                    AppAds.displayAdmobInterAd(getActivity());
                                }
                                foldersAdapter.notifyDataSetChanged();
                                // Reloading here replaces foldeData, so the size check below sees
                                // the list after the deletion.
                                refreshAllVideos();
                                bottom_main_layout.setVisibility(View.GONE);

                                if (foldeData.size() > 0) {
                                    foldersAdapter.removeSelection();
                                } else {
                                    getFragmentManager().popBackStack();
                                }
                            }
                        });

                builder.setNegativeButton("No",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {

                                dialog.cancel();
                            }
                        });

                // create alert dialog
                android.support.v7.app.AlertDialog alertDialog = builder.create();

                alertDialog.show();
            }
        });
    }

    /**
     * Dialog that renames a folder's directory on disk and updates the MediaFolder in place. The
     * dialog stays open on errors and closes on success or when the name is unchanged.
     */
    private void renameDialog(MediaFolder fold, final int pos) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.rename_dialog, null);
        final TextView rename_cancel, rename_ok;
        EditText rename_edit = view.findViewById(R.id.rename_edit);
        rename_cancel = view.findViewById(R.id.rename_cancel);
        rename_ok = view.findViewById(R.id.rename_ok);
        Log.d("kkk--->", "Path---" + fold.getParent());
        Log.d("kkk--->", "Title---" + fold.getVideoFolderName());
        final String Title = fold.getVideoFolderName();

        Log.d("rrrkkk:::--->", "111---Rename---" + Title);

        rename_edit.setText(Title);
        rename_edit.setSelection(rename_edit.getText().length());
        rename_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                aDialog.dismiss();
            }
        });
        rename_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Boolean closeDialog = Boolean.FALSE;
                String newname = rename_edit.getText().toString().trim();

                Log.d("rrrkkk1:::--->", "000---Path---" + fold.getParent());

                // Rebuild the parent directory of the folder path
                String[] segments = fold.getParent().split("/");
                // The parent is rebuilt by keeping every segment but the last. For example,
                // "/storage/emulated/0/Movies" splits into "", "storage", "emulated", "0",
                // "Movies" and gives "/storage/emulated/0/".
                String parentPath = "";
                for (int i = 0; i < segments.length; i++) {
                    if (i != segments.length - 1) {
                        parentPath += segments[i] + "/";
                    }
                }

                Log.d("rrrkkk1:::--->", "111---Path---" + parentPath);

                // The old directory is the parent path joined with the folder name, so this
                // assumes getParent ends with that name.
                File file1 = new File(parentPath, fold.getVideoFolderName());
                file1.setWritable(true);
                // Title is the current folder name, so replace swaps the whole name. For example,
                // "Movies" renamed to "Clips" targets "/storage/emulated/0/Clips".
                File file2 = new File(parentPath, fold.getVideoFolderName().replace(Title, newname));
                Log.d("rrrkkk1:::--->", "111---To---" + file2);

                // Checks run in order: empty input is rejected, an unchanged name just closes, an
                // existing target is rejected, and only then is the rename tried. Any other rename
                // failure is reported as an invalid format.
                if (newname.isEmpty()) {
                    rename_edit.setError("Invalid input");
                } else if (newname.equals(Title)) {
                    closeDialog = Boolean.TRUE;
                } else if (file2.exists()) {
                    rename_edit.setError("File name already exists");
                } else if (file1.renameTo(file2)) {
                    closeDialog = Boolean.TRUE;
                    fold.setVideoFolderName(fold.getVideoFolderName().replace(Title, newname));
                    fold.setParent(fold.getParent().replace(Title, newname));
                    // Both the old and new paths are sent to the media scanner, so the old entries
                    // can be dropped and the moved files picked up.
                    getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file1)));
                    getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file2)));
                    try {
                        foldersAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    refreshAllVideos();

                } else {
                    rename_edit.setError("Invalid format");
                }
                if (closeDialog) {
                    aDialog.dismiss();
                }
            }
        });
        builder.setView(view);
        builder.setCancelable(true);
        // aDialog is assigned before show. The button listeners read it only when clicked, by
        // which time it points at this dialog unless another dialog has replaced it.
        aDialog = builder.create();
        aDialog.show();
    }

    /**
     * Simple dialog with one close button. The size string goes into the containfff_name view and
     * the count string into the totalfffsize_name view.
     */
    private void showFolderDetails(String videoSize, String videoCountText) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.totalfdetail, null);

        TextView fff_name, fff_size, fff_cancel;

        fff_name = view.findViewById(R.id.containfff_name);
        fff_size = view.findViewById(R.id.totalfffsize_name);
        fff_cancel = view.findViewById(R.id.txtfff_Cancel);

        builder.setView(view);
        fff_name.setText(videoSize);
        fff_size.setText(videoCountText);

        fff_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                aDialog.dismiss();
            }
        });
        builder.setCancelable(true);
        aDialog = builder.create();
        aDialog.show();
    }

    /**
     * Deletes the direct children of the folder at vPath, not the folder itself. A child
     * subdirectory is removed only if it is already empty, since File.delete does not recurse.
     */
    private void deleteTmpFile(String vPath) {

        Log.d("kkk:::---", "All Videos---Size---" + foldeData.size());
        Log.d("kkk:::---", "vPath---0---" + vPath);
        File file = new File(vPath.toString());
        // A path that does not exist leaves files untouched and only shows a toast.
        if (file.exists()) {
            if (file.isDirectory()) {
                // list() returns names, not paths, so each child is rebuilt against the folder.
                String[] children = file.list();
                for (int i = 0; i < children.length; i++) {
                    File childFile = new File(file, children[i]);
                    Log.d("kkk:::---", "vPath---1---" + childFile);

                    // The media store row is removed for each deleted child so the gallery stops
                    // listing files that no longer exist; an undeletable one stays listed.
                    if (childFile.delete()) {
                        deleteFileFromMediaStore(getContext().getContentResolver(), childFile);
                    }
                }
            }
            // The folder path is rescanned afterwards so the media store catches up with anything
            // the row deletes above missed. The callback only logs.
            MediaScannerConnection.scanFile(getContext(), new String[]{file.toString()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                public void onScanCompleted(String path, Uri uri) {
                    Log.i("ExternalStorage", "Scanned " + path + ":");
                    Log.i("ExternalStorage", "-> uri=" + uri);
                }
            });
        } else {
            Toast.makeText(getContext(), "Video Does Not Delete...", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Removes the media store row for one file, matching on the DATA path column.
     */
    public void deleteFileFromMediaStore(final ContentResolver contentResolver, final File file) {
        String canonicalPath;
        try {
            canonicalPath = file.getCanonicalPath();
        } catch (final IOException e) {
            canonicalPath = file.getAbsolutePath();
        }
        // MediaStore.Files exists only from API 11, so older devices do nothing here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            final Uri uri = MediaStore.Files.getContentUri("external");
            final int result = contentResolver.delete(uri,
                    MediaStore.Files.FileColumns.DATA + "=?", new String[]{canonicalPath});
            // No row matched the canonical path. The absolute path is tried as well, since the
            // store may hold the unresolved form, such as a path through a symbolic link. The
            // retry is skipped when both forms are equal.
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
     * Recursive total in bytes of every file under folder. A folder that does not exist counts as
     * 0.
     */
    public static long getFolderSize(File folder) {
        long length = 0;
        if (folder.exists()) {
            File[] files = folder.listFiles();
            for (int i = 0; i < files.length; i++) {
                if (files[i].isDirectory()) {
                    length += getFolderSize(files[i]);
                } else {
                    length += files[i].length();
                }
            }
            Log.d("jkjkjkjk--->", "---000---" + length);
            return length;
        }
        return length;
    }

    /**
     * Formats a byte count with 1024-based units and at most one decimal. Zero or negative input
     * returns "0" with no unit.
     */
    public static String getFileSize(long size) {
        if (size <= 0)
            return "0";
        final String[] units = new String[]{"B", "KB", "MB", "GB", "TB"};
        // The unit index is floor(log base 1024 of size). For example, 1,572,864 gives about 2.06,
        // so index 2, giving 1.5 and "MB"; 500 gives index 0 and "500 B".
        int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
        return new DecimalFormat("#,##0.#").format(size / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.main_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // On API 23 and above, every action except the default is gated by the "savepermission"
        // flag from getPermissionCheck. Below that, the actions run without the check. Each
        // handled item returns true.
        switch (item.getItemId()) {

            case R.id.action_network_stream:
                // Unlike the other items, network stream does nothing at all when the flag is
                // false; no toast is shown.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    boolean proPermission = getPermissionCheck("savepermission");
                    if (proPermission) {
                        networkStreamVideo(getContext());
                    }

                } else {
                    networkStreamVideo(getContext());
                }

                return true;

            case R.id.action_sss:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    boolean proPermission = getPermissionCheck("savepermission");
                    if (proPermission) {
                        Intent sIntent = new Intent(getActivity(), VideoSearchActivity.class);
                        startActivity(sIntent);
                    } else {
                        Toast.makeText(getActivity(), R.string.notpermission, Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Intent sIntent = new Intent(getActivity(), VideoSearchActivity.class);
                    startActivity(sIntent);
                }

                return true;

            case R.id.action_sort_by:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    boolean proPermission = getPermissionCheck("savepermission");
                    if (proPermission) {
                        // The dialog opens with the saved sort mode preselected. Choosing an item
                        // saves it first, because sortArrayList reads the mode back from
                        // preferences.
                        new MaterialDialog.Builder(getContext())
                                .title("Sort by")
                                .items(R.array.sort_folder)
                                .itemsCallbackSingleChoice(SettingPreferences.getAllfolder(getContext(), "Allfolders"), new MaterialDialog.ListCallbackSingleChoice() {
                                    @Override
                                    public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                                        SettingPreferences.saveAllFolder(getContext(), "Allfolders", which);

                                        if (foldeData != null) {
                                            sortArrayList(foldeData);
                                        } else {
                                            Toast.makeText(getContext(), "Not Even Any Folders", Toast.LENGTH_SHORT).show();
                                        }

                                        // The adapter is re-set after sorting because foldeData
                                        // was reordered in place under it.
                                        rView_folders.setAdapter(foldersAdapter);
                                        foldersAdapter.notifyDataSetChanged();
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
                            .items(R.array.sort_folder)
                            .itemsCallbackSingleChoice(SettingPreferences.getAllfolder(getContext(), "Allfolders"), new MaterialDialog.ListCallbackSingleChoice() {
                                @Override
                                public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                                    SettingPreferences.saveAllFolder(getContext(), "Allfolders", which);

                                    if (foldeData != null) {
                                        sortArrayList(foldeData);
                                    } else {
                                        Toast.makeText(getContext(), "Not Even Any Folders", Toast.LENGTH_SHORT).show();
                                    }

                                    rView_folders.setAdapter(foldersAdapter);
                                    foldersAdapter.notifyDataSetChanged();
                                    return true;
                                }
                            })
                            .show();
                }

                return true;

            // Refresh reruns init on the kept root view, which reloads everything and rebinds
            // listeners.
            case R.id.action_refresh:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    boolean proPermission = getPermissionCheck("savepermission");
                    if (proPermission) {
                        init(nView);
                    } else {
                        Toast.makeText(getActivity(), R.string.notpermission, Toast.LENGTH_SHORT).show();
                    }

                } else {
                    init(nView);
                }

                return true;

            case R.id.action_settings:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    boolean proPermission = getPermissionCheck("savepermission");
                    if (proPermission) {
                        Intent sIntent = new Intent(getActivity(), SettingActivity.class);
                        startActivity(sIntent);
                    } else {
                        Toast.makeText(getActivity(), R.string.notpermission, Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Intent sIntent = new Intent(getActivity(), SettingActivity.class);
                    startActivity(sIntent);
                }

                return true;
            // Lock opens the passcode screen after clearing "changepass" in "MyPrefsFile". commit
            // writes synchronously, so the activity reads the cleared value.
            case R.id.action_lock:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    boolean proPermission = getPermissionCheck("savepermission");
                    if (proPermission) {
                        Intent SetupPass = new Intent(getActivity(), PasscodeActivity.class);
                        SharedPreferences preferences = getActivity().getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putBoolean("changepass", false);
                        editor.commit();
                        startActivity(SetupPass);
                    } else {
                        Toast.makeText(getActivity(), R.string.notpermission, Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Intent SetupPass = new Intent(getActivity(), PasscodeActivity.class);
                    SharedPreferences preferences = getActivity().getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putBoolean("changepass", false);
                    editor.commit();
                    startActivity(SetupPass);
                }

                return true;
            default:
                return false;
        }
    }

    /**
     * Dialog that takes a URL and opens it in the video player, after checking that mobile data or
     * Wi-Fi is connected.
     */
    private void networkStreamVideo(final Context ccontext) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(ccontext);
        LayoutInflater inflater = (LayoutInflater) ccontext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.nstream_dialog, null);
        final TextView url_cancel, url_ok;
        final EditText nstream_edit;

        nstream_edit = view.findViewById(R.id.url_edit);
        url_cancel = view.findViewById(R.id.url_cancel);
        url_ok = view.findViewById(R.id.url_ok);

        url_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                aDialog.dismiss();
            }
        });

        // The network check happens on OK, not when the dialog opens, so it reflects the state at
        // the moment of the click.
        url_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final ConnectivityManager connec = (ConnectivityManager) ccontext.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo mobileInfo = connec.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                NetworkInfo wifiInfo = connec.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                // A type the device does not have gives no info; the device counts as offline only
                // when neither is connected.
                if ((mobileInfo == null || mobileInfo.getState() != NetworkInfo.State.CONNECTED) && (wifiInfo == null || wifiInfo.getState() != NetworkInfo.State.CONNECTED)) {
                    AlertDialog.Builder alert = new AlertDialog.Builder(ccontext);
                    alert.setTitle("No Internet Connection");
                    alert.setMessage("Please Turn On Internet Connection To Continue.");
                    alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialog.dismiss();
                        }
                    });
                    AlertDialog alertDialog = alert.create();
                    alertDialog.setCancelable(true);
                    alertDialog.show();
                    // The input dialog is closed in the offline branch too, so the user must
                    // reopen it after turning on the network.
                    aDialog.dismiss();
                } else {
                    String url = nstream_edit.getText().toString().trim();
                    // Invalid input only shows a toast. The input dialog is dismissed after either
                    // branch.
                    if (isValidURL(url)) {
                        Intent intent = new Intent(ccontext, VideoViewActivity.class);
                        intent.putExtra("posss", 0);
                        intent.putExtra("videoItemurl", url);
                        getActivity().startActivity(intent);
                    } else {
                        Toast.makeText(ccontext, "Video Url Is InValid.", Toast.LENGTH_SHORT).show();
                    }
                    aDialog.dismiss();
                }
            }
        });
        builder.setView(view);
        builder.setCancelable(true);
        aDialog = builder.create();
        aDialog.show();
    }

    public static boolean isValidURL(String url) {

        if (TextUtils.isEmpty(url)) {
            return false;
        }
        final boolean isValidURL = URLUtil.isValidUrl(url);
        if (isValidURL) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Sorts allFolder in place using the saved mode: 0 sorts by folder name, 1 by video count
     * ascending, and any other value leaves the order unchanged.
     */
    public void sortArrayList(ArrayList<MediaFolder> allFolder) {
        // Each pass sorts the whole list again, so the result equals a single sort. An empty list
        // runs no pass and is left as it is.
        for (int i = 0; i < allFolder.size(); i++) {
            int sorting = SettingPreferences.getAllfolder(getContext(), "Allfolders");
            if (sorting == 0) {
                Collections.sort(allFolder, new Comparator<MediaFolder>() {
                    @Override
                    public int compare(MediaFolder o1, MediaFolder o2) {
                        return o1.getVideoFolderName().compareTo(o2.getVideoFolderName());
                    }
                });
            } else if (sorting == 1) {
                // Name order uses String.compareTo, so it is case-sensitive: "Zoo" sorts before
                // "apple".
                Collections.sort(allFolder, byVideoCount);
            }
        }
    }

    /**
     * Deletes the file at path and its media store row, through deleteFiles.
     */
    public void deleteVideoFromMediaStore(String path) {
        File file = new File(path);
        deleteFiles(file);
    }

    /**
     * Deletes the file first, then removes its media store row by path, using the canonical form
     * with an absolute-path retry as in deleteFileFromMediaStore. This version uses the activity's
     * resolver and has no API level check.
     */
    public void deleteFiles(final File file) {
        String canonicalPath;
        final ContentResolver contentResolver = getActivity().getContentResolver();
        // If getCanonicalPath throws, delete is called again in the catch, and the absolute path
        // is used for the store lookup.
        try {
            file.delete();
            canonicalPath = file.getCanonicalPath();
        } catch (Exception ex) {
            file.delete();
            canonicalPath = file.getAbsolutePath();
        }

        final Uri uri = MediaStore.Files.getContentUri("external");
        final int result = contentResolver.delete(uri,
                MediaStore.Files.FileColumns.DATA + "=?", new String[]{canonicalPath});
        if (result == 0) {
            final String absolutePath = file.getAbsolutePath();
            if (!absolutePath.equals(canonicalPath)) {
                contentResolver.delete(uri, MediaStore.Files.FileColumns.DATA + "=?", new String[]{absolutePath});
            }

        }
    }

    /**
     * Ascending by number of videos. For example, folders with 3 and 7 videos compare as 3 - 7 =
     * -4, so the 3-video folder comes first.
     */
    public static Comparator<MediaFolder> byVideoCount = new Comparator<MediaFolder>() {
        @Override
        public int compare(MediaFolder o1, MediaFolder o2) {

            return Integer.parseInt(String.valueOf(o1.getNoOfVideos())) - Integer.parseInt(String.valueOf(o2.getNoOfVideos()));
        }
    };

    /**
     * Reads a flag from the "Permissioncheck" preferences. A missing key counts as not granted.
     */
    public boolean getPermissionCheck(String name) {
        SharedPreferences preferences = getContext().getSharedPreferences("Permissioncheck", Context.MODE_PRIVATE);
        return preferences.getBoolean(name, false);
    }

    /**
     * The spinner is stopped before the synchronous reload. Selection state and the bottom bar are
     * reset because init builds a new adapter with no selection.
     */
    @Override
    public void onRefresh() {
        refresh_folders.setRefreshing(false);
        init(nView);
        hasSelection = false;
        bottom_main_layout.setVisibility(View.GONE);
    }

    /**
     * Reload used after delete and rename. It also zeroes AppAds.homenative before rebuilding
     * through init.
     */
    public void refreshAllVideos() {
        AppAds.homenative = 0;
        init(nView);
        hasSelection = false;
        bottom_main_layout.setVisibility(View.GONE);
    }

    //==New Folder Handler
    private static ArrayList<MediaFolder> classifyAsFolders(ArrayList<Model_Video> rawFiles) {
        // Groups videos into MediaFolder entries in first-seen order, keyed by the last segment of
        // each video's parent path. Videos with no parent path go under "Video Files". Null input
        // returns null, not an empty list.
        ArrayList<MediaFolder> folders = new ArrayList<>();
        if (rawFiles == null) {
            return null;
        }
        for (int i = 0; i < rawFiles.size(); i++) {
            Model_Video video = rawFiles.get(i);
            String folderPath = video.getStr_fpath();
            if (TextUtils.isEmpty(folderPath)) {
                addFileToFolder(folders, "Video Files", video);
            } else {
                String folderName = getFileName(folderPath);
                addFileToFolder(folders, folderName, video);
            }
        }
        return folders;
    }

    /**
     * Finds an existing entry with indexOf, using a probe built from the name, a null list and the
     * directory's modified time, so matching depends on MediaFolder's equals. On a hit the video
     * is appended and the count is recomputed; otherwise a new one-video entry is added.
     */
    private static void addFileToFolder(ArrayList<MediaFolder> folders, String folderName, Model_Video video) {
        long folderLastModifiedDate = getLastModifiedDate(video.getStr_fpath());
        int index = folders.indexOf(new MediaFolder(folderName, null, folderLastModifiedDate));
        if (index > -1) {
            MediaFolder folder = folders.get(index);
            // If a matched entry has a null list, a second entry with the same name is appended
            // rather than repairing the first.
            if (folder != null && folder.getVideoList() != null) {
                folder.getVideoList().add(video);
                folder.setNoOfVideos();
            } else {
                ArrayList<Model_Video> files = new ArrayList<>();
                files.add(video);
                folders.add(new MediaFolder(folderName, files, folderLastModifiedDate));
            }
        } else {
            ArrayList<Model_Video> files = new ArrayList<>();
            files.add(video);
            folders.add(new MediaFolder(folderName, files, folderLastModifiedDate));
        }

    }

    /**
     * Returns the text after the last "/". For example, "/storage/emulated/0/DCIM" gives "DCIM". A
     * path with no slash, or with its only slash at index 0, keeps "Video Files", as does any
     * exception.
     */
    private static String getFileName(String folderPath) {
        String name = "Video Files";
        try {
            int index = folderPath.lastIndexOf("/");
            if (index > 0) {
                name = folderPath.substring(index + 1, folderPath.length());
            }
        } catch (Exception e) {
        }
        return name;
    }


    /**
     * File.lastModified returns 0 for a missing path. A null path throws in the File constructor
     * and also yields 0.
     */
    private static long getLastModifiedDate(String folderPath) {
        try {
            File file = new File(folderPath);
            return file.lastModified();
        } catch (Exception e) {
            return 0;
        }
    }
}
