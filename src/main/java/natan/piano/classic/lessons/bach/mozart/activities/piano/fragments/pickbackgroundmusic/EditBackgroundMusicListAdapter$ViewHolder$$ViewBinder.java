/*
 * Connects a background-music track row to its holder. bind finds the required button by id and
 * stores it in the holder's name field, and unbind sets that field back to null so the holder
 * releases the view.
 */
package natan.piano.classic.lessons.bach.mozart.activities.piano.fragments.pickbackgroundmusic;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import natan.piano.classic.lessons.bach.mozart.R;

public class EditBackgroundMusicListAdapter$ViewHolder$$ViewBinder<T extends EditBackgroundMusicListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.entry_edit_background_music_btn, "field 'name'");
    target.name = finder.castView(view, R.id.entry_edit_background_music_btn, "field 'name'");
  }

  @Override public void unbind(T target) {
    target.name = null;
  }
}
