/*
 * Binds the shared row list into a RecyclerView and appends one footer view holding a load-more
 * button after the last row. getItemCount and getItemViewType together reserve the position equal
 * to the list size for the footer. onBindViewHolder dispatches to the matching holder type. The
 * footer's visibility follows the loadMore flag set by the activity, and its button forwards
 * clicks to the listener supplied at construction.
 */
package com.lanterel.disdukcapil.kirim;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;

import com.lanterel.disdukcapil.R;

import java.util.List;

public class KirimAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    // variable list
    private List<KirimModel> model;

    /**
     * Every position other than the footer uses the default view type 0 from super, so only the
     * value 1 selects the footer layout.
     */
    private static final int FOOTER_VIEW = 1;

    // listener
    private KirimAdapterClickListenerFooter listenerFooter;

    // variable
    private boolean loadMore = false;

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView tanggal, jam, kirim, catatan, badge;
        public LinearLayout edit;
        int position;

        public MyViewHolder(View view) {
            super(view);

            tanggal = view.findViewById(R.id.tanggal);
            jam = view.findViewById(R.id.jam);
            kirim = view.findViewById(R.id.kirim);
            catatan = view.findViewById(R.id.catatan);
            badge = view.findViewById(R.id.badge);
            edit = view.findViewById(R.id.edit);
        }

        public void bindView(int position) {

            this.position = position;

            KirimModel c = model.get(position);

            tanggal.setText(c.tanggal);
            jam.setText(c.jam);
            kirim.setText(c.kirim);
            catatan.setText(c.catatan);

            // badge
            if (c.badge.equalsIgnoreCase("1")){
                // The else branch hides the badge, so a recycled view never keeps an earlier row's
                // badge.
                badge.setVisibility(View.VISIBLE);
            }
            else{
                badge.setVisibility(View.GONE);
            }

            // warna "1" and "2" pick two alternate backgrounds, and any other value falls back to
            // rounded2, so every bind sets a background explicitly.
            if (c.warna.equalsIgnoreCase("1")){
                kirim.setBackgroundResource(R.drawable.linear_layout_border_rounded3);
            }
            else if (c.warna.equalsIgnoreCase("2")){
                kirim.setBackgroundResource(R.drawable.linear_layout_border_rounded4);
            }
            else{
                kirim.setBackgroundResource(R.drawable.linear_layout_border_rounded2);
            }

        }
    }

    public class FooterViewHolder extends RecyclerView.ViewHolder {
        public View view;
        public AppCompatButton load_more;

        public FooterViewHolder(View view) {
            super(view);
            this.view = view;
            load_more = view.findViewById(R.id.load_more);
        }

        public void bindView() {

            // The listener is reattached on every bind and calls the activity's callback, which
            // requests the next page.
            load_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listenerFooter.loadMore();
                }
            });

            // Visibility is recomputed from loadMore each time the footer is bound.
            if (loadMore) {
                view.setVisibility(View.VISIBLE);
            } else {
                view.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The list is kept by reference, so the activity's later additions and clears are what the
     * adapter shows.
     */
    public KirimAdapter(List<KirimModel> model, KirimAdapterClickListenerFooter listenerFooter) {
        this.model = model;
        this.listenerFooter = listenerFooter;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == FOOTER_VIEW) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.kirim_row_footer, parent, false);
            return new FooterViewHolder(itemView);
        }
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.kirim_row, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MyViewHolder) {
            ((MyViewHolder) holder).bindView(position);
        } else if (holder instanceof FooterViewHolder) {
            ((FooterViewHolder) holder).bindView();
        }
    }

    @Override
    public int getItemCount() {
        // With rows present, one extra slot is reserved for the footer: 3 rows give 4 items, with
        // the footer at position 3. An empty list gives 0, so neither the footer nor its load-more
        // button appears.
        return model.size()>0 ? model.size()+1 : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // The footer sits at the index just past the last row, matching the extra slot counted in
        // getItemCount.
        if (position == model.size()) {
            return FOOTER_VIEW;
        }
        return super.getItemViewType(position);
    }

    // setters
    public void setLoadMore(boolean loadMore) {
        // This does not notify the adapter by itself; the new value takes effect when the footer
        // is next bound.
        this.loadMore = loadMore;
    }

}
