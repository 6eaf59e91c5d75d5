/*
 * Shows saved bookmarks as RecyclerView rows of title and URL, taken from two parallel lists that
 * share indices. Tapping a row, or choosing the search item of its popup menu, stores that row's
 * URL in the "saveurlcheck" preferences. It then either only finishes the activity or first opens
 * BrowserActivity, depending on BrowserHomeScreenActivity.checkbookhistory. The delete item
 * removes the entry from both lists, clears the passed-in preferences and writes each remaining
 * entry back through saveBookmark. saveBookmark keeps the URL and title lists as JSON strings in
 * "PREFERENCES_BOOKMARK".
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

public class BookmarkListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Parallel to titleList: index i of each names the same bookmark, and getItemCount reads only
     * this list, so both must keep the same length.
     */
    private ArrayList<String> urlList;
    private ArrayList<String> titleList;
    private FragmentActivity activity;
    /**
     * Cleared as a whole on delete, before the remaining bookmarks are written again.
     */
    private SharedPreferences saveShareprefrences;

    public BookmarkListAdapter(FragmentActivity activity,ArrayList<String> url_list,ArrayList<String> title_list,SharedPreferences savesharedpreference) {
        this.urlList = url_list;
        this.titleList = title_list;
        this.activity=activity;
        this.saveShareprefrences=savesharedpreference;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.bookmark_history_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        Log.d("AAABBB===>","===TITLE==="+titleList.get(position));
        Log.d("AAABBB===>","===URL==="+urlList.get(position));

        // The cast holds because onCreateViewHolder returns only this adapter's own ViewHolder.
        ViewHolder viewHolder= (ViewHolder) holder;
        viewHolder.textTitle.setText(titleList.get(position));
        viewHolder.textURL.setText(urlList.get(position));

        // The listener reads the URL at the position captured as final when this row was bound.
        viewHolder.mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String urlname = urlList.get(position);

                // The flag and URL are written together with commit, which stores them
                // synchronously before the activity finishes or the browser starts.
                SharedPreferences saveurl = activity.getSharedPreferences("saveurlcheck", Context.MODE_PRIVATE);
                SharedPreferences.Editor saveurlcheckpref = saveurl.edit();
                saveurlcheckpref.putBoolean("mybbbhhhcheck", true);
                saveurlcheckpref.putString("myurlcheck", urlname);
                saveurlcheckpref.commit();

                // When checkbookhistory is false the activity is only finished; when true,
                // BrowserActivity is started before finishing.
                if (!BrowserHomeScreenActivity.checkbookhistory){
                    activity.finish();

                }else if (BrowserHomeScreenActivity.checkbookhistory){
                    Intent myintent = new Intent(activity, BrowserActivity.class);
                    activity.startActivity(myintent);
                    activity.finish();
                }

            }
        });
        viewHolder.linearLayoutMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The wrapper applies the MyPopupMenu style to a popup anchored on the tapped more
                // button.
                ContextThemeWrapper ctw = new ContextThemeWrapper(activity,
                        R.style.MyPopupMenu);
                PopupMenu popup = new PopupMenu(ctw, v);
                popup.inflate(R.menu.popup_filter);
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.popup_search:
                                // Same steps as a row tap: store the URL and flag, then finish or
                                // open the browser.
                                String urlname = urlList.get(position);

                                SharedPreferences saveurl = activity.getSharedPreferences("saveurlcheck", Context.MODE_PRIVATE);
                                SharedPreferences.Editor saveurlcheckpref = saveurl.edit();
                                saveurlcheckpref.putBoolean("mybbbhhhcheck", true);
                                saveurlcheckpref.putString("myurlcheck", urlname);
                                saveurlcheckpref.commit();

                                if (!BrowserHomeScreenActivity.checkbookhistory) {
                                    activity.finish();

                                } else if (BrowserHomeScreenActivity.checkbookhistory) {
                                    Intent myintent = new Intent(activity, BrowserActivity.class);
                                    activity.startActivity(myintent);
                                    activity.finish();
                                }
                                return true;
                            case R.id.popup_delete:
                                Log.d("AAAAA>>>:::-->","delete---Url-000-"+urlList.get(position));
                                Log.d("AAAAA>>>:::-->","delete---Title-000-"+titleList.get(position));

                                // Removing at the same index from both lists keeps them aligned;
                                // for example URLs [a, b, c] with position 1 become [a, c].
                                urlList.remove(position);
                                titleList.remove(position);

                                // The preferences are emptied and then refilled from the shortened
                                // lists rather than edited entry by entry.
                                saveShareprefrences.edit().clear().apply();
                                // Walks from the last index down to 0, and saveBookmark appends,
                                // so into an empty store the URLs [a, c] are written as [c, a].
                                for (int i=titleList.size()-1;i>=0;i--){
                                    saveBookmark(activity,urlList.get(i),titleList.get(i));
                                }
                                // Rebinding every row also sets new listeners that capture the
                                // updated positions.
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
     * Appends one bookmark to the JSON lists in "PREFERENCES_BOOKMARK" unless that URL is already
     * stored, in which case nothing is written. For example, stored ["a"] and ["A"] plus ("b",
     * "B") become ["a", "b"] and ["A", "B"].
     */
    public void saveBookmark(FragmentActivity activity, String url, String title) {
        SharedPreferences sharedPreferences = activity.getSharedPreferences("PREFERENCES_BOOKMARK", Context.MODE_PRIVATE);
        final String bookmarksUrl = sharedPreferences.getString("bookmarkUrl", null);
        final String bookmarksTitle = sharedPreferences.getString("bookmarkTitle", null);

        // The old lists are parsed only when both keys exist; if either is missing, new one-item
        // lists replace both keys, dropping whatever the other one held.
        if (bookmarksUrl != null && bookmarksTitle != null) {
            Log.d("kkkk--->","---000---");
            Gson gson = new Gson();
            ArrayList bookmarksUrls = gson.fromJson(bookmarksUrl, new TypeToken<ArrayList<String>>() {
            }.getType());
            ArrayList bookmarksTitles = gson.fromJson(bookmarksTitle, new TypeToken<ArrayList<String>>() {
            }.getType());
            // Duplicates are checked by URL only; the title is appended in the same step so both
            // lists keep matching indices.
            if (!bookmarksUrls.contains(url)) {
                bookmarksUrls.add(url);
                bookmarksTitles.add(title);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("bookmarkUrl", new Gson().toJson(bookmarksUrls));
                editor.putString("bookmarkTitle", new Gson().toJson(bookmarksTitles));
                editor.apply();
            }
        } else {
            Log.d("kkkk--->","---111---");
            ArrayList bookmarksUrls = new ArrayList();
            ArrayList bookmarksTitles = new ArrayList();
            bookmarksUrls.add(url);
            bookmarksTitles.add(title);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("bookmarkUrl", new Gson().toJson(bookmarksUrls));
            editor.putString("bookmarkTitle", new Gson().toJson(bookmarksTitles));
            editor.apply();
        }
    }


    @Override
    public int getItemCount() {
        // Row count follows urlList; binding also calls titleList.get, so titleList needs at least
        // as many entries.
        return urlList.size();
    }

    /**
     * Holds a row's views, looked up once when the row is inflated; imageIcon is found but never
     * set by this adapter.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageIcon;
        public TextView textTitle;
        public TextView textURL;
        public RelativeLayout mainLayout;
        public LinearLayout linearLayoutMore;

        ViewHolder (View view) {
            super(view);
            imageIcon = itemView.findViewById(R.id.bookmark_history_item_img);
            textTitle = itemView.findViewById(R.id.bookmark_history_item_title);
            textURL = itemView.findViewById(R.id.bookmark_history_item_url);
            mainLayout=itemView.findViewById(R.id.bookmark_history_item_Layout);
            linearLayoutMore=itemView.findViewById(R.id.linearLayout_more);

        }
    }
}
