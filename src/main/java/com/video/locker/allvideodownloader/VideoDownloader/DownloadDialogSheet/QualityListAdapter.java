/*
 * Lists the quality options of a video as rows showing a label and a file size, and reports the
 * user's pick to a RecyclerCallBack. Labels come from mList. The URL whose size a row shows comes
 * either from a HashMap's values or from a list of VideoEntityJson, depending on the constructor
 * used, and is matched to the label by position. Each bind starts an AsyncTask that opens a
 * connection to that URL, reads the Content-Length and writes a formatted size into the row if the
 * row still belongs to that URL. onQualityItemClick turns a pick into either the row's label or,
 * for the vimeo tag, its index.
 */
package com.video.locker.allvideodownloader.VideoDownloader.DownloadDialogSheet;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.video.locker.allvideodownloader.R;
import com.video.locker.allvideodownloader.VideoDownloader.Activity.BrowserActivity;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class QualityListAdapter extends RecyclerView.Adapter<QualityListAdapter.QualityListHolder> {

    private BrowserActivity browserkActivity;
    private ArrayList<String> mList;
    private RecyclerCallBack mCallBack;
    private String mTag;
    /**
     * Set only by the second constructor, while hashMap is set only by the first, so at most one
     * of them is non-null and each bind fetches at most one size per row.
     */
    List<VideoEntityJson> videoEntityJsonList;
    HashMap<String, String> hashMap;

    public QualityListAdapter(BrowserActivity browserkActivity, HashMap<String, String> hashMap, ArrayList<String> mList, String mTag, RecyclerCallBack mCallBack) {
        this.browserkActivity = browserkActivity;
        this.mList = mList;
        this.mCallBack = mCallBack;
        this.mTag = mTag;
        this.hashMap = hashMap;
    }

    public QualityListAdapter(BrowserActivity browserkActivity, ArrayList<String> mList, List<VideoEntityJson> videoEntityJsonList, String mTag, RecyclerCallBack mCallBack) {
        this.browserkActivity = browserkActivity;
        this.mList = mList;
        this.mCallBack = mCallBack;
        this.mTag = mTag;
        this.videoEntityJsonList = videoEntityJsonList;
    }

    @Override
    public QualityListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new QualityListHolder(
                LayoutInflater.from(browserkActivity).inflate(R.layout.item_quality_list, parent, false)
        );
    }

    @Override
    public void onBindViewHolder(QualityListHolder holder, int position) {
        String str = mList.get(position);
        if (hashMap != null) {
            // Copies the values in the map's iteration order, which for a HashMap need not be
            // insertion order; row i uses the i-th value, so the map must hold at least as many
            // entries as mList and iterate in label order. The copy is rebuilt on every bind.
            ArrayList<String> sizeUrls = new ArrayList<String>(hashMap.values());
            Log.e("kkkkkkkkkkk", "str2......11.str..:::" + hashMap.values());

            getFileSize(sizeUrls.get(position), holder.mTvSize, browserkActivity);
        }
        if (videoEntityJsonList != null) {
            // Row i uses the url of entry i, so this list must be at least as long as mList.
            getFileSize(videoEntityJsonList.get(position).url, holder.mTvSize, browserkActivity);
        }

        holder.mTvTitle.setText(str);

        // The row and its button each get their own QualityListItem carrying this adapter, the
        // position and the label.
        holder.itemview.setOnClickListener(new QualityListItem(this, position, str));
        holder.mImgIcDownload.setOnClickListener(new QualityListItem(this, position, str));
    }

    /**
     * Reads Content-Length on a background thread and writes the formatted size into textView while
     * it still shows sUrl's row. Any exception returns 0, which leaves the text empty, as does an
     * unknown length (-1).
     */
    public void getFileSize(String sUrl, TextView textView, Activity activity) {
        textView.setText("");
        // RecyclerView reuses views, so the tag records the URL this view was last asked to show;
        // a late result for an earlier URL fails the equals check in onPostExecute and is dropped.
        textView.setTag(sUrl);
        new AsyncTask<Void, Void, Long>() {
            @Override
            public Long doInBackground(Void... params) {
                try {
                    URL url = new URL(sUrl);
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    try {
                        // getContentLength connects with the default GET and returns -1 when the
                        // length is unknown or above Integer.MAX_VALUE; the finally block
                        // disconnects whether or not that call succeeds.
                        return (long) connection.getContentLength();
                    } finally {
                        connection.disconnect();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                return 0L;
            }

            @Override
            public void onPostExecute(Long result) {
                super.onPostExecute(result);
                Log.d("SSSVVV--->", "===Value===" + result);
                if (result > 0L && sUrl.equals(textView.getTag())) {
                    String str = getHumanReadableSize(result, activity);
                    textView.setText(str);
                }
            }
        }.execute();
    }

    /**
     * Vimeo sheets get the row index as a decimal string, for example "2" for the third row, and
     * all others get the row's label. mTag must be non-null, since equalsIgnoreCase is called on
     * it.
     */
    public final void onQualityItemClick(int position, String str, View view) {

        if (mTag.equalsIgnoreCase("tag_vimeo")) {
            mCallBack.onItemClicked(String.valueOf(position));
        } else {
            mCallBack.onItemClicked(str);

        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public interface RecyclerCallBack {
        void onItemClicked(String value);
    }

    /**
     * Picks the largest unit whose next power of 1024 is above j and passes a double to the
     * matching format resource; a null context gives "". The KiB branch divides as longs before
     * converting, so the fraction is lost (1536 gives 1.0), while the MiB branch keeps it (1572864
     * gives 1.5).
     */
    public String getHumanReadableSize(long j, Context context) {
        if (context == null) {
            return "";
        }
        if (j < 1024) {
            return String.format(context.getString(R.string.app_size_b), (double) j);
        } else if (((double) j) < Math.pow(1024.0d, 2.0d)) {
            return String.format(context.getString(R.string.app_size_kib), (double) (j / 1024));
        } else if (((double) j) < Math.pow(1024.0d, 3.0d)) {
            return String.format(context.getString(R.string.app_size_mib), ((double) j) / Math.pow(1024.0d, 2.0d));
        } else {
            return String.format(context.getString(R.string.app_size_gib), ((double) j) / Math.pow(1024.0d, 3.0d));
        }
    }

    public class QualityListHolder extends RecyclerView.ViewHolder {
        public TextView mTvTitle, mTvSize;
        public Button mImgIcDownload;
        public RelativeLayout itemview;


        public QualityListHolder(View itemView) {
            super(itemView);
            mTvTitle = itemView.findViewById(R.id.tvQualityTitleItemList);
            mTvSize = itemView.findViewById(R.id.tvSizeItemList);
            mImgIcDownload = itemView.findViewById(R.id.dVideobtn);
            itemview = itemView.findViewById(R.id.itemview);


        }

    }

}
