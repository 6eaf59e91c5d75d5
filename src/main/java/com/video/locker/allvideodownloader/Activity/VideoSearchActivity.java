/*
 * Loads the full list once in onCreate, from the intent extra or from a MediaStore query, and
 * gives it to SearchVideosAdapter. Each text edit runs filter over that unchanged list and passes
 * the matches to the adapter's setFilter. Because filter always starts from videoList, deleting
 * characters widens the result again.
 */
package com.video.locker.allvideodownloader.Activity;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.video.locker.allvideodownloader.Adapter.SearchVideosAdapter;
import com.video.locker.allvideodownloader.DClass.Model_Video;
import com.video.locker.allvideodownloader.R;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Searches videos by title: the "searchvideoList" extra when given (FolderInVideo), else every
 * MediaStore video. A tap plays through SearchVideosAdapter.
 */
public class VideoSearchActivity extends AppCompatActivity {

    /**
     * Holds the full list that every filter pass starts from. It is not changed after onCreate.
     */
    private ArrayList<Model_Video> videoList;
    private SearchVideosAdapter adapter;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_search);
        // An absent extra gives null and triggers the MediaStore load. An empty list that is
        // passed is kept as it is and does not trigger a load.
        videoList = (ArrayList<Model_Video>) getIntent().getSerializableExtra("searchvideoList");
        if (videoList == null) {
            videoList = loadAllVideos();
        }
        RecyclerView recyclerView = findViewById(R.id.search_video_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SearchVideosAdapter(this, videoList, this);
        recyclerView.setAdapter(adapter);

        EditText search = findViewById(R.id.search_video_edit);
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs once per edit with the whole current text, so the result always reflects
                // the full query.
                filter(s.toString());
            }
        });
    }

    /** Shows the videos whose title contains the text, ignoring case; empty text shows all. */
    private void filter(String text) {
        // Both sides are lowercased in the default locale and the query is trimmed, so "  Cat"
        // matches "My CAT.mp4". An empty query matches every titled video, since contains("") is
        // true. Videos with a null title drop out of the list once any filtering has run.
        String query = text.trim().toLowerCase(Locale.getDefault());
        ArrayList<Model_Video> result = new ArrayList<>();
        for (Model_Video video : videoList) {
            if (video.getStr_title() != null && video.getStr_title().toLowerCase(Locale.getDefault()).contains(query)) {
                result.add(video);
            }
        }
        adapter.setFilter(result);
    }

    /** The same MediaStore query and row rule as Fragment.AllVideos.fn_video. */
    private ArrayList<Model_Video> loadAllVideos() {
        ArrayList<Model_Video> list = new ArrayList<>();
        Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        String[] projection = {MediaStore.MediaColumns.DATA, MediaStore.Video.Media._ID,
                MediaStore.Video.Media.DATA, MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.DURATION, MediaStore.Video.Media.SIZE, MediaStore.Video.VideoColumns.DATE_MODIFIED};
        // Newest first by date taken. A null cursor gives an empty list.
        Cursor cursor = getContentResolver().query(uri, projection, null, null, MediaStore.Video.Media.DATE_TAKEN + " DESC");
        if (cursor == null) {
            return list;
        }
        // getColumnIndexOrThrow throws IllegalArgumentException if a column is missing from the
        // cursor.
        int dataIndex = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
        int titleIndex = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME);
        int durationIndex = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION);
        int sizeIndex = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE);
        int dateIndex = cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DATE_MODIFIED);
        while (cursor.moveToNext()) {
            // Rows without a name, duration or size are skipped. The file path also serves as the
            // thumbnail source, and the date may be null.
            if (cursor.getString(titleIndex) != null && cursor.getString(durationIndex) != null && cursor.getString(sizeIndex) != null) {
                Model_Video video = new Model_Video();
                video.setStr_path(cursor.getString(dataIndex));
                video.setStr_thumb(cursor.getString(dataIndex));
                video.setStr_title(cursor.getString(titleIndex));
                video.setStr_duration(cursor.getString(durationIndex));
                video.setStr_size(cursor.getString(sizeIndex));
                video.setStr_date(cursor.getString(dateIndex));
                list.add(video);
            }
        }
        cursor.close();
        return list;
    }
}
