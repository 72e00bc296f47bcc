/*
 * Holds one document row as five strings and turns the server's JSON array into a list of them.
 */
package com.lanterel.disdukcapil.dokumen;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DokumenModel {
    /**
     * hash is the value the activity parses as the URI to open; a badge of "1" shows the row's
     * badge.
     */
    public String hash, nama, extensi, catatan, badge;

    public DokumenModel(String hash, String nama, String extensi, String catatan, String badge) {
        this.hash = hash;
        this.nama = nama;
        this.extensi = extensi;
        this.catatan = catatan;
        this.badge = badge;
    }

    /**
     * Each element needs all five keys. An element that fails is logged and skipped while the loop
     * goes on, so the result can be shorter than the array.
     */
    public static ArrayList<DokumenModel> fromJson(JSONArray jsonObjects) {
        ArrayList<DokumenModel> models = new ArrayList<DokumenModel>();
        for (int i = 0; i < jsonObjects.length(); i++) {
            try {
                JSONObject item = jsonObjects.getJSONObject(i);
                models.add(new DokumenModel(
                    item.getString("hash"),
                    item.getString("nama"),
                    item.getString("extensi"),
                    item.getString("catatan"),
                    item.getString("badge")
                ));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return models;
    }
}
