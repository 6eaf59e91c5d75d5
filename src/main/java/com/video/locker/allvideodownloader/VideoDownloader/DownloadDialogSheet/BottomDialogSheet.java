/*
 * Builds two kinds of download bottom sheet on top of BrowserActivity. One has a single download
 * button for a video's title, thumbnail and duration; the other lists qualities through
 * QualityListAdapter. Each call creates, fills and shows its own BottomSheetDialog, and nothing
 * but the activity is kept between calls. Results go back through BSCallBack: onDownloadClicked
 * carries the chosen value, while onBsHidden is fired by the dismiss listener, so it runs whenever
 * the sheet closes, including after a download choice.
 */
package com.video.locker.allvideodownloader.VideoDownloader.DownloadDialogSheet;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.video.locker.allvideodownloader.R;
import com.video.locker.allvideodownloader.VideoDownloader.Activity.BrowserActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class BottomDialogSheet {

    private BrowserActivity browserkActivity;

    public BottomDialogSheet(BrowserActivity browserkActivity) {
        this.browserkActivity = browserkActivity;
    }

    /**
     * duration may be null or empty; it is then left off the sheet and reported to the callback as
     * "".
     */
    public void showSimpleSheet(String title, String thumb, String duration, BSCallBack mCallBack) {

        BottomSheetDialog sheetDialog = new BottomSheetDialog(browserkActivity);
        View view = browserkActivity.getLayoutInflater().inflate(R.layout.layout_download_sheet_simple, null, false);

        sheetDialog.setContentView(view);
        Button download = view.findViewById(R.id.imgIcDownload);
        ImageView imgthumb = view.findViewById(R.id.imgthumb);

        TextView tvTitleLayoutDownloadSheetList = view.findViewById(R.id.tvTitleLayoutDownloadSheetList);
        TextView tvDurationDownloadSheetList = view.findViewById(R.id.tvDurationDownloadSheetList);

        tvTitleLayoutDownloadSheetList.setText(title);

        // Without a duration, the view keeps whatever text the layout gives it.
        if (duration != null && !TextUtils.isEmpty(duration)) {
            tvDurationDownloadSheetList.setText(duration);
        }

        // Glide loads the thumbnail asynchronously and shows download_but1 until the image
        // arrives.
        Glide.with(browserkActivity).load(thumb).placeholder(R.drawable.download_but1).into(imgthumb);

        download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the duration, with null turned into "", and then closes the sheet, which
                // in turn triggers onBsHidden.
                mCallBack.onDownloadClicked(duration == null || duration.isEmpty() ? "" : duration);
                sheetDialog.dismiss();
            }
        });

        sheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                mCallBack.onBsHidden();
            }
        });
        sheetDialog.show();
    }

    /**
     * mList holds the row labels and hashMap the URLs whose sizes are shown, which
     * QualityListAdapter pairs with the labels by position; tag is passed on and decides whether
     * the adapter reports a label or a row index.
     */
    public void showListSheet(String title, String thumb, ArrayList<String> mList, HashMap<String, String> hashMap, String tag, BSCallBack mCallBack) {

        BottomSheetDialog sheetDialog = new BottomSheetDialog(browserkActivity);
        View view = browserkActivity.getLayoutInflater().inflate(R.layout.layout_simple_download_list1, null, false);

        sheetDialog.setContentView(view);

        TextView tvTitleLayoutDownloadSheetList = view.findViewById(R.id.tvTitleLayoutDownloadSheetList);
        ImageView imgthumb = view.findViewById(R.id.imagethumb);
        TextView tvDurationDownloadSheetList = view.findViewById(R.id.tvDurationDownloadSheetList);
        RecyclerView recyclerDownloadSheetList = view.findViewById(R.id.recyclerDownloadSheetList);


        Glide.with(browserkActivity).load(thumb).placeholder(R.drawable.download_but1).into(imgthumb);

        tvTitleLayoutDownloadSheetList.setText(title);
        // The list sheet shows no duration, so any text from the layout is cleared.
        tvDurationDownloadSheetList.setText("");

        QualityListAdapter mQualityListAdapter = new QualityListAdapter(browserkActivity, hashMap, mList, tag, new QualityListAdapter.RecyclerCallBack() {
            @Override
            public void onItemClicked(String val) {
                // Closes the sheet before forwarding the chosen value, the reverse of the order
                // used by the simple sheet's button.
                sheetDialog.dismiss();
                mCallBack.onDownloadClicked(val);
            }
        });

        recyclerDownloadSheetList.setLayoutManager(new LinearLayoutManager(browserkActivity));
        recyclerDownloadSheetList.setAdapter(mQualityListAdapter);


        sheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                mCallBack.onBsHidden();
            }
        });

        sheetDialog.show();
    }

    /**
     * Dismisses the dialog and then reports a positive answer with an empty Bundle.
     */
    static final void dismissAndPositive(Dialog dialog, DialogCallBack mCallBack, View v) {
        dialog.dismiss();
        mCallBack.onPosButtonClicked(new Bundle());
    }


    /**
     * Callback for two-button dialogs; within this class only onPosButtonClicked is called, from
     * dismissAndPositive.
     */
    public interface DialogCallBack {
        void onPosButtonClicked(Bundle bundle);

        void onNegButtonClicked(Bundle bundle);
    }


    /**
     * Used by both sheets: onDownloadClicked receives the duration or the value chosen in the
     * list, and onBsHidden is called each time a sheet is dismissed.
     */
    public interface BSCallBack {
        void onDownloadClicked(String val);

        void onBsHidden();
    }

}
