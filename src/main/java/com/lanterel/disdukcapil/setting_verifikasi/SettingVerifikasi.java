/*
 * Fetches a paged list of rows from the server and shows them under a page title and HTML
 * description. onCreate builds the adapter over the same `model` list this activity fills, then
 * calls settingVerifikasi with count "0". The footer's load-more button and the refresh menu item
 * call settingVerifikasi again. The count they send is always the current list size, which works
 * as the paging offset. Each successful response appends its rows to the shared list and tells the
 * adapter whether to show the footer.
 */
package com.lanterel.disdukcapil.setting_verifikasi;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.lanterel.disdukcapil.R;
import com.lanterel.disdukcapil.utils.AppController;
import com.lanterel.disdukcapil.utils.Config;
import com.lanterel.disdukcapil.utils.Funct;
import com.lanterel.disdukcapil.utils.Session;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingVerifikasi extends AppCompatActivity{
	private RecyclerView recyclerView;
	private SettingVerifikasiAdapter adapter;
	/**
	 * Shared by reference with the adapter: responses append to it and refresh clears it. Its size
	 * is the offset sent as "count".
	 */
	private List<SettingVerifikasiModel> model = new ArrayList<SettingVerifikasiModel>();
	private TextView deskripsi;
	private FloatingActionButton kontak;
	private Session session;
	private Funct funct;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_verifikasi);
		if(this.getSupportActionBar()!=null)this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
		session = new Session(this);
		funct = new Funct(this);
		
		recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
		deskripsi = (TextView) findViewById(R.id.deskripsi);
		kontak = (FloatingActionButton) findViewById(R.id.kontak);
		
		LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
		recyclerView.setLayoutManager(mLayoutManager);
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		// Load-more sends the number of rows already held, e.g. "10" after a first page of 10, so
		// the next page follows on from those rows.
		adapter = new SettingVerifikasiAdapter(model, new SettingVerifikasiAdapterClickListenerFooter(){public void loadMore(){settingVerifikasi(session.getKk(), session.getHash(), String.valueOf(model.size()));}});
		recyclerView.setAdapter(adapter);
		
		kontak.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view) {
				funct.kontak(session.getKk(), session.getHash(), SettingVerifikasi.this);
			}
		});
		
		// The list is still empty here, so the first request always asks from offset "0".
		settingVerifikasi(session.getKk(), session.getHash(), String.valueOf(model.size()));
	}
	
	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.navigation_bar, menu);
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
			case android.R.id.home: onBackPressed(); return true;
			case R.id.refresh:
				// Clearing first makes the next request send count "0" and keeps the new first
				// page from being appended after the old rows. The notify keeps the RecyclerView
				// from binding positions that no longer exist.
				model.clear();
				adapter.notifyDataSetChanged();
				settingVerifikasi(session.getKk(), session.getHash(), String.valueOf(model.size()));
				return true;
		}
		
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * Posts a JSON body to home.php and handles the reply in Volley callbacks. The loading
	 * indicator shown here is hidden in the finally block on success, or in the error listener on
	 * network failure.
	 */
	private void settingVerifikasi(final String kk, final String hash, final String count)
	{
		funct.loadingShow();
		
		// A JSONException from put is only printed; the request is still sent with whatever fields
		// were added.
		JSONObject jsonObj = new JSONObject(); try {
		jsonObj.put("versi", Config.versi);
		jsonObj.put("aksi", "setting_verifikasi");
		jsonObj.put("kk", kk);
		jsonObj.put("hash", hash);
		jsonObj.put("count", count);
		} catch (JSONException e) {e.printStackTrace();}
		
		JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, Config.server + "home.php", jsonObj, new Response.Listener<JSONObject>(){
			@Override public void onResponse(JSONObject response) {
				try {
					// A false status changes nothing on screen apart from hiding the loader.
					if(response.getBoolean("status"))
					{
						// "data" arrives as a string holding JSON, so it is parsed a second time.
						JSONObject data = new JSONObject(response.getString("data"));
						String info = data.getString("info");
						String info_link = data.getString("info_link");
						
						// A non-empty info message takes precedence and leaves the list untouched.
						// Otherwise a true login flag renders the page and a false one logs the
						// session out.
						if(!TextUtils.isEmpty(info)) funct.notifikasi(info, info_link);
						else if(data.getBoolean("login"))
						{
							JSONObject halaman = new JSONObject(data.getString("halaman"));
							if(getSupportActionBar()!=null)getSupportActionBar().setTitle(halaman.getString("nama"));
							funct.toHtml(deskripsi, halaman.getString("deskripsi"));
							model.addAll(SettingVerifikasiModel.fromJson(data.optJSONArray("verifikasi")));
							adapter.notifyDataSetChanged();
							adapter.setLoadMore(data.getBoolean("load_more"));
						}
						else funct.logout();
					}
				} catch (JSONException e) {e.printStackTrace();
				} finally{funct.loadingHide();}
			}
		}, new Response.ErrorListener(){
			@Override public void onErrorResponse(VolleyError volleyError) {volleyError.printStackTrace(); funct.loadingHide(); funct.notifikasi("Terjadi kesalahan pada koneksi internet, silahkan coba kembali", "");}
		});
		
		// Only queued here. Volley delivers the callbacks later on the main thread, so the list is
		// changed on the UI thread.
		AppController.getInstance().addToRequestQueue(jsonObjReq);
	}
}
