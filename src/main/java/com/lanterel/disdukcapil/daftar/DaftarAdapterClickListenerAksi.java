package com.lanterel.disdukcapil.daftar;

/**
 * Receives the position of the application row that was tapped.
 */
public interface DaftarAdapterClickListenerAksi {

    void onItemClick(int position);

}
