/*
 * Copies four views from an entry_pick_instrument row into a PickInstrumentsAdapter.ViewHolder,
 * and unbind clears them again. bind looks up each id with findRequiredView, which makes
 * ButterKnife throw when the row lacks that id. castView then converts the view to the field's
 * declared type, and the quoted field name appears only in those failure messages. unbind sets the
 * same four fields back to null so the holder no longer refers to the row's views.
 */
package natan.piano.classic.lessons.bach.mozart.activities.piano.fragments.pickinstrument;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import natan.piano.classic.lessons.bach.mozart.R;

public class PickInstrumentsAdapter$ViewHolder$$ViewBinder<T extends PickInstrumentsAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.entry_pick_instrument_btn, "field 'mSqrBtn'");
    target.mSqrBtn = finder.castView(view, R.id.entry_pick_instrument_btn, "field 'mSqrBtn'");
    view = finder.findRequiredView(source, R.id.entry_pick_instrument_blockade_rl, "field 'mSqrBlockade'");
    target.mSqrBlockade = finder.castView(view, R.id.entry_pick_instrument_blockade_rl, "field 'mSqrBlockade'");
    view = finder.findRequiredView(source, R.id.entry_pick_instrument_name_tv, "field 'mInstrumentName'");
    target.mInstrumentName = finder.castView(view, R.id.entry_pick_instrument_name_tv, "field 'mInstrumentName'");
    view = finder.findRequiredView(source, R.id.entry_pick_instrument_check_rl, "field 'mCheck'");
    target.mCheck = finder.castView(view, R.id.entry_pick_instrument_check_rl, "field 'mCheck'");
  }

  @Override
  public void unbind(T target) {
    target.mSqrBtn = null;
    target.mSqrBlockade = null;
    target.mInstrumentName = null;
    target.mCheck = null;
  }
}
