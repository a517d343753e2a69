/*
 * Turns a list of Class_CustomerItem objects into customer rows with name, customer category, both
 * phone numbers, icon, balance and the date of the last transaction. The category name, balance
 * and last date come from Controller_Database queries made as each row is bound, so they reflect
 * the database at draw time. One layout is reused through the ViewHolder kept in each row's tag.
 * When showEditButton is set, the edit icon opens the edit form, but only in an Activity_Customers
 * context.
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

public class ListAdapter_CustomersList extends BaseAdapter {
	private ArrayList listData;
	Controller_Database controller = null;
	Resources res = null;

	/**
	 * getView checks this each time it binds a row, so a change takes effect as rows are bound
	 * again.
	 */
	public boolean showEditButton = false;
	//=========================================================
	private LayoutInflater layoutInflater;
	Context the_context = null;
	
	//=========================================================
	public ListAdapter_CustomersList(Context context, ArrayList listData) {
		this.listData = listData;
		controller = new Controller_Database(context);
		layoutInflater = LayoutInflater.from(context);
		res = context.getResources();
		the_context = context;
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
		TextView TV_last_transaction;
		TextView TV_phone;
		TextView TV_balance;
		TextView TV_balance_intro;
		ImageView company_icon;
		ImageView IV_edit_customer;
	}

	//=========================================================
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		//==============================================
		final Class_CustomerItem cItem = (Class_CustomerItem) listData.get(position);

		if (convertView == null) {
			holder = new ViewHolder();

			// New view
			convertView = layoutInflater.inflate(
					R.layout.list_row_layout_customer_list, null);
			holder.headlineView = (TextView) convertView.findViewById(R.id.title);
			holder.reporterNameView = (TextView) convertView.findViewById(R.id.reporter);
			holder.company_icon = (ImageView) convertView.findViewById(R.id.listicon);
			holder.TV_balance = (TextView) convertView.findViewById(R.id.TV_balance);
			holder.TV_balance_intro = (TextView) convertView.findViewById(R.id.TV_balance_intro);
			holder.TV_phone = (TextView) convertView.findViewById(R.id.TV_phone);
			holder.TV_last_transaction = (TextView) convertView.findViewById(R.id.TV_last_transaction);
			holder.IV_edit_customer = (ImageView) convertView.findViewById(R.id.IV_edit_customer);

			convertView.setTag(holder);
		} else {
			// Recycling view
			holder = (ViewHolder) convertView.getTag();
		}
		holder.headlineView.setText(cItem.getCompanyName());
		holder.reporterNameView.setText(controller.getCustomerCategoryName(cItem.category));
		// The two phones are joined with two spaces. toString is called on each, so phone1 and
		// phone2 must not be null.
		holder.TV_phone.setText(cItem.phone1.toString()+ "  " + cItem.phone2.toString() );
		
		Double balance=controller.getCustomerBalance(cItem.idx);
		// Only a balance of exactly 0.0 hides the label and the amount, keeping their space. Any
		// other value, including a negative one, is shown with Activity_Main.decimalFormat.
		if (balance.equals(0.0 ) ) {
			holder.TV_balance_intro.setVisibility(View.INVISIBLE);
			holder.TV_balance.setVisibility(View.INVISIBLE);
		}
		else {
			holder.TV_balance_intro.setVisibility(View.VISIBLE);
			holder.TV_balance.setVisibility(View.VISIBLE);
			holder.TV_balance.setText(Activity_Main.decimalFormat.format(balance));
		}
		
		
		// The image is set only for an index below the array length; otherwise the recycled row
		// keeps its previous icon.
		if (cItem.icon_index < Activity_Main.customerImageIds.length) {
			holder.company_icon.setImageResource(Activity_Main.customerImageIds[cItem.icon_index]);
		}
		
		
		long lastTransaction=controller.getLastCustomerTransactionDate(cItem.idx);
		// A value of 0 or less is treated as no transaction, and the text is emptied.
		if (lastTransaction>0) {
			// Example: a stored date prints as the intro string, a space, the date in
			// TheDateFormat and two trailing spaces.
			holder.TV_last_transaction.setText(res.getString(R.string.Customers_last_transaction)+" "+Activity_Main.TheDateFormat.format(lastTransaction)+"  ");
		}
		else holder.TV_last_transaction.setText("");
		
		// If show edit button =true
		if (!showEditButton) {
			// When the button is hidden no listener is set; the click handler is only attached in
			// the visible branch.
			holder.IV_edit_customer.setVisibility(ImageView.INVISIBLE);
		} else {
			holder.IV_edit_customer.setVisibility(ImageView.VISIBLE);
			holder.IV_edit_customer
				.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// cItem is captured each time the row is bound, so a click edits the
						// customer from the last bind, identified by getIdx.
						if (cItem!=null) {
							// Now we have the correct ID => edit just it...
							if (the_context instanceof Activity_Customers) {
								((Activity_Customers) the_context).showEditForm(cItem.getIdx());
								}
						}
					}
				});
		}
		
		
		
		return convertView;
	}

}
