/*
 * Shows a filterable list of wallet transactions, switchable to drill-down views of days, months,
 * weeks or categories, with running revenue and expense totals and a full totals dialog. Filters
 * live in static fields of Activity_Main (category, name, payment method, pending type, month,
 * day, week, revenue/expense), plus this activity's own wallet, account, kind and period, and
 * every view change funnels through set_items_to_list. set_items_to_list chooses the query by
 * type_of_list, installs the adapter and a click listener that either opens the editor or narrows
 * the filter and rebuilds the list, then refreshes the tab bar and status line. backListTypes
 * records the list types passed through while drilling down, and onBackPressed unwinds them one
 * step at a time before it clears filters or leaves the activity. Date pickers, period, wallet,
 * account and search dialogs each write their choice into fields and then call set_items_to_list.
 */
package com.dallalin.cleverwallet;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ListActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;

/**
 * List screen built on ListActivity, so getListView is the single list whose adapter
 * set_items_to_list replaces on every view change; it also receives the delete item of the popup
 * menu through onMenuItemClick.
 */
public class Activity_Customer_Revenues_Expenses extends ListActivity  implements PopupMenu.OnMenuItemClickListener {
	
	/**
	 * Period used by every query in set_items_to_list; set_periods, the period dialog and the
	 * custom period form replace it, and being static it is also read where the totals dialog
	 * builds its period line.
	 */
	public static Class_PeriodItem active_period = null;
	TextView TV_end_date;
	TextView TV_start_date;
	TextView TV_dlg_pending_type;
	ImageView IV_dlg_pending_type_icon;
	TextView TV_dlg_payment_type;
	ImageView IV_dlg_payment_type_icon;
	ImageView search_View;
	TextView Category_Info_TextView; 
	TextView tab_line_text;
	Button category_button;
	Button all_entries_button;
	ImageView add_button;
	RelativeLayout RL_customer;
	RelativeLayout RL_account_line;
	TextView TV_active_field_name;
	ImageView IV_field_icon;
	TextView TV_active_account;
	ImageView IV_account_line_icon;
	ImageView IV_customer_icon;
	TextView TV_customer_suplier_worker;
	/**
	 * Copied from Activity_Main.active_customer_id in onCreate, onResume and the customer buttons,
	 * and passed to the editor as CUSTOMER_ID; queries read the static Activity_Main value
	 * directly instead.
	 */
	int active_customer_ID;
	ImageView IV_customer;
	ImageView IV_calc;
	ImageView IV_Kind_stats;
	TextView TV_period_selector;
	/**
	 * Database gateway for every list query, lookup, delete and insert in this activity.
	 */
	Controller_Database controller = new Controller_Database(this);
	ImageView IV_calendar;
	/**
	 * Filled by set_kindtrans_names_to_list with the distinct transaction names that match the
	 * search text.
	 */
	ArrayList <String> search_names_list = new ArrayList <String>();
	/**
	 * Assigned but never read by the code shown here.
	 */
	int tutorial_step = 0;
	Resources res = null;
	/**
	 * Unfiltered transaction list as returned by the last entries query, kept so the totals dialog
	 * can recompute without a new query; stays null until an entries list (type 0) has been built.
	 */
	ArrayList calculate_list = null;
	boolean firstRun = true;
	RelativeLayout RV_status;
	/**
	 * Static so a selection survives when the editor is opened and this activity resumes; -1 means
	 * no row to restore.
	 */
	public static int selected_list_item_ID = -1;
	/**
	 * -1 means no row to scroll back to, and -2 asks set_items_to_list to look up the row holding
	 * selected_list_item_ID.
	 */
	public static int selected_list_item_pos = -1;
	
	ArrayList<Class_PeriodItem> periodList = null;
	ArrayAdapter<Class_PeriodItem> periodMyArrayAdapter = null;
	int periodsCount = 0;
	int type_of_list = 0; // 0=all kindtrans items, 1=all days(for specific month), 2=categories list, 3=all months, 4=all weeks
	/**
	 * Stack of earlier list types, pushed when the user drills from months to days, from days or
	 * weeks to entries, or picks a new list mode; onBackPressed pops the last one.
	 */
	ArrayList <Integer> backListTypes = new ArrayList <Integer>(); 
	
	
	int active_account_ID = -1;
	/**
	 * Per (name, category) groups built by ReportDlg from the visible transactions just before
	 * Activity_Kinds_Stats is started; static, so it is not tied to this activity instance.
	 */
	public static ArrayList <Class_KindsItem> kinds_list = null;
	
	
	/**
	 * Orders news items newest first: a larger date makes lhs sort before rhs.
	 */
	public static Comparator<Class_NewsItem> 	Date_Comparator  = new Comparator<Class_NewsItem>() {
		@Override
		public int compare(Class_NewsItem lhs, Class_NewsItem rhs) {
			
			return lhs.date < rhs.date ? 1 : -1;
		}
	};
	
	/**
	 * Orders weeks with the latest weekStart first, same scheme as Date_Comparator.
	 */
	public static Comparator<Class_WeekItem> 	Week_Comparator  = new Comparator<Class_WeekItem>() {
		@Override
		public int compare(Class_WeekItem lhs, Class_WeekItem rhs) {
			
			return lhs.weekStart < rhs.weekStart ? 1 : -1;
		}
	};
			
	/**
	 * Orders months newest first: -1 (lhs first) when lhs has the larger year, or the same year
	 * and the larger month; every other case, equal months included, returns 1. Example: March
	 * 2023 against May 2022 returns -1, so March 2023 comes first.
	 */
	public static Comparator<Class_MonthItem> 	Month_Comparator = new Comparator<Class_MonthItem>() {
		@Override
		public int compare(Class_MonthItem lhs, Class_MonthItem rhs) {
			int RV_result=1;
			
			if (lhs.get_year_num() >= rhs.get_year_num()){
				if (lhs.get_year_num() > rhs.get_year_num()){
					RV_result=-1;
				} else {
					if (lhs.get_month_num() > rhs.get_month_num()) RV_result=-1;
				}
			}
			
			return RV_result;
		}
	};
	
	
	/**
	 * -1 stands for all wallets; it disables adding entries and the category tab.
	 */
	int activeWalletID = -1;
	int activeKindID = -1;
	int activeWaletIconIndex=-1;
	String activeWalletName = "";
	String activeKindName = "";
	/**
	 * Taken from the wallet's code; 1 shows the kind statistics icon, while 0 hides that icon and
	 * two rows of the totals dialog.
	 */
	int  activeWalletType = 1;
	
	/**
	 * Choices made inside the pending/payment search dialog; they reach Activity_Main only when
	 * that dialog's OK is pressed, and -1 means no filter.
	 */
	int activeDlgPendingType = -1;
	int activeDlgPaymentType = -1;
	
	
	/**
	 * Binds the views, reads the wallet, account and kind passed by the caller, sets the header
	 * for the wallet, resets category search when an account or kind is given, wires both tab
	 * buttons and loads the periods; the list itself is first filled in onResume.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_customer_revenues_expenses);
		
		IV_field_icon = (ImageView) findViewById(R.id.activelisticon);
		TV_active_field_name = (TextView) findViewById(R.id.listtitle);
		IV_customer_icon = (ImageView) findViewById(R.id.IV_customer_icon);
		IV_account_line_icon = (ImageView) findViewById(R.id.IV_account_line_icon);
		TV_customer_suplier_worker = (TextView) findViewById(R.id.TV_active_customer_name);
		TV_active_account = (TextView) findViewById(R.id.TV_account_name);
		TV_period_selector = (TextView) findViewById(R.id.TV_period_selector);
		tab_line_text = (TextView) findViewById(R.id.tab_line_textView);
		add_button = (ImageView) findViewById(R.id.ImageButton01);
		search_View = (ImageView) findViewById(R.id.imageViewSearch);
		IV_customer = (ImageView) findViewById(R.id.IV_customer);
		IV_calendar = (ImageView) findViewById(R.id.IV_calendar);
		Category_Info_TextView = (TextView) findViewById(R.id.category_info_textview);
		IV_calc = (ImageView) findViewById(R.id.IV_calc);
		IV_Kind_stats = (ImageView) findViewById(R.id.IV_Kind_stats);
		category_button = (Button) findViewById(R.id.category_button);
		all_entries_button = (Button) findViewById(R.id.all_entries_button);
		RL_customer = (RelativeLayout) findViewById(R.id.RL_customer);
		RL_account_line = (RelativeLayout) findViewById(R.id.RL_account_line);
		RV_status = (RelativeLayout) findViewById(R.id.RV_status);
		
		// Customer filter is shared with Activity_Main so both screens show the same customer.
		active_customer_ID = Activity_Main.active_customer_id;
		res = getResources();
		
		Intent objIntent = getIntent();
		// -1 defaults keep "no wallet, no account, no kind" when the caller omits an extra.
		activeWalletID = objIntent.getIntExtra("WALLET_ID", -1);
		active_account_ID = objIntent.getIntExtra("ACCOUNT_ID", -1);
		activeKindID = objIntent.getIntExtra("KIND_ID", -1);
		
		// A result with ID 0 or less is treated as the "all wallets" entry, which keeps the name
		// from resources and the default wallet type 1.
		Class_FieldItem fItem = controller.get_one_Wallet_Item(activeWalletID);
		
		if (fItem.ID > 0){
			activeWaletIconIndex = fItem.icon_index;
			activeWalletName = fItem.name;
			activeWalletType = fItem.code;
		} else {
			activeWaletIconIndex = -1;
			activeWalletName = res.getString(R.string.main_spinner_all_item);
		}
		
		// Bounds check on the icon index; any index outside fieldImageIds, such as the -1 of the
		// all entry, falls back to the all wallets icon.
		if ((fItem.icon_index >= 0) & (fItem.icon_index < Activity_Main.fieldImageIds.length)){
			IV_field_icon.setImageResource(Activity_Main.fieldImageIds[fItem.icon_index]);
		} else {
			IV_field_icon.setImageResource(Activity_Main.allWalletsIcon);
		}
		
		TV_active_field_name.setText(activeWalletName);
		
		// An account passed in makes the account row visible and drops any category filter, so the
		// list is first narrowed by account alone.
		if (active_account_ID > 0){
			Class_AccountItem aAccount = controller.getOneAccount(active_account_ID);
			IV_account_line_icon.setImageResource(Activity_Main.imagesForAccountsIds[aAccount.iconID]);
			TV_active_account.setText(aAccount.name);
			RL_account_line.setVisibility(View.VISIBLE);
			Activity_Main.search_categoryID = 0;
		}
		
		// A kind passed in likewise clears the category filter; its name is kept for the status
		// line and the totals dialog.
		if (activeKindID > 0){
			Class_KindItem_new aKind = controller.getOneKind(activeKindID);
			activeKindName = aKind.name;
			Activity_Main.search_categoryID = 0;
		}
		
		// Refreshes the shown category name from the database when a category filter is still
		// active from the main screen.
		if (Activity_Main.search_categoryID > 0){
			Class_CategoryItem aCat = controller.GetCategoryOneRec(Activity_Main.search_categoryID);
			Activity_Main.active_category_name = aCat.getCategoryName();
		}
		
		// Category tab: clears every shared search filter, the kind and the back stack, then shows
		// the categories list (type 2) with the tutorial hidden.
		category_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Activity_Main.tab_bar_state = 2;
				Activity_Main.search_categoryID = 0;
				Activity_Main.sName = "";
				Activity_Main.search_payment_method = -1;
				Activity_Main.search_pending = -1;
				Activity_Main.search_month = -1;
				Activity_Main.search_day = -1;
				Activity_Main.search_week = 0;
				Activity_Main.search_RE = -1;
				
				type_of_list = 2;
				backListTypes.clear();
				selected_list_item_pos = -1;
				activeKindID = -1;
				activeKindName = "";
				
				// Must follow the state changes above, since set_items_to_list reads type_of_list
				// and the filters to pick the query and the bar state.
				set_items_to_list();
				showTutorial(false);
			}
		});
		
		// All entries tab: same resets as the category tab but shows the entries list (type 0),
		// and shows the tutorial only when the transactions table is empty.
		all_entries_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Activity_Main.tab_bar_state = 1;
				Activity_Main.search_categoryID = 0;
				Activity_Main.sName = "";
				Activity_Main.search_payment_method = -1;
				Activity_Main.search_pending = -1;
				Activity_Main.search_month = -1;
				Activity_Main.search_day = -1;
				Activity_Main.search_week = 0;
				Activity_Main.search_RE = -1;
				
				type_of_list = 0;
				backListTypes.clear();
				selected_list_item_pos = -1;
				activeKindID = -1;
				activeKindName = "";
				
				set_items_to_list();
				
				if (controller.get_database_count("transactions") == 0){
					showTutorial(true);
				}
			}
		});
		
		// Sets active_period before any list query runs; onResume later fills the list with it.
		set_periods(activeWalletID);
		registerForContextMenu(getListView());
	}
	
	
	/**
	 * Back goes one step at a time: pop a drill-down level, else clear active search filters, else
	 * leave the category entries for the categories list, else switch tab 2 back to tab 1. Only
	 * when none of those acted and the entries list is showing does the activity finish; otherwise
	 * the selection is reset and the list rebuilt.
	 */
	public void onBackPressed() {
		boolean act=false;
		
		if (act==false){
		
				// Popping the last pushed type returns to the list the user drilled from, e.g.
				// entries opened from a day go back to the days list (type 1).
				if (backListTypes.size() > 0){
					type_of_list = backListTypes.get(backListTypes.size()-1);
					backListTypes.remove(backListTypes.size()-1);
					
					// Back to the months list drops the chosen month, and back to the days list
					// drops the chosen day, so the parent list is no longer narrowed by them.
					if (type_of_list==3){
						Activity_Main.search_month = -1;
					}
					
					
					if (type_of_list==1){
						Activity_Main.search_day = -1;
					}
					
					act=true;
				}
			
			}
		
	
	
		if (act==false){
			// Any of name, kind, payment method, pending type, month or revenue/expense filters
			// counts as an active search; all of them are cleared in one back press, the category
			// filter and week are kept.
			if ((!Activity_Main.sName.equals("")) ||  (activeKindID > 0 ) ||  (Activity_Main.search_payment_method >= 0 )|| (Activity_Main.search_pending >= 0) || (Activity_Main.search_month >= 0) || (Activity_Main.search_RE >= 0)){
				Activity_Main.sName = ""; 
				Activity_Main.search_payment_method = -1;
				Activity_Main.search_pending = -1;
				Activity_Main.search_month = -1;
				Activity_Main.search_RE = -1;
				activeKindID = -1;
				activeKindName="";
				act=true;
			}
		}
		
		
		// Entries of a category under tab 2 go back to the categories list and drop the category
		// filter.
		if ((act==false) & (type_of_list==0)&(Activity_Main.tab_bar_state == 2)){
			type_of_list = 2;
			act=true;
			Activity_Main.search_categoryID=0;
			
			selected_list_item_pos = -1;
		}
		
		
		
		// Tab 2 with any other list falls back to tab 1 and the full entries list.
		if ((act==false) & (Activity_Main.tab_bar_state==2)){
				Activity_Main.tab_bar_state = 1;
				type_of_list=0;
				act=true;
		}
		
		
		// Uses the non-short-circuit &, which is harmless here because both operands are plain
		// comparisons.
		if ((act==false) & (type_of_list==0)){
			
			this.finish();
		} else {
			
			selected_list_item_pos = -1;
			
			set_items_to_list();
		}
		
	}
	
	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	    MenuInflater inflater = getMenuInflater();
	    inflater.inflate(R.menu.menu1, menu);
	    return true;
	}

	// Implement the OnMenuItemClickListener callback
	public boolean onMenuItemClick(MenuItem item) {
	    // Only the delete item is routed to onOptionsItemSelected; any other popup item is
	    // reported as not handled.
	    if (item.getItemId()==R.id.menu1_delete){
	        return onOptionsItemSelected(item);
	    }
	    return false;
	}
	
	
	
	
	/**
	 * Delete removes every transaction row currently shown, after a yes/no dialog, and only from
	 * the entries list; other list types get an info message instead.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		 boolean result = true;
		 switch (item.getItemId()) {
			  case R.id.menu1_delete:
				  	if (type_of_list==0){
				  		Dialog dialog_yes_no = new Dialog(this);
				    
				  		dialog_yes_no.requestWindowFeature(Window.FEATURE_NO_TITLE);
				  		dialog_yes_no.setContentView(R.layout.dialog_info_yes_no);
					
				  		TextView TV_body = (TextView) dialog_yes_no.findViewById(R.id.body);
				  		TV_body.setText(getResources().getString(R.string.Activity_customers_revenues_expenses_delete_view_intro));
					  
				  		TextView TV_YES = (TextView) dialog_yes_no.findViewById(R.id.TV_YES);
				  		TextView TV_NO = (TextView) dialog_yes_no.findViewById(R.id.TV_NO);
					  	
				  		TV_YES.setOnClickListener(new View.OnClickListener() {
				  			@Override
				  			public void onClick(View v) {
				  				// Deletes every transaction row shown right now (not the month and day
				  				// headers), so what is removed is exactly the filtered view.
				  				ListView lv = getListView();
				  				// Rows are read from the live adapter, so the loop sees the same
				  				// filtered rows the user saw; non-transaction rows (item_type not
				  				// 0) are skipped.
				  				if (lv.getCount() > 0){
				  					for (int i=0; i<lv.getCount(); i++) {
				  						Class_NewsItem tItem = (Class_NewsItem) lv.getItemAtPosition(i);
				  						if (tItem.item_type == 0) controller.deleteTransaction(tItem.ID);
				  					}
				  			
				  					// Rebuilds the list from the database, which now lacks the
				  					// deleted transactions.
				  					set_items_to_list();
				  				}
				  				dialog_yes_no.dismiss();
				  			}
				    
				  			});
				  		TV_NO.setOnClickListener(new View.OnClickListener() {
				  			@Override
				  			public void onClick(View v) {
				  				dialog_yes_no.dismiss();
				  			}
				    
				  			});
				  			dialog_yes_no.show();	
				  	} else {
				  		showInfoDialog(res.getString(R.string.Activity_customers_revenues_expenses_goto_transaction_view));
				  	}
			      	break;
			  default:
			      result = super.onOptionsItemSelected(item);
			      break;
		 }
		 return result;
		}
	
	

	/**
	 * Shows a short toast and then the popup menu built from the same menu resource as the options
	 * menu.
	 */
	public void showPopupMenu(View v) {
	    PopupMenu popupMenu = new PopupMenu(this, v);
	    popupMenu.setOnMenuItemClickListener(this);
	    popupMenu.inflate(R.menu.menu1);
	    Toast.makeText(getApplicationContext(),"menu" , Toast.LENGTH_SHORT).show();
	    popupMenu.show();
	}

	
	/**
	 * Opens the transaction editor for a new entry, carrying wallet, customer, account, kind and
	 * the current category filter so the form can preselect them; with all wallets selected an
	 * info dialog is shown instead.
	 */
	public void showAddForm(View view) {
		
		if (activeWalletID == -1){
			showInfoDialog(res.getString(R.string.Activity_customers_revenues_expenses_info1));
		} else {
		
			Intent objIntent = new Intent(getApplicationContext(), Activity_EditAnimal.class);
			objIntent.putExtra("TRANSACTION_ID", "-1");
			objIntent.putExtra("WALLET_ID", activeWalletID);
			objIntent.putExtra("CUSTOMER_ID", active_customer_ID);
			objIntent.putExtra("ACCOUNT_ID", active_account_ID);
			objIntent.putExtra("KIND_ID", activeKindID);
			
			
			// Category ids below 1 (0 or -1 for no filter) are sent as 0.
			int sCat=0;
			if (Activity_Main.search_categoryID >=1) sCat=Activity_Main.search_categoryID;
			
			objIntent.putExtra("CATEGORY_ID", sCat);
			
			
			// Asks the editor to show its own tutorial when this will be the first transaction.
			if (controller.get_database_count("transactions")==0){
				objIntent.putExtra("show_tutorial", "true");
			}
			
		
			startActivity(objIntent);
		
		}
	}
	
	
	/**
	 * Fills the suggestion list under the name search box from the transaction rows already in
	 * this activity's list, not from a new query. Matching is case-insensitive on contains, e.g.
	 * search text "cof" over names "Coffee", "coffee shop", "Coffee" yields two entries, "Coffee"
	 * and "coffee shop", in HashSet order rather than list order.
	 */
	@SuppressLint("DefaultLocale")
	public void set_kindtrans_names_to_list(ListView LV_kindtrans_names, String search_text){
		
		ListView the_list = getListView();
		
		
		// Cleared first because the method runs on every keystroke and must not keep names from
		// the previous text.
		search_names_list.clear();
		
		
		for (int i=0; i<the_list.getCount(); i++) {
			Class_NewsItem nItem = (Class_NewsItem) the_list.getItemAtPosition(i);
			if (nItem.item_type==0){
				if (nItem.name.toUpperCase().contains(search_text.toUpperCase())){
				 	search_names_list.add(nItem.name);
				}
			}
		}
		
		
		// remove duplicate names
		HashSet<String> listToSet = new HashSet<String>(search_names_list);
		search_names_list.clear();
		search_names_list=new ArrayList<String>(listToSet);
		
		
		
		ArrayAdapter<String> names_adapter = new ArrayAdapter<String> (this, android.R.layout.simple_dropdown_item_1line, search_names_list);
		LV_kindtrans_names.setAdapter(names_adapter);
		
	}
	
	
	
	/**
	 * First search menu: item 0 opens the name search, 1 the payment/pending dialog, 2 filters
	 * revenues only (search_RE 1), 3 expenses only (search_RE 0); the choice dialog closes in
	 * every case.
	 */
	public void DoSearchDlgSelector(View view){
		Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_periodlist);
		final ListView LV_mainlist = (ListView) dialog.findViewById(R.id.listView1);
		
		
		TextView TV_title = (TextView) dialog.findViewById(R.id.TV_title);
		TV_title.setText(res.getString(R.string.Activity_customers_revenues_expenses_dlg_search_selector));
		
		ArrayList <String> listViewTypes = new ArrayList <String>();
		
		listViewTypes.add(res.getString(R.string.Activity_customers_revenues_expenses_dlg_search_list_kind));
		listViewTypes.add(res.getString(R.string.Activity_customers_revenues_expenses_dlg_search_list_payment));
		listViewTypes.add(res.getString(R.string.Activity_customers_revenues_expenses_dlg_search_list_revenues));
		listViewTypes.add(res.getString(R.string.Activity_customers_revenues_expenses_dlg_search_list_expenses));
		
		ListAdapter_SimpleList aAdapter = new ListAdapter_SimpleList(this, listViewTypes);
		LV_mainlist.setAdapter(aAdapter);
		
		
		dialog.show();
		
		
		LV_mainlist.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				
				
				if (position==0){
					DoSearchDlgKind();
				}
				
				
				if (position==1){
					DoSearchDlgPending();
				}
				
				
				
				// Revenue/expense filters apply at once, while items 0 and 1 wait for their own
				// dialog.
				if (position==2){
					Activity_Main.search_RE = 1;
					set_items_to_list();
				}
				
				
				if (position==3){
					Activity_Main.search_RE = 0;
					set_items_to_list();
				}	
				
				
				dialog.dismiss();
				
			}
		});
		
		
	}
	
	
	
	
	/**
	 * Name search dialog: typing refreshes the suggestions, OK applies the typed text as the name
	 * filter, and tapping a suggestion applies that exact name.
	 */
	public void DoSearchDlgKind(){
		Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_search_kind);
		EditText search_text = (EditText) dialog.findViewById(R.id.ET_search);
		
		
		final ListView LV_kindtrans_names = (ListView) dialog.findViewById(R.id.LV_kindtrans_names);
		
		
		
		search_text.addTextChangedListener(new TextWatcher() {
			   public void afterTextChanged(Editable s) {
			   }
			   public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

			   public void onTextChanged(CharSequence s, int start, int before, int count) {
				   set_kindtrans_names_to_list(LV_kindtrans_names, s.toString());
			   }
		});
		
		
		Button ok = (Button) dialog.findViewById(R.id.set);
		
		dialog.show();
		
		
		ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            	
            	// Stored in Activity_Main.sName, which the status line, the totals dialog and
            	// onBackPressed also read.
            	Activity_Main.sName = search_text.getText().toString();
            	
            	dialog.dismiss();
            	selected_list_item_pos = -1;
            	set_items_to_list();
            	
            }
          });
		
		
		
		LV_kindtrans_names.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> arg0, View v, int position, long arg3) {
                    Activity_Main.sName = arg0.getItemAtPosition(position).toString();
                    dialog.dismiss();
                    set_items_to_list();
            }
		
		});
		
	}	
	
	
	
	
	
	/**
	 * Payment and pending search dialog; both choices start as -1 (all), are changed through
	 * selectPayment and selectPending, and are copied to the shared filters only by OK, so closing
	 * the dialog any other way leaves the old filters.
	 */
	public void DoSearchDlgPending(){
		Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_search2);
		
		
		// Kept in fields so selectPayment and selectPending can update this dialog's labels and
		// icons from their own list dialogs.
		TV_dlg_payment_type= (TextView) dialog.findViewById(R.id.TV_payment_type);
		IV_dlg_payment_type_icon  = (ImageView) dialog.findViewById(R.id.IV_payment_type_icon);
		TV_dlg_pending_type= (TextView) dialog.findViewById(R.id.TV_pending_type);
		IV_dlg_pending_type_icon = (ImageView) dialog.findViewById(R.id.IV_pending_type_icon);
		
		
		
		activeDlgPaymentType = -1;
		TV_dlg_payment_type.setText(res.getString(R.string.payment_type_all));
		IV_dlg_payment_type_icon.setImageResource(Activity_Main.allPaymentIcon);
		
		activeDlgPendingType = -1;
		TV_dlg_pending_type.setText(res.getString(R.string.lg_pending_type_all));
		IV_dlg_pending_type_icon.setImageResource(Activity_Main.allPendingIcon);
		
		
		TextView ok = (TextView) dialog.findViewById(R.id.set);
		
		dialog.show();
		
		
		ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            	
            	Activity_Main.search_payment_method = activeDlgPaymentType;
            	Activity_Main.search_pending = activeDlgPendingType;
            	
            	dialog.dismiss();
            	selected_list_item_pos = -1;
            	set_items_to_list();
            	
            }
          });
		
		
		
		TV_dlg_payment_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	selectPayment();	
            }
		});
		
		
		
		
		TV_dlg_pending_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	selectPending();
            }
		});
		
	}
	
	
	
	
	
	
	/**
	 * Lists pending types from the database; a tap stores the type's ID in activeDlgPendingType
	 * and shows its text and icon in the search dialog.
	 */
	public void selectPending(){
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_fieldlist);
		
		TextView TV_title = (TextView) dialog.findViewById(R.id.TV_title);
		final ListView LV_mainlist = (ListView) dialog.findViewById(R.id.listView1);
		TV_title.setText(getResources().getString(R.string.dialog_pending_title));
		ArrayList<Class_PendingItem> pendingTypesList = controller.getAllPendingTypes(true);
		
		
		ListAdapter_PendingTypesList Ladapter = new ListAdapter_PendingTypesList(this, pendingTypesList);
	    LV_mainlist.setAdapter(Ladapter);
		
		dialog.show();
		
		LV_mainlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            			            
            	Class_PendingItem pItem = (Class_PendingItem) LV_mainlist.getItemAtPosition(position);
				
            	activeDlgPendingType = pItem.ID;
            	TV_dlg_pending_type.setText(pItem.text);
            	IV_dlg_pending_type_icon.setImageResource(pItem.icon);
            	
            	dialog.dismiss();
			}
		});
		
	}
	
	
	
	
	/**
	 * Same as selectPending but for payment types, storing the ID in activeDlgPaymentType; both
	 * lists use the pending types adapter and item class.
	 */
	public void selectPayment(){
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_fieldlist);
		
		TextView TV_title = (TextView) dialog.findViewById(R.id.TV_title);
		final ListView LV_mainlist = (ListView) dialog.findViewById(R.id.listView1);
		TV_title.setText(getResources().getString(R.string.dialog_payment_title));
		ArrayList<Class_PendingItem> paymentTypesList = controller.getAllPaymentTypes(true);
		
		
		ListAdapter_PendingTypesList Ladapter = new ListAdapter_PendingTypesList(this, paymentTypesList);
	    LV_mainlist.setAdapter(Ladapter);
		
		dialog.show();
		
		LV_mainlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            			            
            	Class_PendingItem pItem = (Class_PendingItem) LV_mainlist.getItemAtPosition(position);
				
            	activeDlgPaymentType = pItem.ID;
            	TV_dlg_payment_type.setText(pItem.text);
            	IV_dlg_payment_type_icon.setImageResource(pItem.icon);
            	
            	dialog.dismiss();
			}
		});
		
	}
	
	
	
	/**
	 * Opens the full totals dialog for the last entries list; nothing happens before an entries
	 * list has been built.
	 */
	public void Show_revenues_expenses_results_Dlg(View view) {
		
		if (calculate_list != null){
			calculateTotalResult2(calculate_list, 1);
		}
	}	
	
	
	
	
	/**
	 * Hides the status bar holding the mini totals until setup_navigation_bar shows it again.
	 */
	public void moveStatus(View view){
		RV_status.setVisibility(RelativeLayout.INVISIBLE);
	}
	
	
	/**
	 * Fills the mini revenue and expense totals on the status bar. Only list_type 0 with at least
	 * two entries is summed, so a single transaction shows no totals; RE_code 1 counts as revenue
	 * and any other code as expense, and a zero total hides its label.
	 */
	public void calculateTotalResult_mini(ArrayList theList, int list_type) {
		
		TextView TV_status_revenues = (TextView) findViewById(R.id.TV_status_revenues);
		TextView TV_status_expenses = (TextView) findViewById(R.id.TV_status_expenses);
		
		
		
		if ((list_type == 0) & (theList.size() > 1)) {
			
			ArrayList <Class_NewsItem> results_entries = theList;
			
			
			Double total_R = 0.0;
			Double total_E = 0.0;
			for (int i = 0; i < results_entries.size(); i++) {
				Class_NewsItem the_entryItem = results_entries.get(i);

				boolean RV_code = false;

				int RV_Value = -1;
				if (the_entryItem.RE_code == 1)
					RV_Value = 1;
				if (RV_Value == 1) {
					RV_code = true;
				} 

				
				Double total = the_entryItem.finalPrice;

				if (RV_code) {
					total_R += total;
				}else{
					total_E += total;	
				}	
				
			}
			
			
			
			if (total_R != 0.0){
				 TV_status_revenues.setVisibility(View.VISIBLE);
				 TV_status_revenues.setText(Activity_Main.defult_DecimalFormat.format(total_R));
			} else {
				TV_status_revenues.setVisibility(View.GONE);
			}
			
			
			if (total_E != 0.0){
				 TV_status_expenses.setText(Activity_Main.defult_DecimalFormat.format(total_E));
				 TV_status_expenses.setVisibility(View.VISIBLE);
			} else {
				TV_status_expenses.setVisibility(View.GONE);
			}
		} else {
			
			TV_status_expenses.setVisibility(View.GONE);
			TV_status_revenues.setVisibility(View.GONE);
		}	
	}


	
	
	/**
	 * Builds the totals dialog: sums revenues and expenses with and without taxes, sums pending
	 * amounts per payment id, then shows the wallet, period, customer, account and search context
	 * above the figures.
	 */
	public void calculateTotalResult2(ArrayList theList, int list_type) {
		
		if (list_type == 1) {
			
			ArrayList <Class_NewsItem> results_entries = theList;
			
			
			Double total_R = 0.0;
			Double total_E = 0.0;
			Double total_R_up = 0.0;
			Double total_E_up = 0.0;
			Double total_R_taxes = 0.0;
			Double total_E_taxes = 0.0;

			Double pending_all_R = 0.0;
			Double pending_ar_R[] = new Double[6];
			for (int pi = 0; pi < 6; pi++)
				pending_ar_R[pi] = 0.0;

			Double pending_all_E = 0.0;
			Double pending_ar_E[] = new Double[6];
			for (int pi = 0; pi < 6; pi++)
				pending_ar_E[pi] = 0.0;

			for (int i = 0; i < results_entries.size(); i++) {
				Class_NewsItem the_entryItem = results_entries.get(i);

				boolean RV_code = false;
				boolean E_code = false;

				int RV_Value = -1;
				if (the_entryItem.RE_code == 1)
					RV_Value = 1;
				if (RV_Value == 1) {
					RV_code = true;
				} else {
					E_code = true;
				}

				// finalPrice includes tax, so the net part is total / (1 + rate/100) and the tax
				// part is net * rate/100. Example: finalPrice 121 at 21% gives net 100 and tax 21.
				Double total = the_entryItem.finalPrice;

				Double d_R = 0.0;
				Double d_E = 0.0;
				
				// price without taxes and the taxes part of it
				Double d_up = total / (1 + the_entryItem.taxesPercent / 100.0);
				Double d_tax = d_up * the_entryItem.taxesPercent / 100.0;

				if (RV_code) {
					d_R = total;

					total_R += d_R;
					total_R_up += d_up;
					total_R_taxes += d_tax;
					
					if (the_entryItem.pending==1){
						pending_all_R += total;
	
						// Pending totals are bucketed by paymentID as an index into the six-slot
						// array, so payment ids are expected in 0..5.
						pending_ar_R[the_entryItem.paymentID] += total;
					}
				}

				if (E_code) {
					d_E = total;
					total_E += d_E;
					total_E_up += d_up;
					total_E_taxes += d_tax;

					if (the_entryItem.pending==1){
						pending_all_E += total;
	
						pending_ar_E[the_entryItem.paymentID] += total;
					}
					
				}
				
			}
			
			
			// Dialog is created only after all sums are known, so every label below is filled from
			// final values.
			Dialog dialog = new Dialog(this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.dialog_revenues_expenses_results3);
			
			
			// category / wallet address part
			
			TextView TV_wallet_calc = (TextView) dialog.findViewById(R.id.TV_wallet);
			ImageView IV_wallet_icon_calc  = (ImageView) dialog.findViewById(R.id.IV_wallet_icon);
			TextView TV_period_calc = (TextView) dialog.findViewById(R.id.TV_period);
			
			RelativeLayout RL_supplier_calc = (RelativeLayout) dialog.findViewById(R.id.RL_supplier);
			TextView TV_customer_calc = (TextView) dialog.findViewById(R.id.TV_customer);
			ImageView IV_supplier_icon_calc  = (ImageView) dialog.findViewById(R.id.IV_supplier_icon);
			
			
			RelativeLayout RL_account_calc = (RelativeLayout) dialog.findViewById(R.id.RL_account);
			TextView TV_dlg_account_calc = (TextView) dialog.findViewById(R.id.TV_account);
			ImageView IV_dlg_account_icon_calc  = (ImageView) dialog.findViewById(R.id.IV_account_icon);
			
			
			// Appends " / category" to the wallet name only when a category filter is active.
			String cat_str ="";
			if (Activity_Main.search_categoryID > 0 ){
				cat_str = " / " + Activity_Main.active_category_name;
			}
			
			
			TV_wallet_calc.setText(TV_active_field_name.getText() + cat_str);
			IV_wallet_icon_calc.setImageDrawable(IV_field_icon.getDrawable());
			String the_month="";
			
			String the_year="";
			
			// Month and year are added only with a month filter; search_month indexes the month
			// name array.
			if (Activity_Main.search_month > -1){
				String[] month = getResources().getStringArray(R.array.month);
				the_month="  (" + month[Activity_Main.search_month];
				the_year =" " + Activity_Main.search_year+")";
			} 
			TV_period_calc.setText(res.getString(R.string.spinner_period) + ": " + active_period.name + the_month + the_year);
			
			
			// Customer and account rows are visible only when those filters are set, so the dialog
			// describes exactly the data summed.
			if (Activity_Main.active_customer_id>0){
	        	
				Class_CustomerItem customer = controller.getOneCustomerData(Activity_Main.active_customer_id);
	        	
				TV_customer_calc.setText(customer.name);
				IV_supplier_icon_calc.setImageResource(Activity_Main.customerImageIds[customer.icon_index]);
	        	
				RL_supplier_calc.setVisibility(View.VISIBLE);
			} else {
				RL_supplier_calc.setVisibility(View.GONE);
			}
			
			
			if (active_account_ID > 0 ){
	        	
				Class_AccountItem account = controller.getOneAccount(active_account_ID);
	        	
				TV_dlg_account_calc.setText(account.name);
				IV_dlg_account_icon_calc.setImageResource(Activity_Main.imagesForAccountsIds[account.iconID]);
	        	
				RL_account_calc.setVisibility(View.VISIBLE);
				
			} else {
				RL_account_calc.setVisibility(View.GONE);
			}
			
			
			
			Log.d("error","Account name ok");
			
			// status by search data
			
			
			TextView TV_search_status = (TextView) dialog.findViewById(R.id.TV_search_status);
			ImageView IV_down5 = (ImageView) dialog.findViewById(R.id.IV_down5);
			// Search context is built in the order kind, revenue/expense, pending, payment method,
			// name, joined with " / ".
			String status_text="";
			
			
			if (activeKindID > 0 ){
				if (!status_text.equalsIgnoreCase("")){
				   	status_text = status_text + " / ";
				}
				
				status_text = status_text + activeKindName;
				TV_search_status.setVisibility(View.VISIBLE);
			}
			
			
			
			
			if (Activity_Main.search_RE>=0){
				
				if (Activity_Main.search_RE == 1) {
					
					if (!status_text.equalsIgnoreCase("")){
					   	status_text = status_text + " / ";
					}
					
					status_text = status_text + res.getString(R.string.lg_RV_revenues_intro);
					TV_search_status.setVisibility(View.VISIBLE);
				}	
				else {
					if (!status_text.equalsIgnoreCase("")){
					   	status_text = status_text + " / ";
					}
					
					status_text = status_text + res.getString(R.string.lg_RV_expenses_intro);
					TV_search_status.setVisibility(View.VISIBLE);
				}
			}
			
			
			
			if (Activity_Main.search_pending >=0 ){
				if (!status_text.equalsIgnoreCase("")){
				   	status_text = status_text + " / ";
				}
				Class_PendingItem pItem = controller.getOnePendingType(Activity_Main.search_pending);
				status_text = status_text + pItem.text;
				TV_search_status.setVisibility(View.VISIBLE);
			}
			
			
			if (Activity_Main.search_payment_method >= 0 ){
				if (!status_text.equalsIgnoreCase("")){
				   	status_text = status_text + " / ";
				}
				Class_PendingItem aItem = controller.getOnePaymentType(Activity_Main.search_payment_method);
				status_text = status_text + aItem.text;
				TV_search_status.setVisibility(View.VISIBLE);
			}
			
			
			if (!Activity_Main.sName.equalsIgnoreCase("")){
				if (!status_text.equalsIgnoreCase("")){
				   	status_text = status_text + " / ";
				}
				
				status_text = status_text + Activity_Main.sName;
				TV_search_status.setVisibility(View.VISIBLE);
			}
			
			
			
			// Shows the search line and its arrow icon only when at least one filter added text.
			if (status_text != ""){
				TV_search_status.setVisibility(View.VISIBLE);
				IV_down5.setVisibility(View.VISIBLE);
				TV_search_status.setText(status_text);
			} else {
				TV_search_status.setVisibility(View.GONE);
				IV_down5.setVisibility(View.GONE);
			}
			
			
			
			
			// List of item (Revenues, Expenses, Total)
			
			TextView TV_revenues_no_taxes = (TextView) dialog.findViewById(R.id.TV_revenues_no_taxes);
			TextView TV_revenues_taxes = (TextView) dialog.findViewById(R.id.TV_revenues_taxes);
			TextView TV_revenues_with_taxes = (TextView) dialog.findViewById(R.id.TV_revenues_sum_with_taxes);
			
			
			TextView TV_expenses_no_taxes = (TextView) dialog.findViewById(R.id.TV_expenses_no_taxes);
			TextView TV_expenses_taxes = (TextView) dialog.findViewById(R.id.TV_expenses_taxes);
			TextView TV_expenses_with_taxes = (TextView) dialog.findViewById(R.id.TV_expenses_sum_with_taxes);

			TextView TV_total_no_taxes = (TextView) dialog.findViewById(R.id.TV_total_no_taxes);
			TextView TV_total_taxes = (TextView) dialog.findViewById(R.id.TV_total_taxes);
			TextView TV_total_sum_with_taxes = (TextView) dialog.findViewById(R.id.TV_total_sum_with_taxes);
			
			TV_revenues_no_taxes.setText(Activity_Main.defult_DecimalFormat.format(total_R_up));
			TV_revenues_taxes.setText(Activity_Main.defult_DecimalFormat.format(total_R_taxes));
			TV_revenues_with_taxes.setText(Activity_Main.defult_DecimalFormat.format(total_R));
			
			TV_expenses_no_taxes.setText(Activity_Main.defult_DecimalFormat.format(total_E_up));
			TV_expenses_taxes.setText(Activity_Main.defult_DecimalFormat.format(total_E_taxes));
			TV_expenses_with_taxes.setText(Activity_Main.defult_DecimalFormat.format(total_E));
			
			// Totals are revenues minus expenses in each column, e.g. revenues 121 and expenses
			// 60.50 give 60.50 in the with-taxes column.
			TV_total_no_taxes.setText(Activity_Main.defult_DecimalFormat.format(total_R_up-total_E_up));
			TV_total_taxes.setText(Activity_Main.defult_DecimalFormat.format(total_R_taxes-total_E_taxes));
			TV_total_sum_with_taxes.setText(Activity_Main.defult_DecimalFormat.format(total_R-total_E));
			
			
			// Wallet type 0 hides RL_line2 and RL_line3 of the results layout.
			if (activeWalletType == 0){
				RelativeLayout RL_line2 = (RelativeLayout) dialog.findViewById(R.id.RL_line2);
				RL_line2.setVisibility(View.GONE);
				
				
				RelativeLayout RL_line3 = (RelativeLayout) dialog.findViewById(R.id.RL_line3);
				RL_line3.setVisibility(View.GONE);
			}
			
			
			
			// pending rest
			
			TextView TV_rest_info = (TextView) dialog.findViewById(R.id.TV_rest_info);
			
			// With no pending amounts at all the pending table is hidden and a message takes its
			// place.
			if ((pending_all_R==0) &&  (pending_all_E==0)){
				RelativeLayout RL_pending_table = (RelativeLayout) dialog.findViewById(R.id.RL_pending_table);
				RL_pending_table.setVisibility(View.GONE);
				TV_rest_info.setText(res.getString(R.string.dialog_rest_info_no));

			} else {
				
				TV_rest_info.setVisibility(View.GONE);
			
				TextView TV_line_rest_2 = (TextView) dialog.findViewById(R.id.TV_line_rest_2);
				TextView TV_line_rest_3 = (TextView) dialog.findViewById(R.id.TV_line_rest_3);
				
				TextView TV_l1_2 = (TextView) dialog.findViewById(R.id.TV_l1_2);
				TextView TV_l1_3 = (TextView) dialog.findViewById(R.id.TV_l1_3);
				
				TextView TV_l2_2 = (TextView) dialog.findViewById(R.id.TV_l2_2);
				TextView TV_l2_3 = (TextView) dialog.findViewById(R.id.TV_l2_3);
				
				TextView TV_l3_2 = (TextView) dialog.findViewById(R.id.TV_l3_2);
				TextView TV_l3_3 = (TextView) dialog.findViewById(R.id.TV_l3_3);
				
				TextView TV_l4_2 = (TextView) dialog.findViewById(R.id.TV_l4_2);
				TextView TV_l4_3 = (TextView) dialog.findViewById(R.id.TV_l4_3);
				
				TextView TV_l5_2 = (TextView) dialog.findViewById(R.id.TV_l5_2);
				TextView TV_l5_3 = (TextView) dialog.findViewById(R.id.TV_l5_3);
				
				// Revenues
				
				if (total_R_up != 0){
					
					// Only slots 0 to 4 of the pending arrays are shown, one per table line, and a
					// zero slot leaves its cell unchanged.
					if (pending_ar_R[0] != 0.0){
						 TV_l1_2.setText(Activity_Main.defult_DecimalFormat.format(pending_ar_R[0]));
					}  
					
					if (pending_ar_R[1] != 0.0){
						 TV_l2_2.setText(Activity_Main.defult_DecimalFormat.format(pending_ar_R[1]));
					}
					
					if (pending_ar_R[2] != 0.0){
						 TV_l3_2.setText(Activity_Main.defult_DecimalFormat.format(pending_ar_R[2]));
					}
					
					if (pending_ar_R[3] != 0.0){
						 TV_l4_2.setText(Activity_Main.defult_DecimalFormat.format(pending_ar_R[3]));
					}
					
					if (pending_ar_R[4] != 0.0){
						 TV_l5_2.setText(Activity_Main.defult_DecimalFormat.format(pending_ar_R[4]));
					}
					
					
					
					// Revenue column of the pending table is filled only when net revenues are
					// non-zero; the expense column below follows the same rule.
					TV_line_rest_2.setText(Activity_Main.defult_DecimalFormat.format(pending_all_R));
					
				}
				
				
				// Expenses
				
				if (total_E_up != 0){
									
					if (pending_ar_E[0] != 0.0){
						 TV_l1_3.setText(Activity_Main.defult_DecimalFormat.format(pending_ar_E[0]));
					}  
					
					if (pending_ar_E[1] != 0.0){
						 TV_l2_3.setText(Activity_Main.defult_DecimalFormat.format(pending_ar_E[1]));
					}
					
					if (pending_ar_E[2] != 0.0){
						 TV_l3_3.setText(Activity_Main.defult_DecimalFormat.format(pending_ar_E[2]));
					}
					
					if (pending_ar_E[3] != 0.0){
						 TV_l4_3.setText(Activity_Main.defult_DecimalFormat.format(pending_ar_E[3]));
					}
					
					if (pending_ar_E[4] != 0.0){
						 TV_l5_3.setText(Activity_Main.defult_DecimalFormat.format(pending_ar_E[4]));
					}
					
					
					TV_line_rest_3.setText(Activity_Main.defult_DecimalFormat.format(pending_all_E));
				}	
				
				
			}	
			
			
			dialog.show();
			
		}

	}
	
	
	/**
	 * Opens the customer form for the customer currently set in Activity_Main.
	 */
	public void EditCustomer(View view){
		
		Intent objIntent = new Intent(getApplicationContext(), Activity_CustomerForm.class);
	    objIntent.putExtra("customerIdx", Activity_Main.active_customer_id);
	    
	    startActivity(objIntent);
	}
	
	
	/**
	 * Loads the periods of a wallet and picks the startup period; with none stored it builds a
	 * period named after the current year and sets its range from that year, with idx -1.
	 */
	public void set_periods(int field_idx){
		periodList = controller.getAllPeriods(field_idx);
		periodsCount = periodList.size();
		
		// Cleared first so a failed lookup cannot leave the previous wallet's period active.
		active_period=null;
		
		active_period = controller.GetStartupPeriod(field_idx);
		
		if (active_period == null){
			
			int mYear = Calendar.getInstance().get(Calendar.YEAR);
			active_period = new Class_PeriodItem(-1, String.valueOf(mYear),1);
			active_period.setStartEndByYear(Integer.valueOf(active_period.name));
			
		} 
		
		
		TV_period_selector.setText(res.getString(R.string.spinner_period) + ": " + active_period.name);
		
	}	
	
	
	
	/**
	 * Central refresh: clears the adapter, then builds one of five lists by type_of_list (0
	 * entries, 1 days, 3 months, 4 weeks, 2 categories) from the current filters and sets a click
	 * handler, then updates the category line, tab bar and status line. Drill-down clicks push the
	 * current type onto backListTypes, set a filter and call this method again.
	 */
	public void set_items_to_list(){
		
		ListView lv = getListView();
		
		// Dropping the old adapter first means an empty query leaves an empty list rather than
		// stale rows, since each branch sets an adapter only for a non-empty result.
		lv.setAdapter(null);
		
		if (type_of_list==0){
		
			// Entries query is narrowed by wallet, customer, period, account and kind here; other
			// filters come from the static search fields.
			ArrayList <Class_NewsItem> animalList = controller.getAllCustomerKindtrans(activeWalletID, Activity_Main.active_customer_id, active_period, active_account_ID, activeKindID);
			
			// Mini totals are computed from the raw transactions, before day header rows are
			// added.
			calculateTotalResult_mini(animalList, 0);
			
			
			// Shows the row count as a toast whenever the query returns 100 rows or more.
			if (animalList.size() >= 100){
				Toast.makeText(getApplicationContext(), String.valueOf(animalList.size()), Toast.LENGTH_SHORT).show();
			}	
			
			
			// Cloned before getListWithDaysEntriesTrans so calculate_list stays the list the query
			// returned.
			calculate_list = (ArrayList) animalList.clone();
			
			// Rows from here on can include non-transaction entries, which is why every loop over
			// the list checks item_type 0.
			animalList = controller.getListWithDaysEntriesTrans(animalList);
			
			if (animalList.size() != 0) {
			
				ListAdapter_CustomerKindtransList Ladapter = new ListAdapter_CustomerKindtransList(this, animalList);
			
			
				lv.setAdapter(Ladapter);
			
			
				// Scrolls to two rows above the remembered row so it appears with some context;
				// the bounds check keeps an out-of-range position from being used.
				if (selected_list_item_pos >= 0 & selected_list_item_pos < lv.getCount()){
					lv.setSelection(selected_list_item_pos-2);
					lv.smoothScrollToPosition(selected_list_item_pos-2);
					
				} else if (selected_list_item_pos == -2) {
					// Translates the -2 request into the current row of selected_list_item_ID, or
					// -1 when the ID is no longer listed.
					selected_list_item_pos = getPositionByID(selected_list_item_ID);
				}
			
			
				lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				    
						ListView lv = getListView();
            
						Object o = lv.getItemAtPosition(position);
				
						Class_NewsItem newsData = (Class_NewsItem) o;
				
				
				
						// Only transaction rows open the editor; other rows ignore the tap.
						if (newsData.item_type==0){
							
							// Remembered so returning from the editor scrolls back near this row.
							selected_list_item_pos = position;
				
							int valAnimalId = newsData.ID;
				
							Intent objIndent = new Intent(getApplicationContext(), Activity_EditAnimal.class);
				    
				    
							objIndent.putExtra("TRANSACTION_ID", valAnimalId);
							objIndent.putExtra("WALLET_ID", activeWalletID);
							objIndent.putExtra("CATEGORY_ID", newsData.categoryID);
							
							startActivity(objIndent);
				
						}
						
						lv.setSelected(false);
				
					}
				});
			}
		}	
		
		
		
		
		if (type_of_list==1){
			
			// Clears the day filter so the days list covers the whole chosen month.
			Activity_Main.search_day=-1;
			
			
			ArrayList <Class_MonthItem> daysList = controller.getAllDays(activeWalletID, active_period, Activity_Main.active_customer_id, active_account_ID, activeKindID);
			
			
			// Adds month header rows to the days list.
			daysList = controller.getListWithMonthEntries(daysList);
			
			if (daysList.size()!=0){
				ListAdapter_Months Ladapter = new ListAdapter_Months(this, daysList);
				lv.setAdapter(Ladapter);
				
				lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				    
						ListView lv = getListView();
						
						Object o = lv.getItemAtPosition(position);
				
						Class_MonthItem monthData = (Class_MonthItem) o;
				
						// Selecting a day sets month, year and day filters, clears any week
						// filter, and opens the entries list for that day.
						Activity_Main.search_month = monthData.get_month_num();
						Activity_Main.search_year = monthData.get_year_num();
						
						Activity_Main.search_day=monthData.day;
						
						Activity_Main.search_week=0;
								
						backListTypes.add(type_of_list);
						type_of_list=0;
						set_items_to_list();
					}
				});
			}	
		}
		
		
		
        if (type_of_list==3){
			
			ArrayList <Class_MonthItem> monthsList = controller.getAllMonths(activeWalletID, active_period, Activity_Main.active_customer_id, active_account_ID, activeKindID);
			
			// Months are shown newest first using Month_Comparator.
			Collections.sort(monthsList, Month_Comparator);
			
			if (monthsList.size()!=0){
			
				ListAdapter_Months Ladapter = new ListAdapter_Months(this, monthsList);
				lv.setAdapter(Ladapter);
				
				lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				    
						ListView lv = getListView();
						
						Object o = lv.getItemAtPosition(position);
				
						Class_MonthItem monthData = (Class_MonthItem) o;
				
						Activity_Main.search_month = monthData.get_month_num();
						Activity_Main.search_year = monthData.get_year_num();
						Activity_Main.search_day=-1;
						Activity_Main.search_week=0;
						
						// Picking a month pushes the months list and shows that month's days (type
						// 1) with the day and week filters cleared.
						backListTypes.add(type_of_list);
						type_of_list=1;
						
						
						set_items_to_list();
					}
				});
			}
		}
		
		
		if (type_of_list==4){
			
			// Clears the week filter so the weeks list is not narrowed by a previous week.
			Activity_Main.search_week=0;
			
			ArrayList <Class_WeekItem> weeksList = controller.getAllWeeks(activeWalletID, active_period, Activity_Main.active_customer_id, active_account_ID, activeKindID);
			
			
			// Logs each week's date and week start for debugging only.
			for (int i=0; i<weeksList.size(); i++) {
				
				Class_WeekItem wItem = weeksList.get(i);
				
				Log.d("error", "date=" + Activity_Main.TheDateFormat.format(wItem.date) +  "   first day of week=" + wItem.weekStart);
			}
			
			if (weeksList.size() !=0){
			
				ListAdapter_Weeks Ladapter = new ListAdapter_Weeks(this, weeksList);
				// Sorted in place after the adapter is created but before it is attached, newest
				// week first.
				Collections.sort(weeksList, Week_Comparator);
		
				lv.setAdapter(Ladapter);
				
				lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				    
						ListView lv = getListView();
						
						Object o = lv.getItemAtPosition(position);
				
						Class_WeekItem weekData = (Class_WeekItem) o;
				
						// search_week holds the week start in milliseconds; the month filter is
						// dropped so it cannot conflict with the week.
						Activity_Main.search_week = weekData.weekStart;
						Activity_Main.search_month = -1;
						
						backListTypes.add(type_of_list);
						type_of_list=0;
						
						
						set_items_to_list();
					}
				});
			}	
		}
		
		
		
		if (type_of_list==2){
			ArrayList <Class_CategoryItem> categoryList;
			// With all wallets selected the categories list is left empty.
			if (activeWalletID != -1){				
				categoryList = controller.getAllCategories();
			} else {
				categoryList = new ArrayList<Class_CategoryItem>();
			}
			
			
			if (categoryList.size() != 0) {		
				ListAdapter_Category Ladapter = new ListAdapter_Category(this, categoryList);
				
				// Passes the current filters to the category adapter, which receives wallet,
				// customer, account and period explicitly.
				Ladapter.active_customer_id = Activity_Main.active_customer_id;
				Ladapter.active_account_id = active_account_ID;
				Ladapter.active_period = active_period;
				Ladapter.activeWalletID = activeWalletID;
				
				
				lv.setAdapter(Ladapter);
				
				
				lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				    
						ListView lv = getListView();
            
						Object o = lv.getItemAtPosition(position);
				
						Class_CategoryItem categoryData = (Class_CategoryItem) o;
				
						// Setting the category filter and switching to entries without pushing
						// onto backListTypes is why onBackPressed has its own case for returning
						// to the categories list.
						Activity_Main.search_categoryID = categoryData.ID;
						Activity_Main.active_category_name = categoryData.getCategoryName();
						
						type_of_list=0;
				
						set_items_to_list();
						
				
					}
				});
			}	
		}	
		// Overwritten moments later by setStatusLine through setup_navigation_bar.
		Category_Info_TextView.setText(Activity_Main.AppResources.getString(R.string.tab_info_line_category)+" "+Activity_Main.active_category_name);
		setup_navigation_bar();
	}
	
	
	
	
	/**
	 * Syncs tabs and buttons with the current state: all wallets hides the category tab and forces
	 * tab 1; add, search, totals and status controls are shown only on the entries list, the kind
	 * statistics icon only for wallet type 1.
	 */
	public void setup_navigation_bar(){
		
		if (activeWalletID==-1){
			category_button.setVisibility(View.INVISIBLE);
			all_entries_button.setBackgroundResource(R.drawable.active_tab_icon);
			Activity_Main.tab_bar_state =1;
		} else {
			category_button.setVisibility(View.VISIBLE);
		}
		
		
		// Active and inactive tab backgrounds follow Activity_Main.tab_bar_state, 1 for all
		// entries and 2 for categories.
		if (Activity_Main.tab_bar_state==1){
			category_button.setBackgroundResource(R.drawable.inactive_tab_icon);
			all_entries_button.setBackgroundResource(R.drawable.active_tab_icon);
		}
			
		
		if (Activity_Main.tab_bar_state==2){
			category_button.setBackgroundResource(R.drawable.active_tab_icon);
			all_entries_button.setBackgroundResource(R.drawable.inactive_tab_icon);
		}

		
		
		if (type_of_list==0){
			RV_status.setVisibility(View.VISIBLE);
			add_button.setVisibility(View.VISIBLE);
			search_View.setVisibility(View.VISIBLE);
			IV_calc.setVisibility(View.VISIBLE);
			if (activeWalletType==1){
				IV_Kind_stats.setVisibility(View.VISIBLE);
			} else {
				IV_Kind_stats.setVisibility(View.INVISIBLE);
			}	
			
		} else { 
			RV_status.setVisibility(View.INVISIBLE);
			add_button.setVisibility(View.INVISIBLE);
			search_View.setVisibility(View.INVISIBLE);		
			IV_calc.setVisibility(View.INVISIBLE);
			IV_Kind_stats.setVisibility(View.INVISIBLE);
		}	
		
		
		// Calendar icon is hidden only on the categories list under tab 2; in other tab 2
		// drill-down lists it keeps its previous visibility.
		if ((Activity_Main.tab_bar_state==2) & (type_of_list>0)){
			if (type_of_list==2) {
				IV_calendar.setVisibility(View.INVISIBLE);
			}	
		} else {
			IV_calendar.setVisibility(View.VISIBLE);
		}	
		
		
		// Status line is refreshed last so it reflects filters changed by the calling code.
		setStatusLine();
	}
	
	
	
	/**
	 * Builds the filter summary under the tabs in the order category, month or day, week, kind,
	 * name, payment method, pending type, revenue/expense, joined with " / ". Any part sets the
	 * height to 55; with no filters the height stays 0 and the line disappears.
	 */
	public void setStatusLine(){
		String status_text = "";
		int status_height=0;
		
		if (Activity_Main.search_categoryID>0){
			status_text=Activity_Main.active_category_name;
			status_height=55;
		} 
		
	
		
			// A month filter shows "month year", or, when a day is also set, the weekday name and
			// the formatted date instead.
			if (Activity_Main.search_month > -1){
				
				String[] month = getResources().getStringArray(R.array.month);
				
				if (!status_text.equalsIgnoreCase("")) status_text = status_text + " / ";
				
				String s = month[Activity_Main.search_month]+ " " + Activity_Main.search_year;
				
				if (Activity_Main.search_day > -1){
					
					Calendar c = Calendar.getInstance();
					// Calendar months are 0-based, matching search_month, so search_month 0 with
					// day 5 means 5 January of search_year.
					c.set(Activity_Main.search_year, Activity_Main.search_month, Activity_Main.search_day);
					
					
					s = DateFormat.format("EEEE", c.getTimeInMillis())+ "  " +  Activity_Main.TheDateFormat.format(c.getTimeInMillis());
					
				} 
				
				status_text = status_text + s;
				
				status_height=55;
			} 
		
		
		// Week filter is shown as a date range from the week start to six days later.
		if (Activity_Main.search_week>0){
			
			Calendar c = Calendar.getInstance();
			c.setTimeInMillis(Activity_Main.search_week);
			
			String s = Activity_Main.TheDateFormat.format(Activity_Main.search_week);
			// Example: a week starting on a Monday gives an end date six days on, the Sunday, so
			// the line reads Monday's date - Sunday's date.
			c.setTimeInMillis(Activity_Main.search_week+(6L*controller.oneDay));
			
			s = s + " - " + Activity_Main.TheDateFormat.format(c.getTimeInMillis());  
			if (!status_text.equalsIgnoreCase("")) status_text = status_text + " / ";
			status_text = status_text + s; 
			status_height=55;
		} 
		
		
		
		
		if (activeKindID>0){
			
			if (!status_text.equalsIgnoreCase("")) status_text = status_text + " / ";
			status_text = status_text + activeKindName;
			
			
			status_height=55;
		} 
			
			
		
		if (!Activity_Main.sName.equalsIgnoreCase("")){
			
			if (!status_text.equalsIgnoreCase("")) status_text = status_text + " / ";
			status_text = status_text + Activity_Main.sName;
			status_height=55;
		}	
		
		
		if (Activity_Main.search_payment_method >= 0 ){
			if (!status_text.equalsIgnoreCase("")){
			   	status_text = status_text + " / ";
			}
			Class_PendingItem aItem = controller.getOnePaymentType(Activity_Main.search_payment_method);
			status_text = status_text + aItem.text;
			status_height=55;
		}
		
		
		
		// Pending type is shown only for ids above 0, while payment method above is shown from 0.
		if (Activity_Main.search_pending > 0 ){
			if (!status_text.equalsIgnoreCase("")){
			   	status_text = status_text + " / ";
			}
			Class_PendingItem pItem = controller.getOnePendingType(Activity_Main.search_pending);
			status_text = status_text + pItem.text;
			status_height=55;
		}
		
		
		
		if (Activity_Main.search_RE == 0){
			if (!status_text.equalsIgnoreCase("")){
			   	status_text = status_text + " / ";
			}
			
			status_text = status_text + res.getString(R.string.lg_RV_expenses_intro);
			status_height=55;
		}	
			
			
		
		if (Activity_Main.search_RE == 1){
			if (!status_text.equalsIgnoreCase("")){
			   	status_text = status_text + " / ";
			}
			
			status_text = status_text + res.getString(R.string.lg_RV_revenues_intro);
			status_height=55;
		}	
			
		
		// Setting the height directly is what hides an empty status line; CancelSearchLine uses
		// the same approach with height 0.
		Category_Info_TextView.setHeight(status_height);
		Category_Info_TextView.setText(status_text);
	}
			
	
	

/**
 * Runs on start and after returning from the editor, customer or kinds screens: refreshes the
 * customer header, reloads periods when Activity_Main asks for it, rebuilds the list and decides
 * on the tutorial.
 */
@Override
public void onResume() {
	
	// A customer chosen on another screen resets the remembered row, since the list contents
	// change.
	if (Activity_Main.active_customer_id > 0 ){
        
		Class_CustomerItem customer = controller.getOneCustomerData(Activity_Main.active_customer_id);
        
		TV_customer_suplier_worker.setText(customer.name);
		IV_customer_icon.setImageResource(Activity_Main.customerImageIds[customer.icon_index]);
        
		active_customer_ID = Activity_Main.active_customer_id;
		RL_customer.setVisibility(View.VISIBLE);
		
		selected_list_item_pos = -1;
	} else {
		RL_customer.setVisibility(View.GONE);
	}
	
	
	// Flag is cleared before reloading so the reload runs once per request.
	if (Activity_Main.refresh_periods){
		Activity_Main.refresh_periods=false;
		set_periods(activeWalletID);
		
	}
	
	set_items_to_list();
	
	
	// Tutorial shows only for an empty transactions table while the entries list is showing.
	if ((controller.get_database_count("transactions") > 0)|(type_of_list > 0)){
		showTutorial(false);
	} else {
		showTutorial(true);
	}	
	
    super.onResume();
  }


	
	
	/**
	 * Refills both tutorial texts from HTML strings and shows or hides the tutorial layout and its
	 * second text; tapping either one hides only that view.
	 */
	private void showTutorial(boolean show_tutorial){
			
		RelativeLayout R1 = (RelativeLayout) findViewById(R.id.RL_tutorial);
		TextView view1 = (TextView) findViewById(R.id.TV_tutorial);
		
		TextView TV1 = (TextView) findViewById(R.id.info_textView1);
		TextView TV2 = (TextView) findViewById(R.id.TV_tutorial);
		
		
			TV1.setText(Html.fromHtml(getString(R.string.tutorial_kindtrans_activity)));
		
			TV2.setText(Html.fromHtml(getString(R.string.tutorial_kindtrans_activity_2)));
			
			
			
			if (show_tutorial){
				R1.setVisibility(View.VISIBLE);
				TV2.setVisibility(View.VISIBLE);
			} else {
				R1.setVisibility(View.INVISIBLE);
				TV2.setVisibility(View.INVISIBLE);
			}	
			
			
			
			
			 R1.setOnClickListener(new View.OnClickListener() {
		            @Override
		            public void onClick(View v) {
		            	R1.setVisibility(View.INVISIBLE);
		            }
		         });
			
			 TV2.setOnClickListener(new View.OnClickListener() {
		            @Override
		            public void onClick(View v) {
		            	TV2.setVisibility(View.INVISIBLE);
		            }
		         });
		
		
	}
	
	
	

	/**
	 * Groups the transaction rows currently shown by name and category into kinds_list, adding
	 * each row's quantity, prices, tax and revenue/expense code to its group, logs the groups'
	 * flags and opens the kind statistics screen.
	 */
	public void ReportDlg(View view){
		
		if (kinds_list!=null) kinds_list.clear();
		
		kinds_list = new ArrayList <Class_KindsItem>();
		
		
		ListView aListView = getListView();
		for (int i=0; i<aListView.getCount(); i++) {
			Object o = aListView.getItemAtPosition(i);
			Class_NewsItem rv_Data = (Class_NewsItem) o;
			
			if (rv_Data.item_type==0){
				// Linear scan for an existing group with the same name and category; since
				// duplicates are never added, at most one group matches.
				int is_in_list=-1;
				for (int y=0; y<kinds_list.size(); y++){
					boolean equals = rv_Data.name.equals(kinds_list.get(y).get_kind_name());
					if ((rv_Data.categoryID==kinds_list.get(y).get_kind_category_idx()) & (equals)) is_in_list=y;
				}
				
				
				// New groups start with both R_code and E_code false before their first add_data
				// call.
				if (is_in_list==-1){
					
					Class_KindsItem k_item = new Class_KindsItem(rv_Data.name, rv_Data.categoryID, controller.GetCategory_name(rv_Data.categoryID));
					k_item.R_code=false;
					k_item.E_code=false;
					
					k_item.add_data(rv_Data.quantity, rv_Data.unitPrice, rv_Data.taxesPercent, rv_Data.finalPrice, rv_Data.RE_code);
					kinds_list.add(k_item);
					
				} else {
					Class_KindsItem k_Data = kinds_list.get(is_in_list);
					k_Data.add_data(rv_Data.quantity, rv_Data.unitPrice, rv_Data.taxesPercent, rv_Data.finalPrice, rv_Data.RE_code);
				}
				
				
			}
		}
		
		
		// Logs each group's R and E flags for debugging only.
		for (int y=0; y<kinds_list.size(); y++){
			Class_KindsItem k_Data = kinds_list.get(y);
		
		
			String s0="";
			if (k_Data.R_code) {
				s0  = s0 + "  R=true";
			} else {
				s0  = s0 + "  R=false";
			}
		
			if (k_Data.E_code) {
				s0 = s0 + "  E=true";
			} else {
				s0  = s0 + "  E=false";
			}
		
			Log.d("error", y + "   " + k_Data.get_kind_name() +  s0 );
		
		}	
		
		
		Log.d("error", "--------------------------------------------------");
		
		
		Intent objIntent = new Intent(getApplicationContext(), Activity_Kinds_Stats.class);
		    
    	startActivity(objIntent);
		
	}	
	
	
	
	
	
	/**
	 * Opens the customer list with return_code 2; the chosen customer is picked up in onResume
	 * from Activity_Main.
	 */
	public void ShowCustomers(View view){
		active_customer_ID = Activity_Main.active_customer_id;
		Intent objIntent = new Intent(getApplicationContext(), Activity_Customers.class);
	    objIntent.putExtra("return_code", 2);
	    startActivity(objIntent);
	}
	
	
	
	/**
	 * Removes the customer filter for both this and the main screen, resets the header to its
	 * intro text and reloads the list.
	 */
	public void CancelCustomer(View view){
		Activity_Main.active_customer_id = -1;
		TV_customer_suplier_worker.setText(res.getString(R.string.Customers_revenues_expenses_intro1));
		IV_customer_icon.setImageResource(Activity_Main.customerImageIds[0]);
		set_items_to_list();
		RL_customer.setVisibility(View.GONE);
		active_customer_ID = Activity_Main.active_customer_id;
	}
	
	/**
	 * Clears every search filter, the kind and the back stack, returns to tab 1 and collapses the
	 * status line before rebuilding the list.
	 */
	public void CancelSearchLine(View view) {
		Activity_Main.tab_bar_state=1;
		Activity_Main.search_categoryID=0;
		
		Activity_Main.sName="";
		Activity_Main.search_payment_method=-1;
		Activity_Main.search_pending = -1;
		
		Activity_Main.search_month=-1;
		Activity_Main.search_day=-1;
		Activity_Main.search_week=0;
		Activity_Main.search_RE=-1;
		Category_Info_TextView.setHeight(0);
		backListTypes.clear();
		
		selected_list_item_pos = -1;
		activeKindID = -1;
		activeKindName = "";
		
		set_items_to_list();
	}
	
	
	/**
	 * Wallet chooser; an "all wallets" item with ID -1 is prepended only when more than one wallet
	 * exists.
	 */
	public void showSelectFieldDialog(View view){
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_fieldlist);
		
		
		final ListView LV_mainlist = (ListView) dialog.findViewById(R.id.listView1);
		
		ArrayList <Class_FieldItem> walletsList = controller.getAllWallets("");
		
		if (walletsList.size() > 1){
        	Class_FieldItem allItem = new Class_FieldItem();
        	allItem.name=res.getString(R.string.main_spinner_all_item);
        	allItem.ID=-1;
        	allItem.icon_index = -1;
        	walletsList.add(0, allItem);
		}
        
		ListAdapter_FieldList Ladapter = new ListAdapter_FieldList(this, walletsList);
        LV_mainlist.setAdapter(Ladapter);
		
		dialog.show();
		
		
		
		LV_mainlist.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				
				Object o = LV_mainlist.getItemAtPosition(position);
            
				Class_FieldItem fItem = (Class_FieldItem) o;
                
				activeWalletID = fItem.ID;
            	
				// if activeWallet=-1 then we select All wallets
				if (activeWalletID == -1){
					// All wallets has no categories list, so the category filter and its name are
					// cleared.
					Activity_Main.search_categoryID = 0;
					Activity_Main.active_category_name = "";
				}
            	
				
				if (activeWalletID > 0){
                	activeWaletIconIndex = fItem.icon_index;
                	activeWalletName = fItem.name;
                	activeWalletType = fItem.code;
				} else {
                	activeWaletIconIndex = -1;
                	activeWalletName = res.getString(R.string.main_spinner_all_item);
                	
                	// All wallets uses wallet type 1, so the kind statistics icon stays available.
                	activeWalletType = 1;
				}	
				
            	
				if ((fItem.icon_index >= 0) & (fItem.icon_index < Activity_Main.fieldImageIds.length)){
                	IV_field_icon.setImageResource(Activity_Main.fieldImageIds[fItem.icon_index]);
				} else {
                	IV_field_icon.setImageResource(Activity_Main.allWalletsIcon);
				}	
				
            	
				TV_active_field_name.setText(activeWalletName);
    			
    			// Periods are per wallet, so they are reloaded before the list is rebuilt with the
    			// new wallet.
    			set_periods(activeWalletID);
    		
            	selected_list_item_pos=-1;
            	set_items_to_list();
            	dialog.dismiss();
            
		}
		});
	}
	
	
	
	
	
	
	/**
	 * Period chooser listing the wallet's stored periods plus a final "custom" item with idx -100
	 * that opens the custom period form.
	 */
	public void showSelectPeriodDialog(View view){
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_periodlist);
		
		final ListView LV_mainlist = (ListView) dialog.findViewById(R.id.listView1);
    		
		periodList = controller.getAllPeriods(activeWalletID);
		
		periodList.add(new Class_PeriodItem(-100,Activity_Main.AppResources.getString(R.string.lg_period_list_item_custom),0));
			
		periodsCount = periodList.size();
		
		
		ListAdapter_Periods_Buttons pAdapter = new ListAdapter_Periods_Buttons(this, periodList);
		LV_mainlist.setAdapter(pAdapter);
				
		dialog.show();
		
		
		// Cancelling the chooser reloads the periods and the startup period, setting and then
		// clearing the refresh flag around the call.
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
				Activity_Main.refresh_periods=true;
				set_periods(activeWalletID);
				
				Activity_Main.refresh_periods=false;
			}
		});
		
		
		
		
		// select a period, or open the form for a custom one
		LV_mainlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            
          Class_PeriodItem pItem = (Class_PeriodItem) LV_mainlist.getItemAtPosition(position);
          
          // The custom item only opens the form; active_period is replaced later by the form's OK,
          // so the label and list below still use the current period.
          if (pItem.idx == -100){
        	  showPeriodFormDialog();
          } else {
          
        	  active_period = pItem;
          }
          
          // Picking a period clears the name, payment, pending, month, day and week filters before
          // reloading.
          TV_period_selector.setText( res.getString(R.string.spinner_period) +  ": " + active_period.name);
          
          
          // With all wallets the category filter becomes -1, which the code here treats the same
          // as no category.
          if (activeWalletID == -1){
        	  Activity_Main.search_categoryID=-1;
          }
          
          Activity_Main.sName = "";
          Activity_Main.search_payment_method=-1;
          Activity_Main.search_pending = -1;
			
          Activity_Main.search_month=-1;
		  Activity_Main.search_day=-1;
		  Activity_Main.search_week=0;
			
  		
          Toast.makeText(getBaseContext(), pItem.name, Toast.LENGTH_LONG).show();
          
          
          selected_list_item_pos=-1;
          set_items_to_list();
          
          dialog.dismiss();
          
      }
    });
		
	}	
	/**
	 * Start date picker callback: shows the date in the form and stores year, 0-based month and
	 * day for the form's OK handler.
	 */
	private DatePickerDialog.OnDateSetListener datePickerListenerStart = new DatePickerDialog.OnDateSetListener() {

		// when dialog box is closed, below method will be called.
		public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
			Calendar cal = Calendar.getInstance();
			
			// Calendar.set with the picker's values; the month is already 0-based, so no
			// conversion is needed.
			cal.set(selectedYear, selectedMonth, selectedDay);
			
			TV_start_date.setText(Activity_Main.TheDateFormat.format(cal.getTime()));
			period_year_start = selectedYear;
			period_month_start = selectedMonth;
			period_day_start = selectedDay;
		}
	};
	
	/**
	 * End date picker callback, storing the end values the same way as the start picker.
	 */
	private DatePickerDialog.OnDateSetListener datePickerListenerEnd = new DatePickerDialog.OnDateSetListener() {

		// when dialog box is closed, below method will be called.
		public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
			Calendar cal = Calendar.getInstance();
			
			cal.set(selectedYear, selectedMonth, selectedDay);
			
			TV_end_date.setText(Activity_Main.TheDateFormat.format(cal.getTime()));
			period_year_end = selectedYear;
			period_month_end = selectedMonth;
			period_day_end = selectedDay;
		}
	};
	
	
	
	
	
	/**
	 * Custom period form: prefills 1 January of the current year to today, lets the user change
	 * both dates and an optional startup flag, and on OK saves the period, makes it active and
	 * reloads the list.
	 */
	public void showPeriodFormDialog(){
		
final Dialog dialog = new Dialog(this);
dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
dialog.setContentView(R.layout.dialog_period_form);
final EditText ET_period_comment = (EditText) dialog.findViewById(R.id.ET_period_comment);
	
	  
	TV_start_date  = (TextView) dialog.findViewById(R.id.TV_start_date);
	TV_end_date  = (TextView) dialog.findViewById(R.id.TV_end_date);
	
	
	
	final CheckBox CB_startup = (CheckBox) dialog.findViewById(R.id.CB_startup);
	
	CB_startup.setChecked(false);

	
	// default period: from the first day of the current year until today
	Calendar cal = Calendar.getInstance();
	TV_end_date.setText(Activity_Main.TheDateFormat.format(cal.getTime()));
	period_year_start = cal.get(Calendar.YEAR);
	period_month_start = Calendar.JANUARY;
	period_day_start = 1;
	
	period_year_end = cal.get(Calendar.YEAR);
	period_month_end = cal.get(Calendar.MONTH);
	period_day_end = cal.get(Calendar.DATE);
	
	
	
	// Reuses the same Calendar to turn the start fields into a date for the start label, after the
	// end label was set from today.
	cal.set(period_year_start, period_month_start, period_day_start);
	TV_start_date.setText(Activity_Main.TheDateFormat.format(cal.getTime()));
	
	

	
Button ok = (Button) dialog.findViewById(R.id.set);
  
  
  
  dialog.show();
  
  
  ok.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        	
        	// New periods get idx -1 and code 2, and belong to the active wallet through
        	// field_idx.
        	Class_PeriodItem pItem = new Class_PeriodItem(-1, ET_period_comment.getText().toString().trim(), 2);
        	
        	pItem.field_idx = activeWalletID;
        	
        	if (CB_startup.isChecked()){
        		pItem.is_default = 1;	
        	} else {
        		pItem.is_default = 0;
        	}
        
        	// Time of day is set explicitly so the range covers whole days from 00:00:00 on the
        	// start date.
        	Calendar cal = Calendar.getInstance();
        	
        	cal.set(Calendar.MONTH, period_month_start);
        	cal.set(Calendar.YEAR, period_year_start);
        	cal.set(Calendar.DATE, period_day_start);
        	cal.set(Calendar.HOUR_OF_DAY, 0);
        	cal.set(Calendar.MINUTE, 0);
        	cal.set(Calendar.SECOND, 0);
        	
        	// Dividing and multiplying by 1000 drops the milliseconds Calendar.getInstance kept
        	// from the current time.
        	pItem.date_start =  ((cal.getTimeInMillis ()/1000)*1000);
        	
        	cal.set(Calendar.MONTH, period_month_end);
        	cal.set(Calendar.YEAR, period_year_end);
        	cal.set(Calendar.DATE, period_day_end);
        	cal.set(Calendar.HOUR_OF_DAY, 23);
        	cal.set(Calendar.MINUTE, 59);
        	cal.set(Calendar.SECOND, 59);
        	
        	// Adds 999 ms to 23:59:59 so the end is the last millisecond of the end day; e.g. an
        	// end of 31 March gives 31 March 23:59:59.999.
        	pItem.date_end =  (((cal.getTimeInMillis () /1000)*1000)+999);
        	
        	
        	pItem.name = Activity_Main.TheDateFormat.format(pItem.date_start) + "  -->  " + Activity_Main.TheDateFormat.format(pItem.date_end);
        		
        	pItem.comments = ET_period_comment.getText().toString();
        	
        	
        	// insert new Period and return his ID
        	if (pItem.date_end>pItem.date_start){
        		
        		// insertPeriod returns the new row id, which setStartupPeriod needs to mark this
        		// period as the wallet's startup period.
        		int saved_id = controller.insertPeriod(pItem);
        		
        		// Only a valid range (end after start) is saved and activated; the list is rebuilt
        		// and the form closed either way.
        		if (pItem.is_default==1){
        			controller.setStartupPeriod(pItem.field_idx, saved_id, pItem.is_default);
        		}	
        		active_period = pItem;
        		
        		TV_period_selector.setText( res.getString(R.string.spinner_period) +  ": " + active_period.name);
        		selected_list_item_pos=-1;
                set_items_to_list();
        	}	
            
          	set_items_to_list();
        	dialog.dismiss();
        }
      });
  
  TV_start_date.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
      	// Uses Activity.showDialog, which routes to onCreateDialog with these ids.
      	showDialog(DATE_DIALOG_START_ID);
      	
      }
    });
  
  TV_end_date.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
      	showDialog(DATE_DIALOG_END_ID);
      	
      }
    });
	
}	
	
	
	
	/**
	 * Account chooser: a tap sets the account filter, shows the account row with its icon and
	 * name, and reloads the list.
	 */
	public void ShowAccounts(View view){
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_fieldlist);
		
		TextView TV_title = (TextView) dialog.findViewById(R.id.TV_title);
		final ListView LV_mainlist = (ListView) dialog.findViewById(R.id.listView1);
		TV_title.setText(getResources().getString(R.string.Dialog_account_selector_title));
		final ArrayList<Class_AccountItem> accountsList = controller.getAllAccounts();
		
		ListAdapter_Accounts Ladapter = new ListAdapter_Accounts(this, accountsList);
		LV_mainlist.setAdapter(Ladapter);
		
		dialog.show();
		
		LV_mainlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            			            
            	Class_AccountItem aAccount = (Class_AccountItem) LV_mainlist.getItemAtPosition(position);
				
				active_account_ID = aAccount.ID;
            	IV_account_line_icon.setImageResource(Activity_Main.imagesForAccountsIds[aAccount.iconID]);
            	TV_active_account.setText(aAccount.name);
            	RL_account_line.setVisibility(View.VISIBLE);
            	
            	set_items_to_list();
            	dialog.dismiss();
			}
		});
	}	
	
	
	/**
	 * Removes the account filter, resets the account row text and icon, reloads the list and hides
	 * the row.
	 */
	public void CancelAccount(View view){
    	active_account_ID = -1;
    	TV_active_account.setText(res.getString(R.string.Customers_revenues_expenses_intro1));
    	IV_account_line_icon.setImageResource(Activity_Main.imagesForAccountsIds[3]);
    	set_items_to_list();
    	RL_account_line.setVisibility(View.GONE);
    }
	
	
	/**
	 * Ids for showDialog and onCreateDialog; each maps to one date picker.
	 */
	static final int DATE_DIALOG_START_ID = 998;
	static final int DATE_DIALOG_END_ID = 999;
	
	/**
	 * Date parts chosen in the period form, with months 0-based as Calendar uses them; the pickers
	 * write them and the form's OK reads them.
	 */
	private int period_year_start;
	private int period_month_start;
	private int period_day_start;
	
	private int period_year_end;
	private int period_month_end;
	private int period_day_end;
	
	/**
	 * Creates the start or end date picker initialised from the stored period fields; any other id
	 * returns null.
	 */
	protected Dialog onCreateDialog(int id) {
		DatePickerDialog dialog = null ;
		
		switch (id) {
		case DATE_DIALOG_START_ID:
			dialog = new DatePickerDialog(this, this.datePickerListenerStart, period_year_start, period_month_start,
				period_day_start);
			break;
		
		case DATE_DIALOG_END_ID:
				dialog = new DatePickerDialog(this, this.datePickerListenerEnd, period_year_end, period_month_end,
					period_day_end);
				break;
				
		
		}
		
		return dialog;
	}
	
	
	/**
	 * Simple message dialog; the text is read as HTML and the OK image closes it.
	 */
	public void showInfoDialog(String text){
		
    	final Dialog dialog = new Dialog(this);
    
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_info);

		TextView TV_text = (TextView) dialog.findViewById(R.id.body);
		ImageView IV_OK = (ImageView) dialog.findViewById(R.id.IV_ok);
		
		TV_text.setText(Html.fromHtml(text));
	  
		IV_OK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            		dialog.dismiss();
            }
          });
	  
		dialog.show(); 
    }
	
	
	
	/**
	 * List mode chooser: positions 0 entries, 1 days, 2 weeks, 3 months; the current type is
	 * pushed onto backListTypes first so back returns to it.
	 */
	public void showSelectListModeDialog(View view){
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_periodlist);
		final ListView LV_mainlist = (ListView) dialog.findViewById(R.id.listView1);
		
		
		TextView TV_title = (TextView) dialog.findViewById(R.id.TV_title);
		TV_title.setText(res.getString(R.string.Activity_customers_revenues_expenses_dlg_list_type_title));
		
		ArrayList <String> listViewTypes = new ArrayList <String>();
		
		listViewTypes.add(res.getString(R.string.Activity_customers_revenues_expenses_dlg_list_type_full));
		listViewTypes.add(res.getString(R.string.Activity_customers_revenues_expenses_dlg_list_type_days));
		listViewTypes.add(res.getString(R.string.Activity_customers_revenues_expenses_dlg_list_type_weeks));
		listViewTypes.add(res.getString(R.string.Activity_customers_revenues_expenses_dlg_list_type_months));
		
		ListAdapter_SimpleList aAdapter = new ListAdapter_SimpleList(this, listViewTypes);
		LV_mainlist.setAdapter(aAdapter);
		
		dialog.show();
		
		LV_mainlist.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				
				
				backListTypes.add(type_of_list);
				
				// Months mode clears month, day and week filters so the months list covers the
				// whole period.
				if (position==3){
					Activity_Main.search_month=-1;
					Activity_Main.search_day=-1;
					Activity_Main.search_week=0;
				}
				
				// list position 2 is the weeks list (type 4)
				if (position == 2){
					type_of_list=4;
				} else {
					type_of_list=position;
				}	
				
				// Entries mode shows the tutorial only for an empty transactions table; other
				// modes hide it.
				if (type_of_list==0){
					if (controller.get_database_count("transactions") ==0) showTutorial(true);		
				} else {
					showTutorial(false);
				}	
				
				dialog.dismiss();
              	
				set_items_to_list();
            }

		
		});
	}
    
	
	
	
	/**
	 * Returns the list position of the row whose ID matches, or -1 when none does.
	 */
	public int getPositionByID(int ID){
		int pos = -1;
		
		ListView lv = getListView();
		
		// Scans every row and keeps the last match.
		for (int i=0; i<lv.getCount(); i++) {
			Class_NewsItem nData = (Class_NewsItem) lv.getItemAtPosition(i);
			if (ID == nData.ID){
				pos = i;
			}
		}		
		
		
		return pos;
	}
	
}
