/*
 * Shows a frameless dialog that lists the tracks of one MIDI file by instrument name and lets the
 * user switch tracks off and on. newInstance sets the context, callback and file path, which
 * onCreateView needs to open the file in a MidiEditor and fill the list. Each tap on a row comes
 * back through onTrackDeleted, which edits the shared disabledTracks list and dims or restores the
 * row. Done passes the file path and that list to the callback, then dismisses.
 */
package natan.piano.classic.lessons.bach.mozart.activities.piano.fragments.pickbackgroundmusic;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;

import natan.piano.classic.lessons.bach.mozart.R;
import natan.piano.classic.lessons.bach.mozart.activities.piano.PianoActivity;
import natan.piano.classic.lessons.bach.mozart.utils.midiprocessor.MidiEditor;

public class EditBackgroundMusicDialogFragment extends DialogFragment implements EditBackgroundMusicListAdapter.ElementListener {

    /**
     * Receives the original path and the ids of tracks the user switched off; the list may be
     * empty.
     */
    public interface EditSongListener {
        void onEditCompleted(String filePath, ArrayList<Integer> disabledTracks);
    }

    @Bind(R.id.edit_background_music_dialog_tracks_rv) RecyclerView mRV;

    private Context ctx;
    private EditSongListener callback;

    private ArrayList<Pair<String,Integer>> tracks;
    /**
     * Shared with the list adapter by reference, so toggles made here are what the adapter reads
     * when it rebinds rows.
     */
    private ArrayList<Integer> disabledTracks;
    private String originalFilePath;
    private MidiEditor mME;

    /**
     * Fields are assigned directly rather than through arguments, so the dialog must be built
     * through this method before it is shown.
     */
    public static EditBackgroundMusicDialogFragment newInstance(Context context, EditSongListener callback, String filePath){

        EditBackgroundMusicDialogFragment dialog = new EditBackgroundMusicDialogFragment();
        dialog.ctx = context;
        dialog.callback = callback;
        dialog.originalFilePath = filePath;
        dialog.disabledTracks = new ArrayList<>();

        dialog.setStyle(STYLE_NO_FRAME, 0);

        return dialog;

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){

        View v = inflater.inflate(R.layout.dialog_fragment_edit_background_music, container, false);
        ButterKnife.bind(this, v);

        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(true);

        // If the MidiEditor cannot be built, mME stays null and the list gets no adapter, showing
        // no rows.
        prepareME();
        if (mME != null)
            fillRV();

        // Runs after fillRV and replaces the layout manager set there with one built from
        // getContext().
        mRV.setLayoutManager(new LinearLayoutManager(getContext()));

        ((PianoActivity)getActivity()).setActiveDialog(this);

        return v;

    }

    @Override
    public void onStart(){

        super.onStart();

    }

    @Override
    public void onPause(){

        super.onPause();
        // Closing on pause drops an edit in progress without calling the callback.
        dismiss();

    }

    @Override
    public void onDestroyView(){

        super.onDestroyView();
        ButterKnife.unbind(this);

    }

    @Override
    public void dismiss(){

        ((PianoActivity)getActivity()).setActiveDialog(null);
        // The activity's active dialog is cleared first, undoing the registration made in
        // onCreateView.
        super.dismiss();

    }

    private void prepareME(){

        try {

            // Exceptions from opening the file are only logged, leaving mME null.
            mME = new MidiEditor(ctx, originalFilePath);

        } catch(Exception ex){

            ex.printStackTrace();

        }

    }

    private void fillRV(){

        mRV.setLayoutManager(new LinearLayoutManager(ctx));

        // Each pair is a track's program number in first and its track id in second.
        ArrayList<Pair<Integer,Integer>> programs = mME.getTracksProgramsAndPosition();
        String[] names = ctx.getResources().getStringArray(R.array.GENERAL_MIDI_NAMES);

        tracks = new ArrayList<Pair<String, Integer>>();

        for(Pair<Integer,Integer> p : programs){

            // The program number indexes the instrument-name array, e.g. program 0 picks the first
            // name; the track id is kept for toggling.
            tracks.add(new Pair<String, Integer>(names[p.first], p.second));

        }

        mRV.setAdapter(new EditBackgroundMusicListAdapter(this, tracks, disabledTracks));

    }

    @Override
    public void onTrackDeleted(int trackId, View v) {

        // A second tap on the same track re-enables it; alpha 0.3 marks a disabled row and 1 an
        // enabled one.
        if(disabledTracks.contains(trackId)){

            // The cast to Integer makes this remove by value; remove(int) would treat trackId as
            // an index.
            disabledTracks.remove((Integer)trackId);
            v.setAlpha(1f);

        } else {

            disabledTracks.add(trackId);
            v.setAlpha(0.3f);

        }

    }

    @OnClick(R.id.edit_background_music_dialog_done_btn)
    public void onDoneButtonClick(){

        // The list passed is the same instance the dialog keeps editing, not a copy.
        callback.onEditCompleted(originalFilePath, disabledTracks);
        dismiss();

    }

}
