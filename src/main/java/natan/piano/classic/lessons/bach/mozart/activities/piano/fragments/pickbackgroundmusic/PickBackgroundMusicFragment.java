/*
 * Shows a list of MIDI songs that can serve as background music, and turns a picked song into a
 * copy in the app's files directory with chosen tracks removed. onCreate builds the dependency
 * component, which injects the context, the progress dialog and the row listener. onCreateView
 * binds the views and starts a background task that scans four asset folders and the download
 * folder, then hands the path list to the adapter. A play request reuses an existing copy or
 * generates one; an edit request opens a dialog, and its result regenerates the copy without the
 * deselected tracks. Both routes end in the host's onBackgroundMusicPicked, and onAttach requires
 * the host to implement it.
 */
package natan.piano.classic.lessons.bach.mozart.activities.piano.fragments.pickbackgroundmusic;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import javax.inject.Inject;

import natan.piano.classic.lessons.bach.mozart.PianoApplication;
import natan.piano.classic.lessons.bach.mozart.R;
import natan.piano.classic.lessons.bach.mozart.activities.piano.PianoActivity;
import natan.piano.classic.lessons.bach.mozart.dagger.di.Others.FragmentsModule;
import natan.piano.classic.lessons.bach.mozart.dagger.di.fragments.DaggerPickBackgroundMusicFragmentComponent;
import natan.piano.classic.lessons.bach.mozart.dagger.di.fragments.PickBackgroundMusicFragmentComponent;
import natan.piano.classic.lessons.bach.mozart.dagger.di.fragments.PickBackgroundMusicFragmentModule;
import natan.piano.classic.lessons.bach.mozart.globals.FragmentsIds;
import natan.piano.classic.lessons.bach.mozart.globals.Global;
import natan.piano.classic.lessons.bach.mozart.preferences.Cash;
import natan.piano.classic.lessons.bach.mozart.preferences.Session;
import natan.piano.classic.lessons.bach.mozart.utils.midiprocessor.MidiEditor;

/**
 * Serves as the edit dialog's listener through onEditCompleted, and as a row listener through
 * onSongPickedToPlay and onSongPickedToEdit.
 */
public class PickBackgroundMusicFragment extends Fragment implements PickBackgroundMusicListAdapter.ElementListener, EditBackgroundMusicDialogFragment.EditSongListener {

    //field view binding
    @Bind(R.id.pick_background_music_fragment_list_rv) RecyclerView mSongsList;
    @Bind(R.id.pick_background_music_fragment_cash_ballance_tv) TextView mCashBalanceTV;
    @Bind(R.id.toolbar_background_music_btn) ImageButton pickBackgroundMusicBtn;

    //data
    PickBackgroundMusicListAdapter adapter;
    /**
     * Set in onAttach from the host context; it receives the generated file once a song is ready
     * to play.
     */
    Listener callback;
    /**
     * Kept so dismissDialog can close the edit dialog from outside; it stays null until a song is
     * first picked for editing.
     */
    private EditBackgroundMusicDialogFragment editDialog;
    /**
     * Mixes asset-relative paths and absolute download paths. It is null until prepareList runs,
     * is written on the indexing thread and is read in onPostExecute.
     */
    private ArrayList<String> files;
    /**
     * True from generateSong's onPreExecute until its onPostExecute, both on the main thread.
     */
    boolean isProcessing;
    private PickBackgroundMusicFragmentComponent component;

    /**
     * These are null until initializeInjections runs in onCreate, so nothing may use them earlier.
     */
    @Inject ProgressDialog progressDialog;
    @Inject Context ctx;
    @Inject PickBackgroundMusicListAdapter.ElementListener callbackPickBackgroundMusic;


    //listeners
    public interface Listener {
        void onBackgroundMusicPicked(File songFile);
    }

    /**
     * Hands off to the activity's back handling, so the back stack decides which screen appears
     * next.
     */
    @OnClick(R.id.toolbar_menu_btn)
    public void backToMenu() {
        getActivity().onBackPressed();
    }

    /**
     * This and the next two handlers cast getActivity() to PianoActivity, so any other host throws
     * ClassCastException.
     */
    @OnClick(R.id.toolbar_pick_song_btn)
    public void openPickSongFragment() {
        ((PianoActivity) getActivity()).switchFragment(FragmentsIds.FRAG_PICK_SONG);
    }

    @OnClick(R.id.toolbar_pick_instrument_btn)
    public void onPickInstrumentButtonClick() {
        ((PianoActivity) getActivity()).switchFragment(FragmentsIds.FRAG_PICK_INSTRUMENT);
    }

    @OnClick(R.id.toolbar_playback_btn)
    public void openPlaybackFragment() {
        ((PianoActivity) getActivity()).switchFragment(FragmentsIds.FRAG_PLAYBACK_PLAYER);
    }

    // imeplementing lifecycle

    @Override
    public void onAttach(Context ctx) {
        super.onAttach(ctx);

        // Rethrows the failed cast with a message that names the context and appends
        // Global.NO_LISTENER.
        try {
            callback = (PickBackgroundMusicFragment.Listener) ctx;
        } catch (ClassCastException e) {
            throw new ClassCastException(ctx.toString() + Global.NO_LISTENER);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before onCreateView, which uses ctx and progressDialog at once.
        initializeInjections();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pick_background_music, container, false);
        // mSongsList and pickBackgroundMusicBtn stay null until this call, so it must come before
        // any use of them.
        ButterKnife.bind(this, view);
        // Dims this screen's own toolbar button to 30% opacity.
        this.pickBackgroundMusicBtn.setAlpha(0.3f);
        mSongsList.setLayoutManager(new LinearLayoutManager(ctx, LinearLayoutManager.VERTICAL, false));

        // Indexing touches storage and runs in doInBackground, while onPreExecute and
        // onPostExecute run on the main thread, where the dialog and the list may be touched.
        new AsyncTask<Void, Boolean, Boolean>() {

            @Override
            protected void onPreExecute() {
                progressDialog.show();
                super.onPreExecute();
            }

            @Override
            protected Boolean doInBackground(Void... params) {
                prepareList();
                // The result is ignored; onPostExecute reads the list from the files field
                // instead.
                return null;
            }

            @Override
            protected void onPostExecute(Boolean aBoolean) {
                // Any exception here is logged, not thrown, for example when a detached fragment's
                // getActivity() returns null. Steps before the failing one have already taken
                // effect.
                try {
                    adapter = new PickBackgroundMusicListAdapter(ctx, callbackPickBackgroundMusic, files);
                    mSongsList.setAdapter(adapter);
                    progressDialog.dismiss();
                    ((PianoActivity) getActivity()).buttonClicked = false;
                } catch (Exception e) {
                    Log.e("Error", e.toString());
                }
                super.onPostExecute(aBoolean);
            }
        }.execute();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        PianoApplication.getInstance().trackScreenView("PickBackgroundMusic Fragment"); // set screen name for analitics
        // Refreshed on every resume, so the balance reflects changes made while another screen was
        // showing.
        mCashBalanceTV.setText(Cash.getInstance(ctx).cashString(mCashBalanceTV)); //update the ballance view
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the three bound view fields; onCreateView binds them again on the next view
        // creation.
        ButterKnife.unbind(this);
    }

    // initialiaziation

    private void initializeInjections() {
        // Both modules receive this fragment, and the built component is kept and then fills the
        // @Inject fields.
        this.component = DaggerPickBackgroundMusicFragmentComponent
                .builder()
                // list of modules that are part of this component need to be created here too
                .fragmentsModule(new FragmentsModule(this))
                .pickBackgroundMusicFragmentModule(new PickBackgroundMusicFragmentModule(this))
                .build();

        this.component.inject(this);
    }

    //implementting functionality of fragment

    private void prepareList() {

        Session mSession = Session.getInstance(ctx);

        // Rebuilds only when files changed after the last indexing or no list exists yet;
        // otherwise the previous list is kept. A new fragment instance starts with null files and
        // so always rescans. The timestamp is saved only after all folders are read. An exception
        // midway leaves the old stamp, so the next call scans again, and files keeps whatever was
        // added before the failure.
        if (mSession.getLastFileChangeDate() > mSession.getLastBackgroundsIndexingDate() || this.files == null) {
            this.files = new ArrayList<>();

            try {
                //asset files and directories are read using the AssetManager (not java.io.File)
                String[] songsFilesArr = ctx.getAssets().list(Global.SONGS_VERYEASY_ASSETS);
                // Asset listings give bare names, so each kept name is prefixed with its folder. A
                // name qualifies if it contains the extension anywhere, not only at the end.
                for (String s : songsFilesArr) {
                    if (s.contains(Global.MIDI_NOTES_EXTENSION))
                        files.add(Global.SONGS_VERYEASY_ASSETS + File.separator + s);
                }

                // Same filter and prefixing for the next folder; list order is folder order, then
                // listing order within each folder.
                songsFilesArr = ctx.getAssets().list(Global.SONGS_EASY_ASSETS);
                for (String s : songsFilesArr) {
                    if (s.contains(Global.MIDI_NOTES_EXTENSION))
                        files.add(Global.SONGS_EASY_ASSETS + File.separator + s);
                }

                songsFilesArr = ctx.getAssets().list(Global.SONGS_NORMAL_ASSETS);
                for (String s : songsFilesArr) {
                    if (s.contains(Global.MIDI_NOTES_EXTENSION))
                        files.add(Global.SONGS_NORMAL_ASSETS + File.separator + s);
                }

                songsFilesArr = ctx.getAssets().list(Global.SONGS_HARD_ASSETS);
                for (String s : songsFilesArr) {
                    if (s.contains(Global.MIDI_NOTES_EXTENSION))
                        files.add(Global.SONGS_HARD_ASSETS + File.separator + s);
                }

                //then downloaded files
                final File downloadDirectory = new File(ctx.getFilesDir().getPath() + File.separator + Global.DOWNLOAD_MIDI_DIRECTORY);
                // Downloaded songs are stored as absolute paths, unlike the asset entries, so the
                // adapter receives both forms.
                for (File f : downloadDirectory.listFiles()) {
                    if (f.getName().contains(Global.MIDI_NOTES_EXTENSION))
                        files.add(f.getAbsolutePath());
                }

                //now after successfully all files, update session date stamp
                mSession.setLastBackgroundsIndexingDate(System.currentTimeMillis());

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onSongPickedToPlay(String originalFilePath) {
        // An existing copy is played as it is, even if it was made from an earlier edit. Otherwise
        // a copy with all tracks is generated and then played.
        if (isSongGenerated(originalFilePath)) {
            callback.onBackgroundMusicPicked(getSongsFile(originalFilePath));
        } else {
            generateSong(originalFilePath, null, true);
        }
    }

    @Override
    public void onSongPickedToEdit(final String originalFilePath) {
        // ctx is cast to PianoActivity to reach its fragment manager, and this fragment is passed
        // so the dialog's result comes back to onEditCompleted.
        this.editDialog = EditBackgroundMusicDialogFragment.newInstance(ctx, this, originalFilePath);
        editDialog.show(((PianoActivity) ctx).getSupportFragmentManager(), Global.EDIT_TAG);
    }

    @Override
    public void onEditCompleted(String originalFilePath, ArrayList<Integer> deactivatedTracksIds) {
        // Always regenerates, overwriting any earlier copy of the same song, then plays it.
        generateSong(originalFilePath, deactivatedTracksIds, true);
    }

    public void dismissDialog() {
        // Does nothing when no edit dialog has been created or it is not showing.
        if (editDialog != null && editDialog.isVisible())
            editDialog.dismiss();
    }

    private boolean isSongGenerated(String originalFilePath) {
        // Takes the text from the last separator, separator included, up to the last dot. For
        // "a/Minuet.m" this gives "/Minuet", which supplies its own separator in the path below.
        String filename = originalFilePath.substring(originalFilePath.lastIndexOf(File.separator), originalFilePath.lastIndexOf("."));
        File file = new File(ctx.getFilesDir().getPath() + File.separator + Global.BACKGROUND_MUSIC_DIRECTORY + filename + Global.MIDI_NOTES_EXTENSION);
        return file.exists();
    }

    private File getSongsFile(String originalFilePath) {
        // Builds the same path that isSongGenerated checks and generateSong writes, so all three
        // must stay in step.
        String filename = originalFilePath.substring(originalFilePath.lastIndexOf(File.separator), originalFilePath.lastIndexOf("."));
        return new File(ctx.getFilesDir().getPath() + File.separator + Global.BACKGROUND_MUSIC_DIRECTORY + filename + Global.MIDI_NOTES_EXTENSION);
    }

    /**
     * Writes a copy of the source song, minus the listed tracks, to the background music folder in
     * the background, and can report it to the host when done. A null track list keeps every
     * track.
     */
    private void generateSong(final String originalFilePath, final ArrayList<Integer> deactivatedTracksIds, final boolean shouldPlayImmedietely) {
        new AsyncTask<Void, Boolean, Boolean>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                isProcessing = true;
                progressDialog.show();
            }

            @Override
            protected Boolean doInBackground(Void... params) {

                Boolean result;

                try {
                    MidiEditor me = new MidiEditor(ctx, originalFilePath);

                    // remove tracks from the highest index down so lower indices stay valid
                    if (deactivatedTracksIds != null) {
                        // Sorts the caller's list in place. For example, [3, 1] becomes [1, 3];
                        // track 3 is removed first, so index 1 still points at the same track.
                        Collections.sort(deactivatedTracksIds);
                        for (int i = deactivatedTracksIds.size() - 1; i > -1; i--) {
                            me.removeTrack(deactivatedTracksIds.get(i));
                        }
                    }

                    String filename = originalFilePath.substring(originalFilePath.lastIndexOf(File.separator), originalFilePath.lastIndexOf("."));

                    final File output = new File(ctx.getFilesDir().getPath() + File.separator + Global.BACKGROUND_MUSIC_DIRECTORY + filename + Global.MIDI_NOTES_EXTENSION);

                    // Any exception while reading, trimming or writing turns the result into
                    // false, which blocks the playback callback.
                    result = me.writeToFile(output);
                } catch (Exception e) {
                    e.printStackTrace();
                    result = false;
                }

                return result;
            }

            @Override
            protected void onPostExecute(Boolean isCompleted) {
                super.onPostExecute(isCompleted);
                isProcessing = false;
                try {
                    progressDialog.dismiss();
                } catch (NullPointerException e) {
                }
                // With shouldPlayImmedietely false the file is only left on disk; both callers
                // shown pass true.
                if (isCompleted && shouldPlayImmedietely)
                    callback.onBackgroundMusicPicked(getSongsFile(originalFilePath));
            }

        }.execute();
    }

    /**
     * Reports whether a generation task has started and not yet reached onPostExecute.
     */
    public boolean isProcessing() {
        return isProcessing;
    }
}
