/*
 * Holds one row of the list as six strings and builds rows from a JSON array.
 */
package com.lanterel.disdukcapil.kirim;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KirimModel {

    // variable
    public String tanggal, jam, kirim, catatan, warna, badge;

    // model
    public KirimModel(String tanggal, String jam, String kirim, String catatan, String warna, String badge) {
        this.tanggal = tanggal;
        this.jam = jam;
        this.kirim = kirim;
        this.catatan = catatan;
        this.warna = warna;
        this.badge = badge;
    }

    public static ArrayList<KirimModel> fromJson(JSONArray jsonObjects) {
        ArrayList<KirimModel> models = new ArrayList<KirimModel>();
        // Entries that are not objects, or that lack any of the six keys, are logged and skipped,
        // so an array of 3 with one incomplete entry yields 2 models.
        for (int i = 0; i < jsonObjects.length(); i++) {
            try {
                JSONObject object = jsonObjects.getJSONObject(i);
                models.add(new KirimModel(object.getString("tanggal"), object.getString("jam"), object.getString("kirim"), object.getString("catatan"), object.getString("warna"), object.getString("badge")));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return models;
    }
}
