/*
 * Callback the footer button uses to ask for the next page.
 */
package com.lanterel.disdukcapil.setting_verifikasi;

public interface SettingVerifikasiAdapterClickListenerFooter
{
	void loadMore();
}
