/*
 * Wires a credits row's two text views into a CreditsAdapter.ViewHolder. bind looks up each view
 * by its id in the row's source and casts it into the holder's title and content fields, and
 * unbind clears both fields.
 */
package natan.piano.classic.lessons.bach.mozart.activities.piano.fragments.credits;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import natan.piano.classic.lessons.bach.mozart.R;

public class CreditsAdapter$ViewHolder$$ViewBinder<T extends natan.piano.classic.lessons.bach.mozart.activities.piano.fragments.credits.CreditsAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the id is missing, so the row
    // layout must contain both ids.
    view = finder.findRequiredView(source, R.id.entry_credits_title_tv, "field 'title'");
    target.title = finder.castView(view, R.id.entry_credits_title_tv, "field 'title'");
    view = finder.findRequiredView(source, R.id.entry_credits_content_tv, "field 'content'");
    target.content = finder.castView(view, R.id.entry_credits_content_tv, "field 'content'");
  }

  @Override public void unbind(T target) {
    target.title = null;
    target.content = null;
  }
}
