/*
 * Lists downloadable songs by title, each row with a button that hands the song's page id and
 * title to a DownloadListener. The adapter holds the caller's list directly and downloads nothing
 * itself. A null list shows no rows.
 */
package natan.piano.classic.lessons.bach.mozart.activities.piano.fragments.picksong.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.ArrayList;

import natan.piano.classic.lessons.bach.mozart.R;
import natan.piano.classic.lessons.bach.mozart.service.model.ExternalSong;
import natan.piano.classic.lessons.bach.mozart.views.TitleTextView;

public class DownloadSongAdapter extends RecyclerView.Adapter<DownloadSongAdapter.ViewHolder> {

    public class ViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.entry_download_song_name_tv) TitleTextView songNameTv;
        @Bind(R.id.entry_download_btn) ImageButton downloadButton;

        public ViewHolder(View rowView) {
            super(rowView);
            ButterKnife.bind(this, rowView);
        }
    }

    private DownloadListener callback;
    public interface DownloadListener {
        /**
         * songId receives ExternalSong.getPageId() of the tapped row.
         */
        void onDownloadClicked(int songId, String title);
    }

    private ArrayList<ExternalSong> songsList;
    private Context ctx;

    public DownloadSongAdapter(Context ctx, ArrayList<ExternalSong> songs,
                               DownloadListener callback) {
        this.ctx = ctx;
        this.songsList = songs;
        this.callback = callback;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.entry_download_song, parent, false);

        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The click reads the song at the position captured at bind time. If the list changes
        // without notifying the adapter, a tap can report a different song.
        holder.downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ExternalSong song = songsList.get(position);
                callback.onDownloadClicked(song.getPageId(), song.getTitle());
            }
        });
        
        holder.songNameTv.setText(songsList.get(position).getTitle());
    }


    @Override
    public int getItemCount() {
        return songsList != null ? songsList.size() : 0;
    }
}
