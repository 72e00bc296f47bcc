/*
 * Shows the signed-in family's applications for one service as a paged list. It gets them by
 * POSTing the session's kk and hash, the service's menu_id and the current row count to home.php.
 * Each page of the response is appended to the model list, which the adapter reads directly, so
 * every change to that list is followed by notifyDataSetChanged. The footer asks for the next page
 * by sending model.size() as count, while reload first empties the list so count is "0" again. A
 * response with info text shows a notice instead of rows, and one whose login flag is false logs
 * the user out.
 */
package com.lanterel.disdukcapil.daftar;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.lanterel.disdukcapil.R;
import com.lanterel.disdukcapil.form.Form;
import com.lanterel.disdukcapil.status.Status;
import com.lanterel.disdukcapil.utils.AppController;
import com.lanterel.disdukcapil.utils.Config;
import com.lanterel.disdukcapil.utils.Funct;
import com.lanterel.disdukcapil.utils.Session;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the family's applications for the service given by the menu_id extra. New applications
 * are started from here (Form) and each row opens its Status; the list reloads when either returns
 * RESULT_OK.
 */
public class Daftar extends AppCompatActivity {
	private RecyclerView recyclerView;
	private DaftarAdapter adapter;
	/**
	 * The adapter keeps this same list object, so rows show only after the list is changed and the
	 * adapter notified.
	 */
	private List<DaftarModel> model = new ArrayList<DaftarModel>();
	private TextView deskripsi;
	private FloatingActionButton kontak;
	private AppCompatButton tambah;
	private Session session;
	private Funct funct;
	public String menu_id = "";

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.daftar);
		if(this.getSupportActionBar()!=null)this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		session = new Session(this);
		funct = new Funct(this);
		Bundle b = getIntent().getExtras();
		// Bundle.getString gives null when extras exist but lack the key, so menu_id can end up
		// null here although it starts as "".
		if(b != null) menu_id = b.getString("menu_id");

		recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
		deskripsi = (TextView) findViewById(R.id.deskripsi);
		kontak = (FloatingActionButton) findViewById(R.id.kontak);
		tambah = (AppCompatButton) findViewById(R.id.tambah);

		LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
		recyclerView.setLayoutManager(mLayoutManager);
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		// A tapped row opens Status with that row's id under request code 2. Positions here are
		// always rows, because the footer holder sets no item click listener.
		adapter = new DaftarAdapter(model, new DaftarAdapterClickListenerAksi(){
			public void onItemClick(int position){
				Intent intent = new Intent(Daftar.this, Status.class);
					intent.putExtra("id", model.get(position).id);
					intent.putExtra("call_from", "daftar");
				startActivityForResult(intent, 2);
			}
		}, new DaftarAdapterClickListenerFooter(){public void loadMore(){daftar(session.getKk(), session.getHash(), menu_id, String.valueOf(model.size()));}});
		recyclerView.setAdapter(adapter);

		tambah.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(Daftar.this, Form.class);
					intent.putExtra("menu_id", menu_id);
					intent.putExtra("id", "");
					intent.putExtra("call_from", "daftar");
				startActivityForResult(intent, 1);
			}
		});

		kontak.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view) {
				funct.kontak(session.getKk(), session.getHash(), Daftar.this);
			}
		});

		// The first page: model is still empty here, so count is "0".
		daftar(session.getKk(), session.getHash(), menu_id, String.valueOf(model.size()));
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
			case R.id.refresh: reload(); return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Form (1) and Status (2) report RESULT_OK once something was sent or edited.
		if ((requestCode == 1 || requestCode == 2) && resultCode == RESULT_OK) reload();

		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Clears the rows so that count goes back to "0" and the first page replaces them.
	 */
	private void reload()
	{
		model.clear();
		adapter.notifyDataSetChanged();
		// Notifying before the request makes the emptied list show at once (getItemCount is 0,
		// with no footer) while the request runs.
		daftar(session.getKk(), session.getHash(), menu_id, String.valueOf(model.size()));
	}

	private void daftar(final String kk, final String hash, final String menu_id, final String count)
	{
		// Both the response listener's finally and the error listener hide this again, so each
		// finished request hides it.
		funct.loadingShow();

		// A JSONException here is only printed, and the request still goes out with the keys put
		// so far.
		JSONObject jsonObj = new JSONObject(); try {
		jsonObj.put("versi", Config.versi);
		jsonObj.put("aksi", "daftar");
		jsonObj.put("kk", kk);
		jsonObj.put("hash", hash);
		jsonObj.put("menu_id", menu_id);
		jsonObj.put("count", count);
		} catch (JSONException e) {e.printStackTrace();}

		JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, Config.server + "home.php", jsonObj, new Response.Listener<JSONObject>(){
			@Override public void onResponse(JSONObject response) {
				try {
					// A false status leaves the list as it was and shows nothing; finally still
					// hides the loader.
					if(response.getBoolean("status"))
					{
						// data comes as a string that holds JSON, so it is parsed a second time.
						JSONObject data = new JSONObject(response.getString("data"));
						String info = data.getString("info");
						String info_link = data.getString("info_link");

						// A non-empty info wins over the login check, so a response with info adds
						// no rows even when login is true.
						if(!TextUtils.isEmpty(info)) funct.notifikasi(info, info_link);
						else if(data.getBoolean("login"))
						{
							JSONObject halaman = new JSONObject(data.getString("halaman"));
							if(getSupportActionBar()!=null)getSupportActionBar().setTitle(halaman.getString("nama"));
							funct.toHtml(deskripsi, halaman.getString("deskripsi"));
							// Rows are appended, not replaced; only reload empties the list first.
							model.addAll(DaftarModel.fromJson(data.optJSONArray("daftar")));
							adapter.notifyDataSetChanged();
							// false makes the footer bind as GONE, hiding the load-more button.
							adapter.setLoadMore(data.getBoolean("load_more"));
						}
						else funct.logout();
					}
				} catch (JSONException e) {e.printStackTrace();
				} finally{funct.loadingHide();}
			}
		}, new Response.ErrorListener(){
			// On a network or HTTP failure the loader is hidden and a connection notice with no
			// link is shown; the rows already held stay.
			@Override public void onErrorResponse(VolleyError volleyError) {volleyError.printStackTrace(); funct.loadingHide(); funct.notifikasi("Terjadi kesalahan pada koneksi internet, silahkan coba kembali", "");}
		});

		// Volley delivers both listeners on the main thread, so model is only changed there.
		AppController.getInstance().addToRequestQueue(jsonObjReq);
	}
}
