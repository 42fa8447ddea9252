/*
 * Loads the recorded tracks in the background behind a progress dialog that cannot be cancelled.
 * onPreExecute shows the dialog on the main thread, doInBackground scans the recordings directory
 * and builds a new TracksAdapter, and onPostExecute sets that adapter on the list and dismisses
 * the dialog. The adapter passed to the constructor is replaced by the new one.
 */
package natan.piano.classic.lessons.bach.mozart.activities.piano.fragments.playbackplayer;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;

import natan.piano.classic.lessons.bach.mozart.R;
import natan.piano.classic.lessons.bach.mozart.globals.Global;

public class PlaybackPlayerLoader extends AsyncTask<Void, Void, Void> {

    private Context ctx;
    private ProgressDialog progressDialog;

    private TracksAdapter adapter;
    private RecyclerView mTracksList;
    /**
     * Returns the adapter passed in until doInBackground has run, and the newly built one after
     * that.
     */
    public TracksAdapter getAdapter() {
        return adapter;
    }

    private TracksAdapter.ElementListener callback;

    public PlaybackPlayerLoader(Context ctx, TracksAdapter adapter, TracksAdapter.ElementListener callback, RecyclerView mTracksList) {
        this.ctx = ctx;
        this.callback = callback;
        this.adapter = adapter;
        this.mTracksList = mTracksList;
    }

    @Override protected void onPreExecute() {
        progressDialog = new ProgressDialog(ctx, R.style.ThemeProgressDialog);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    @Override protected Void doInBackground(Void... arg0) {
        adapter = new TracksAdapter(ctx, getTracksNames(), callback);
        return null;
    }

    @Override protected void onPostExecute(Void result) {
        mTracksList.setAdapter(adapter);
        progressDialog.dismiss();
    }

    /**
     * Collects the files in the app's private files directory under Global.RECORD_FILE_DIRECTORY
     * whose path ends with Global.MIDI_NOTES_EXTENSION, in the order listFiles returns them; any
     * other file is skipped.
     */
    private ArrayList<File> getTracksNames() {
        ArrayList<File> result = new ArrayList<>();
        File dir = new File(ctx.getFilesDir().getPath() + File.separator + Global.RECORD_FILE_DIRECTORY);
        File[] files = dir.listFiles();
        for (File f : files) {
            if (f.getPath().endsWith(Global.MIDI_NOTES_EXTENSION)) {
                result.add(f);
            }
        }
        return result;
    }
}
