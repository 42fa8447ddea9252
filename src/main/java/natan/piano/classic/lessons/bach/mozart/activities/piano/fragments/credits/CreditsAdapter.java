/*
 * Shows credits as a vertical list of rows, each a title over a styled body. The caller supplies a
 * list of (title, text) pairs; onCreateViewHolder inflates one row layout per holder, and
 * onBindViewHolder copies the pair at the given position into that holder's two text views.
 */
package natan.piano.classic.lessons.bach.mozart.activities.piano.fragments.credits;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.ArrayList;

import natan.piano.classic.lessons.bach.mozart.R;

public class CreditsAdapter extends RecyclerView.Adapter<CreditsAdapter.ViewHolder> {

    public class ViewHolder extends RecyclerView.ViewHolder{

        @Bind(R.id.entry_credits_title_tv)
        TextView title;

        @Bind(R.id.entry_credits_content_tv)
        TextView content;

        public ViewHolder(View rowView){

            super(rowView);
            ButterKnife.bind(this, rowView);

        }

    }

    private Context ctx;
    /**
     * Each pair holds a row's title in first and its formatted body in second; the constructor
     * keeps the caller's list by reference.
     */
    private ArrayList<Pair<String,SpannableStringBuilder>> creditsList;

    public CreditsAdapter (Context ctx, ArrayList<Pair<String,SpannableStringBuilder>> creditsList){

        this.ctx = ctx;
        this.creditsList = creditsList;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        // Passing false for attachToRoot lets the RecyclerView attach the row itself, while the
        // parent still resolves the row's layout params.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.entry_credits, viewGroup, false);
        return new ViewHolder(view);

    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {

        viewHolder.title.setText(creditsList.get(position).first);
        // LinkMovementMethod makes link spans in the body respond to taps; without it, links built
        // from HTML lines would show but do nothing.
        viewHolder.content.setMovementMethod(LinkMovementMethod.getInstance());
        viewHolder.content.setText(creditsList.get(position).second);

    }

    @Override
    public int getItemCount() {

        // A null list counts as empty, so the list shows no rows instead of failing.
        return creditsList != null ? creditsList.size() : 0;

    }

}
