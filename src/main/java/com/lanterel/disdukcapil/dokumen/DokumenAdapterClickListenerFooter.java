/*
 * Callback the footer button uses to ask its owner for the next batch of rows.
 */
package com.lanterel.disdukcapil.dokumen;

public interface DokumenAdapterClickListenerFooter {
    void loadMore();
}
