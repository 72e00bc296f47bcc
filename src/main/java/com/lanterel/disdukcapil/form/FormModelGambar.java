/*
 * Holds one image string that FormAdapterGambar appends to its base URL prefix.
 */
package com.lanterel.disdukcapil.form;

public class FormModelGambar {
    public String gambar;

    public FormModelGambar(String gambar) {
        this.gambar = gambar;
    }
}
