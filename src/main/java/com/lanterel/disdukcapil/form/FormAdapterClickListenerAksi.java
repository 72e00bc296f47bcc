/*
 * Single-method callback interface whose simpan call takes no arguments.
 */
package com.lanterel.disdukcapil.form;

public interface FormAdapterClickListenerAksi {
    void simpan();
}
