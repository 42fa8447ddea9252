/*
 * Binds a PickCategoryAdapter row to its views: bind finds the horizontal instruments list and the
 * category name label by id and stores them in the ViewHolder, and unbind sets both fields back to
 * null.
 */
package natan.piano.classic.lessons.bach.mozart.activities.piano.fragments.pickinstrument;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import natan.piano.classic.lessons.bach.mozart.R;

public class PickCategoryAdapter$ViewHolder$$ViewBinder<T extends natan.piano.classic.lessons.bach.mozart.activities.piano.fragments.pickinstrument.PickCategoryAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Both ids must exist in the row layout; otherwise findRequiredView throws, naming the field
    // given in the quoted text.
    view = finder.findRequiredView(source, R.id.entry_pick_category_instruments_rv, "field 'categoryRv'");
    target.categoryRv = finder.<RecyclerView>castView(view, R.id.entry_pick_category_instruments_rv, "field 'categoryRv'");
    view = finder.findRequiredView(source, R.id.entry_pick_category_name_tv, "field 'categoryNameTv'");
    target.categoryNameTv = finder.<TextView>castView(view, R.id.entry_pick_category_name_tv, "field 'categoryNameTv'");
  }

  @Override
  public void unbind(T target) {
    target.categoryRv = null;
    target.categoryNameTv = null;
  }
}
