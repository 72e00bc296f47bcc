/*
 * Callback the adapter's footer button uses to ask for the next page of rows.
 */
package com.lanterel.disdukcapil.kirim;

public interface KirimAdapterClickListenerFooter {
    void loadMore();
}
