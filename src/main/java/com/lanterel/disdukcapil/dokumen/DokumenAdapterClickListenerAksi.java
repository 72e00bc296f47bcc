/*
 * Callback for a row's download area, given the tapped row's adapter position.
 */
package com.lanterel.disdukcapil.dokumen;

public interface DokumenAdapterClickListenerAksi {
    void onItemClickDownload(int position);
}
