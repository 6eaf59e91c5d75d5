/*
 * Runs a two-stage download sheet whose first stage lives in static fields. createListSheet builds
 * a BottomSheetDialog showing a progress panel, stores it and its views statically, and returns it
 * without showing it. showListSheet_vimeo must be called only after createListSheet, since it
 * reads those fields. When there are no qualities it turns the first sheet into a 'Try Again!'
 * message; otherwise it dismisses that sheet and opens a second, separate sheet listing the
 * qualities through QualityListAdapter. Picks from the second sheet, and its dismissal, reach the
 * caller through this class's own BSCallBack.
 */
package com.video.locker.allvideodownloader.VideoDownloader.DownloadDialogSheet;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.video.locker.allvideodownloader.R;
import com.video.locker.allvideodownloader.VideoDownloader.Activity.BrowserActivity;

import java.util.ArrayList;
import java.util.List;

public class SimpleSheetDialog {
    /**
     * Static, so only one preload sheet is referenced at a time; calling createListSheet again
     * replaces every reference held here.
     */
    public static BottomSheetDialog sheetDialog;

    public static TextView tvTitleLayoutDownloadSheetList,tvDurationDownloadSheetList;
    public static TextView progressText;

    public static RecyclerView recyclerDownloadSheetList;
    public static LinearLayout bottomSheetList,bottomSheetPreLoad;
    public static ProgressBar progressBar;

    public static Dialog createListSheet(Context activity){

        sheetDialog = new BottomSheetDialog(activity);

        // The dialog's findViewById finds these views only once content is set, so this call must
        // come before the lookups below.
        sheetDialog.setContentView(R.layout.layout_simple_download_list2);

        bottomSheetList = sheetDialog.findViewById(R.id.bottom_sheet_list);
        bottomSheetPreLoad  = sheetDialog.findViewById(R.id.bottom_sheet_preLoad);

        progressBar  = sheetDialog.findViewById(R.id.progressBar);
        progressText  = sheetDialog.findViewById(R.id.progressText);

         recyclerDownloadSheetList = sheetDialog.findViewById(R.id.recyclerDownloadSheetList);
         tvDurationDownloadSheetList = sheetDialog.findViewById(R.id.tvDurationDownloadSheetList);
         tvTitleLayoutDownloadSheetList = sheetDialog.findViewById(R.id.tvTitleLayoutDownloadSheetList);

        bottomSheetPreLoad.setVisibility(View.VISIBLE);
        bottomSheetList.setVisibility(View.GONE);

        return sheetDialog;
    }

    /**
     * mList holds the row labels and videoEntityJsonList the URLs whose sizes are shown, matched
     * by position; mTag is passed on to the adapter.
     */
    public static void showListSheet_vimeo(BrowserActivity browserkActivity,String thumb, String title, ArrayList<String> mList, List<VideoEntityJson> videoEntityJsonList, String mTag, BSCallBack mCallBack) {

        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(browserkActivity);

        View view = browserkActivity.getLayoutInflater().inflate(R.layout.layout_simple_download_list1, null, false);

        bottomSheetDialog.setContentView(view);

         // These locals shadow the static fields of the same name and belong to the new sheet; the
         // static fields still refer to views in the preload sheet.
         TextView tvTitleLayoutDownloadSheetList = view.findViewById(R.id.tvTitleLayoutDownloadSheetList);
        TextView tvDurationDownloadSheetList = view.findViewById(R.id.tvDurationDownloadSheetList);
        ImageView imagethumb = view.findViewById(R.id.imagethumb);

         RecyclerView recyclerDownloadSheetList = view.findViewById(R.id.recyclerDownloadSheetList);


        Log.e("OOOOO===>", "===Thumb===" + thumb);
        Glide.with(browserkActivity).load(thumb).placeholder(R.drawable.download_but1).into(imagethumb);

        // With at least one quality, the preload sheet is closed. With a null or empty list, the
        // preload sheet stays open with its spinner hidden and the text 'Try Again!', and no
        // second sheet is shown.
        if(mList != null && mList.size() > 0){

            bottomSheetPreLoad.setVisibility(View.GONE);
            sheetDialog.dismiss();
        }else {
            progressBar.setVisibility(View.GONE);
            progressText.setText("Try Again!");
            return;
        }


        tvTitleLayoutDownloadSheetList.setText(title);
        tvDurationDownloadSheetList.setText("");

        // Uses the VideoEntityJson constructor, so sizes come from the entries' urls; with an mTag
        // of "tag_vimeo", a pick is reported as the row index.
        QualityListAdapter qualityListAdapter = new QualityListAdapter(browserkActivity, mList, videoEntityJsonList, mTag, new QualityListAdapter.RecyclerCallBack() {
            @Override
            public void onItemClicked(String value) {
                Log.e("OOOOO===>", "===On Click Download===" + value);

                // Closes the list sheet, if it is still open, before reporting the pick; closing
                // it fires onBsHidden through the listener set below.
                if (bottomSheetDialog != null && bottomSheetDialog.isShowing()) {
                    bottomSheetDialog.dismiss();
                }

                mCallBack.onDownloadClicked(value);
            }
        });
        recyclerDownloadSheetList.setLayoutManager(new LinearLayoutManager(browserkActivity));
        recyclerDownloadSheetList.setAdapter(qualityListAdapter);


        bottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                mCallBack.onBsHidden();
            }
        });
        if (!bottomSheetDialog.isShowing()) bottomSheetDialog.show();

    }

    /**
     * Has the same methods as BottomDialogSheet.BSCallBack but is a separate type, so callers of
     * showListSheet_vimeo must implement this one.
     */
    public interface BSCallBack {
        void onDownloadClicked(String val);

        void onBsHidden();
    }

}
