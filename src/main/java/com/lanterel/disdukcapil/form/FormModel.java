/*
 * Holds one form field's string attributes, an optional list of SpinnerModel choices and an
 * optional list of FormModelSub entries. fromJson builds the whole list from a JSON array in one
 * pass, one object per element. isi is left empty by both the constructor and fromJson.
 */
package com.lanterel.disdukcapil.form;

import com.lanterel.disdukcapil.utils.SpinnerModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FormModel {
    public String id;
    public String format_id;
    public String nama;
    public String deskripsi;
    public String link;
    public String nonaktif;
    /**
     * The empty initial value is replaced by whatever the constructor receives, null included.
     */
    public String hide                              = "";
    /**
     * Neither the constructor nor fromJson sets this, so every parsed field starts with an empty
     * isi.
     */
    public String isi                               = "";
    public ArrayList<SpinnerModel> pilihan;
    public ArrayList<FormModelSub> sub;

    public FormModel(
        String id,
        String format_id,
        String nama,
        String deskripsi,
        String link,
        String nonaktif,
        ArrayList<SpinnerModel> pilihan,
        ArrayList<FormModelSub> sub,
        String hide
    ) {
        this.id = id;
        this.format_id = format_id;
        this.nama = nama;
        this.deskripsi = deskripsi;
        this.link = link;
        this.nonaktif = nonaktif;
        this.pilihan = pilihan;
        this.sub = sub;
        this.hide = hide;
    }

    /**
     * Precondition: jsonArray is non-null. Each element is parsed on its own. An element that is
     * not an object, or that lacks any of id, format_id, nama, deskripsi, link, nonaktif or hide,
     * throws inside the try. It is logged and skipped, so the result can be shorter than the
     * input: three elements with the second lacking hide give a list of two.
     */
    public static ArrayList<FormModel> fromJson(JSONArray jsonArray) {
        ArrayList<FormModel> model = new ArrayList<FormModel>();
        JSONObject data;

        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                data = jsonArray.getJSONObject(i);

                // pilihan and sub are optional. optJSONArray yields null when the key is missing
                // or is not an array, and that null is handed to the matching fromJson.
                model.add(new FormModel(
                    data.getString("id"),
                    data.getString("format_id"),
                    data.getString("nama"),
                    data.getString("deskripsi"),
                    data.getString("link"),
                    data.getString("nonaktif"),
                    SpinnerModel.fromJson(data.optJSONArray("pilihan")),
                    FormModelSub.fromJson(data.optJSONArray("sub")),
                    data.getString("hide")
                ));

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return model;
    }
}
