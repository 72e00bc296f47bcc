package com.lanterel.disdukcapil.form;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One dependency rule of a field: the field id_sub is shown while the owning field's value is one
 * of pilihan_id (Funct.showItem).
 */
public class FormModelSub {
    public String id_sub;
    public ArrayList<String> pilihan_id;

    public FormModelSub(String id_sub, ArrayList<String> pilihan_id) {
        this.id_sub = id_sub;
        this.pilihan_id = pilihan_id;
    }

    /**
     * A missing array gives an empty list; an element lacking id_sub or pilihan_id is logged and
     * skipped.
     */
    public static ArrayList<FormModelSub> fromJson(JSONArray jsonObjects) {
        ArrayList<FormModelSub> models = new ArrayList<FormModelSub>();
        if (jsonObjects == null) return models;
        for (int i = 0; i < jsonObjects.length(); i++) {
            try {
                JSONObject object = jsonObjects.getJSONObject(i);
                JSONArray pilihan = object.getJSONArray("pilihan_id");
                ArrayList<String> pilihan_id = new ArrayList<String>();
                for (int j = 0; j < pilihan.length(); j++) {
                    pilihan_id.add(pilihan.getString(j));
                }
                models.add(new FormModelSub(object.getString("id_sub"), pilihan_id));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return models;
    }
}
