/*
 * Shows the saved WhatsApp status videos in a list, and lets the user copy the selected ones to a
 * download folder or share them, along with a few menu actions and a dialog for streaming a URL.
 * On creation the fragment makes the download folder, binds its views and checks storage
 * permission. Once permission is granted, fn_video builds a new adapter over the shared arrayList
 * and starts WpStausLoad. That task clears the list, scans the statuses folder in the background
 * and refills the list on the UI thread. Positions that the adapter reports as selected are
 * indexes into arrayList, and the copy and share handlers turn them into file paths.
 */
package com.video.locker.allvideodownloader.Fragment;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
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

import com.video.locker.allvideodownloader.Activity.PasscodeActivity;
import com.video.locker.allvideodownloader.Activity.SettingActivity;
import com.video.locker.allvideodownloader.Activity.VideoSearchActivity;
import com.video.locker.allvideodownloader.Activity.VideoViewActivity;
import com.video.locker.allvideodownloader.Adapter.WpStatusAdapter;
import com.video.locker.allvideodownloader.DClass.StatusCopyVideos;
import com.video.locker.allvideodownloader.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Lists WhatsApp status videos from the app's statuses folder, lets the user select some, and
 * copies or shares them. The static statusVideoAdapter and hasSelection are replaced or updated
 * on every load, so they always reflect the most recent instance of this fragment.
 */
public class WhatsappStatus extends Fragment implements SwipeRefreshLayout.OnRefreshListener,View.OnClickListener {
    /**
     * Request code passed to requestPermissions; onRequestPermissionsResult acts only on results
     * that carry this same value.
     */
    static final int REQUEST_PERMISSIONS =100;
    private SwipeRefreshLayout sRefresh_wp_staus;
    /**
     * Both hold the inflated root view; nView is what refresh and the refresh menu item hand back
     * to init to bind the views again.
     */
    View nView,rootView;
    RecyclerView rView_wp_status;
    /**
     * The single list of status video paths shared by the adapter, the load task and the
     * bottom-bar handlers; it must be the same object in all three, because selected positions are
     * read as indexes into it.
     */
    ArrayList<String> arrayList;
    public static boolean check_whtsapp_video,hasSelection;
    WpStausLoad wpStausLoad;
    public static WpStatusAdapter statusVideoAdapter;
    LinearLayout layout_wp_not_install,layout_wp_status_not_found,bottom_main_layout,all_select_layout,download_layout,share_layout;
    TextView button_wp_install,txt_click_open_wp;
    /**
     * Kept as a field so the stream dialog's button listeners, built before the dialog exists, can
     * dismiss it once it has been created and shown.
     */
    AlertDialog aDialog = null;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The order below matters: stash makes the download folder before any copy,
        // setHasOptionsMenu turns on the menu callbacks, and arrayList must exist before init,
        // because init can reach fn_video, which hands the list to the adapter and the task.
        final View inflate = inflater.inflate(R.layout.fragment_whatsapp_status, container, false);
        rootView = inflate;
        stash();
        setHasOptionsMenu(true);
        this.nView = inflate;
        this.arrayList = new ArrayList<>();
        init(inflate);
        return inflate;
    }
    /**
     * Called again on refresh, so it must stay safe to repeat: it finds the same views, sets the
     * listeners again and runs the permission check, which reloads the list when storage access is
     * held.
     */
    private void init(View view) {

        rView_wp_status = view.findViewById(R.id.rView_wp_status);
        rView_wp_status.setLayoutManager(new LinearLayoutManager(getContext()));
        sRefresh_wp_staus = view.findViewById(R.id.refresh_wp_status);
        sRefresh_wp_staus.setOnRefreshListener(this);

        layout_wp_not_install = view.findViewById(R.id.lll_wp_not_install);
        button_wp_install = view.findViewById(R.id.txt_wp_install);
        button_wp_install.getPaint().setUnderlineText(true);
        button_wp_install.setOnClickListener(this);
        layout_wp_status_not_found = view.findViewById(R.id.lll_wp_status_not_found);
        txt_click_open_wp = view.findViewById(R.id.txt_click_open_wp);
        txt_click_open_wp.getPaint().setUnderlineText(true);
        txt_click_open_wp.setOnClickListener(this);

        bottom_main_layout = view.findViewById(R.id.bMain_wp_status);
        all_select_layout = view.findViewById(R.id.all_select_layout_wp_status);
        download_layout = view.findViewById(R.id.hide_layout_wp_status);
        share_layout = view.findViewById(R.id.share_layout_wp_status);

        fn_checkpermission();
    }
    private void fn_checkpermission() {

        // Either storage permission being granted is enough to start loading; the refresh spinner
        // is stopped at once, because the load itself runs asynchronously.
        if ((ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) ||
                (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
            Log.e("Else", "Else");

            fn_video();
            sRefresh_wp_staus.setRefreshing(false);
        }
        else
        {
            // Requests both permissions when the system does not call for a rationale for at least
            // one of them; otherwise nothing is requested, and the list stays unloaded until a
            // later check.
            if (!(ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) || !(ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE))) {
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_PERMISSIONS);
            }

        }


    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PERMISSIONS) {

            // Either permission is enough: the first granted entry calls fn_video and ends the
            // loop, since a second load would fill the same list again. Each denied entry before
            // it shows the toast.
            for(int i=0;i<grantResults.length;i++)
            {
                if (grantResults.length > 0 && (grantResults[i]== PackageManager.PERMISSION_GRANTED)) {
                    fn_video();
                    break;


                } else {

                    Toast.makeText(getContext(), "The app was not allowed to read or write to your storage. Hence, it cannot function properly. Please consider granting it this permission", Toast.LENGTH_SHORT).show();


                }

            }

        }


    }
    /**
     * Each call makes a fresh adapter over the same arrayList and starts a fresh scan, so
     * reloading replaces the statics described on the class rather than adding to them.
     */
    public void fn_video()
    {

        statusVideoAdapter = new WpStatusAdapter(getContext(), this, arrayList);
        // The task takes the adapter so it can notify it after filling the list; the adapter has
        // to exist first for that reason.
        wpStausLoad = new WpStausLoad(this, statusVideoAdapter);
        // execute runs onPreExecute on this thread before it returns, so arrayList has already
        // been cleared here, and the size logged and tested below is zero. The panel chosen below
        // is therefore a first state, which onPostExecute works out again once the scan has
        // finished.
        wpStausLoad.execute(new Void[0]);
        Log.d("fffff--->", "----000----" + arrayList.size());
        rView_wp_status.setAdapter(statusVideoAdapter);
        // Three outcomes: WhatsApp missing shows the install panel, WhatsApp present with no
        // videos shows the not-found panel, and otherwise the list is shown.
        if(appInstalledOrNot("com.whatsapp")) {
            if (arrayList.size() == 0) {
                Log.d("lllkkklll:::--->", "---222---");
                layout_wp_not_install.setVisibility(View.GONE);
                layout_wp_status_not_found.setVisibility(View.VISIBLE);
                sRefresh_wp_staus.setVisibility(View.GONE);
            } else {
                Log.d("lllkkklll:::--->", "---111---");
                layout_wp_not_install.setVisibility(View.GONE);
                layout_wp_status_not_found.setVisibility(View.GONE);
                sRefresh_wp_staus.setVisibility(View.VISIBLE);
            }
        }else
        {
            Log.d("lllkkklll:::--->", "---000---");
            layout_wp_not_install.setVisibility(View.VISIBLE);
            layout_wp_status_not_found.setVisibility(View.GONE);
            sRefresh_wp_staus.setVisibility(View.GONE);
        }
        // The bottom-bar listeners are bound again, so that they read the new statusVideoAdapter,
        // and the bar is then set to match the current selection count.
        onBottomMenuClickEvent();
        BottomMenuHandlar();
    }
    /**
     * Uses the fact that getPackageInfo throws NameNotFoundException for a package that is not
     * installed, so the catch is the "not installed" answer rather than an error path.
     */
    private boolean appInstalledOrNot(String packageName) {
        PackageManager pm = getActivity().getPackageManager();
        boolean app_installed;
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }
    /**
     * hasSelection mirrors whether the bottom action bar is visible, so other code can read it
     * through the static field.
     */
    public void BottomMenuHandlar() {
        if (statusVideoAdapter.getSelectedCount() > 0) {
            bottom_main_layout.setVisibility(View.VISIBLE);
            hasSelection = true;
        } else {
            hasSelection = false;
            bottom_main_layout.setVisibility(View.GONE);
        }
    }
    /**
     * Binds the select-all, copy and share actions of the bottom bar; each one reads the selection
     * from statusVideoAdapter and maps its positions through arrayList.
     */
    public void onBottomMenuClickEvent() {

        this.all_select_layout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Works as a toggle: when every row is already selected, all selections are
                // cleared; otherwise each position is selected. With 3 videos and 1 selected, for
                // example, the loop selects positions 0 to 2.
                if (statusVideoAdapter.getSelectedCount() == arrayList.size())
                {
                    statusVideoAdapter.removeSelection();
                } else {
                    for (int i = 0; i < arrayList.size(); i++) {
                        statusVideoAdapter.selectView(i, true);
                        int selectedCount = statusVideoAdapter.getSelectedCount() > 0 ? 1 : 0;
                        // The bar is made visible as soon as the count becomes positive during the
                        // loop; the second branch covers a count that reaches zero.
                        if (selectedCount != 0 && bottom_main_layout.getVisibility() == View.GONE) {
                            bottom_main_layout.setVisibility(View.VISIBLE);
                        } else if (selectedCount == 0 && bottom_main_layout.getVisibility() == View.VISIBLE) {
                            bottom_main_layout.setVisibility(View.GONE);
                        }
                    }
                }
                return;
            }
        });
        this.download_layout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The keys of the SparseBooleanArray are list positions, and only entries whose
                // value is true count as selected; each of those positions is looked up in
                // arrayList to get its source path.
                SparseBooleanArray selected = statusVideoAdapter.getSelectedIds();
                int[] selectedItems = new int[selected.size()];
                ArrayList<String> arraySelectedFile = new ArrayList<>();
                StringBuilder selectedItemsKey = new StringBuilder();
                for (int i = 0; i < selected.size(); i++) {
                    if (selected.valueAt(i)) {
                        selectedItems[i] = selected.keyAt(i);
                        selectedItemsKey.append(selected.keyAt(i)).append(":");
                        arraySelectedFile.add(arrayList.get(selectedItems[i]));
                    }
                }
                boolean allSaved = true;
                for (int i2 = 0; i2 < selectedItems.length; i2++) {
                    Log.d("kkklll--->>>", "--Old Path-000-" + arrayList.get(selectedItems[i2]));
                    // The target keeps the source file name under the "Whatsapp Status Download"
                    // folder in external storage, the folder made by stash. For example, a source
                    // ending in .Statuses/abc.mp4 is copied to that folder as abc.mp4.
                    String outPutFile = String.valueOf(new File(new StringBuffer().append(new StringBuffer().append(Environment.getExternalStorageDirectory().getAbsolutePath()).append("/Whatsapp Status Download/").toString()).append(new File(arrayList.get(selectedItems[i2])).getName()).toString()));
                    try {
                        // An IOException on one file is logged, and the loop goes on with the rest.
                        // The toast then says the statuses were not saved.
                        StatusCopyVideos.startCopy(false, new File(arrayList.get(selectedItems[i2])), outPutFile, WhatsappStatus.this.getContext(), true);
                    } catch (IOException e) {
                        e.printStackTrace();
                        allSaved = false;
                    }
                }
                // allSaved is true only if no copy threw an IOException; a single failure switches
                // the message to the not-saved one, even though the other files were copied.
                Toast.makeText(getContext(), allSaved ? "Select Whatsapp Status Saved!!!" : "Whatsapp Status Not Saved !!!", Toast.LENGTH_SHORT).show();
                // Clearing the selection and then calling BottomMenuHandlar hides the bar and
                // resets hasSelection after the action.
                statusVideoAdapter.removeSelection();
                BottomMenuHandlar();
            }
        });
        this.share_layout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                SparseBooleanArray selected = statusVideoAdapter.getSelectedIds();
                int[] selectedItems = new int[selected.size()];
                ArrayList<String> arraySelectedFile = new ArrayList<>();
                StringBuilder selectedItemsKey = new StringBuilder();
                for (int i = 0; i < selected.size(); i++) {
                    if (selected.valueAt(i)) {
                        selectedItems[i] = selected.keyAt(i);
                        selectedItemsKey.append(selected.keyAt(i)).append(":");
                        arraySelectedFile.add(arrayList.get(selectedItems[i]));
                    }
                }
                // Shares every selected video in one multi-item send, typed as video so the
                // chooser offers apps that accept videos.
                Intent shareIntent = new Intent("android.intent.action.SEND_MULTIPLE");
                shareIntent.setType("video/*");
                ArrayList<Uri> extra_shares = new ArrayList<>();
                for (int i2 = 0; i2 < selectedItems.length; i2++) {
                    File filename = new File(arrayList.get(selectedItems[i2]));
                    String imagePath = new File(String.valueOf(filename)).getPath();
                    File file = new File(imagePath);
                    Log.e("path------", String.valueOf(file));
                    // Each path becomes a file-scheme Uri. The same extra_shares list is put into
                    // the intent on every pass, so once the loop ends the extra holds every Uri.
                    Uri phototUri = Uri.fromFile(file);
                    extra_shares.add(phototUri);
                    Log.e("usi path", String.valueOf(phototUri));
                    shareIntent.putParcelableArrayListExtra("android.intent.extra.STREAM", extra_shares);
                }
                startActivity(Intent.createChooser(shareIntent, "share Video!"));
                statusVideoAdapter.removeSelection();
                BottomMenuHandlar();
            }
        });
    }
    /**
     * Handles the two links on the empty-state panels: one opens WhatsApp's share target for plain
     * text, and the other opens the WhatsApp package page on the store.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_click_open_wp:
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                // Limiting the intent to the WhatsApp package makes it open that app directly
                // instead of showing a chooser.
                sendIntent.setPackage("com.whatsapp");
                startActivity(sendIntent);
                break;
            case R.id.txt_wp_install:
                Log.d("kkkkk====>", "---OnClick WP Insatll---");
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.whatsapp"));
                getActivity().startActivity(intent);
                break;
        }
    }
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.main_menu, menu);
        // The sort option in the shared main menu is hidden, because this list is always ordered
        // newest first by the load task.
        menu.findItem(R.id.action_sort_by).setVisible(false);
        super.onCreateOptionsMenu(menu, menuInflater);
    }
    /**
     * From API 23 on, each action runs only when the "savepermission" flag in the Permissioncheck
     * preferences is true; older versions have no runtime permissions, so the action runs
     * directly.
     */
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        if (itemId != R.id.action_network_stream) {
            switch (itemId) {
                case R.id.action_lock:
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (getPermissionCheck("savepermission")) {
                            // changepass is written as false before PasscodeActivity opens; commit
                            // writes it synchronously, so the flag is stored before the activity
                            // starts.
                            SharedPreferences sharedPref = getActivity().getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = sharedPref.edit();
                            editor.putBoolean("changepass", false);
                            editor.commit();
                            startActivity(new Intent(getActivity(), PasscodeActivity.class));
                        } else {
                            Toast.makeText(getActivity(), R.string.notpermission, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        SharedPreferences sharedPref2 = getActivity().getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor2 = sharedPref2.edit();
                        editor2.putBoolean("changepass", false);
                        editor2.commit();
                        startActivity(new Intent(getActivity(), PasscodeActivity.class));
                    }
                    return true;
                case R.id.action_refresh:
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (getPermissionCheck("savepermission")) {
                            // Refreshes by calling init again, which reloads through the
                            // permission check and fn_video.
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
                        if (getPermissionCheck("savepermission")) {
                            startActivity(new Intent(getActivity(), SettingActivity.class));
                        } else {
                            Toast.makeText(getActivity(), R.string.notpermission, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        startActivity(new Intent(getActivity(), SettingActivity.class));
                    }
                    return true;
                case R.id.action_sss:
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (getPermissionCheck("savepermission")) {
                            startActivity(new Intent(getActivity(), VideoSearchActivity.class));
                        } else {
                            Toast.makeText(getActivity(), R.string.notpermission, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        startActivity(new Intent(getActivity(), VideoSearchActivity.class));
                    }
                    return true;
                default:
                    return false;
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (getPermissionCheck("savepermission")) {
                networkStreamVideo(getContext());
            }
            return true;
        } else {
            networkStreamVideo(getContext());
            return true;
        }
    }
    /**
     * Builds the stream dialog from nstream_dialog, with a URL field and two buttons. Both buttons
     * close the dialog through aDialog; the OK button first checks the connection and then the
     * URL.
     */
    private void networkStreamVideo(final Context context) {
        AlertDialog.Builder alert = new AlertDialog.Builder(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.nstream_dialog, null);
        final EditText nstream_edit = view.findViewById(R.id.url_edit);
        TextView cancelButton = view.findViewById(R.id.url_cancel);
        TextView okButton = view.findViewById(R.id.url_ok);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                aDialog.dismiss();
            }
        });
        okButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ConnectivityManager manager = (ConnectivityManager) context.getSystemService("connectivity");
                // The URL is only read when the mobile or Wi-Fi network is connected. A device
                // without one of these radios reports no info (null) for it.
                NetworkInfo mobileInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                NetworkInfo wifiInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                // No connection means neither network exists or neither is CONNECTED; an alert is
                // shown and the URL dialog is closed without reading the URL.
                if ((mobileInfo == null || mobileInfo.getState() != NetworkInfo.State.CONNECTED) && (wifiInfo == null || wifiInfo.getState() != NetworkInfo.State.CONNECTED)) {
                    android.app.AlertDialog.Builder networkalert = new android.app.AlertDialog.Builder(context);
                    networkalert.setTitle("No Internet Connection");
                    networkalert.setMessage("Please Turn On Internet Connection To Continue.");
                    networkalert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    AlertDialog alert = networkalert.create();
                    alert.setCancelable(true);
                    alert.show();
                    aDialog.dismiss();
                    return;
                }
                // The URL is trimmed before it is checked, so spaces around a pasted link do not
                // make it invalid.
                String url = nstream_edit.getText().toString().trim();
                if (isValidURL(url)) {
                    Intent intent2 = new Intent(context, VideoViewActivity.class);
                    // VideoViewActivity receives the URL under "videoItemurl", with "posss" set to
                    // 0.
                    intent2.putExtra("posss", 0);
                    intent2.putExtra("videoItemurl", url);
                    getActivity().startActivity(intent2);
                } else {
                    Toast.makeText(context, "Video Url Is InValid.", Toast.LENGTH_SHORT).show();
                }
                aDialog.dismiss();
            }
        });
        alert.setView(view);
        alert.setCancelable(true);
        // aDialog is assigned before show, so it is already set when either button can be pressed.
        aDialog = alert.create();
        aDialog.show();
    }
    /**
     * Null or empty text is turned down before URLUtil.isValidUrl is called, which then judges the
     * string by its scheme prefix.
     */
    public static boolean isValidURL(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        return URLUtil.isValidUrl(url);
    }
    /**
     * Reads a boolean from the Permissioncheck preferences; a flag that was never written reads as
     * false, so the guarded menu actions stay blocked until something stores true.
     */
    public boolean getPermissionCheck(String flag) {
        SharedPreferences prefs = getContext().getSharedPreferences("Permissioncheck", Context.MODE_PRIVATE);
        return prefs.getBoolean(flag, false);
    }
    @Override
    public void onRefresh() {
        // The spinner is stopped at once rather than when loading ends, because init starts an
        // asynchronous scan.
        sRefresh_wp_staus.setRefreshing(false);
        init(nView);
        // Any selection is dropped visually, and hasSelection is cleared to match the hidden bar.
        hasSelection=false;
        bottom_main_layout.setVisibility(View.GONE);
    }

    /**
     * Scans the statuses folder off the UI thread into foundFiles. onPostExecute then fills the
     * fragment's arrayList on the UI thread, which the adapter reads, and updates the panels and
     * the adapter.
     */
    public class WpStausLoad extends AsyncTask<Void, String, Void> {
        File targetDirector;
        /**
         * The task is an inner class, so it uses the fragment's arrayList and views directly; the
         * adapter it notifies is the one created together with it in fn_video.
         */
        WhatsappStatus whtsappStatusVideo;
        WpStatusAdapter myTaskAdapter;
        ArrayList<String> foundFiles = new ArrayList<>();

        WpStausLoad(WhatsappStatus whatsappStatus, WpStatusAdapter statusVideoAdapter) {
            this.whtsappStatusVideo = whatsappStatus;
            this.myTaskAdapter = statusVideoAdapter;
        }

        protected void onPreExecute() {
            // The statuses folder path is built on the UI thread just before the scan, from the
            // root of external storage.
            this.targetDirector = new File(new StringBuilder().append(Environment.getExternalStorageDirectory().getAbsolutePath()).append("/WhatsApp/Media/.Statuses/").toString());
            // Clearing the list here, on the UI thread, lets the new results replace the previous
            // ones instead of being added after them.
            arrayList.clear();
            super.onPreExecute();
        }

        protected Void doInBackground(Void... params) {
            // If the folder is missing or cannot be read, listFiles gives null. The sort and the
            // loop then each throw, their catch blocks log the exception, and foundFiles stays
            // empty, so the not-found panel is shown.
            File[] allFiles = this.targetDirector.listFiles();

            try {
                Arrays.sort(allFiles, new Comparator<File>() {
                    public int compare(File object1, File object2) {
                        // Sorts newest first: a file modified at 200 comes before one modified at
                        // 100, because compare returns -1 for it, and equal times return 0.
                        return object1.lastModified() > object2.lastModified() ? -1 : object1.lastModified() < object2.lastModified() ? 1 : 0;
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                for (File file : allFiles) {
                    // Only names ending in .mp4 are kept, so images and other files in the folder
                    // are left out.
                    if(file.getName().endsWith(".mp4")) {
                        foundFiles.add(file.getAbsolutePath());
                    }
                    // Cancellation is checked after each file. A cancelled scan gets no
                    // onPostExecute, so it adds nothing to the list.
                    if (isCancelled()) {
                        break;
                    }
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            return null;
        }

        protected void onPostExecute(Void result) {
            // The user may have left the tab while the scan ran: the fragment is then detached
            // and has no screen to show the result on.
            if (getActivity() == null) {
                return;
            }
            // The background scan only writes to foundFiles; it is merged into arrayList here, on
            // the UI thread, because the adapter reads that list.
            arrayList.addAll(foundFiles);
            // Uses the same three-panel choice as fn_video, now with the final list, so it
            // replaces the first state that fn_video chose.
            if(appInstalledOrNot("com.whatsapp")) {
                if (arrayList.size() == 0) {
                    Log.d("lllkkklll:::--->", "---222---");
                    layout_wp_not_install.setVisibility(View.GONE);
                    layout_wp_status_not_found.setVisibility(View.VISIBLE);
                    sRefresh_wp_staus.setVisibility(View.GONE);
                } else {
                    Log.d("lllkkklll:::--->", "---111---");
                    layout_wp_not_install.setVisibility(View.GONE);
                    layout_wp_status_not_found.setVisibility(View.GONE);
                    sRefresh_wp_staus.setVisibility(View.VISIBLE);
                }
            }else
            {
                Log.d("lllkkklll:::--->", "---000---");
                layout_wp_not_install.setVisibility(View.VISIBLE);
                layout_wp_status_not_found.setVisibility(View.GONE);
                sRefresh_wp_staus.setVisibility(View.GONE);
            }
            // Notifying the adapter after filling the list makes the RecyclerView draw the new
            // rows.
            myTaskAdapter.notifyDataSetChanged();
            super.onPostExecute(result);
        }
    }
    /**
     * Makes the "Whatsapp Status Download" folder under external storage, where copies are
     * written; mkdirs does nothing when the folder already exists, and its result is ignored.
     */
    public void stash() {
        File path = new File(new StringBuffer().append(new StringBuffer().append(Environment.getExternalStorageDirectory()).append(File.separator).toString()).append("Whatsapp Status Download/").toString());
        path.mkdirs();
    }
}
