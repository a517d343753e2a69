/*
 * Shows a read-only list of per-kind statistics. The data comes from a static list on
 * Activity_Customer_Revenues_Expenses, which onCreate reads and hands to set_items_to_list for
 * display. Whenever the screen is restarted it replaces itself with a new instance, so the list is
 * rebuilt from the shared data.
 */
package com.dallalin.cleverwallet;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

public class Activity_Kinds_Stats extends ListActivity{

	Controller_Database controller=new Controller_Database(this);
	String the_idx,the_name;
	ArrayList<Class_KindsItem> kinds_list;

	
	public void set_items_to_list(){
		ListView lv=getListView();
    	lv.setAdapter(null);
		// With an empty list the adapter stays null, so the screen shows no rows.
		if (kinds_list.size()!=0){
	       	//Set list from memory to ListItemAdapter list array.
	    	ListAdapter_KindsStatsList Ladapter = new ListAdapter_KindsStatsList(this,kinds_list);
	    	lv.setAdapter(Ladapter);    			    	
	    	
			//Item clicks do nothing.
	    	lv.setOnItemClickListener(new AdapterView.OnItemClickListener()
	    	{
	    	@Override
	    	public void onItemClick(AdapterView<?> parent, final View view,int position, long id)
	    	{
	    	}
	    	});
		}
	}
			
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_kinds_stats);
		TextView TV_note=(TextView) findViewById(R.id.TV_note);
		TV_note.setText(Html.fromHtml(getString(R.string.Reports_kinds_note)));

		// This reads a static field of another screen, which must already hold a list;
		// set_items_to_list calls size() on it.
		kinds_list=Activity_Customer_Revenues_Expenses.kinds_list;
		
		Activity_Main.addBuddiz_counter+=1;
		set_items_to_list();
	}

	@Override
	public void onRestart()
	{
		super.onRestart();
		// Finishing and relaunching makes onCreate run again, so the shared list is read afresh
		// after the user returns.
		finish();
		//Start new same activity.
		Intent objIntent = new Intent(getApplicationContext(), Activity_Kinds_Stats.class);
    	startActivity(objIntent);
	};
	
	@Override
	public void onBackPressed() {
        finish();
	}	
	
}
