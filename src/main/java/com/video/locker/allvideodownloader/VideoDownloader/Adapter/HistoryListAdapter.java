/*
 * Shows browsing-history entries as rows of title and URL, held in two parallel lists, and lets
 * the user reopen or delete one. Opening, by tapping a row or choosing the popup's search item,
 * writes the URL and a flag into the 'saveurlcheck' preferences. It then either just finishes the
 * host activity or starts BrowserActivity first, depending on
 * BrowserHomeScreenActivity.checkbookhistory. Deleting removes the entry from both lists, empties
 * the preferences passed to the constructor and writes each remaining entry back through
 * saveHistory. saveHistory keeps the history as two Gson-encoded string arrays in
 * 'PREFERENCES_HISTORY'. The adapter keeps references to the caller's lists, so deletions here
 * change those lists too.
 */
package com.video.locker.allvideodownloader.VideoDownloader.Adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.video.locker.allvideodownloader.R;
import com.video.locker.allvideodownloader.VideoDownloader.Activity.BrowserActivity;
import com.video.locker.allvideodownloader.VideoDownloader.Activity.BrowserHomeScreenActivity;

import java.util.ArrayList;

public class HistoryListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private FragmentActivity activity;
    /**
     * Parallel to titleList: index i of both lists is one history entry, and getItemCount reads
     * only this list's size, so the two must always have the same length.
     */
    private ArrayList<String> urlList;
    private ArrayList<String> titleList;
    /**
     * Supplied by the caller and cleared entirely on each delete before the remaining entries are
     * rewritten.
     */
    private SharedPreferences saveShareprefrences;

    public HistoryListAdapter(FragmentActivity activity, ArrayList<String> urlList, ArrayList<String> titleList, SharedPreferences preferences) {
        this.urlList = urlList;
        this.titleList = titleList;
        this.activity = activity;
        saveShareprefrences = preferences;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder viewHolder = new ViewHolder(
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.bookmark_history_list_item, parent, false));
        return viewHolder;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        Log.d("AAABBB===>", "===TITLE===" + titleList.get(position));
        Log.d("AAABBB===>", "===URL===" + urlList.get(position));
        ((ViewHolder) holder).textTitle.setText(titleList.get(position));
        ((ViewHolder) holder).textURL.setText(urlList.get(position));

        ((ViewHolder) holder).mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the value captured when this row was bound; it is still correct
                // after a delete only because notifyDataSetChanged rebinds every row and replaces
                // these listeners.
                String userUrl = urlList.get(position);

                SharedPreferences saveurlprefrences = activity.getSharedPreferences("saveurlcheck", Context.MODE_PRIVATE);

                SharedPreferences.Editor saveedit = saveurlprefrences.edit();

                saveedit.putBoolean("mybbbhhhcheck", true);
                saveedit.putString("myurlcheck", userUrl);
                // commit() writes synchronously, so the URL and flag are saved before the activity
                // is finished below; apply() would only queue the disk write.
                saveedit.commit();

                // With checkbookhistory false the activity simply closes; with true a new
                // BrowserActivity is started first and then this one closes.
                if (BrowserHomeScreenActivity.checkbookhistory == false) {
                    activity.finish();
                } else if (BrowserHomeScreenActivity.checkbookhistory == true) {
                    Intent i = new Intent(activity, BrowserActivity.class);
                    activity.startActivity(i);
                    activity.finish();
                }
            }
        });

        ((ViewHolder) holder).linearLayoutMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ContextThemeWrapper ctw = new ContextThemeWrapper(activity, R.style.MyPopupMenu);
                PopupMenu popup = new PopupMenu(ctw, v);
                // The menu offers the same open action as a row tap (popup_search) and a delete
                // (popup_delete); returning true marks the click as handled, and false leaves any
                // other item unhandled.
                popup.inflate(R.menu.popup_filter);
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.popup_search:
                                String searchweb = urlList.get(position);

                                SharedPreferences saveurlprefrences = activity.getSharedPreferences("saveurlcheck", Context.MODE_PRIVATE);

                                SharedPreferences.Editor saveedit = saveurlprefrences.edit();

                                saveedit.putBoolean("mybbbhhhcheck", true);
                                saveedit.putString("myurlcheck", searchweb);
                                // Same preference writes and navigation as the row tap above, so a
                                // change to one should be made to both.
                                saveedit.commit();

                                if (BrowserHomeScreenActivity.checkbookhistory == false) {
                                    activity.finish();
                                } else if (BrowserHomeScreenActivity.checkbookhistory == true) {
                                    Intent i = new Intent(activity, BrowserActivity.class);
                                    activity.startActivity(i);
                                    activity.finish();
                                }

                                return true;
                            case R.id.popup_delete:
                                Log.d("AAAAA>>>:::-->", "delete---Url-000-" + urlList.get(position));
                                Log.d("AAAAA>>>:::-->", "delete---Title-000-" + titleList.get(position));

                                // remove by index so duplicate entries keep urls and titles aligned
                                urlList.remove(position);
                                // Example: with urls [a, b, c] and position 1, both lists lose
                                // index 1, leaving urls [a, c] with their matching titles.
                                titleList.remove(position);

                                // Empties the caller-supplied preferences; apply() updates their
                                // in-memory copy at once and writes to disk later.
                                saveShareprefrences.edit().clear().apply();

                                // Walks from the last index down to 0 while saveHistory appends
                                // each entry, so the stored arrays end up in reverse of the
                                // in-memory order: lists [a, c] are stored as [c, a]. If
                                // 'historyUrl' and 'historyTitle' are still present in
                                // 'PREFERENCES_HISTORY', these entries are appended after what is
                                // already stored there.
                                for (int i = titleList.size() - 1; i >= 0; i--) {

                                    saveHistory(activity, urlList.get(i), titleList.get(i));
                                }

                                // Rebinds every row, which also refreshes the positions captured
                                // by the click listeners above.
                                notifyDataSetChanged();

                                return true;
                            default:
                                return false;
                        }
                    }
                });
                popup.show();
            }
        });

    }

    /**
     * Appends one entry to the history stored as two JSON string arrays in 'PREFERENCES_HISTORY'.
     * Example: with urls ["a"] stored, a call with "b" stores ["a","b"]; with nothing stored, the
     * result is ["b"].
     */
    public void saveHistory(FragmentActivity fragmentActivity, String Url, String title) {

        SharedPreferences sharedPreferences = fragmentActivity.getSharedPreferences("PREFERENCES_HISTORY", Context.MODE_PRIVATE);

        String urls = sharedPreferences.getString("historyUrl", null);
        String titles = sharedPreferences.getString("historyTitle", null);


        // If either key is missing, both arrays restart with just this entry, so a stored URL
        // array without a title array is replaced, not extended.
        if (urls == null || titles == null) {
            Log.d("kkkk--->", "---111---");

            ArrayList<String> Urls = new ArrayList<String>();
            ArrayList<String> Titles = new ArrayList<String>();

            Urls.add(Url);
            Titles.add(title);

            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("historyUrl", new Gson().toJson(Urls));
            editor.putString("historyTitle", new Gson().toJson(Titles));
            editor.apply();

        } else {
            Log.d("kkkk--->", "---000---");

            Gson gson = new Gson();


            // Decodes through a TypeToken because Gson cannot recover the ArrayList's element type
            // from the class alone.
            ArrayList<String> JSONUrls = gson.fromJson(urls, new TypeToken<ArrayList<String>>() {
            }.getType());
            ArrayList<String> JSONTitles = gson.fromJson(titles, new TypeToken<ArrayList<String>>() {
            }.getType());

            JSONUrls.add(Url);
            JSONTitles.add(title);

            // store the updated lists again under 'historyUrl' and 'historyTitle'

            SharedPreferences.Editor editor1 = sharedPreferences.edit();
            editor1.putString("historyUrl", new Gson().toJson(JSONUrls));
            editor1.putString("historyTitle", new Gson().toJson(JSONTitles));
            editor1.apply();
        }

    }

    @Override
    public int getItemCount() {
        return urlList.size();
    }

    /**
     * Looks up the row's views once when the holder is created, so binding only has to set text
     * and listeners.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageIcon;
        public TextView textTitle;
        public TextView textURL;
        public RelativeLayout mainLayout;
        public LinearLayout linearLayoutMore;

        ViewHolder(View view) {
            super(view);
            imageIcon = itemView.findViewById(R.id.bookmark_history_item_img);
            textTitle = itemView.findViewById(R.id.bookmark_history_item_title);
            textURL = itemView.findViewById(R.id.bookmark_history_item_url);
            mainLayout = itemView.findViewById(R.id.bookmark_history_item_Layout);
            linearLayoutMore = itemView.findViewById(R.id.linearLayout_more);
        }
    }

}
