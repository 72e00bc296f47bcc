/*
 * Callback interface for form rows; each method takes the row's adapter position, and gambar also
 * passes an image string.
 */
package com.lanterel.disdukcapil.form;

public interface FormAdapterClickListenerFile {
    void kamera(int pos);
    void folder(int pos);
    void gambar(int pos, String img);
    void callKabupaten(int pos);
    void callKecamatan(int pos);
    void callDesa(int pos);
    void callNik(int pos);
    void callNikSmartOn(int pos);
    void callNikKia(int pos);
    void callPengiriman(int pos);
}
