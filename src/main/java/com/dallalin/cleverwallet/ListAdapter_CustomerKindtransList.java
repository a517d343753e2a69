/*
 * Turns a mixed list of Class_NewsItem entries into three kinds of rows chosen by item_type: 0 for
 * a transaction, 1 for a month header and 2 for a day header. getItemViewType returns that same
 * item_type, so the ListView only hands back recycled rows that were inflated for the matching
 * layout, and getView can rely on the ViewHolder in the tag. Transaction rows look up their
 * customer, category and account through a Controller_Database created on each call. They also
 * read shared icon arrays and formats from Activity_Main, and the selected position from
 * Activity_Customer_Revenues_Expenses.
 */
package com.dallalin.cleverwallet;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class ListAdapter_CustomerKindtransList extends BaseAdapter {
	private ArrayList listData;
	private LayoutInflater layoutInflater;
	private String[] month;
	Resources res;
	//=========================================================
	Context aContext;
	//=========================================================
	public ListAdapter_CustomerKindtransList(Context context,
			ArrayList listData) {
		this.listData = listData;
		layoutInflater = LayoutInflater.from(context);

		// Month header rows index this array with Class_NewsItem.month, so that field must fall
		// within the array's bounds.
		month = context.getResources().getStringArray(R.array.month);
		aContext = context;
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
	public int getItemViewType(int position) {

		Class_NewsItem class_NewsItem = (Class_NewsItem) listData.get(position);
		// The item type is also the recycling key, so the ListView needs it to be at least 0 and
		// below getViewTypeCount.
		return class_NewsItem.item_type;
	}
//=========================================================
	public int getViewTypeCount() {
		// Upper bound on the values getItemViewType may return; every item_type in the list must
		// stay below it.
		return 4;
	}
	//=========================================================
	public boolean isEnabled(int position) {
		return super.isEnabled(position);
	}
	//=========================================================
	static class ViewHolder {
		TextView headlineView;
		TextView reporterNameView;
		TextView reportedDateView;
		TextView TV_day_number;
		TextView TV_day_name;
		TextView TV_field_info;
		TextView TV_customer_name;
		ImageView IV_account;
		ImageView IV_category_icon;
		ImageView IV_payment;
		ImageView IV_pending;
		ImageView IV_customer_icon;
		
	}

	//=========================================================
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;

		Class_NewsItem class_NewsItem = (Class_NewsItem) listData.get(position);
		// A new controller is built each time a row is bound, and only transaction rows use it,
		// for their customer, category and account lookups.
		Controller_Database controller = new Controller_Database(aContext);

//=========================================================
		if (convertView == null) {
			holder = new ViewHolder();

			// New view
			if (class_NewsItem.item_type == 0) {
				// Only the transaction layout fills the customer, icon and status fields; header
				// holders leave them null, so filling them depends on getItemViewType keeping the
				// layouts apart.
				convertView = layoutInflater.inflate(
						R.layout.list_row_layout_customer_kindtrans, null);
				holder.headlineView = (TextView) convertView.findViewById(R.id.title);
				holder.reporterNameView = (TextView) convertView.findViewById(R.id.reporter);
				holder.reportedDateView = (TextView) convertView.findViewById(R.id.date);
				holder.TV_field_info = (TextView) convertView.findViewById(R.id.TV_field_info);
				holder.TV_customer_name = (TextView) convertView.findViewById(R.id.TV_customer_name);
				holder.IV_customer_icon = (ImageView) convertView.findViewById(R.id.IV_customer_icon);
				holder.IV_pending = (ImageView) convertView.findViewById(R.id.IV_pending);
				holder.IV_account = (ImageView) convertView.findViewById(R.id.IV_account);
				holder.IV_payment = (ImageView) convertView.findViewById(R.id.IV_payment);
				holder.IV_category_icon = (ImageView) convertView.findViewById(R.id.IV_category_icon);
			} else if (class_NewsItem.item_type == 1) {
				convertView = layoutInflater.inflate(
						R.layout.list_row_layout_month_info, null);
				holder.headlineView = (TextView) convertView.findViewById(R.id.title);
			} else if (class_NewsItem.item_type == 2) {
				convertView = layoutInflater.inflate(
						R.layout.list_row_layout_day_info, null);
				holder.headlineView = (TextView) convertView.findViewById(R.id.title);
				holder.TV_day_name = (TextView) convertView.findViewById(R.id.TV_day_name);
			}

			convertView.setTag(holder);
		} else {
			// Already created a view
			holder = (ViewHolder) convertView.getTag();
		}

		// Setting data.
		if (class_NewsItem.item_type == 0) {
			holder.headlineView.setText(class_NewsItem.name);

			// Color coding the task
			if (class_NewsItem.RE_code == 0) {
				// RE_code 0 shows the amount in red, and any other value shows it in dark green.
				holder.reportedDateView.setTextColor(Color.RED);
			} else holder.reportedDateView.setTextColor(Color.parseColor("#006400"));

			// If item selected, change color...
			if (Activity_Customer_Revenues_Expenses.selected_list_item_pos == position) {
				holder.headlineView.setTextColor(res.getColor(R.color.txtcolor_list_selected));
			} else {
				holder.headlineView.setTextColor(Color.parseColor("#000000"));
			}
			
			//==========================================================
			// Customer and category
			Class_CustomerItemMini aCustomer=controller.getOneCustomerMiniData(class_NewsItem.supplierID);
			Class_CategoryItem cItem = controller.GetCategoryOneRec(class_NewsItem.categoryID);
			holder.TV_field_info.setText(cItem.getCategoryName());
			holder.IV_category_icon.setImageResource(Activity_Main.imagesForCategoriesIds[cItem.iconID]);
			//==========================================================
			// pending: 1 = payment, 2 = shipment, 3 = both
			int pend=0;
			// Each pending flag counts only when it equals 1. Example: pending 1 with
			// pending_shipment 1 gives pend 3; pending 0 with pending_shipment 1 gives 2; pending
			// 2 alone passes the outer test but leaves pend at 0.
			if ( class_NewsItem.pending>0 || class_NewsItem.pending_shipment>0) {
				if (((class_NewsItem.pending==1 ? true:false) & (class_NewsItem.pending_shipment==1 ? true:false))) pend=3;
				else if (class_NewsItem.pending==1) pend=1;
				else if (class_NewsItem.pending_shipment==1) pend=2;
			}
			// The payment icon only appears together with a pending marker. pend indexes
			// imagesForPendingsIds and paymentID indexes imagesForPaymentsIds.
			if (pend>0) {
				// Show the image..
				holder.IV_pending.setVisibility(View.VISIBLE);
				holder.IV_pending.setImageResource(Activity_Main.imagesForPendingsIds[pend]);
				// Show the image...
				holder.IV_payment.setVisibility(View.VISIBLE);
				holder.IV_payment.setImageResource(Activity_Main.imagesForPaymentsIds[class_NewsItem.paymentID]);
			}
			else {
				// INVISIBLE keeps the space the two icons take up, so the row's layout does not
				// shift.
				holder.IV_pending.setVisibility(View.INVISIBLE);
				holder.IV_payment.setVisibility(View.INVISIBLE);
			}

			//  Account
			Class_AccountItem aAccount=controller.getOneAccount(class_NewsItem.accountID);
			holder.IV_account.setImageResource(Activity_Main.imagesForAccountsIds[aAccount.iconID]);
			//==========================================================
			// Transaction price
			holder.reportedDateView.setText(Activity_Main.defult_DecimalFormat.format(class_NewsItem.finalPrice));
			
			// Id supplier exists...
			if (class_NewsItem.supplierID>0) {
				holder.IV_customer_icon.setImageResource(Activity_Main.customerImageIds[aCustomer.icon_index]);
				holder.TV_customer_name.setText(aCustomer.name);
				holder.IV_customer_icon.setVisibility(View.VISIBLE);
				holder.TV_customer_name.setVisibility(View.VISIBLE);
			}
			else {
				holder.IV_customer_icon.setVisibility(View.GONE);
				holder.TV_customer_name.setVisibility(View.GONE);
			}
			//==========================================================
			// Time
			holder.reporterNameView.setText(android.text.format.DateFormat.getTimeFormat(aContext).format(class_NewsItem.date));
			
		} else if (class_NewsItem.item_type == 1) {
			holder.headlineView.setText(month[class_NewsItem.month] + " "+ class_NewsItem.year);

		} else if (class_NewsItem.item_type == 2) {
			holder.headlineView.setText(Activity_Main.TheDateFormat.format(class_NewsItem.date));
			// The pattern EEEE gives the full weekday name, which is shown beside the formatted
			// date in day header rows.
			holder.TV_day_name.setText(android.text.format.DateFormat.format("EEEE", class_NewsItem.date));
		}

		return convertView;
	}

}
