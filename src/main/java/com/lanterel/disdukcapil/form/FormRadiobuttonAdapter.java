/*
 * Shows radio options in a RecyclerView, drawing each row's label, enabled state and checked state
 * from its FormRadiobuttonModel. Each view holder owns one InputRadiobuttonViewHolderSaver, whose
 * position is refreshed on every bind. That saver reports a row to
 * FormRadiobuttonAdapterClickListenerAksi only when the row becomes checked. The checked state
 * comes from the model rather than the views. A tap does not write the model here; clearChecked is
 * the only method that does.
 */
package com.lanterel.disdukcapil.form;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import com.lanterel.disdukcapil.R;

import java.util.List;

public class FormRadiobuttonAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<FormRadiobuttonModel> model;
    private FormRadiobuttonAdapterClickListenerAksi listenerAksi;
    /**
     * When equal to "1" ignoring case, every option is drawn disabled.
     */
    private String nonaktif                                       = "";

    public FormRadiobuttonAdapter(List<FormRadiobuttonModel> model, String nonaktif, FormRadiobuttonAdapterClickListenerAksi listenerAksi) {
        this.model = model;
        this.nonaktif = nonaktif;
        this.listenerAksi = listenerAksi;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.form_row_input_radiobutton_row, parent, false);

        // A fresh saver per holder, so each recycled row carries its own position instead of
        // sharing one.
        return new MyViewHolder(v, new InputRadiobuttonViewHolderSaver());
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if(holder instanceof FormRadiobuttonAdapter.MyViewHolder) {
            ((FormRadiobuttonAdapter.MyViewHolder) holder).bindView(position);
        }
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public View view;
        public RadioButton isi;
        public InputRadiobuttonViewHolderSaver inputRadiobuttonViewHolderSaver;

        public MyViewHolder(View view, InputRadiobuttonViewHolderSaver inputRadiobuttonViewHolderSaver) {
            super(view);

            this.view = view;
            isi = (RadioButton) view.findViewById(R.id.isi);

            this.inputRadiobuttonViewHolderSaver = inputRadiobuttonViewHolderSaver;
        }

        /**
         * Precondition: o.checked and nonaktif are non-null, since both are compared with
         * equalsIgnoreCase.
         */
        public void bindView(int position) {
            FormRadiobuttonModel o = model.get(position);

            isi.setText(o.nama);

            if (nonaktif.equalsIgnoreCase("1")) {
                isi.setEnabled(false);
            } else {
                isi.setEnabled(true);
            }

            // Row 0 is never shown. Besides GONE it gets 0x0 layout params so it takes no space.
            // Other rows get wrap_content params back, because a recycled view may last have held
            // row 0.
            if (position == 0) {
                view.setVisibility(View.GONE);
                LinearLayout.LayoutParams newLayoutParams = new LinearLayout.LayoutParams(0,0);
                view.setLayoutParams(newLayoutParams);
            } else {
                view.setVisibility(View.VISIBLE);
                LinearLayout.LayoutParams newLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                view.setLayoutParams(newLayoutParams);
            }

            // The listener is detached before setting the checked state, so binding a row whose
            // model says "1" does not fire onItemClick. It is reattached only after the new
            // position is stored.
            isi.setOnCheckedChangeListener(null);
            if (o.checked.equalsIgnoreCase("1")) {
                isi.setChecked(true);
            } else {
                isi.setChecked(false);
            }

            inputRadiobuttonViewHolderSaver.updatePosition(position);
            isi.setOnCheckedChangeListener(inputRadiobuttonViewHolderSaver);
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

    /**
     * Sets the option's checked to empty and rebinds it, which unchecks the row without notifying
     * the listener, because bind detaches the listener before calling setChecked.
     */
    public void clearChecked(int pos) {
        model.get(pos).checked  = "";
        notifyItemChanged(pos);
    }

    private class InputRadiobuttonViewHolderSaver implements CompoundButton.OnCheckedChangeListener {
        private int position;

        public void updatePosition(int position) {
            this.position = position;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Unchecking is ignored; only a change to checked reports the stored position.
            if (isChecked) {
                listenerAksi.onItemClick(position);
            }
        }
    }
}
