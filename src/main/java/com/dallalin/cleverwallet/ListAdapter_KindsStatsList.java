/*
 * Binds Class_KindsItem rows that hold up to three blocks of figures, each with a quantity, an
 * overage price, a total without tax, a tax total and a sum. Block 1 is filled from the item's
 * fields ending in 1 when R_code is set, and block 2 from the fields ending in 2 when E_code is
 * set. Block 3 uses the item's combined getters and is filled only when both flags are set. Views
 * are inflated once per recycled row and cached in a ViewHolder kept in the view tag. Money values
 * go through the shared Activity_Main.defult_DecimalFormat, so changing that formatter changes
 * every row.
 */
package com.dallalin.cleverwallet;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class ListAdapter_KindsStatsList extends BaseAdapter {
	private ArrayList listData; 
	private LayoutInflater layoutInflater;
	private String[] month;
	
	public ListAdapter_KindsStatsList(Context context, ArrayList listData2) {
		this.listData = listData2;
		layoutInflater = LayoutInflater.from(context);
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
			holder = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.list_row_layout_kinds_stats, null);
			holder.kind_name_View = (TextView) convertView.findViewById(R.id.title);
			holder.category_name_View = (TextView) convertView.findViewById(R.id.reporter);
			
			holder.RL_1 = (RelativeLayout) convertView.findViewById(R.id.RL_1);
			
			holder.quantity_View = (TextView) convertView.findViewById(R.id.quantity);
			holder.overage_price_View = (TextView) convertView.findViewById(R.id.overage);
			holder.TV_total_without_tax = (TextView) convertView.findViewById(R.id.TV_total_without_tax);
			holder.TV_total_tax = (TextView) convertView.findViewById(R.id.TV_total_tax);
			holder.sum_price_View = (TextView) convertView.findViewById(R.id.TV_sum1);
			

			holder.RL_2 = (RelativeLayout) convertView.findViewById(R.id.RL_2);

			holder.quantity_View2 = (TextView) convertView.findViewById(R.id.quantity2);
			holder.overage_price_View2 = (TextView) convertView.findViewById(R.id.overage2);
			holder.TV_total_without_tax2 = (TextView) convertView.findViewById(R.id.TV_total_without_tax2);
			holder.TV_total_tax2  = (TextView) convertView.findViewById(R.id.TV_total_tax2);
			holder.sum_price_View2  = (TextView) convertView.findViewById(R.id.TV_sum2);

			
			holder.RL_3 = (RelativeLayout) convertView.findViewById(R.id.RL_3);
			
			holder.quantity_View3 = (TextView) convertView.findViewById(R.id.quantity3);
			holder.overage_price_View3 = (TextView) convertView.findViewById(R.id.overage3);
			holder.TV_total_without_tax3 = (TextView) convertView.findViewById(R.id.TV_total_without_tax3);
			holder.TV_total_tax3 = (TextView) convertView.findViewById(R.id.TV_total_tax3);
			holder.sum_price_View3 = (TextView) convertView.findViewById(R.id.TV_sum3);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Every entry in listData must be a Class_KindsItem, or this cast fails.
		Class_KindsItem class_KindsItem=(Class_KindsItem)listData.get(position);
		// Each block's visibility is set in both branches on every bind, so a recycled row never
		// keeps a block shown for the item it held before. Hidden blocks keep their old text, but
		// it is not visible.
		if (class_KindsItem.R_code){
			holder.RL_1.setVisibility(View.VISIBLE);
			// The quantity is shown through toString and is not passed through the decimal format,
			// unlike the money values below it.
			holder.quantity_View.setText(class_KindsItem.kind_quantity1.toString());
			holder.overage_price_View.setText(Activity_Main.defult_DecimalFormat.format(class_KindsItem.get_kind_overage_price1()));
			holder.TV_total_without_tax.setText(Activity_Main.defult_DecimalFormat.format(class_KindsItem.kind_up_sum1));
			holder.TV_total_tax.setText(Activity_Main.defult_DecimalFormat.format(class_KindsItem.kind_taxes_sum1));
			holder.sum_price_View.setText(Activity_Main.defult_DecimalFormat.format(class_KindsItem.kind_sum_price1));
		}else{
			// GONE removes the block together with the space it took in the row.
			holder.RL_1.setVisibility(View.GONE);
		}
		

		if (class_KindsItem.E_code){
			holder.RL_2.setVisibility(View.VISIBLE);
			holder.quantity_View2.setText(class_KindsItem.kind_quantity2.toString());
			holder.overage_price_View2.setText(Activity_Main.defult_DecimalFormat.format(class_KindsItem.get_kind_overage_price2()));
			holder.TV_total_without_tax2.setText(Activity_Main.defult_DecimalFormat.format(class_KindsItem.kind_up_sum2));
			holder.TV_total_tax2.setText(Activity_Main.defult_DecimalFormat.format(class_KindsItem.kind_taxes_sum2));
			holder.sum_price_View2.setText(Activity_Main.defult_DecimalFormat.format(class_KindsItem.kind_sum_price2));	
		}else{
			holder.RL_2.setVisibility(View.GONE);
		}
		

		// The single & evaluates both flags and is true only when both are set. With only R_code
		// set, block 1 is shown, block 2 is gone and block 3 is invisible. With only E_code set,
		// block 2 is shown, block 1 is gone and block 3 is invisible. With both set, all three
		// blocks are shown.
		if (class_KindsItem.E_code & class_KindsItem.R_code){
			holder.RL_3.setVisibility(View.VISIBLE);
			// Block 3 reads getters on the item instead of numbered fields, so Class_KindsItem
			// decides how the two sets of figures combine.
			holder.quantity_View3.setText(class_KindsItem.get_kind_quantity().toString());
			holder.overage_price_View3.setText(Activity_Main.defult_DecimalFormat.format(class_KindsItem.get_overage_price()));
			holder.TV_total_tax3.setText(Activity_Main.defult_DecimalFormat.format(class_KindsItem.get_total_tax()));
			holder.TV_total_without_tax3.setText(Activity_Main.defult_DecimalFormat.format(class_KindsItem.get_total_up_no_tax()));
			holder.sum_price_View3.setText(Activity_Main.defult_DecimalFormat.format(class_KindsItem.get_kind_sum_price()));
		}else{
			// INVISIBLE hides block 3 but, unlike the GONE used for blocks 1 and 2, it keeps the
			// block's space in the row.
			holder.RL_3.setVisibility(View.INVISIBLE);
		}
		
		// The kind name and category name are set for every row, whatever the flags are.
		holder.kind_name_View.setText(class_KindsItem.get_kind_name());
		holder.category_name_View.setText(class_KindsItem.get_kind_category_name());
		
		return convertView;
	}

	/**
	 * Holds five text views and one container for each block, so all three blocks are looked up
	 * only once, when the row is inflated.
	 */
	static class ViewHolder {
		TextView kind_name_View;
		TextView category_name_View;
		TextView quantity_View;
		TextView overage_price_View;
		TextView TV_total_without_tax;
		TextView TV_total_tax;
		TextView sum_price_View;
		RelativeLayout RL_1;
		
		TextView quantity_View2;
		TextView overage_price_View2;
		TextView TV_total_without_tax2;
		TextView TV_total_tax2;
		TextView sum_price_View2;
		RelativeLayout RL_2;
		
		TextView quantity_View3;
		TextView overage_price_View3;
		TextView TV_total_without_tax3;
		TextView TV_total_tax3;
		TextView sum_price_View3;
		RelativeLayout RL_3;
		
	}

}
