/*
 * Binds application rows from a list that its caller owns and fills, and adds one footer row whose
 * button asks the caller for another page. getItemCount adds exactly one to model.size() when rows
 * exist, and getItemViewType marks position model.size() as the footer, so the two must stay in
 * step. Row taps report their adapter position through listenerAksi. The loadMore flag, which the
 * caller sets after each page, only decides whether the footer shows.
 */
package com.lanterel.disdukcapil.daftar;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;

import com.lanterel.disdukcapil.R;

import java.util.List;

/**
 * Lists the applications of one service and adds one footer row after them for "load more". There
 * is no footer when the list is empty.
 */
public class DaftarAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The adapter only reads this list, at bind time; the caller changes it and must notify.
     */
    private List<DaftarModel> model;
    /**
     * Read each time the footer binds, so a new value shows only after the footer is bound again.
     */
    private boolean loadMore = false;

    private DaftarAdapterClickListenerAksi listenerAksi;
    private DaftarAdapterClickListenerFooter listenerFooter;

    /**
     * Every other view type is a normal row; the type from super is 0.
     */
    private static final int FOOTER_VIEW = 1;

    public DaftarAdapter(List<DaftarModel> model, DaftarAdapterClickListenerAksi listenerAksi, DaftarAdapterClickListenerFooter listenerFooter) {
        this.model = model;
        this.listenerAksi = listenerAksi;
        this.listenerFooter = listenerFooter;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView tanggal, jam, status, catatan, badge;
        /**
         * Set in bindView; it is 0 until the first bind.
         */
        int position;

        public MyViewHolder(View view) {
            super(view);
            tanggal = view.findViewById(R.id.tanggal);
            jam = view.findViewById(R.id.jam);
            status = view.findViewById(R.id.status);
            catatan = view.findViewById(R.id.catatan);
            badge = view.findViewById(R.id.badge);

            // position is read at click time, so a recycled holder reports its latest row.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listenerAksi.onItemClick(position);
                }
            });
        }

        public void bindView(int position) {
            this.position = position;
            // position is below model.size() here, because getItemViewType sends position
            // model.size() to the footer holder.
            DaftarModel data = model.get(position);

            tanggal.setText(data.tanggal);
            jam.setText(data.jam);
            status.setText(data.status);
            catatan.setText(data.catatan);

            // warna
            if (data.warna.equalsIgnoreCase("1")) {
                // A case-insensitive match: "1" picks this border, "2" the next one, and any other
                // value, empty included, gets rounded2. Every branch sets a background, so a
                // recycled holder never keeps the border of its previous row.
                status.setBackgroundResource(R.drawable.linear_layout_border_rounded3);
            } else if (data.warna.equalsIgnoreCase("2")) {
                status.setBackgroundResource(R.drawable.linear_layout_border_rounded4);
            } else {
                status.setBackgroundResource(R.drawable.linear_layout_border_rounded2);
            }

            // badge
            if (data.badge.equalsIgnoreCase("1")) {
                // Both branches set the visibility, so a recycled holder does not carry over the
                // previous row's badge.
                badge.setVisibility(View.VISIBLE);
            } else {
                badge.setVisibility(View.GONE);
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
            // A new listener is set on each bind; it only forwards to listenerFooter.
            load_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listenerFooter.loadMore();
                }
            });

            // With the flag false the footer still counts as a row, but its view is GONE and takes
            // no space.
            if (loadMore) {
                view.setVisibility(View.VISIBLE);
            } else {
                view.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        if (viewType == FOOTER_VIEW) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.daftar_row_footer, parent, false);
            return new FooterViewHolder(itemView);
        }
        itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.daftar_row, parent, false);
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
        // With 3 rows the count is 4 and position 3 is the footer; with 0 rows the count is 0, so
        // an empty list shows no footer at all.
        return model.size() > 0 ? model.size() + 1 : 0;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == model.size()) {
            return FOOTER_VIEW;
        }
        // super gives 0, which onCreateViewHolder builds as a normal row.
        return super.getItemViewType(position);
    }

    public void setLoadMore(boolean value) {
        // This does not notify; the new value takes effect at the footer's next bind.
        this.loadMore = value;
    }
}
