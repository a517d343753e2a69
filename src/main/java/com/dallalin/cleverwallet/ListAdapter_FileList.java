/*
 * Turns a list of Class_FileList_item files into rows showing the file name, a creation label and
 * a delete button. The button is visible only for files whose getnumDate is more than 60 whole
 * days before now. Tapping it opens a confirmation dialog. On confirm, the file is deleted from
 * storage; only if delete returns true is it removed from listData and the list refreshed with
 * notifyDataSetChanged.
 */
package com.dallalin.cleverwallet;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;

public class ListAdapter_FileList extends BaseAdapter {

	/**
	 * The adapter holds the caller's list object itself, so removals in the delete handler change
	 * that same list.
	 */
	private ArrayList<Class_FileList_item> listData;
		
	Resources res;
	private LayoutInflater layoutInflater;
	
	//=========================================================
	public ListAdapter_FileList(Context context, ArrayList<Class_FileList_item> listData) {
		this.listData = listData;
		layoutInflater = LayoutInflater.from(context);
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
	
	@Override
	public int getViewTypeCount() {
		// Two types are declared, but getItemViewType is not overridden, so BaseAdapter reports
		// type 0 for every row.
		return 2;
	}

	@Override
	public boolean isEnabled(int position) {
		return super.isEnabled(position);
	}
	
	
	//=========================================================
	static class ViewHolder {
		TextView TV_filename;
		TextView TV_created;
		ImageView IV_delbutton;
	}
	
	//=========================================================
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		//==============================================
		final Class_FileList_item flist_item = listData.get(position);
		
		if (convertView == null) {
			holder = new ViewHolder();
			
				convertView = layoutInflater.inflate(
						R.layout.list_row_layout_filelist, null);
				holder.TV_filename = (TextView) convertView.findViewById(R.id.textview_filename);
				holder.TV_created = (TextView) convertView.findViewById(R.id.textview_created);
				holder.IV_delbutton = (ImageView) convertView.findViewById(R.id.imageView1);
				
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		holder.TV_filename.setText(flist_item.filename.getName());
		// The creation text is the item's toString, after a fixed label.
		holder.TV_created.setText("Created: "+flist_item.toString());
		
		// Only files older than 60 days can be deleted
		Calendar cal_time = Calendar.getInstance();
		// 86400000 is the number of milliseconds in a day, so integer division gives whole days.
		// Example: a file 61.5 days old gives 61 and shows the button, while one exactly 60 days
		// old gives 60 and hides it.
		long numDaysAgo=(cal_time.getTimeInMillis() -flist_item.getnumDate()) / 86400000;
		if (numDaysAgo>60){
			// Show the delete button...
			holder.IV_delbutton.setVisibility(View.VISIBLE);
		}
		else holder.IV_delbutton.setVisibility(View.INVISIBLE);
		
		// The listener is set whatever the button's visibility. When tapped, it reads the item
		// again from listData at the position captured when the row was bound.
		holder.IV_delbutton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					final Class_FileList_item fl_item = listData.get(position);
					AlertDialog.Builder myAlertDialog = new AlertDialog.Builder(v.getContext());
					myAlertDialog.setTitle(res.getString(R.string.lg_delete_title_alertdialog));
					myAlertDialog.setMessage(res.getString(R.string.activity_restore_dialog_delete_intro)+" "+fl_item.filename.getName());
					
					//===========================================
					myAlertDialog.setPositiveButton(res.getString(R.string.lg_delete_button), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface arg0, int arg1) {
							// Yes, delete this record
							
							try {
								// If delete returns false, the list is left as it was; a thrown
								// exception is caught and ignored, and the dialog closes as usual.
								if (fl_item.filename.delete()){
									listData.remove(position);
									// Refreshing rebinds the visible rows, so the items after the
									// removed one each move up one position.
									notifyDataSetChanged();
								}
							} catch (Exception e) {
								return ;
							}
						}});
					//===========================================
					myAlertDialog.setNegativeButton(res.getString(R.string.lg_cancel_button), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface arg0, int arg1) {
							// Do nothing
						}});
					myAlertDialog.show();
				}
			});
		
		return convertView;
	}
	
	
	
}
