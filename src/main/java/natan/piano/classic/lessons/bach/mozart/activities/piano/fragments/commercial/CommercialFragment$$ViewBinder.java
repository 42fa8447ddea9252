package natan.piano.classic.lessons.bach.mozart.activities.piano.fragments.commercial;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import natan.piano.classic.lessons.bach.mozart.R;

/**
 * Binds the commercial screen's views. The notes-value text and the tutorial button are kept in
 * fields, and the open-ad button is wired for clicks only. The tutorial button also forwards
 * clicks to onTutorial, and unbind clears the two stored fields.
 */
public class CommercialFragment$$ViewBinder<T extends CommercialFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing id fails the bind, with the description naming the field that could not be filled.
    view = (View) finder.findRequiredView(source, R.id.commercial_fragment_notes_value_tv, "field 'mNotesValueTV'");
    target.mNotesValueTV = (TextView) finder.castView(view, R.id.commercial_fragment_notes_value_tv, "field 'mNotesValueTV'");
    view = (View) finder.findRequiredView(source, R.id.commercial_fragment_tutorial_ib, "field 'tutorialIb' and method 'onTutorial'");
    target.tutorialIb = (ImageButton) finder.castView(view, R.id.commercial_fragment_tutorial_ib, "field 'tutorialIb'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onTutorial();
      }
    });
    // The open-ad button is not stored, so unbind leaves nothing of it to clear.
    view = (View) finder.findRequiredView(source, R.id.commercial_fragment_open_ad_btn, "method 'onOpenAdBtnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onOpenAdBtnClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mNotesValueTV = null;
    target.tutorialIb = null;
  }
}
