/*
 * Fills a grid of fixed shortcut cells, pairing each of positions 0 to 6 with a hard-coded
 * drawable and the label at the same index of the passed-in title list. The cell count comes from
 * that list's size, and a view handed back by the grid is reused instead of inflating a new one.
 */
package com.video.locker.allvideodownloader.VideoDownloader.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.video.locker.allvideodownloader.R;

import java.util.ArrayList;

public class CustomGridScreen extends BaseAdapter {

		   private Context mContext;

		    /**
		     * Position i takes its label from index i; getView reads indices 0 to 6, each only
		     * when a cell at that position is drawn.
		     */
		    private final ArrayList<String> txtTitle;

	
		    public CustomGridScreen(Context c,ArrayList<String > txtTitle ) {
		        mContext = c;
		       this.txtTitle = txtTitle;
		    }

		    public int getCount() {
		        return txtTitle.size();
		    }

		    /**
		     * No item object is returned, and every cell reports the same id 0.
		     */
		    public Object getItem(int position) {
		        return null;
		    }

		    public long getItemId(int position) {
		        return 0;
		    }

		    public View getView(int position, View convertView, ViewGroup parent) {
		        View grid;
		        LayoutInflater inflater = (LayoutInflater) mContext
		                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		        // A view is inflated only when none is passed in; a passed-in convertView is reused,
		        // and either one gets the icon and label of this position.
		        if (convertView == null) {

		            // Inflated without a parent, so layout params declared on the layout's root
		            // are not applied from the grid.
		            grid = inflater.inflate(R.layout.grid_screen_item, null);
		        } else {
		            grid = convertView;
		        }
		            TextView textView = grid.findViewById(R.id.grid_text);
		            ImageView imageView = grid.findViewById(R.id.grid_image);

                    // Each position from 0 to 6 gets its own drawable and its label; a position
                    // above 6 gets neither here, so a reused view keeps its earlier icon and text.
                    if (position == 0) {
                        imageView.setImageResource(R.drawable.dailymotion);
                        textView.setText(txtTitle.get(0));
                    }
                    if (position == 1) {
                        imageView.setImageResource(R.drawable.vimeo);
                        textView.setText(txtTitle.get(1));
                    }

                    if (position == 2) {
                        imageView.setImageResource(R.drawable.facebook);
                        textView.setText(txtTitle.get(2));
                    }
                    if (position == 3) {
                        imageView.setImageResource(R.drawable.instagram);
                        textView.setText(txtTitle.get(3));
                    }

                    if (position == 4) {
                        imageView.setImageResource(R.drawable.btn_settings);

                        textView.setText(txtTitle.get(4));
                    }
                    if (position == 5) {
                        imageView.setImageResource(R.drawable.downloads);

                        textView.setText(txtTitle.get(5));
                    }
                    if (position == 6) {
                        imageView.setImageResource(R.drawable.qrcode);

                        textView.setText(txtTitle.get(6));
                    }
		        return grid;
		    }

		}
