/*
 * Vertical list adapter with one row per instrument category in Global.INSTRUMENTS, each row
 * showing the category name above a horizontal list of that category's instruments. Binding a row
 * builds a fresh PickInstrumentsAdapter from the category's instruments and icon and hands it the
 * same ElementListener, so taps on any instrument in any row reach the listener given to this
 * adapter.
 */
package natan.piano.classic.lessons.bach.mozart.activities.piano.fragments.pickinstrument;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.ArrayList;

import natan.piano.classic.lessons.bach.mozart.R;
import natan.piano.classic.lessons.bach.mozart.globals.Global;
import natan.piano.classic.lessons.bach.mozart.instruments.Instrument;

public class PickCategoryAdapter extends RecyclerView.Adapter<PickCategoryAdapter.ViewHolder> {

    Context ctx;
    /**
     * Passed on to every nested instruments adapter; this class never calls it itself.
     */
    PickInstrumentsAdapter.ElementListener callback;

    public PickCategoryAdapter(Context ctx, PickInstrumentsAdapter.ElementListener listener) {
        this.ctx = ctx;
        callback = listener;
    }

    @Override
    public PickCategoryAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflating against the parent with attachToRoot false gives the row the parent's layout
        // params while leaving the adding to the RecyclerView.
        View rowView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.entry_pick_category, viewGroup, false);
        return new PickCategoryAdapter.ViewHolder(rowView, ctx, callback);
    }

    @Override
    public void onBindViewHolder(PickCategoryAdapter.ViewHolder viewHolder, int i) {
        // Position i indexes Global.INSTRUMENTS directly, so the list must stay the same between
        // getItemCount and binding.
        ArrayList<Instrument> category = Global.INSTRUMENTS.get(i).getInstruments();
        //# Set the proper adapter for these instruments
        PickInstrumentsAdapter adapter = new PickInstrumentsAdapter(ctx, callback, category, Global.INSTRUMENTS.get(i).getIcon());
        // A new layout manager and adapter are set on every bind, so a recycled row shows the new
        // category's instruments instead of reusing the previous category's list.
        viewHolder.categoryRv.setLayoutManager(new LinearLayoutManager(ctx, LinearLayoutManager.HORIZONTAL, false));
        viewHolder.categoryRv.setAdapter(adapter);
        viewHolder.categoryNameTv.setText(Global.INSTRUMENTS.get(i).getName());
    }

    @Override
    public int getItemCount() {
        // A null category list yields an empty list rather than an exception.
        return (Global.INSTRUMENTS != null) ? Global.INSTRUMENTS.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        //# Components
        @Bind(R.id.entry_pick_category_instruments_rv)
        RecyclerView categoryRv;

        @Bind(R.id.entry_pick_category_name_tv)
        TextView categoryNameTv;

        /**
         * ButterKnife fills categoryRv and categoryNameTv from the row view before
         * onBindViewHolder reads them.
         */
        public ViewHolder(View rowView, Context ctx, PickInstrumentsAdapter.ElementListener callback) {
            super(rowView);
            ButterKnife.bind(this, rowView);
        }
    }
}
