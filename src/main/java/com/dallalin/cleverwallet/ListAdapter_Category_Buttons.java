/*
 * Turns a list of Class_CategoryItem objects into rows that show each category's name, its entry
 * count from Controller_Database, its icon and an optional edit button. getView reuses rows
 * through the ViewHolder kept in each row's tag, then fills the row according to the item's ID.
 * Positive IDs get full data, and ID -1 gets a blank row with no icon, count or edit button. Child
 * categories (parent > 0) have their icon pushed right by a left margin. Tapping the edit icon
 * calls showEditForm with the category ID, but only when the context is an Activity_Category.
 */
package com.dallalin.cleverwallet;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class ListAdapter_Category_Buttons extends BaseAdapter {
	private ArrayList listData;
	Controller_Database controller = null;
	Resources res;
	private LayoutInflater layoutInflater;
	private Context mcontext;
	/**
	 * getView reads this each time it binds a row, so a change only shows once rows are bound
	 * again, for example after notifyDataSetChanged.
	 */
	public boolean show_edit_button=false;
	//=========================================================
	public ListAdapter_Category_Buttons(Context context, ArrayList listData) {
		this.listData = listData;
		layoutInflater = LayoutInflater.from(context);
		mcontext=context;
		// One controller serves every row, and getView asks it for each positive-ID category's
		// entry count.
		controller = new Controller_Database(mcontext);
		res=context.getResources();
	}
	//=========================================================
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
		// Row IDs are list positions, not category IDs.
		return position;
	}

	//=========================================================
	static class ViewHolder {
		TextView title;
		TextView TV_entries;
		ImageView IV_edit_category;
		ImageView IV_category_icon;
		
		int pos;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			convertView = layoutInflater.inflate(
					R.layout.list_row_layout_category_buttons, null);
			holder = new ViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.TV_entries = (TextView) convertView.findViewById(R.id.TV_entries);
			holder.IV_category_icon = (ImageView) convertView.findViewById(R.id.IV_category_icon);
			holder.IV_edit_category = (ImageView) convertView.findViewById(R.id.imageView2);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		//=========================================
		final Class_CategoryItem CategItem = (Class_CategoryItem) listData.get(position);

		holder.title.setText(CategItem.getCategoryName() );
		// IDs that are neither positive nor -1 only update the title here, so the icon, count and
		// edit views keep what the recycled row last held.
		if (CategItem.ID>0) {
			
			int entries=controller.getCategoryEnties(CategItem.ID);
			holder.TV_entries.setText(res.getString(R.string.lg_entries) + " "+entries);
			// A negative iconID clears the image, because a recycled row may still show another
			// category's icon.
			if (CategItem.iconID >= 0) {
				// Show the image..
				holder.IV_category_icon.setImageResource(Activity_Main.imagesForCategoriesIds[CategItem.iconID]);
			}
			else holder.IV_category_icon.setImageDrawable(null);
			
			
			// Set the margin of the image
			RelativeLayout.LayoutParams IV_params=(RelativeLayout.LayoutParams) holder.IV_category_icon.getLayoutParams();
			// Example: a sub-category with parent 3 gets a 50-pixel left margin, and one with
			// parent 0 gets none. Both branches set the margin because the LayoutParams belong to
			// a view that may be recycled.
			if (CategItem.parent>0) {
				IV_params.setMargins(50, 0, 0, 0);
			}
			else IV_params.setMargins(0, 0, 0, 0);
			holder.IV_category_icon.setLayoutParams(IV_params);
			
			// Show the edit button if users wants..
			if (show_edit_button) holder.IV_edit_category.setVisibility(View.VISIBLE);
			else holder.IV_edit_category.setVisibility(View.GONE);
		}
		else if (CategItem.ID==-1){
			holder.IV_edit_category.setVisibility(View.GONE);
			holder.IV_category_icon.setImageDrawable(null);
			holder.TV_entries.setText("");
		}
		//===========================================================
		// Set onclick listener for this button
		holder.IV_edit_category.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The item is looked up again when the icon is clicked, using the position
				// captured when the row was bound.
				Class_CategoryItem cItem = (Class_CategoryItem) listData.get(position);
				if (cItem != null) {
					// Now we have the correct ID => edit just it...
					if (mcontext instanceof Activity_Category) {
						((Activity_Category) mcontext).showEditForm(cItem.ID);
					}
				}
			}
		});
		
		return convertView;
	}
}
