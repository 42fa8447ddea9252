/*
 * Shows the app's credits screen. When its view is created, it binds the layout and starts a
 * background load that reads every file under the credits asset folder into (title, text) pairs. A
 * progress dialog blocks the screen while loading. When the task finishes on the main thread, the
 * pairs feed a CreditsAdapter on the list, the dialog closes and the activity's buttonClicked flag
 * is reset. Toolbar buttons either go back or ask PianoActivity to switch to another fragment.
 */
package natan.piano.classic.lessons.bach.mozart.activities.piano.fragments.credits;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;

import natan.piano.classic.lessons.bach.mozart.PianoApplication;
import natan.piano.classic.lessons.bach.mozart.R;
import natan.piano.classic.lessons.bach.mozart.activities.piano.PianoActivity;
import natan.piano.classic.lessons.bach.mozart.globals.FragmentsIds;
import natan.piano.classic.lessons.bach.mozart.globals.Global;

public class CreditsFragment extends Fragment {

    @Bind(R.id.credits_fragment_credits_rv)
    RecyclerView mCreditsList;

    private Context ctx;
    private ProgressDialog progressDialog;

    /**
     * Filled by the background task and read in onPostExecute; each load replaces it with a new
     * list.
     */
    private ArrayList<Pair<String,SpannableStringBuilder>> list;

    @Override
    public void onAttach(Context ctx){
        super.onAttach(ctx);
    }


    @Override
    public void onCreate(Bundle savedInstanceState){

        super.onCreate(savedInstanceState);
        // ctx is the hosting activity, used for assets, the progress dialog and the layout
        // manager.
        ctx = getActivity();

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){

        View view = inflater.inflate(R.layout.fragment_credits, container, false);
        ButterKnife.bind(this, view);
        // Must follow the bind, since loadCredits sets a layout manager on mCreditsList.
        loadCredits();

        return view;

    }

    @Override
    public void onResume(){

        super.onResume();
        // Reports a screen view each time the fragment resumes, not only on first creation.
        PianoApplication.getInstance().trackScreenView("Credits Fragment");

    }

    @Override
    public void onDestroyView(){

        super.onDestroyView();
        // Clears the bound field, so an onPostExecute that runs after this sees mCreditsList as
        // null.
        ButterKnife.unbind(this);

    }

    @OnClick(R.id.toolbar_menu_btn)
    public void backToMenu(){

        Log.i("CREDITS FRAGMENT", "MENU BTN PRESSED");
        // Delegates to the activity's back handling instead of switching fragments directly.
        getActivity().onBackPressed();

    }

    @OnClick(R.id.toolbar_pick_song_btn)
    public void openPickSongFragment(){

        ((PianoActivity)getActivity()).switchFragment(FragmentsIds.FRAG_PICK_SONG);

    }

    @OnClick(R.id.toolbar_pick_instrument_btn)
    public void onPickInstrumentButtonClick(){

        ((PianoActivity)getActivity()).switchFragment(FragmentsIds.FRAG_PICK_INSTRUMENT);

    }


    @OnClick(R.id.toolbar_playback_btn)
    public void openPlaybackFragment(){

        ((PianoActivity)getActivity()).switchFragment(FragmentsIds.FRAG_PLAYBACK_PLAYER);

    }

    @OnClick(R.id.toolbar_background_music_btn)
    public void onBackgroundMusicBtnClick(){

        ((PianoActivity)getActivity()).switchFragment(FragmentsIds.FRAG_PICK_BACKGROUND_MUSIC);

    }

    private void loadCredits(){

        mCreditsList.setLayoutManager(new LinearLayoutManager(ctx, LinearLayoutManager.VERTICAL, false));

        new AsyncTask<Void,Void,Void>(){

            @Override
            protected void onPreExecute(){

                // Not cancelable, so back cannot dismiss it before the list is ready.
                progressDialog = new ProgressDialog(ctx, R.style.ThemeProgressDialog);
                progressDialog.setCancelable(false);
                progressDialog.show();
                super.onPreExecute();

            }

            @Override
            protected Void doInBackground(Void... voids){

                // A fresh list per run; it stays empty if the asset folder cannot be listed.
                list = new ArrayList<>();
                BufferedReader reader = null;

                try {

                    // Each file name in the credits asset folder becomes one row, in the order
                    // returned.
                    String[] files = ctx.getAssets().list(Global.CREDITS_ROOT);

                    for(String filename : files){

                        // The title is the name up to its last dot, e.g. 'Sounds.txt' gives
                        // 'Sounds'. A name with no dot makes lastIndexOf return -1 and substring
                        // throw, which ends the loop through the catch below.
                        String title = filename.substring(0, filename.lastIndexOf("."));
                        reader = new BufferedReader(new InputStreamReader(ctx.getAssets().open(Global.CREDITS_ROOT + File.separator + filename)));

                        SpannableStringBuilder credits = new SpannableStringBuilder();
                        String line;

                        while((line = reader.readLine()) != null){

                            // Only lines containing 'http' are parsed as HTML, so anchors become
                            // link spans; other lines are appended as plain text.
                            if(line.contains("http")){

                                credits.append(Html.fromHtml(line));

                            } else {

                                credits.append(line);

                            }

                            // readLine strips line endings, so each line gets its newline back.
                            credits.append("\n");

                        }

                        list.add(new Pair<String, SpannableStringBuilder>(title, credits));
                        reader.close();

                    }

                } catch(Exception ex){

                    ex.printStackTrace();
                    // Any failure stops reading the remaining files, but pairs already added stay
                    // in the list.
                    try { if(reader != null) reader.close(); } catch(Exception closeException){ closeException.printStackTrace(); }

                }

                return null;

            }

            @Override
            protected void onPostExecute(Void v){

                CreditsAdapter adapter = new CreditsAdapter(ctx, list);

                // If the view was destroyed while loading, unbind has set mCreditsList to null and
                // the adapter is not attached.
                if(mCreditsList != null)
                    mCreditsList.setAdapter(adapter);

                // The dialog is dismissed whether or not the adapter was attached.
                progressDialog.dismiss();

                // A NullPointerException here, such as when getActivity returns null after
                // detaching, is ignored.
                try {

                    ((PianoActivity) CreditsFragment.this.getActivity()).buttonClicked = false;

                } catch (NullPointerException ex){}

            }

        }.execute();

    }

}
