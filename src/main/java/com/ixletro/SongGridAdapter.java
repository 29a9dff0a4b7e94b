/*
 * Holds the song list given to setSongs and one selected index. Each bind sets a row's text and
 * background, and activates only the selected row. A tap selects its row and passes the row's
 * position and asset path to MainActivity.playTrack. Any change to the songs or the selection
 * rebinds every row.
 */
package com.ixletro;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.asmr.serenity.R;

import java.util.ArrayList;

/**
 * Rows of the song list, each over its own background. A tap selects the row and plays its track.
 */
public class SongGridAdapter extends RecyclerView.Adapter<SongGridAdapter.Holder> {

    private final Context context;
    private final MainActivity activity;
    /**
     * Empty until setSongs is called. setSongs keeps the caller's list itself, so later changes by
     * the caller show only after another notify.
     */
    private ArrayList<SongItem> songs = new ArrayList<SongItem>();
    /**
     * -1 matches no position, so no row is activated.
     */
    private int selectedIndex = -1;

    public SongGridAdapter(Context context, MainActivity activity) {
        this.context = context;
        this.activity = activity;
    }

    public void setSongs(ArrayList<SongItem> songs) {
        this.songs = songs;
        notifyDataSetChanged();
    }

    /** -1 selects no row. */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        notifyDataSetChanged();
    }

    public void clearSelection() {
        setSelectedIndex(-1);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.song_row, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        SongItem song = songs.get(position);
        holder.name.setText(song.getName());
        holder.name.setBackgroundResource(song.getImageRes());
        // Set on every bind, so a recycled row that was selected before is switched off again.
        holder.name.setActivated(position == selectedIndex);
        holder.name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The holder's current position is read at tap time because the position captured
                // at bind time can be stale after the list changes.
                int pos = holder.getAdapterPosition();
                // Selecting before playTrack keeps the row highlighted even when MainActivity
                // shows an ad instead of opening the player.
                setSelectedIndex(pos);
                activity.playTrack(pos, songs.get(pos).getPath());
            }
        });
    }

    @Override
    public int getItemCount() {
        return songs.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;

        Holder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.textView_song_name);
        }
    }
}
