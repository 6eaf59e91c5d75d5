/*
 * Fetches a JSON document from the URL given to execute() and takes from it per-quality stream
 * URLs, a title and a poster URL, which it hands to a CompleteListener on the UI thread. The URL
 * given to the constructor only decides, in onPreExecute, whether the task runs at all. The task
 * is cancelled unless that URL contains "video". parseJson writes the shared fields mVideosList,
 * mStreamUrls, mVideoTitle and posterUrl on the worker thread, and onPostExecute reads them once
 * doInBackground has returned. The progress dialog is built in the constructor, shown only when
 * not just checking, and dismissed in onPostExecute.
 */
package com.video.locker.allvideodownloader.VideoDownloader.DownloadService;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import com.video.locker.allvideodownloader.VideoDownloader.Activity.BrowserActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Takes one String parameter, the JSON URL. The String result is null on every path, so results
 * travel through the fields.
 */
public class Dailymotion_service extends AsyncTask<String, String, String> {
    /**
     * Assigned last in parseJson, so it keeps "" whenever parsing stops earlier.
     */
    public String posterUrl = "";
    private ProgressDialog mProgressDialog;
    /**
     * Maps labels such as "720p HD" to stream URLs and is passed to onSuccess as the same map
     * object.
     */
    private HashMap<String, String> mVideosList;
    /**
     * Receives the same URLs as mVideosList in loop order. Here it only feeds the size check in
     * onPostExecute.
     */
    private ArrayList<String> mStreamUrls;
    private CompleteListener mListener;
    private BrowserActivity browserkActivity;
    private String mSelectedQuality = "";
    private boolean mJustChecking;
    private boolean mDialogShown;
    private String mUrl = "";
    private String mVideoTitle = "";

    public Dailymotion_service(BrowserActivity browserkActivity, String url, boolean mJustChecking, CompleteListener listener) {

        this.browserkActivity = browserkActivity;
        mUrl = url;
        this.mJustChecking = mJustChecking;
        Log.d("KKKKKK===>", "000=DD=Boolean===" + mJustChecking);
        Log.d("KKKKKK===>", "000=DD=URL===" + mUrl);

        mListener = listener;
        initProgressDialog();
        mVideosList = new HashMap<String, String>();
        mStreamUrls = new ArrayList<String>();


    }

    private void initProgressDialog() {
        // Building the dialog here leaves onPreExecute with nothing to do but show it, so the
        // constructor needs a live activity.
        mProgressDialog = new ProgressDialog(browserkActivity);
        mProgressDialog.setMessage("Fetching video...");
        mProgressDialog.setCancelable(false);
    }

    @Override
    public void onPreExecute() {
        Log.d("KKKKKK===>", "000=DD=onPreExecute===");

        // A URL such as ".../video/x7abc" passes this check. For any other URL, cancel(true) means
        // AsyncTask calls onCancelled instead of onPostExecute, and since onCancelled is not
        // overridden, neither listener method runs.
        if (mUrl.contains("video")) {
            if (!mJustChecking) {
                mProgressDialog.show();
                // Once the dialog has been shown this flag is true. The caller's mJustChecking is
                // kept, so onPostExecute reports an empty map as onFailure.
                mDialogShown = true;
            }
            mVideosList.clear();
            mSelectedQuality = "";

            super.onPreExecute();

            Log.d("KKKKKK===>", "000=DD=Return===");

        } else {
            cancel(true);

        }


    }

    @Override
    public String doInBackground(String... dailyUrl) {
        Log.d("KKKKKK===>", "000=DD=doInBackground===");


        try {
            // Only the first argument is read. An empty argument array throws here, and the outer
            // Throwable catch returns null.
            URL url = new URL(dailyUrl[0]);
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            BufferedReader in;
            try {
                Log.d("KKKKKK===>", "111=DD=doInBackground===");


                // A failure on connect or getInputStream disconnects and returns with the fields
                // still empty.
                urlConnection.connect();
                in = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));

            } catch (MalformedURLException e) {
                Log.d("KKKKKK===>", "222=DD=doInBackground===");

                e.printStackTrace();
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
                Log.d("videourl", "null");
                return null;
            } catch (IOException e) {
                Log.d("KKKKKK===>", "333=DD=doInBackground===");

                e.printStackTrace();
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
                Log.d("videourl", "null");
                return null;
            } catch (Throwable e) {
                Log.d("KKKKKK===>", "444=DD=doInBackground===");

                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
                // The rethrown error skips the inner try below and lands in the outer Throwable
                // catch, which returns null.
                throw e;
            }
            try {
                Log.d("KKKKKK===>", "555=DD=doInBackground===");

                StringBuffer response = new StringBuffer();

                String inputLine;
                while ((inputLine = in.readLine()) != null) {
                    // readLine strips line endings, so "\n" is added back. JSON parsing ignores
                    // the newlines.
                    response.append(inputLine + "\n");
                    Log.d("Response: ", "> " + inputLine);
                }
                // The parsed data lands in fields, so the method returns null even on success.
                parseJson(response.toString());

                return null;
            } catch (MalformedURLException e) {
                Log.d("KKKKKK===>", "666=DD=doInBackground===");

                e.printStackTrace();
                Log.d("videourl", "null");
                return null;
            } catch (IOException e) {
                e.printStackTrace();
                Log.d("videourl", "null");
                return null;
            } catch (JSONException e) {
                // Entries that parseJson added before the exception stay in mVideosList and
                // mStreamUrls.
                e.printStackTrace();
                Log.d("videourl", "null");
                return null;
            } finally {
                // Runs on every exit from the inner try, including its returns, and closes the
                // reader and the connection.
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
            Log.d("videourl", "null");
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            Log.d("videourl", "null");
            return null;
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Expects a "qualities" object whose values are arrays, plus "title" and "poster_url". A
     * missing key throws JSONException, which doInBackground swallows. Entries already put into
     * mVideosList stay, so a missing poster_url leaves posterUrl as "" with a filled map.
     */
    public void parseJson(String data) throws JSONException {
        Log.d("KKKKKK===>", "=DD=Parser Json===");
        JSONObject jObject = new JSONObject(data);
        ArrayList<Video> videosList = new ArrayList<>();
        // An empty "qualities" object makes names() return null. The loop then throws a
        // NullPointerException that reaches doInBackground's outer Throwable catch.
        JSONArray jSONArray = jObject.getJSONObject("qualities").names();
        // The title is read before the loop, so it is set even if a later quality entry throws.
        mVideoTitle = jObject.getString("title");
        for (int j = 0; j < jSONArray.length(); j++) {

            // Only arrays with two or more entries count, and element 1 is taken. For example,
            // "720": [a, b] stores b's "url" under "720p HD", and a one-element array is skipped.
            if (jObject.getJSONObject("qualities").getJSONArray(jSONArray.get(j).toString()).length() > 1) {
                JSONObject jSONObject2 = new JSONObject(jObject.getJSONObject("qualities").getJSONArray(jSONArray.get(j).toString()).get(1).toString());
                videosList.add(new Video(jSONObject2.getString("type"), jSONObject2.getString("url"), jObject.getString("title")));
                // Only these six keys reach mVideosList and mStreamUrls. videosList is local and is
                // discarded when the method returns.
                if (jSONArray.get(j).toString().equals("144")) {
                    Log.e("kkkkkkkkk", "jSONObject2......." + jSONObject2.getString("type"));
                    mVideosList.put("144p", jSONObject2.getString("url"));
                    mStreamUrls.add(jSONObject2.getString("url"));

                } else if (jSONArray.get(j).toString().equals("240")) {
                    mVideosList.put("240p", jSONObject2.getString("url"));
                    mStreamUrls.add(jSONObject2.getString("url"));


                } else if (jSONArray.get(j).toString().equals("380")) {
                    mVideosList.put("380p", jSONObject2.getString("url"));
                    mStreamUrls.add(jSONObject2.getString("url"));


                } else if (jSONArray.get(j).toString().equals("480")) {
                    mVideosList.put("480p", jSONObject2.getString("url"));
                    mStreamUrls.add(jSONObject2.getString("url"));

                } else if (jSONArray.get(j).toString().equals("720")) {
                    mVideosList.put("720p HD", jSONObject2.getString("url"));
                    mStreamUrls.add(jSONObject2.getString("url"));

                } else if (jSONArray.get(j).toString().equals("1080")) {
                    mVideosList.put("1080p HD", jSONObject2.getString("url"));
                    mStreamUrls.add(jSONObject2.getString("url"));

                }

            }
        }
        posterUrl = jObject.getString("poster_url");

    }

    @Override
    public void onPostExecute(String s) {
        super.onPostExecute(s);

        // Called on both paths, including when the dialog was never shown because mJustChecking
        // was true.
        dismissDialog();

        Log.d("KKKKKK===>", "222=DD=onPostExecute===" + mJustChecking);

        // mJustChecking is true only if the caller passed it in. In that case success is reported
        // unconditionally.
        if (mJustChecking) {
            Log.d("KKKKKK===>", "333=DD=Boolean===" + mJustChecking);

            mListener.onSuccess(mVideosList, mVideoTitle, posterUrl);
        } else {
            Log.d("KKKKKK===>", "444=DD=List Size===" + mVideosList.size());
            // Both collections are filled together in parseJson, so in practice they are empty or
            // non-empty together.
            if (mVideosList != null && mVideosList.size() > 0 && mStreamUrls != null && mStreamUrls.size() > 0) {


                Log.e("kkkkkkkkk", "Size......" + mStreamUrls);
                mListener.onSuccess(mVideosList, mVideoTitle, posterUrl);
            } else {
                mListener.onFailure();
            }
        }
    }

    private void dismissDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Both methods are called from onPostExecute, so they run on the UI thread.
     */
    public interface CompleteListener {
        void onSuccess(HashMap<String, String> videoList, String videoTitle, String posterUrl);

        void onFailure();
    }
}
