/*
 * Connects EditBackgroundMusicDialogFragment to its layout. bind stores the required tracks
 * RecyclerView in mRV and attaches a debouncing listener on the required done button that calls
 * onDoneButtonClick; unbind clears only mRV.
 */
package natan.piano.classic.lessons.bach.mozart.activities.piano.fragments.pickbackgroundmusic;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import natan.piano.classic.lessons.bach.mozart.R;

public class EditBackgroundMusicDialogFragment$$ViewBinder<T extends EditBackgroundMusicDialogFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.edit_background_music_dialog_tracks_rv, "field 'mRV'");
    target.mRV = finder.castView(view, R.id.edit_background_music_dialog_tracks_rv, "field 'mRV'");
    // The done button is looked up only to attach the listener and is not kept in a field.
    view = finder.findRequiredView(source, R.id.edit_background_music_dialog_done_btn, "method 'onDoneButtonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onDoneButtonClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mRV = null;
  }
}
