package com.lanterel.disdukcapil.daftar;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One application in the list of a service; every field is kept as the string the server sent.
 */
public class DaftarModel {

    public String id, tanggal, jam, status, catatan, warna, badge;

    public DaftarModel(String id, String tanggal, String jam, String status, String catatan, String warna, String badge) {
        this.id = id;
        this.tanggal = tanggal;
        this.jam = jam;
        this.status = status;
        this.catatan = catatan;
        this.warna = warna;
        this.badge = badge;
    }

    /**
     * An element that is not an object, or lacks any of the seven keys, is logged and skipped.
     */
    public static ArrayList<DaftarModel> fromJson(JSONArray jsonObjects) {
        ArrayList<DaftarModel> models = new ArrayList<DaftarModel>();
        for (int i = 0; i < jsonObjects.length(); i++) {
            try {
                JSONObject job = jsonObjects.getJSONObject(i);
                models.add(new DaftarModel(
                        job.getString("id"),
                        job.getString("tanggal"),
                        job.getString("jam"),
                        job.getString("status"),
                        job.getString("catatan"),
                        job.getString("warna"),
                        job.getString("badge")
                ));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return models;
    }
}
