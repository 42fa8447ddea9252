/*
 * Lets the player pick which track of a song's MIDI file to play as the melody. onCreateView takes
 * a numeric song ID from the file path, asks the server for per-track play counts, opens the file
 * in a MidiEditor and registers itself with PianoActivity. When the counts arrive, each track's
 * instrument name is paired with its count and the sorted list is shown through
 * ChooseMelodyLineAdapter. If no usable track remains, the song is reported and the listener gets
 * an error. The adapter writes the selection into currentId, and the done button passes it to the
 * listener, the server and the saved session.
 */
package natan.piano.classic.lessons.bach.mozart.activities.piano.fragments.picksong.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.Collections;

import natan.piano.classic.lessons.bach.mozart.R;
import natan.piano.classic.lessons.bach.mozart.activities.piano.PianoActivity;
import natan.piano.classic.lessons.bach.mozart.activities.piano.fragments.picksong.GameMode;
import natan.piano.classic.lessons.bach.mozart.activities.piano.fragments.picksong.ListType;
import natan.piano.classic.lessons.bach.mozart.activities.piano.fragments.picksong.adapters.ChooseMelodyLineAdapter;
import natan.piano.classic.lessons.bach.mozart.globals.Global;
import natan.piano.classic.lessons.bach.mozart.preferences.Session;
import natan.piano.classic.lessons.bach.mozart.service.AutoReport;
import natan.piano.classic.lessons.bach.mozart.service.ServiceGenerator;
import natan.piano.classic.lessons.bach.mozart.service.model.Message;
import natan.piano.classic.lessons.bach.mozart.service.model.SongStats;
import natan.piano.classic.lessons.bach.mozart.service.model.TracksSort;
import natan.piano.classic.lessons.bach.mozart.utils.midiprocessor.MidiEditor;
import natan.piano.classic.lessons.bach.mozart.views.InfoTextView;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ChooseMelodyLineDialogFragment extends DialogFragment implements ChooseMelodyLineAdapter.ChooseMelodyListener {

    /**
     * onMelody receives the chosen track index together with the mode and file path given to
     * newInstance. onError receives the path stored in Global.ERROR_INFO along with
     * ListType.DOWNLOAD.
     */
    public interface ChooseListener {
        void onMelody(int chosenIndex, GameMode mode, String originalFilePath);
        void onError(String filePath, ListType type);
    }

    @Bind(R.id.edit_background_music_dialog_tracks_rv)
    RecyclerView mRV;
    @Bind(R.id.edit_background_music_dialog_info_tv)
    InfoTextView questionTv;
    @Bind(R.id.edit_background_music_dialog_done_btn)
    Button doneBtn;

    Context ctx;

    MidiEditor mME;
    ArrayList<TracksSort> tracks;
    String originalFilePath;
    ChooseListener callback;
    /**
     * Index of the selected track as reported by the adapter. It stays 0 if the user presses done
     * without choosing a track.
     */
    int currentId;
    GameMode mode;
    int songId;
    Subscription statsSubscription;


    public ChooseMelodyLineDialogFragment(){}

    /**
     * This is the only place that sets ctx, the file path, the listener and the mode, and
     * onCreateView and doneButton use all of them.
     */
    public static ChooseMelodyLineDialogFragment newInstance(Context ctx, String originalFilePath, ChooseListener callback, GameMode mode){
        ChooseMelodyLineDialogFragment dialogFragment = new ChooseMelodyLineDialogFragment();
        dialogFragment.ctx = ctx;
        dialogFragment.originalFilePath = originalFilePath;
        dialogFragment.callback = callback;
        dialogFragment.mode = mode;
        dialogFragment.setStyle(STYLE_NO_FRAME, 0);
        return dialogFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_fragment_edit_background_music, container, false);
        ButterKnife.bind(this, view);

        //ParsePageId
        String substring = originalFilePath.substring(0, originalFilePath.lastIndexOf("."));
        // The song ID is the text between the last Global.PAGEID_EXTENSION match and the final
        // dot, starting one character after where the match begins. A non-numeric result throws
        // NumberFormatException and aborts view creation.
        String songNumberString = substring.substring(substring.lastIndexOf(Global.PAGEID_EXTENSION) + 1);
        songId = Integer.parseInt(songNumberString);

        // Results are delivered on the main thread, so they arrive only after this method returns.
        // By then prepareME below has run, and mME is either set or null.
        getStats(songId);

        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(true);


        prepareME();

        questionTv.setText(ctx.getResources().getString(R.string.choose_melody_line_dialog_question));
        doneBtn.setText(getResources().getString(R.string.ok));

        ((PianoActivity)getActivity()).setActiveDialog(this);

        return view;
    }

    private void getStats(final int songId) {
        Observable<ArrayList<SongStats>> call = ServiceGenerator.getInstance().getStats(songId, ServiceGenerator.getToken());
        // The request runs on the io scheduler and its callbacks are observed on the main thread
        // so they can touch the views. The subscription is kept so onDestroyView can cancel it.
        statsSubscription = call.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).unsubscribeOn(Schedulers.io())
                .subscribe(new Subscriber<ArrayList<SongStats>>() {
                    @Override
                    public void onCompleted() {
                        Log.e("Completed", "Stats OK");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("Error", "Stats error" + e.toString());
                        // On failure every track is listed with a count of 0 and none is filtered
                        // out. A null editor yields an empty list.
                        ArrayList<Pair<Integer, Integer>> channelList = mME != null ? mME.getTracksProgramsAndPosition() : new ArrayList<Pair<Integer, Integer>>();
                        String[] namesList = ctx.getResources().getStringArray(R.array.GENERAL_MIDI_NAMES);

                        tracks = new ArrayList<>();
                        for (Pair<Integer, Integer> tempPair : channelList) {
                            // tempPair.first is a program number used as an index into the General
                            // MIDI name array. tempPair.second is the track position carried into
                            // the entry.
                            tracks.add(new TracksSort(new Pair<>(namesList[tempPair.first], tempPair.second), 0));
                        }
                        fillRV(songId);
                    }

                    @Override
                    public void onNext(ArrayList<SongStats> songStatses) {
                        ArrayList<Pair<Integer, Integer>> channelList = mME != null ? mME.getTracksProgramsAndPosition() : new ArrayList<Pair<Integer, Integer>>();
                        String[] namesList = ctx.getResources().getStringArray(R.array.GENERAL_MIDI_NAMES);

                        tracks = new ArrayList<>();
                        for (Pair<Integer, Integer> tempPair : channelList) {
                            int counter = 0;
                            for (SongStats tempSongStats : songStatses) {
                                // If several stats entries match the same position, the last one's
                                // counter wins, and a track with no entry keeps 0. For example,
                                // pair (0, 2) plus an entry with path 2 and counter 7 gives
                                // namesList[0] at position 2 with count 7.
                                if (tempSongStats.getMusicPath() == tempPair.second) {
                                    counter = tempSongStats.getCounter();
                                }
                            }
                            if(!"PERCUSSION".equals(namesList[tempPair.first])) {
                                tracks.add(new TracksSort(new Pair<>(namesList[tempPair.first], tempPair.second), counter));
                            }
                        }
                        // An empty list means the song has no usable track, either because the
                        // editor is null or because every track is percussion, so the song is
                        // handled as broken.
                        if (tracks.size() > 0) {
                            fillRV(songId);
                        } else {
                            AutoReport.autoReport(songId, ctx);
                            // Sets the error flag to true while keeping the stored path, so the
                            // check below passes. After the listener has been notified, the flag
                            // and path are reset.
                            String errorPath = Global.ERROR_INFO.second;
                            Global.ERROR_INFO = new Pair<>(true, errorPath);

                            dismiss();

                            if (Global.ERROR_INFO.first) {
                                Toast.makeText(ctx, getString(R.string.song_error), Toast.LENGTH_SHORT).show();
                                callback.onError(Global.ERROR_INFO.second, ListType.DOWNLOAD);
                            }
                            Global.ERROR_INFO = new Pair<>(false, null);

                        }
                    }
                });
    }

    // Reports the chosen melody track to the server
    private void sendStats() {
        // Sends the song ID and the currently chosen track index. The result is only logged, and
        // the subscription is not stored, so it is never cancelled.
        Observable<Message> call = ServiceGenerator.getInstance().addMusicPath(songId, currentId, ServiceGenerator.getToken());
        call.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).unsubscribeOn(Schedulers.io())
                .subscribe(new Subscriber<Message>() {
                    @Override
                    public void onCompleted() {
                        Log.e("Completed", "Send Stats OK");

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("Error", "Send Stats error" + e.toString());
                    }

                    @Override
                    public void onNext(Message message) {
                        Log.e("OnNext", message.getMessage());
                    }
                });
    }

    private void prepareME() {
        // A file that cannot be parsed leaves mME null, and the stats callbacks then treat the
        // song as having no tracks.
        try {
            mME = new MidiEditor(ctx, originalFilePath);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void fillRV(int index) {
        Collections.sort(tracks);
        try {
            mRV.setLayoutManager(new LinearLayoutManager(ctx));

            mRV.setAdapter(new ChooseMelodyLineAdapter(this, tracks, ctx, index));
        } catch (NullPointerException e) {
            e.printStackTrace();
        }


    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
        dismiss();
    }

    @Override
    public void dismiss() {
        ((PianoActivity)getActivity()).setActiveDialog(null);
        super.dismiss();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels a stats request that is still in flight, so its callbacks do not run against
        // unbound views.
        statsSubscription.unsubscribe();
        ButterKnife.unbind(this);
    }

    @Override
    public void onTrackChoosen(int chosenIndex) {
        currentId = chosenIndex;
    }

    @OnClick(R.id.edit_background_music_dialog_done_btn)
    public void doneButton(){
        // Calls the listener first, then reports the choice to the server, saves it per song in
        // Session and records the song ID in Global.ERROR_ID. This method does not dismiss the
        // dialog itself.
        callback.onMelody(currentId, mode, originalFilePath);
        sendStats();
        Session.getInstance(ctx).setMelodyLine(songId, currentId);
        Global.ERROR_ID = songId;
    }

}
