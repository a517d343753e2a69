/*
 * Turns a list of Class_FieldItem wallets into rows with a name, description, icon and edit
 * button. With showEditButton on, the edit icon is shown and the wallet whose ID equals
 * Activity_Main.activeWalletID is drawn in the selected text color. The entry with ID -1 never
 * shows the button. Tapping the edit icon makes that wallet the active one in Activity_Main and
 * starts Activity_EditWallet with its ID under WALLET_ID.
 */
package com.dallalin.cleverwallet;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class ListAdapter_FieldList extends BaseAdapter {
	private ArrayList listData;
	Controller_Database controller = null;
	Resources res;
	private LayoutInflater layoutInflater;
	private Context mcontext;
	
	/**
	 * getView reads this each time it binds a row; it controls both the edit icon and the
	 * active-wallet highlight.
	 */
	public boolean showEditButton=false;
	//=========================================================
	public ListAdapter_FieldList(Context context, ArrayList listData) {
		this.listData = listData;
		layoutInflater = LayoutInflater.from(context);
		mcontext=context;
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
		return position;
	}
//=========================================================
	static class ViewHolder {
		TextView headlineView;
		TextView reporterNameView;
		TextView reportedDateView;
		ImageView fieldlisticon;
		ImageView IV_edit_field;
		int idx;
	}
	
//=========================================================
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		//==============================================
		final Class_FieldItem fItem = (Class_FieldItem) listData.get(position);

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.list_row_layout_wallet_list,null);
			holder.headlineView = (TextView) convertView.findViewById(R.id.title);
			holder.reporterNameView = (TextView) convertView.findViewById(R.id.reporter);
			holder.reportedDateView = (TextView) convertView.findViewById(R.id.date);
			holder.fieldlisticon = (ImageView) convertView.findViewById(R.id.listicon);
			holder.IV_edit_field = (ImageView) convertView.findViewById(R.id.IV_edit_field);
			holder.idx=fItem.ID;
			convertView.setTag(holder);
		} else {
			// Recycling view
			holder = (ViewHolder) convertView.getTag();
		}
		//=========================================
		holder.headlineView.setText(fItem.name);
		holder.reporterNameView.setText(fItem.description);
		// The date view is cleared on every bind, so a recycled row shows no leftover text.
		holder.reportedDateView.setText("");
		
		// The text color is only reset while the button is shown; with it off, the headline keeps
		// whatever color the recycled row had.
		if (showEditButton) {
			holder.IV_edit_field.setVisibility(View.VISIBLE);
			if (Activity_Main.activeWalletID==fItem.ID) holder.headlineView.setTextColor(res.getColor(R.color.txtcolor_list_selected));
			else holder.headlineView.setTextColor(res.getColor(R.color.txtcolor));
		}
		else holder.IV_edit_field.setVisibility(View.INVISIBLE);
		
		// This runs after the branch above, so ID -1 always wins: the button is hidden and the
		// normal color is used, whatever showEditButton says.
		if (fItem.ID==-1) {
			holder.IV_edit_field.setVisibility(View.INVISIBLE);
			holder.headlineView.setTextColor(res.getColor(R.color.txtcolor));
		}
		
		
		// Indexes out of range, for example -1 or one equal to fieldImageIds.length, fall back to
		// allWalletsIcon.
		if (fItem.icon_index>=0 & fItem.icon_index<Activity_Main.fieldImageIds.length) {
			holder.fieldlisticon.setImageResource(Activity_Main.fieldImageIds[fItem.icon_index]);
		}
		else {
			holder.fieldlisticon.setImageResource(Activity_Main.allWalletsIcon);
		}
		// The listener is replaced on every bind, so it always refers to the wallet now shown in
		// this row.
		holder.IV_edit_field.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (fItem!=null) {
					// activeWalletID changes before the edit screen starts, so the next time this
					// list binds its rows it marks the edited wallet.
					Activity_Main.activeWalletID=fItem.ID;
					Intent objIndent1 = new Intent(mcontext, Activity_EditWallet.class);
					objIndent1.putExtra("WALLET_ID",fItem.ID);
					mcontext.startActivity(objIndent1);
				}
			}
		});
		
		return convertView;
	}
	
}
