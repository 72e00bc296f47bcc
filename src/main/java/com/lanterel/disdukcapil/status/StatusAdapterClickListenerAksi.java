/*
 * Callbacks for StatusAdapter's three last-row actions, sent without any position.
 */
package com.lanterel.disdukcapil.status;

public interface StatusAdapterClickListenerAksi {

    void onItemEdit();

    void onItemClickDokumen();

    void onItemClickKirim();

}
