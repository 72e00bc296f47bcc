/*
 * Callback that FormRadiobuttonAdapter invokes with a row's position when that row becomes
 * checked.
 */
package com.lanterel.disdukcapil.form;

public interface FormRadiobuttonAdapterClickListenerAksi {
    void onItemClick(int position);
}
