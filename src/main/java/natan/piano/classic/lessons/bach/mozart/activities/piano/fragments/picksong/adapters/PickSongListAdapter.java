/*
 * Shows song file paths as rows with a title, a favourite star and per-song actions, passing every
 * action to an ElementListener together with the list type. Titles come from the file name. Songs
 * under Global.MODES_SONGS_ROOT carry a level prefix before a hyphen, and SongsOwned checks that
 * prefix to decide whether a buy button appears. Other names may carry a page id marker, which the
 * title hides and the error button parses. Favourites live as a string set in the "favourites"
 * preferences shared with PickSongLoader; they are read on each bind and toggled in place. Play,
 * learn and listen taps also record the picked path in Global.ERROR_INFO.
 */
package natan.piano.classic.lessons.bach.mozart.activities.piano.fragments.picksong.adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import natan.piano.classic.lessons.bach.mozart.R;
import natan.piano.classic.lessons.bach.mozart.activities.piano.fragments.picksong.ListType;
import natan.piano.classic.lessons.bach.mozart.globals.Global;
import natan.piano.classic.lessons.bach.mozart.preferences.SongsOwned;

public class PickSongListAdapter extends RecyclerView.Adapter<PickSongListAdapter.ViewHolder> {

    public class ViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.entry_pick_song_song_name_tv)
        TextView name;

        @Bind(R.id.entry_pick_song_buy_ib)
        ImageButton buyButton;

        @Bind(R.id.entry_pick_song_learn_mode_ib)
        ImageButton learnButton;

        @Bind(R.id.entry_pick_song_play_mode_ib)
        ImageButton playButton;

        @Bind(R.id.entry_pick_song_listen_mode_ib)
        ImageButton listenButton;

        @Bind(R.id.entry_pick_song_favourites_iv)
        ImageButton favouritesButton;

        @Bind(R.id.entry_pick_song_delete_ib)
        ImageButton deleteButton;

        @Bind(R.id.entry_pick_song_error_btn)
        ImageButton errorButton;

        public ViewHolder(View rowView) {
            super(rowView);
            ButterKnife.bind(this, rowView);
        }
    }

    /**
     * Receives all row actions. The adapter itself does no navigation, purchase or deletion.
     */
    private ElementListener callback;
    private SongsOwned songChecker;

    public interface ElementListener {
        void onPlaySongPick(String path, ListType type);
        void onListenSongPick(String path, ListType type);
        void onLearnSongPick(String path, ListType type);
        void onSongBuy(String songName, String songData);
        void onSongDelete(String name, String path, ListType type);
        void onErrorClicked(int pageId);
    }

    /**
     * Same "favourites" preferences that PickSongLoader reads and prunes, so both see one set.
     */
    private SharedPreferences sharedPreferences;
    private ArrayList<String> songsList;
    private Context ctx;
    private ListType type;

    public PickSongListAdapter(Context ctx, ElementListener callback, ArrayList<String> songs, ListType type) {
        this.ctx = ctx;
        this.callback = callback;
        this.songChecker = new SongsOwned(ctx);
        sharedPreferences = ctx.getSharedPreferences("favourites", 0);
        this.songsList = songs;
        this.type = type;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.entry_pick_song, parent, false);

        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        final String song = songsList.get(position);
        // The title is the text between the last separator and the last dot; for example,
        // "/a/b/Song.mid" gives "Song". A path must therefore hold a dot after its last separator.
        String s = song.substring(song.lastIndexOf(File.separator)+1, song.lastIndexOf("."));

        if (isFavourite(songsList.get(position))) {
            Picasso.with(ctx)
                    .load(R.drawable.star_active)
                    .placeholder(R.drawable.star_active)
                    .into(holder.favouritesButton);
        } else {
            Picasso.with(ctx)
                    .load(R.drawable.star_not_active)
                    .placeholder(R.drawable.star_not_active)
                    .into(holder.favouritesButton);
        }

        // Both buttons are reset first because a recycled row keeps the visibility it had for the
        // song it showed before.
        holder.deleteButton.setVisibility(View.GONE);
        holder.errorButton.setVisibility(View.GONE);
        // Delete shows for every song outside the modes root and for every song in an EXAMPLE
        // list.
        if (!song.contains(Global.MODES_SONGS_ROOT)) {
            holder.deleteButton.setVisibility(View.VISIBLE);
        }

        if (type == ListType.EXAMPLE) {
            holder.deleteButton.setVisibility(View.VISIBLE);
        }

        // The error button shows for downloaded songs and for EXAMPLE lists, the rows whose click
        // handler parses a page id from the path.
        if (song.contains(Global.DOWNLOAD_MIDI_DIRECTORY) || type == ListType.EXAMPLE) {
            holder.errorButton.setVisibility(View.VISIBLE);
        }

        // Names here must hold a hyphen. For example, "2_4-Sonata" gives the title "Sonata" and
        // the level "2", which SongsOwned checks.
        if (song.contains(Global.MODES_SONGS_ROOT)) {
            final String[] song_array = s.split("-");
            String[] songLevel = song_array[0].split("_");
            s = song_array[1];
            if (songChecker.isSongAvailable(songLevel[0])) {
                holder.buyButton.setVisibility(View.GONE);
            } else {
                holder.buyButton.setVisibility(View.VISIBLE);
                holder.buyButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Buy receives the title and the whole prefix, "Sonata" and "2_4" in the
                        // example above.
                        callback.onSongBuy(song_array[1], song_array[0]);
                    }
                });
            }
        } else {
            // Cuts the title at the last page id marker, so the marker and the id after it are not
            // displayed.
            if (s.contains(Global.PAGEID_EXTENSION + "")) {
                s = s.substring(0, s.lastIndexOf(Global.PAGEID_EXTENSION));
            }
            // Hidden explicitly so that a recycled row from a locked modes song does not keep its
            // buy button.
            holder.buyButton.setVisibility(View.GONE);
        }

        holder.learnButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                callback.onLearnSongPick(song, type);
                // Records the picked path in shared global state after the listener has run.
                // Learn, play and listen all do the same.
                Global.ERROR_INFO = new Pair<>(false, song);
            }
        });

        holder.playButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                callback.onPlaySongPick(song, type);
                Global.ERROR_INFO = new Pair<>(false, song);
            }
        });

        holder.listenButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                callback.onListenSongPick(song, type);
                Global.ERROR_INFO = new Pair<>(false, song);
            }
        });

        // Holds the title as trimmed above, so delete reports the display name together with the
        // full path.
        final String songTitle = s;
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onSongDelete(songTitle, song, type);
            }
        });

        holder.errorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String link = "";
                // Takes the text from the marker's index plus one, drops everything from the last
                // dot and parses the rest. For example, a tail "123.mid" gives page id 123, so the
                // path must hold the marker, digits and an extension.
                int index = songsList.get(position).lastIndexOf(Global.PAGEID_EXTENSION);
                if (index > 0) {
                    link = songsList.get(position).substring(index + 1);
                }
                int extensionIndex = link.lastIndexOf('.');
                link = link.substring(0, extensionIndex);
                callback.onErrorClicked(Integer.parseInt(link));
            }
        });

        holder.favouritesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the stored set first, so the star chosen below reflects the new state.
                setFavourite(songsList.get(position));

                if (isFavourite(songsList.get(position))) {
                    Picasso.with(ctx)
                            .load(R.drawable.star_active)
                            .placeholder(R.drawable.star_active)
                            .into(holder.favouritesButton);
                } else {
                    Picasso.with(ctx)
                            .load(R.drawable.star_not_active)
                            .placeholder(R.drawable.star_not_active)
                            .into(holder.favouritesButton);
                }

                // Rebinds all rows, which reloads every star from preferences.
                notifyDataSetChanged();
            }
        });

        holder.name.setText(s);
    }

    /**
     * Reads the set on each call, so a toggle made by setFavourite is seen at once. apply updates
     * the in-memory preferences before it writes to disk.
     */
    private boolean isFavourite(String path) {
        boolean isFav = false;
        Set<String> favouriteList = sharedPreferences.getStringSet("favourites", null);

        if (favouriteList != null) {
            if (favouriteList.contains(path)) {
                isFav = true;
            }
        }

        return isFav;
    }

    public void setFavourite(String path) {
        // The stored set is copied before it is changed, since a set returned by SharedPreferences
        // must not be modified in place. The first favourite creates a new set.
        Set<String> favouriteList = sharedPreferences.getStringSet("favourites", null);

        if (favouriteList != null) {
            favouriteList = new HashSet<>(favouriteList);
            if (favouriteList.contains(path)) {
                favouriteList.remove(path);
            } else {
                favouriteList.add(path);
            }
        } else {
            favouriteList = new HashSet<>();
            favouriteList.add(path);
        }

        // "size" tracks the set's count and is kept in step with PickSongLoader's removals.
        sharedPreferences.edit().putStringSet("favourites", favouriteList)
                .putInt("size", favouriteList.size()).apply();
    }

    @Override
    public int getItemCount() {
        return songsList != null ? songsList.size() : 0;
    }
}
