/*
 * Shows the saved browsing history as a list, read from a private preference file that stores URLs
 * and titles as two JSON string arrays. onCreateView wires up the empty-state panel, the
 * RecyclerView and the clear-all button, then starts LoadSaveHistory. That task fills two parallel
 * lists in the reverse of stored order and hands them to a HistoryListAdapter. The fragment, its
 * adapter and the clear action all share those lists and the SharedPreferences handle.
 */
package com.video.locker.allvideodownloader.VideoDownloader.Fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.video.locker.allvideodownloader.R;
import com.video.locker.allvideodownloader.VideoDownloader.Adapter.HistoryListAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class HistoryList extends Fragment {

    private HistoryListAdapter historyListAdapter;
    private ImageView emptyImage;
    private TextView emptyText;
    private LinearLayout linLayoutEmptyLis;
    private CardView deleteHistoryList;
    /**
     * Parallel lists where index i of each describes the same history row. Both are passed to the
     * adapter and are filled only inside the load runnable.
     */
    private ArrayList<String> historyListUrl;
    private ArrayList<String> historyListTitle;
    /**
     * Holds one map per row, keyed by TAG_TITLE and TAG_LINK, and is rebuilt on each load
     * alongside the two lists.
     */
    private ArrayList<HashMap<String, String>> listRowData;
    /**
     * Assigned only inside the load runnable. The clear dialog relies on it, which works because
     * that dialog opens only once historyListUrl is non-empty, that is, after a load found data.
     */
    private SharedPreferences sharedPreferences;
    /**
     * Map keys for the title and the link of a row in listRowData.
     */
    private String TAG_TITLE = "htitle";
    private String TAG_LINK = "hlink";

    private RecyclerView mRecyclerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.bookmark_history_list_fragment, container, false);

        emptyImage = view.findViewById(R.id.book_history_emptyImg);
        emptyText = view.findViewById(R.id.book_history_emptyTxt);
        emptyImage.setImageResource(R.drawable.box);
        emptyText.setText("No Any History");

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView = view.findViewById(R.id.book_history_recyclerview);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // Tells RecyclerView that item changes never resize the view itself, so it can skip
        // re-measuring on updates.
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(mRecyclerView.getContext(), mLayoutManager.getOrientation()));

        deleteHistoryList = view.findViewById(R.id.deleteAllBookHistory);
        linLayoutEmptyLis = view.findViewById(R.id.book_history_emptylist);

        // Fresh lists on every view creation, so a recreated view does not append to rows from an
        // earlier load.
        historyListUrl = new ArrayList<>();
        historyListTitle = new ArrayList<>();

        deleteHistoryList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty URL list means nothing was loaded or it was already cleared, so only a
                // toast is shown and the preferences are not touched.
                if (historyListUrl.size() != 0) {
                    new android.app.AlertDialog.Builder(getActivity())
                            .setTitle("Delete")
                            .setMessage("Do You Really Want To Clear All History?")
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog, int whichButton) {
                                    // Removes every key in the history preference file, not just
                                    // the two arrays. commit writes synchronously before the UI is
                                    // updated.
                                    sharedPreferences.edit().clear().commit();
                                    // The in-memory lists are emptied as well, so a second tap on
                                    // delete sees size 0 and only shows the toast.
                                    historyListUrl.clear();
                                    historyListTitle.clear();

                                    Toast.makeText(getActivity(), "Browser History Clear!", Toast.LENGTH_LONG).show();
                                    // A fresh adapter over the same, now empty, lists replaces the
                                    // old one, and the empty-state panel takes the list's place.
                                    historyListAdapter = new HistoryListAdapter(getActivity(), historyListUrl, historyListTitle, sharedPreferences);
                                    mRecyclerView.setAdapter(historyListAdapter);
                                    historyListAdapter.notifyDataSetChanged();
                                    linLayoutEmptyLis.setVisibility(View.VISIBLE);
                                    mRecyclerView.setVisibility(View.GONE);
                                    deleteHistoryList.setVisibility(View.GONE);
                                }
                            })
                            .setNegativeButton(android.R.string.no, null).show();
                } else {
                    Toast.makeText(getActivity(), "No Any One History!", Toast.LENGTH_LONG).show();
                }
            }
        });

        // Starts the load. The task only posts its work back to the UI thread, so the views above
        // must already be bound.
        new LoadSaveHistory().execute();

        return view;
    }

    /**
     * Loader task whose only real work is the UI runnable posted from doInBackground.
     */
    public class LoadSaveHistory extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            // All the work is posted to the UI thread because it touches views, so the background
            // thread only schedules it; nothing is left to do once the fragment is detached.
            final android.app.Activity activity = getActivity();
            if (activity == null) {
                return null;
            }
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!isAdded()) {
                        return;
                    }

                    // Each missing key yields null, and that decides which of the branches below
                    // runs.
                    sharedPreferences = getActivity().getSharedPreferences("PREFERENCES_HISTORY", Context.MODE_PRIVATE);
                    String urlValue = sharedPreferences.getString("historyUrl", null);
                    String titleValue = sharedPreferences.getString("historyTitle", null);

                    listRowData = new ArrayList<>();

                    if (urlValue != null && titleValue != null) {

                        Gson json = new Gson();
                        ArrayList<String> urlList = json.fromJson(urlValue, new TypeToken<ArrayList<String>>() {
                        }.getType());
                        ArrayList<String> titleList = json.fromJson(titleValue, new TypeToken<ArrayList<String>>() {
                        }.getType());

                        // Walks from the last stored entry to the first, so stored [a, b, c] gives
                        // rows c, b, a. It expects titleList to hold at least as many entries as
                        // urlList, since index i is used for both.
                        for (int i = urlList.size() - 1; i >= 0; i--) {
                            HashMap<String, String> listData = new HashMap<>();

                            // A blank title is replaced by the placeholder text in both the title
                            // list and the row map, keeping them in step.
                            if (titleList.get(i).length() == 0) {
                                listData.put(TAG_TITLE, "Web Page Title");
                                historyListTitle.add("Web Page Title");
                            } else {
                                historyListTitle.add(titleList.get(i));
                                listData.put(TAG_TITLE, titleList.get(i));
                            }

                            historyListUrl.add(urlList.get(i));
                            listData.put(TAG_LINK, urlList.get(i));
                            listRowData.add(listData);
                        }

                        // Data exists, so the list and the delete button become visible and the
                        // empty panel is hidden.
                        linLayoutEmptyLis.setVisibility(View.GONE);
                        mRecyclerView.setVisibility(View.VISIBLE);
                        deleteHistoryList.setVisibility(View.VISIBLE);
                        Log.d("HHHHH===>", "===List===" + historyListUrl.size());
                        // The adapter receives the same list objects and preference handle the
                        // fragment uses.
                        historyListAdapter = new HistoryListAdapter(getActivity(), historyListUrl, historyListTitle, sharedPreferences);
                        mRecyclerView.setAdapter(historyListAdapter);
                    } else if (urlValue == null && titleValue == null) {
                        linLayoutEmptyLis.setVisibility(View.VISIBLE);
                        mRecyclerView.setVisibility(View.GONE);
                        deleteHistoryList.setVisibility(View.GONE);
                    }
                }
            });
            return null;
        }

        /**
         * Nothing to finish here, because every UI update happens in the runnable posted from
         * doInBackground.
         */
        @Override
        protected void onPostExecute(String file_url) {

        }
    }
}
