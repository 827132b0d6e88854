/*
 * Binds each Video to a TextView row showing its title in the medium font. The typeface is loaded
 * once, in the constructor. add appends and notifies only the inserted range, so rows already
 * shown are not rebound.
 */
package com.prinorex.paharivideo.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prinorex.paharivideo.R;
import com.prinorex.paharivideo.model.Video;
import com.prinorex.paharivideo.util.Util;

import java.util.ArrayList;

/**
 * A row per video showing its title.
 */
public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.ViewHolder> {

    private final Context context;
    /**
     * The caller's list itself, used without a copy. Any change made through either reference
     * shows up in the other.
     */
    private final ArrayList<Video> videos;
    private final Typeface typeface;

    public VideoAdapter(Context context, ArrayList<Video> videos) {
        this.context = context;
        this.videos = videos;
        // Loaded once per adapter, not once per row.
        typeface = Util.getTypeface(context, Util.MUKTAVANI_MEDIUM);
    }

    /**
     * Appends into the very list the adapter was given, so its owner can look new rows up there.
     */
    public void add(ArrayList<Video> more) {
        // Example: with 5 rows and a page of 5, start is 5 and positions 5 to 9 are announced. An
        // empty page announces a range of 0, which changes nothing.
        int start = videos.size();
        videos.addAll(more);
        notifyItemRangeInserted(start, more.size());
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The root of the row layout must be a TextView, or this cast throws.
        TextView title = (TextView) LayoutInflater.from(context).inflate(R.layout.video_row, parent, false);
        title.setTypeface(typeface);
        return new ViewHolder(title);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.title.setText(videos.get(position).getTitle());
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView title;

        ViewHolder(TextView title) {
            super(title);
            this.title = title;
        }
    }
}
