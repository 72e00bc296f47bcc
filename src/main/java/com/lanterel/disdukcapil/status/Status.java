/*
 * Shows a paged list for one record chosen by the "id" extra. It also offers edit, document and
 * send actions, each of which the server enables when its field is non-empty. Requests post the
 * current list size as "count", and replies append rows and set footer visibility. Refresh and a
 * successful edit clear the list and reload from offset 0. What the back press returns depends on
 * "call_from": "form" always returns RESULT_OK, and "daftar" returns it only after an edit has
 * forced a reload.
 */
package com.lanterel.disdukcapil.status;

import android.content.Intent;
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
import com.lanterel.disdukcapil.dokumen.Dokumen;
import com.lanterel.disdukcapil.form.Form;
import com.lanterel.disdukcapil.kirim.Kirim;
import com.lanterel.disdukcapil.utils.AppController;
import com.lanterel.disdukcapil.utils.Config;
import com.lanterel.disdukcapil.utils.Funct;
import com.lanterel.disdukcapil.utils.Session;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Status extends AppCompatActivity{
	private RecyclerView recyclerView;
	private StatusAdapter adapter;
	private List<StatusModel> model = new ArrayList<StatusModel>();
	private TextView deskripsi;
	private FloatingActionButton kontak;
	private Session session;
	private Funct funct;
	/**
	 * The empty defaults remain only when the intent has no extras bundle; otherwise both fields
	 * take the bundle's values.
	 */
	public String id = "", call_from = "";
	/**
	 * Set only when the edit form returns RESULT_OK. onBackPressed reads it when call_from is
	 * "daftar".
	 */
	public boolean reload_halaman_daftar = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.status);
		if(this.getSupportActionBar()!=null)this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
		session = new Session(this);
		funct = new Funct(this);
		Bundle b = getIntent().getExtras();
		if(b != null)
		{
			id = b.getString("id");
			call_from = b.getString("call_from");
		}
		
		recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
		deskripsi = (TextView) findViewById(R.id.deskripsi);
		kontak = (FloatingActionButton) findViewById(R.id.kontak);
		
		LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
		recyclerView.setLayoutManager(mLayoutManager);
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		// All three actions pass the activity's id, not data from the tapped row, so every row
		// acts on the same record.
		adapter = new StatusAdapter(model, new StatusAdapterClickListenerAksi(){
			public void onItemEdit(){
				Intent intent = new Intent(Status.this, Form.class);
					intent.putExtra("menu_id", "");
					intent.putExtra("id", id);
					intent.putExtra("call_from", "status");
				// Request code 2 is what onActivityResult uses to recognise the edit form's
				// return.
				startActivityForResult(intent, 2);
			}
			
			public void onItemClickDokumen(){
				Intent intent = new Intent(Status.this, Dokumen.class);
					intent.putExtra("id", id);
				startActivity(intent);
			}
			
			public void onItemClickKirim(){
				Intent intent = new Intent(Status.this, Kirim.class);
					intent.putExtra("id", id);
				startActivity(intent);
			}
		}, new StatusAdapterClickListenerFooter(){public void loadMore(){status(session.getKk(), session.getHash(), id, String.valueOf(model.size()));}});
		recyclerView.setAdapter(adapter);
		
		kontak.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view) {
				funct.kontak(session.getKk(), session.getHash(), Status.this);
			}
		});
		
		status(session.getKk(), session.getHash(), id, String.valueOf(model.size()));
	}
	
	@Override
	public void onBackPressed()
	{
		// Returning from "form" always reports RESULT_OK. From "daftar", RESULT_OK is reported
		// only if an edit reloaded the list; otherwise the default back behaviour runs.
		if(call_from.equalsIgnoreCase("form")) {setResult(RESULT_OK, new Intent());finish();}
		else if(call_from.equalsIgnoreCase("daftar")) {if(reload_halaman_daftar) {setResult(RESULT_OK, new Intent());finish();} else super.onBackPressed();}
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
			// Home goes through onBackPressed so that the same result rules apply.
			case android.R.id.home: onBackPressed(); return true;
			case R.id.refresh:
				model.clear();
				adapter.notifyDataSetChanged();
				status(session.getKk(), session.getHash(), id, String.valueOf(model.size()));
				return true;
		}
		
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		if (requestCode == 1)
		{
			// On RESULT_OK for request code 1, the OK result is passed on to this activity's
			// caller and the activity closes.
			if (resultCode == RESULT_OK) {
				setResult(RESULT_OK, new Intent());
				finish();
			}
		}
		
		if(requestCode == 2)
		{
			// returning from the edit form: reload the list
			if (resultCode == RESULT_OK) {
				// Marks that data changed, so a later back press reports RESULT_OK to a "daftar"
				// caller. Clearing the list makes the reload start from count "0".
				reload_halaman_daftar = true;
				model.clear();
				adapter.notifyDataSetChanged();
				status(session.getKk(), session.getHash(), id, String.valueOf(model.size()));
			}
		}
		
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Builds the same request shape as a page fetch, with the record id added, and posts it to
	 * home.php. The loader is hidden in finally or in the error listener.
	 */
	private void status(final String kk, final String hash, final String id, final String count)
	{
		funct.loadingShow();
		
		JSONObject jsonObj = new JSONObject(); try {
		jsonObj.put("versi", Config.versi);
		jsonObj.put("aksi", "status");
		jsonObj.put("kk", kk);
		jsonObj.put("hash", hash);
		jsonObj.put("id", id);
		jsonObj.put("count", count);
		} catch (JSONException e) {e.printStackTrace();}
		
		JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, Config.server + "home.php", jsonObj, new Response.Listener<JSONObject>(){
			@Override public void onResponse(JSONObject response) {
				try {
					if(response.getBoolean("status"))
					{
						JSONObject data = new JSONObject(response.getString("data"));
						String info = data.getString("info");
						String info_link = data.getString("info_link");
						
						// A non-empty info message wins and leaves the list untouched. Otherwise a
						// true login flag renders the page and a false one logs out.
						if(!TextUtils.isEmpty(info)) funct.notifikasi(info, info_link);
						else if(data.getBoolean("login"))
						{
							JSONObject halaman = new JSONObject(data.getString("halaman"));
							if(getSupportActionBar()!=null)getSupportActionBar().setTitle(halaman.getString("nama"));
							funct.toHtml(deskripsi, halaman.getString("deskripsi"));
							// An empty string disables the action and any other value enables it.
							// The flags are set before the notify so that rebound rows see them.
							adapter.setEditAktif(!data.getString("edit").equalsIgnoreCase(""));
							adapter.setDokumenAktif(!data.getString("dokumen").equalsIgnoreCase(""));
							adapter.setKirimAktif(!data.getString("kirim").equalsIgnoreCase(""));
							// Rows are appended, so a load-more page extends the list instead of
							// replacing it.
							model.addAll(StatusModel.fromJson(data.optJSONArray("status")));
							adapter.notifyDataSetChanged();
							adapter.setLoadMore(data.getBoolean("load_more"));
						}
						else funct.logout();
					}
				} catch (JSONException e) {e.printStackTrace();
				} finally{funct.loadingHide();}
			}
		}, new Response.ErrorListener(){
			// A network failure hides the loader and shows a retry message with an empty link.
			@Override public void onErrorResponse(VolleyError volleyError) {volleyError.printStackTrace(); funct.loadingHide(); funct.notifikasi("Terjadi kesalahan pada koneksi internet, silahkan coba kembali", "");}
		});
		
		AppController.getInstance().addToRequestQueue(jsonObjReq);
	}
}
