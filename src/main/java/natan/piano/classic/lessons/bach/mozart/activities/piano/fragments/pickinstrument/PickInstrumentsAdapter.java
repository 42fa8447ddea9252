/*
 * Fills one RecyclerView row per Instrument and turns taps into calls on an ElementListener. Each
 * row's overlay and check mark are worked out at bind time from two preference singletons:
 * InstrumentsOwned for the keys the user owns and Session for the current instrument program. A
 * row therefore shows a change to either only after it is bound again, for example after
 * notifyDataSetChanged. Each of the three tappable row views routes to one listener method: the
 * main button picks, the overlay buys and the check mark re-picks.
 */
package natan.piano.classic.lessons.bach.mozart.activities.piano.fragments.pickinstrument;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.ArrayList;

import natan.piano.classic.lessons.bach.mozart.R;
import natan.piano.classic.lessons.bach.mozart.instruments.Instrument;
import natan.piano.classic.lessons.bach.mozart.preferences.InstrumentsOwned;
import natan.piano.classic.lessons.bach.mozart.preferences.Session;

public class PickInstrumentsAdapter extends RecyclerView.Adapter<PickInstrumentsAdapter.ViewHolder>{
    Context ctx;
    ArrayList<Instrument> instruments;
    ElementListener callback;
    /**
     * Drawable resource id put on every row's button, so all rows share one icon.
     */
    int buttonIcon;

    /**
     * Implemented by the hosting screen; the adapter changes neither ownership nor selection
     * itself, it only reports which view was tapped.
     */
    public interface ElementListener {
        void onInstrumentPick(int key);
        void onInstrumentPickedAgain();
        void onInstrumentBuy(Instrument instrument);
    }

    public PickInstrumentsAdapter(Context ctx, ElementListener callback, ArrayList<Instrument> instruments, int buttonIcon) {
        this.ctx = ctx;
        this.callback = callback;
        this.instruments = instruments;
        this.buttonIcon = buttonIcon;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.entry_pick_instrument_btn)
        ImageButton mSqrBtn;

        @Bind(R.id.entry_pick_instrument_blockade_rl)
        RelativeLayout mSqrBlockade;

        @Bind(R.id.entry_pick_instrument_name_tv)
        TextView mInstrumentName;

        @Bind(R.id.entry_pick_instrument_check_rl)
        RelativeLayout mCheck;

        public ViewHolder(View rowView) {
            super(rowView);
            ButterKnife.bind(this, rowView);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With attachToRoot false the RecyclerView adds the row itself; passing true would attach
        // it twice and fail.
        View rowView = LayoutInflater.from(parent.getContext()).inflate(R.layout.entry_pick_instrument, parent, false);
        return new ViewHolder(rowView);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        // The overlay is hidden when the owned set contains this instrument's key, so only unowned
        // instruments show it and take the buy tap.
        if (InstrumentsOwned.getInstance(ctx).getInstruments().contains(instruments.get(position).key))
            viewHolder.mSqrBlockade.setVisibility(View.GONE);
        else
            viewHolder.mSqrBlockade.setVisibility(View.VISIBLE);
        // The check mark shows only where the key equals Session's current instrument program;
        // with program 3, only rows whose key is 3 are marked.
        if (Session.getInstance(ctx).getInstrumentProgram() == instruments.get(position).key)
            viewHolder.mCheck.setVisibility(View.VISIBLE);
        else
            viewHolder.mCheck.setVisibility(View.GONE);
        viewHolder.mSqrBtn.setImageResource(buttonIcon);
        viewHolder.mInstrumentName.setText(instruments.get(position).name);
        // Listeners are replaced on every bind, so a recycled row never keeps the previous
        // instrument's handlers.
        viewHolder.mSqrBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {callback.onInstrumentPick(instruments.get(position).key);}
        });
        viewHolder.mSqrBlockade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {callback.onInstrumentBuy(instruments.get(position));}
        });
        viewHolder.mCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {callback.onInstrumentPickedAgain();}
        });
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of throwing.
        return instruments != null ? instruments.size() : 0;
    }
}
