/*
 * Binds a list of Model_Video entries to RecyclerView rows and handles what each row offers:
 * opening the player, multi-selection, and a popup menu for share, rename, delete, details, play,
 * hide, copy and move. Selection state is a SparseBooleanArray keyed by adapter position, and each
 * change calls the hosting activity's BottomMenuHandlar so it can update its own menu. Rename and
 * delete change the file on disk first, then the model or list, the media index, and finally ask
 * the activity to refresh. The details action stores the chosen entry in the modelVideo field,
 * then an AsyncTask reads its metadata off the main thread and shows a dialog afterwards.
 */
package com.video.locker.allvideodownloader.Adapter;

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
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.video.locker.allvideodownloader.Activity.PasscodeActivity;
import com.video.locker.allvideodownloader.Activity.VideoViewActivity;
import com.video.locker.allvideodownloader.Activity.WPStatusDownloaderActivity;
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
import java.util.Locale;
import java.util.Random;

import lib.folderpicker.FolderPicker;

public class WPStatusDAdapter extends RecyclerView.Adapter<WPStatusDAdapter.ViewHolder> {

    /**
     * Static, so every adapter instance shares it and each constructor call overwrites it with its
     * own activity. It is used to start activities, build dialogs and call back into the screen.
     */
    public static WPStatusDownloaderActivity activity;
    /**
     * Index of the row whose popup menu was opened last. showVideoFolderMorePopup writes it and
     * onMenuItemClick reads it, so it is one value for the whole adapter, not one per row.
     */
    private int popupPosition;
    /**
     * The constructor assigns the caller's list reference, so removals made here in deleteTmpFile
     * also shrink the caller's list.
     */
    private ArrayList<Model_Video> al_video;
    /**
     * True while at least one row is selected. It decides whether a tap toggles selection or opens
     * the player.
     */
    boolean multi_select_flag = false;
    /**
     * Holds the dialog created last, by either renameDialog or the details task. Their cancel and
     * OK buttons dismiss whatever this field holds at the moment of the click.
     */
    AlertDialog aDialog = null;
    private Context mContext;
    /**
     * Maps an adapter position to true for each selected row. Unselected positions are deleted,
     * not stored as false, so size() equals the number of selected rows.
     */
    private SparseBooleanArray mSelectedItemsIds;
    /**
     * Entry whose details are being shown. It is set in onMenuItemClick before the task starts and
     * is read in both doInBackground and onPostExecute.
     */
    Model_Video modelVideo ;

    /**
     * Starts with an empty selection, so multi-select mode is off until the first long press.
     */
    public WPStatusDAdapter(Context context, ArrayList<Model_Video> arrayList, WPStatusDownloaderActivity activity1) {
        al_video = arrayList;
        mContext = context;
        activity = activity1;
        mSelectedItemsIds = new SparseBooleanArray();
    }

    @Override
    public WPStatusDAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because the RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_all_videos, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final WPStatusDAdapter.ViewHolder holder, final int position) {
        Glide.with(mContext).load(Uri.fromFile(new File(al_video.get(position).getStr_path())))
                .placeholder(R.drawable.all_videos_icon2).into(holder.iv_image);
        holder.video_fName.setText(al_video.get(position).getStr_title());
        // Duration and size are stored in the model as strings and parsed here, so a non-numeric
        // value throws NumberFormatException during binding. Example: "65000" shows as "01:05" and
        // "1536" as "1.5 KB".
        holder.video_fDuration.setText(getDuration(Long.parseLong(al_video.get(position).getStr_duration())));
        holder.video_fSize.setText(humanReadableByteCount(Long.parseLong(al_video.get(position).getStr_size())));

        // The highlight is reset and then set from the selection map, so a recycled holder never
        // keeps the highlight of the row it showed before.
        holder.select_layout.setVisibility(View.GONE);
        if (mSelectedItemsIds.get(position)) {
            holder.select_layout.setVisibility(View.VISIBLE);
        } else {
            holder.select_layout.setVisibility(View.GONE);
        }

        holder.rl_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // In selection mode a tap only toggles this row. Otherwise the shuffle preference
                // is cleared and VideoViewActivity is started with the path, the whole list and
                // this position.
                if (multi_select_flag) {
                    toggleSelection(position);
                } else {
                    setShuffleVideoPlay("shufflevideoplay", false);
                    Intent intent = new Intent(mContext,VideoViewActivity.class);
                    intent.putExtra("videoItem", al_video.get(position).getStr_path());
                    intent.putExtra("videoList", al_video);
                    intent.putExtra("posss", position);
                    activity.startActivity(intent);
                }
            }
        });

        // Returning true consumes the long press, so the click listener does not also fire. The
        // first long press therefore starts selection mode.
        holder.rl_select.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                toggleSelection(position);
                return true;
            }
        });

        holder.mOtherMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.showVideoFolderMorePopup(v, position);
            }
        });
    }

    /**
     * Writes to the "PROJECT_NAME" preferences with commit(), which writes synchronously, so the
     * value is stored before the player activity is started.
     */
    private void setShuffleVideoPlay(String key, boolean b) {
        SharedPreferences dPreferences = mContext.getSharedPreferences("PROJECT_NAME", Context.MODE_PRIVATE);
        SharedPreferences.Editor preferencesEditor = dPreferences.edit();
        preferencesEditor.putBoolean(key, b);
        preferencesEditor.commit();
    }

    /**
     * Returns the live map, not a copy. removeSelection later replaces the field, so a reference
     * taken earlier keeps the old entries.
     */
    public SparseBooleanArray getSelectedIds() {
        return mSelectedItemsIds;
    }

    /**
     * Clears the selection by swapping in a new map, redraws all rows, leaves selection mode and
     * lets the activity update its menu.
     */
    public void removeSelection() {
        mSelectedItemsIds = new SparseBooleanArray();
        notifyDataSetChanged();
        multi_select_flag = false;
        activity.BottomMenuHandlar();
    }

    /**
     * SparseBooleanArray.get returns false for a missing key, so an unselected row becomes
     * selected and a selected one is removed.
     */
    private void toggleSelection(int position) {
        selectView(position, !mSelectedItemsIds.get(position));
    }

    /**
     * Selected positions are put with true, and deselected ones are deleted so size() stays a
     * count. The flag ends equal to "count > 0". Example: selecting row 3 with nothing selected
     * gives count 1 and flag true; toggling row 3 again gives count 0 and flag false.
     */
    public void selectView(int position, boolean value) {
        if (value)
            mSelectedItemsIds.put(position, value);
        else
            mSelectedItemsIds.delete(position);

        // Redraws every row so each highlight matches the map.
        notifyDataSetChanged();

        if (!multi_select_flag)
            multi_select_flag = true;
        if (getSelectedCount() <= 0)
            multi_select_flag = false;

        // The activity is told only after the flag has its final value.
        activity.BottomMenuHandlar();
    }

    public int getSelectedCount() {
        return (mSelectedItemsIds != null) ? mSelectedItemsIds.size() : 0;
    }

    @Override
    public int getItemCount() {
        return al_video.size();
    }

    /**
     * Holds one row's views and also listens for popup menu clicks. The menu actions use
     * popupPosition, not the holder's own adapter position.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements PopupMenu.OnMenuItemClickListener {
        ImageView iv_image,mOtherMenu;
        RelativeLayout rl_select;
        View mPopMenu;
        TextView video_fName,video_fDuration,video_fSize;
        FrameLayout select_layout;

        public ViewHolder(View view) {
            super(view);
            iv_image = view.findViewById(R.id.video_img_all_Videos);
            rl_select = view.findViewById(R.id.mainlayout_all_Videos);

            video_fName = view.findViewById(R.id.video_name_all_Videos);
            video_fDuration = view.findViewById(R.id.video_duration_all_Videos);
            video_fSize = view.findViewById(R.id.size_all_Videos);

            // mPopMenu is the view the popup is anchored to. It is separate from the more icon
            // that is tapped.
            mPopMenu = view.findViewById(R.id.view_all_Videos);
            mOtherMenu =  view.findViewById(R.id.menu_more_Videos);
            select_layout = view.findViewById(R.id.selection_bg_all_video);

        }

        /**
         * Inflates the avpopupmenu menu in the MyPopupMenu theme and shows it at the anchor view.
         * The position is saved after show(), but it is only read when an item is clicked later.
         */
        public void showVideoFolderMorePopup(View v, int position) {
            Log.d("jjjjjkkkkk--->", "---111---");
            ContextThemeWrapper wrapper = new ContextThemeWrapper(v.getContext(), R.style.MyPopupMenu);
            PopupMenu popup = new PopupMenu(wrapper, mPopMenu);
            popup.inflate(R.menu.avpopupmenu);
            popup.setOnMenuItemClickListener(this);
            popup.show();
            popupPosition = position;
        }

        @Override
        public boolean onMenuItemClick(MenuItem item) {
            // Each case works on the entry at popupPosition. The method returns false for every
            // item.
            switch (item.getItemId()) {

                case R.id.av_share:
                    share_Video(al_video.get(popupPosition).getStr_path());
                    break;

                case R.id.av_rename:
                    Log.d("kkk--->", "Path---"+al_video.get(popupPosition).getStr_path());
                    renameDialog(al_video.get(popupPosition),popupPosition);
                    break;

                case R.id.av_delete:
                    showDeleteConfirmDialog(al_video.get(popupPosition),popupPosition);
                    break;

                case R.id.av_details:
                    // The task takes no parameters, so the entry is passed through this field. It
                    // must be set before execute().
                    modelVideo = al_video.get(popupPosition);
                    Log.d("kkk--->", "Path---"+al_video.get(popupPosition).getStr_path());

                    // A new task is created for each request because an AsyncTask instance can run
                    // only once.
                    new MediaMetaDataTask().execute();

                    break;

                case R.id.av_play:
                    Log.d("kkk--->", "Path---"+al_video.get(popupPosition).getStr_path());

                    // Same launch as a plain tap on the row: shuffle is cleared, then the path,
                    // the list and the position are passed to VideoViewActivity.
                    setShuffleVideoPlay("shufflevideoplay", false);
                    Intent intent = new Intent(mContext, VideoViewActivity.class);
                    intent.putExtra("videoItem", al_video.get(popupPosition).getStr_path());
                    intent.putExtra("videoList", al_video);
                    intent.putExtra("posss", popupPosition);
                    activity.startActivity(intent);
                    break;

                case R.id.av_hide:
                    // Hiding needs the isLogin flag in the "checkbox" preferences. When it is set,
                    // the single entry goes to activity.HideVideos in a one-element list. When it
                    // is not, PasscodeActivity is opened to set up the lock and nothing is hidden.
                    SharedPreferences sharedPreferences = mContext.getSharedPreferences("checkbox", Context.MODE_PRIVATE);
                    boolean isLogin = sharedPreferences.getBoolean("isLogin", false);
                    if (isLogin) {
                        ArrayList<Model_Video> arrPath = new ArrayList<>();
                        arrPath.add(al_video.get(popupPosition));
                        activity.HideVideos(arrPath);
                        Toast.makeText(mContext, "Successfully Hide Video", Toast.LENGTH_LONG).show();
                    } else if (!isLogin) {
                        Intent intentCopy = new Intent(mContext, PasscodeActivity.class);
                        activity.startActivity(intentCopy);
                        Toast.makeText(mContext, "Please Set Pin Lock & Security Question", Toast.LENGTH_LONG).show();
                    }
                    break;

                case R.id.av_copy:
                    // Copy and move share the "checkcopymove" preferences: arryIndex holds the row
                    // index and ischeck is true for copy. commit() stores them before FolderPicker
                    // starts, and because the picker is started through the activity with request
                    // code 0, its result goes to the activity.
                    SharedPreferences pref3 = mContext.getSharedPreferences("checkcopymove", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor3 = pref3.edit();
                    editor3.putInt("arryIndex", popupPosition);
                    editor3.putBoolean("ischeck", true);
                    editor3.commit();
                    Intent intentMove = new Intent(mContext, FolderPicker.class);
                    activity.startActivityForResult(intentMove, 0);
                    break;

                case R.id.av_move:
                    // Same as copy, except that ischeck is false, which marks a move.
                    SharedPreferences pref4 = mContext.getSharedPreferences("checkcopymove", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor4 = pref4.edit();
                    editor4.putInt("arryIndex", popupPosition);
                    editor4.putBoolean("ischeck", false);
                    editor4.commit();
                    Intent intentC = new Intent(mContext, FolderPicker.class);
                    activity.startActivityForResult(intentC, 0);
                    break;

            }
            return false;

        }
    }

    /**
     * The editable name is the title up to its last dot. On OK the file in the same folder is
     * renamed with the typed name plus the original extension. The title must contain a dot:
     * otherwise lastIndexOf gives -1 and substring throws.
     */
    private void renameDialog(final Model_Video vFilePath, final int position) {
        Log.d("kkk--->", "Path---"+vFilePath.getStr_path());
        final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.rename_dialog, null);

        final EditText rename_edit = dialogView.findViewById(R.id.rename_edit);
        final TextView cancelView = dialogView.findViewById(R.id.rename_cancel);
        final TextView okView = dialogView.findViewById(R.id.rename_ok);

        Log.d("kkk--->", "Title---"+vFilePath.getStr_title());

        // Example: "clip.final.mp4" gives "clip.final", so only the final extension is kept out of
        // the edit box.
        String currentFileName = vFilePath.getStr_title().substring(0, vFilePath.getStr_title().lastIndexOf('.'));
        Log.d("rrrkkk:::--->", "111---Rename---"+currentFileName);

        rename_edit.setText(currentFileName);
        // Puts the cursor after the prefilled name.
        rename_edit.setSelection(rename_edit.getText().length());

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                aDialog.dismiss();
            }
        });

        final String finalCurrentFileName = currentFileName;
        okView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Boolean close = false;
                String newFileName = rename_edit.getText().toString().trim();

                // Parent folder of the video, rebuilt from the path segments
                String[] splits = vFilePath.getStr_path().split("/");
                // Example: "/storage/Videos/a.mp4" splits into "", "storage", "Videos" and
                // "a.mp4". The loop stops before the last segment, which gives "/storage/Videos/"
                // with the leading slash coming from the empty first segment.
                String FilePath = "";
                for (int i = 0; i < splits.length; i++) {
                    if (i == splits.length - 1) {
                        break;
                    }
                    FilePath = FilePath + splits[i] + "/";
                }

                // The source is rebuilt from the folder and the title, so the title must equal the
                // file's name on disk.
                File selectedFile = new File(FilePath, vFilePath.getStr_title());

                selectedFile.setWritable(true);
                // Keeps whatever follows the old base name, meaning the dot and the extension.
                // Example: title "a.mp4", base "a" and input "b" give "b.mp4".
                File renamedFile = new File(FilePath, newFileName + vFilePath.getStr_title().substring(finalCurrentFileName.length()));
                Log.d("rrrkkk:::--->", "111---Rename---"+newFileName);

                // Checked in order: empty input shows an error, an unchanged name just closes, an
                // existing target shows an error, and otherwise the rename is tried. If renameTo
                // fails, "Invalid format" is shown. On every error the dialog stays open.
                if (newFileName.isEmpty()) {
                    rename_edit.setError("Invalid input");
                } else if (newFileName.equals(finalCurrentFileName)) {
                    close = true;
                } else if (renamedFile.exists()) {
                    rename_edit.setError("File name already exists");
                } else if (selectedFile.renameTo(renamedFile)) {
                    close = true;
                    // The model object is updated in place, so the list still holds the same
                    // entry, and notifyDataSetChanged shows the new title.
                    vFilePath.setStr_title(renamedFile.getName());
                    vFilePath.setStr_path(renamedFile.getPath());
                    // Asks the media scanner to look at both the old path and the new path.
                    mContext.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(selectedFile)));
                    mContext.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(renamedFile)));
                    try {
                        notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    activity.refreshDownloadVideo();

                } else {
                    rename_edit.setError("Invalid format");
                }
                if (close) {
                    aDialog.dismiss();
                }
            }

        });
        dialogBuilder.setView(dialogView);
        dialogBuilder.setCancelable(true);
        // aDialog is assigned before show(), and the button listeners only read it when clicked,
        // so cancel and OK dismiss this dialog.
        aDialog = dialogBuilder.create();
        aDialog.show();
    }
    
    private void share_Video(String sharePath) {
        Intent share = new Intent(android.content.Intent.ACTION_SEND);
        share.setType("video/*");
        share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(sharePath)));
        share.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(Intent.createChooser(share, "Share Video !!!"));
    }

    /**
     * Yes deletes the entry by its path and list position, and No only dismisses the dialog.
     */
    private void showDeleteConfirmDialog(final Model_Video inItem, final int position) {
        android.app.AlertDialog dialog = new android.app.AlertDialog.Builder(activity).create();
        dialog.setTitle("Delete Video");
        dialog.setMessage("Are You Sure Want To Delete Video?");
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, "Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String vPath = inItem.getStr_path();
                deleteTmpFile(vPath,position);
                dialog.dismiss();
            }
        });
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * The position must still index the same entry as vPath, because the removal from al_video is
     * done by index and not by path.
     */
    private void deleteTmpFile(String vPath, int position) {

        Log.d("kkk:::---", "All Videos---Size---"+al_video.size());

        Log.d("kkk:::---", "vPath---0---"+vPath);
        for (int i = 0; i< al_video.size(); i++){
        Log.d("kkk:::---", "All Videos---0kk---"+al_video.get(i).getStr_path());
        }

        File tmpFile = new File(vPath.toString());
        // The list entry is removed, the index is cleaned and an ad may be shown only when the
        // file existed and was deleted. position must still index the same entry in al_video.
        if (tmpFile.exists() && tmpFile.delete()) {

            // Order after a successful delete: the MediaStore row is removed, then the list entry,
            // then the activity refreshes.
            deleteFileFromMediaStore(mContext.getContentResolver(), tmpFile);
            al_video.remove(position);
            activity.refreshDownloadVideo();
            Log.d("kkk:::---", "All Videos---Size-After---"+al_video.size());
            Toast.makeText(mContext, "Video Delete Successfully...", Toast.LENGTH_SHORT).show();

            // nextInt(2) returns 0 or 1 with equal chance, so an interstitial ad is shown on about
            // half of the successful deletions.
            Random rand = new Random();
            int r = rand.nextInt(2);
            Log.d("r---", "r numbver - "+r);
            if (r == 0){
                AppAds.displayAdmobInterAd(mContext);
            }

            // Scans the deleted path once more. The callback only logs the path and the resulting
            // Uri.
            MediaScannerConnection.scanFile(mContext, new String[]{tmpFile.toString()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                public void onScanCompleted(String path, Uri uri) {
                    Log.i("ExternalStorage", "Scanned " + path + ":");
                    Log.i("ExternalStorage", "-> uri=" + uri);


                }

            });

        } else {
            // Reached when the file is missing or delete() fails. The list and the media index
            // stay unchanged.
            Toast.makeText(mContext, "Video Does Not Delete...", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Deletes MediaStore rows whose _data column equals the file's path. The canonical path, with
     * symlinks resolved, is tried first, and the absolute path is tried only if nothing was
     * deleted and the two differ. If getCanonicalPath throws, the absolute path is used. The SDK
     * check is there because MediaStore.Files exists from HONEYCOMB on.
     */
    public void deleteFileFromMediaStore(ContentResolver contentResolver, File tmpFile) {
        String canonicalPath;
        try {
            canonicalPath = tmpFile.getCanonicalPath();
        } catch (IOException e) {
            canonicalPath = tmpFile.getAbsolutePath();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            Uri uri = MediaStore.Files.getContentUri("external");
            int isDeleted = contentResolver.delete(uri, "_data=?", new String[]{canonicalPath});

            if (isDeleted == 0 && !tmpFile.getAbsolutePath().equals(canonicalPath)) {
                contentResolver.delete(uri, "_data=?", new String[]{tmpFile.getAbsolutePath()});
            }
        }
    }

    /**
     * Picks the largest unit whose value is above 1 and formats it with one decimal in the default
     * locale. Example: 1536 bytes gives 1.5 KB. Exactly 1024 bytes gives KB = 1.0, which is not
     * above 1, so the result is "1024.0 B". Zero gives "0.0 B".
     */
    private String humanReadableByteCount(long bt) {
        double BYTE = bt;
        double KB = BYTE / 1024;
        double MB = KB / 1024;
        double GB = MB / 1024;
        double TB = GB / 1024;

        DecimalFormat dec = new DecimalFormat("0.0");

        if (TB > 1) {
            return dec.format(TB).concat(" TB");


        } else if (GB > 1) {
            return dec.format(GB).concat(" GB");


        } else if (MB > 1) {
            return dec.format(MB).concat(" MB");

        } else if (KB > 1) {
            return dec.format(KB).concat(" KB");

        } else {
            return dec.format(BYTE).concat(" B");

        }

    }

    /**
     * A value at or below zero, or of a full day or more, gives "00:00". Example: 3725000 ms is
     * 3725 s, which gives 1 h, 2 min and 5 s, shown as "1:02:05". 65000 ms shows as "01:05". Hours
     * are not zero-padded.
     */
    private static String getDuration(long milliseconds) {

        if (milliseconds <= 0 || milliseconds >= 24 * 60 * 60 * 1000) {
            return "00:00";
        }
        long totalSeconds = milliseconds / 1000;
        int seconds = (int) (totalSeconds % 60);
        int minutes = (int) ((totalSeconds / 60) % 60);
        int hours = (int) (totalSeconds / 3600);
        StringBuilder stringBuilder = new StringBuilder();
        Formatter mFormatter = new Formatter(stringBuilder, Locale.getDefault());
        if (hours > 0) {
            return mFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
        } else {
            return mFormatter.format("%02d:%02d", minutes, seconds).toString();
        }
    }

    /**
     * Reads the file named by modelVideo off the main thread and shows the details dialog
     * afterwards. A file the retriever cannot open (e.g. deleted since the list was loaded) shows
     * no dialog, and one without duration metadata shows "00:00".
     */
    class MediaMetaDataTask extends AsyncTask<Void, Void, VideoMetaData> {

        @Override
        protected VideoMetaData doInBackground(Void... params) {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(modelVideo.getStr_path());
            } catch (RuntimeException e) {
                try { retriever.release(); } catch (IOException e2) { } // release() throws IOException since API 29
                return null;
            }
            // Each field may be null if the file lacks it. The duration is parsed with
            // Integer.parseInt, so it must fit an int number of milliseconds.
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            String mime = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE);
            String title = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);
            String videoHeight = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            String videoWidth = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            String videoDuration = getDuration(duration == null ? 0 : Integer.parseInt(duration));
            String videoDimension = null;
            if (videoHeight != null && videoWidth != null) {
                // Height comes first: height "720" and width "1280" give "720 X 1280". If either
                // value is missing, the dimension stays null and the resolution field is left
                // empty.
                videoDimension = videoHeight + " X " + videoWidth;
            }
            // The size comes from the model's stored size string, not from the file or the
            // retriever.
            VideoMetaData metaData = new VideoMetaData(videoDuration, title, mime, videoDimension, humanReadableByteCount(Long.parseLong(modelVideo.getStr_size())));
            // The retriever is released only after all fields have been read from it.
            try { retriever.release(); } catch (IOException e) { } // release() throws IOException since API 29
            return metaData;
        }

        @Override
        protected void onPostExecute(VideoMetaData result) {
            if (result != null) {
                final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
                LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View dialogView = inflater.inflate(R.layout.vdetaildialog, null);
                TextView vDetailF = dialogView.findViewById(R.id.vDialog_Fname);
                TextView vDetailDur = dialogView.findViewById(R.id.vDialog_Duration);
                TextView vDetailLoc = dialogView.findViewById(R.id.vDialog_Location);
                TextView vDetailSize = dialogView.findViewById(R.id.vDialog_Size);
                TextView vDetailForm = dialogView.findViewById(R.id.vDialog_Format);
                TextView vDetailResl = dialogView.findViewById(R.id.vDialog_resol);
                TextView vCancel = dialogView.findViewById(R.id.vDialog_Cancel);
                vCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        aDialog.dismiss();
                    }
                });

                dialogBuilder.setView(dialogView);
                vDetailF.setText(modelVideo.getStr_title());
                vDetailDur.setText(result.getVideoDuration());
                vDetailLoc.setText(modelVideo.getStr_path());
                Log.d("kkkll--->", "Path---"+modelVideo.getStr_path());

                vDetailSize.setText(result.getFileSize());
                vDetailForm.setText(FilenameUtils.getExtension(modelVideo.getStr_path()));
                vDetailResl.setText(result.getVideoDimension());
                dialogBuilder.setCancelable(true);
                // Stored in aDialog so the cancel view can dismiss it.
                aDialog = dialogBuilder.create();
                aDialog.show();
            }
        }
    }

}
