/*
 * Shows a list of images in a RecyclerView, one row per FormModelGambar, loading each with Picasso
 * from the shared base URL prefix plus that item's image string. Each view holder keeps the
 * position it was last bound to, and a click on the row passes that view and position to the
 * FormAdapterGambarClickListener.
 */
package com.lanterel.disdukcapil.form;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.lanterel.disdukcapil.R;

import java.util.List;

public class FormAdapterGambar extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Prefix joined directly to each item's image string with no separator added; for example
     * "img/" plus "a.jpg" gives "img/a.jpg".
     */
    private String base_url_image             = "";
    private List<FormModelGambar> model;

    private FormAdapterGambarClickListener listener;

    public FormAdapterGambar(String base_url_image, List<FormModelGambar> model, FormAdapterGambarClickListener listener) {
        this.base_url_image = base_url_image;
        this.model = model;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.form_row_input_file_gambar, parent, false);

        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if(holder instanceof FormAdapterGambar.MyViewHolder) {
            ((FormAdapterGambar.MyViewHolder) holder).bindView(position);
        }
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        /**
         * Rewritten on every bind so the click listener, created once per holder, reports the row
         * currently shown rather than the one the holder was first made for.
         */
        public int position;
        public ImageView gambar;

        public MyViewHolder(View view) {
            super(view);

            gambar = (ImageView) view.findViewById(R.id.gambar);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(v, position);
                }
            });
        }

        public void bindView(int position) {
            this.position = position;

            // The list is read live at bind time, so position must be within its current size and
            // changes to it need a notify call to show.
            FormModelGambar o = model.get(position);

            // Both load callbacks are left empty, so success and failure are not reported to the
            // listener or anywhere else.
            Picasso.get().load(base_url_image+o.gambar).into(gambar, new Callback() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onError(Exception e) {

                }
            });

        }
    }
    @Override
    public int getItemCount() {
        return model.size();
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }
}
