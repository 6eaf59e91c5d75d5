/*
 * Binds each MediaFolder to a row showing its name, a count text and a Glide thumbnail of its
 * first video. A tap either opens FolderInVideo through the Folders fragment or toggles the row's
 * selection. Selected positions in mSelectedItemsIds drive each row's overlay. Every change
 * rebinds all rows and calls folders.BottomMenuHandlar, so the fragment can update its bottom bar.
 * multi_select_flag follows the selection count and turns off when the last row is deselected.
 */
package com.video.locker.allvideodownloader.Adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.video.locker.allvideodownloader.Activity.FolderInVideo;
import com.video.locker.allvideodownloader.DClass.MediaFolder;
import com.video.locker.allvideodownloader.Fragment.Folders;
import com.video.locker.allvideodownloader.R;

import java.io.File;
import java.util.ArrayList;

/**
 * The folder list of the Folders tab. A tap opens the folder's videos in FolderInVideo; a long
 * press, or a tap while anything is selected, toggles the row's selection. Selection is kept by
 * adapter position, with the same rules as AllVideosAdapter.
 */
public class FoldersAdapter extends RecyclerView.Adapter<FoldersAdapter.ViewHolder> {

    ArrayList<MediaFolder> al_folder;
    Activity context;
    Folders folders;
    /**
     * Keys are adapter positions, not folders. After the list is re-sorted, a key marks whichever
     * folder now sits at that position, until removeSelection resets it.
     */
    SparseBooleanArray mSelectedItemsIds;
    /**
     * When false a tap opens the folder; when true a tap toggles selection.
     */
    boolean multi_select_flag = false;

    public FoldersAdapter(Activity context, Folders folders, ArrayList<MediaFolder> al_folder) {
        // Kept by reference, so the fragment's sorting shows on the next bind.
        this.al_folder = al_folder;
        this.context = context;
        this.folders = folders;
        mSelectedItemsIds = new SparseBooleanArray();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_folders, viewGroup, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final MediaFolder folder = al_folder.get(position);
        holder.folder_name.setText(folder.getVideoFolderName());
        holder.folder_count.setText(folder.getNoOfVideosTxt(false));
        // The first video's path is loaded as a file Uri, with the folder icon as placeholder. A
        // null or empty list shows the icon directly.
        if (folder.getVideoList() != null && folder.getVideoList().size() > 0) {
            Glide.with(context).load(Uri.fromFile(new File(folder.getVideoList().get(0).getStr_path()))).placeholder(R.drawable.folders_icon2).into(holder.iv_image);
        } else {
            holder.iv_image.setImageResource(R.drawable.folders_icon2);
        }

        // The overlay is set both ways, so a recycled view never keeps another row's overlay.
        if (mSelectedItemsIds.get(position)) {
            holder.select_layout.setVisibility(View.VISIBLE);
        } else {
            holder.select_layout.setVisibility(View.GONE);
        }

        holder.rl_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!multi_select_flag) {
                    Intent intent = new Intent(context, FolderInVideo.class);
                    intent.putExtra("fInVideos", folder);
                    // Started through the fragment, with the folder itself as the "fInVideos"
                    // extra.
                    folders.startActivity(intent);
                } else {
                    toggleSelection(position);
                }
            }
        });

        holder.rl_select.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // A long press toggles even outside multi-select, which is how selection begins.
                // Returning true consumes the press, so no click follows.
                toggleSelection(position);
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return al_folder.size();
    }

    public SparseBooleanArray getSelectedIds() {
        // Returns the live array. removeSelection swaps in a new one, so a caller holding the old
        // reference still sees the old selection.
        return mSelectedItemsIds;
    }

    public void removeSelection() {
        // A fresh array empties the selection, then multi-select ends and the fragment is told.
        mSelectedItemsIds = new SparseBooleanArray();
        notifyDataSetChanged();
        multi_select_flag = false;
        folders.BottomMenuHandlar();
    }

    private void toggleSelection(int position) {
        selectView(position, !mSelectedItemsIds.get(position));
    }

    /**
     * Deselecting deletes the key, so getSelectedCount equals the number of selected rows.
     * Multi-select ends when nothing is left selected.
     */
    public void selectView(int position, boolean value) {
        if (value) {
            mSelectedItemsIds.put(position, value);
        } else {
            mSelectedItemsIds.delete(position);
        }
        notifyDataSetChanged();
        // Select rows 2 and 5: size 2, so the flag is true. Deselect both: their keys are deleted,
        // size 0, so the flag is false.
        multi_select_flag = getSelectedCount() > 0;
        folders.BottomMenuHandlar();
    }

    public int getSelectedCount() {
        return mSelectedItemsIds.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_image;
        TextView folder_name, folder_count;
        RelativeLayout rl_select;
        FrameLayout select_layout;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_image = itemView.findViewById(R.id.folder_img_folders);
            folder_name = itemView.findViewById(R.id.folder_name_folders);
            folder_count = itemView.findViewById(R.id.folder_count_folders);
            rl_select = itemView.findViewById(R.id.mainlayout_folders);
            select_layout = itemView.findViewById(R.id.selection_bg_folders);
        }
    }
}
