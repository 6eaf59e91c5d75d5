/*
 * Shows saved browser bookmarks from the "PREFERENCES_BOOKMARK" preferences. They are stored as
 * two Gson-encoded string lists under "bookmarkUrl" and "bookmarkTitle", matched by index.
 * onCreateView builds the views and starts LoadSaveBookmark, which hands its work to the UI
 * thread. There it decodes both lists, fills bookmarkListUrl and bookmarkListTitle newest-first
 * and sets the adapter. The delete button clears the preferences and swaps in an adapter over the
 * emptied lists. The adapter receives the same list objects and preferences as the fragment.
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
import com.video.locker.allvideodownloader.VideoDownloader.Adapter.BookmarkListAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class BookmarkList extends Fragment {

    /**
     * This list and bookmarkListTitle run in parallel: index i of each is the same bookmark,
     * newest first. Both are shared with the adapter.
     */
    private ArrayList<String> bookmarkListUrl;
    private ArrayList<String> bookmarkListTitle;

    private BookmarkListAdapter bookmarkListAdapter;

    private CardView deleteBookmarkList;

    private ImageView emptyImage;
    private TextView emptyText;

    private RecyclerView mRecyclerView;

    private LinearLayout linLayoutEmptyLis;

    /**
     * Holds one map per row under TAG_TITLE and TAG_LINK, rebuilt on each load.
     */
    private ArrayList<HashMap<String, String>> listRowData;
    private String TAG_TITLE = "htitle", TAG_LINK = "hlink";

    /**
     * Assigned only inside the loader's UI runnable. Because the delete button first checks that
     * bookmarkListUrl is non-empty, and only that runnable fills the list, sharedPreferences is
     * set by the time it is used there.
     */
    private SharedPreferences sharedPreferences;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.bookmark_history_list_fragment, container, false);

        // Fresh lists on every onCreateView matter because the loader appends, and reusing the old
        // lists would duplicate the rows.
        bookmarkListUrl = new ArrayList<>();
        bookmarkListTitle = new ArrayList<>();

        emptyImage = mView.findViewById(R.id.book_history_emptyImg);
        emptyText = mView.findViewById(R.id.book_history_emptyTxt);

        emptyImage.setImageResource(R.drawable.box);
        emptyText.setText("No bookmarks found!");

        deleteBookmarkList = mView.findViewById(R.id.deleteAllBookHistory);
        linLayoutEmptyLis = mView.findViewById(R.id.book_history_emptylist);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());

        mRecyclerView = mView.findViewById(R.id.book_history_recyclerview);
        mRecyclerView.setLayoutManager(layoutManager);

        // Tells RecyclerView that adapter changes do not resize the view itself, which skips a
        // layout pass.
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(mRecyclerView.getContext(), layoutManager.getOrientation()));

        deleteBookmarkList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With nothing loaded, the user gets a toast instead of the confirmation dialog.
                if(bookmarkListUrl.size() != 0) {
                    new AlertDialog.Builder(getActivity())
                            .setTitle("Delete")
                            .setMessage("Do You Really Want To Clear All Bookmark?")
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {

                                    // clear() removes every key in this preferences file, not just
                                    // the two lists. commit() writes synchronously before the UI
                                    // updates.
                                    sharedPreferences.edit().clear().commit();

                                    bookmarkListUrl.clear();
                                    bookmarkListTitle.clear();

                                    Toast.makeText(getActivity(), "Browser Bookmark Clear!", Toast.LENGTH_LONG).show();

                                    // A new adapter over the now-empty lists replaces the old one,
                                    // and the empty-state views take the list's place.
                                    bookmarkListAdapter = new BookmarkListAdapter(getActivity(), bookmarkListUrl, bookmarkListTitle, sharedPreferences);
                                    mRecyclerView.setAdapter(bookmarkListAdapter);
                                    bookmarkListAdapter.notifyDataSetChanged();
                                    mRecyclerView.setVisibility(View.GONE);
                                    deleteBookmarkList.setVisibility(View.GONE);
                                    linLayoutEmptyLis.setVisibility(View.VISIBLE);
                                }
                            })
                            .setNegativeButton(android.R.string.no, null).show();
                }else {
                    Toast.makeText(getActivity(),"No Any One Bookmark!",Toast.LENGTH_LONG).show();
                }

            }
        });

        // Until the posted runnable runs, the views show their layout defaults.
        LoadSaveBookmark loadSaveBookmark = new LoadSaveBookmark();
        loadSaveBookmark.execute();

        return mView;
    }


    public class LoadSaveBookmark extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            // getActivity() is read from the worker thread once; a detached fragment has nothing
            // left to load.
            final android.app.Activity activity = getActivity();
            if (activity == null) {
                return null;
            }
            // The worker thread only posts here. Reading preferences, decoding JSON and touching
            // views all happen on the UI thread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The runnable can run after the fragment has detached, and then getActivity()
                    // below would return null.
                    if (!isAdded()) {
                        return;
                    }


                    sharedPreferences = getActivity().getSharedPreferences("PREFERENCES_BOOKMARK", Context.MODE_PRIVATE);

                    String json = sharedPreferences.getString("bookmarkUrl", null);
                    String json2 = sharedPreferences.getString("bookmarkTitle", null);

                    listRowData = new ArrayList<HashMap<String, String>>();

                    // Both keys must be present. If only one exists, neither branch runs and the
                    // views stay as laid out.
                    if (json != null && json2 != null) {

                        Gson gson = new Gson();

                        ArrayList<String> link = gson.fromJson(json, new TypeToken<ArrayList<String>>() {
                        }.getType());

                        ArrayList<String> title = gson.fromJson(json2, new TypeToken<ArrayList<String>>() {
                        }.getType());

                        // Walks backwards so the newest bookmark comes first. For example, stored
                        // links ["a","b","c"] show as c, b, a. title is read at the same index, so
                        // both stored lists must be the same length.
                        for (int i = link.size() - 1; i >= 0; i--) {

                            HashMap<String, String> rowData = new HashMap<String, String>();
                            // An empty stored title is shown as "Web Page Title" in both the row
                            // map and the adapter list. The stored value is left unchanged.
                            if (title.get(i).length() == 0) {
                                rowData.put(TAG_TITLE, "Web Page Title");
                                bookmarkListTitle.add("Web Page Title");
                            } else {
                                bookmarkListTitle.add(title.get(i));
                                rowData.put(TAG_TITLE, title.get(i));
                            }
                            bookmarkListUrl.add(link.get(i));
                            rowData.put(TAG_LINK, link.get(i));
                            listRowData.add(rowData);
                        }

                        // This branch shows the list even when both decoded lists are empty, for
                        // example "[]", which leaves zero rows and the empty-state view hidden.
                        mRecyclerView.setVisibility(View.VISIBLE);
                        deleteBookmarkList.setVisibility(View.VISIBLE);
                        linLayoutEmptyLis.setVisibility(View.GONE);

                        bookmarkListAdapter = new BookmarkListAdapter(getActivity(), bookmarkListUrl, bookmarkListTitle, sharedPreferences);
                        mRecyclerView.setAdapter(bookmarkListAdapter);
                        bookmarkListAdapter.notifyDataSetChanged();

                    } else if (json == null && json2 == null) {
                        mRecyclerView.setVisibility(View.GONE);
                        deleteBookmarkList.setVisibility(View.GONE);
                        linLayoutEmptyLis.setVisibility(View.VISIBLE);
                    }
                }
            });
            // The result is always null, and onPostExecute does nothing, because the runnable does
            // all the work.
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
        }
    }
}
