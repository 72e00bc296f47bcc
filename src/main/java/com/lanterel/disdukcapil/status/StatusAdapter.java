/*
 * Shows a list of StatusModel rows in a RecyclerView, followed by one footer row that holds a
 * load-more button. The host passes in the list and two listeners. It uses the setters to switch
 * flags that decide whether the footer is visible and whether the edit, document and send actions
 * appear on the last data row. getItemCount and getItemViewType together put the footer at index
 * model.size(), and onBindViewHolder sends each holder to its own bindView. The flags are read
 * only when a row is bound, so a change appears on a row only after that row is bound again.
 */
package com.lanterel.disdukcapil.status;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;

import com.lanterel.disdukcapil.R;

import java.util.List;

public class StatusAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The caller's own list is kept, not a copy. Positions 0 to size-1 are data rows and position
     * size is the footer.
     */
    private List<StatusModel> model;
    /**
     * loadMore shows the footer and hides the last row's actions. Each of the other three flags
     * allows one action on the last row. All start false, so no action or footer shows until a
     * setter turns it on.
     */
    private boolean loadMore = false, editAktif = false, dokumenAktif = false, kirimAktif = false;

    // for click listener
    private StatusAdapterClickListenerAksi listenerAksi;
    private StatusAdapterClickListenerFooter listenerFooter;

    // for load more
    private static final int FOOTER_VIEW = 1;

    public StatusAdapter(List<StatusModel> model, StatusAdapterClickListenerAksi listenerAksi, StatusAdapterClickListenerFooter listenerFooter) {
        this.model = model;
        this.listenerAksi = listenerAksi;
        this.listenerFooter = listenerFooter;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView tanggal, jam, status, catatan, badge;
        public LinearLayout edit, dokumen, kirim;

        int position;

        public MyViewHolder(View view) {
            super(view);
            tanggal = view.findViewById(R.id.tanggal);
            jam = view.findViewById(R.id.jam);
            status = view.findViewById(R.id.status);
            catatan = view.findViewById(R.id.catatan);
            badge = view.findViewById(R.id.badge);

            edit = view.findViewById(R.id.edit);
            dokumen = view.findViewById(R.id.dokumen);
            kirim = view.findViewById(R.id.kirim);
        }

        /**
         * Fills the row from model at this position. The three actions may appear only on the
         * final data row. Example: with 5 items, position 4 gives size == position + 1, so an
         * enabled action shows there while loadMore is false; positions 0 to 3 hide all three.
         */
        public void bindView(int position) {
            this.position = position;
            final StatusModel data = model.get(position);

            tanggal.setText(data.tanggal);
            jam.setText(data.jam);
            status.setText(data.status);
            catatan.setText(data.catatan);

            // warna
            if (data.warna.equalsIgnoreCase("1")) {
                // warna "1" and "2" each pick their own rounded background, matched ignoring case,
                // and any other value falls back to the third one.
                status.setBackgroundResource(R.drawable.linear_layout_border_rounded3);
            } else if (data.warna.equalsIgnoreCase("2")) {
                status.setBackgroundResource(R.drawable.linear_layout_border_rounded4);
            } else {
                status.setBackgroundResource(R.drawable.linear_layout_border_rounded2);
            }

            // badge
            if (data.badge.equalsIgnoreCase("1")) {
                // The badge shows only when badge is "1"; every other value removes it from the
                // layout with GONE.
                badge.setVisibility(View.VISIBLE);
            } else {
                badge.setVisibility(View.GONE);
            }

            // handle action
            if (editAktif == true && model.size() == (position + 1) && !loadMore) {
                // Each action is set to VISIBLE or GONE on every bind because holders are
                // recycled. Without this, a holder last used for the final row would keep its
                // buttons when it is reused for an earlier row.
                edit.setVisibility(View.VISIBLE);
            } else {
                edit.setVisibility(View.GONE);
            }
            if (dokumenAktif == true && model.size() == (position + 1) && !loadMore) {
                dokumen.setVisibility(View.VISIBLE);
            } else {
                dokumen.setVisibility(View.GONE);
            }
            if (kirimAktif == true && model.size() == (position + 1) && !loadMore) {
                kirim.setVisibility(View.VISIBLE);
            } else {
                kirim.setVisibility(View.GONE);
            }

            // The callbacks carry no position or item, so the receiver learns only which action
            // was pressed.
            edit.setOnClickListener(new View.OnClickListener() { // edit
                @Override
                public void onClick(View view) {
                    listenerAksi.onItemEdit();
                }
            });
            dokumen.setOnClickListener(new View.OnClickListener() { // kirim dokumen
                @Override
                public void onClick(View view) {
                    listenerAksi.onItemClickDokumen();
                }
            });
            kirim.setOnClickListener(new View.OnClickListener() { // kirim data
                @Override
                public void onClick(View view) {
                    listenerAksi.onItemClickKirim();
                }
            });

        }
    }

    // Holder footer
    public class FooterViewHolder extends RecyclerView.ViewHolder {

        public View view;
        public AppCompatButton load_more;

        public FooterViewHolder(View view) {
            super(view);
            this.view = view;
            load_more = view.findViewById(R.id.load_more);
        }

        /**
         * The footer still counts as an item when loadMore is false; its whole view is just set to
         * GONE. The click listener is set again on every bind.
         */
        public void bindView() {
            load_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listenerFooter.loadMore();
                }
            });

            if (loadMore == true) {
                view.setVisibility(View.VISIBLE);
            } else {
                view.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        // The footer layout is used only for FOOTER_VIEW; every other type gets a normal status
        // row.
        if (viewType == FOOTER_VIEW) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.status_row_footer, parent, false);
            return new FooterViewHolder(itemView);
        }

        // Here we inflate the corresponding layout of the viewType we specified.
        itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.status_row, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatches by holder class rather than by position, because onCreateViewHolder already
        // chose the class from the view type.
        if (holder instanceof MyViewHolder) {
            // Here we update the contents of the corresponding view
            ((MyViewHolder) holder).bindView(position);
        } else if (holder instanceof FooterViewHolder) {
            ((FooterViewHolder) holder).bindView();
        }
    }

    @Override
    public int getItemCount() {
        // Adds one slot for the footer when there is data. An empty list gives no rows at all,
        // footer included. Example: 3 items give a count of 4, with the footer at position 3.
        return model.size() > 0 ? model.size() + 1 : 0;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == model.size()) { // -- To check this is the last item
            return FOOTER_VIEW;
        }
        return super.getItemViewType(position);
    }

    /**
     * These setters only store the flag and make no notify call, so rows already on screen keep
     * their old state until they are bound again.
     */
    public void setLoadMore(boolean value) {
        this.loadMore = value;
    }

    public void setEditAktif(boolean value) {
        this.editAktif = value;
    }

    public void setDokumenAktif(boolean value) {
        this.dokumenAktif = value;
    }

    public void setKirimAktif(boolean value) {
        this.kirimAktif = value;
    }

}
