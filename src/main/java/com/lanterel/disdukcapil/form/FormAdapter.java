/*
 * Builds a RecyclerView form from a list of FormModel rows, choosing a row layout and holder from
 * each row's format_id and adding one trailing save row. Each input holder gets a private listener
 * object (a "saver") at creation time; binding points that saver at the current adapter position,
 * and the saver then writes user edits straight back into that FormModel's isi field. Dropdowns,
 * checkboxes and radio buttons also pass the list, position and adapter to funct.showItem after an
 * edit. Region spinners, NIK lookup buttons and file buttons hand the position to listenerFile,
 * and the save row calls listenerAksi.simpan(). Dropdown and date/time savers only write while the
 * spinner's tag reads "listenerActive".
 */
package com.lanterel.disdukcapil.form;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.lanterel.disdukcapil.R;
import com.lanterel.disdukcapil.utils.Funct;
import com.lanterel.disdukcapil.utils.SpinnerModel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Rows 0 to model.size()-1 show form fields and the row at index model.size() is the save row, so
 * every position lookup into model must stay below model.size().
 */
public class FormAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    /**
     * View type ids handed to RecyclerView; format ids "1" to "18" map to the constant with the
     * same number, and AKSI marks the extra trailing save row.
     */
    private static final int AKSI = 0;
    private static final int INPUT_FIELD = 1;
    private static final int INPUT_FILE = 2;
    private static final int INPUT_DROPDOWN = 3;
    private static final int LABEL = 4;
    private static final int INPUT_TEXTAREA = 5;
    private static final int INPUT_CHECKBOX = 6;
    private static final int INPUT_RADIOBUTTON = 7;
    private static final int INPUT_DATE = 8;
    private static final int INPUT_TIME = 9;
    private static final int INPUT_NIK_CALL_NIK = 10;
    private static final int INPUT_PROVINSI_CALL_KABUPATEN = 11;
    private static final int INPUT_KABUPATEN_CALL_KECAMATAN = 12;
    private static final int INPUT_KECAMATAN_CALL_DESA = 13;
    private static final int INPUT_DESA = 14;
    private static final int INPUT_DESA_CALL_PENGIRIMAN = 15;
    private static final int INPUT_PENGIRIMAN = 16;
    private static final int LABEL_RATA_KIRI = 17;
    private static final int INPUT_NIK_KIA_CALL_NIK_KIA = 18;
    private static final int INPUT_NIK_SMART_ON_CALL_NIK_SMART_ON = 19;

    /**
     * Shared helper used for toasts, spinner filling and selection, HTML labels and the
     * funct.showItem call made after choice edits.
     */
    private Funct funct;
    /**
     * Read only when an InputFileViewHolder is constructed and passed into its FormAdapterGambar,
     * so setBaseUrlImage affects only holders created after the call.
     */
    private String base_url_image = "";
    /**
     * Held by reference, so every edit the savers write into a FormModel is visible to the code
     * that passed the list in.
     */
    private List<FormModel> model;
    /**
     * Receives only the simpan() call from the trailing save row.
     */
    private FormAdapterClickListenerAksi listenerAksi;
    /**
     * Receives file actions (folder, camera, photo removal), NIK lookup clicks and the region
     * cascade calls, each with the adapter position of the row.
     */
    private FormAdapterClickListenerFile listenerFile;

    /**
     * Stores the helper, the row list and both listeners; nothing is bound until RecyclerView asks
     * for holders.
     */
    public FormAdapter(Funct funct, List<FormModel> model, FormAdapterClickListenerAksi listenerAksi, FormAdapterClickListenerFile listenerFile)
    {
        this.funct = funct;
        this.model = model;
        this.listenerAksi = listenerAksi;
        this.listenerFile = listenerFile;
    }

    /**
     * Inflates the layout for the given view type and builds the matching holder; every input
     * holder gets a freshly created saver, so two holders never share a position field.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view;

        if(viewType == INPUT_FIELD)
        {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.form_row_input_field, parent, false);
            // This saver belongs to the new holder for its whole life and is re-pointed at a new
            // position on every bind.
            InputFieldViewHolderSaver inputFieldViewHolderSaver = new InputFieldViewHolderSaver();
            return new InputFieldViewHolder(view, inputFieldViewHolderSaver);
        }
        else if(viewType == INPUT_FILE)
        {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.form_row_input_file, parent, false);
            // The context is kept by the holder for its horizontal image list and for the
            // delete-confirmation dialog.
            return new InputFileViewHolder(view, parent.getContext());
        }
        else if(viewType == INPUT_DROPDOWN)
        {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.form_row_input_dropdown, parent, false);
            InputDropdownViewHolderSaver inputDropdownViewHolderSaver = new InputDropdownViewHolderSaver();
            return new InputDropdownViewHolder(view, inputDropdownViewHolderSaver);
        }
        else if(viewType == LABEL)
        {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.form_row_label, parent, false);
            return new LabelViewHolder(view, parent.getContext());
        }
        else if(viewType == INPUT_TEXTAREA)
        {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.form_row_input_textarea, parent, false);
            InputTextareaViewHolderSaver inputTextareaViewHolderSaver = new InputTextareaViewHolderSaver();
            return new InputTextareaViewHolder(view, inputTextareaViewHolderSaver);
        }
        else if(viewType == INPUT_CHECKBOX)
        {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.form_row_input_checkbox, parent, false);
            InputCheckboxViewHolderSaver inputCheckboxViewHolderSaver = new InputCheckboxViewHolderSaver();
            return new InputCheckboxViewHolder(view, inputCheckboxViewHolderSaver);
        }
        else if(viewType == INPUT_RADIOBUTTON)
        {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.form_row_input_radiobutton, parent, false);
            return new InputRadiobuttonViewHolder(view, parent.getContext());
        }
        else if(viewType == INPUT_DATE)
        {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.form_row_input_date, parent, false);
            InputDateViewHolderSaver inputDateViewHolderSaver = new InputDateViewHolderSaver();
            // Day, month and year each get their own saver because each spinner rewrites a
            // different part of the "d-m-y" string.
            InputDate2ViewHolderSaver inputDate2ViewHolderSaver = new InputDate2ViewHolderSaver();
            InputDate3ViewHolderSaver inputDate3ViewHolderSaver = new InputDate3ViewHolderSaver();
            return new InputDateViewHolder(view, inputDateViewHolderSaver, inputDate2ViewHolderSaver, inputDate3ViewHolderSaver);
        }
        else if(viewType == INPUT_TIME)
        {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.form_row_input_time, parent, false);
            InputTimeViewHolderSaver inputTimeViewHolderSaver = new InputTimeViewHolderSaver();
            // Hour and minute each get their own saver because each rewrites a different side of
            // the "h:m" string.
            InputTime2ViewHolderSaver inputTime2ViewHolderSaver = new InputTime2ViewHolderSaver();
            return new InputTimeViewHolder(view, inputTimeViewHolderSaver, inputTime2ViewHolderSaver);
        }
        else if(viewType == INPUT_NIK_CALL_NIK)
        {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.form_row_input_nik_call_nik, parent, false);
            InputNikCallNikViewHolderSaver inputNikCallNikViewHolderSaver = new InputNikCallNikViewHolderSaver();
            return new InputNikCallNikViewHolder(view, inputNikCallNikViewHolderSaver);
        }
        else if(viewType == INPUT_PROVINSI_CALL_KABUPATEN)
        {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.form_row_input_provinsi_call_kabupaten, parent, false);
            InputProvinsiCallKabupatenViewHolderSaver inputProvinsiCallKabupatenViewHolderSaver = new InputProvinsiCallKabupatenViewHolderSaver();
            return new InputProvinsiCallKabupatenViewHolder(view, inputProvinsiCallKabupatenViewHolderSaver);
        }
        else if(viewType == INPUT_KABUPATEN_CALL_KECAMATAN)
        {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.form_row_input_kabupaten_call_kecamatan, parent, false);
            InputKabupatenCallKecamatanViewHolderSaver inputKabupatenCallKecamatanViewHolderSaver = new InputKabupatenCallKecamatanViewHolderSaver();
            return new InputKabupatenCallKecamatanViewHolder(view, inputKabupatenCallKecamatanViewHolderSaver);
        }
        else if(viewType == INPUT_KECAMATAN_CALL_DESA)
        {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.form_row_input_kecamatan_call_desa, parent, false);
            InputKecamatanCallDesaViewHolderSaver inputKecamatanCallDesaViewHolderSaver = new InputKecamatanCallDesaViewHolderSaver();
            return new InputKecamatanCallDesaViewHolder(view, inputKecamatanCallDesaViewHolderSaver);
        }
        else if(viewType == INPUT_DESA)
        {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.form_row_input_desa, parent, false);
            InputDesaViewHolderSaver inputDesaViewHolderSaver = new InputDesaViewHolderSaver();
            return new InputDesaViewHolder(view, inputDesaViewHolderSaver);
        }
        else if(viewType == INPUT_DESA_CALL_PENGIRIMAN)
        {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.form_row_input_desa_call_pengiriman, parent, false);
            InputDesaCallPengirimanViewHolderSaver inputDesaCallPengirimanViewHolderSaver = new InputDesaCallPengirimanViewHolderSaver();
            return new InputDesaCallPengirimanViewHolder(view, inputDesaCallPengirimanViewHolderSaver);
        }
        else if(viewType == INPUT_PENGIRIMAN)
        {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.form_row_input_pengiriman, parent, false);
            InputPengirimanViewHolderSaver inputPengirimanViewHolderSaver = new InputPengirimanViewHolderSaver();
            return new InputPengirimanViewHolder(view, inputPengirimanViewHolderSaver);
        }
        else if(viewType == LABEL_RATA_KIRI)
        {
            // Left-aligned labels use a different layout but the same LabelViewHolder, so both
            // label types bind identically.
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.form_row_label_rata_kiri, parent, false);
            return new LabelViewHolder(view, parent.getContext());
        }
        else if(viewType == INPUT_NIK_KIA_CALL_NIK_KIA)
        {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.form_row_input_nik_kia_call_nik_kia, parent, false);
            InputNikCallNikKiaViewHolderSaver inputNikCallNikKiaViewHolderSaver = new InputNikCallNikKiaViewHolderSaver();
            return new InputNikCallNikKiaViewHolder(view, inputNikCallNikKiaViewHolderSaver);
        }
        else if(viewType == INPUT_NIK_SMART_ON_CALL_NIK_SMART_ON)
        {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.form_row_input_nik_smart_on_call_nik_smart_on, parent, false);
            InputNikCallNikSmartOnViewHolderSaver inputNikCallNikSmartOnViewHolderSaver = new InputNikCallNikSmartOnViewHolderSaver();
            return new InputNikCallNikSmartOnViewHolder(view, inputNikCallNikSmartOnViewHolderSaver);
        }
        else
        {
            // AKSI (0) and any view type not listed above end here, producing the save row.
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.form_row_aksi, parent, false);
            return new AksiViewHolder(view);
        }
    }

    /**
     * Dispatches by holder class; the holder classes are unrelated, so branch order does not
     * change which bindView runs.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder hold, int position)
    {
        if(hold instanceof InputFieldViewHolder)
        {
            InputFieldViewHolder h = (InputFieldViewHolder) hold;
            h.bindView(position);
        }
        else if(hold instanceof InputFileViewHolder)
        {
            InputFileViewHolder h = (InputFileViewHolder) hold;
            h.bindView(position);
        }
        else if(hold instanceof InputDropdownViewHolder)
        {
            InputDropdownViewHolder h = (InputDropdownViewHolder) hold;
            h.bindView(position);
        }
        else if(hold instanceof LabelViewHolder)
        {
            LabelViewHolder h = (LabelViewHolder) hold;
            h.bindView(position);
        }
        else if(hold instanceof InputTextareaViewHolder)
        {
            InputTextareaViewHolder h = (InputTextareaViewHolder) hold;
            h.bindView(position);
        }
        else if(hold instanceof InputCheckboxViewHolder)
        {
            InputCheckboxViewHolder h = (InputCheckboxViewHolder) hold;
            h.bindView(position);
        }
        else if(hold instanceof InputRadiobuttonViewHolder)
        {
            InputRadiobuttonViewHolder h = (InputRadiobuttonViewHolder) hold;
            h.bindView(position);
        }
        else if(hold instanceof InputDateViewHolder)
        {
            InputDateViewHolder h = (InputDateViewHolder) hold;
            h.bindView(position);
        }
        else if(hold instanceof InputTimeViewHolder)
        {
            InputTimeViewHolder h = (InputTimeViewHolder) hold;
            h.bindView(position);
        }
        else if(hold instanceof InputNikCallNikViewHolder)
        {
            InputNikCallNikViewHolder h = (InputNikCallNikViewHolder) hold;
            h.bindView(position);
        }
        else if(hold instanceof InputProvinsiCallKabupatenViewHolder)
        {
            InputProvinsiCallKabupatenViewHolder h = (InputProvinsiCallKabupatenViewHolder) hold;
            h.bindView(position);
        }
        else if(hold instanceof InputKabupatenCallKecamatanViewHolder)
        {
            InputKabupatenCallKecamatanViewHolder h = (InputKabupatenCallKecamatanViewHolder) hold;
            h.bindView(position);
        }
        else if(hold instanceof InputKecamatanCallDesaViewHolder)
        {
            InputKecamatanCallDesaViewHolder h = (InputKecamatanCallDesaViewHolder) hold;
            h.bindView(position);
        }
        else if(hold instanceof InputDesaViewHolder)
        {
            InputDesaViewHolder h = (InputDesaViewHolder) hold;
            h.bindView(position);
        }
        else if(hold instanceof InputDesaCallPengirimanViewHolder)
        {
            InputDesaCallPengirimanViewHolder h = (InputDesaCallPengirimanViewHolder) hold;
            h.bindView(position);
        }
        else if(hold instanceof InputPengirimanViewHolder)
        {
            InputPengirimanViewHolder h = (InputPengirimanViewHolder) hold;
            h.bindView(position);
        }
        else if(hold instanceof InputNikCallNikKiaViewHolder)
        {
            InputNikCallNikKiaViewHolder h = (InputNikCallNikKiaViewHolder) hold;
            h.bindView(position);
        }
        else if(hold instanceof InputNikCallNikSmartOnViewHolder)
        {
            InputNikCallNikSmartOnViewHolder h = (InputNikCallNikSmartOnViewHolder) hold;
            h.bindView(position);
        }
        else if(hold instanceof AksiViewHolder)
        {
            AksiViewHolder h = (AksiViewHolder) hold;
            h.bindView(position);
        }
    }

    /**
     * Adds one row for the save button, but only when there is at least one form row; an empty
     * list shows nothing at all, not even the save button.
     */
    @Override
    public int getItemCount()
    {
        int model_size = model.size();

        // For example 4 form rows give a count of 5, with index 4 being the save row.
        if(model_size > 0)
        {
            model_size = model_size + 1;
        }

        return model_size;
    }

    /**
     * Picks the holder type from the row's format_id string; format_id must not be null or
     * equalsIgnoreCase throws.
     */
    @Override
    public int getItemViewType(int position)
    {
        // Index model.size() is the extra save row counted by getItemCount, and model.get would be
        // out of range there.
        if(position == model.size())
        {
            return AKSI;
        }
        else
        {
            FormModel m = model.get(position);
            // Format ids "1" through "18" each map to one type; any other value, including "19" or
            // an unknown id, falls through to the NIK smart-on row at the end.
            if(m.format_id.equalsIgnoreCase("1")) { return INPUT_FIELD; }
            else if(m.format_id.equalsIgnoreCase("2")) { return INPUT_FILE; }
            else if(m.format_id.equalsIgnoreCase("3")) { return INPUT_DROPDOWN; }
            else if(m.format_id.equalsIgnoreCase("4")) { return LABEL; }
            else if(m.format_id.equalsIgnoreCase("5")) { return INPUT_TEXTAREA; }
            else if(m.format_id.equalsIgnoreCase("6")) { return INPUT_CHECKBOX; }
            else if(m.format_id.equalsIgnoreCase("7")) { return INPUT_RADIOBUTTON; }
            else if(m.format_id.equalsIgnoreCase("8")) { return INPUT_DATE; }
            else if(m.format_id.equalsIgnoreCase("9")) { return INPUT_TIME; }
            else if(m.format_id.equalsIgnoreCase("10")) { return INPUT_NIK_CALL_NIK; }
            else if(m.format_id.equalsIgnoreCase("11")) { return INPUT_PROVINSI_CALL_KABUPATEN; }
            else if(m.format_id.equalsIgnoreCase("12")) { return INPUT_KABUPATEN_CALL_KECAMATAN; }
            else if(m.format_id.equalsIgnoreCase("13")) { return INPUT_KECAMATAN_CALL_DESA; }
            else if(m.format_id.equalsIgnoreCase("14")) { return INPUT_DESA; }
            else if(m.format_id.equalsIgnoreCase("15")) { return INPUT_DESA_CALL_PENGIRIMAN; }
            else if(m.format_id.equalsIgnoreCase("16")) { return INPUT_PENGIRIMAN; }
            else if(m.format_id.equalsIgnoreCase("17")) { return LABEL_RATA_KIRI; }
            else if(m.format_id.equalsIgnoreCase("18")) { return INPUT_NIK_KIA_CALL_NIK_KIA; }
            else { return INPUT_NIK_SMART_ON_CALL_NIK_SMART_ON; }
        }
    }

    /**
     * Single-line text row whose EditText mirrors FormModel.isi through its own
     * InputFieldViewHolderSaver.
     */
    public class InputFieldViewHolder extends RecyclerView.ViewHolder
    {
        public View view;
        public TextView nama;
        public EditText isi;
        public TextView deskripsi;
        public InputFieldViewHolderSaver inputFieldViewHolderSaver;
        public InputFieldViewHolder(View v, InputFieldViewHolderSaver input_field_view_holder_saver)
        {
            super(v);

            view = v;
            nama = view.findViewById(R.id.nama);
            isi = view.findViewById(R.id.isi);
            deskripsi = view.findViewById(R.id.deskripsi);
            inputFieldViewHolderSaver = input_field_view_holder_saver;
        }
        /**
         * Sets label texts, enables or disables the field, then either collapses the row or shows
         * it and reconnects the text watcher to this position.
         */
        public void bindView(final int position)
        {
            FormModel data = model.get(position);
            nama.setText(data.nama);
            deskripsi.setText(data.deskripsi);
            // A nonaktif value of "1" disables editing; any other value enables it, which matters
            // because holders are reused across rows.
            if(data.nonaktif.equalsIgnoreCase("1"))
            {
                isi.setEnabled(false);
            }
            else
            {
                isi.setEnabled(true);
            }
            // A hide value of "1" collapses the row; anything else shows it.
            if(data.hide.equalsIgnoreCase("1"))
            {
                view.setVisibility(View.GONE);
                // Zero-size layout params make the hidden row take no room in the list, not just
                // stop drawing it.
                view.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
            }
            else
            {
                view.setVisibility(View.VISIBLE);
                // Restores full width and content height, which a recycled holder may have lost
                // while it was hidden for another row.
                view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                // Empty title or description text hides the matching TextView so it leaves no
                // blank gap.
                if(data.nama.equalsIgnoreCase("")) { nama.setVisibility(View.GONE); } else { nama.setVisibility(View.VISIBLE); }
                if(data.deskripsi.equalsIgnoreCase("")) { deskripsi.setVisibility(View.GONE); } else { deskripsi.setVisibility(View.VISIBLE); }
                // The watcher is removed before setText so filling the field from the model does
                // not write back into whichever row the saver last pointed at.
                isi.removeTextChangedListener(inputFieldViewHolderSaver);
                isi.setText(data.isi);
                // The position is updated before the watcher is reattached, so the first real
                // keystroke already lands in the right FormModel.
                inputFieldViewHolderSaver.updatePosition(position);
                isi.addTextChangedListener(inputFieldViewHolderSaver);
            }
        }
    }
    /**
     * TextWatcher that copies the field text into model.get(position).isi after each change.
     */
    private class InputFieldViewHolderSaver implements TextWatcher
    {
        private int position;
        /**
         * Called on each bind; the stored position decides which FormModel later edits go to.
         */
        public void updatePosition(int position)
        {
            this.position = position;
        }
        public void beforeTextChanged(CharSequence s, int i, int i1, int i2){}
        public void onTextChanged(CharSequence s, int i, int i1, int i2){ }
        /**
         * Stores the whole current text, so the model always holds exactly what the field shows.
         */
        public void afterTextChanged(Editable s)
        {
            model.get(position).isi = s.toString();
        }
    }

    /**
     * Photo row: shows the comma-separated image names from isi as a horizontal list, lets the
     * user delete one after confirming, and forwards folder and camera taps to listenerFile.
     */
    public class InputFileViewHolder extends RecyclerView.ViewHolder
    {
        /**
         * Updated on every bind and read by the delete dialog, so a removal always reports the row
         * the holder is bound to at click time.
         */
        public int position;
        public View view;
        public TextView nama;
        public RecyclerView gambar;
        public ImageButton folder;
        public ImageButton kamera;
        public TextView deskripsi;
        /**
         * Rebuilt from isi on every bind and shared with the image list adapter created below.
         */
        public List<FormModelGambar> gambar_model = new ArrayList<>();
        public FormAdapterGambar gambar_adapter;
        public InputFileViewHolder(View v, final Context context)
        {
            super(v);

            view = v;
            nama = view.findViewById(R.id.nama);
            gambar = view.findViewById(R.id.gambar);
            folder = view.findViewById(R.id.folder);
            kamera = view.findViewById(R.id.kamera);
            deskripsi = view.findViewById(R.id.deskripsi);
            RecyclerView.LayoutManager layout_manager_gambar = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
            gambar.setLayoutManager(layout_manager_gambar);
            gambar.setItemAnimator(new DefaultItemAnimator());
            // Created once per holder; it asks before deleting the tapped image.
            FormAdapterGambarClickListener listenerGambar = new FormAdapterGambarClickListener()
            {
                @Override
                public void onItemClick(View v, final int gambar_position)
                {
                    // The dialog title, confirm and cancel texts are fixed strings; confirm
                    // deletes, cancel only closes.
                    SweetAlertDialog alert = new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE).setTitleText("Hapus foto ?").setConfirmText("Ya").setCancelText("Tidak").setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener()
                    {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog)
                        {
                            sweetAlertDialog.dismiss();
                            // Removes by the index reported by the image adapter, so that index
                            // must refer to the list as it was bound.
                            gambar_model.remove(gambar_position);
                            String hasil = "";
                            int pendeteksi = 0;
                            // Rejoins the remaining names with commas, placing a comma before
                            // every name except the first; for example, deleting index 1 from
                            // "a.jpg,b.jpg,c.jpg" leaves "a.jpg,c.jpg", and deleting the only
                            // image leaves "".
                            for(FormModelGambar d : gambar_model)
                            {
                                if(pendeteksi == 0) { pendeteksi = 1; } else { hasil = hasil + ","; }
                                hasil = hasil + d.gambar;
                            }
                            // The new string is given to listenerFile together with the row
                            // position; this handler does not write isi or refresh the image list
                            // itself.
                            listenerFile.gambar(position, hasil);
                        }
                    }).setCancelClickListener(new SweetAlertDialog.OnSweetClickListener()
                    {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog)
                        {
                            sweetAlertDialog.dismiss();
                        }
                    });
                    // Non-cancelable, so the dialog closes only through one of its two buttons.
                    alert.setCancelable(false);
                    alert.show();
                }
            };
            // base_url_image is read here, at holder creation, not on each bind.
            gambar_adapter = new FormAdapterGambar(base_url_image, gambar_model, listenerGambar);
            gambar.setAdapter(gambar_adapter);
        }
        /**
         * Rebuilds the image list from isi, wires the two buttons to this position and applies the
         * hide rules.
         */
        public void bindView(final int position)
        {
            this.position = position;
            final FormModel data = model.get(position);
            nama.setText(data.nama);
            deskripsi.setText(data.deskripsi);
            // Cleared first so a recycled holder does not keep images from the row it showed
            // before.
            gambar_model.clear();
            if(!data.isi.equalsIgnoreCase(""))
            {
                // An empty isi is skipped; otherwise "a.jpg,b.jpg" yields two entries, and a
                // trailing comma adds no empty entry because split drops trailing empty strings.
                String hasil[] = data.isi.split(",");
                for(String s : hasil)
                {
                    gambar_model.add(new FormModelGambar(s));
                }
            }
            // Full refresh, since the list may have changed length.
            gambar_adapter.notifyDataSetChanged();
            // A new click listener is set on every bind so the captured data and position always
            // match the current row.
            folder.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // The nonaktif flag is checked at click time on the captured FormModel, so the
                    // button only shows a toast for a disabled row.
                    if(data.nonaktif.equalsIgnoreCase("1"))
                    {
                        funct.notifikasiToast("tombol tidak aktif");
                    }
                    else
                    {
                        listenerFile.folder(position);
                    }
                }
            });
            kamera.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    if(data.nonaktif.equalsIgnoreCase("1"))
                    {
                        funct.notifikasiToast("tombol tidak aktif");
                    }
                    else
                    {
                        listenerFile.kamera(position);
                    }
                }
            });
            // Unlike the text rows, the buttons and image list are set up before this check, so a
            // hidden file row is still fully wired.
            if(data.hide.equalsIgnoreCase("1"))
            {
                view.setVisibility(View.GONE);
                view.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
            }
            else
            {
                view.setVisibility(View.VISIBLE);
                view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                if(data.nama.equalsIgnoreCase("")) { nama.setVisibility(View.GONE); } else { nama.setVisibility(View.VISIBLE); }
                if(data.deskripsi.equalsIgnoreCase("")) { deskripsi.setVisibility(View.GONE); } else { deskripsi.setVisibility(View.VISIBLE); }
            }
        }
    }

    /**
     * Single-choice row backed by a Spinner filled from data.pilihan, with the chosen option id
     * stored in isi.
     */
    public class InputDropdownViewHolder extends RecyclerView.ViewHolder
    {
        public View view;
        public TextView nama;
        public Spinner isi;
        public TextView deskripsi;
        public View isi_block;
        public InputDropdownViewHolderSaver inputDropdownViewHolderSaver;
        public InputDropdownViewHolder(View v, InputDropdownViewHolderSaver input_dropdown_view_holder_saver)
        {
            super(v);

            view = v;
            nama = view.findViewById(R.id.nama);
            isi = view.findViewById(R.id.isi);
            deskripsi = view.findViewById(R.id.deskripsi);
            isi_block = view.findViewById(R.id.isi_block);
            inputDropdownViewHolderSaver = input_dropdown_view_holder_saver;
        }
        /**
         * Fills the spinner from the row's choices, selects the stored id, then reconnects the
         * saver; all of this is skipped when the row is hidden.
         */
        public void bindView(final int position)
        {
            FormModel data = model.get(position);
            nama.setText(data.nama);
            deskripsi.setText(data.deskripsi);
            if(data.nonaktif.equalsIgnoreCase("1"))
            {
                isi.setEnabled(false);
            }
            else
            {
                isi.setEnabled(true);
            }
            if(data.hide.equalsIgnoreCase("1"))
            {
                view.setVisibility(View.GONE);
                view.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
            }
            else
            {
                view.setVisibility(View.VISIBLE);
                view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                if(data.nama.equalsIgnoreCase("")) { nama.setVisibility(View.GONE); } else { nama.setVisibility(View.VISIBLE); }
                if(data.deskripsi.equalsIgnoreCase("")) { deskripsi.setVisibility(View.GONE); } else { deskripsi.setVisibility(View.VISIBLE); }
                // The listener is cleared first so filling and preselecting the spinner cannot
                // reach a saver still pointed at an older position.
                isi.setOnItemSelectedListener(null);
                // Both the option list and the preselection come from data.pilihan, and the stored
                // isi is matched against those options.
                funct.spinnerPopulate(isi, data.pilihan);
                funct.spinnerSelected(isi, data.pilihan, data.isi);
                // Re-pointed before reattaching, mirroring the order used by the text rows.
                inputDropdownViewHolderSaver.updatePosition(position);
                isi.setOnItemSelectedListener(inputDropdownViewHolderSaver);
                // Receives both the spinner and its block view; it runs after the saver is
                // attached.
                funct.spinnerBlock(isi_block, isi);
            }
        }
    }
    /**
     * Writes the selected option's id into the bound FormModel and then calls funct.showItem.
     */
    private class InputDropdownViewHolderSaver implements AdapterView.OnItemSelectedListener
    {
        private int position;
        public void updatePosition(int position)
        {
            this.position = position;
        }
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l)
        {
            // The spinner must carry a tag, since getTag() is dereferenced; events are ignored
            // unless that tag reads "listenerActive".
            if(adapterView.getTag().toString().equalsIgnoreCase("listenerActive"))
            {
                model.get(position).isi = ((SpinnerModel)adapterView.getSelectedItem()).getId();
                // Receives the whole list, the edited position and this adapter after every
                // accepted selection.
                funct.showItem(model, position, FormAdapter.this);
            }
        }
        @Override
        public void onNothingSelected(AdapterView<?> adapterView){ }
    }

    /**
     * Text-only row used for both label layouts; the text is rendered through funct.toHtml, and
     * tapping the row opens data.link when it is set.
     */
    public class LabelViewHolder extends RecyclerView.ViewHolder
    {
        public View view;
        public Context context;
        public TextView nama;
        public LabelViewHolder(View v, Context context)
        {
            super(v);

            view = v;
            this.context = context;
            nama = view.findViewById(R.id.nama);
        }
        /**
         * Sets the label, applies the hide rule and installs the click handler; unlike input rows
         * it has no description or title-visibility handling.
         */
        public void bindView(final int position)
        {
            final FormModel data = model.get(position);
            // The label text goes through the HTML helper rather than setText, so markup in nama
            // is interpreted there.
            funct.toHtml(nama, data.nama);
            if(data.hide.equalsIgnoreCase("1"))
            {
                view.setVisibility(View.GONE);
                view.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
            }
            else
            {
                view.setVisibility(View.VISIBLE);
                view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            // The handler is installed for every label; with an empty link a tap does nothing.
            view.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // A non-empty link shows a toast and then tries to open it with an ACTION_VIEW
                    // intent.
                    if(!data.link.equalsIgnoreCase(""))
                    {
                        funct.notifikasiToast("Rediecting....");
                        try
                        {
                            // Uses the context captured at holder creation to start the activity.
                            Intent browser = new Intent(Intent.ACTION_VIEW, Uri.parse(data.link));
                            context.startActivity(browser);
                        }
                        catch(SecurityException | ActivityNotFoundException e){ e.printStackTrace(); }
                    }
                }
            });
        }
    }

    /**
     * Multi-line text row; it binds exactly like the single-line field, through its own
     * InputTextareaViewHolderSaver.
     */
    public class InputTextareaViewHolder extends RecyclerView.ViewHolder
    {
        public View view;
        public TextView nama;
        public EditText isi;
        public TextView deskripsi;
        public InputTextareaViewHolderSaver inputTextareaViewHolderSaver;
        public InputTextareaViewHolder(View v, InputTextareaViewHolderSaver input_textarea_view_holder_saver)
        {
            super(v);

            view = v;
            nama = view.findViewById(R.id.nama);
            isi = view.findViewById(R.id.isi);
            deskripsi = view.findViewById(R.id.deskripsi);
            inputTextareaViewHolderSaver = input_textarea_view_holder_saver;
        }
        public void bindView(final int position)
        {
            FormModel data = model.get(position);
            nama.setText(data.nama);
            deskripsi.setText(data.deskripsi);
            if(data.nonaktif.equalsIgnoreCase("1"))
            {
                isi.setEnabled(false);
            }
            else
            {
                isi.setEnabled(true);
            }
            if(data.hide.equalsIgnoreCase("1"))
            {
                view.setVisibility(View.GONE);
                view.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
            }
            else
            {
                view.setVisibility(View.VISIBLE);
                view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                if(data.nama.equalsIgnoreCase("")) { nama.setVisibility(View.GONE); } else { nama.setVisibility(View.VISIBLE); }
                if(data.deskripsi.equalsIgnoreCase("")) { deskripsi.setVisibility(View.GONE); } else { deskripsi.setVisibility(View.VISIBLE); }
                // Same remove, set, re-point, reattach order as the single-line field, for the
                // same reason.
                isi.removeTextChangedListener(inputTextareaViewHolderSaver);
                isi.setText(data.isi);
                inputTextareaViewHolderSaver.updatePosition(position);
                isi.addTextChangedListener(inputTextareaViewHolderSaver);
            }
        }
    }
    private class InputTextareaViewHolderSaver implements TextWatcher
    {
        private int position;
        public void updatePosition(int position)
        {
            this.position = position;
        }
        public void beforeTextChanged(CharSequence s, int i, int i1, int i2){}
        public void onTextChanged(CharSequence s, int i, int i1, int i2){ }
        public void afterTextChanged(Editable s)
        {
            model.get(position).isi = s.toString();
        }
    }

    /**
     * Single checkbox row whose caption is the second entry of data.pilihan; checking it stores
     * that entry's id in isi.
     */
    public class InputCheckboxViewHolder extends RecyclerView.ViewHolder
    {
        public View view;
        public TextView nama;
        public CheckBox isi;
        public TextView deskripsi;
        public InputCheckboxViewHolderSaver inputCheckboxViewHolderSaver;
        public InputCheckboxViewHolder(View v, InputCheckboxViewHolderSaver input_checkbox_view_holder_saver)
        {
            super(v);

            view = v;
            nama = view.findViewById(R.id.nama);
            isi = view.findViewById(R.id.isi);
            deskripsi = view.findViewById(R.id.deskripsi);
            inputCheckboxViewHolderSaver = input_checkbox_view_holder_saver;
        }
        public void bindView(final int position)
        {
            FormModel data = model.get(position);
            nama.setText(data.nama);
            // Index 1 is used as the caption, so a list with fewer than 2 choices gives an empty
            // caption.
            if(data.pilihan.size() > 1)
            {
                isi.setText(data.pilihan.get(1).getNama());
            }
            else
            {
                isi.setText("");
            }
            deskripsi.setText(data.deskripsi);
            if(data.nonaktif.equalsIgnoreCase("1"))
            {
                isi.setEnabled(false);
            }
            else
            {
                isi.setEnabled(true);
            }
            if(data.hide.equalsIgnoreCase("1"))
            {
                view.setVisibility(View.GONE);
                view.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
            }
            else
            {
                view.setVisibility(View.VISIBLE);
                view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                if(data.nama.equalsIgnoreCase("")) { nama.setVisibility(View.GONE); } else { nama.setVisibility(View.VISIBLE); }
                if(data.deskripsi.equalsIgnoreCase("")) { deskripsi.setVisibility(View.GONE); } else { deskripsi.setVisibility(View.VISIBLE); }
                isi.setOnCheckedChangeListener(null);
                // Any non-empty isi shows as checked, whatever its value.
                if(data.isi.equalsIgnoreCase("")) { isi.setChecked(false); } else { isi.setChecked(true); }
                inputCheckboxViewHolderSaver.updatePosition(position);
                isi.setOnCheckedChangeListener(inputCheckboxViewHolderSaver);
            }
        }
    }
    /**
     * Writes pilihan[1]'s id on check and "" on uncheck, then calls funct.showItem.
     */
    private class InputCheckboxViewHolderSaver implements CompoundButton.OnCheckedChangeListener
    {
        private int position;
        public void updatePosition(int position)
        {
            this.position = position;
        }
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean checked)
        {
            // On check with fewer than 2 choices, isi stays "", so it will bind back as unchecked.
            if(checked == true)
            {
                String isi = "";
                // For example choices [("", ""), ("Y", "Ya")] store "Y" when checked.
                if(model.get(position).pilihan.size() > 1)
                {
                    isi = model.get(position).pilihan.get(1).getId();
                }
                model.get(position).isi = isi;
            }
            else
            {
                model.get(position).isi = "";
            }
            // Called for both check and uncheck.
            funct.showItem(model, position, FormAdapter.this);
        }
    }

    /**
     * Radio group row drawn as a horizontal RecyclerView of options; the chosen option id is
     * stored in isi.
     */
    public class InputRadiobuttonViewHolder extends RecyclerView.ViewHolder
    {
        public View view;
        public TextView nama;
        public RecyclerView isi;
        public FormRadiobuttonAdapter isi_adapter;
        public List<FormRadiobuttonModel> isi_model = new ArrayList<>();
        public TextView deskripsi;
        /**
         * Index in isi_model of the option marked as chosen; it starts at 0 even when no option
         * matches isi.
         */
        public int isi_checked_position = 0;

        public InputRadiobuttonViewHolder(View v, Context context)
        {
            super(v);

            view = v;
            nama = view.findViewById(R.id.nama);
            isi = view.findViewById(R.id.isi);
            deskripsi = view.findViewById(R.id.deskripsi);
            RecyclerView.LayoutManager layout_manager_isi = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
            isi.setLayoutManager(layout_manager_isi);
            isi.setItemAnimator(new DefaultItemAnimator());
        }
        /**
         * Applies the hide rule, then builds the option list and a fresh FormRadiobuttonAdapter on
         * every bind.
         */
        public void bindView(final int position)
        {
            FormModel data = model.get(position);
            nama.setText(data.nama);
            deskripsi.setText(data.deskripsi);
            if(data.hide.equalsIgnoreCase("1"))
            {
                view.setVisibility(View.GONE);
                view.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
            }
            else
            {
                view.setVisibility(View.VISIBLE);
                view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                if(data.nama.equalsIgnoreCase("")) { nama.setVisibility(View.GONE); } else { nama.setVisibility(View.VISIBLE); }
                if(data.deskripsi.equalsIgnoreCase("")) { deskripsi.setVisibility(View.GONE); } else { deskripsi.setVisibility(View.VISIBLE); }
                // Cleared so options from the previous row bound to this holder do not remain.
                isi_model.clear();
                isi_checked_position = 0;
                // Walks the choices in order; only an option whose id matches isi is marked with
                // "1", and if several match, the last one sets isi_checked_position.
                for(int i = 0; i < data.pilihan.size(); i++)
                {
                    SpinnerModel pilihan = data.pilihan.get(i);
                    String checked = "";
                    // Compares against model.get(position).isi, the same object as data, so it
                    // reads the stored value.
                    if(pilihan.getId().equalsIgnoreCase(model.get(position).isi))
                    {
                        isi_checked_position = i;
                        checked = "1";
                    }
                    isi_model.add(new FormRadiobuttonModel(pilihan.getId(), pilihan.getNama(), checked));
                }
                // The nonaktif flag is passed into the option adapter rather than applied to the
                // RecyclerView.
                isi_adapter = new FormRadiobuttonAdapter(isi_model, data.nonaktif, new FormRadiobuttonAdapterClickListenerAksi()
                {
                    @Override
                    public void onItemClick(int pos)
                    {
                        // Clears the previously marked option before recording the new one; with
                        // no prior match this clears index 0.
                        isi_adapter.clearChecked(isi_checked_position);
                        model.get(position).isi = isi_model.get(pos).id;
                        isi_checked_position = pos;
                        // Like the other choice rows, every click ends with funct.showItem on this
                        // position.
                        funct.showItem(model, position, FormAdapter.this);
                    }
                });
                // A new adapter replaces the old one on each bind, so the click handler always
                // captures the current position.
                isi.setAdapter(isi_adapter);
                isi_adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Date row made of three spinners for day, month and year, stored in isi as "day-month-year"
     * ids without zero padding, for example "5-8-1990".
     */
    public class InputDateViewHolder extends RecyclerView.ViewHolder
    {
        public View view;
        public TextView nama;
        public Spinner isi;
        public Spinner isi2;
        public Spinner isi3;
        public TextView deskripsi;
        public View isi_block;
        public View isi2_block;
        public View isi3_block;
        public InputDateViewHolderSaver inputDateViewHolderSaver;
        public InputDate2ViewHolderSaver inputDate2ViewHolderSaver;
        public InputDate3ViewHolderSaver inputDate3ViewHolderSaver;
        public InputDateViewHolder(View v, InputDateViewHolderSaver input_date_view_holder_saver, InputDate2ViewHolderSaver input_date2_view_holder_saver, InputDate3ViewHolderSaver input_date3_view_holder_saver)
        {
            super(v);
            view = v;
            nama = view.findViewById(R.id.nama);
            isi = view.findViewById(R.id.isi);
            isi2 = view.findViewById(R.id.isi2);
            isi3 = view.findViewById(R.id.isi3);
            deskripsi = view.findViewById(R.id.deskripsi);
            isi_block = view.findViewById(R.id.isi_block);
            isi2_block = view.findViewById(R.id.isi2_block);
            isi3_block = view.findViewById(R.id.isi3_block);
            inputDateViewHolderSaver = input_date_view_holder_saver;
            inputDate2ViewHolderSaver = input_date2_view_holder_saver;
            inputDate3ViewHolderSaver = input_date3_view_holder_saver;
        }
        /**
         * Rebuilds all three option lists on each bind, preselects from isi and reconnects the
         * three savers in the same order as the single dropdown.
         */
        public void bindView(final int position)
        {
            FormModel data = model.get(position);
            nama.setText(data.nama);
            deskripsi.setText(data.deskripsi);
            if(data.nonaktif.equalsIgnoreCase("1"))
            {
                isi.setEnabled(false);
                isi2.setEnabled(false);
                isi3.setEnabled(false);
            }
            else
            {
                isi.setEnabled(true);
                isi2.setEnabled(true);
                isi3.setEnabled(true);
            }
            if(data.hide.equalsIgnoreCase("1"))
            {
                view.setVisibility(View.GONE);
                view.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
            }
            else
            {
                view.setVisibility(View.VISIBLE);
                view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                if(data.nama.equalsIgnoreCase("")) { nama.setVisibility(View.GONE); } else { nama.setVisibility(View.VISIBLE); }
                if(data.deskripsi.equalsIgnoreCase("")) { deskripsi.setVisibility(View.GONE); } else { deskripsi.setVisibility(View.VISIBLE); }
                // All three listeners are cleared before any spinner is refilled.
                isi.setOnItemSelectedListener(null);
                isi2.setOnItemSelectedListener(null);
                isi3.setOnItemSelectedListener(null);
                // Each list starts with an empty ("", "") entry so an unset part can be shown.
                ArrayList<SpinnerModel> hari = new ArrayList<>();
                hari.add(new SpinnerModel("", ""));
                ArrayList<SpinnerModel> bulan = new ArrayList<>();
                bulan.add(new SpinnerModel("", ""));
                bulan.add(new SpinnerModel("1", "Januari"));
                bulan.add(new SpinnerModel("2", "Februari"));
                bulan.add(new SpinnerModel("3", "Maret"));
                bulan.add(new SpinnerModel("4", "April"));
                bulan.add(new SpinnerModel("5", "Mei"));
                bulan.add(new SpinnerModel("6", "Juni"));
                bulan.add(new SpinnerModel("7", "Juli"));
                bulan.add(new SpinnerModel("8", "Agustus"));
                bulan.add(new SpinnerModel("9", "September"));
                bulan.add(new SpinnerModel("10", "Oktober"));
                bulan.add(new SpinnerModel("11", "November"));
                bulan.add(new SpinnerModel("12", "Desember"));
                ArrayList<SpinnerModel> tahun = new ArrayList<>();
                tahun.add(new SpinnerModel("", ""));
                // Days run 1 to 31 for every month; ids are unpadded and labels padded, so id "5"
                // shows as "05".
                for(int i = 1; i <= 31; i++) { hari.add(new SpinnerModel(String.valueOf(i), String.format("%02d", i))); }
                // Year range is taken from the current calendar year at bind time.
                int year = Calendar.getInstance().get(Calendar.YEAR);
                // Years run newest first down to 200 years back, which gives 201 year entries
                // after the blank one.
                for(int i = year; i >= (year - 200); i--) { tahun.add(new SpinnerModel(String.valueOf(i), String.valueOf(i))); }
                funct.spinnerPopulate(isi, hari);
                funct.spinnerPopulate(isi2, bulan);
                funct.spinnerPopulate(isi3, tahun);
                // "5-8-1990" splits into ["5","8","1990"]; an empty isi gives [""], so the day is
                // looked up with "" and the other parts fall to the else branches.
                String tanggal[] = data.isi.split("-");
                // A blank day with a set month, as in "-8-1990", splits to ["", "8", "1990"], so
                // each part still lands in its own spinner.
                if(tanggal.length > 0) { funct.spinnerSelected(isi, hari, tanggal[0]); } else { funct.spinnerSelected(isi, hari, ""); }
                if(tanggal.length > 1) { funct.spinnerSelected(isi2, bulan, tanggal[1]); } else { funct.spinnerSelected(isi2, bulan, ""); }
                if(tanggal.length > 2) { funct.spinnerSelected(isi3, tahun, tanggal[2]); } else { funct.spinnerSelected(isi3, tahun, ""); }
                // All three savers are re-pointed before any is reattached.
                inputDateViewHolderSaver.updatePosition(position);
                inputDate2ViewHolderSaver.updatePosition(position);
                inputDate3ViewHolderSaver.updatePosition(position);
                isi.setOnItemSelectedListener(inputDateViewHolderSaver);
                isi2.setOnItemSelectedListener(inputDate2ViewHolderSaver);
                isi3.setOnItemSelectedListener(inputDate3ViewHolderSaver);
                funct.spinnerBlock(isi_block, isi);
                funct.spinnerBlock(isi2_block, isi2);
                funct.spinnerBlock(isi3_block, isi3);
            }
        }
    }
    /**
     * Replaces the day part of isi and keeps month and year from the current string.
     */
    private class InputDateViewHolderSaver implements AdapterView.OnItemSelectedListener
    {
        private int position;
        public void updatePosition(int position)
        {
            this.position = position;
        }
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l)
        {
            if(adapterView.getTag().toString().equalsIgnoreCase("listenerActive"))
            {
                // split drops trailing empty parts, so "5--" gives just ["5"].
                String tanggal[] = model.get(position).isi.split("-");
                String isi = ((SpinnerModel)adapterView.getSelectedItem()).getId();
                // Missing parts are written as empty; starting from "", choosing day 5 gives "5"
                // then "5-" then "5--".
                if(tanggal.length > 1) { isi = isi + "-" + tanggal[1]; } else { isi = isi + "-"; }
                if(tanggal.length > 2) { isi = isi + "-" + tanggal[2]; } else { isi = isi + "-"; }
                model.get(position).isi = isi;
            }
        }
        @Override
        public void onNothingSelected(AdapterView<?> adapterView){ }
    }
    /**
     * Replaces the month part of isi and keeps day and year.
     */
    private class InputDate2ViewHolderSaver implements AdapterView.OnItemSelectedListener
    {
        private int position;
        public void updatePosition(int position)
        {
            this.position = position;
        }
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l)
        {
            if(adapterView.getTag().toString().equalsIgnoreCase("listenerActive"))
            {
                // From "5--", which splits to ["5"], choosing month 8 builds "5" + "-8" and then
                // "-" for the missing year, giving "5-8-".
                String tanggal[] = model.get(position).isi.split("-");
                String isi = "";
                // A missing day leaves the string starting with "-", so the day slot stays empty.
                if(tanggal.length > 0) { isi = isi + tanggal[0]; }
                isi = isi + "-" + ((SpinnerModel)adapterView.getSelectedItem()).getId();
                if(tanggal.length > 2) { isi = isi + "-" + tanggal[2]; } else { isi = isi + "-"; }
                model.get(position).isi = isi;
            }
        }
        @Override
        public void onNothingSelected(AdapterView<?> adapterView){ }
    }
    /**
     * Replaces the year part of isi and keeps day and month.
     */
    private class InputDate3ViewHolderSaver implements AdapterView.OnItemSelectedListener
    {
        private int position;
        public void updatePosition(int position)
        {
            this.position = position;
        }
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l)
        {
            if(adapterView.getTag().toString().equalsIgnoreCase("listenerActive"))
            {
                // From "5-8-", which splits to ["5","8"], choosing 1990 gives "5-8-1990"; with no
                // month it would give "5--1990".
                String tanggal[] = model.get(position).isi.split("-");
                String isi = "";
                if(tanggal.length > 0) { isi = isi + tanggal[0]; }
                if(tanggal.length > 1) { isi = isi + "-" + tanggal[1]; } else { isi = isi + "-"; }
                isi = isi + "-" + ((SpinnerModel)adapterView.getSelectedItem()).getId();
                model.get(position).isi = isi;
            }
        }
        @Override
        public void onNothingSelected(AdapterView<?> adapterView){ }
    }

    /**
     * Time row with hour and minute spinners, stored in isi as "hour:minute" with unpadded ids,
     * for example "7:30".
     */
    public class InputTimeViewHolder extends RecyclerView.ViewHolder
    {
        public View view;
        public TextView nama;
        public Spinner isi;
        public Spinner isi2;
        public TextView deskripsi;
        public View isi_block;
        public View isi2_block;
        public InputTimeViewHolderSaver inputTimeViewHolderSaver;
        public InputTime2ViewHolderSaver inputTime2ViewHolderSaver;
        public InputTimeViewHolder(View v, InputTimeViewHolderSaver input_time_view_holder_saver, InputTime2ViewHolderSaver input_time2_view_holder_saver)
        {
            super(v);
            view = v;
            nama = view.findViewById(R.id.nama);
            isi = view.findViewById(R.id.isi);
            isi2 = view.findViewById(R.id.isi2);
            deskripsi = view.findViewById(R.id.deskripsi);
            isi_block = view.findViewById(R.id.isi_block);
            isi2_block = view.findViewById(R.id.isi2_block);
            inputTimeViewHolderSaver = input_time_view_holder_saver;
            inputTime2ViewHolderSaver = input_time2_view_holder_saver;
        }
        /**
         * Same bind order as the date row: disable or enable, hide or show, clear listeners,
         * refill, preselect, re-point, reattach.
         */
        public void bindView(final int position)
        {
            FormModel data = model.get(position);
            nama.setText(data.nama);
            deskripsi.setText(data.deskripsi);
            if(data.nonaktif.equalsIgnoreCase("1"))
            {
                isi.setEnabled(false);
                isi2.setEnabled(false);
            }
            else
            {
                isi.setEnabled(true);
                isi2.setEnabled(true);
            }
            if(data.hide.equalsIgnoreCase("1"))
            {
                view.setVisibility(View.GONE);
                view.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
            }
            else
            {
                view.setVisibility(View.VISIBLE);
                view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                if(data.nama.equalsIgnoreCase("")) { nama.setVisibility(View.GONE); } else { nama.setVisibility(View.VISIBLE); }
                if(data.deskripsi.equalsIgnoreCase("")) { deskripsi.setVisibility(View.GONE); } else { deskripsi.setVisibility(View.VISIBLE); }
                isi.setOnItemSelectedListener(null);
                isi2.setOnItemSelectedListener(null);
                // Both lists start with a blank ("", "") entry for an unset part.
                ArrayList<SpinnerModel> jam = new ArrayList<>();
                jam.add(new SpinnerModel("", ""));
                ArrayList<SpinnerModel> menit = new ArrayList<>();
                menit.add(new SpinnerModel("", ""));
                // Hours run from 0 to 23 and minutes from 0 to 59. Ids are unpadded and labels are
                // padded, for example id "5" with label "05".
                for(int i = 0; i <= 23; i++) { jam.add(new SpinnerModel(String.valueOf(i), String.format("%02d", i))); }
                for(int i = 0; i <= 59; i++) { menit.add(new SpinnerModel(String.valueOf(i), String.format("%02d", i))); }
                funct.spinnerPopulate(isi, jam);
                funct.spinnerPopulate(isi2, menit);
                // "7:30" splits to ["7","30"]; an empty isi gives [""], so both spinners end up on
                // their blank entries.
                String waktu[] = data.isi.split(":");
                if(waktu.length > 0) { funct.spinnerSelected(isi, jam, waktu[0]); } else { funct.spinnerSelected(isi, jam, ""); }
                if(waktu.length > 1) { funct.spinnerSelected(isi2, menit, waktu[1]); } else { funct.spinnerSelected(isi2, menit, ""); }
                inputTimeViewHolderSaver.updatePosition(position);
                inputTime2ViewHolderSaver.updatePosition(position);
                isi.setOnItemSelectedListener(inputTimeViewHolderSaver);
                isi2.setOnItemSelectedListener(inputTime2ViewHolderSaver);
                funct.spinnerBlock(isi_block, isi);
                funct.spinnerBlock(isi2_block, isi2);
            }
        }
    }
    /**
     * Replaces the hour part of isi and keeps the minute.
     */
    private class InputTimeViewHolderSaver implements AdapterView.OnItemSelectedListener
    {
        private int position;
        public void updatePosition(int position)
        {
            this.position = position;
        }
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l)
        {
            if(adapterView.getTag().toString().equalsIgnoreCase("listenerActive"))
            {
                // A trailing empty minute is dropped by split, so "7:" gives ["7"].
                String waktu[] = model.get(position).isi.split(":");
                String isi = ((SpinnerModel)adapterView.getSelectedItem()).getId();
                // Starting from "", choosing hour 7 gives "7:", leaving the minute empty.
                if(waktu.length > 1) { isi = isi + ":" + waktu[1]; } else { isi = isi + ":"; }
                model.get(position).isi = isi;
            }
        }
        @Override
        public void onNothingSelected(AdapterView<?> adapterView){ }
    }
    /**
     * Replaces the minute part of isi and keeps the hour.
     */
    private class InputTime2ViewHolderSaver implements AdapterView.OnItemSelectedListener
    {
        private int position;
        public void updatePosition(int position)
        {
            this.position = position;
        }
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l)
        {
            if(adapterView.getTag().toString().equalsIgnoreCase("listenerActive"))
            {
                // From "7:", which splits to ["7"], choosing minute 30 gives "7:30"; with no hour
                // it gives ":30".
                String waktu[] = model.get(position).isi.split(":");
                String isi = "";
                if(waktu.length > 0) { isi = isi + waktu[0]; }
                isi = isi + ":" + ((SpinnerModel)adapterView.getSelectedItem()).getId();
                model.get(position).isi = isi;
            }
        }
        @Override
        public void onNothingSelected(AdapterView<?> adapterView){ }
    }

    /**
     * NIK text row with a lookup button; the text syncs to isi like a plain field, and the button
     * hands the position to listenerFile.callNik.
     */
    public class InputNikCallNikViewHolder extends RecyclerView.ViewHolder
    {
        public View view;
        public TextView nama;
        public EditText isi;
        public ImageButton call_nik;
        public TextView deskripsi;
        public InputNikCallNikViewHolderSaver inputNikCallNikViewHolderSaver;
        public InputNikCallNikViewHolder(View v, InputNikCallNikViewHolderSaver input_nik_call_nik_view_holder_saver)
        {
            super(v);

            view = v;
            nama = view.findViewById(R.id.nama);
            isi = view.findViewById(R.id.isi);
            call_nik = view.findViewById(R.id.call_nik);
            deskripsi = view.findViewById(R.id.deskripsi);
            inputNikCallNikViewHolderSaver = input_nik_call_nik_view_holder_saver;
        }
        public void bindView(final int position)
        {
            final FormModel data = model.get(position);
            nama.setText(data.nama);
            deskripsi.setText(data.deskripsi);
            if(data.nonaktif.equalsIgnoreCase("1"))
            {
                isi.setEnabled(false);
            }
            else
            {
                isi.setEnabled(true);
            }
            // Set on every bind, before the hide check, so even a hidden row has a current
            // handler.
            call_nik.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    if(data.nonaktif.equalsIgnoreCase("1"))
                    {
                        funct.notifikasiToast("tombol tidak aktif");
                    }
                    else
                    {
                        // Only reached when the row is not disabled at click time.
                        listenerFile.callNik(position);
                    }
                }
            });
            if(data.hide.equalsIgnoreCase("1"))
            {
                view.setVisibility(View.GONE);
                view.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
            }
            else
            {
                view.setVisibility(View.VISIBLE);
                view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                if(data.nama.equalsIgnoreCase("")) { nama.setVisibility(View.GONE); } else { nama.setVisibility(View.VISIBLE); }
                if(data.deskripsi.equalsIgnoreCase("")) { deskripsi.setVisibility(View.GONE); } else { deskripsi.setVisibility(View.VISIBLE); }
                // Same remove, set, re-point, reattach order as the plain text field.
                isi.removeTextChangedListener(inputNikCallNikViewHolderSaver);
                isi.setText(data.isi);
                inputNikCallNikViewHolderSaver.updatePosition(position);
                isi.addTextChangedListener(inputNikCallNikViewHolderSaver);
            }
        }
    }
    /**
     * Copies the NIK text into the bound FormModel after each change.
     */
    private class InputNikCallNikViewHolderSaver implements TextWatcher
    {
        private int position;
        public void updatePosition(int position)
        {
            this.position = position;
        }
        public void beforeTextChanged(CharSequence s, int i, int i1, int i2){}
        public void onTextChanged(CharSequence s, int i, int i1, int i2){ }
        public void afterTextChanged(Editable s)
        {
            model.get(position).isi = s.toString();
        }
    }

    /**
     * Province spinner: a selection stores the option id and then asks listenerFile.callKabupaten
     * for the next level.
     */
    public class InputProvinsiCallKabupatenViewHolder extends RecyclerView.ViewHolder
    {
        public View view;
        public TextView nama;
        public Spinner isi;
        public TextView deskripsi;
        public View isi_block;
        public InputProvinsiCallKabupatenViewHolderSaver inputProvinsiCallKabupatenViewHolderSaver;
        public InputProvinsiCallKabupatenViewHolder(View v, InputProvinsiCallKabupatenViewHolderSaver input_provinsi_call_kabupaten_view_holder_saver)
        {
            super(v);

            view = v;
            nama = view.findViewById(R.id.nama);
            isi = view.findViewById(R.id.isi);
            deskripsi = view.findViewById(R.id.deskripsi);
            isi_block = view.findViewById(R.id.isi_block);
            inputProvinsiCallKabupatenViewHolderSaver = input_provinsi_call_kabupaten_view_holder_saver;
        }
        public void bindView(final int position)
        {
            FormModel data = model.get(position);
            nama.setText(data.nama);
            deskripsi.setText(data.deskripsi);
            if(data.nonaktif.equalsIgnoreCase("1"))
            {
                isi.setEnabled(false);
            }
            else
            {
                isi.setEnabled(true);
            }
            if(data.hide.equalsIgnoreCase("1"))
            {
                view.setVisibility(View.GONE);
                view.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
            }
            else
            {
                view.setVisibility(View.VISIBLE);
                view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                if(data.nama.equalsIgnoreCase("")) { nama.setVisibility(View.GONE); } else { nama.setVisibility(View.VISIBLE); }
                if(data.deskripsi.equalsIgnoreCase("")) { deskripsi.setVisibility(View.GONE); } else { deskripsi.setVisibility(View.VISIBLE); }
                // Detached during refill and preselection so loading stored data does not start
                // the cascade from a stale position.
                isi.setOnItemSelectedListener(null);
                funct.spinnerPopulate(isi, data.pilihan);
                funct.spinnerSelected(isi, data.pilihan, data.isi);
                inputProvinsiCallKabupatenViewHolderSaver.updatePosition(position);
                isi.setOnItemSelectedListener(inputProvinsiCallKabupatenViewHolderSaver);
                funct.spinnerBlock(isi_block, isi);
            }
        }
    }
    /**
     * Stores the selected id and then triggers the next region level through listenerFile.
     */
    private class InputProvinsiCallKabupatenViewHolderSaver implements AdapterView.OnItemSelectedListener
    {
        private int position;
        public void updatePosition(int position)
        {
            this.position = position;
        }
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l)
        {
            if(adapterView.getTag().toString().equalsIgnoreCase("listenerActive"))
            {
                // The id is written before the listener call, so the callback reads the new value
                // from model.get(position).isi.
                model.get(position).isi = ((SpinnerModel)adapterView.getSelectedItem()).getId();
                // Runs for every accepted selection, including reselecting the blank entry.
                listenerFile.callKabupaten(position);
            }
        }
        @Override
        public void onNothingSelected(AdapterView<?> adapterView){ }
    }

    /**
     * District spinner; same binding as the province row, but a selection calls
     * listenerFile.callKecamatan.
     */
    public class InputKabupatenCallKecamatanViewHolder extends RecyclerView.ViewHolder
    {
        public View view;
        public TextView nama;
        public Spinner isi;
        public TextView deskripsi;
        public View isi_block;
        public InputKabupatenCallKecamatanViewHolderSaver inputKabupatenCallKecamatanViewHolderSaver;
        public InputKabupatenCallKecamatanViewHolder(View v, InputKabupatenCallKecamatanViewHolderSaver input_kabupaten_call_kecamatan_view_holder_saver)
        {
            super(v);

            view = v;
            nama = view.findViewById(R.id.nama);
            isi = view.findViewById(R.id.isi);
            deskripsi = view.findViewById(R.id.deskripsi);
            isi_block = view.findViewById(R.id.isi_block);
            inputKabupatenCallKecamatanViewHolderSaver = input_kabupaten_call_kecamatan_view_holder_saver;
        }
        public void bindView(final int position)
        {
            FormModel data = model.get(position);
            nama.setText(data.nama);
            deskripsi.setText(data.deskripsi);
            if(data.nonaktif.equalsIgnoreCase("1"))
            {
                isi.setEnabled(false);
            }
            else
            {
                isi.setEnabled(true);
            }
            if(data.hide.equalsIgnoreCase("1"))
            {
                view.setVisibility(View.GONE);
                view.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
            }
            else
            {
                view.setVisibility(View.VISIBLE);
                view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                if(data.nama.equalsIgnoreCase("")) { nama.setVisibility(View.GONE); } else { nama.setVisibility(View.VISIBLE); }
                if(data.deskripsi.equalsIgnoreCase("")) { deskripsi.setVisibility(View.GONE); } else { deskripsi.setVisibility(View.VISIBLE); }
                isi.setOnItemSelectedListener(null);
                funct.spinnerPopulate(isi, data.pilihan);
                funct.spinnerSelected(isi, data.pilihan, data.isi);
                inputKabupatenCallKecamatanViewHolderSaver.updatePosition(position);
                isi.setOnItemSelectedListener(inputKabupatenCallKecamatanViewHolderSaver);
                funct.spinnerBlock(isi_block, isi);
            }
        }
    }
    /**
     * Stores the chosen id first, then calls listenerFile.callKecamatan with this position.
     */
    private class InputKabupatenCallKecamatanViewHolderSaver implements AdapterView.OnItemSelectedListener
    {
        private int position;
        public void updatePosition(int position)
        {
            this.position = position;
        }
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l)
        {
            if(adapterView.getTag().toString().equalsIgnoreCase("listenerActive"))
            {
                model.get(position).isi = ((SpinnerModel)adapterView.getSelectedItem()).getId();
                // Called only when the spinner tag reads "listenerActive", like every spinner
                // saver here.
                listenerFile.callKecamatan(position);
            }
        }
        @Override
        public void onNothingSelected(AdapterView<?> adapterView){ }
    }

    /**
     * Sub-district spinner; a selection calls listenerFile.callDesa.
     */
    public class InputKecamatanCallDesaViewHolder extends RecyclerView.ViewHolder
    {
        public View view;
        public TextView nama;
        public Spinner isi;
        public TextView deskripsi;
        public View isi_block;
        public InputKecamatanCallDesaViewHolderSaver inputKecamatanCallDesaViewHolderSaver;
        public InputKecamatanCallDesaViewHolder(View v, InputKecamatanCallDesaViewHolderSaver input_kecamatan_call_desa_view_holder_saver)
        {
            super(v);

            view = v;
            nama = view.findViewById(R.id.nama);
            isi = view.findViewById(R.id.isi);
            deskripsi = view.findViewById(R.id.deskripsi);
            isi_block = view.findViewById(R.id.isi_block);
            inputKecamatanCallDesaViewHolderSaver = input_kecamatan_call_desa_view_holder_saver;
        }
        public void bindView(final int position)
        {
            FormModel data = model.get(position);
            nama.setText(data.nama);
            deskripsi.setText(data.deskripsi);
            if(data.nonaktif.equalsIgnoreCase("1"))
            {
                isi.setEnabled(false);
            }
            else
            {
                isi.setEnabled(true);
            }
            if(data.hide.equalsIgnoreCase("1"))
            {
                view.setVisibility(View.GONE);
                view.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
            }
            else
            {
                view.setVisibility(View.VISIBLE);
                view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                if(data.nama.equalsIgnoreCase("")) { nama.setVisibility(View.GONE); } else { nama.setVisibility(View.VISIBLE); }
                if(data.deskripsi.equalsIgnoreCase("")) { deskripsi.setVisibility(View.GONE); } else { deskripsi.setVisibility(View.VISIBLE); }
                isi.setOnItemSelectedListener(null);
                funct.spinnerPopulate(isi, data.pilihan);
                funct.spinnerSelected(isi, data.pilihan, data.isi);
                inputKecamatanCallDesaViewHolderSaver.updatePosition(position);
                isi.setOnItemSelectedListener(inputKecamatanCallDesaViewHolderSaver);
                funct.spinnerBlock(isi_block, isi);
            }
        }
    }
    /**
     * Stores the chosen id first, then calls listenerFile.callDesa with this position.
     */
    private class InputKecamatanCallDesaViewHolderSaver implements AdapterView.OnItemSelectedListener
    {
        private int position;
        public void updatePosition(int position)
        {
            this.position = position;
        }
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l)
        {
            if(adapterView.getTag().toString().equalsIgnoreCase("listenerActive"))
            {
                model.get(position).isi = ((SpinnerModel)adapterView.getSelectedItem()).getId();
                // The receiver gets only the position and reads the chosen id from the model.
                listenerFile.callDesa(position);
            }
        }
        @Override
        public void onNothingSelected(AdapterView<?> adapterView){ }
    }

    /**
     * Village spinner with no follow-up call; a selection only stores the id.
     */
    public class InputDesaViewHolder extends RecyclerView.ViewHolder
    {
        public View view;
        public TextView nama;
        public Spinner isi;
        public TextView deskripsi;
        public View isi_block;
        public InputDesaViewHolderSaver inputDesaViewHolderSaver;
        public InputDesaViewHolder(View v, InputDesaViewHolderSaver input_desa_view_holder_saver)
        {
            super(v);

            view = v;
            nama = view.findViewById(R.id.nama);
            isi = view.findViewById(R.id.isi);
            deskripsi = view.findViewById(R.id.deskripsi);
            isi_block = view.findViewById(R.id.isi_block);
            inputDesaViewHolderSaver = input_desa_view_holder_saver;
        }
        public void bindView(final int position)
        {
            FormModel data = model.get(position);
            nama.setText(data.nama);
            deskripsi.setText(data.deskripsi);
            if(data.nonaktif.equalsIgnoreCase("1"))
            {
                isi.setEnabled(false);
            }
            else
            {
                isi.setEnabled(true);
            }
            if(data.hide.equalsIgnoreCase("1"))
            {
                view.setVisibility(View.GONE);
                view.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
            }
            else
            {
                view.setVisibility(View.VISIBLE);
                view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                if(data.nama.equalsIgnoreCase("")) { nama.setVisibility(View.GONE); } else { nama.setVisibility(View.VISIBLE); }
                if(data.deskripsi.equalsIgnoreCase("")) { deskripsi.setVisibility(View.GONE); } else { deskripsi.setVisibility(View.VISIBLE); }
                isi.setOnItemSelectedListener(null);
                funct.spinnerPopulate(isi, data.pilihan);
                funct.spinnerSelected(isi, data.pilihan, data.isi);
                inputDesaViewHolderSaver.updatePosition(position);
                isi.setOnItemSelectedListener(inputDesaViewHolderSaver);
                funct.spinnerBlock(isi_block, isi);
            }
        }
    }
    /**
     * Ends the region chain: writes the id and notifies nobody.
     */
    private class InputDesaViewHolderSaver implements AdapterView.OnItemSelectedListener
    {
        private int position;
        public void updatePosition(int position)
        {
            this.position = position;
        }
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l)
        {
            if(adapterView.getTag().toString().equalsIgnoreCase("listenerActive"))
            {
                // Neither funct.showItem nor listenerFile is called for this row type.
                model.get(position).isi = ((SpinnerModel)adapterView.getSelectedItem()).getId();
            }
        }
        @Override
        public void onNothingSelected(AdapterView<?> adapterView){ }
    }

    /**
     * Village spinner that, unlike the plain village row, also calls listenerFile.callPengiriman
     * after a selection.
     */
    public class InputDesaCallPengirimanViewHolder extends RecyclerView.ViewHolder
    {
        public View view;
        public TextView nama;
        public Spinner isi;
        public TextView deskripsi;
        public View isi_block;
        public InputDesaCallPengirimanViewHolderSaver inputDesaCallPengirimanViewHolderSaver;
        public InputDesaCallPengirimanViewHolder(View v, InputDesaCallPengirimanViewHolderSaver input_desa_call_pengiriman_view_holder_saver)
        {
            super(v);

            view = v;
            nama = view.findViewById(R.id.nama);
            isi = view.findViewById(R.id.isi);
            deskripsi = view.findViewById(R.id.deskripsi);
            isi_block = view.findViewById(R.id.isi_block);
            inputDesaCallPengirimanViewHolderSaver = input_desa_call_pengiriman_view_holder_saver;
        }
        public void bindView(final int position)
        {
            FormModel data = model.get(position);
            nama.setText(data.nama);
            deskripsi.setText(data.deskripsi);
            if(data.nonaktif.equalsIgnoreCase("1"))
            {
                isi.setEnabled(false);
            }
            else
            {
                isi.setEnabled(true);
            }
            if(data.hide.equalsIgnoreCase("1"))
            {
                view.setVisibility(View.GONE);
                view.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
            }
            else
            {
                view.setVisibility(View.VISIBLE);
                view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                if(data.nama.equalsIgnoreCase("")) { nama.setVisibility(View.GONE); } else { nama.setVisibility(View.VISIBLE); }
                if(data.deskripsi.equalsIgnoreCase("")) { deskripsi.setVisibility(View.GONE); } else { deskripsi.setVisibility(View.VISIBLE); }
                isi.setOnItemSelectedListener(null);
                funct.spinnerPopulate(isi, data.pilihan);
                funct.spinnerSelected(isi, data.pilihan, data.isi);
                inputDesaCallPengirimanViewHolderSaver.updatePosition(position);
                isi.setOnItemSelectedListener(inputDesaCallPengirimanViewHolderSaver);
                funct.spinnerBlock(isi_block, isi);
            }
        }
    }
    /**
     * Stores the chosen id first, then calls listenerFile.callPengiriman with this position.
     */
    private class InputDesaCallPengirimanViewHolderSaver implements AdapterView.OnItemSelectedListener
    {
        private int position;
        public void updatePosition(int position)
        {
            this.position = position;
        }
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l)
        {
            if(adapterView.getTag().toString().equalsIgnoreCase("listenerActive"))
            {
                model.get(position).isi = ((SpinnerModel)adapterView.getSelectedItem()).getId();
                // Runs after the model write, so the receiver sees the new village id.
                listenerFile.callPengiriman(position);
            }
        }
        @Override
        public void onNothingSelected(AdapterView<?> adapterView){ }
    }

    /**
     * Delivery option spinner; a selection only stores the chosen id.
     */
    public class InputPengirimanViewHolder extends RecyclerView.ViewHolder
    {
        public View view;
        public TextView nama;
        public Spinner isi;
        public TextView deskripsi;
        public View isi_block;
        public InputPengirimanViewHolderSaver inputPengirimanViewHolderSaver;
        public InputPengirimanViewHolder(View v, InputPengirimanViewHolderSaver input_pengiriman_view_holder_saver)
        {
            super(v);

            view = v;
            nama = view.findViewById(R.id.nama);
            isi = view.findViewById(R.id.isi);
            deskripsi = view.findViewById(R.id.deskripsi);
            isi_block = view.findViewById(R.id.isi_block);
            inputPengirimanViewHolderSaver = input_pengiriman_view_holder_saver;
        }
        public void bindView(final int position)
        {
            FormModel data = model.get(position);
            nama.setText(data.nama);
            deskripsi.setText(data.deskripsi);
            if(data.nonaktif.equalsIgnoreCase("1"))
            {
                isi.setEnabled(false);
            }
            else
            {
                isi.setEnabled(true);
            }
            if(data.hide.equalsIgnoreCase("1"))
            {
                view.setVisibility(View.GONE);
                view.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
            }
            else
            {
                view.setVisibility(View.VISIBLE);
                view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                if(data.nama.equalsIgnoreCase("")) { nama.setVisibility(View.GONE); } else { nama.setVisibility(View.VISIBLE); }
                if(data.deskripsi.equalsIgnoreCase("")) { deskripsi.setVisibility(View.GONE); } else { deskripsi.setVisibility(View.VISIBLE); }
                isi.setOnItemSelectedListener(null);
                funct.spinnerPopulate(isi, data.pilihan);
                funct.spinnerSelected(isi, data.pilihan, data.isi);
                inputPengirimanViewHolderSaver.updatePosition(position);
                isi.setOnItemSelectedListener(inputPengirimanViewHolderSaver);
                funct.spinnerBlock(isi_block, isi);
            }
        }
    }
    /**
     * Writes the id and notifies nobody, like the plain village saver.
     */
    private class InputPengirimanViewHolderSaver implements AdapterView.OnItemSelectedListener
    {
        private int position;
        public void updatePosition(int position)
        {
            this.position = position;
        }
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l)
        {
            if(adapterView.getTag().toString().equalsIgnoreCase("listenerActive"))
            {
                model.get(position).isi = ((SpinnerModel)adapterView.getSelectedItem()).getId();
            }
        }
        @Override
        public void onNothingSelected(AdapterView<?> adapterView){ }
    }

    /**
     * NIK row variant whose button calls listenerFile.callNikKia; text handling matches the plain
     * NIK row.
     */
    public class InputNikCallNikKiaViewHolder extends RecyclerView.ViewHolder
    {
        public View view;
        public TextView nama;
        public EditText isi;
        public ImageButton call_nik;
        public TextView deskripsi;
        public InputNikCallNikKiaViewHolderSaver inputNikCallNikKiaViewHolderSaver;
        public InputNikCallNikKiaViewHolder(View v, InputNikCallNikKiaViewHolderSaver input_nik_call_nik_kia_view_holder_saver)
        {
            super(v);

            view = v;
            nama = view.findViewById(R.id.nama);
            isi = view.findViewById(R.id.isi);
            call_nik = view.findViewById(R.id.call_nik);
            deskripsi = view.findViewById(R.id.deskripsi);
            inputNikCallNikKiaViewHolderSaver = input_nik_call_nik_kia_view_holder_saver;
        }
        public void bindView(final int position)
        {
            final FormModel data = model.get(position);
            nama.setText(data.nama);
            deskripsi.setText(data.deskripsi);
            if(data.nonaktif.equalsIgnoreCase("1"))
            {
                isi.setEnabled(false);
            }
            else
            {
                isi.setEnabled(true);
            }
            call_nik.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    if(data.nonaktif.equalsIgnoreCase("1"))
                    {
                        funct.notifikasiToast("tombol tidak aktif");
                    }
                    else
                    {
                        // Only reached for an enabled row; the position identifies which FormModel
                        // the result belongs to.
                        listenerFile.callNikKia(position);
                    }
                }
            });
            if(data.hide.equalsIgnoreCase("1"))
            {
                view.setVisibility(View.GONE);
                view.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
            }
            else
            {
                view.setVisibility(View.VISIBLE);
                view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                if(data.nama.equalsIgnoreCase("")) { nama.setVisibility(View.GONE); } else { nama.setVisibility(View.VISIBLE); }
                if(data.deskripsi.equalsIgnoreCase("")) { deskripsi.setVisibility(View.GONE); } else { deskripsi.setVisibility(View.VISIBLE); }
                isi.removeTextChangedListener(inputNikCallNikKiaViewHolderSaver);
                isi.setText(data.isi);
                inputNikCallNikKiaViewHolderSaver.updatePosition(position);
                isi.addTextChangedListener(inputNikCallNikKiaViewHolderSaver);
            }
        }
    }
    /**
     * Copies the text into the bound FormModel after each change.
     */
    private class InputNikCallNikKiaViewHolderSaver implements TextWatcher
    {
        private int position;
        public void updatePosition(int position)
        {
            this.position = position;
        }
        public void beforeTextChanged(CharSequence s, int i, int i1, int i2){}
        public void onTextChanged(CharSequence s, int i, int i1, int i2){ }
        public void afterTextChanged(Editable s)
        {
            model.get(position).isi = s.toString();
        }
    }

    /**
     * NIK row variant whose button calls listenerFile.callNikSmartOn; also used for any unknown
     * format_id.
     */
    public class InputNikCallNikSmartOnViewHolder extends RecyclerView.ViewHolder
    {
        public View view;
        public TextView nama;
        public EditText isi;
        public ImageButton call_nik;
        public TextView deskripsi;
        public InputNikCallNikSmartOnViewHolderSaver inputNikCallNikSmartOnViewHolderSaver;
        public InputNikCallNikSmartOnViewHolder(View v, InputNikCallNikSmartOnViewHolderSaver input_nik_call_nik_smart_on_view_holder_saver)
        {
            super(v);

            view = v;
            nama = view.findViewById(R.id.nama);
            isi = view.findViewById(R.id.isi);
            call_nik = view.findViewById(R.id.call_nik);
            deskripsi = view.findViewById(R.id.deskripsi);
            inputNikCallNikSmartOnViewHolderSaver = input_nik_call_nik_smart_on_view_holder_saver;
        }
        public void bindView(final int position)
        {
            final FormModel data = model.get(position);
            nama.setText(data.nama);
            deskripsi.setText(data.deskripsi);
            if(data.nonaktif.equalsIgnoreCase("1"))
            {
                isi.setEnabled(false);
            }
            else
            {
                isi.setEnabled(true);
            }
            call_nik.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    if(data.nonaktif.equalsIgnoreCase("1"))
                    {
                        funct.notifikasiToast("tombol tidak aktif");
                    }
                    else
                    {
                        // Only reached for an enabled row at click time.
                        listenerFile.callNikSmartOn(position);
                    }
                }
            });
            if(data.hide.equalsIgnoreCase("1"))
            {
                view.setVisibility(View.GONE);
                view.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
            }
            else
            {
                view.setVisibility(View.VISIBLE);
                view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                if(data.nama.equalsIgnoreCase("")) { nama.setVisibility(View.GONE); } else { nama.setVisibility(View.VISIBLE); }
                if(data.deskripsi.equalsIgnoreCase("")) { deskripsi.setVisibility(View.GONE); } else { deskripsi.setVisibility(View.VISIBLE); }
                isi.removeTextChangedListener(inputNikCallNikSmartOnViewHolderSaver);
                isi.setText(data.isi);
                inputNikCallNikSmartOnViewHolderSaver.updatePosition(position);
                isi.addTextChangedListener(inputNikCallNikSmartOnViewHolderSaver);
            }
        }
    }
    /**
     * Copies the text into the bound FormModel after each change.
     */
    private class InputNikCallNikSmartOnViewHolderSaver implements TextWatcher
    {
        private int position;
        public void updatePosition(int position)
        {
            this.position = position;
        }
        public void beforeTextChanged(CharSequence s, int i, int i1, int i2){}
        public void onTextChanged(CharSequence s, int i, int i1, int i2){ }
        public void afterTextChanged(Editable s)
        {
            model.get(position).isi = s.toString();
        }
    }

    /**
     * Trailing row holding only the save button.
     */
    public class AksiViewHolder extends RecyclerView.ViewHolder
    {
        public AppCompatButton simpan;
        public AksiViewHolder(View v)
        {
            super(v);

            simpan = v.findViewById(R.id.simpan);
        }
        /**
         * The position is not used; the button always triggers the same save call.
         */
        public void bindView(final int position)
        {
            simpan.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // The edits are already stored in the FormModel list by the savers, so no data
                    // is passed here.
                    listenerAksi.simpan();
                }
            });
        }
    }

    /**
     * Lets code holding this adapter re-bind one row, for example after changing that row's
     * FormModel from outside.
     */
    public void setNotifyItemChanged(int position)
    {
        this.notifyItemChanged(position);
    }

    /**
     * Has no effect on InputFileViewHolder instances that already exist; only holders created
     * afterwards receive the new value.
     */
    public void setBaseUrlImage(String base_url_image)
    {
        this.base_url_image = base_url_image;
    }
}
