/*
 * Shows a list of downloaded videos in a RecyclerView, one row per record, with thumbnail, title,
 * duration and size. Each row offers play, rename, delete, location and share actions through a
 * popup menu. A row tap and the menu's play item both clear a shuffle flag in shared preferences,
 * then start VideoViewActivity with the whole list and the chosen position. The popup stores the
 * row position in popupPosition, and the menu handler reads it back later. Rename and delete
 * change the file on disk, edit the shared list in place and rebind all rows, then call the
 * activity's refreshDownloadVideo after 100 ms.
 */
package com.video.locker.allvideodownloader.VideoDownloader.Adapter;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v7.view.ContextThemeWrapper;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.video.locker.allvideodownloader.Activity.VideoViewActivity;
import com.video.locker.allvideodownloader.AppAds;
import com.video.locker.allvideodownloader.DClass.Model_Video;
import com.video.locker.allvideodownloader.R;
import com.video.locker.allvideodownloader.VideoDownloader.Activity.DownloadVideoActivity;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.Locale;
import java.util.Random;

public class DownloadVideoAdapter extends RecyclerView.Adapter<DownloadVideoAdapter.ViewHolder> {

    /**
     * Static, so every adapter instance shares one reference, and each constructor call overwrites
     * it. It supplies the context for dialogs, intents, strings, toasts, preferences and the
     * content resolver.
     */
    public static DownloadVideoActivity activity;
    /**
     * The caller's list is held directly and not copied. Rename edits its elements and delete
     * removes from it, so the caller sees those changes.
     */
    private ArrayList<Model_Video> al_video;
    /**
     * The rename button listeners are created before the dialog exists, so they reach it through
     * this field. It is assigned just before show(), which happens before any button can be
     * tapped.
     */
    private AlertDialog renameAlert = null;
    /**
     * One builder is reused by every location dialog. Each use sets a new message and creates a
     * new AlertDialog from it.
     */
    private AlertDialog.Builder builder;
    /**
     * Written when a popup opens and read when one of its items is chosen. This is the only link
     * between a row and the menu action that acts on it.
     */
    private int popupPosition;
    /**
     * A Handler created with no Looper argument is bound to the Looper of the thread that builds
     * the adapter. The delayed refresh runnables run on that thread.
     */
    private Handler handler;

    public DownloadVideoAdapter(DownloadVideoActivity context, ArrayList<Model_Video> al_video) {
        this.al_video = al_video;
        this.activity = context;
        this.builder = new AlertDialog.Builder(activity);
        this.handler = new Handler();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself. The parent is still
        // passed so the layout params from the row XML are applied.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.download_video_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // Every field below falls back to a default when its value is null: logo image, app name,
        // "00:00" or "0kb".
        if (this.al_video != null) {

            // Glide loads the thumbnail from a local file path, and the logo is shown until the
            // load completes.
            if (this.al_video.get(position).getStr_thumb() != null) {
                Glide.with(activity).load(Uri.fromFile(new File(this.al_video.get(position).getStr_thumb()))).placeholder(R.drawable.video_logo).into(holder.imageView_thumb);
            } else if (this.al_video.get(position).getStr_thumb() == null) {
                holder.imageView_thumb.setImageResource(R.drawable.video_logo);
            }

            if (this.al_video.get(position).getStr_title() != null) {
                holder.textView_title.setText(this.al_video.get(position).getStr_title());
            } else if (this.al_video.get(position).getStr_title() == null) {
                holder.textView_title.setText(activity.getString(R.string.app_name));
            }

            if (this.al_video.get(position).getStr_duration() != null) {
                // Duration is stored as a string of milliseconds. A string that is not a whole
                // number makes parseLong throw NumberFormatException.
                holder.textView_duration.setText(getDuration(Long.parseLong(al_video.get(position).getStr_duration())));
            } else if (this.al_video.get(position).getStr_duration() == null) {
                holder.textView_duration.setText(activity.getString(R.string._00_00));
            }

            if (this.al_video.get(position).getStr_size() != null) {
                // Size is stored as a string of bytes and parsed the same way, so it must also be
                // numeric.
                holder.textView_size.setText(humanReadableByteCount(Long.parseLong(this.al_video.get(position).getStr_size())));
            } else if (this.al_video.get(position).getStr_size() == null) {
                holder.textView_size.setText("0kb");
            }


            holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The shuffle flag is written as false before the player starts, so the player
                    // sees the row's video, its list and its index.
                    DownloadVideoAdapter.this.setShuffleVideoPlay("shufflevideoplay", false);
                    Intent intent = new Intent(activity, VideoViewActivity.class);
                    intent.putExtra("videoItem", al_video.get(position).getStr_path());
                    intent.putExtra("videoList", al_video);
                    intent.putExtra("posss", position);
                    activity.startActivity(intent);
                }
            });

            holder.mMoreImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the bound position to the holder, which stores it in popupPosition
                    // for the menu callback.
                    holder.showVideoFolderMorePopup(v, position);

                    Log.d("jjjjjkkkkk--->", "---000---");
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return al_video.size();
    }

    /**
     * Divides by 1024 again for each unit and reports the largest unit whose value is above 1.0,
     * with one decimal. For example, 1536 bytes gives kb = 1.5, so the result is "1.5 KB".
     */
    private String humanReadableByteCount(long bytes) {

        double dbl_bytes = bytes;
        double kb = dbl_bytes / 1024.0;
        double mb = kb / 1024.0;
        double gb = mb / 1024.0;
        double tb = gb / 1024.0;
        String str;
        DecimalFormat decimalFormat = new DecimalFormat("0.0");
        // The comparisons are strict, so an exact power of 1024 falls to the smaller unit. 1024
        // bytes gives kb = 1.0, which is not above 1.0, so the result is "1024.0 B".
        if (tb > 1.0) {
            str = decimalFormat.format(tb).concat(" TB");
        } else if (gb > 1.0) {
            str = decimalFormat.format(gb).concat(" GB");
        } else if (mb > 1.0) {
            str = decimalFormat.format(mb).concat(" MB");
        } else if (kb > 1.0) {
            str = decimalFormat.format(kb).concat(" KB");
        } else {
            str = decimalFormat.format(dbl_bytes).concat(" B");
        }
        return str;
    }

    /**
     * Builds h:mm:ss when there is at least one hour, otherwise mm:ss. For example, 3723000 ms is
     * 3723 s, giving 3 s, 2 min and 1 h, so the result is "1:02:03". 125000 ms gives "02:05".
     */
    private static String getDuration(long videoDurationMillis) {
        String duration;
        // Values of zero or less, and values of 24 hours (86400000 ms) or more, skip formatting
        // and return "00:00".
        if (!(videoDurationMillis <= 0 || videoDurationMillis >= 24 * 60 * 60 * 1000)) {
            long videoDurationSecond = videoDurationMillis / 1000;
            int seconds = (int) (videoDurationSecond % 60);
            int minutes = (int) ((videoDurationSecond / 60) % 60);
            int hours = (int) (videoDurationSecond / 3600);
            StringBuilder formatStringBuilder = new StringBuilder();
            // The Formatter uses the default locale, so the digits follow the device's locale.
            Formatter formatter = new Formatter(formatStringBuilder, Locale.getDefault());
            if (hours > 0) {
                duration = formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
            } else {
                duration = formatter.format("%02d:%02d", minutes, seconds).toString();
            }
        } else
            duration = "00:00";
        return duration;
    }

    /**
     * Also acts as the popup's item listener. Its menu actions use the outer adapter's list,
     * activity and popupPosition.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements PopupMenu.OnMenuItemClickListener {

        ImageView imageView_thumb, mMoreImage;
        TextView textView_title;
        TextView textView_duration, textView_size;
        RelativeLayout relativeLayout;
        View mPopupAnchor;

        public ViewHolder(View view) {
            super(view);

            imageView_thumb = view.findViewById(R.id.thumb_download);
            textView_title = view.findViewById(R.id.txtTitle_download);
            textView_duration = view.findViewById(R.id.txtDuration_download);
            textView_size = view.findViewById(R.id.txtSize_download);
            relativeLayout = view.findViewById(R.id.relative111);

            // The popup is anchored to this view, not to the more icon that was tapped, so the
            // menu appears where the layout places the anchor.
            mPopupAnchor = view.findViewById(R.id.view_popup_anchor);
            mMoreImage = view.findViewById(R.id.item_more);
        }

        /**
         * Themes the popup through a ContextThemeWrapper with the popup menu style before it is
         * inflated and shown.
         */
        public void showVideoFolderMorePopup(View view, int position) {
            Log.d("jjjjjkkkkk--->", "---111---");

            Context wrapper = new ContextThemeWrapper(view.getContext(), R.style.MyPopupMenu);
            PopupMenu popup = new PopupMenu(wrapper, mPopupAnchor);
            popup.inflate(R.menu.popup_download_videos);
            popup.setOnMenuItemClickListener(this);
            popup.show();

            // The position is saved after show(), but item clicks only arrive later, so the value
            // is already set when onMenuItemClick reads it.
            DownloadVideoAdapter.this.popupPosition = position;

        }

        @Override
        public boolean onMenuItemClick(MenuItem item) {
            switch (item.getItemId()) {
                case R.id.popup_video_play:
                    DownloadVideoAdapter.this.setShuffleVideoPlay("shufflevideoplay", false);
                    Intent intent = new Intent(activity, VideoViewActivity.class);
                    intent.putExtra("videoItem", al_video.get(popupPosition).getStr_path());
                    intent.putExtra("videoList", al_video);
                    intent.putExtra("posss", popupPosition);
                    activity.startActivity(intent);
                    break;
                case R.id.popup_video_rename:

                    Log.d("rrrkkk:::--->", "000---Ranme---");
                    renameDialog(al_video.get(popupPosition), popupPosition);

                    break;
                case R.id.popup_video_delete:
                    showDeleteConfirmDialog(al_video.get(popupPosition), popupPosition);
                    break;
                case R.id.popup_video_detail:

                    // The builder is not cancelable, so only the Ok button closes the location
                    // dialog. Its message is the record's raw path field.
                    DownloadVideoAdapter.this.builder.setMessage(al_video.get(popupPosition).str_path).setCancelable(false).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialog.dismiss();

                        }
                    });
                    AlertDialog alert = builder.create();
                    alert.setTitle("Video Location");
                    alert.show();
                    break;

                case R.id.popup_video_share:

                    Intent intent_share = new Intent(Intent.ACTION_SEND);
                    intent_share.setType("video/*");
                    // The file is shared as a file URI built from the stored path, with a generic
                    // video MIME type.
                    intent_share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(al_video.get(popupPosition).getStr_path())));
                    activity.startActivity(Intent.createChooser(intent_share, "Share Video !!!"));
                    break;
            }
            return false;
        }
    }

    /**
     * Builds a custom dialog that is pre-filled with the title minus its extension. The Ok handler
     * validates the new name, renames the file and updates the record.
     */
    private void renameDialog(final Model_Video video, final int pos) {

        Log.d("rrrkkk:::--->", "111---Ranme---" + video.getStr_title());
        AlertDialog.Builder layoutDialog = new AlertDialog.Builder(activity);

        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.custom_rename_dialog, null);

        final EditText rename_edit = dialogView.findViewById(R.id.rename_edit);

        Button btnCancel = dialogView.findViewById(R.id.rename_cancel);
        Button btnOk = dialogView.findViewById(R.id.rename_ok);

        Log.d("rrrkkk:::--->", "000---Rename---" + video.getStr_title());

        // The title must contain a dot. If it does not, lastIndexOf returns -1 and substring(0,
        // -1) throws. For "clip.mp4" this gives "clip".
        final String currentFileName = video.getStr_title().substring(0, video.getStr_title().lastIndexOf('.'));

        Log.d("rrrkkk:::--->", "111---Rename---" + currentFileName);

        rename_edit.setText(currentFileName);
        // Puts the cursor after the pre-filled name.
        rename_edit.setSelection(rename_edit.getText().length());

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                renameAlert.dismiss();
            }
        });
        btnOk.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // This flag is set only when the name is unchanged or the rename succeeds.
                Boolean closeDialog = false;
                final String newName = rename_edit.getText().toString().trim();
                String[] splitpath = video.getStr_path().split("/");

                // Rebuild the parent directory path from all segments but the last
                String parentPath = "";
                // For the path "/storage/x/clip.mp4", split gives "", "storage", "x" and
                // "clip.mp4". The loop stops before the last segment, so parentPath becomes
                // "/storage/x/".
                for (int i = 0; i < splitpath.length; i++) {
                    if (i == (splitpath.length - 1)) {
                        break;
                    } else {
                        parentPath = parentPath + splitpath[i] + "/";
                    }
                }

                // The file is rebuilt from the parent directory plus the title, so the title must
                // match the path's last segment for the correct file to be found.
                final File selectedFile = new File(parentPath, video.getStr_title());

                // The boolean result of setWritable is ignored, and the rename is attempted either
                // way.
                selectedFile.setWritable(true);
                // The new name takes the place of the base name; the extension is kept.
                final File renamedFile = new File(parentPath, newName + video.getStr_title().substring(currentFileName.length()));

                Log.d("rrrkkk:::--->", "111---Rename---" + newName);

                // Both File objects are built before validation, but an empty name stops here
                // before anything on disk is touched.
                if (newName.isEmpty()) {
                    rename_edit.setError("Invalid input");
                } else {
                    // An unchanged base name closes the dialog without touching the file.
                    if (newName.equals(currentFileName)) {
                        closeDialog = true;
                    } else if (renamedFile.exists()) {
                        rename_edit.setError("File name already exists");
                    } else if (selectedFile.renameTo(renamedFile)) {
                        closeDialog = true;
                        video.setStr_title(renamedFile.getName());
                        video.setStr_path(renamedFile.getPath());

                        // The media scanner is asked to scan both the old and the new path, so the
                        // old entry can be dropped and the new one indexed.
                        activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(selectedFile)));
                        activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(renamedFile)));
                        try {
                            notifyDataSetChanged();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Beyond the adapter's own rebind, the activity's refresh is called once
                        // after 100 ms through the handler.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                activity.refreshDownloadVideo();
                            }
                        }, 100);
                    } else {
                        rename_edit.setError("Invalid format");
                    }
                }

                // An unchanged name or a completed rename closes the dialog; the error branches
                // leave it open with the error shown on the field.
                if (closeDialog) {
                    renameAlert.dismiss();
                }
            }
        });

        layoutDialog.setView(dialogView);
        layoutDialog.setCancelable(true);

        // The dialog is created and stored in renameAlert before show(), so the Cancel and Ok
        // listeners can dismiss it.
        renameAlert = layoutDialog.create();
        renameAlert.show();
    }

    /**
     * Nothing is deleted unless Yes is pressed, and pressing Yes passes the item's path and row
     * position to deleteTmpFile.
     */
    private void showDeleteConfirmDialog(final Model_Video inItem, final int pos) {
        AlertDialog alertDialog = new AlertDialog.Builder(activity).create();

        // Setting Dialog Title
        alertDialog.setTitle("Delete Video");

        // Setting Dialog Message
        alertDialog.setMessage("Are You Sure Want To Delete Video?");

        // Setting Positive "Yes" Button
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                String str_path = inItem.getStr_path();
                // The dialog is dismissed after the delete attempt, whether it succeeded or
                // failed.
                deleteTmpFile(str_path, pos);
                dialog.dismiss();
            }
        });

        // Setting Negative "NO" Button
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        });

        // Showing Alert Message
        alertDialog.show();

    }

    /**
     * Deletes the file at filePath, removes it from MediaStore, drops the list entry at pos and
     * rebinds. Each step after the file delete happens only if that delete succeeded.
     */
    private void deleteTmpFile(String filePath, int pos) {

        for (int i = 0; i < al_video.size(); i++) {
            Log.d("kkk:::---", "All Videos---0kk---" + al_video.get(i).getStr_path());
        }

        File file = new File(filePath);
        // Because of short-circuiting, delete() runs only for an existing file. A missing file or
        // a failed delete goes to the failure toast.
        if (file.exists() && file.delete()) {

            // Removes any MediaStore rows for the file so other apps stop listing it.
            deleteFileFromMediaStore(activity.getContentResolver(), file);

            // The list entry is removed only when the file was deleted.
            // notifyDataSetChanged rebinds every row, so the positions captured by the listeners
            // match the shorter list.
            al_video.remove(pos);

            try {
                notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    activity.refreshDownloadVideo();
                }
            }, 100);

            Toast.makeText(activity, "Video Delete Successfully...", Toast.LENGTH_SHORT).show();

            // nextInt(2) returns 0 or 1, so the interstitial ad is requested after about half of
            // all successful deletes.
            Random r = new Random();
            int rand_num = r.nextInt(2);
            Log.d("r---", "r numbver - " + rand_num);
            if (rand_num == 0) {
                AppAds.displayAdmobInterAd(activity);
            }

            // Scans the deleted path so the media database reflects that the file is gone. The
            // callback only logs the result.
            MediaScannerConnection.scanFile(activity, new String[]{file.toString()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                public void onScanCompleted(String path, Uri uri) {
                    Log.i("ExternalStorage", "Scanned " + path + ":");
                    Log.i("ExternalStorage", "-> uri=" + uri);
                }
            });
        } else {
            // The list and MediaStore stay unchanged when the file was not deleted.
            Toast.makeText(activity, "Video Does Not Delete...", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Deletes the MediaStore rows whose DATA column equals the file's path, trying the canonical
     * form first and the absolute form second.
     */
    public void deleteFileFromMediaStore(final ContentResolver contentResolver, final File file) {
        String canonicalPath;
        try {
            // The canonical path resolves links and segments such as "..". If resolving fails with
            // IOException, the absolute path is used instead.
            canonicalPath = file.getCanonicalPath();
        } catch (IOException e) {
            canonicalPath = file.getAbsolutePath();
        }
        final Uri uri = MediaStore.Files.getContentUri("external");
        final int result = contentResolver.delete(uri,
                MediaStore.Files.FileColumns.DATA + "=?", new String[]{canonicalPath});
        // The second delete runs only when the first matched no rows and the absolute path differs
        // from the canonical one. This covers rows that store the path in its unresolved form.
        if (result == 0) {
            final String absolutePath = file.getAbsolutePath();
            if (!absolutePath.equals(canonicalPath)) {
                contentResolver.delete(uri,
                        MediaStore.Files.FileColumns.DATA + "=?", new String[]{absolutePath});
            }
        }
    }

    /**
     * Writes one boolean under the given key in the private "PROJECT_NAME" preferences. Both
     * callers write false for "shufflevideoplay".
     */
    private void setShuffleVideoPlay(String str, boolean flag) {
        SharedPreferences.Editor edit = activity.getSharedPreferences("PROJECT_NAME", Context.MODE_PRIVATE).edit();
        edit.putBoolean(str, flag);
        // commit() writes synchronously before returning, so the value is saved before the caller
        // starts the player activity. The boolean result of commit() is ignored.
        edit.commit();
    }

}
