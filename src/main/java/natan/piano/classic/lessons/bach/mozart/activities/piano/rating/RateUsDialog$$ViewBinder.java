/*
 * Wires a RateUsDialog to its inflated layout. bind looks up the thank-you text view and the three
 * buttons by id. It stores the text view in the dialog's mInfo field and sends each button's
 * clicks to the matching dialog method. unbind clears mInfo so the dialog stops holding that view.
 */
package natan.piano.classic.lessons.bach.mozart.activities.piano.rating;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import natan.piano.classic.lessons.bach.mozart.R;

public class RateUsDialog$$ViewBinder<T extends RateUsDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws with the quoted description when the id is absent, so binding fails
    // if the layout lacks any of these four views.
    view = finder.findRequiredView(source, R.id.rate_us_dialog_thank_you, "field 'mInfo'");
    target.mInfo = finder.castView(view, R.id.rate_us_dialog_thank_you, "field 'mInfo'");
    view = finder.findRequiredView(source, R.id.rate_us_dialog_rate_button, "method 'onRateUsButtonClicked'");
    // The debouncing listener ignores rapid repeat taps, so one press runs the dialog handler
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onRateUsButtonClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.rate_us_dialog_later_button, "method 'onLaterButtonClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onLaterButtonClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.rate_us_dialog_never_button, "method 'onNeverButtonClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onNeverButtonClicked();
      }
    });
  }

  /**
   * Only the field is reset; the click listeners set in bind stay on their views.
   */
  @Override public void unbind(T target) {
    target.mInfo = null;
  }
}
