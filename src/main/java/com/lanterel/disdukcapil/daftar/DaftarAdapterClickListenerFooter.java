/*
 * Declares one callback, loadMore, taking no arguments and returning nothing.
 */
package com.lanterel.disdukcapil.daftar;

public interface DaftarAdapterClickListenerFooter {

    void loadMore();

}
