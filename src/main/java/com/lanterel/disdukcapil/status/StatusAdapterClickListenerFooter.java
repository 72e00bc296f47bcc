/*
 * Callback fired when StatusAdapter's footer load-more button is clicked.
 */
package com.lanterel.disdukcapil.status;

public interface StatusAdapterClickListenerFooter {

    void loadMore();

}
