/*
 * Holds the six string fields of one list row, and builds a list of rows from a JSON array of
 * objects.
 */
package com.lanterel.disdukcapil.setting_verifikasi;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SettingVerifikasiModel
{
	public String tanggal, jam, status, catatan, warna, badge;
	
	public SettingVerifikasiModel(String tanggal, String jam, String status, String catatan, String warna, String badge) {
		this.tanggal = tanggal;
		this.jam = jam;
		this.status = status;
		this.catatan = catatan;
		this.warna = warna;
		this.badge = badge;
	}
	
	/**
	 * Reads each element's six keys with getString. An element that is not an object, or is
	 * missing a key, is printed and skipped, so 5 elements with one bad element give 4 models.
	 */
	public static ArrayList<SettingVerifikasiModel> fromJson(JSONArray array)
	{
		ArrayList<SettingVerifikasiModel> models = new ArrayList<SettingVerifikasiModel>();
		for(int i=0; i<array.length(); i++) {
			try {
				JSONObject object = array.getJSONObject(i);
				models.add(new SettingVerifikasiModel(
					object.getString("tanggal"),
					object.getString("jam"),
					object.getString("status"),
					object.getString("catatan"),
					object.getString("warna"),
					object.getString("badge")
				));
			} catch (JSONException e) {e.printStackTrace();}
		}
		return models;
	}
}
