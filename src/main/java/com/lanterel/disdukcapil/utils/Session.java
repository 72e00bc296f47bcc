/*
 * Persists the app's login and settings values as key-value pairs in one private SharedPreferences
 * file, so they survive restarts and are shared by every Session built from any Context of the
 * app. Each setter writes one key and commits it at once. Each getter reads straight from the
 * preferences and returns an empty string or a fixed boolean default when the key was never
 * written. Instances cache nothing, so a write through one instance is seen by the others.
 */
package com.lanterel.disdukcapil.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class Session {

    /**
     * The file name on disk; changing it makes every getter return defaults, since earlier data
     * stays under the old name.
     */
    private static final String PREF_NAME = "com.lanterel.dukcapil_smart_bantul";
    private static final String KK = "kk";
    private static final String HASH = "hash";
    private static final String NAMA = "nama";
    private static final String UPDATE_SETTING = "update_setting";
    /**
     * The stored key string, not the constant's name, is what existing data is saved under, so
     * keep its spelling.
     */
    private static final String PERFORM_PERMISION = "perform_permission";
    private static final String TIPE = "tipe";
    private static final String FIREBASE_TOKEN = "firebase_token";
    private static final String PETUGAS_USERNAME = "petugas_username";
    private static final String PETUGAS_HASH = "petugas_hash";
    Context context;
    SharedPreferences pref;
    /**
     * Created once in the constructor and reused by every setter.
     */
    SharedPreferences.Editor editor;
    /**
     * Only this app can open the file.
     */
    int PRIVATE_MODE = Context.MODE_PRIVATE;

    public Session(Context context) {
        this.context = context;
        pref = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = pref.edit();
    }

    public void setKk(String kk){
        // commit writes synchronously, so a call on the main thread waits for the disk write to
        // finish.
        editor.putString(KK, kk);
        editor.commit();
    }
    public void setHash(String hash){
        editor.putString(HASH, hash);
        editor.commit();
    }
    public void setNama(String nama){
        editor.putString(NAMA, nama);
        editor.commit();
    }
    public void setUpdateSetting(boolean updateSetting){
        editor.putBoolean(UPDATE_SETTING, updateSetting);
        editor.commit();
    }
    public void setPerformPermision(boolean performPermision){
        editor.putBoolean(PERFORM_PERMISION, performPermision);
        editor.commit();
    }
    public void setTipe(String tipe){
        editor.putString(TIPE, tipe);
        editor.commit();
    }
    public void setFirebaseToken(String firebaseToken){
        editor.putString(FIREBASE_TOKEN, firebaseToken);
        editor.commit();
    }
    public void setPetugasUsername(String petugasUsername){
        editor.putString(PETUGAS_USERNAME, petugasUsername);
        editor.commit();
    }
    public void setPetugasHash(String petugasHash){
        editor.putString(PETUGAS_HASH, petugasHash);
        editor.commit();
    }
    public String getKk(){
        return pref.getString(KK, "");
    }
    public String getHash(){
        return pref.getString(HASH, "");
    }
    public String getNama(){
        return pref.getString(NAMA, "");
    }
    public boolean getUpdateSetting(){
        // Defaults to true when never set, while the permission flag below defaults to false.
        return pref.getBoolean(UPDATE_SETTING, true);
    }
    public boolean getPerformPermision(){
        return pref.getBoolean(PERFORM_PERMISION, false);
    }
    public String getTipe(){
        return pref.getString(TIPE, "");
    }
    public String getFirebaseToken(){
        return pref.getString(FIREBASE_TOKEN, "");
    }
    public String getPetugasUsername(){
        return pref.getString(PETUGAS_USERNAME, "");
    }
    public String getPetugasHash(){
        return pref.getString(PETUGAS_HASH, "");
    }
}
