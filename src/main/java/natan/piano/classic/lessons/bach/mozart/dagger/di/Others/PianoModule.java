/*
 * Dagger module built around one AppCompatActivity. It supplies the activity as the Context, the
 * activity's support FragmentManager, and a progress dialog styled with ThemeProgressDialog that
 * back or outside touches cannot cancel.
 */
package natan.piano.classic.lessons.bach.mozart.dagger.di.Others;

import android.app.ProgressDialog;
import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;

import dagger.Module;
import dagger.Provides;

import natan.piano.classic.lessons.bach.mozart.R;

@Module
public class PianoModule {
    private AppCompatActivity activity;

    public PianoModule(AppCompatActivity activity) {
        this.activity = activity;
    }

    @Provides Context provideContext(){
        return activity;
    }

    @Provides FragmentManager provideManager(){
        return activity.getSupportFragmentManager();
    }

    /**
     * Builds a new dialog on every call rather than reusing one; the code that shows it must also
     * dismiss it.
     */
    @Provides ProgressDialog provideDialog(){
        ProgressDialog dialog = new ProgressDialog(provideContext(), R.style.ThemeProgressDialog);
        dialog.setCancelable(false);
        return dialog;
    }

}
