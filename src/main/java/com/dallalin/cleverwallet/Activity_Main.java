/*
 * Runs the app's start screen. On creation it applies the saved or device language, inflates the
 * layout, seeds the database on first run, prepares the shared number and date formats, runs the
 * monthly backup check when storage may be written, keeps the licence date in step, and asks for a
 * password when one is enabled. On every resume it reloads the digit setting, redraws the list and
 * posts any repeat transactions that have fallen due up to today. The list has two modes held in
 * screen_mode, a main menu and a wallet list, and both lead on to other screens after resetting
 * the public static search fields. Formats, resources, icon tables and filters are public static
 * fields that this activity fills and that the rest of the app can reach.
 */
package com.dallalin.cleverwallet;

import android.app.Activity;
import android.app.Dialog;
import android.app.ListActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * The activity is also the listener for the popup menu opened from the menu icon, so
 * onMenuItemClick handles those picks while onOptionsItemSelected handles the action-bar menu
 * inflated from the same menu resource.
 */
public class Activity_Main extends ListActivity implements PopupMenu.OnMenuItemClickListener {
	
	ImageView IV_add_new;	
	/**
	 * Set in onCreate from this activity's resources. getAllMainMenuItems, the wallet lists and
	 * the password dialog read strings through it, so none of them may run before onCreate has set
	 * it.
	 */
	public static Resources AppResources;	
	Controller_Database controller =null;
	TextView TV_listTitle;	
	ImageView IV_menu;
	/**
	 * Filled in onCreate from the system's short date format for this context. TheDateTimeFormat
	 * and the monthly repeat logs use it, so both need onCreate to have run first.
	 */
	public static DateFormat TheDateFormat;	
	
	ListView lv1;
	
	/**
	 * Starts at -1 and onCreate sets it to -1 again; nothing else in this class changes it.
	 */
	int temp_fieldcode = -1;
	
	public static int customer_code_start_value=100;	
	
	
	/**
	 * Rebuilt by setNumberFormat_for_Currency on each create and resume, so a digit setting
	 * changed while away takes effect once this activity comes back.
	 */
	public  static DecimalFormat decimalFormat;

	
	/**
	 * onResume tests this flag, re-inflates the layout and menu, and then clears it, so the
	 * rebuild happens once per raise of the flag.
	 */
	public static boolean languageChanged= false;
	/**
	 * Holds "en" or "el" after SetLanguage chooses a default, or whatever string was already
	 * stored under the Language preference.
	 */
	public static String appLanguage="en";
	public static String sName = "";
	
	public static int addBuddiz_counter=12;
	public static int addBuddiz_counter_limit=12;
	

	
	
	/**
	 * Joins the locale date with hour, minute, second and millisecond, each unpadded and separated
	 * by colons, so 9 h 5 min 3 s 7 ms gives "date  9:5:3:7". It reads the static TheDateFormat,
	 * which is null until onCreate has run, and a call before that throws a NullPointerException.
	 */
	public static String TheDateTimeFormat(long date) {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(date);
		
		String s=TheDateFormat.format(date)+"  "+cal.get(Calendar.HOUR_OF_DAY)+":"+cal.get(Calendar.MINUTE)+":"+cal.get(Calendar.SECOND)+":"+cal.get(Calendar.MILLISECOND);
		return s;
	}
	
	
	/**
	 * Stores the code under Language in the private CommonPrefs file with commit, which writes
	 * synchronously; SetLanguage reads the same key on the next start.
	 */
	public void saveLocale(String lang) {
	    String langPref = "Language";
	    SharedPreferences prefs = getSharedPreferences("CommonPrefs", Activity.MODE_PRIVATE); 
	    SharedPreferences.Editor editor = prefs.edit();
	    editor.putString(langPref, lang);
	    editor.commit();
	  }

		/**
		 * Chooses the language and applies it to this context's resources. onCreate calls it
		 * before setLayout so the inflated views already carry the chosen strings.
		 */
		public void SetLanguage() {		
			// result is stored in the static appLanguage
			String langPref = "Language";
		    SharedPreferences prefs = getSharedPreferences("CommonPrefs", Activity.MODE_PRIVATE);
		    String language = prefs.getString(langPref,"");
		    
		    Locale myLocale;			
			String defaultLanguage_xx = Locale.getDefault().getLanguage();
			
			// An empty value means nothing was stored yet. A device whose language is "el" gets
			// "el" and every other device language gets "en", and the choice is saved so later
			// starts use the stored value instead of the device one.
			if (language.equalsIgnoreCase("")) {
				if (defaultLanguage_xx.equalsIgnoreCase("el"))
					appLanguage="el";
				else
					appLanguage="en";
				
				saveLocale(appLanguage);
			}
			else
				appLanguage= language;				
				
			myLocale = new Locale(appLanguage);
												
			// Sets both the JVM default locale and the base context configuration, so later
			// getString calls and default-locale formatting follow the app language rather than
			// the device language.
			Locale.setDefault(myLocale);
			Configuration config = new Configuration();
			config.locale = myLocale;
			getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
		}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
						
	// Both log lines format the same number with the currency format captured when the class
	// loaded, before and after the language switch; only log output depends on them.
	Double testNumber = 123.45;
	Log.d("error","======== before  "+defult_DecimalFormat.format(testNumber));
		SetLanguage();
	Log.d("error","======== after "+defult_DecimalFormat.format(testNumber));
		
		setLayout();
		
		// The controller must exist before the seeding calls, the licence check and the lists
		// built in onResume, because all of them go through it.
		controller= new Controller_Database(this);
		AppResources = this.getResources();	
		
		
		
		// The digit count has to be loaded first, because setNumberFormat_for_Currency picks its
		// pattern from number_of_digits.
		number_of_digits=loadDigits();	
		setNumberFormat_for_Currency();
			
		
		
		 // set_first_categories runs on every start, while the other four seeding calls run only
		 // when the controller's isFirstRum flag is set.
		 controller.set_first_categories();
		if (Controller_Database.isFirstRum) {
			controller.set_first_customers_categories();
			controller.set_first_settings();
			controller.set_first_accounts();
			controller.set_first_wallets();
		}	
		
		
		TheDateFormat=android.text.format.DateFormat.getDateFormat(this);
		
		temp_fieldcode=-1;
		
		// monthly backup
		if (doesUserHavePermission()) {
	    	// Runs only when write access to external storage is granted; without it this start
	    	// attempts no backup.
	    	Controller_Backup_Restore backup_controller = new Controller_Backup_Restore(getApplicationContext());
		    	backup_controller.check_month_backup();
	    	}
		
		check_licence_between_pref_DB();
		
		AdView mAdView = (AdView) findViewById(R.id.ad_view);
		
		   // Creating Connection Detector class instance
	      ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
	      Boolean isInternetPresent = cd.isConnectingToInternet();
	      
	      
		// Uses the non-short-circuit &, so both the expiry check and the connection check run
		// every time. An ad is requested only when both are true; otherwise the view is removed
		// from the layout.
		if (controller.isExpired() & isInternetPresent) {			
			AdRequest adRequest = new AdRequest.Builder().build();	   
			mAdView.loadAd(adRequest);
		}		
		else
			mAdView.setVisibility(View.GONE);	
		
		
		// ads are always hidden
		mAdView.setVisibility(View.GONE);

		// State 1 means a password is on; any other stored value, including the default 0, skips
		// the dialog.
		if (LoadPasswordState()==1) {
			showPasswordEntertDialog();
		}
	}
	
	
	// Inflates the layout and finds its views; onResume does it again after a language change.
	private void setLayout() {
		// The views are looked up again after each inflate, because references from an earlier
		// inflate point at views of the replaced layout.
		setContentView(R.layout.activity_main);
		
		TV_listTitle =(TextView) findViewById(R.id.textView5);
		IV_add_new= (ImageView) this.findViewById(R.id.IV_add_new);
		IV_menu= (ImageView) this.findViewById(R.id.imageButton1);

		PackageInfo pinfo;
		try {
			// Shows the installed versionName in the title view. If the package lookup fails, the
			// title keeps its layout text and only a stack trace is printed.
			pinfo = getPackageManager().getPackageInfo(getPackageName(),0);
			Log.d("pinfoCode","pinfo.versionCode="+pinfo.versionCode);
			Log.d("pinfoName","pinfo.versionName="+pinfo.versionName);
			TextView version_info_view =(TextView) this.findViewById(R.id.TextView_title);
			version_info_view.setText(pinfo.versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	private boolean doesUserHavePermission() {
	    // Counts as granted when this process or its caller holds the permission; any other result
	    // returns false.
	    int result = this.checkCallingOrSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE");
	    return (result == PackageManager.PERMISSION_GRANTED);
	} 
	
	/**
	 * Reads the DigitsState integer and falls back to 2 when the setting has never been stored.
	 */
	private int loadDigits() {
		int imgSett;
		 
		String strPref = "DigitsState";
		SharedPreferences prefs = getSharedPreferences("CommonPrefs", Activity.MODE_PRIVATE);
		imgSett= prefs.getInt(strPref, 2);
			
		return imgSett;
	}
	
	
	/**
	 * Starts from a US number format so the decimal separator is always a point, whatever the app
	 * language, and then applies a fixed-decimal pattern chosen by number_of_digits.
	 */
	public void setNumberFormat_for_Currency() {
		String pattern;		
		 decimalFormat= (DecimalFormat)NumberFormat
			         .getNumberInstance(java.util.Locale.US);
			 
		
		// Each pattern keeps exactly that many decimals, so 3 gives "0.000" and 12.5 prints as
		// "12.500". The values 0, and anything outside 0 to 4, fall back to two decimals, the same
		// as 2.
		switch (number_of_digits) {
		case 0:
			pattern = "0.00";
			break;
		case 1:
			pattern = "0.0";
			break;
		case 2:
			pattern = "0.00";
			break;
		case 3:
			pattern = "0.000";
			break;
		case 4:
			pattern = "0.0000";
			break;

		default:
			pattern = "0.00"; //default= 2 digits
		}
		decimalFormat.applyPattern(pattern);
			
	}
	
	
	// Licence

    public void check_licence_between_pref_DB() {
    	
        // Keeps the licence date equal in the preferences and the database by copying whichever is
        // later into the other store. A missing preference reads as 0, so any later database date
        // overwrites it; when both are equal nothing is written.
        Long pref_date, db_date;
       
        String licencyPref = "licency_date";
        SharedPreferences prefs = getSharedPreferences("CommonPrefs", Activity.MODE_PRIVATE);
        pref_date = prefs.getLong(licencyPref, 0);

        db_date=controller.getExpirationDate_new();
        
           Calendar c_pref=Calendar.getInstance();
           Calendar c_db=Calendar.getInstance();
           
           c_pref.setTimeInMillis(pref_date);
           c_db.setTimeInMillis(db_date);
           // if Date/Time from preferences is AFTER date/Time from database
           if (c_pref.compareTo(c_db)>0) {
        	   controller.save_expiration_date(c_pref.getTimeInMillis());
           }
           
           // if Date/Time from preferences is BEFORE date/Time from database
           if (c_pref.compareTo(c_db)<0) {
           	SharedPreferences.Editor editor = prefs.edit();
        	editor.putLong(licencyPref, c_db.getTimeInMillis());
            editor.commit(); 
               
           }
        
    }
    

	/**
	 * reveunes and exprenses are the fixed codes 1 and 0.
	 */
	public static final int reveunes=1;
	public static final int exprenses=0;
	
	/**
	 * Before opening the transactions screen, each path in this class resets search_RE,
	 * search_payment_method and search_pending to -1, search_categoryID to 0 and tab_bar_state to
	 * 1, so each visit starts from these values.
	 */
	public static int search_RE=-1;
	public static long search_week=0;
	public static int  search_day=-1; 
	public static int search_payment_method=-1;
	public static int  search_pending=-1;
	/**
	 * Set from the picked wallet, or -1 for the All row. It also decides which row
	 * highlightListViewItem scrolls to when the wallet list is redrawn.
	 */
	public static int activeWalletID=-1;
	
	public static int active_customer_id=-1;
	/**
	 * Row position of the last pick that opened the transactions screen.
	 */
	public static int lastposition=-1;

	
	/**
	 * Digit count read from DigitsState. onCreate and onResume reload it before rebuilding
	 * decimalFormat.
	 */
	public static int number_of_digits = 2;
	/**
	 * Currency format for the default locale when the class was loaded; in this class it is used
	 * only by the two log lines in onCreate.
	 */
	public static NumberFormat defult_DecimalFormat = NumberFormat.getCurrencyInstance();	
	public static   int tab_bar_state = 1; 
	
	public static boolean refresh_periods = false;	
	
	public static Integer allWalletsIcon =R.drawable.icon_home;
	
	public static Integer emptyIcon =null;
	
	/**
	 * Icons are taken by position, and getAllMainMenuItems uses entries 0 to 6 under the same
	 * number as each menu item's ID, so reordering changes which icon each item shows.
	 */
	public static Integer[] mainMenuImageIds = {		 
			 R.drawable.icon_transactions,
			 R.drawable.icon_wallets,
			 R.drawable.icon_stores,
			 R.drawable.icon_categories2,
			 R.drawable.icon_kind,
			 R.drawable.icon_accounts,
			 R.drawable.icon_repeat_transaction_dark,
			 R.drawable.settings96,
			 R.drawable.icon_save,
			 R.drawable.icon_donation,
			 R.drawable.icon_about
			};
	
	
	/**
	 * Like the other icon tables, this array is read by position. Adding at the end keeps existing
	 * positions, while inserting or reordering shifts every later entry.
	 */
	public static Integer[] customerImageIds = {

			R.drawable.icon_shop,			
			R.drawable.icon_customer_male,
			R.drawable.icon_customer_female,	
			R.drawable.icon_worker,
			R.drawable.icon_man,
			R.drawable.icon_customer_company,			
			
			};
	
	public static Integer[] categoriesImageIds = {

		              R.drawable.icon_category,
		              R.drawable.icon_category_group,
		              R.drawable.icon_category_sub,					  
					};
	
	public static Integer[] fieldImageIds = {

		            R.drawable.icon_home,
		            R.drawable.icon_home_money,
		            R.drawable.icon_personal_expenses_male,
		            R.drawable.icon_personal_expenses_female,		
		            R.drawable.icon_work_expenses,
		            R.drawable.icon_farm_expenses,
		            R.drawable.icon_factory,
		            R.drawable.icon_bar,
		            R.drawable.icon_business,		
		            
					};
	
	public static Integer[] imagesForCategoriesIds = {
		 
		 // COMPUTERS/ PHONES
		 R.drawable.icon_category_cell_phone,
		 R.drawable.icon_phone,
		 R.drawable.icon_computer,
		 
		 // clothes
		 R.drawable.icon_category_clothes,
		 R.drawable.icon_scissors,
		 R.drawable.icon_hanger,			

		 // food & drinks
		 R.drawable.icon_category_coffee,
		 R.drawable.icon_category_food,
		 R.drawable.icon_category_wine,
		 R.drawable.icon_category_drinks,
		 R.drawable.icon_drink,
		 R.drawable.icon_drink2,			
		 R.drawable.icon_drink3,

		// home & work
		 R.drawable.icon_home2,
		 R.drawable.icon_category_lamp,
		 R.drawable.icon_category_lamp2,	
		 R.drawable.icon_lamp,			
		 R.drawable.icon_award,	
		 R.drawable.icon_category_first_aid,
		 R.drawable.icon_poussette,
		 
		 R.drawable.icon_category_plant,
		 R.drawable.icon_category_sport,
		 R.drawable.icon_book,
		 R.drawable.icon_movie,
		 R.drawable.icon_music,	
		 R.drawable.icon_category_work,
		 R.drawable.icon_category_tools,
		 R.drawable.icon_category_worker,
		// Human
		 R.drawable.icon_people,
		 R.drawable.icon_man2,		
		 R.drawable.icon_baby,	
		 R.drawable.icon_sexy_woman,	
		
		// party
		 R.drawable.icon_cards,
		 R.drawable.icon_holidays1,
		 R.drawable.icon_holidays2,
		 R.drawable.icon_masks,
		 R.drawable.icon_balloons,
		// MODES OF TRANSPORTATION
		 R.drawable.icon_car,
		 R.drawable.icon_motorbike,
		 R.drawable.icon_truck,
		 R.drawable.icon_bus,
		 R.drawable.icon_fuel,
		 
		// FINANCES
		 R.drawable.icon_coins,
		 R.drawable.icon_wallet2,
		 R.drawable.icon_bill,
		
		// PETS
		 R.drawable.icon_bird,
		 R.drawable.icon_pets,
		 R.drawable.icon_cat,
		 R.drawable.icon_dog,
		 R.drawable.icon_fishing,
		 
		// other
		 R.drawable.icon_drawing,
		 R.drawable.icon_boxes,
		 R.drawable.icon_table,
		 R.drawable.icon_gift,
		 R.drawable.icon_jewelry,			
		 R.drawable.icon_poison,
		 R.drawable.icon_smoking,			
		
			};
	
	public static Integer[] imagesForAccountsIds = {
		 R.drawable.icon_money,
		 R.drawable.icon_credit,
		 R.drawable.icon_bank_,
		 R.drawable.icon_account_money,
		 R.drawable.icon_credit_2,
		 R.drawable.icon_credit_3,	
		 R.drawable.icon_piggy_bank_1,	
		 R.drawable.icon_piggy_bank_2,	
		
			};
	
	public static Integer[] imagesForLanguagesIds = {
		 R.drawable.icon_flag_english,
		 R.drawable.icon_flag_greece,	
		
			};	
	
	public static Integer allPendingIcon =R.drawable.icon_all;
	
	public static Integer[] imagesForPendingsIds = {
		 R.drawable.icon_cash,
		 R.drawable.icon_pending_money,
		 R.drawable.icon_pending_shipment,
		 R.drawable.icon_pending_all,		
		 
			};
	
	public static Integer allPaymentIcon =R.drawable.icon_all;
	
	public static Integer[] imagesForPaymentsIds = {
		 R.drawable.icon_paid,
		 R.drawable.icon_overdraft_,
		 R.drawable.icon_check,
		 R.drawable.icon_web_banking,
		 R.drawable.icons_payment_installments,
		 R.drawable.icon_pending,		
		 
		 
			};
	
	

		@Override        
	    protected void onResume() {
		   super.onResume();		   
		   // Re-inflates the layout and rebuilds the options menu once after a language change so
		   // they pick up the new strings, then clears the flag.
		   if (languageChanged) {
			   setLayout();
			   invalidateOptionsMenu();
			   languageChanged=false;
		   }
		  
		   // Reloaded on each resume so a digit change made while this activity was in the
		   // background applies on return.
		   number_of_digits=loadDigits();
		   	  
		   setNumberFormat_for_Currency();
			   
		   
		   // Rebuilt on every resume, so the list rows are read fresh from the controller each
		   // time the activity comes back.
		   set_items_to_list();	 
		   
		   // Runs after the list is drawn on each resume, posting every repeat transaction that
		   // has fallen due since the last one saved.
		   checkRepeatTransactions();
		}
	
	@Override	
	public void onBackPressed() {
		// In wallet-list mode, back returns to the main menu instead of leaving; only from the
		// main menu does it ask whether to exit.
		if (screen_mode ==1) {
			screen_mode =0;
			set_items_to_list();
		}
		else {
			Dialog dialog_yes_no;
			TextView TV_YES;
			TextView TV_NO;
			
					    		    	 
		    // custom dialog
			dialog_yes_no= new Dialog(this);
			dialog_yes_no.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog_yes_no.setContentView(R.layout.dialog_info_yes_no);
	
			TextView TV_body=(TextView) dialog_yes_no.findViewById(R.id.body);
			TV_body.setText(Html.fromHtml(getResources().getString(R.string.main_exit_app_intro)));
			
		    TV_YES= (TextView) dialog_yes_no.findViewById(R.id.TV_YES);
		    TV_NO= (TextView) dialog_yes_no.findViewById(R.id.TV_NO);
		    
		    TV_YES.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The dialog is dismissed before finish so its window closes before the
					// activity ends.
					dialog_yes_no.dismiss();
					finish();
				}
			});
		    
		    TV_NO.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialog_yes_no.dismiss();										
				}
			});
		    
		    dialog_yes_no.show();
		}
	}
	
	// main menu
	public void showAddForm(View view) {
		Intent objIntent;
		
		// Opens the wallet editor with WALLET_ID set to -1, the same value the lists use for the
		// All row.
		objIntent = new Intent(getApplicationContext(), Activity_EditWallet.class);		
		objIntent.putExtra("WALLET_ID", -1);			
		startActivity(objIntent);
	}
	
	public void SettingsDlg(View view) {		
		// Opens the popup menu anchored on the tapped view.
		showPopupMenu(view);
	}
	
	public void Show_About_Contact() {
		int textId = R.string.topic_section3;
	    
	    if (textId >= 0) {
	        // Sends the resource id of the text under text_id rather than the text itself.
	        Intent intent = new Intent(this, Activity_HelpTopic.class);
	        intent.putExtra("text_id", textId);
	        startActivity(intent);
	    } else {
	      Toast.makeText(getApplicationContext(), "No information is available for topic: " + textId, Toast.LENGTH_LONG).show();
	        
	    }
	}	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_main_activity, menu);
		// Returning true makes the inflated menu visible.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// ret stays false for unmatched items so they fall through to the super call at the end.
		boolean ret=false;
		
		int id = item.getItemId();

		
		 if (id== R.id.menu_main_activity_settings) {
			 Intent objIndent1 = new Intent(getApplicationContext(), Activity_Settings.class);
			 startActivity(objIndent1);
			 
			 ret= true;
		 }
		 else if (id== R.id.menu__main_notes) {
			 int w= controller.get_database_count("wallets");
			 
			 // With more than one wallet, notes open for all wallets (-1). With exactly one,
			 // that wallet is passed. With none, only an info dialog is shown.
			 if (w>1) {	
				 Intent objIntent4;
				 
				 objIntent4 = new Intent(getApplicationContext(), Activity_Notes.class);
				 objIntent4.putExtra("WALLET_ID", -1);
				 startActivity(objIntent4);
			 }	
			 else if (w==1) {	
				 Intent objIntent4;
				 
				 objIntent4 = new Intent(getApplicationContext(), Activity_Notes.class);
				 objIntent4.putExtra("WALLET_ID", controller.getFirstWallet().ID);
				 startActivity(objIntent4);
			 }	
			 else
				 showInfoDialog(getResources().getString(R.string.notes_no_wallet_info));			

			 ret= true;
		 }
		else	if (id== R.id.menu_main_activity_restore) {
			 Intent objIndent3 = new Intent(getApplicationContext(), Activity_Restore_selector.class);
			 startActivity(objIndent3);	    
			 // Finishes this activity after starting the restore selector, so back from that
			 // screen does not return to this instance.
			 finish();
			 
			 ret= true; 
		} 
		else	if (id== R.id.menu_main_activity_about) {
			 Show_About_Contact();
			 
			 ret= true; 
		}

		if (!ret)
			ret= super.onOptionsItemSelected(item);

		return ret;
	}	
	
	public void showPopupMenu(View v) {
		// Uses the same menu resource as the action bar, with this activity as the click listener.
		PopupMenu popupMenu = new PopupMenu(this, v);
		popupMenu.setOnMenuItemClickListener(this);
		popupMenu.inflate(R.menu.menu_main_activity);
		
		popupMenu.show();
	}
	
	@Override
	public boolean onMenuItemClick(MenuItem item) {
		 // Unlike onOptionsItemSelected, items not matched here return false without a super call.
		 boolean ret = false;
		 
		 int id =item.getItemId();
		
		 if (id== R.id.menu_main_activity_settings) {
			 Intent objIndent1 = new Intent(getApplicationContext(), Activity_Settings.class);
			 startActivity(objIndent1);
			 
			 ret = true;
		 }
		 else if (id== R.id.menu__main_notes) {
			 // Same three-way wallet-count rule as in onOptionsItemSelected: more than one opens
			 // notes with -1, exactly one passes that wallet, none shows the info dialog.
			 int w= controller.get_database_count("wallets");
			 
			 if (w>1) {	
				 Intent objIntent4;
				 
				 objIntent4 = new Intent(getApplicationContext(), Activity_Notes.class);
				 objIntent4.putExtra("WALLET_ID", -1);
				 startActivity(objIntent4);
			 }	
			 else if (w==1) {	
				 Intent objIntent4;
				 
				 objIntent4 = new Intent(getApplicationContext(), Activity_Notes.class);
				 objIntent4.putExtra("WALLET_ID", controller.getFirstWallet().ID);
				 startActivity(objIntent4);
			 }	
			 else
				 showInfoDialog(getResources().getString(R.string.notes_no_wallet_info));			

			 ret = true;
		 }
		 else	if (id== R.id.menu_main_activity_restore) {
			 Intent objIndent3 = new Intent(getApplicationContext(), Activity_Restore_selector.class);
			 startActivity(objIndent3);	    
			 finish();
			 
			 ret = true; 
		} 
		 else	if (id== R.id.menu_main_activity_about) {
			 Show_About_Contact();
			 
			 ret = true; 
		}
		return ret;
  }	
	
	public void highlightListViewItem(int field_ID) {
		// Finds the row whose Class_FieldItem ID equals field_ID and scrolls so that it sits two
		// rows below the top; a wallet at position 5 makes position 3 the first visible row. Rows
		// are read through lv1, which set_items_to_list assigns before calling this, and the last
		// matching row wins.
		int  pos= -1;

		ListView lv = getListView();
		for(int i=0;i<=lv.getCount()-1;i++) { 
			Class_FieldItem FieldData = (Class_FieldItem) lv1.getItemAtPosition(i);
			
			if (field_ID==FieldData.ID)
				pos=i;
		}
		lv.setSelection(pos-2);
		
		getListView().smoothScrollToPosition(pos-2);
	}

	
public void showInfoDialog(String text) {	
	// Shows HTML-formatted text in a title-less dialog that the OK image closes.
	Dialog dialog;
	TextView TV_text;
	final ImageView IV_OK;	
			
    // custom dialog
	dialog= new Dialog(this);
	dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	dialog.setContentView(R.layout.dialog_info);

	TV_text=(TextView) dialog.findViewById(R.id.body);
	IV_OK= (ImageView) dialog.findViewById(R.id.IV_ok);

	TV_text.setText(Html.fromHtml(text));
		
	IV_OK.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			dialog.dismiss();
		}
	});
	
	
	dialog.show();
}
	
	public ArrayList<Class_MainMenuItem> getAllMainMenuItems() {
		Class_MainMenuItem mainMenuData;
		String menu_name;
		// Builds the seven main-menu rows with IDs 0 to 6, titles from AppResources and icons from
		// the first seven mainMenuImageIds entries; the third constructor argument is always empty
		// here. set_items_to_list switches on these IDs, so IDs, titles and icon order must stay
		// aligned.
		ArrayList<Class_MainMenuItem> mainMenuList = new ArrayList<Class_MainMenuItem>();

 		menu_name = AppResources.getString(R.string.menu_main_menu_item_0_name);		
 		mainMenuData = new Class_MainMenuItem(0, menu_name, "", mainMenuImageIds[0]);
 		mainMenuList.add(mainMenuData);	

 		menu_name = AppResources.getString(R.string.menu_main_menu_item_1_name);		
 		mainMenuData = new Class_MainMenuItem(1, menu_name, "", mainMenuImageIds[1]);
 		mainMenuList.add(mainMenuData);	

 		menu_name = AppResources.getString(R.string.menu_main_menu_item_2_name);		
 		mainMenuData = new Class_MainMenuItem(2, menu_name, "", mainMenuImageIds[2]);
 		mainMenuList.add(mainMenuData);	
 		
 		menu_name = AppResources.getString(R.string.menu_main_menu_item_3_name);		
 		mainMenuData = new Class_MainMenuItem(3, menu_name, "", mainMenuImageIds[3]);
 		mainMenuList.add(mainMenuData);	
 		
 		menu_name = AppResources.getString(R.string.menu_main_menu_item_4_name);		
 		mainMenuData = new Class_MainMenuItem(4, menu_name, "", mainMenuImageIds[4]);
 		mainMenuList.add(mainMenuData);	
 		
 		menu_name = AppResources.getString(R.string.menu_main_menu_item_5_name);		
 		mainMenuData = new Class_MainMenuItem(5, menu_name, "", mainMenuImageIds[5]);
 		mainMenuList.add(mainMenuData);	
 		
 		menu_name = AppResources.getString(R.string.menu_main_menu_item_6_name);		
 		mainMenuData = new Class_MainMenuItem(6, menu_name, "", mainMenuImageIds[6]);
 		mainMenuList.add(mainMenuData);	
 		
    	return mainMenuList;
	}


	boolean first_time = true;	
	
	/**
	 * 0 shows the main menu and 1 the wallet list. set_items_to_list draws according to it, and
	 * onBackPressed moves it from 1 back to 0.
	 */
	int screen_mode = 0;
	
	/**
	 * Lists wallets in a dialog for opening the transactions screen. With two or more wallets an
	 * All row with ID -1 and icon index -1 is put first; with one or none the list is shown as
	 * loaded.
	 */
	public void showSelectWalletDialog() {	
		ListView LV_mainlist;
		Dialog dialog;
		Class_FieldItem allItem; 

		dialog= new Dialog(this);
		
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_fieldlist);

		LV_mainlist=(ListView) dialog.findViewById(R.id.listView1);

		
		ArrayList<Class_FieldItem> walletsList = controller.getAllWallets("");
		
		if (walletsList.size()>1) {
			//add first line the ALL item
		    allItem = new Class_FieldItem();
		   
			allItem.name =AppResources.getString(R.string.main_spinner_all_item);
			allItem.ID= -1;
			allItem.icon_index =-1;	
			
			walletsList.add(0, allItem);			
		}
			
		ListAdapter_FieldList Ladapter=null;
		Ladapter = new ListAdapter_FieldList(this, walletsList);		
		// The dialog list is only for picking, so the edit button on each row is hidden.
		Ladapter.showEditButton = false;	 
			 
			    LV_mainlist.setAdapter(Ladapter);

		dialog.show();

		
		LV_mainlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {	
						
					Object o = LV_mainlist.getItemAtPosition(position);
					Class_FieldItem fItem = (Class_FieldItem) o;  

					// The picked ID, -1 for All, becomes activeWalletID and is also sent as
					// WALLET_ID; the shared filters are reset before the dialog closes and the
					// next screen starts.
					activeWalletID = fItem.ID;
					lastposition = position;
					
					search_categoryID = 0;					
					active_customer_id=-1;
					tab_bar_state=1;
					search_payment_method =-1;
					search_pending=-1;
					search_RE=-1;
					
					dialog.dismiss();
					
					
					Intent objIndent = new Intent(getApplicationContext(), Activity_Customer_Revenues_Expenses.class);
					objIndent.putExtra("WALLET_ID", activeWalletID);
					startActivity(objIndent);					
			}
		});
	
		
	}
	
	
	public void set_items_to_list() {
		
		// Redraws the activity's list for the current screen_mode, replacing the adapter and click
		// listener each time it is called.
		if (screen_mode==0) {
			showTutorial(false);
			
			// In main-menu mode the title is blank at height 40, the add button is hidden and the
			// menu icon is shown; wallet mode reverses all three.
			TV_listTitle.setHeight(40);
			TV_listTitle.setText("");
			IV_add_new.setVisibility(View.INVISIBLE);
			IV_menu.setVisibility(View.VISIBLE);
			
			ArrayList<Class_MainMenuItem> mainMenuList = getAllMainMenuItems();
			
			lv1 = getListView();	
			lv1.setChoiceMode(ListView.CHOICE_MODE_NONE);
			
			ListAdapter_MainMenu Ladapter = new ListAdapter_MainMenu(this, mainMenuList);		
			lv1.setAdapter(Ladapter);		
			
			lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {	
					Intent objIndent;
					Intent objIntent;
							
					Class_MainMenuItem mainMenuData = (Class_MainMenuItem) lv1.getItemAtPosition(position);
					int menu_selection= mainMenuData.ID;
						
						// Item 0 opens transactions. More than one wallet asks which one through
						// the dialog, exactly one opens it directly with that wallet, and none
						// shows an info dialog.
						if (menu_selection==0) {
							int w= controller.get_database_count("wallets");
							 
							
							if (w>1) {	
								showSelectWalletDialog();
							}
							else if (w==1) {
								lastposition = position;
								
								search_categoryID = 0;
								active_customer_id=-1;
								tab_bar_state=1;
								search_payment_method =-1;
								search_pending=-1;
								search_RE=-1;
								
								Class_FieldItem firstWallet = controller.getFirstWallet();
								activeWalletID= firstWallet.ID;
								
								Intent objIndent2 = new Intent(getApplicationContext(), Activity_Customer_Revenues_Expenses.class);
								objIndent2.putExtra("WALLET_ID", activeWalletID);
								startActivity(objIndent2);
							}						
							else
								showInfoDialog(getResources().getString(R.string.Customers_no_wallet_info)); 
						}
						else if (menu_selection==1) {
							// Item 1 switches to wallet mode and redraws at once by calling this
							// method again.
							screen_mode =1;
							set_items_to_list();
						}
						else if (menu_selection==2) {
							 objIndent = new Intent(getApplicationContext(), Activity_Customers.class);
							 startActivity(objIndent);
						 }
						else if (menu_selection==3) {
								objIntent = new Intent(getApplicationContext(), Activity_Category.class);
								startActivity(objIntent);
							}
						else if (menu_selection==4) {
							objIntent = new Intent(getApplicationContext(), Activity_Kinds.class);
							startActivity(objIntent);
						}
						else if (menu_selection==5) {
							objIntent = new Intent(getApplicationContext(), Activity_Accounts.class);
							startActivity(objIntent);
						}
						else if (menu_selection==6) {
							// Item 6 needs at least one wallet; otherwise it shows the same
							// no-wallet info dialog as item 0.
							int w= controller.get_database_count("wallets");
							 
							if (w>0) {	
								objIndent = new Intent(getApplicationContext(), Activity_RepeatTransactions.class);						
								startActivity(objIndent);
							 } 
							else 
								showInfoDialog(getResources().getString(R.string.Customers_no_wallet_info));
						} 
					}
			});
		}
		else {
			
			
			// The tutorial overlay appears only with exactly one wallet and no transactions; the &
			// evaluates both counts every time.
			if ((controller.get_database_count("wallets")==1) & (controller.get_database_count("transactions")==0)) {
				showTutorial(true);
			}
			else {
				showTutorial(false);
			}
			
			TV_listTitle.setHeight(60);
			IV_add_new.setVisibility(View.VISIBLE);
			IV_menu.setVisibility(View.INVISIBLE);
			TV_listTitle.setText(AppResources.getString(R.string.main_catalog_list_title));
			
			ArrayList<Class_FieldItem> walletsList = controller.getAllWallets("");
			
			// With five or more wallets a short toast shows the wallet count.
			if (walletsList.size()>=5) {			
				Toast.makeText(getApplicationContext(), walletsList.size()+"", Toast.LENGTH_SHORT).show();
			}					
			
				// With two or more wallets an All row (ID -1, code -1, icon 0) is put first, so
				// the real wallets start at position 1.
				if (walletsList.size()>1) {
					//add first line the ALL item
				    Class_FieldItem allItem = new Class_FieldItem();
				    
					allItem.name =AppResources.getString(R.string.main_spinner_all_item);
					allItem.description =AppResources.getString(R.string.main_spinner_all_item_intro);
					allItem.ID= -1;
					allItem.icon_index =0;
					
				    allItem.code = -1;
				    
					walletsList.add(0, allItem);
				}					

			lv1 = getListView();	
			lv1.setChoiceMode(ListView.CHOICE_MODE_NONE);
			
			ListAdapter_FieldList Ladapter=null;
			Ladapter = new ListAdapter_FieldList(this, walletsList);	
			Ladapter.showEditButton = true;	 
			
			 lv1.setAdapter(Ladapter);
			
			 // Scrolls toward the active wallet; while activeWalletID is still -1 this matches the
			 // All row when one exists.
			 highlightListViewItem(activeWalletID);				 		
			 
			
			lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Intent objIndent;
					lastposition = position;		
					search_categoryID = 0;			
					
					tab_bar_state=1;
					
					search_payment_method =-1;
					search_pending=-1;
					search_RE=-1;
					
					// Sets the shared filters as the other paths do but leaves screen_mode at 1,
					// so onResume redraws the wallet list on return.
					Object o = lv1.getItemAtPosition(position);
					Class_FieldItem FieldData = (Class_FieldItem) o;  

					activeWalletID= FieldData.ID;	
					
					active_customer_id=-1;
					
					lv1.setItemChecked(position, true);

					objIndent = new Intent(getApplicationContext(), Activity_Customer_Revenues_Expenses.class);
					objIndent.putExtra("WALLET_ID", FieldData.ID); 
					startActivity(objIndent);	
				}
			});
		}
	}
	
	public void showTutorial(boolean doShow) {
		// Hidden with INVISIBLE rather than GONE, so the help panel keeps its space in the layout.
		// A tap on the help text hides it until the next redraw decides again.
		final RelativeLayout RL_help=(RelativeLayout) findViewById(R.id.RL_help);
		final TextView TV_help=(TextView) findViewById(R.id.TV_help);
		
		if (doShow==false)
			RL_help.setVisibility(View.INVISIBLE);
		else {
			TV_help.setText(Html.fromHtml(getString(R.string.tutorial_mainactivity)));
			RL_help.setVisibility(View.VISIBLE);
			
			TV_help.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					RL_help.setVisibility(View.INVISIBLE);					
				}
			});
		}
		
	}
	
	
	/**
	 * Category filter, reset to 0 on every path here that opens the transactions screen.
	 */
	public static int search_categoryID = 0;
	public static String active_category_name ="";					
	public static int search_month = -1;	
	public static int search_year = -1;
	
	// returns the start (midnight) of the day of the given time
	private long getDay(long dateMils) {
		// Midnight in the device's local time zone: any time during a day maps to that day's
		// 00:00:00.000.
		Calendar cal = Calendar.getInstance();
		
		cal.setTimeInMillis(dateMils);
		cal.set(Calendar.HOUR_OF_DAY,0);
		cal.set(Calendar.MINUTE,0);
		cal.set(Calendar.SECOND,0);
		cal.set(Calendar.MILLISECOND,0);
		
		return cal.getTimeInMillis();
	}
	
	// creates the transactions that are due for every repeat transaction up to today
	public void checkRepeatTransactions() {
		 
	    	
	    	// One day in milliseconds: 1000*60*60*24 = 86,400,000. It is kept as a long so that
	    	// sums with epoch times, and the 7-day step, stay in long arithmetic. A day across a
	    	// daylight-saving change is an hour shorter or longer, so each step goes half a day
	    	// further and then back to that day's midnight.
	    	long oneDateInMillis=(long)1000*60*60*24;
	    	long today;
	    	Calendar calToday = Calendar.getInstance();	    	
	    	// today is the current day's midnight, and every loop below runs while its day is at
	    	// most today, so today itself is included.
	    	today= getDay(calToday.getTimeInMillis());	    	
	    	calToday.setTimeInMillis(today);
	    		    	
	    	// Each loaded repeat transaction is handled by its repeatStatus: 2, 3 and 4 post
	    	// transactions, and any other value is skipped.
	    	ArrayList<Class_NewsItem> rTransList =controller.getAllRepeatTransaction(-1);	    	
	    	 
			if (rTransList.size() > 0) {				
				for (int i=0; i<	rTransList.size(); i++) {
					Class_NewsItem aItem;
					aItem =rTransList.get(i);
				// check for recurrence
											// if daily ...
					if (aItem.repeatStatus==2) {					
						  long lastSaveDay;
						  long startDay;
						 // A stored last date of 0 means nothing was posted yet, so the first day
						 // is the enabled date. Otherwise it is the day after the last posted one,
						 // but never earlier than the enabled date; with the last post on day 10
						 // and today day 12, days 11 and 12 are inserted.
						 lastSaveDay= getDay(aItem.lastDateTransaction);
						 if (lastSaveDay!=0){
							 startDay= getDay(lastSaveDay +oneDateInMillis +oneDateInMillis/2);
							// never start before the enabled date
							 if (lastSaveDay<getDay(aItem.enabledDate))
								 startDay=getDay(aItem.enabledDate);
						 }
						 else
							 startDay= getDay(aItem.enabledDate);
						
						// add one transaction per day
						for (long l=startDay; l<=today;l = getDay(l +oneDateInMillis +oneDateInMillis/2)) {
		    				 int saveID;
		    				 
		    				 // The template is read again for each insert and its image copied
		    				 // from the repeat row. After a successful insert (an ID above 0) the
		    				 // last date moves to that day, so a later resume starts after it and
		    				 // does not post that day again.
		    				 Class_NewsItem transItem = controller.getOneRepeatTransaction(aItem.ID);
		    				 saveID=controller.insert_transaction(transItem.name, "" , transItem.categoryID,
		    					 transItem.comments,transItem.walletID,l, "0", transItem.supplierID,
		    					 transItem.paymentID,transItem.pending, transItem.finalPrice,transItem.unitPrice, 
		    					 transItem.taxesPercent, transItem.quantity,transItem.RE_code,transItem.accountID,
		    					 transItem.kindID,transItem.pending_shipment,
		    					 controller.readImageFromRepeatTransaction(aItem.ID));
		    				
		    				 if (saveID>0)
		    					 controller.updateRepeatTransactionLastDate(aItem.ID, l);
						}						
					}
					// if weekly
					else if (aItem.repeatStatus==3) {	
						  long lastSaveDay;
						  long startDay;
						 lastSaveDay= getDay(aItem.lastDateTransaction);
						 if (lastSaveDay!=0){
							 startDay= getDay(lastSaveDay +oneDateInMillis +oneDateInMillis/2);	
							 if (lastSaveDay<getDay(aItem.enabledDate))
								 startDay=getDay(aItem.enabledDate);
						 }
						 else
							 startDay= getDay(aItem.enabledDate);
						 
						 Calendar calStartDay=Calendar.getInstance();
						 calStartDay.setTimeInMillis(startDay);
						 // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday) and is compared
						 // directly with repeatDayOfWeek. A start on Wednesday (4) with repeat day
						 // Monday (2) adds 2-4+7 = 5 days; repeat day Friday (6) adds 2; the same
						 // day adds 0.
						 int lastDayOfWeek= calStartDay.get(Calendar.DAY_OF_WEEK);
						 
						 // move the start to the next repeat day of the week
						 if (aItem.repeatDayOfWeek>=lastDayOfWeek)
							 calStartDay.setTimeInMillis(startDay+(aItem.repeatDayOfWeek-lastDayOfWeek)*oneDateInMillis +oneDateInMillis/2);
						 else
							 calStartDay.setTimeInMillis(startDay+(aItem.repeatDayOfWeek-lastDayOfWeek+7)*oneDateInMillis +oneDateInMillis/2);
						 
						                                    startDay=getDay(calStartDay.getTimeInMillis());
						  
						 // Weekly posting runs only when the last posted day is before today; each
						 // step adds seven days plus half a day and goes back to that day's
						 // midnight.
						 if (lastSaveDay<today) {
									// add transaction every week
							for (long l=startDay; l<=today;l = getDay(l +7*oneDateInMillis +oneDateInMillis/2)) {
				    				 int saveID;
				    				 
				    				 Class_NewsItem transItem = controller.getOneRepeatTransaction(aItem.ID);
				    				 saveID=controller.insert_transaction(transItem.name, "" , transItem.categoryID,
				    					 transItem.comments,transItem.walletID,l, "0", transItem.supplierID,
				    					 transItem.paymentID,transItem.pending, transItem.finalPrice,transItem.unitPrice, 
				    					 transItem.taxesPercent, transItem.quantity,transItem.RE_code,transItem.accountID,
				    					 transItem.kindID,transItem.pending_shipment,
				    					 controller.readImageFromRepeatTransaction(aItem.ID));
				    				
				    				 if (saveID>0)
				    					 controller.updateRepeatTransactionLastDate(aItem.ID, l);
							 }
						 }
					}	
					// if is monthly based 
					else if (aItem.repeatStatus==4) {	
						  long lastSaveDay;
						  long startDay;
						 lastSaveDay= getDay(aItem.lastDateTransaction);
						
						 if (lastSaveDay!=0){
							 startDay= getDay(lastSaveDay +oneDateInMillis +oneDateInMillis/2);	
							 if (lastSaveDay<getDay(aItem.enabledDate))
								 startDay=getDay(aItem.enabledDate);
						 }
						 else
							 startDay= getDay(aItem.enabledDate);
						 
						 Calendar calStartDay=Calendar.getInstance();
						 calStartDay.setTimeInMillis(startDay);
						 int lastDayOfMonth= calStartDay.get(Calendar.DAY_OF_MONTH);
						 // Moves to the repeat day within the start's month. The check below
						 // pushes it one month on when that day is earlier than the start day. For
						 // example, with a start on the 20th, repeat day 5 becomes the 5th of next
						 // month, while repeat day 25 stays on the 25th of this month. The day is
						 // the 1st while the month moves, and a repeat day past the month's end
						 // becomes its last day, so a short month cannot roll into the next one.
						 calStartDay.set(Calendar.DAY_OF_MONTH, 1);

						 // the repeat day has already passed this month: start next month
						 if (aItem.repeatDayOfMonth<lastDayOfMonth)
							 calStartDay.set(Calendar.MONTH, calStartDay.get(Calendar.MONTH)+1 );
						 calStartDay.set(Calendar.DAY_OF_MONTH, Math.min(aItem.repeatDayOfMonth, calStartDay.getActualMaximum(Calendar.DAY_OF_MONTH)));
						 
							int m,y;

							
							  		  // These values before the loop only feed the log lines.
							  		  m= calStartDay.get(Calendar.MONTH) ;
							    	  y= calStartDay.get(Calendar.YEAR) ;
							    
							    Log.d("error", "startDay="+TheDateFormat.format(calStartDay.getTimeInMillis()));
							    Log.d("error", "before while m="+m+"   y="+y);
								
								// add transaction once every month
								while (calStartDay.getTimeInMillis()<=today ) {	 
									m= calStartDay.get(Calendar.MONTH) ;
							    	  y= calStartDay.get(Calendar.YEAR) ;	
							    	  
										Log.d("error", "in while m="+m+"   y="+y);
										
										long l;
										l=calStartDay.getTimeInMillis();
										
										Class_NewsItem transItem = controller.getOneRepeatTransaction(aItem.ID);
					    				int saveID=controller.insert_transaction(transItem.name, "" , transItem.categoryID,
					    				transItem.comments,transItem.walletID,l, "0", transItem.supplierID,transItem.paymentID,
					    				transItem.pending, transItem.finalPrice,transItem.unitPrice,transItem.taxesPercent, transItem.quantity,transItem.RE_code,
					    				transItem.accountID,transItem.kindID,transItem.pending_shipment,
					    				controller.readImageFromRepeatTransaction(aItem.ID));
					    				 if (saveID>0)
					    					 controller.updateRepeatTransactionLastDate(aItem.ID, l);
					    				 
					    				// Advances one month by hand. December (11) wraps to
					    				// January (0) and the year goes up by one, so 11/2023
					    				// becomes 0/2024. Month and year are set separately on the
					    				// 1st, then the repeat day is set again, at most the
					    				// month's last day.
					    				m= calStartDay.get(Calendar.MONTH) ;
								    	  y= calStartDay.get(Calendar.YEAR) ;	
					    				 Log.d("error", "saveID="+saveID+"    "+TheDateFormat.format(l));
					    				 if (m<Calendar.DECEMBER)
					    					 m++;
					    				 else {
					    					 m=Calendar.JANUARY;
					    					 y++;
					    					 
					    				 }
					    					
					    				 calStartDay.set(Calendar.DAY_OF_MONTH, 1);
					    				 calStartDay.set(Calendar.MONTH, m);
					    				 calStartDay.set(Calendar.YEAR, y);
					    				 calStartDay.set(Calendar.DAY_OF_MONTH, Math.min(aItem.repeatDayOfMonth, calStartDay.getActualMaximum(Calendar.DAY_OF_MONTH)));
					    			}

					}
				}
			}
	    	
	    }
	
		/**
		 * Returns the stored password, or an empty string when none is stored.
		 */
		private String LoadPassword() {


		   String strPref = "password";	
		   String imgSett;
		   
		   SharedPreferences  prefs = getSharedPreferences("CommonPrefs", Activity.MODE_PRIVATE);
		   imgSett= prefs.getString(strPref, "");
		                               
		   return imgSett;
		}
		
		/**
		 * Returns the passwordState integer, or 0 when it has never been stored.
		 */
		private int LoadPasswordState() {


			   String strPref = "passwordState";	
			   int imgSett;
			   
			   SharedPreferences  prefs = getSharedPreferences("CommonPrefs", Activity.MODE_PRIVATE);
			   imgSett= prefs.getInt(strPref, 0);
			                               
			   return imgSett;


	}
		
		
		
		/**
		 * setCancelable(false) stops back presses and outside taps from closing the dialog, so it
		 * closes only on a matching password; the key listener instead ends the activity on back.
		 */
		public void showPasswordEntertDialog() {
			Dialog dialog;
			final ImageView IV_ok_save;	
			final EditText ET_password;
			final TextView TV_password_correct_info;
			
					
		    // custom dialog
			dialog= new Dialog(this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.dialog_password_enter);
			dialog.setCancelable(false);

			ET_password= (EditText) dialog.findViewById(R.id.ET_password);
			TV_password_correct_info=(TextView) dialog.findViewById(R.id.TV_password_correct_info);
			IV_ok_save= (ImageView) dialog.findViewById(R.id.IV_ok_save);
			
			ET_password.addTextChangedListener(new TextWatcher() {
				
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					// Any edit clears the wrong-password message.
					TV_password_correct_info.setText("");				
				}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
				}
				
				@Override
				public void afterTextChanged(Editable arg0) {
				
				}
				});	
			
			IV_ok_save.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
						// Exact, case-sensitive comparison with the stored value; on a mismatch
						// the dialog stays open and shows the wrong-password text.
						if (ET_password.getText().toString().equals(LoadPassword()))
							dialog.dismiss();
						else {	
							
							TV_password_correct_info.setText(AppResources.getString(R.string.dlg_password_wrong_password));							
						}						
					}
			});	
			

			dialog.setOnKeyListener(new android.content.DialogInterface.OnKeyListener() {

				
				 // Back finishes the whole activity and then closes the dialog; returning false
				 // leaves the key event unconsumed.
				 public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event){
				     if (keyCode == KeyEvent.KEYCODE_BACK) {
				    	 finish();
				         dialog.dismiss();
				       }
				      return false;
				    }
				});
			
			dialog.show();
		}
}
