/*
 * Dagger module built from one fragment. It supplies the fragment's context and a new progress
 * dialog, styled with ThemeProgressDialog, that cannot be cancelled.
 */
package natan.piano.classic.lessons.bach.mozart.dagger.di.Others;

import android.app.ProgressDialog;
import android.content.Context;
import android.support.v4.app.Fragment;

import dagger.Module;
import dagger.Provides;

import natan.piano.classic.lessons.bach.mozart.R;

@Module
public class FragmentsModule {

    private Fragment fragment;

    public FragmentsModule(Fragment fragment) {
        this.fragment = fragment;
    }

    @Provides
    Context provideContext(){
        // Fragment.getContext() returns null while the fragment is detached, so request these only
        // after the fragment is attached.
        return fragment.getContext();
    }

    @Provides
    ProgressDialog provideDialog(){
        ProgressDialog dialog = new ProgressDialog(provideContext(), R.style.ThemeProgressDialog);
        dialog.setCancelable(false);
        return dialog;
    }
}
