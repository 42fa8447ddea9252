/*
 * Lists a MIDI file's tracks as one button per row, labelled with the instrument name. The adapter
 * reads the tracks and disabledTracks lists it is given and dims a row's button when its track id
 * is in disabledTracks. On tap, it reports that track id and the tapped button to the
 * ElementListener, which decides what changes.
 */
package natan.piano.classic.lessons.bach.mozart.activities.piano.fragments.pickbackgroundmusic;

import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.ArrayList;

import natan.piano.classic.lessons.bach.mozart.R;

public class EditBackgroundMusicListAdapter extends RecyclerView.Adapter<EditBackgroundMusicListAdapter.ViewHolder> {

    public interface ElementListener {
        void onTrackDeleted(int trackId, View v);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.entry_edit_background_music_btn) Button name;

        public ViewHolder(View rowView){
            super(rowView);
            ButterKnife.bind(this, rowView);
        }

    }

    private ElementListener callback;
    private ArrayList<Pair<String,Integer>> tracks;
    /**
     * Owned by the listener and only read here, so rows reflect its contents whenever they are
     * rebound.
     */
    private ArrayList<Integer> disabledTracks;

    public EditBackgroundMusicListAdapter (ElementListener callback, ArrayList<Pair<String,Integer>> tracks, ArrayList<Integer> disabledTracks){

        this.callback = callback;
        this.tracks = tracks;
        this.disabledTracks = disabledTracks;

    }

    @Override
    public EditBackgroundMusicListAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType){

        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.entry_edit_background_music, viewGroup, false);
        return new ViewHolder(view);

    }

    @Override
    public void onBindViewHolder(final EditBackgroundMusicListAdapter.ViewHolder viewHolder, final int position) {

        viewHolder.name.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v){

                // Looks up the track by the position captured at bind time and passes its track id
                // from the pair's second, not the row index.
                callback.onTrackDeleted(tracks.get(position).second, v);

            }

        });

        viewHolder.name.setText(tracks.get(position).first);

        // Rows are reused, so alpha is set in both branches; otherwise a recycled row could keep
        // the dimmed look of another track.
        if(!disabledTracks.contains(tracks.get(position).second)){

            viewHolder.name.setAlpha(1f);

        } else{

            viewHolder.name.setAlpha(0.3f);

        }

    }

    @Override
    public int getItemCount(){

        // A null track list shows no rows.
        return tracks != null ? tracks.size() : 0;

    }

}
