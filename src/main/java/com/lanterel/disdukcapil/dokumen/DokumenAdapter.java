/*
 * Renders the shared document list as rows plus one trailing footer whose button asks the activity
 * for more rows. Row taps and footer taps go back through the two listener interfaces, so the
 * adapter never fetches or changes data itself. The footer exists only when the list is non-empty,
 * and it is hidden unless setLoadMore was last called with true.
 */
package com.lanterel.disdukcapil.dokumen;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;

import com.lanterel.disdukcapil.R;

import java.util.List;

public class DokumenAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<DokumenModel> model;
    private DokumenAdapterClickListenerAksi listenerAksi;
    private DokumenAdapterClickListenerFooter listenerFooter;

    /**
     * Read each time the footer is bound; the activity sets it from every reply's load_more value.
     */
    private boolean loadMore = false;
    /**
     * Other positions get the superclass default type 0, so 1 marks only the footer.
     */
    private static final int FOOTER_VIEW = 1;

    public class MyViewHolder extends RecyclerView.ViewHolder  {
        public TextView nama;
        public TextView extensi;
        public TextView catatan;
        public TextView badge;

        public LinearLayout download;

        int position;

        public MyViewHolder(View row) {
            super(row);
            nama = (TextView)row.findViewById(R.id.nama);
            extensi = (TextView) row.findViewById(R.id.extensi);
            catatan = (TextView) row.findViewById(R.id.catatan);
            badge = (TextView) row.findViewById(R.id.badge);

            download = (LinearLayout) row.findViewById(R.id.download);
        }

        public void bindView(int position) {
            this.position = position;

            // Indexes the shared list directly, so the activity must notify after each change for
            // positions to stay valid.
            final DokumenModel item = model.get(position);
            nama.setText(item.nama);
            extensi.setText(item.extensi);
            catatan.setText(item.catatan);
            // Only the string "1", in any case, shows the badge. The else branch matters because a
            // recycled view may still carry the visibility set for a previous row.
            if (item.badge.equalsIgnoreCase("1")) {
                badge.setVisibility(View.VISIBLE);
            } else {
                badge.setVisibility(View.GONE);
            }
            download.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the bound position, and the activity looks the item up in the same
                    // list.
                    listenerAksi.onItemClickDownload(position);
                }
            });
        }
    }

    public class FooterViewHolder extends RecyclerView.ViewHolder {
        public View view;
        public AppCompatButton load_more;

        public FooterViewHolder(View v) {
            super(v);
            view = v;
            load_more = (AppCompatButton) v.findViewById(R.id.load_more);
        }

        public void bindView() {
            load_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listenerFooter.loadMore();
                }
            });

            if (loadMore) {
                view.setVisibility(View.VISIBLE);
            } else {
                view.setVisibility(View.GONE);
            }
        }
    }

    public DokumenAdapter(
        List<DokumenModel> model,
        DokumenAdapterClickListenerAksi listenerAksi,
        DokumenAdapterClickListenerFooter listenerFooter
    ) {
        this.model = model;
        this.listenerAksi = listenerAksi;
        this.listenerFooter = listenerFooter;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == FOOTER_VIEW) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dokumen_row_footer, parent, false);
            return new FooterViewHolder(view);
        }
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dokumen_row, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof MyViewHolder){
            ((MyViewHolder) holder).bindView(position);
        } else if(holder instanceof FooterViewHolder){
            ((FooterViewHolder) holder).bindView();
        }
    }

    @Override
    public int getItemCount() {
        // The extra slot is the footer, and an empty list shows nothing, not even the footer. For
        // example, 5 documents give 6 items, with the footer at position 5.
        return model.size() > 0 ? model.size() + 1 : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // The footer always sits at index model.size(), one past the last row.
        if(position == model.size()) {
            return FOOTER_VIEW;
        }
        else return super.getItemViewType(position);
    }

    public void setLoadMore(boolean loadMore) {
        this.loadMore = loadMore;
    }
}
