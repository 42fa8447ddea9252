/*
 * Shows one button per melody track of a song and keeps one of them highlighted as the chosen
 * line. The initial choice comes from Session for the given song id. A tap changes the choice,
 * reports it through ChooseMelodyListener and rebinds all rows, so only the chosen row stays fully
 * opaque. The listener also fires while rows are being bound, so it hears the current choice
 * whenever the chosen row is drawn.
 */
package natan.piano.classic.lessons.bach.mozart.activities.piano.fragments.picksong.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.ArrayList;

import natan.piano.classic.lessons.bach.mozart.R;
import natan.piano.classic.lessons.bach.mozart.preferences.Session;
import natan.piano.classic.lessons.bach.mozart.service.model.TracksSort;

public class ChooseMelodyLineAdapter extends RecyclerView.Adapter<ChooseMelodyLineAdapter.ViewHolder> {

    public class ViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.entry_edit_background_music_btn)
        Button name;

        public ViewHolder(View rowView) {
            super(rowView);
            ButterKnife.bind(this, rowView);
        }
    }

    ChooseMelodyListener callback;
    public interface ChooseMelodyListener {
        void onTrackChoosen(int number);
    }

    ArrayList<TracksSort> tracks;
    Context ctx;
    /**
     * Track number currently chosen. Zero or below means none was saved, which makes the first row
     * the default.
     */
    int currentId;
    int songId;

    public ChooseMelodyLineAdapter(ChooseMelodyListener callback, ArrayList<TracksSort> tracks, Context ctx, int songId) {
        this.callback = callback;
        this.tracks = tracks;
        this.ctx = ctx;
        this.songId = songId;
        this.currentId = Session.getInstance(ctx).getCurrentMelodyLine(this.songId);
    }

    @Override
    public ChooseMelodyLineAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.entry_edit_background_music, parent, false);

        return new ChooseMelodyLineAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        String s = tracks.get(position).getTrack().first;

        // Example: with track ids 3, 5 and 7 and currentId 5, rows 0 and 2 are dimmed to half
        // alpha and row 1 reports 5.
        if(tracks.get(position).getTrack().second != currentId) {
            holder.name.setAlpha(0.5f);
        } else {
            callback.onTrackChoosen(tracks.get(position).getTrack().second);
            holder.name.setAlpha(1.0f);
        }

        // With currentId 0, row 0 (id 3) is lit and 3 is reported, while currentId itself stays 0
        // until a tap.
        if (currentId <= 0 && position == 0) {
            holder.name.setAlpha(1.0f);
            callback.onTrackChoosen(tracks.get(position).getTrack().second);
        }

        holder.name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position captured at bind time. The rebind below refreshes it for every
                // row.
                currentId = tracks.get(position).getTrack().second;
                callback.onTrackChoosen(currentId);
                // Rebinds every row so the previous choice drops back to half alpha.
                notifyDataSetChanged();
            }
        });

        holder.name.setText(s);
    }


    @Override
    public int getItemCount() {
        return tracks != null ? tracks.size() : 0;
    }
}
