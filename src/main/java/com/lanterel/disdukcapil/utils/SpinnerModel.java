package com.lanterel.disdukcapil.utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One option of a spinner or choice field. Gson fills id and nama from the server's pilihan, and
 * toString gives the text that spinner_row shows.
 */
public class SpinnerModel {
    public String id;
    public String nama;

    public SpinnerModel(String id, String nama) {
        this.id = id;
        this.nama = nama;
    }

    public String getId() {
        return id;
    }

    public String getNama() {
        return nama;
    }

    @Override
    public String toString() {
        return nama;
    }

    /**
     * A missing array gives an empty list; an element lacking id or nama is logged and skipped.
     */
    public static ArrayList<SpinnerModel> fromJson(JSONArray jsonObjects) {
        ArrayList<SpinnerModel> models = new ArrayList<SpinnerModel>();
        if (jsonObjects == null) return models;
        for (int i = 0; i < jsonObjects.length(); i++) {
            try {
                JSONObject object = jsonObjects.getJSONObject(i);
                models.add(new SpinnerModel(object.getString("id"), object.getString("nama")));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return models;
    }
}
