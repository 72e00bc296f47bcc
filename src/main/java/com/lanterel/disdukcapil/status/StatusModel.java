/*
 * Holds one status entry as six public strings and builds lists of them from a JSON array.
 * fromJson reads each element as an object with six required string keys. An element that isn't an
 * object, or that lacks a key, is logged and skipped. The result can therefore be shorter than the
 * array, but the remaining entries keep their order.
 */
package com.lanterel.disdukcapil.status;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StatusModel {

    public String tanggal, jam, status, catatan, warna, badge;

    public StatusModel(String tanggal, String jam, String status, String catatan, String warna, String badge) {
        this.tanggal = tanggal;
        this.jam = jam;
        this.status = status;
        this.catatan = catatan;
        this.warna = warna;
        this.badge = badge;
    }

    public static ArrayList<StatusModel> fromJson(JSONArray jsonObjects) { // set from json
        ArrayList<StatusModel> models = new ArrayList<StatusModel>();
        for (int i = 0; i < jsonObjects.length(); i++) {
            try {
                JSONObject job = jsonObjects.getJSONObject(i);

                models.add(new StatusModel(
                        job.getString("tanggal"),
                        job.getString("jam"),
                        job.getString("status"),
                        job.getString("catatan"),
                        job.getString("warna"),
                        job.getString("badge")
                ));
            } catch (JSONException e) {
                // Catching inside the loop drops only the bad element; the rest of the array is
                // still read.
                e.printStackTrace();
            }
        }
        return models;
    }

}
