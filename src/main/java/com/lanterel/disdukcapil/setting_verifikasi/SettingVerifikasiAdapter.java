/*
 * Adapts the caller's row list to a RecyclerView and adds one trailing footer row with a load-more
 * button. getItemCount adds the footer only when there is at least one row. getItemViewType marks
 * the position equal to the list size as the footer, and onCreateViewHolder picks the footer or
 * row layout from that type. The footer's visibility follows a flag the owner sets after each
 * page, and its button calls back through the footer listener.
 */
package com.lanterel.disdukcapil.setting_verifikasi;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;

import com.lanterel.disdukcapil.R;

import java.util.List;

public class SettingVerifikasiAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
	/**
	 * Must differ from the default type 0 that super.getItemViewType returns for ordinary rows.
	 */
	private static final int FOOTER_VIEW = 1;
	/**
	 * The owner's list instance, not a copy. Changes show only after the owner calls a notify
	 * method.
	 */
	private List<SettingVerifikasiModel> model;
	private SettingVerifikasiAdapterClickListenerFooter listenerFooter;
	private boolean loadMore = false;
	
	public SettingVerifikasiAdapter(List<SettingVerifikasiModel> model, SettingVerifikasiAdapterClickListenerFooter listenerFooter)
	{
		this.model = model;
		this.listenerFooter = listenerFooter;
	}
	
	public class MyViewHolder extends RecyclerView.ViewHolder
	{
		int position;
		public TextView tanggal, jam, status, catatan, badge;
		public LinearLayout edit;
		
		public MyViewHolder(View view)
		{
			super(view);
			tanggal = (TextView) view.findViewById(R.id.tanggal);
			jam = (TextView) view.findViewById(R.id.jam);
			status = (TextView) view.findViewById(R.id.status);
			catatan = (TextView) view.findViewById(R.id.catatan);
			badge = (TextView) view.findViewById(R.id.badge);
			edit = (LinearLayout) view.findViewById(R.id.edit);
		}
		
		public void bindView(int position)
		{
			this.position = position;
			SettingVerifikasiModel data = model.get(position);
			tanggal.setText(data.tanggal);
			jam.setText(data.jam);
			status.setText(data.status);
			catatan.setText(data.catatan);
			// Only "1" (case-insensitive) shows the badge. Every branch sets visibility because
			// recycled holders keep the previous row's state.
			if(data.badge.equalsIgnoreCase("1")) badge.setVisibility(View.VISIBLE);
			else badge.setVisibility(View.GONE);
			// "1" selects rounded3, "2" selects rounded4 and any other value selects rounded2, so
			// a recycled view never keeps an old background.
			if(data.warna.equalsIgnoreCase("1")) status.setBackgroundResource(R.drawable.linear_layout_border_rounded3);
			else if(data.warna.equalsIgnoreCase("2")) status.setBackgroundResource(R.drawable.linear_layout_border_rounded4);
			else status.setBackgroundResource(R.drawable.linear_layout_border_rounded2);
		}
	}
	
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		if (viewType == FOOTER_VIEW) {
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.setting_verifikasi_row_footer, parent, false);
			return new FooterViewHolder(view);
		}
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.setting_verifikasi_row, parent, false);
		return new MyViewHolder(view);
	}
	
	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
		if (holder instanceof MyViewHolder) {
			((MyViewHolder) holder).bindView(position);
		} else if (holder instanceof FooterViewHolder) {
			((FooterViewHolder) holder).bindView();
		}
	}
	
	/**
	 * For example, 3 rows give a count of 4 with the footer at position 3, while an empty list
	 * gives 0 and no footer.
	 */
	@Override
	public int getItemCount()
	{
		// one extra row for the "load more" footer when there is data
		if(model.size() > 0) return model.size()+1;
		else return 0;
	}
	
	@Override
	public int getItemViewType(int position)
	{
		// Only the last position, one past the final row, can match.
		if(position==model.size()) return FOOTER_VIEW;
		return super.getItemViewType(position);
	}
	
	/**
	 * Does not notify the adapter. The new value takes effect the next time the footer is bound.
	 */
	public void setLoadMore(boolean loadMore)
	{
		this.loadMore = loadMore;
	}
	
	public class FooterViewHolder extends RecyclerView.ViewHolder {
		public AppCompatButton load_more;
		public View view;
		
		public FooterViewHolder(View view) {
			super(view);
			this.view = view;
			load_more = (AppCompatButton) view.findViewById(R.id.load_more);
		}
		
		public void bindView()
		{
			// The click listener is reattached on every bind, so a recycled footer always calls
			// the current listener.
			load_more.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					listenerFooter.loadMore();
				}
			});
			
			// GONE hides the footer, but it still counts as an item in getItemCount.
			if(loadMore) view.setVisibility(View.VISIBLE);
			else view.setVisibility(View.GONE);
		}
	}
}
