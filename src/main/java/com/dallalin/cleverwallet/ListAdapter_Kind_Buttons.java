/*
 * Shows each kind item as a list row with its name, its category name and a computed stock figure,
 * plus an edit icon that can open the kind dialog. getView inflates a row only when no recycled
 * view is passed in, and caches the row's child views in a ViewHolder kept as the view tag. It
 * rebinds every field on each call, and each bind makes two Controller_Database calls, one for
 * stock and one for the category name.
 */
package com.dallalin.cleverwallet;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class ListAdapter_Kind_Buttons extends BaseAdapter {
	
	/**
	 * Created once in the constructor from the adapter's context and used by every getView call
	 * for the stock and category lookups.
	 */
	Controller_Database controller=null;
	Resources res;
	private ArrayList listData; 
	private LayoutInflater layoutInflater;
	
	/**
	 * Read only when a row is bound, so rows already on screen show or hide the icon only after
	 * they are rebound, for example after notifyDataSetChanged.
	 */
	public boolean showEditButton=false;
	private Context mcontext;
	
	public ListAdapter_Kind_Buttons(Context context, ArrayList listData2) {
		listData = listData2;
		layoutInflater = LayoutInflater.from(context);
		mcontext=context;
		controller = new Controller_Database(mcontext);
		res=context.getResources();
	}

	@Override
	public int getCount() {
		return listData.size();
	}

	@Override
	public Object getItem(int position) {
		return listData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {
		
			convertView = layoutInflater.inflate(R.layout.list_row_layout_kind_buttons, null);
			holder = new ViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.entries = (TextView)convertView.findViewById(R.id.entriesView);
			holder.comment = (TextView) convertView.findViewById(R.id.comment);
			holder.IV_edit_kind = (ImageView) convertView.findViewById(R.id.imageView2);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		final Class_KindItem_new kItem = (Class_KindItem_new)listData.get(position);

		holder.title.setText(kItem.name);
		// Adds the item's stored stock to the value getKindStock2 returns for its ID and date; for
		// example, 5.0 plus 2.5 gives "Stock=7.5".
		holder.entries.setText("Stock=" + (kItem.stock.doubleValue()+controller.getKindStock2(kItem.ID,kItem.date).doubleValue()));
		
		holder.comment.setText(controller.GetCategory_name(kItem.categoryID));
				
		if (showEditButton) {
			holder.IV_edit_kind.setVisibility(View.VISIBLE);
			// A fresh listener is set on every bind, so a recycled row opens the dialog for the
			// item it now shows, not the one it showed before.
			holder.IV_edit_kind.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (kItem!=null)
					    if (mcontext instanceof Activity_Kinds) {
					    	((Activity_Kinds)mcontext).showDialogKind(kItem.ID);
					    }
				}
			});
		}
		else {
			holder.IV_edit_kind.setVisibility(View.INVISIBLE);
		}
		
		return convertView;
	}

	static class ViewHolder {
		TextView title;
		TextView entries;
        int pos;
        int idx;
		TextView comment;
		ImageView IV_category_icon;
		ImageView IV_edit_kind;
	}
}
