/*
 * Callback receiving the clicked row view and its bound adapter position.
 */
package com.lanterel.disdukcapil.form;

import android.view.View;

public interface FormAdapterGambarClickListener {
    void onItemClick(View v, int position);
}
