/*
 * Connects a BuyInstrumentDialogFragment to its inflated layout. bind looks up the price label and
 * the two buttons by id, stores them in the fragment's fields, and sends each button's clicks to
 * onYesClick or onNoClick; unbind clears the fields again.
 */
package natan.piano.classic.lessons.bach.mozart.activities.piano.fragments.pickinstrument;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import natan.piano.classic.lessons.bach.mozart.R;
import natan.piano.classic.lessons.bach.mozart.views.InfoTextView;

public class BuyInstrumentDialogFragment$$ViewBinder<T extends natan.piano.classic.lessons.bach.mozart.activities.piano.fragments.pickinstrument.BuyInstrumentDialogFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is missing, using the quoted text to name the field, so
    // the layout must contain all three ids.
    view = finder.findRequiredView(source, R.id.buy_dialog_price_tv, "field 'mPriceTV'");
    target.mPriceTV = finder.<InfoTextView>castView(view, R.id.buy_dialog_price_tv, "field 'mPriceTV'");
    view = finder.findRequiredView(source, R.id.buy_dialog_yes_btn, "field 'mYesButton' and method 'onYesClick'");
    target.mYesButton = finder.<Button>castView(view, R.id.buy_dialog_yes_btn, "field 'mYesButton'");
    // DebouncingOnClickListener drops closely repeated taps, so one press reaches the handler
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onYesClick();
      }
    });
    view = finder.findRequiredView(source, R.id.buy_dialog_no_btn, "field 'mNoButton' and method 'onNoClick'");
    target.mNoButton = finder.<Button>castView(view, R.id.buy_dialog_no_btn, "field 'mNoButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNoClick();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared; the click listeners stay attached to their views.
    target.mPriceTV = null;
    target.mYesButton = null;
    target.mNoButton = null;
  }
}
