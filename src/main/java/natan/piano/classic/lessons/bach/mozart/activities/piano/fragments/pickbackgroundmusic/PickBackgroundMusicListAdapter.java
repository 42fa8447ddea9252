/*
 * Feeds song paths into a RecyclerView. Each row shows a short name derived from the path, and its
 * play and edit buttons pass the full path to the ElementListener given at construction. The path
 * list is held by reference, so later changes to it show after the adapter is notified.
 */
package natan.piano.classic.lessons.bach.mozart.activities.piano.fragments.pickbackgroundmusic;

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

public class PickBackgroundMusicListAdapter extends RecyclerView.Adapter<PickBackgroundMusicListAdapter.ViewHolder> {

    private Context ctx;
    private ArrayList<String> songsList;
    private ElementListener callback;

    public interface ElementListener {
        void onSongPickedToPlay(String originalFilePath);
        void onSongPickedToEdit(String originalFilePath);
    }

    /**
     * Non-static inner class whose three view fields are filled by ButterKnife in the constructor.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.entry_pick_background_music_song_namt_tv) TextView name;
        @Bind(R.id.entry_pick_background_music_play_ib) ImageButton playButton;
        @Bind(R.id.entry_pick_background_music_edit_ib) ImageButton editButton;

        public ViewHolder(View rowView) {
            super(rowView);
            ButterKnife.bind(this, rowView);
        }

    }

    public PickBackgroundMusicListAdapter(Context ctx, ElementListener listener, ArrayList<String> songsList) {
        this.ctx = ctx;
        this.callback = listener;
        this.songsList = songsList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.entry_pick_background_music, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {

        final String songFullPath = songsList.get(i);
        // Cuts off the folder and the extension; for example, "a/Minuet.m" becomes "Minuet".
        String song = songFullPath.substring(songFullPath.lastIndexOf(File.separator) + 1, songFullPath.lastIndexOf("."));

        //give song a proper short name
        if(song.matches(Global.BACKGROUND_PREFIX_REG_EXP))
            viewHolder.name.setText(song.split("-")[1]);
        else
            viewHolder.name.setText(song);

        //pageId files are to be displayed without the pageId code
        int pageIdIndex = song.lastIndexOf(Global.PAGEID_EXTENSION);
        // Each naming step overrides the previous one. A name matching the prefix pattern shows
        // the piece between its first and second hyphens. If PAGEID_EXTENSION occurs after
        // position 0, the label becomes the full name up to its last occurrence, which drops the
        // prefix shortening; an occurrence at position 0 is ignored.
        if(pageIdIndex > 0)
            viewHolder.name.setText(song.substring(0, song.lastIndexOf(Global.PAGEID_EXTENSION)));

        // Listeners are replaced on every bind, so a recycled row reports the path of the item it
        // now shows.
        viewHolder.playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onSongPickedToPlay(songFullPath);
            }
        });

        viewHolder.editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onSongPickedToEdit(songFullPath);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list is shown as empty rather than throwing.
        return songsList != null? songsList.size() : 0;
    }


}
