/*
 * Downloads a page with Jsoup and uses regular expressions to cut out a "progressive" JSON array
 * and a title. Lenient Gson turns the array into VideoEntityJson objects, which are indexed by
 * quality and reported to a CompleteListener. call() replaces the shared list on the worker
 * thread, doInBackground copies it into mVideosList, and onPostExecute chooses success or failure
 * from that map. The progress dialog is built through a post to the main looper.
 */
package com.video.locker.allvideodownloader.VideoDownloader.DownloadService;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.video.locker.allvideodownloader.VideoDownloader.DownloadDialogSheet.VideoEntityJson;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class Vimeo_Service extends AsyncTask<Void, Void, Void> {
    /**
     * Replaced as a whole by call(), never appended to, and passed to onSuccess as desc.
     */
    List<VideoEntityJson> list;
    private ProgressDialog mProgressDialog;
    private Context mContext;
    private String url = "";
    private String mVideoTitle = "";
    private CompleteListener mListener;
    /**
     * Keyed by getQuality(). When two entries share a quality, the later one in the list wins.
     */
    private HashMap<String, VideoEntityJson> mVideosList;

    public Vimeo_Service(Context context, String url, boolean justChecking, CompleteListener listener) {
        mContext = context;
        this.url = url;
        mListener = listener;
        initProgressDialog();
        mVideosList = new HashMap<>();
        list = new ArrayList<>();
    }

    private void initProgressDialog() {
        // Posting to the main looper makes the ProgressDialog get created on the UI thread,
        // wherever the constructor runs.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                mProgressDialog = new ProgressDialog(mContext);
                mProgressDialog.setMessage("Fetching video...");
                mProgressDialog.setCancelable(false);
            }
        });
    }

    @Override
    protected Void doInBackground(Void... voids) {
        try {

            call();
            for (VideoEntityJson videoEntity : list) {
                // An exception part-way through leaves the map partly filled, and onPostExecute
                // still reports success if the map is non-empty.
                mVideosList.put(videoEntity.getQuality(), videoEntity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPreExecute() {

        // Runs on the UI thread before any network work starts.
        mListener.onPreExecute();
        mVideosList.clear();

        super.onPreExecute();
    }

    public void call() throws Exception {

        List<VideoEntityJson> emptyList = new ArrayList<>();

        try {

            // A blocking fetch. Any error in it or below falls to the outer catch and leaves list
            // empty.
            Document document = Jsoup.connect(url).get();

            String body = document.body().toString();
            // The greedy group runs to the last "},\"lang\"" in the body, so everything between
            // "progressive": and that point is handed to Gson.
            Pattern pattern = Pattern.compile("\"progressive\":(.*)\\}\\,\\\"lang\\\"");
            // The lazy group stops at the first "\"," after the first "title" key, so it takes the
            // first title on the page.
            Pattern pattern2 = Pattern.compile("\\\"title\\\"\\:\\\"(.*?)\\\"\\,");
            Pattern pattern3 = Pattern.compile("\\\"base\\\"\\:\\\"(.*?)\\}");
            Matcher matcher = pattern.matcher(body);
            Matcher matcher2 = pattern2.matcher(body);
            Matcher matcher3 = pattern3.matcher(body);

            // All three patterns must find a match, otherwise list is set to empty and the task
            // reports failure.
            if (matcher.find() && matcher2.find() && matcher3.find()) {
                GsonBuilder builder = new GsonBuilder();
                builder.setLenient();
                Gson gson = builder.create();
                String json = matcher.group(1).trim();
                try {
                    Type listType = new TypeToken<ArrayList<VideoEntityJson>>() {
                    }.getType();
                    list = gson.fromJson(json, listType);
                    try {
                        mVideoTitle = "" + matcher2.group(1);

                    } catch (Exception e) {

                        // Falls back to a title built from the current time.
                        mVideoTitle = new SimpleDateFormat("dd-mm-yyyy hh-mm-ss").format(System.currentTimeMillis());

                        e.printStackTrace();
                    }

                } catch (Exception e) {

                    list = emptyList;

                    e.printStackTrace();
                }
            } else {

                list = emptyList;
            }

        } catch (Exception e) {
            list = emptyList;
            e.printStackTrace();
        }


    }

    @Override
    protected void onPostExecute(Void results) {
        super.onPostExecute(results);

        mProgressDialog.dismiss();
        // Success depends only on the map. The raw list is passed alongside it.
        if (mVideosList != null && !mVideosList.isEmpty()) {
            mListener.onSuccess(mVideosList, list, mVideoTitle);
        } else {
            mListener.onFailure();
        }


    }

    // Listeners
    public interface CompleteListener {

        void onPreExecute();

        /**
         * videoList is keyed by quality, and desc is the deserialized list in page order.
         */
        void onSuccess(HashMap<String, VideoEntityJson> videoList, List<VideoEntityJson> desc, String videoTitle);

        void onFailure();

    }
}
