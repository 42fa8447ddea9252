/*
 * Shows one row per track file, titled with the file name minus Global.MIDI_NOTES_EXTENSION, and
 * forwards taps to an ElementListener. The file list is fixed when the adapter is built, so
 * changes on disk appear only once a new adapter is made. A play tap passes the row's File and its
 * own play button, so the listener can change that row's image; a delete tap passes the File and
 * the shown title.
 */
package natan.piano.classic.lessons.bach.mozart.activities.piano.fragments.playbackplayer;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.io.File;
import java.util.ArrayList;

import natan.piano.classic.lessons.bach.mozart.R;
import natan.piano.classic.lessons.bach.mozart.globals.Global;

public class TracksAdapter extends RecyclerView.Adapter<TracksAdapter.ViewHolder> {

    Context ctx;
    ArrayList<File> files;
    ElementListener callback;
    Boolean reset = false;

    public TracksAdapter(Context ctx, ArrayList<File> files, ElementListener listener) {
        this.ctx = ctx;
        this.files = files;
        callback = listener;
    }

    /**
     * Ids are the row positions, so they are unique but follow position rather than file.
     */
    @Override public long getItemId(int position) {
        return position;
    }

    @Override public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.entry_playback_player, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override public void onBindViewHolder(final TracksAdapter.ViewHolder viewHolder, final int position) {
        String name = files.get(position).getName();
        // replace removes every occurrence of the extension text, wherever it appears in the name;
        // the resulting title is also what the delete dialog receives.
        final String song = name.replace(Global.MIDI_NOTES_EXTENSION, "");
        viewHolder.name.setText(song);
        // Listeners are set anew on each bind, replacing those left from the row's previous
        // position.
        viewHolder.playButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                resetPlayImages();
                // Passing this row's own button lets the fragment swap exactly this row's image
                // between play and stop.
                callback.onSongPickedToPlay(files.get(position), viewHolder.playButton);
            }
        });
        viewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                callback.onSongPickedToDelete(files.get(position), song);
            }
        });
    }

    private void resetPlayImages() {
        reset = true;
    }

    @Override public int getItemCount() {
        return files.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.entry_playback_player_song_name_tv) TextView name;
        @Bind(R.id.entry_playback_player_play_btn) ImageButton playButton;
        @Bind(R.id.entry_playback_player_delete_btn) ImageButton deleteButton;

        public ViewHolder(View rowView) {
            super(rowView);
            ButterKnife.bind(this, rowView);
        }
    }

    /**
     * Implemented by PlaybackPlayerFragment; both methods are called from click listeners on the
     * main thread.
     */
    public interface ElementListener {

        void onSongPickedToPlay(File file, ImageButton button);

        void onSongPickedToDelete(File file, String name);
    }
}
