/*
 * Stores the wallet data of the app in one SQLite file and offers create, read, update and delete
 * helpers for transactions, repeat transactions, account transfers, accounts, kinds, wallets,
 * categories, customers, customer categories, periods, notes and a single settings row. Most
 * methods open the database, run one or more queries, copy cursor columns by position into item
 * objects and close the database before returning, so column order in onCreate and the indexes
 * used by the readers must stay in step. The set_first_* methods seed default rows only when their
 * table is empty. getAllCustomerKindtrans builds a filtered transaction list from its arguments
 * and from static search fields in Activity_Main, and the month, day, week and category summaries
 * are computed from its result. Several list helpers then insert header rows or sort parents
 * before their children for display.
 */
package com.dallalin.cleverwallet;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;

/**
 * Schema version 1 is passed to the parent constructor and onUpgrade changes nothing, so edits to
 * onCreate reach only database files created after the edit. Every reader below depends on the
 * column positions declared in onCreate.
 */
public class Controller_Database extends SQLiteOpenHelper {

	
 
	/**
	 * Kept for getAllWeeks, which reads the first weekday from the app's shared preferences
	 * through it.
	 */
	Context context;
	
	/**
	 * Static, so the flag is shared by every instance of this helper; onCreate sets it to 1 after
	 * the last table is created.
	 */
	public static int database_created = 0;
	/**
	 * File name handed to SQLiteOpenHelper; a different name opens or creates a separate database.
	 */
	public static String dbfilename = "cleverWallet.db";
	
	/**
	 * Static flag raised by set_first_categories when it finds the categories table empty and
	 * seeds it.
	 */
	public static boolean isFirstRum = false;
	public int database_create_revenues_expenses_code_state = -1;

	
	/**
	 * Milliseconds in 24 hours (24 x 60 x 60 x 1000 = 86,400,000), used to step dates back and
	 * forward by whole days in the week calculations.
	 */
	long oneDay = 86400000L;

	/**
	 * The null cursor factory selects the default cursors. The file is opened lazily on the first
	 * getReadableDatabase or getWritableDatabase call, and that first open runs onCreate when the
	 * file does not exist yet.
	 */
	public Controller_Database(Context applicationcontext) {
		super(applicationcontext, dbfilename, null, 1);
		context = applicationcontext;
	}

	/**
	 * Runs once, when SQLiteOpenHelper creates the file, and creates 15 tables in one pass; if any
	 * statement throws, the exception leaves database_created at 0.
	 */
	@Override
	public void onCreate(SQLiteDatabase database) {
		String query;
		
		// Column positions read back by index elsewhere: ID 0, name 1, description 2, categoryID
		// 3, comments 4, walletID 5, date 6, code 7, supplierID 8, paymentID 9, pending 10,
		// finalPrice 11, unitPrice 12, taxesPercent 13, quantity 14, RE_code 15, accountID 16,
		// kindID 17, pending_shipment 18, image 19.
		query = "CREATE TABLE transactions ( ID INTEGER PRIMARY KEY, name TEXT, description TEXT, " +
		"categoryID int, comments TEXT, walletID int,date long, code TEXT, " + 
		" supplierID int, paymentID int, pending int, finalPrice Double, unitPrice Double, " +
		 "taxesPercent Double, quantity Double, RE_code int, accountID int, kindID int, pending_shipment int," +
				" image blob)";
		database.execSQL(query);
		
		// Shares positions 0 to 18 with transactions, then repeatStatus 19, repeatDayOfWeek 20,
		// repeatDayOfMonth 21, lastDateTransaction 22, enabledDate 23 and image 24, which
		// readImageFromRepeatTransaction reads as a blob.
		query = "CREATE TABLE repeat_transactions ( ID INTEGER PRIMARY KEY, name TEXT, description TEXT, " +
				"categoryID int, comments TEXT, walletID int,date long, code TEXT, " + 
				" supplierID int, paymentID int, pending int, finalPrice Double, unitPrice Double, " +
				 "taxesPercent Double, quantity Double, RE_code int, accountID int, kindID int, pending_shipment int," +
						"repeatStatus int, repeatDayOfWeek int, repeatDayOfMonth int, lastDateTransaction long, enabledDate long,image blob )";
				database.execSQL(query);

				
		// Readers use fieldId 0, name 1, code 2, fieldInfo 3, icon 4 and fieldextraInfo1 5;
		// getWalletType returns the code column.
		query = "CREATE TABLE wallets ( fieldId INTEGER PRIMARY KEY, name TEXT, code int, fieldInfo TEXT, icon int , " +
		"fieldextraInfo1 TEXT,secretCode int, ownerID int, Reserved1 TEXT, Reserved2 TEXT, Reserved3 TEXT)";
		database.execSQL(query);
		
		// Positions used by the kind readers: ID 0, name 1, categoryID 2, info 5, date 6, stock 7;
		// walletID, code and image are not filled by insertKind.
		query = "CREATE TABLE kinds ( ID INTEGER PRIMARY KEY,  name TEXT, categoryID int, walletID int, code TEXT," +
				"info TEXT, date Long, stock Double, image blob)";
		database.execSQL(query);
		
		// Positions ID 0, name 1, comment 2, info 3, amount 4, iconID 5 match the
		// Class_AccountItem constructor order used by the readers.
		query = "CREATE TABLE accounts ( ID INTEGER PRIMARY KEY,  name TEXT, comment TEXT, info TEXT, " +
				" amount Double, iconID int)";
		database.execSQL(query);
		
		// Holds one row keyed settingsId 1; expirationDay at position 1 is the value isExpired
		// compares with the current time.
		query = "CREATE TABLE settings ( settingsId INTEGER PRIMARY KEY,expirationDay long)";
		database.execSQL(query);

		
		// Positions categoryId 0, categoryName 1, categoryCode 2, categoryTaxes 3, iconID 6,
		// autoTaxes 7, parent 8 are read back; a parent of -1 marks a top-level category in the
		// sorting and parent helpers.
		query = "CREATE TABLE categories ( categoryId INTEGER PRIMARY KEY, " +
		"categoryName TEXT, categoryCode int,categoryTaxes Double,categoryDiscount Double,walletID int, iconID int, autoTaxes int, parent int)";
		database.execSQL(query);
		

		// fieldIdx is TEXT, so wallet indexes are stored and matched as strings such as '5';
		// readers take noteId 0 through periodIdx 5.
		query = "CREATE TABLE notes ( noteId INTEGER PRIMARY KEY, " +
		"noteName TEXT, noteText TEXT, noteDate Long, fieldIdx TEXT, periodIdx int, noteCategoryCode TEXT, " +
				"reserved1  TEXT, reserved2 TEXT, reserved3 TEXT, reserved1_int int, reserved2_int int, reserved3_int int)";
		database.execSQL(query);


		// Positions periodId 0, periodName 1, field 2, startDate 3, endDate 4, startPeriod 5,
		// comments 6; field holds the wallet index and startPeriod the default flag.
		query = "CREATE TABLE periods (periodId INTEGER PRIMARY KEY, " +
		"periodName TEXT, field int, startDate Long, endDate long, startPeriod int,comments TEXT)";
		database.execSQL(query);
		
		
		// Readers take customerId 0 and then positions 2 to 24, where customerName is 2,
		// customerCode 19, customerIconIdx 20, customerCategory 21, customerDate 22 and the two
		// role flags 23 and 24.
		query = "CREATE TABLE customers ( customerId INTEGER PRIMARY KEY,company int, customerName TEXT," +
				"customerProffesion TEXT,customerAddress TEXT,customerCity TEXT,customerState TEXT," +
				"customerPinCode TEXT,customerCountry TXT,customerPhone1 TEXT,customerPhone2 TEXT," +
				"customerPhone3 TEXT,customerPhone4 TEXT,customerFax TEXT,customerEmail TEXT,customerSite TEXT," +
				"customerVatRegNumber TEXT,customerCompetentTaxOffice TEXT,customerInfo TEXT," +
				"customerCode TEXT, customerIconIdx int,customerCategory int,customerDate long,CustomerIsCustomer int,CustomerIsSupplier int," +
				"Reserved1 TEXT, Reserved2 TEXT, Reserved3 TEXT, Reserved4 TEXT, Reserved5 TEXT, Reserved6 TEXT," +
				"ReservedLong1 Long, ReservedLong2 Long, ReservedLong3 Long, ReservedLong4 Long, ReservedLong5 Long,ReservedLong6 Long)";

		database.execSQL(query);


		// Readers use categoryId 0, categoryName 2, categoryState 3, categoryCode 4,
		// categoryParent 5, categoryVat 6, categoryDiscount 7, categoryInfo 8 and categoryIconIdx
		// 10.
		query = "CREATE TABLE customerscategories ( categoryId INTEGER PRIMARY KEY, company int,categoryName TEXT, categoryState TEXT," +
				"categoryCode TEXT, categoryParent int, categoryVat Double, categoryDiscount Double, categoryInfo TEXT, categoryDate Long, categoryIconIdx int," +
				"Reserved1 TEXT, Reserved2 TEXT, Reserved3 TEXT, Reserved4 TEXT, Reserved5 TEXT, Reserved6 TEXT," +
				"ReservedLong1 Long, ReservedLong2 Long, ReservedLong3 Long, ReservedLong4 Long, ReservedLong5 Long,ReservedLong6 Long)";
		database.execSQL(query);

		

	
		query = "CREATE TABLE payment ( paymentId INTEGER PRIMARY KEY, paymentName TEXT, " +
				"paymentDescription TEXT,paymentState int)";
		database.execSQL(query);
		
		
	
		
		query = "CREATE TABLE programs ( programID INTEGER PRIMARY KEY, programName TEXT, " +
				"programDescription TEXT,programField int, programDate Long)";
		database.execSQL(query);
		

		query = "CREATE TABLE work ( workID INTEGER PRIMARY KEY, workName TEXT, " +
				"workDescription TEXT,workField int, workCategory int, workDate Long, workProgram int, workWorkerList TEXT, workInfo TEXT," +
				"workCustomer int)";
		database.execSQL(query);
		
		
		// Positions ID 0, accountFromID 1, accountToID 2, comments 3, date 4, amount 5 match the
		// Class_AccountTransactionItem constructor order.
		query = "CREATE TABLE account_transactions ( ID INTEGER PRIMARY KEY," +
				"accountFromID int, accountToID int, comments TEXT, date long, amount Double)";
		database.execSQL(query);

		// Reached only when all the CREATE statements above succeeded.
		database_created = 1;
		
		

	}
	
	/**
	 * SQLiteOpenHelper calls this only when the constructor's version is higher than the stored
	 * one; with version 1 passed in, it does not run.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	
	//  ==========     EXPIRATION DATE    ===========

	public boolean isExpired() {
	   // Returns true when the current time is past the stored expiration. With no settings row,
	   // getExpirationDate_new returns 0, the start of the epoch, so the result is true.
	   boolean the_returned_value = false;

	   long expiration_date = getExpirationDate_new();

	   Calendar cal_today = Calendar.getInstance(); // We create two calendar object
	   Calendar cal_expire = Calendar.getInstance();
	   cal_expire.setTimeInMillis(expiration_date);

	   // Strictly greater: at the exact expiration millisecond the result is still false.
	   if(cal_today.getTimeInMillis()>cal_expire.getTimeInMillis()){
		   the_returned_value = true;
	   }
	   
	   return(the_returned_value);
	}
	
    // -- getExpirationDate_new  -----
	public long getExpirationDate_new() {
	    // Stays 0 when no row with settingsId 1 exists.
	    long l= 0;
	    SQLiteDatabase database = this.getReadableDatabase();
	    // The settings table has a single logical row; position 1 is expirationDay.
	    String selectQuery = "SELECT * FROM settings where settingsId='"+1+"'";
	    Cursor cursor = database.rawQuery(selectQuery, null);
	    if (cursor.moveToFirst()) {
	            l = cursor.getLong(1);}
	    cursor.close();
	    database.close();
	    return l;}
	
    // -- save_expiration_date -----
	public int save_expiration_date(Long d) {
		// Changes only the row with settingsId 1 and returns the number of rows updated, which is
		// 0 until set_first_settings has inserted that row.
		SQLiteDatabase database = this.getWritableDatabase();
		int the_return_value;
		ContentValues values = new ContentValues();
		values.put("expirationDay", d);
		the_return_value=database.update("settings", values, "settingsId = ?",
			new String[] { "1" });
			database.close();
			return the_return_value;
	}


    // -- set_first_settings  ----- 
	public long set_first_settings() {
		// Inserts the settings row only when the table is empty, seeding expirationDay with the
		// current moment, so isExpired turns true as soon as that moment passes. Returns the new
		// row ID (1 in an empty table), 0 when nothing was inserted, or -1 if SQLite rejects the
		// insert.
		long the_returned_value = 0;
        boolean doInsert=false;		
		SQLiteDatabase database = this.getWritableDatabase();
		Cursor cursor=database.rawQuery("SELECT * FROM settings",null );
        // The count is read before the cursor is closed because getCount needs the open cursor.
        if(cursor.getCount()==0){doInsert=true;}
		if(cursor!=null){cursor.close();}
        if(doInsert==true){	
            ContentValues values = new ContentValues();
            Calendar cal = Calendar.getInstance(); //Current time
            long todays_settings_time = cal.getTimeInMillis();
			values.put("expirationDay", todays_settings_time);
			the_returned_value = database.insert("settings", null, values);
        }
		
		database.close();
        Log.d("error","set_first_settings the_returned_value="+the_returned_value);
		return the_returned_value;
	}
	

	

	
	  ///  ----------------  Transactions  ------------------
  	// -- insert transaction_repeat -----
	  public int insertRepeatTransaction(String name_, String description_, int categoryID_, String comments_, int walletID_,
		      long date_, String code_, int supplierID_, int paymentID_, int pending_, double finalPrice_, double unitPrice_, 
		      double taxesPercent_, double quantity_, int RE_code_, int accountID_, int kindID_, int pending_shipment_,
		      int repeatStatus_,int repeatDayOfWeek_,int repeatDayOfMonth_,long lastDateTransaction_,long enabledDate_, Bitmap img_) {
		    // Writes every column except ID, so SQLite assigns the key. The long row ID from
		    // insert is narrowed to int and returned; insert yields -1 on failure.
		    int the_returned_value;
		    SQLiteDatabase database = this.getWritableDatabase();
		    ContentValues values = new ContentValues();
		    values.put("name", name_);
		    values.put("description", description_);
		    values.put("categoryID", categoryID_);
		    values.put("comments", comments_);
		    values.put("walletID", walletID_);
		    values.put("date", date_);
		    values.put("code", code_);
		    values.put("supplierID", supplierID_);
		    values.put("paymentID", paymentID_);
		    values.put("pending", pending_);
		    values.put("finalPrice", finalPrice_);
		    values.put("unitPrice", unitPrice_);
		    values.put("taxesPercent", taxesPercent_);
		    values.put("quantity", quantity_);
		    values.put("RE_code", RE_code_);
		    values.put("accountID", accountID_);
		    values.put("kindID", kindID_);
		    values.put("pending_shipment", pending_shipment_);
		    values.put("repeatStatus", repeatStatus_);
		    values.put("repeatDayOfWeek", repeatDayOfWeek_);
		    values.put("repeatDayOfMonth", repeatDayOfMonth_);
		    values.put("lastDateTransaction", lastDateTransaction_);
		    values.put("enabledDate", enabledDate_);

		    // Without a bitmap the image key is not put, so the new row stores NULL in the image
		    // column.
		    if (img_ != null) {
		      values.put("image", getBitmapAsByteArray(img_));}
		    
		    // Formats enabledDate with the shared Activity_Main.TheDateFormat for the log only;
		    // the stored value is the raw long.
		    Log.d("error", "insert  enabledDay="+Activity_Main.TheDateFormat.format(Long.valueOf(enabledDate_)));

		    // ID is INTEGER PRIMARY KEY, so the returned row ID is also the value of ID for later
		    // updates and deletes.
		    the_returned_value = (int) database.insert("repeat_transactions", null, values);
		    database.close();
		    return the_returned_value;}
	  
	  // -- update transaction_repeat    -----   
	  public int updateRepeatTransaction(int ID_, String name_, String description_, int categoryID_, String comments_, int walletID_,
		      long date_, String code_, int supplierID_, int paymentID_, int pending_, double finalPrice_, double unitPrice_,
		      double taxesPercent_, double quantity_, int RE_code_, int accountID_, int kindID_, int pending_shipment_,
		      int repeatStatus_,int repeatDayOfWeek_,int repeatDayOfMonth_,long lastDateTransaction_,long enabledDate_, Bitmap img_) {
		    // Overwrites all stored fields of the row with this ID and returns the number of rows
		    // changed, 0 or 1 because ID is the key.
		    int the_return_value;
		    SQLiteDatabase database = this.getWritableDatabase();
		    ContentValues values = new ContentValues();
		    values.put("name", name_);
		    values.put("description", description_);
		    values.put("categoryID", categoryID_);
		    values.put("comments", comments_);
		    values.put("walletID", walletID_);
		    values.put("date", date_);
		    values.put("code", code_);
		    values.put("supplierID", supplierID_);
		    values.put("paymentID", paymentID_);
		    values.put("pending", pending_);
		    values.put("finalPrice", finalPrice_);
		    values.put("unitPrice", unitPrice_);
		    values.put("taxesPercent", taxesPercent_);
		    values.put("quantity", quantity_);
		    values.put("RE_code", RE_code_);
		    values.put("accountID", accountID_);
		    values.put("kindID", kindID_);
		    values.put("pending_shipment", pending_shipment_);
		    values.put("repeatStatus", repeatStatus_);
		    values.put("repeatDayOfWeek", repeatDayOfWeek_);
		    values.put("repeatDayOfMonth", repeatDayOfMonth_);
		    values.put("lastDateTransaction", lastDateTransaction_);
		    values.put("enabledDate", enabledDate_);
		    // A null bitmap leaves the stored image unchanged here, unlike update_transaction,
		    // which clears it.
		    if (img_ != null) {
		      values.put("image", getBitmapAsByteArray(img_));}
		    the_return_value = database.update("repeat_transactions", values, "ID = ?",
		    		new String[] { String.valueOf(ID_) });
		    database.close();
		    return the_return_value;}
	  // -- update transaction_repeat LAST DATE   -----   
	  public int updateRepeatTransactionLastDate(int ID_, long lastDateTransaction_) {
		    // Touches only lastDateTransaction, so the other repeat settings of the row keep their
		    // stored values.
		    int the_return_value;
		    SQLiteDatabase database = this.getWritableDatabase();
		    ContentValues values = new ContentValues();
		    values.put("lastDateTransaction", lastDateTransaction_);
		    the_return_value = database.update("repeat_transactions", values, "ID = ?",
		    		new String[] { String.valueOf(ID_) });
		    database.close();
		    return the_return_value;}

		 // -- getOneRepeatTransaction  ----- 
		  public Class_NewsItem getOneRepeatTransaction(int ID_) {
		    // Returns null when no row has this ID; the image at position 24 is not loaded and
		    // comes from readImageFromRepeatTransaction instead.
		    SQLiteDatabase database = this.getReadableDatabase();
		    // Select One Item
		    String selectQuery = "SELECT * FROM repeat_transactions where ID='"+ID_+"'";
		    Cursor cursor = database.rawQuery(selectQuery, null);
		    Class_NewsItem aItem = null;
		    if (cursor.moveToFirst()) {
		            aItem = new Class_NewsItem();
		            aItem.ID = cursor.getInt(0);
		            aItem.name = cursor.getString(1);
		            aItem.description = cursor.getString(2);
		            aItem.categoryID = cursor.getInt(3);
		            aItem.comments = cursor.getString(4);
		            aItem.walletID = cursor.getInt(5);
		            // The date is copied straight into the field here, while the list readers pass
		            // it through setnumDate.
		            aItem.date = cursor.getLong(6);
		            aItem.code = cursor.getString(7);
		            aItem.supplierID = cursor.getInt(8);
		            aItem.paymentID = cursor.getInt(9);
		            aItem.pending = cursor.getInt(10);
		            aItem.finalPrice = cursor.getDouble(11);
		            aItem.unitPrice = cursor.getDouble(12);
		            aItem.taxesPercent = cursor.getDouble(13);
		            aItem.quantity = cursor.getDouble(14);
		            aItem.RE_code = cursor.getInt(15);
		            aItem.accountID = cursor.getInt(16);
		            aItem.kindID = cursor.getInt(17);
		            aItem.pending_shipment = cursor.getInt(18);
		            aItem.repeatStatus = cursor.getInt(19);
		            aItem.repeatDayOfWeek = cursor.getInt(20);
		            aItem.repeatDayOfMonth = cursor.getInt(21);
		            aItem.lastDateTransaction = cursor.getLong(22);
		            aItem.enabledDate = cursor.getLong(23);}
		    cursor.close();
		    database.close();
		    return aItem;}

		  // -- delete Repeat Transaction  -----
		  public void deleteRepeatTransaction(int id) {
		    // No row is removed and no error is raised when the ID does not exist.
		    SQLiteDatabase database = this.getWritableDatabase();
		    String deleteQuery = "DELETE FROM " + " repeat_transactions where ID='" + id+ "'";
		    database.execSQL(deleteQuery);
		    database.close();}
		  
		  // -- Read Image From Repeat Transaction ------
		  public Bitmap readImageFromRepeatTransaction(int id_) {
			  // Returns null when the row is missing, when no image was stored, or when
			  // decodeByteArray cannot decode the bytes.
			  Bitmap bmp = null;		  
			    SQLiteDatabase database = this.getReadableDatabase();
			    // Select One Item
			    String selectQuery = "SELECT * FROM repeat_transactions where ID='"
			        + id_ + "'";
			    Cursor cursor = database.rawQuery(selectQuery, null);
			    if (cursor.moveToFirst()) {
			      // Position 24 is the image blob of repeat_transactions; the plain transactions
			      // table keeps it at 19.
			      byte[] image = cursor.getBlob(24);
			      if (image != null) {
			        bmp = BitmapFactory.decodeByteArray(image, 0, image.length);}}
			    cursor.close();
			    database.close();
			    return bmp;}	  

		// -- getAllRepeatTransaction  ----- 
		  public ArrayList<Class_NewsItem> getAllRepeatTransaction(int wallet_idx) {
			  // A wallet index of 0 or less lists repeat transactions of every wallet; both
			  // queries put the newest date first.
			  String selectQuery;
			  selectQuery = " select * from repeat_transactions ORDER BY date DESC";
			  if(wallet_idx > 0){
				  selectQuery = " select * from repeat_transactions where walletID='" + wallet_idx + "' ORDER BY date DESC";}
			    ArrayList<Class_NewsItem> results = new ArrayList<Class_NewsItem>();
			    SQLiteDatabase database = this.getReadableDatabase();
			    Cursor cursor = database.rawQuery(selectQuery, null);
			    if (cursor.moveToFirst()) {
			      do {
			        // Only the fields needed for a list are filled; description, comments, code,
			        // supplier and payment stay at their default values.
			        Class_NewsItem aItem = new Class_NewsItem();
			        aItem.ID = cursor.getInt(0);
			        aItem.name = cursor.getString(1);
			        aItem.categoryID = cursor.getInt(3);
			        aItem.walletID = cursor.getInt(5);
			        aItem.setnumDate( cursor.getLong(6));
			        aItem.finalPrice = cursor.getDouble(11);
			        aItem.RE_code = cursor.getInt(15);
			        aItem.kindID = cursor.getInt(17);
			        aItem.repeatStatus = cursor.getInt(19);
			        aItem.repeatDayOfWeek = cursor.getInt(20);
			        aItem.repeatDayOfMonth = cursor.getInt(21);
			        aItem.lastDateTransaction = cursor.getLong(22);
			        aItem.enabledDate = cursor.getLong(23);
			        results.add(aItem);} while (cursor.moveToNext());}
			    if (cursor != null) {
			      cursor.close();}
			    database.close();
			    return results;}	  

	  
	  
  	// -- insertAccountTransaction -----
	  public long insertAccountTransaction(Class_AccountTransactionItem account) {
		  // Stores a transfer of amount from accountFromID to accountToID and returns the new row
		  // ID, or -1 on failure.
		  long the_returned_value;
			SQLiteDatabase database = this.getWritableDatabase();
			ContentValues values = new ContentValues();
			
			values.put("accountFromID", account.accountFromID);
			values.put("accountToID", account.accountToID);
			values.put("comments", account.comments );
			values.put("date", account.date);
			values.put("amount", account.amount);
			
			the_returned_value = database.insert("account_transactions", null, values);
			database.close();
			return the_returned_value;
	  }
	
	// -- updateAccountTransaction -----
	  public long updateAccountTransaction(Class_AccountTransactionItem account) {
			// Rewrites the transfer whose ID is account.ID and returns the number of rows changed
			// as a long.
			SQLiteDatabase database = this.getWritableDatabase();
			ContentValues values = new ContentValues();
			long the_returned_value ;
			
			values.put("accountFromID", account.accountFromID);
			values.put("accountToID", account.accountToID);
			values.put("comments", account.comments );
			values.put("date", account.date);
			values.put("amount", account.amount);
			
			the_returned_value = database.update("account_transactions", values, "ID = ?",
					new String[] { String.valueOf(account.ID) });
			
			database.close();
			return the_returned_value;
	  }

	  // -- get One AccountTransaction -----
	  public Class_AccountTransactionItem getOneAccountTransaction(int ID_) {

	    // Returns null when the ID is not found; constructor arguments follow the column order ID,
	    // from, to, comments, date, amount.
	    SQLiteDatabase database = this.getReadableDatabase();
	    // Select One Item
	    String selectQuery = "SELECT * FROM account_transactions where ID='"+ID_+"'";
	    Cursor cursor = database.rawQuery(selectQuery, null);
	    Class_AccountTransactionItem aItem = null;
	    if (cursor.moveToFirst()) {
	    	aItem = new Class_AccountTransactionItem(cursor.getInt(0), cursor.getInt(1), cursor.getInt(2), cursor.getString(3), cursor.getLong(4), cursor.getDouble(5));
	    }
	    cursor.close();
	    database.close();
	    return aItem;
	  }
	 
	  
	  // -- delete Account Transaction  -----
	  public void deleteAccountTransaction(int ID) {
	    // Removing a transfer changes the result of get_account_transactions_balance, which
	    // recomputes from the remaining rows.
	    SQLiteDatabase database = this.getWritableDatabase();
	    String deleteQuery = "DELETE FROM account_transactions where ID='" + ID+ "'";
	    database.execSQL(deleteQuery);
	    database.close();
	  }
	  
	  
	  // -- get all AccountTransactions
	  public ArrayList<Class_AccountTransactionItem> getAllAccountTransactions() {
	    // With no ORDER BY, the list order is whatever order SQLite returns the rows in.
	    ArrayList<Class_AccountTransactionItem> results = new ArrayList<Class_AccountTransactionItem>();
	    String selectQuery = "SELECT  * FROM account_transactions";
	    SQLiteDatabase database = this.getWritableDatabase();
	    Cursor cursor = database.rawQuery(selectQuery, null);
	    if (cursor.moveToFirst()) {
	      do {
	        Class_AccountTransactionItem aItem = new Class_AccountTransactionItem(cursor.getInt(0), cursor.getInt(1), cursor.getInt(2), cursor.getString(3), cursor.getLong(4), cursor.getDouble(5));
	        results.add(aItem);
	      } while (cursor.moveToNext());
	    }
	    if (cursor != null) {cursor.close();}
	    database.close();
	    return results;
	  }
	  
	  

	  public boolean isAccountEmpty(int accountID){
		  // True only when the account appears on neither side of any transfer and in no
		  // transaction's accountID. The second query runs only when the first finds nothing, e.g.
		  // an account with one transfer out returns false after the first query.
		  boolean isEmpty=true;
		  
		    SQLiteDatabase database = this.getWritableDatabase();
		    
		    // The OR covers both directions, so an account used only as a destination is also
		    // counted.
		    String selectQuery = "SELECT  * FROM account_transactions where (accountFromID='" + accountID+ "' OR accountToID='" + accountID+ "')";
		    Cursor cursor = database.rawQuery(selectQuery, null);
		    if(cursor.getCount()>0){
		    	isEmpty=false;}
		    	
		    if(cursor!=null){cursor.close();}
		    
		    if(isEmpty==true){
			    String selectQuery2 = "SELECT  * FROM transactions where accountID='" + accountID+ "'";
			    Cursor cursor2 = database.rawQuery(selectQuery2, null);
			    if(cursor2.getCount()>0){
			    	isEmpty=false;}
			    if(cursor2!=null){cursor2.close();}
		    }
		    
		    database.close();
		    return isEmpty;
	  }
	  
	  
	  
	// -- insertAccount -----
	  public long insertAccount(Class_AccountItem account) {
		  // Writes name, comment, info, amount and iconID; the ID field of the item is ignored and
		  // SQLite assigns a new key.
		  long the_returned_value;
			SQLiteDatabase database = this.getWritableDatabase();
			ContentValues values = new ContentValues();
			
			values.put("name", account.name);
			values.put("comment", account.comment);
			values.put("info", account.info );
			values.put("amount", account.amount);
			values.put("iconID", account.iconID);
			
			the_returned_value = database.insert("accounts", null, values);
			database.close();
			return the_returned_value;
	  }
	
	// -- update Account -----
	  public long updateAccount(Class_AccountItem account) {
			// Updates the account whose key equals account.ID and returns the number of rows
			// changed.
			SQLiteDatabase database = this.getWritableDatabase();
			ContentValues values = new ContentValues();
			long the_returned_value ;
			
			values.put("name", account.name);
			values.put("comment", account.comment);
			values.put("info", account.info );
			values.put("amount", account.amount);
			values.put("iconID", account.iconID);
			
			the_returned_value = database.update("accounts", values, "ID = ?",
					new String[] { String.valueOf(account.ID) });
			
			database.close();
			return the_returned_value;
	  }
	  
	  
	  // -- get One Account -----
	  public Class_AccountItem getOneAccount(int ID_) {

	    // Returns null when no account has this ID.
	    SQLiteDatabase database = this.getReadableDatabase();
	    // Select One Item
	    String selectQuery = "SELECT * FROM accounts where ID='"+ID_+"'";
	    Cursor cursor = database.rawQuery(selectQuery, null);
	    Class_AccountItem aItem = null;
	    if (cursor.moveToFirst()) {
	    	aItem = new Class_AccountItem(cursor.getInt(0), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getDouble(4), cursor.getInt(5));
	    }
	    cursor.close();
	    database.close();
	    return aItem;
	  }
	  
	  
	  // -- delete Account  -----
	  public void deleteAccount(int ID) {
	    // Rows in transactions and account_transactions that refer to this ID are left as they
	    // are; isAccountEmpty reports whether any exist.
	    SQLiteDatabase database = this.getWritableDatabase();
	    String deleteQuery = "DELETE FROM accounts where ID='" + ID+ "'";
	    database.execSQL(deleteQuery);
	    database.close();
	  }
	  
	  
	  // -- get all Accounts
	  public ArrayList<Class_AccountItem> getAllAccounts() {
	    // Each row becomes a Class_AccountItem built from positions 0 to 5 in column order.
	    ArrayList<Class_AccountItem> results = new ArrayList<Class_AccountItem>();
	    String selectQuery = "SELECT  * FROM accounts";
	    SQLiteDatabase database = this.getWritableDatabase();
	    Cursor cursor = database.rawQuery(selectQuery, null);
	    if (cursor.moveToFirst()) {
	      do {
	        Class_AccountItem aItem = new Class_AccountItem(cursor.getInt(0), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getDouble(4), cursor.getInt(5));
	        results.add(aItem);
	      } while (cursor.moveToNext());
	    }
	    if (cursor != null) {cursor.close();}
	    database.close();
	    return results;
	  }
	  
	  

	  /**
	   * Seeds three accounts with zero amount and icon IDs 0, 1 and 2 when the accounts table is
	   * empty; their names come from string resources.
	   */
	  public void set_first_accounts() {

		    boolean doInsert=false;
	        
		    SQLiteDatabase database = this.getWritableDatabase();
		    
		    Cursor cursor=database.rawQuery("SELECT * FROM accounts",null );
	        if(cursor.getCount()==0){doInsert=true;}
			if(cursor!=null){cursor.close();}
			// The connection is closed before seeding because insertAccount opens and closes its
			// own connection for each row.
			database.close();
	        if(doInsert==true){	

		        String name_="";
		        Class_AccountItem DataofListItem;
	            
		        // -----   ITEM
	         	name_=Activity_Main.AppResources.getString(R.string.first_account_name);  
	         	// The -1 ID is a placeholder only; insertAccount does not write the ID, so the
	         	// rows get 1, 2 and 3 in an empty table.
	         	DataofListItem = new Class_AccountItem(-1, name_,"","",0.0,0);
	         	this.insertAccount(DataofListItem);
	         	
	         	name_=Activity_Main.AppResources.getString(R.string.second_account_name);
	         	DataofListItem = new Class_AccountItem(-1, name_,"","",0.0,1);
	         	this.insertAccount(DataofListItem);
	         	
	         	name_=Activity_Main.AppResources.getString(R.string.third_account_name);
	         	DataofListItem = new Class_AccountItem(-1, name_,"","",0.0,2);
	         	this.insertAccount(DataofListItem);
     
	        }
	        
	        
	  }
	  
	  
	  

	  // -- get_account_balance
	  public Double get_account_transactions_balance(int ID_){
		  // Computes a running balance from activity alone; the amount column of accounts is not
		  // added. Example: a transaction with RE_code 0 and price 30, one with RE_code 1 and
		  // price 100, and a transfer of 20 out of the account give 100 - 30 - 20 = 50.
		  Double rValue = 0.0;

		    SQLiteDatabase database = this.getWritableDatabase();
		    
		    
		    // get account transactions
		    String selectQuery = "SELECT * FROM transactions where accountID='"+ID_+"'";
		    Cursor cursor = database.rawQuery(selectQuery,null);
	    
		    if (cursor.moveToFirst()) {
		      do {
		    	  // RE_code (position 15) of 0 subtracts finalPrice (position 11); any other code
		    	  // adds it.
		    	  if(cursor.getInt(15)==0){rValue = rValue - cursor.getDouble(11);}
		    	  else{rValue = rValue + cursor.getDouble(11);}
		      } while (cursor.moveToNext());
		    }
		    if(cursor!=null){cursor.close();}
		    
		    // All transfers are read and matched to the account in Java rather than filtered in
		    // SQL.
		    String selectQuery2 = "SELECT * FROM account_transactions";
			    Cursor cursor2 = database.rawQuery(selectQuery2,null);
		    
			    int fromID, toID;
			    
			    if (cursor2.moveToFirst()) {
				      do {
				    	  fromID=cursor2.getInt(1);
				    	  toID=cursor2.getInt(2);
				    	  // The two checks are independent, so a transfer whose source and
				    	  // destination are both this account subtracts and adds the same amount,
				    	  // leaving the balance unchanged.
				    	  if(ID_==fromID){
				    		  rValue = rValue - cursor2.getDouble(5);}
				    	  if(ID_==toID){
				    		  rValue = rValue + cursor2.getDouble(5);}

				      } while (cursor2.moveToNext());
				    }
	  			    
			    if(cursor2!=null){cursor2.close();}
			    
		    
		    database.close();
		    
		    return rValue;
	  }
	  
	  
	  
	  
	  
  	// -- insertKind
	  
	  public long insertKind(Class_KindItem_new aKind) {
	      // Writes name, categoryID, info, date and stock; walletID, code and image stay NULL.
	      // Returns the new ID or -1.
	      long the_returned_value;
			SQLiteDatabase database = this.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("name", aKind.name);
			values.put("categoryID", aKind.categoryID);
			values.put("info", aKind.info);
			values.put("date", aKind.date);
			values.put("stock", aKind.stock);
			
			
			
			the_returned_value = database.insert("kinds", null, values);
			
			database.close();
			return the_returned_value;
	  }
	  
	  

	  // -- update Kind  -----
	  @SuppressLint("DefaultLocale")
	public long updateKind(Class_KindItem_new aKind) {
			
			// Rewrites the same five columns for the kind whose ID is aKind.ID and returns the
			// number of rows changed.
			SQLiteDatabase database = this.getWritableDatabase();
			ContentValues values = new ContentValues();
			long the_returned_value ;
			
			values.put("name", aKind.name);
			values.put("categoryID", aKind.categoryID);
			values.put("info", aKind.info);
			values.put("date", aKind.date);
			values.put("stock", aKind.stock);
			
			the_returned_value = database.update("kinds", values, "ID = ?",
			new String[] { String.valueOf(aKind.ID) });
			
			database.close();
			return the_returned_value;
	  }
	  
	  // get One Kind Item
	  public Class_KindItem_new getOneKind(int ID){
		  
		  // Returns null when not found; the constructor takes ID 0, name 1, categoryID 2, info 5,
		  // date 6 and stock 7.
		  Class_KindItem_new kItem=null;
		 
		    SQLiteDatabase database = this.getReadableDatabase();
		    // Select One Item
		    String selectQuery = "SELECT * FROM kinds where ID='" + ID+ "'";
		    Cursor cursor = database.rawQuery(selectQuery, null);
		    if (cursor.moveToFirst()) {
		    	
		    	kItem  = new Class_KindItem_new(cursor.getInt(0), cursor.getString(1),cursor.getInt(2), cursor.getString(5),
		                cursor.getLong(6),cursor.getDouble(7));
		    	

		    }
		    cursor.close();
		    database.close();
		    return kItem;
	  }
	  
	  //   ---  DELETE  KIND  --- 
	  public void deleteKind(int ID){
		    // Transactions that use this kindID keep it; isKindEmpty reports whether any exist.
		    SQLiteDatabase database = this.getWritableDatabase();
			String deleteQuery="DELETE FROM kinds where ID='"+ID+"'";
			database.execSQL(deleteQuery);
		
			database.close();
	  }
	  
	  // -- get last re code of a kind  -----
	  public int getLastKindREcode(int kindID){
		  // Returns the RE_code of the kind's newest transaction by date, or 0 when it has none,
		  // which cannot be told apart from a newest row whose code is 0.
		  int rValue=0;
		  SQLiteDatabase database = this.getWritableDatabase();
		  String selectQuery;
		  selectQuery = " select * from transactions where kindID='" +kindID + "' ORDER BY date DESC";
		  Cursor cursor = database.rawQuery(selectQuery, null);
		  if (cursor.moveToFirst()) { rValue = cursor.getInt(15);}
		  if(cursor!=null){cursor.close();}
		  database.close();
		  return rValue;
	  }
	  
	  
	  // -- get all kind items for a list
	  
	  public ArrayList<Class_KindItem_new> getAllKinds(String search_text,int categoryID) {
		  // A categoryID of 0 or less lists kinds of every category. A search text that is empty
		  // or only spaces keeps every row; otherwise a name must contain the text, ignoring
		  // letter case.
		  ArrayList<Class_KindItem_new> results = new ArrayList<Class_KindItem_new>();
		  
		  boolean add_item;
		  
	        String selectQuery = "SELECT  * FROM kinds";
	        if(categoryID>0){
	        	selectQuery = "SELECT  * FROM kinds where categoryID='"+categoryID+"'";}
		    
		    // 1. get reference to writable DB
		    SQLiteDatabase database = this.getWritableDatabase();
		    Cursor cursor = database.rawQuery(selectQuery, null);

		    Boolean isActiveWallet = true;
		    if (cursor.moveToFirst()) {
		        do {
		        	add_item=true;
		        	if (search_text.trim().length() > 0){
		    	        // The trimmed text decides only whether filtering happens; the untrimmed
		    	        // text is matched, so " ab" requires the leading space in the name.
		    	        if(!(cursor.getString(1).toUpperCase().contains(search_text.toUpperCase()))){add_item=false;}
		    	    }
		        	if(add_item==true){
			            Class_KindItem_new kItem = new Class_KindItem_new(cursor.getInt(0), cursor.getString(1),cursor.getInt(2), cursor.getString(5),  cursor.getLong(6),cursor.getDouble(7));
			            results.add(kItem);}
		        } while (cursor.moveToNext());
		    }
		    	
		    cursor.close();
			database.close();
			
			return results;
	  }
	  
	  

	  
	  // --- is kind name exist  -----  
	  public int isKindNameExist(String aName_,int aCategory){//aKind.categoryID
			// Returns the ID of the first kind with exactly this name, optionally limited to one
			// category, or -1 when none matches. SQLite's default text comparison is
			// case-sensitive, so "Milk" and "milk" are different names here.
			int returnedValue=-1;
		    String selectQuery = "SELECT  * FROM kinds where name=?";
		    if(aCategory>0){
		    	selectQuery = "SELECT  * FROM kinds where name=? and categoryID='"+aCategory+"'";}
		    SQLiteDatabase database = this.getWritableDatabase();
		    // The name is passed as a bound argument, so quotes inside it do not change the query.
		    Cursor cursor = database.rawQuery(selectQuery, new String[] { String.valueOf(aName_) });
		    if (cursor.moveToFirst()) {
		    	returnedValue = cursor.getInt(0);
		    }
		    cursor.close();
		    database.close();
		    return returnedValue;
	  }
	  

	  
	  
	  // get kind stock
	  public Double getKindStock2(int ID_,long dateSetStock){
		  // Sums quantities of the kind's transactions dated at or after dateSetStock, inclusive.
		  // RE_code 0 adds and any other code subtracts, the reverse sign of the balance methods.
		  // Example: quantities 10 with code 0 and 3 with code 1 give 7.0; the stored stock column
		  // is not included.
		  Double quantity_sum=0.0;

		  String selectQuery = "SELECT  * FROM transactions where kindID='"+ID_+"'";
		  SQLiteDatabase database = this.getWritableDatabase();
		  Cursor cursor = database.rawQuery(selectQuery, null);
		  int RE_code_temp;
		  Double quantity_temp=0.0;
		  if (cursor.moveToFirst()) {
		        do {
		        	// Rows older than dateSetStock are skipped in Java instead of in the WHERE
		        	// clause.
		        	if(cursor.getLong(6)>=dateSetStock){
			      	  RE_code_temp=cursor.getInt(15);
			      	  quantity_temp=cursor.getDouble(14);
			      	  if(RE_code_temp==0){quantity_sum=quantity_sum+quantity_temp;}
			      	  else{quantity_sum=quantity_sum-quantity_temp;}}
		        	} while (cursor.moveToNext());}
		  cursor.close();
		  database.close();
		  return quantity_sum;
	  }
	  
	  
	//--- updateKindStock
	  public long updateKindStock(int ID, Double stock) {
			
			// Changes only the stock column of one kind and returns the number of rows changed.
			SQLiteDatabase database = this.getWritableDatabase();
			ContentValues values = new ContentValues();
			long the_returned_value ;

			values.put("stock", stock);
			
			the_returned_value = database.update("kinds", values, "ID = ?",
			new String[] { String.valueOf(ID) });
			
			database.close();
			return the_returned_value;
	  }
	  
	  //  Is Kind Empty
	  
	  public Boolean isKindEmpty(int ID){
		  // True when no transaction references the kind; repeat_transactions are not checked.
		  boolean returnedValue = false;
		  
		    String selectQuery = "SELECT  * FROM transactions where kindID='"+ID+"'";
		    SQLiteDatabase database = this.getWritableDatabase();
		    Cursor cursor = database.rawQuery(selectQuery, null);
		    if(cursor.getCount()==0){
		    	returnedValue = true;
		    }
		    cursor.close();
		    database.close();
		    return returnedValue;
	  }
	  
	  
	  
	  
	  // --- change_transactions (name, category)  -----  
	  public int change_transactions_name_category(Class_KindItem_new kItem){
		    
		    // Copies the kind's current name and category onto every transaction with that kindID
		    // and returns how many rows changed, e.g. 4 transactions of kind 7 get the new name
		    // and return 4.
		    SQLiteDatabase database = this.getWritableDatabase();
		    ContentValues values = new ContentValues();
		    values.put("name", kItem.name);
		    values.put("categoryID", kItem.categoryID);
		    Log.d("error","kItem.name="+kItem.name);
		    Log.d("error","kItem.categoryID="+kItem.categoryID);
		    Log.d("error","kItem.ID="+kItem.ID);
		    int the_returned_value  = database.update("transactions", values, "kindID='"+kItem.ID+"'", null);
		    database.close();
			return the_returned_value;
	  }

  
  
  
  	// -- insert aTransaction  -----

	  public static byte[] getBitmapAsByteArray(Bitmap bitmap) {
		    // PNG is lossless, so the quality argument of 0 is ignored by the encoder and the full
		    // image is kept. The bytes are what the readers later pass to
		    // BitmapFactory.decodeByteArray.
		    ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		    bitmap.compress(Bitmap.CompressFormat.PNG, 0, outputStream);
		    return outputStream.toByteArray();}
	  
	  
  public int insert_transaction(String name_,String description_,int categoryID_,String comments_,
		  int walletID_, long date_,String code_,int supplierID_,int paymentID_,int pending_,
		  double finalPrice_,double unitPrice_,double taxesPercent_,double quantity_,
		  int RE_code_,int accountID_,int kindID_,int pending_shipment_, Bitmap img_) {
	    // Same column set as insertRepeatTransaction without the repeat fields; returns the new
	    // row ID narrowed to int, or -1 on failure.
	    int the_returned_value;

  	  SQLiteDatabase database = this.getWritableDatabase();
	    ContentValues values = new ContentValues();
	    values.put("name", name_);
	    values.put("description", description_);
	    values.put("categoryID", categoryID_);
	    values.put("comments", comments_);
	    values.put("walletID", walletID_);
	    values.put("date", date_);
	    values.put("code", code_);
	    values.put("supplierID", supplierID_);
	    values.put("paymentID", paymentID_);
	    values.put("pending", pending_);
	    values.put("finalPrice", finalPrice_);
	    values.put("unitPrice", unitPrice_);
	    values.put("taxesPercent", taxesPercent_);
	    values.put("quantity", quantity_);
	    values.put("RE_code", RE_code_);
	    values.put("accountID", accountID_);
	    values.put("kindID", kindID_);
	    values.put("pending_shipment", pending_shipment_);
	    // A null bitmap leaves the image column NULL in the new row.
	    if (img_ != null) {
	      values.put("image", getBitmapAsByteArray(img_));}
	    the_returned_value = (int) database.insert("transactions", null, values);
	    database.close();
	    return the_returned_value;}

	  // -- Read Image From Transaction ------
	  public Bitmap readImageFromTransaction(int id_) {
		  // Reads the blob at position 19; returns null for a missing row, a NULL image or bytes
		  // that do not decode.
		  Bitmap bmp = null;		  
		    SQLiteDatabase database = this.getReadableDatabase();
		    // Select One Item
		    String selectQuery = "SELECT * FROM transactions where ID='"
		        + id_ + "'";
		    Cursor cursor = database.rawQuery(selectQuery, null);
		    if (cursor.moveToFirst()) {
		      byte[] image = cursor.getBlob(19);
		      if (image != null) {
		        bmp = BitmapFactory.decodeByteArray(image, 0, image.length);}}
		    cursor.close();
		    database.close();
		    return bmp;}
	  
	 
  // -- update Transaction  -----
  public int update_transaction(int ID_,String name_,String description_,int categoryID_,String comments_,
		  int walletID_, long date_,String code_,int supplierID_,int paymentID_,int pending_,
		  double finalPrice_,double unitPrice_,double taxesPercent_,double quantity_,
		  int RE_code_,int accountID_,int kindID_,int pending_shipment_, Bitmap img_){

	    // Rewrites every stored field of the row and returns the rows changed, 0 or 1.
	    SQLiteDatabase database = this.getWritableDatabase();
	    ContentValues values = new ContentValues();
	    values.put("name", name_);
	    values.put("description", description_);
	    values.put("categoryID", categoryID_);
	    values.put("comments", comments_);
	    values.put("walletID", walletID_);
	    values.put("date", date_);
	    values.put("code", code_);
	    values.put("supplierID", supplierID_);
	    values.put("paymentID", paymentID_);
	    values.put("pending", pending_);
	    values.put("finalPrice", finalPrice_);
	    values.put("unitPrice", unitPrice_);
	    values.put("taxesPercent", taxesPercent_);
	    values.put("quantity", quantity_);
	    values.put("RE_code", RE_code_);
	    values.put("accountID", accountID_);
	    values.put("kindID", kindID_);
	    values.put("pending_shipment", pending_shipment_);
	    if (img_ != null) {
	      values.put("image", getBitmapAsByteArray(img_));}
	    else {values.putNull("image");}
	    
	    int the_return_value = database.update("transactions", values, "ID = ?",
	    		new String[] { String.valueOf(ID_) });
	    database.close();
	    return the_return_value;}
	    
  
  
    // -- getOneTransaction  ----- 
  public Class_NewsItem getOneTransaction(int ID_) {
    // Returns null when no row has this ID; the image is not loaded and the date is copied
    // directly rather than through setnumDate.
    SQLiteDatabase database = this.getReadableDatabase();
    // Select One Item
    String selectQuery = "SELECT * FROM transactions where ID='"
        + ID_
        + "'";
    Cursor cursor = database.rawQuery(selectQuery, null);
    Class_NewsItem aItem = null;
    if (cursor.moveToFirst()) {
            aItem = new Class_NewsItem();
            aItem.ID = cursor.getInt(0);
            aItem.name = cursor.getString(1);
            aItem.description = cursor.getString(2);
            aItem.categoryID = cursor.getInt(3);
            aItem.comments = cursor.getString(4);
            aItem.walletID = cursor.getInt(5);
            aItem.date = cursor.getLong(6);
            aItem.code = cursor.getString(7);
            aItem.supplierID = cursor.getInt(8);
            aItem.paymentID = cursor.getInt(9);
            aItem.pending = cursor.getInt(10);
            aItem.finalPrice = cursor.getDouble(11);
            aItem.unitPrice = cursor.getDouble(12);
            aItem.taxesPercent = cursor.getDouble(13);
            aItem.quantity = cursor.getDouble(14);
            aItem.RE_code = cursor.getInt(15);
            aItem.accountID = cursor.getInt(16);
            aItem.kindID = cursor.getInt(17);
            aItem.pending_shipment = cursor.getInt(18);
    }
    
    cursor.close();
    database.close();
    return aItem;
  }

    // -- Delete Transaction
  public void deleteTransaction(int id) {
    // Repeat transactions are separate rows and are not affected by this delete.
    SQLiteDatabase database = this.getWritableDatabase();
    String deleteQuery = "DELETE FROM " + " transactions where ID='" + id
        + "'";
    database.execSQL(deleteQuery);
    database.close();
  }



  // -- Delete All Transactions
  public void deleteAllWalletTransactions(int Field_idx){
    // Removes both the plain and the repeat transactions of the wallet; notes, periods and the
    // wallet row need their own delete calls.
    SQLiteDatabase database = this.getWritableDatabase();
    String deleteQuery = "DELETE FROM " + " transactions where walletID='" + Field_idx+ "'";
    database.execSQL(deleteQuery);
    deleteQuery = "DELETE FROM  repeat_transactions where walletID='" + Field_idx+ "'";
    database.execSQL(deleteQuery);
    database.close();
  }

 
 // -- get all Transactions
  @SuppressLint("DefaultLocale")
public ArrayList<Class_NewsItem> getAllCustomerKindtrans(int field_idx, int customer_ID,
                                                         Class_PeriodItem period, int accountID,
                                                         int kindID)
  {
	  // Lists transactions newest first after two filter stages: SQL conditions from the arguments
	  // and from Activity_Main's search fields, then Java checks on name text, month and year, and
	  // category. With a category selected, catList holds that category and its direct children
	  // only.
	  ArrayList<Integer> catList = new ArrayList<Integer>();
	  if(Activity_Main.search_categoryID > 0){
		  catList = this.getCategoryChildrenID(Activity_Main.search_categoryID);
		  catList.add(Activity_Main.search_categoryID);}

      boolean add_item;

      ArrayList<Class_NewsItem> results = new ArrayList<Class_NewsItem>();
      SQLiteDatabase database = this.getWritableDatabase();
      
      // where_str becomes " where" once any condition exists; each later condition then starts
      // with " and", and and_str records whether a date range must be joined with " and".
      String where_str=""; 
      String and_str="";
      String wallet_str=""; 
      String customer_str=""; 
      String account_str="";
      String pending_str="";
      String payment_str="";
      String RE_str="";
      String kind_str="";
      
      
      // A wallet index of -1 adds no wallet condition, so rows of every wallet are read.
      if(field_idx!=-1){ // if in wallet
      	wallet_str=" walletID='" + field_idx + "'";
      	where_str=" where";
      	and_str=" and";
      }

      // customer
      if(customer_ID > 0){
    	  // Customer, account and kind filters apply only for positive IDs; 0 is the value stored
    	  // for a transaction with no customer.
    	  and_str=" and";
    	  if(where_str.length()>0){
    		  customer_str=" and supplierID='" + customer_ID + "'";}
    	  else{customer_str=" supplierID='" + customer_ID + "'";
      		where_str = " where";}
      }
      
      // account
      if(accountID > 0){
    	  and_str=" and";
    	  if(where_str.length()>0){
    		  account_str=" and accountID='" + accountID + "'";}
    	  else{account_str=" accountID='" + accountID + "'";
      		where_str = " where";}
      }
      
      // kind
      if(kindID > 0){
    	  and_str=" and";
    	  if(where_str.length()>0){
    		  kind_str=" and kindID='" + kindID + "'";}
    	  else{kind_str=" kindID='" + kindID + "'";
      		where_str = " where";}
      }
      
      
      int search_pending_temp=0,search_pending_shipment=0;
      // search_pending 0 and 2 keep paid rows (pending 0), 1 and 3 unpaid ones (pending 1); 2 and 3
      // also filter on pending_shipment; -1 adds no pending condition.
      if(Activity_Main.search_pending==1)search_pending_temp=1;
      else if(Activity_Main.search_pending==2){search_pending_shipment=1;}
      else if(Activity_Main.search_pending==3){search_pending_shipment=1;search_pending_temp=1;}
      
      // pending
      if(Activity_Main.search_pending>=0){
    	  and_str=" and";
    	  if(where_str.length()>0){
    		  pending_str=" and pending='" + search_pending_temp + "'";}
    	  else{pending_str=" pending='" + search_pending_temp + "'";
    		  where_str = " where";}
      }
      // The shipment condition is appended to pending_str, so it always follows the pending
      // condition in the final query.
      if(search_pending_shipment==1){
    	  and_str=" and";
    	  if(where_str.length()>0){
    		  pending_str+=" and pending_shipment='" + search_pending_shipment + "'";}
    	  else{pending_str+=" pending_shipment='" + search_pending_shipment + "'";
    		  where_str = " where";}
      }

      
      // payment
      if(Activity_Main.search_payment_method>=0){
    	  // A negative payment method adds no condition; 0 and above must equal paymentID.
    	  and_str=" and";
    	  if(where_str.length()>0){
    		  payment_str=" and paymentID='" + Activity_Main.search_payment_method + "'";}
    	  else{payment_str=" paymentID='" + Activity_Main.search_payment_method + "'";
    		  where_str = " where";}
      }
      

        // total value (RE)
      if(Activity_Main.search_RE>=0){
    	  // A negative search_RE adds no condition; otherwise only rows with that RE_code are
    	  // read.
    	  and_str=" and";
    	  if(where_str.length()>0){
    		  RE_str=" and RE_code='" + Activity_Main.search_RE + "'";}
    	  else{RE_str=" RE_code='" + Activity_Main.search_RE + "'";
    		  where_str = " where";}
      }
      

      // period
      long startDate=0;
      // A period of type 0 adds no date bounds; any positive type uses its start and end.
      if(period.type>0){startDate = period.date_start;}
      // A month search starts at 00:00:00 of search_day, or of day 1 when no day is set, in that
      // month and year.
      if(Activity_Main.search_month>-1){
          Calendar cal =  Calendar.getInstance();
          int sDay=1;
          if(Activity_Main.search_day > 0){sDay=Activity_Main.search_day;}
	      cal.set(Activity_Main.search_year, Activity_Main.search_month,sDay,0,0,0);
	      // Calendar.set leaves the milliseconds of the current time; dividing by 1000 and
	      // multiplying back zeroes them, e.g. ...123 becomes ...000.
	      startDate = cal.getTimeInMillis()/1000*1000;
	      cal.setTimeInMillis(startDate);
	      // With both a period and a month, the later of the two starts is used.
	      if(period.type>0){if(startDate < period.date_start){startDate = period.date_start;}}
      }

        long endDate=0;
        if(period.type>0){endDate = period.date_end;}
        if(Activity_Main.search_month>-1){
        	Calendar cal =  Calendar.getInstance();
    	    // End of range is 23:59:59 on the month's last day, or on search_day when set; for
    	    // month index 1 in a leap year the last day is the 29th.
    	    cal.set(Activity_Main.search_year, Activity_Main.search_month,1,23,59,59);
    	    cal.set(Calendar.DATE, cal.getActualMaximum(Calendar.DATE));
    	    if(Activity_Main.search_day > 0){cal.set(Calendar.DATE, Activity_Main.search_day);}
    	      // Dropping the milliseconds and adding 999 makes the end inclusive up to the last
    	      // millisecond of the day.
    	      endDate = cal.getTimeInMillis()/1000*1000+999;
    	      cal.setTimeInMillis(endDate);
    	      if(period.type>0){if(endDate > period.date_end){endDate = period.date_end;}}
        }

        
        
    	// A positive search_week is the start of a week in milliseconds and overrides month dates;
    	// the end is 7 x 86,400,000 - 2 ms later.
    	if(Activity_Main.search_week>0){
    		startDate=Activity_Main.search_week;
			Calendar cal =  Calendar.getInstance();
			cal.setTimeInMillis(Activity_Main.search_week + (7L*(oneDay)-2));    
		    endDate=cal.getTimeInMillis();

		    if(period.type>0){
				if(startDate < period.date_start){startDate = period.date_start;}
				if(endDate   > period.date_end)  {endDate = period.date_end;}}
	    }
	     
     // Without a period or a month or week search no date condition is added. Example with wallet 3 and
     // kind 7: "select * from transactions where walletID='3' and kindID='7' ORDER BY date DESC".
     String selectQuery = " select * from transactions "+where_str + wallet_str+customer_str+account_str+kind_str+pending_str+payment_str+RE_str+ " ORDER BY date DESC";

     // The date query writes " where" itself, so and_str supplies " and" only when another
     // condition came first; with just a period it reads "where date >='start' and date <='end'".
     if(period.type>0 || Activity_Main.search_month>-1 || Activity_Main.search_week>0){
    	 selectQuery = " select * from transactions where"+wallet_str+customer_str+account_str+kind_str+pending_str+payment_str+RE_str+ and_str+" date >='"+startDate+"' and date <='"+endDate+"' ORDER BY date DESC";}

     Cursor cursor = database.rawQuery(selectQuery, null);
     // One Calendar is reused for every row to read month and year in the device time zone.
     Calendar c = Calendar.getInstance(); 
     
     if (cursor.moveToFirst()) {
         do {
             add_item=true;

           // Search Text
             if(Activity_Main.sName.length()>0){
             	String temp = cursor.getString(1);
             	if(!temp.toUpperCase().contains(Activity_Main.sName.toUpperCase())){add_item=false;}
             }
           // month + year
             boolean add_month=false;
             // With no month selected every row passes; otherwise month and year of the row's date
             // must both match, which also drops rows a week search reached in another month.
             if(Activity_Main.search_month==-1){add_month=true;}
             else{
            	 boolean s_month,s_year;
                 long dateMillis=cursor.getLong(6);
                 c.setTimeInMillis(dateMillis);
                 s_month=(Activity_Main.search_month == c.get(Calendar.MONTH));
                 s_year=(Activity_Main.search_year   == c.get(Calendar.YEAR));
                 if((s_month & s_year)==true){add_month=true;}}
                if(Activity_Main.search_day!=-1){
			            	  long dateMillis = cursor.getLong(6);
			                  c.setTimeInMillis(dateMillis);
			                  if((Activity_Main.search_month == c.get(Calendar.MONTH) & Activity_Main.search_year  == c.get(Calendar.YEAR))==true){}
	             }
             
             // Category
              boolean add_category=false;
              int rowCategoryID = cursor.getInt(3);
             // search_categoryID 0 or less keeps every category. Otherwise only IDs collected in catList
             // pass.
             if(Activity_Main.search_categoryID<=0){add_category = true;}
             else{if(catList.contains(rowCategoryID)){add_category = true;}}
 
             // if all is OK add item to list
      	    if((add_category & add_item & add_month)==true){
                 Class_NewsItem aItem = new Class_NewsItem();
                 aItem.ID = cursor.getInt(0);
                 aItem.name = cursor.getString(1);
                 aItem.description = cursor.getString(2);
                 aItem.categoryID = cursor.getInt(3);
                 aItem.comments = cursor.getString(4);
                 aItem.walletID = cursor.getInt(5);
                 aItem.setnumDate( cursor.getLong(6));
                 aItem.code = cursor.getString(7);
                 aItem.supplierID = cursor.getInt(8);
                 aItem.paymentID = cursor.getInt(9);
                 aItem.pending = cursor.getInt(10);
                 aItem.finalPrice = cursor.getDouble(11);
                 aItem.unitPrice = cursor.getDouble(12);
                 aItem.taxesPercent = cursor.getDouble(13);
                 aItem.quantity = cursor.getDouble(14);
                 aItem.RE_code = cursor.getInt(15);
                 aItem.accountID = cursor.getInt(16);
                 aItem.kindID = cursor.getInt(17);
                 aItem.pending_shipment = cursor.getInt(18);
                 // Type 0 marks a real transaction; the header rows added by
                 // getListWithDaysEntriesTrans use types 1 and 2.
                 aItem.item_type=0;
               
                 results.add(aItem);
      	    }
             } while (cursor.moveToNext());
     }
     if (cursor != null) {cursor.close();}
     database.close();

     return results;
  }



  // -- get balance (getCustomerBalance) 
  public Double getCustomerBalance(int supplierID){
        // Sums only rows still pending (position 10 equal to 1). RE_code 0 subtracts finalPrice
        // and other codes add it; e.g. pending rows of 50 with code 1 and 20 with code 0 give 30.
        SQLiteDatabase database = this.getWritableDatabase();
        String selectQuery = " select * from transactions where supplierID='" + supplierID + "'";
        Cursor cursor = database.rawQuery(selectQuery, null);
        
        Double balance = 0.0;
      
        if (cursor.moveToFirst()) {
          do {
          	if(cursor.getInt(10)==1){
          			if(cursor.getInt(15)==0){balance = balance - cursor.getDouble(11);}
	          		else{balance = balance + cursor.getDouble(11);}}
          } while (cursor.moveToNext());
        }
        if(cursor!=null){cursor.close();}
        database.close();
        return balance;
    
  }
  
  
  
  // -- delete customer from transactions
  public void deleteCustomerFromTransaction(int supplierID){
      // Sets supplierID to 0 in both transaction tables, which the filters treat as no customer,
      // so the rows themselves are kept.
      SQLiteDatabase database = this.getWritableDatabase();
      ContentValues data=new ContentValues();
      data.put("supplierID", 0);
      database.update("transactions", data, "supplierID='"+supplierID+"'", null);
      database.update("repeat_transactions", data, "supplierID='"+supplierID+"'", null);
      database.close();
  }
  

  
  // ================   Wallets   ======================
  
  
  // --- insert Wallet -----  
  public long insertWallet(String name, String info,int code,int icon_index, String description,int sCode,int owner){
    // Stores the wallet with its secret code and owner; the reserved columns stay NULL. Returns
    // the new fieldId or -1 on failure.
    SQLiteDatabase database = this.getWritableDatabase();

    Log.d("error"," insert start");
    long the_returned_value;
    ContentValues values = new ContentValues();
    values.put("name", name);
    values.put("code", code);
    values.put("fieldInfo", info);
    values.put("icon", icon_index);
    values.put("fieldextraInfo1", description);
    values.put("secretCode", sCode);
    values.put("ownerID", owner);
    
    the_returned_value = database.insert("wallets", null, values);
    
    Log.d("error","the_returned_value="+the_returned_value);
    database.close();
    return the_returned_value;
  }

  
  
  // -- update Wallet  -----
  public int updateWallet(int ID, String name, String info,int code, int icon_index, String description){
    // Writing fieldId with the same ID keeps the key unchanged; secretCode and ownerID are not
    // touched.
    SQLiteDatabase database = this.getWritableDatabase();
    ContentValues values = new ContentValues();
    values.put("fieldId", ID);
    values.put("name", name);
    values.put("code", code);
    values.put("fieldInfo", info);
    values.put("icon", icon_index);
    values.put("fieldextraInfo1", description);
    int the_return_value = database.update("wallets", values, "fieldId = ?",
        new String[] { String.valueOf(ID) });
    database.close();
    return the_return_value;
  }
  
  
  
  
  
  // -----  get One Wallet Item -------------
  public Class_FieldItem get_one_Wallet_Item(int id){
    // For an ID of 0 or less it returns an item with ID -1 without querying. For a positive ID
    // that is not found, the freshly constructed item is returned as is, not null.
    Class_FieldItem fItem = new Class_FieldItem();
    SQLiteDatabase database = this.getReadableDatabase();
    if(id>0){
      String selectQuery = "SELECT * FROM wallets where fieldId='" + id + "'";
      Cursor cursor = database.rawQuery(selectQuery, null);
      if (cursor.moveToFirst()) {
        fItem.ID = cursor.getInt(0);
        fItem.name = cursor.getString(1);
        fItem.code = cursor.getInt(2);
        fItem.information = cursor.getString(3);
        fItem.icon_index = cursor.getInt(4);
        fItem.description = cursor.getString(5);
      }
      
      cursor.close();
    }
    else{
      fItem.ID = -1;
    }
    database.close();
    return fItem;
  }

  
  
//--- getFirstWallet  -----  
  public Class_FieldItem getFirstWallet(){
    // Returns the first row the unordered query yields, or null when there are no wallets.
    Class_FieldItem wItem = null;
    SQLiteDatabase database = this.getReadableDatabase();
    // Select One Item
    String selectQuery = "SELECT * FROM wallets";
    
    Cursor cursor = database.rawQuery(selectQuery, null);
    if (cursor.moveToFirst()) {
      wItem = new Class_FieldItem();
      wItem.ID = cursor.getInt(0);
      wItem.name = cursor.getString(1);
      wItem.code = cursor.getInt(2);
      wItem.information = cursor.getString(3);
      wItem.icon_index = cursor.getInt(4);
      wItem.description = cursor.getString(5);
    }
    cursor.close();
    database.close();
    return wItem;
  }
  
  // -- delete Wallet  -----  
  public void deleteWallet(int id){
    // Only the wallet row is removed; its transactions and notes remain until
    // deleteAllWalletTransactions and deleteAllWalletNotes run.
    SQLiteDatabase database = this.getWritableDatabase();
    String deleteQuery = "DELETE FROM " + " wallets where fieldId='" + id
        + "'";
    database.execSQL(deleteQuery);
    database.close();
  }
  
  
  
  
  // -- getAllWallets  -----  
  @SuppressLint("DefaultLocale")
public ArrayList<Class_FieldItem> getAllWallets(String search_text) {
    // Same search rule as getAllKinds: blank text keeps every wallet, otherwise the name must
    // contain the untrimmed text, ignoring case.
    ArrayList<Class_FieldItem> results = new ArrayList<Class_FieldItem>();
    String selectQuery = "SELECT  * FROM wallets";
    
    boolean add_item;

    // get reference to writable DB
    SQLiteDatabase database = this.getWritableDatabase();
    Cursor cursor = database.rawQuery(selectQuery, null);
    
    Boolean isActiveWallet = true;
    // go over each row, build item and add it to list
    if (cursor.moveToFirst()) {
      do {
    	add_item=true;
    	if (search_text.trim().length() > 0){
    		if(!(cursor.getString(1).toUpperCase().contains(search_text.toUpperCase()))){add_item=false;}
        }
    	if(add_item==true){
	        Class_FieldItem fItem = new Class_FieldItem();
	        fItem.ID =cursor.getInt(0);
	        fItem.name = cursor.getString(1);
	        fItem.code = cursor.getInt(2);
	        fItem.information = cursor.getString(3);
	        fItem.icon_index = cursor.getInt(4);
	        fItem.description = cursor.getString(5);
	        results.add(fItem);}
      } while (cursor.moveToNext());
    }
    
    
    cursor.close();
    database.close();
    
    return results;
  }
  
  
  
  // --- isActiveWalletEmpty  -----  
  public Boolean isActiveWalletEmpty(int ID){
    // Counts only plain transactions; a wallet holding only repeat transactions is reported as
    // empty.
    boolean returnedValue = false;
    
    String selectQuery = "SELECT  * FROM transactions where walletID='"+ID+"'";
    SQLiteDatabase database = this.getWritableDatabase();
    Cursor cursor = database.rawQuery(selectQuery, null);
    if(cursor.getCount()==0){
      returnedValue = true;
    }
    cursor.close();
    
    database.close();
    return returnedValue;
  }


  // --- getWalletName  -----
  public String getWalletName(int id){
    // Returns an empty string when no wallet has this ID.
    String walletName = "";
    Class_FieldItem fItem = new Class_FieldItem();
    SQLiteDatabase database = this.getReadableDatabase();
    // Select One Item
    String selectQuery = "SELECT * FROM wallets where fieldId='" + id + "'";
    Cursor cursor = database.rawQuery(selectQuery, null);
    if (cursor.moveToFirst()) {walletName = cursor.getString(1);}
    cursor.close();
    database.close();
    return walletName;
  }
  

  
  public int getWalletType(int id){
	    // Returns the code column of the wallet, or 1 when the ID is not found; the seeded wallet
	    // stores 0.
	    int walletType = 1;
	    Class_FieldItem fItem = new Class_FieldItem();
	    SQLiteDatabase database = this.getReadableDatabase();
	    // Select One Item
	    String selectQuery = "SELECT * FROM wallets where fieldId='" + id + "'";
	    Cursor cursor = database.rawQuery(selectQuery, null);
	    if (cursor.moveToFirst()) {walletType = cursor.getInt(2);}
	    cursor.close();
	    database.close();
	    return walletType;
  }
  


  
  
  // --- set_first_wallets ----
  public long set_first_wallets(){	  
		// Creates one wallet named from a string resource when the table is empty. The return
		// value stays 0 whether or not a wallet was inserted.
		long the_returned_value=0;
        boolean doInsert=false;
        
	    SQLiteDatabase database = this.getWritableDatabase();
	    Cursor cursor=database.rawQuery("SELECT * FROM wallets",null );
        if(cursor.getCount()==0){doInsert=true;}
	    if(cursor!=null){cursor.close();}
		// Closed first because insertWallet opens its own connection.
		database.close();
        if(doInsert==true){
        	String wallet_name = Activity_Main.AppResources.getString(R.string.main_autocreated_wallet_name);
    		this.insertWallet(wallet_name,"",0,0,"",0,-1);}
      return the_returned_value;
 }  	

  
  	  

  	
  // ===================    Pending     ===========================
  
  public ArrayList<Class_PendingItem> getAllPendingTypes(boolean addAllItem){
	    // Builds the list from resources without touching the database. IDs 0 to 3 are the values
	    // getAllCustomerKindtrans reads from search_pending, and the optional leading -1 entry is
	    // the value that adds no pending condition.
	    ArrayList<Class_PendingItem> pendingList = new ArrayList<Class_PendingItem>();
  
	    Class_PendingItem item;
	    
	    // first item
	    if(addAllItem){
		    item = new Class_PendingItem(-1,Activity_Main.AppResources.getString(R.string.lg_pending_type_all),Activity_Main.allPendingIcon);
		    pendingList.add(item);
	    }
	
	    item = new Class_PendingItem(0,Activity_Main.AppResources.getString(R.string.lg_pending_type_paid),Activity_Main.imagesForPendingsIds[0]);
	    pendingList.add(item);
	    item = new Class_PendingItem(1,Activity_Main.AppResources.getString(R.string.lg_pending_type_pending_payment),Activity_Main.imagesForPendingsIds[1]);
	    pendingList.add(item);
	    item = new Class_PendingItem(2,Activity_Main.AppResources.getString(R.string.lg_pending_type_paid_pending_shipment),Activity_Main.imagesForPendingsIds[2]);
	    pendingList.add(item);
	    item = new Class_PendingItem(3,Activity_Main.AppResources.getString(R.string.lg_pending_type_pending_all),Activity_Main.imagesForPendingsIds[3]);
	    pendingList.add(item);
	    
        return pendingList;
  }
  
  public Class_PendingItem getOnePendingType(int ID){
	  // Returns null for any ID outside 0 to 3, including -1.
	  Class_PendingItem item=null;
	  if(ID==0){
		  item = new Class_PendingItem(0, Activity_Main.AppResources.getString(R.string.lg_pending_type_paid), Activity_Main.imagesForPendingsIds[0]);
	  }
	  else if(ID==1){
		  item = new Class_PendingItem(1, Activity_Main.AppResources.getString(R.string.lg_pending_type_pending_payment), Activity_Main.imagesForPendingsIds[1]);
	  }
	  else if(ID==2){
		  item = new Class_PendingItem(2, Activity_Main.AppResources.getString(R.string.lg_pending_type_paid_pending_shipment), Activity_Main.imagesForPendingsIds[2]);
	  }
	  else if(ID==3){
		  item = new Class_PendingItem(3, Activity_Main.AppResources.getString(R.string.lg_pending_type_pending_all), Activity_Main.imagesForPendingsIds[3]);
	  }
	  return item;
  }
  
  
  
  
  
  // ====================   Payment     ===================================
  
  public ArrayList<Class_PendingItem> getAllPaymentTypes(boolean addAllItem){
	    // IDs 0 to 5 are compared with the paymentID column when search_payment_method is set; the
	    // optional -1 entry adds no payment condition.
	    ArrayList<Class_PendingItem> pendingList = new ArrayList<Class_PendingItem>();
  
	    Class_PendingItem item;
	    
	    // first item
	    if(addAllItem){
		    item = new Class_PendingItem(-1, Activity_Main.AppResources.getString(R.string.payment_type_all), Activity_Main.allPendingIcon);
		    pendingList.add(item);
	    }
	
	    item = new Class_PendingItem(0, Activity_Main.AppResources.getString(R.string.payment_type_cach), Activity_Main.imagesForPaymentsIds[0]);
	    pendingList.add(item);
	    item = new Class_PendingItem(1, Activity_Main.AppResources.getString(R.string.payment_type_overdraft), Activity_Main.imagesForPaymentsIds[1]);
	    pendingList.add(item);
	    item = new Class_PendingItem(2, Activity_Main.AppResources.getString(R.string.payments_type_check), Activity_Main.imagesForPaymentsIds[2]);
	    pendingList.add(item);
	    item = new Class_PendingItem(3, Activity_Main.AppResources.getString(R.string.payments_type_internet), Activity_Main.imagesForPaymentsIds[3]);
	    pendingList.add(item);
	    item = new Class_PendingItem(4, Activity_Main.AppResources.getString(R.string.payments_type_payment_installments), Activity_Main.imagesForPaymentsIds[4]);
	    pendingList.add(item);
	    item = new Class_PendingItem(5, Activity_Main.AppResources.getString(R.string.payments_type), Activity_Main.imagesForPaymentsIds[5]);
	    pendingList.add(item);
	    
		  
	    return pendingList;
  }
  
  
  public Class_PendingItem getOnePaymentType(int ID){
	  // Returns null for IDs outside 0 to 5.
	  Class_PendingItem item=null;
	  
	  if(ID==0){
		  item = new Class_PendingItem(0, Activity_Main.AppResources.getString(R.string.payment_type_cach), Activity_Main.imagesForPaymentsIds[0]);
	  }
	  else if(ID==1){
		  item = new Class_PendingItem(1, Activity_Main.AppResources.getString(R.string.payment_type_overdraft), Activity_Main.imagesForPaymentsIds[1]);
	  }
	  else if(ID==2){
		  item = new Class_PendingItem(2, Activity_Main.AppResources.getString(R.string.payments_type_check), Activity_Main.imagesForPaymentsIds[2]);
	  }
	  else if(ID==3){
		  item = new Class_PendingItem(3, Activity_Main.AppResources.getString(R.string.payments_type_internet), Activity_Main.imagesForPaymentsIds[3]);
	  }
	  else if(ID==4){
		  item = new Class_PendingItem(4, Activity_Main.AppResources.getString(R.string.payments_type_payment_installments), Activity_Main.imagesForPaymentsIds[4]);
	  }
	  else if(ID==5){
		  item = new Class_PendingItem(5, Activity_Main.AppResources.getString(R.string.payments_type), Activity_Main.imagesForPaymentsIds[5]);
	  }
	  
	  
	  
	  
	  return item;
  }
  
  
  
  // =================       Customers Categories   ===================================
  
 // --- insert Customers Category-----  
  public long insertCustomers_Category(Class_CustomersCategoryItem customers_category){
	// Company is stored as 0, reserved text as "" and reserved longs as 0. Returns the new
	// categoryId or -1.
	SQLiteDatabase database = this.getWritableDatabase();
    long the_return_value ;

    
    ContentValues values = new ContentValues();
    
    values.put("company", 0);	// 1
    values.put("categoryName", customers_category.name);
    values.put("categoryState", customers_category.state);
    values.put("categoryCode", customers_category.getCategoryCode());
    values.put("categoryParent", customers_category.parentIdx);
    values.put("categoryVat", customers_category.vat);
    values.put("categoryDiscount", customers_category.Discount);
    values.put("categoryInfo", customers_category.info);
    
    values.put("categoryDate", customers_category.date);
    values.put("categoryIconIdx", customers_category.icon_index);   
    
    values.put("Reserved1", "");
    values.put("Reserved2", "");
    values.put("Reserved3", "");
    values.put("Reserved4", "");
    values.put("Reserved5", "");
    values.put("Reserved6", "");

    values.put("ReservedLong1", 0);
    values.put("ReservedLong2", 0);
    values.put("ReservedLong3", 0);
    values.put("ReservedLong4", 0);
    values.put("ReservedLong5", 0);
    values.put("ReservedLong6", 0);
    
    the_return_value = database.insert("customerscategories", null, values);
    database.close();
    return the_return_value;
  }



  
  // -- update Customer Category  -----
  public int updateCustomersCategory(Class_CustomersCategoryItem customers_category){
    // Rewrites all columns of the category whose key is customers_category.idx, resetting the
    // reserved columns too, and returns rows changed.
    SQLiteDatabase database = this.getWritableDatabase();
    int the_return_value ;
    
    
    ContentValues values = new ContentValues();
    values.put("company", 0);	// 1
    values.put("categoryName", customers_category.name);
    values.put("categoryState", customers_category.state);
    values.put("categoryCode", customers_category.getCategoryCode());
    values.put("categoryParent", customers_category.parentIdx);
    values.put("categoryVat", customers_category.vat);
    values.put("categoryDiscount", customers_category.Discount);
    values.put("categoryInfo", customers_category.info);
    
    values.put("categoryDate", customers_category.date);
    values.put("categoryIconIdx", customers_category.icon_index);
    values.put("Reserved1", "");
    values.put("Reserved2", "");
    values.put("Reserved3", "");
    values.put("Reserved4", "");
    values.put("Reserved5", "");
    values.put("Reserved6", "");

    values.put("ReservedLong1", 0);
    values.put("ReservedLong2", 0);
    values.put("ReservedLong3", 0);
    values.put("ReservedLong4", 0);
    values.put("ReservedLong5", 0);
    values.put("ReservedLong6", 0);

    the_return_value = database.update("customerscategories", values, "categoryId = ?",
        new String[] { String.valueOf(customers_category.idx) });

    database.close();
    return the_return_value;
  }
  
  
  
  // -- get all Customers Categories
  public ArrayList<Class_CustomersCategoryItem> getAllCustomersCategories() {
    // Builds items from positions 0, 2 to 8 and 10; the date argument is passed as 0, so the
    // stored categoryDate is not read back.
    ArrayList<Class_CustomersCategoryItem> results = new ArrayList<Class_CustomersCategoryItem>();
    SQLiteDatabase database = this.getWritableDatabase();
    String selectQuery = "SELECT * FROM customerscategories";
    Cursor cursor = database.rawQuery(selectQuery, null);
    if (cursor.moveToFirst()) {
      do {
    	  Class_CustomersCategoryItem DataofListItem = new Class_CustomersCategoryItem( cursor.getInt(0),cursor.getString(2),cursor.getString(3),cursor.getString(4),
    			  cursor.getInt(5),  cursor.getDouble(6),cursor.getDouble(7),
              cursor.getString(8),  (long)0,cursor.getInt(10) );
        results.add(DataofListItem);
      } while (cursor.moveToNext());
    }
    cursor.close();
    database.close();
    return results;
  }
  
  
  
  public ArrayList<Class_CustomersCategoryItem> getAllParentCustomersCategories() {
	    // Rows with categoryParent 0 or less pass the query, but getSortedCustomersCategories
	    // keeps only items whose parent is -1 and their direct children.
	    ArrayList<Class_CustomersCategoryItem> results = new ArrayList<Class_CustomersCategoryItem>();
	    SQLiteDatabase database = this.getWritableDatabase();
	    String selectQuery = "SELECT * FROM customerscategories where categoryParent<=0";
	    Cursor cursor = database.rawQuery(selectQuery, null);
	    if (cursor.moveToFirst()) {
	      do {
	    	  Class_CustomersCategoryItem DataofListItem = new Class_CustomersCategoryItem( cursor.getInt(0),cursor.getString(2),cursor.getString(3),cursor.getString(4),
	    			  cursor.getInt(5),  cursor.getDouble(6),cursor.getDouble(7),
	              cursor.getString(8),  (long)0,cursor.getInt(10) );
	        results.add(DataofListItem);
	      } while (cursor.moveToNext());
	    }
	    cursor.close();
	    database.close();
	    return getSortedCustomersCategories(results);
	  }


  
  // ---- getSortedCustomersCategories
  public ArrayList<Class_CustomersCategoryItem> getSortedCustomersCategories(ArrayList<Class_CustomersCategoryItem> theList) {
	  // Sorts the input by name with CustomersCategories_Comparator, then emits each top-level
	  // item (parent -1) followed by its direct children. Items are changed in place: children get
	  // icon_index 2 and a parent with children gets 1. Deeper levels are dropped, and the input
	  // list is cleared.
	  ArrayList<Class_CustomersCategoryItem> sorted_list = new ArrayList<Class_CustomersCategoryItem>();
	  
	  
	  Collections.sort(theList, CustomersCategories_Comparator);
	  
	  Class_CustomersCategoryItem cItem_temp,cItem_temp_sub;
	  for(int i=0; i<theList.size();i++){
		  cItem_temp=theList.get(i);
		  if(cItem_temp.parentIdx == -1){
			  sorted_list.add(cItem_temp);
			  for(int j=0; j<theList.size();j++){
				  cItem_temp_sub=theList.get(j);
				  // The inner pass scans the whole sorted list for each parent, so children appear
				  // in the same name order as their parents.
				  if(cItem_temp_sub.parentIdx==cItem_temp.idx){
					  cItem_temp_sub.icon_index=2;
					  sorted_list.add(cItem_temp_sub);
					  cItem_temp.icon_index=1;
				  }
			  }
		  }
	  }
	  theList.clear();
	return sorted_list;
  }
  
  
  
  // -- get One Customers Categories Data ------
  public Class_CustomersCategoryItem getOneCustomersCategoryData(int categoryIdx) {
    // categoryId is the key, so the loop sees at most one row; null is returned when none matches.
    Class_CustomersCategoryItem categoryItem = null;
    SQLiteDatabase database = this.getReadableDatabase();
    String selectQuery = "SELECT * FROM customerscategories where categoryId='" + categoryIdx + "'";
    Cursor cursor = database.rawQuery(selectQuery, null);
    if (cursor.moveToFirst()) {
      do {
	    	  categoryItem = new Class_CustomersCategoryItem(cursor.getInt(0),cursor.getString(2),cursor.getString(3),cursor.getString(4),
	    			  cursor.getInt(5),  cursor.getDouble(6),cursor.getDouble(7),
	              cursor.getString(8),  (long)0,cursor.getInt(10));
      } while (cursor.moveToNext());
    }
    cursor.close();
    database.close();
    return categoryItem;
  }
  
  
  
  public Boolean hasCustomersCategoryChild(int categoryIdx) {
	    // True when at least one customer category names this ID as its parent.
	    Boolean the_returned_boolean = false;
	    SQLiteDatabase database = this.getReadableDatabase();
	    String selectQuery = "SELECT * FROM customerscategories where categoryParent='" + categoryIdx + "'";
	    Cursor cursor = database.rawQuery(selectQuery, null);
	    if (cursor.getCount()>0) {
	    	the_returned_boolean=true;
	    }
	    cursor.close();
	    database.close();
	    return the_returned_boolean;
	  }
  


  
  // -- delete Customers Category -----
  public void deleteCustomersCategory(int id){
    // Customers and child categories that point to this ID keep the old value.
    SQLiteDatabase database = this.getWritableDatabase();
    String deleteQuery = "DELETE FROM " + " customerscategories where categoryId='" + id+ "'";
    database.execSQL(deleteQuery);
    database.close();
  }
  
  
  // -- get num Of Entries for Customers Category
  public int getCustomersCategoryNumOfCustomers(int cc_idx) {
    // Counts customers assigned directly to this category; customers in its child categories are
    // not included.
    String selectQuery = "SELECT  * FROM customers where customerCategory='" + cc_idx + "'";
    SQLiteDatabase database = this.getWritableDatabase();
    Cursor cursor = database.rawQuery(selectQuery, null);
    int the_returned_value = cursor.getCount();
    cursor.close();
    database.close();
    return the_returned_value;
  }


  public int getCustomersCategoriesNumOfEntries() {
	    String selectQuery = "SELECT  * FROM customerscategories";
	    SQLiteDatabase database = this.getWritableDatabase();
	    Cursor cursor = database.rawQuery(selectQuery, null);
	    int the_returned_value = cursor.getCount();
	    cursor.close();
	    database.close();
	    return the_returned_value;
  }
  
  // --- getCustomerCategoryName  -----  
  public String getCustomerCategoryName(int id){
    // Returns the name at position 2, or an empty string when the ID is not found.
    String the_returned_value = "";
      String selectQuery = "SELECT  * FROM  customerscategories where categoryId='"+ id+"'";
      SQLiteDatabase database = this.getWritableDatabase();
      Cursor cursor = database.rawQuery(selectQuery, null);
      if (cursor.moveToFirst()) {
          do {
            the_returned_value = cursor.getString(2);
      } while (cursor.moveToNext());
    }
    cursor.close();
    database.close();
    return the_returned_value;
  }
  
  
  
  // --- set_first_customers_categories -----  
  public void set_first_customers_categories(){
  	
      // Seeds one top-level customer category per entry of a string-array resource when the table
      // is empty, with state "0" and the array index as its code.
      boolean writeCategories1Array=false;
    
      SQLiteDatabase database = this.getWritableDatabase();
      Cursor  cursor=database.rawQuery("SELECT * FROM customerscategories",null );
      if(cursor.getCount()==0){writeCategories1Array=true;}
  	  if(cursor!=null){cursor.close();}
  	  // Closed before the loop because insertCustomers_Category opens and closes its own
  	  // connection.
  	  database.close();
      if(writeCategories1Array==true){
    	  Class_CustomersCategoryItem DataofListItem;
    	  
    	    String[] Categories1Array = Activity_Main.AppResources.getStringArray(R.array.customers_categories);
    	    
      	    for(int j=0;j<Categories1Array.length;j++){	
    			  // --- main ----- 
    			  DataofListItem = new Class_CustomersCategoryItem(-1, Categories1Array[j],"0",""+j,-1,0.0,0.0, "",
    					  (long)0,0);
    			  this.insertCustomers_Category(DataofListItem);}
      }
	}  

  
  //  =================    Customers   =========================
  
  
  // --- insert Customer -----  
  public long insertCustomer(Class_CustomerItem customer){
      // Stores company 0 and blank reserved columns along with the customer fields; returns the
      // new customerId or -1.
      long the_return_value ;  
      
    
      SQLiteDatabase database = this.getWritableDatabase();
      ContentValues values = new ContentValues();
      
      values.put("company", 0);	// 1
      values.put("customerName", customer.name);
      values.put("customerProffesion", customer.proffesion);
      values.put("customerAddress", customer.address );
      values.put("customerCity", customer.city);
      values.put("customerState", customer.state);
      values.put("customerPinCode", customer.pin_code);
      values.put("customerCountry", customer.country);
      values.put("customerPhone1", customer.phone1);
      values.put("customerPhone2", customer.phone2);
      values.put("customerPhone3", customer.phone3);
      values.put("customerPhone4", customer.phone4);
      values.put("customerFax", customer.fax);
      values.put("customerEmail", customer.email);
      values.put("customerSite", customer.site);
      values.put("customerVatRegNumber", customer.vat_reg_number);
      values.put("customerCompetentTaxOffice", customer.compentent_tax_office);
      values.put("customerInfo", customer.info);
      values.put("customerCode",  customer.code);  
      values.put("customerIconIdx", customer.icon_index);   
      values.put("customerCategory", customer.category);
      values.put("customerDate", customer.date);  
      values.put("CustomerIsCustomer", customer.isCustomer);  
      values.put("CustomerIsSupplier",  customer.isSupplier);  
      
      values.put("Reserved1", "");
      values.put("Reserved2", "");
      values.put("Reserved3", "");
      values.put("Reserved4", "");
      values.put("Reserved5", "");
      values.put("Reserved6", "");

      values.put("ReservedLong1", 0);
      values.put("ReservedLong2", 0);
      values.put("ReservedLong3", 0);
      values.put("ReservedLong4", 0);
      values.put("ReservedLong5", 0);
      values.put("ReservedLong6", 0);
      
      
      
      the_return_value = database.insert("customers", null, values);
      database.close();
      return the_return_value;
    }
  

	// -- update Customer one record
	public int updateCustomer(Class_CustomerItem customer) {
		// Rewrites every column of the customer whose key is customer.idx, resetting reserved
		// columns too; putting customerId with the same value keeps the key.
		SQLiteDatabase database = this.getWritableDatabase();
		int the_return_value;
		ContentValues values = new ContentValues();
	      values.put("company", 0);	// 1
	      values.put("customerId", customer.idx);
	      values.put("customerName", customer.name);
	      values.put("customerProffesion", customer.proffesion);
	      values.put("customerAddress", customer.address );
	      values.put("customerCity", customer.city);
	      values.put("customerState", customer.state);
	      values.put("customerPinCode", customer.pin_code);
	      values.put("customerCountry", customer.country);
	      values.put("customerPhone1", customer.phone1);
	      values.put("customerPhone2", customer.phone2);
	      values.put("customerPhone3", customer.phone3);
	      values.put("customerPhone4", customer.phone4);
	      values.put("customerFax", customer.fax);
	      values.put("customerEmail", customer.email);
	      values.put("customerSite", customer.site);
	      values.put("customerVatRegNumber", customer.vat_reg_number);
	      values.put("customerCompetentTaxOffice", customer.compentent_tax_office);
	      values.put("customerInfo", customer.info);
	      values.put("customerCode",  customer.code);  
	      values.put("customerIconIdx", customer.icon_index);   
	      values.put("customerCategory", customer.category);
	      values.put("customerDate", customer.date);  
	      values.put("CustomerIsCustomer", customer.isCustomer);  
	      values.put("CustomerIsSupplier",  customer.isSupplier);  
	      values.put("Reserved1", "");
	      values.put("Reserved2", "");
	      values.put("Reserved3", "");
	      values.put("Reserved4", "");
	      values.put("Reserved5", "");
	      values.put("Reserved6", "");
		      values.put("ReservedLong1", 0);
		      values.put("ReservedLong2", 0);
		      values.put("ReservedLong3", 0);
		      values.put("ReservedLong4", 0);
		      values.put("ReservedLong5", 0);
		      values.put("ReservedLong6", 0);
		
		      the_return_value = database.update("customers", values, "customerId = ?",new String[] { String.valueOf(customer.idx) });
		      database.close();
		
		return the_return_value;
	}
	

  //--------------- activeCategoryID_childs ---
  
   public ArrayList<Integer> getCategoryChildsList(int id){
		
		// Returns IDs of the direct children of a customer category; grandchildren are not
		// included, and an empty list means no children.
		ArrayList<Integer> childs_id_array = new ArrayList<Integer>();
		
		String selectQuery = "SELECT  * FROM  customerscategories where categoryParent='"+id+"'";
		int child_id=-1;
		SQLiteDatabase database = this.getWritableDatabase();
		Cursor cursor = database.rawQuery(selectQuery, null);
		  if (cursor.moveToFirst()) {
		        do {
		        	child_id=cursor.getInt(0);
		        	childs_id_array.add(child_id);
		        	Log.d("error","child_id="+child_id);
		      } while (cursor.moveToNext());
		    }
		    cursor.close();
		    database.close();
		    
		    return childs_id_array;
	}
   
   
   
  @SuppressLint("DefaultLocale")
public ArrayList<Class_CustomerItem> getAllCustomers(int group,String txt) {
    
	  // For a positive group the query covers that category and its direct children through an OR
	  // chain, e.g. group 4 with children 7 and 9 gives "where customerCategory='4' or
	  // customerCategory='7' or customerCategory='9'". Names are sorted descending.
	  ArrayList<Integer> childsIDList = this.getCategoryChildsList(group);
	  
	  ArrayList<Class_CustomerItem> results = new ArrayList<Class_CustomerItem>();
    String selectQuery="";
    SQLiteDatabase database = this.getWritableDatabase();
    Cursor cursor;
    
    if(group>0){
    	// where customerCategory=group.id
    	String s="where customerCategory='"+group+"'";
    	
    	for(int i=0;i<childsIDList.size();i++){
        	s=s+" or customerCategory='"+childsIDList.get(i)+"'";
        }
    	
        selectQuery = " select * from customers "+s+" ORDER BY customerName DESC";
    	cursor = database.rawQuery(selectQuery, null);
    }
    else{
    	selectQuery = " select * from customers ORDER BY customerName DESC";
      	cursor = database.rawQuery(selectQuery, null);
    }
   
    String temp="";
    if (cursor.moveToFirst()) {
      do {
         //  Search by Text
         boolean add_item=false;
    	 temp = cursor.getString(2);
         // contains("") is true, so an empty txt keeps every customer; otherwise the match ignores
         // case.
         if(temp.toUpperCase().contains(txt.toUpperCase())){add_item=true;}
         if(add_item==true){
      
        // Arguments follow the columns in order from position 2, with customerId first; company at
        // position 1 is skipped.
        Class_CustomerItem DataofListItem = new Class_CustomerItem(cursor.getInt(0),cursor.getString(2),cursor.getString(3),cursor.getString(4),
        		cursor.getString(5),cursor.getString(6),cursor.getString(7),cursor.getString(8),cursor.getString(9),cursor.getString(10),
        		cursor.getString(11),cursor.getString(12),cursor.getString(13),cursor.getString(14),
        		cursor.getString(15),cursor.getString(16),cursor.getString(17),cursor.getString(18),
        		cursor.getString(19),cursor.getInt(20), cursor.getInt(21),cursor.getLong(22),
        		cursor.getInt(23),cursor.getInt(24));
        results.add(DataofListItem);}
      } while (cursor.moveToNext());
    }
    cursor.close();
    database.close();
    return results;
  }
  
  
  
  //-- get One Customer Data ------
    public Class_CustomerItem getOneCustomerData(int activecustomerIdx) {
      // Returns null when the ID is not found; customerId is the key, so the loop builds at most
      // one item.
      Class_CustomerItem customerItem = null;
      
      SQLiteDatabase database = this.getReadableDatabase();
      String selectQuery = "SELECT * FROM customers where customerId='" + activecustomerIdx + "'";
      Cursor cursor = database.rawQuery(selectQuery, null);
      if (cursor.moveToFirst()) {
        do {
          customerItem = new Class_CustomerItem(cursor.getInt(0),cursor.getString(2),cursor.getString(3),cursor.getString(4),
              		cursor.getString(5),cursor.getString(6),cursor.getString(7),cursor.getString(8),cursor.getString(9),cursor.getString(10),
              		cursor.getString(11),cursor.getString(12),cursor.getString(13),cursor.getString(14),
              		cursor.getString(15),cursor.getString(16),cursor.getString(17),cursor.getString(18),
              		cursor.getString(19),cursor.getInt(20), cursor.getInt(21),cursor.getLong(22),
              		cursor.getInt(23),cursor.getInt(24));
        } while (cursor.moveToNext());}
      cursor.close();
      database.close();
      return customerItem;}
    
    
    
    //-- get One Customer Mini Data ------
    public Class_CustomerItemMini getOneCustomerMiniData(int activecustomerIdx) {
    	Class_CustomerItemMini customerItem = null;
      
      SQLiteDatabase database = this.getReadableDatabase();
      String selectQuery = "SELECT * FROM customers where customerId='" + activecustomerIdx + "'";
      Cursor cursor = database.rawQuery(selectQuery, null);
      if (cursor.moveToFirst()) {
        do {
        	// The mini item carries only ID, name and icon index (position 20).
        	customerItem = new Class_CustomerItemMini(cursor.getInt(0),cursor.getString(2),cursor.getInt(20));
        } while (cursor.moveToNext());}
      cursor.close();
      database.close();
      return customerItem;}
          

    // ----- Delete Customer  -------
    public void deleteCustomer(int id){
        
      // The customer row is removed first; deleteCustomerFromTransaction then opens its own
      // connection and sets supplierID to 0 in both transaction tables.
      SQLiteDatabase database = this.getWritableDatabase();
      String deleteQuery = "DELETE FROM " + " customers where customerId='" + id+ "'";
      database.execSQL(deleteQuery);
      database.close();
      deleteCustomerFromTransaction(id);    
    }

    
    //  ---  is customer empty  
    public int isCustomerEmpty(int ID){
 	   
 	    // Returns the number of plain transactions linked to the customer, so 0 means empty;
 	    // repeat transactions are not counted.
 	    String selectQuery = "SELECT  * FROM transactions where supplierID='"+ID+"'";
 	   
 	    SQLiteDatabase database = this.getWritableDatabase();
 	    Cursor cursor = database.rawQuery(selectQuery, null);
 	    
 	    int the_returned_value=cursor.getCount();
 	   
 	    cursor.close();
 	    database.close();
 	    
 	    return the_returned_value;
 }
    
    //  ---  isCustomerCodeExist  
     public boolean isCustomerCodeExist(String code_, int customer_idx){
  	   
  	    // True when a customer other than customer_idx already uses code_. customer_idx is the customer
  	    // being edited, so a record never clashes with its own code.
  	    SQLiteDatabase database = this.getReadableDatabase();
  	    
  	    // The code is a bound argument and SQLite's default comparison is exact, so rows whose
  	    // code differs only in letter case do not come back at all.
  	    String selectQuery = "SELECT * FROM customers where customerCode=?";
  	    Boolean the_returned_value = false;
  	    Cursor cursor = database.rawQuery(selectQuery, new String[] { String.valueOf(code_) });
  	    if (cursor.moveToFirst()) {
  	      do {
  	    	if(customer_idx!=cursor.getInt(0) & code_.equalsIgnoreCase(cursor.getString(19))){
  	    		the_returned_value = true;}} while (cursor.moveToNext());}
  	    cursor.close();
  	    database.close();
  	    
  	    return the_returned_value;
  }
     
    //  ---  Get Next Customer Code
    public long getNextCustomerCode(){
    	
    	// Probes codes upward from Activity_Main.customer_code_start_value and returns the first
    	// one no customer uses. Example: start 1000 with 1000 and 1001 taken returns 1002. Codes
    	// are compared as text, so a stored "01000" does not block 1000.
    	SQLiteDatabase database = this.getReadableDatabase();
    	String selectQuery; 
    	boolean state=false;
    	Cursor cursor = null;
    	long next_code=Activity_Main.customer_code_start_value;
    	
    	while(state==false){
    	    selectQuery = "SELECT * FROM customers where customerCode='"+next_code+"'";
    	    cursor = database.rawQuery(selectQuery, null);
    	     if(cursor.getCount()==0){
    	    	 state=true;
    	    	 // break skips the close inside the loop; the close after the loop releases the
    	    	 // cursor of the free code.
    	    	 break;}
    	    next_code++;
    	    cursor.close();
    	}

    	cursor.close();
    	database.close();
    	return next_code;
    }
    
    
    //  ---  getLastTransactionDate  
    public long getLastCustomerTransactionDate(int ID){
    	
    	// Returns the date of the customer's newest transaction, or 0 when there is none.
    	long the_returned_value=0;
    	String selectQuery = "SELECT  * FROM transactions where supplierID='"+ID+"'  ORDER BY date DESC";
    	SQLiteDatabase database = this.getWritableDatabase();
    	Cursor cursor = database.rawQuery(selectQuery, null);
    	if (cursor.moveToFirst()) {
    		the_returned_value = cursor.getLong(6);}
    	cursor.close();
    	database.close();
    	return the_returned_value;
    }
    
    
    
    
    
    
    
//--------------- Categories -------------------

    
    public void set_first_categories(){
    	
        // Seeds twelve top-level categories from a string-array resource when the categories table
        // is empty. A failing count query is swallowed and leaves the flag false, so nothing is
        // seeded.
        boolean writeCategories1Array=false;
        Cursor cursor = null;
        
 	    SQLiteDatabase database = this.getWritableDatabase();
 	    try{
   	    	cursor = database.rawQuery("SELECT * FROM categories",null );
   	        if(cursor.getCount()==0){writeCategories1Array=true;}
 	    }
 	    catch(Exception e){}
 	    finally{if(cursor!=null){cursor.close();}}

 	    
 	    
        if(writeCategories1Array==true){	
        	isFirstRum=true;

     	    String[] Categories1Array = Activity_Main.AppResources.getStringArray(R.array.field_kategories);
     	
     	    if(Categories1Array!=null){
    	
     	    	// One ContentValues is reused; each block overwrites all five keys before its
     	    	// insert, so no value leaks between rows.
     	    	ContentValues field_values=new ContentValues();

     	    	// Entries go in from index 11 down to 0, so in an empty table the entry at index
     	    	// 11 gets categoryId 1 and the entry at index 0 gets 12.
     	    	field_values.put("categoryName", Categories1Array[11]);
                field_values.put("autoTaxes",false);
                field_values.put("parent",-1);
                field_values.put("categoryCode", "0");
                field_values.put("iconID",15);
                database.insert("categories", null, field_values);
     	    	
                field_values.put("categoryName", Categories1Array[10]);
                field_values.put("autoTaxes",false);
                field_values.put("parent",-1);
                field_values.put("categoryCode", "0");
                field_values.put("iconID",19);
                database.insert("categories", null, field_values);
                
                field_values.put("categoryName", Categories1Array[9]);
                field_values.put("autoTaxes",false);
                field_values.put("parent",-1);
                field_values.put("categoryCode", "0");
                field_values.put("iconID",3);
                database.insert("categories", null, field_values);
                
                field_values.put("categoryName", Categories1Array[8]);
                field_values.put("autoTaxes",false);
                field_values.put("parent",-1);
                field_values.put("categoryCode", "0");
                field_values.put("iconID",7);
                database.insert("categories", null, field_values);
                
                field_values.put("categoryName", Categories1Array[7]);
                field_values.put("autoTaxes",false);
                field_values.put("parent",-1);
                field_values.put("categoryCode", "0");
                field_values.put("iconID",44);
                database.insert("categories", null, field_values);
                
                field_values.put("categoryName", Categories1Array[6]);
                field_values.put("autoTaxes",false);
                field_values.put("parent",-1);
                // Only this entry gets categoryCode 1; GetCategoryOneRec reads that column into
                // RE_code.
                field_values.put("categoryCode", "1");
                field_values.put("iconID",25);
                database.insert("categories", null, field_values);
                
                field_values.put("categoryName", Categories1Array[5]);
                field_values.put("autoTaxes",false);
                field_values.put("parent",-1);
                field_values.put("categoryCode", "0");
                field_values.put("iconID",37);
                database.insert("categories", null, field_values);

                field_values.put("categoryName", Categories1Array[4]);
                field_values.put("autoTaxes",false);
                field_values.put("parent",-1);
                field_values.put("categoryCode", "0");
                field_values.put("iconID",24);
                database.insert("categories", null, field_values);
                
                field_values.put("categoryName", Categories1Array[3]);
                field_values.put("autoTaxes",false);
                field_values.put("parent",-1);
                field_values.put("categoryCode", "0");
                field_values.put("iconID",36);
                database.insert("categories", null, field_values);

                field_values.put("categoryName", Categories1Array[2]);
                field_values.put("autoTaxes",false);
                field_values.put("parent",-1);
                field_values.put("categoryCode", "0");
                field_values.put("iconID",53);
                database.insert("categories", null, field_values);

                field_values.put("categoryName", Categories1Array[1]);
                field_values.put("autoTaxes",false);
                field_values.put("parent",-1);
                field_values.put("categoryCode", "0");
                field_values.put("iconID",33);
                database.insert("categories", null, field_values);
                
                field_values.put("categoryName", Categories1Array[0]);
                field_values.put("autoTaxes",false);
                field_values.put("parent", -1);
                field_values.put("categoryCode", "0");
                field_values.put("iconID", 18);
                database.insert("categories", null, field_values);
     	    } 
        }
        // The same connection served the count and the inserts, so it is closed once here.
        database.close();
    }	
    
    
    
    // Periods -----------------------------------
    
   
    public int insertPeriod(Class_PeriodItem period) {
	    // Stores the period under its wallet (field) with is_default in startPeriod; returns the
	    // new periodId narrowed to int.
	    SQLiteDatabase database = this.getWritableDatabase();
	    ContentValues values = new ContentValues();
	    values.put("periodName", period.name);
	    values.put("startDate", period.date_start);
	    values.put("endDate", period.date_end);
	    values.put("field", period.field_idx);
	    values.put("startPeriod", period.is_default);
	    values.put("comments", period.comments);
	    
	    long the_return_value = database.insert("periods", null, values);
	    database.close();
	    return (int)the_return_value;
	  }
    

   
    
  // ---------------------- Periods ----------------
   
    // -- get all periods
    public ArrayList<Class_PeriodItem> getAllPeriods(int field_idx) {
      // Builds the period list: an optional "all" entry, one entry per distinct year found in
      // transaction dates plus the current year, newest first, then, for a single wallet, its
      // stored periods. Example: transactions in two years and a current year that is a third give
      // all, then the three years, with IDs 0, 1, 2, 3.
      boolean global_periods=false;
      if(field_idx==-1){global_periods=true;}
      ArrayList<String> results_of_database = new ArrayList<String>();
      String selectQuery = "SELECT  * FROM transactions";
      if(global_periods==false){selectQuery = "SELECT  * FROM transactions where walletID='" + field_idx+ "'";}
      SQLiteDatabase database = this.getWritableDatabase();
      Cursor cursor = database.rawQuery(selectQuery, null);
      Calendar c = Calendar.getInstance(); 

      if (cursor.moveToFirst()) {
              do {
                 long dateMillis=cursor.getLong(6);
                 c.setTimeInMillis(dateMillis);
                 // Years are collected as strings so the HashSet can drop duplicates before
                 // sorting.
                 results_of_database.add(""+c.get(Calendar.YEAR)); 
                 Log.d("error","item="+c.get(Calendar.YEAR));
               
              } while (cursor.moveToNext());
      }
      cursor.close();
      database.close();
      c = Calendar.getInstance();
      int mYear = c.get(Calendar.YEAR);
      String cur_year = String.valueOf(mYear);
      // The current year is added so the list has at least one year even with no transactions.
      results_of_database.add(cur_year);
      HashSet<String> listToSet = new HashSet<String>(results_of_database); 
      results_of_database.clear();
      ArrayList<String> results_of_database1 = new ArrayList<String>(listToSet);
      
      Collections.sort(results_of_database1, new Comparator<String>() { 
          @Override 
          public int compare(String lhs, String rhs) { 
              int i;
              // Reverses string order, so larger years come first; it never returns 0, which the
              // de-duplication makes harmless. Four-digit years compare as strings the same way as
              // numbers.
              if((lhs.compareTo(rhs))<0){i=1;} else{i=-1;} 
              return i; 
          } 
      }); 
      
      ArrayList<Class_PeriodItem> results = new ArrayList<Class_PeriodItem>();
      
      if(results_of_database1.size()>1){
    	  // The "all" entry has type 0, so getAllCustomerKindtrans adds no date bounds for it; it
    	  // is added only when more than one year exists.
    	  Class_PeriodItem perItem = new Class_PeriodItem(0,Activity_Main.AppResources.getString(R.string.period_all),0);
          results.add(perItem);}
      
      Class_PeriodItem perItem;

      for(int i=0; i<results_of_database1.size();i++){
          // Year entries have type 1 and take their ID from the list position, so IDs change when
          // a new year appears.
          perItem = new Class_PeriodItem((i+1),results_of_database1.get(i),1);
          perItem.setStartEndByYear(Integer.valueOf(perItem.name));
          results.add(perItem);}
      
      
      if(global_periods==false){
	      database = this.getWritableDatabase();
	      String selectQuery2 = " select * from periods where field='" + field_idx + "'";
	      cursor = database.rawQuery(selectQuery2, null);
	      Log.d("error",selectQuery2);
	      Log.d("error"," if (!global_periods)");
	      Log.d("error","cursor.count="+cursor.getCount());
	      if (cursor.moveToFirst()) {
	        do {
	        	// Stored periods get type 2, which getAllCustomerKindtrans treats like any
	        	// positive type, while GetCategoryNumOfEntries counts a range only for type 1.
	        	Class_PeriodItem pItem = new Class_PeriodItem(cursor.getInt(0),cursor.getString(1),2);
	        	pItem.field_idx=cursor.getInt(2);
	        	pItem.date_start=cursor.getLong(3);
	        	pItem.date_end=cursor.getLong(4);
	        	pItem.is_default=cursor.getInt(5);
	        	pItem.comments=cursor.getString(6);
	          	results.add(pItem);
	        } while (cursor.moveToNext());
	      }
	      cursor.close();
	      database.close();
      }
      // return periods list
      return results;
    }


    
  // ---------------------- get_startup_period ----------------
    public Class_PeriodItem GetStartupPeriod(int field_idx) {
    	
      // Returns the first period of the wallet whose startPeriod is 1, or null when none is
      // marked.
      Class_PeriodItem pItem=null;
	      SQLiteDatabase database = this.getWritableDatabase();
	      String selectQuery2 = " select * from periods where field='" + field_idx + "'";
	      Cursor cursor = database.rawQuery(selectQuery2, null);
	      if (cursor.moveToFirst()) {
	        do {
	        	if(cursor.getInt(5)==1){  //startPeriod)
		        	pItem = new Class_PeriodItem(cursor.getInt(0),cursor.getString(1),2);
		        	pItem.field_idx=cursor.getInt(2);
		        	pItem.date_start=cursor.getLong(3);
		        	pItem.date_end=cursor.getLong(4);
		        	pItem.is_default=cursor.getInt(5);
	        		break;
	        	}
	        } while (cursor.moveToNext());
	      }
	      cursor.close();
	      database.close();
      return pItem;
    }

    
    
    
  // ---------------------- Set Startup Period ----------------
    public void setStartupPeriod(int field_idx, int startup_period_idx,int is_defult) {
		      // Sets startPeriod to is_defult for the chosen period and to 0 for every other
		      // period of the wallet, so with is_defult 1 at most one stays marked. An index that
		      // is not in the wallet clears them all.
		      SQLiteDatabase database = this.getWritableDatabase();
		      String selectQuery = " select * from periods where field='" + field_idx + "'";
		      Cursor cursor = database.rawQuery(selectQuery, null);
		      
		      
		      if (cursor.moveToFirst()) {
		        do {
		          ContentValues values = new ContentValues();
		          if(cursor.getInt(0)==startup_period_idx){
		        	  values.put("startPeriod",is_defult);}
		          else{values.put("startPeriod",0);}
		          
		          database.update("periods", values, "periodId = ?",
		              new String[] { String.valueOf(cursor.getInt(0)) });
		        } while (cursor.moveToNext());
		      }
		      cursor.close();
		      database.close();
    }
    
    
    
  // ---------------------- Delete period ----------------
    public void deletePeriod(int periodId_) {
		    // Transactions are not linked to periods, so nothing else changes.
		    SQLiteDatabase database = this.getWritableDatabase();
		    String deleteQuery = "DELETE FROM  periods where periodId='" + periodId_+ "'";
		    database.execSQL(deleteQuery);
		    database.close();
    }

    
    
    
   
// ---------------------- CATEGORY ----------------
	
   public int insertCategory(String Name, int Code,double tax, int iconID, int autoTaxes, int parent) {
		    // Code is stored in categoryCode, which GetCategoryOneRec and getAllCategories read
		    // into RE_code; discount and walletID are left NULL. Returns the new ID or -1.
		    SQLiteDatabase database = this.getWritableDatabase();
		    ContentValues values = new ContentValues();
		    values.put("categoryName", Name);
		    values.put("categoryCode", Code);
		    values.put("categoryTaxes", tax);
		    values.put("iconID", iconID);
		    values.put("autoTaxes", autoTaxes);
		    values.put("parent", parent);
		    
		    int rValue = (int)database.insert("categories", null, values);
		    database.close();
		 
		    return rValue;
  }


	// -- Update Category  -----
	public int updateCategory(int ID, String name, int code, Double tax, int iconID,
			int autoTaxes, int parent) {
			
			// Rewrites name, code, tax, icon, autoTaxes and parent of one category and returns
			// rows changed.
			SQLiteDatabase database = this.getWritableDatabase();
			ContentValues values = new ContentValues();
			int the_return_value ;
			
			values.put("categoryName", name);
			values.put("categoryCode", code);
			values.put("categoryTaxes", tax);
			values.put("iconID", iconID);
			values.put("autoTaxes", autoTaxes);
			values.put("parent", parent);
			
			the_return_value = database.update("categories", values, "categoryId = ?",
			new String[] { String.valueOf(ID) });
			
			database.close();
			return the_return_value;
}


	// -- Delete Category  -----  
	public void deleteCategory(int id){
		// Child categories keep this ID as their parent, and transactions keep it as their
		// categoryID.
		SQLiteDatabase database = this.getWritableDatabase();
		String deleteQuery = "DELETE FROM " + " categories where categoryId='" + id+ "'";
		database.execSQL(deleteQuery);
		database.close();
	}


  public String[] GetCategoryNumOfEntries(int walletID, int category_idx, Class_PeriodItem period) {
	  
	    // Returns three strings: entries in the period, entries in the wallet, and "wallet/total".
	    // Example: 10 transactions in the category, 4 in the wallet and 1 in the period give {"1",
	    // "4", "4/10"}; without a type 1 period the first equals the second.
	    String[] the_returned_string_array=new String[3];
	    
	    SQLiteDatabase database = this.getWritableDatabase();
	    
	    // total entries
	    String selectQuery = " select * from transactions where categoryID='" + category_idx + "'";
        Cursor cursor = database.rawQuery(selectQuery, null);
        int totalEntries = cursor.getCount();
        cursor.close();
        
        // wallet entries
	    selectQuery = " select * from transactions where categoryID='" + category_idx + "' and walletID='" + walletID + "'";
        cursor = database.rawQuery(selectQuery, null);
        int walletEntries = cursor.getCount();
        
        int countInPeriod=walletEntries;
        
        if(period!=null){
        	if(period.type==1){
        	    selectQuery = " select * from transactions where walletID='" + walletID + "' and categoryID='" + category_idx + "' and date >=? and date <=?";
            	// The wallet cursor is closed before the variable is reused for the period query.
            	cursor.close();
            	// Period bounds are passed as bound arguments and compared inclusively at both
            	// ends.
            	cursor = database.rawQuery(selectQuery, new String[] { String.valueOf(period.date_start), String.valueOf(period.date_end) });
            	countInPeriod = cursor.getCount();
        	}
        }
	    cursor.close();
	    database.close();
	    
	    // entries in period
	    the_returned_string_array[0] = (countInPeriod) + "";
	    
	    // wallet entries
	    the_returned_string_array[1] = (walletEntries) + "";
	    
	    // wallet_entries/total_entries
	    the_returned_string_array[2] = (walletEntries) + "/" + totalEntries;
  		
	    return the_returned_string_array;
  }

  public String GetCategory_name(int idx) {
	    
	    // Returns an empty string when the category is not found.
	    SQLiteDatabase database = this.getReadableDatabase();
	    String selectQuery = "SELECT * FROM categories where categoryId='" + idx + "'";
	    Cursor cursor = database.rawQuery(selectQuery, null);
	    String the_category_name="";
	    if(cursor.moveToFirst()){the_category_name = cursor.getString(1);}
	    
	    cursor.close();
	    database.close();
	    return the_category_name;
  }  
  

  /**
   * Returns null when not found; categoryCode at position 2 becomes RE_code, and discount and
   * walletID are not read.
   */
  public Class_CategoryItem GetCategoryOneRec(int idx) {
	    
	    SQLiteDatabase database = this.getReadableDatabase();
	    String selectQuery = "SELECT * FROM categories where categoryId='" + idx + "'";
	    Class_CategoryItem DataofListItem = null;
	    Cursor cursor = database.rawQuery(selectQuery, null);
	    if (cursor.moveToFirst()) {
	    	DataofListItem = new Class_CategoryItem();
	    	DataofListItem.ID = cursor.getInt(0);
	    	DataofListItem.setCategoryName(cursor.getString(1));
	    	DataofListItem.RE_code=cursor.getInt(2);
	        DataofListItem.taxes=cursor.getDouble(3);
	        DataofListItem.iconID = cursor.getInt(6);
	        DataofListItem.autoTaxes = cursor.getInt(7);
	        DataofListItem.parent = cursor.getInt(8);
	    }
	    cursor.close();
	    database.close();
	    return DataofListItem;
}

  public ArrayList<Class_CategoryItem> getAllCategories() {
	    // Reads every category in table order and returns getSortedCategories of it, so no name
	    // sorting is applied.
	    ArrayList<Class_CategoryItem> DataofList = new ArrayList<Class_CategoryItem>();
	    // 1. build the query
	    String selectQuery = "SELECT  * FROM categories";
	    // 2. get reference to writable DB
	    Cursor cursor = this.getWritableDatabase().rawQuery(selectQuery, null);
	    // 3. go over each row, build item and add it to list
	    if (cursor.moveToFirst()) {
	      do {
	      	Class_CategoryItem DataofListItem = new Class_CategoryItem();
		    DataofListItem.ID = cursor.getInt(0);
		    DataofListItem.setCategoryName(cursor.getString(1));
		    DataofListItem.RE_code=cursor.getInt(2);
		    DataofListItem.taxes=cursor.getDouble(3);
		    DataofListItem.iconID = cursor.getInt(6);
		    DataofListItem.autoTaxes = cursor.getInt(7);
		    DataofListItem.parent = cursor.getInt(8);
	        DataofList.add(DataofListItem);
	      } while (cursor.moveToNext());
	    }
	    cursor.close();
	    // Closes the database through the helper, which closes the connection this method opened.
	    this.close();
	    return getSortedCategories(DataofList);
  }
  
  public void calculateCategoryValues(int field_idx, Class_PeriodItem period, int customer_ID,
		  Class_CategoryItem aCategoryItem,int accountID,int kindID){
	  // Temporarily sets the shared search_categoryID to the item's ID so getAllCustomerKindtrans
	  // returns rows of that category and its direct children, then restores the old value.
	  // finalPrice of RE_code 0 rows goes to total_value_E and the rest to total_value_R; e.g. 20
	  // and 5 with code 0 and 100 with code 1 give 25 and 100.
	  int oldCategoryID=Activity_Main.search_categoryID;
	  Activity_Main.search_categoryID=aCategoryItem.ID;
	  ArrayList<Class_NewsItem> results_entries = getAllCustomerKindtrans(field_idx, customer_ID, period,accountID,kindID);
      Double valueE=0.0, valueR=0.0;
      Class_NewsItem entrieItem;
      for(int i=0; i<results_entries.size();i++){
              entrieItem=results_entries.get(i);
              if( entrieItem.RE_code==0){valueE= valueE + entrieItem.finalPrice;}
              else{valueR= valueR + entrieItem.finalPrice;}
              // One pending row is enough to mark the category as pending.
              if(entrieItem.pending==1){aCategoryItem.setPending(1);}
      }
      aCategoryItem.searchEntries=results_entries.size();
      aCategoryItem.total_value_E=valueE;
      aCategoryItem.total_value_R=valueR;
	  // The restore is skipped if the query throws, leaving the shared search state changed.
	  Activity_Main.search_categoryID=oldCategoryID;
		  
  }
  
  public ArrayList<Class_CategoryItem> getAllParentCategories(int field_idx, int except_category) {
	    // Returns top-level categories (parent -1), leaving out the one whose ID equals
	    // except_category.
	    ArrayList<Class_CategoryItem> results = new ArrayList<Class_CategoryItem>();

	    String selectQuery = "SELECT  * FROM categories where parent=-1";
	    SQLiteDatabase database = this.getWritableDatabase();
	    Cursor cursor = database.rawQuery(selectQuery, null);
	    if (cursor.moveToFirst()) {
	      do {
		      Class_CategoryItem DataofListItem = new Class_CategoryItem();
		      DataofListItem.ID = cursor.getInt(0);
		      DataofListItem.setCategoryName(cursor.getString(1));
		      DataofListItem.RE_code=cursor.getInt(2);
		      DataofListItem.taxes=cursor.getDouble(3);
		      DataofListItem.iconID = cursor.getInt(6);
		      DataofListItem.autoTaxes = cursor.getInt(7);
		      DataofListItem.parent = cursor.getInt(8);
	          if(except_category!=DataofListItem.ID){results.add(DataofListItem);}
	      } while (cursor.moveToNext());
	    }
	    cursor.close();
	    database.close();
	    return results;
  }

  
  public ArrayList<Class_CategoryItem> getSortedCategories(ArrayList<Class_CategoryItem> theList) {
	  // Emits each top-level category followed by its direct children in input order; children of
	  // children and categories whose parent is missing are dropped. The input list is cleared.
	  ArrayList<Class_CategoryItem> sorted_list = new ArrayList<Class_CategoryItem>();

	  Class_CategoryItem cItem_temp,cItem_temp_sub;
	  for(int i=0; i<theList.size();i++){
		  cItem_temp=theList.get(i);
		  if(cItem_temp.parent == -1){
			  sorted_list.add(cItem_temp);
			  for(int j=0; j<theList.size();j++){
				  cItem_temp_sub=theList.get(j);
				  if(cItem_temp_sub.parent==cItem_temp.ID){
					  sorted_list.add(cItem_temp_sub);
					  
				  }
			  }
		  }
	  }
	  theList.clear();
	return sorted_list;
}

  
  
  //======  hasCategoryChild
  public Boolean hasCategoryChild(int categoryIdx) {
	    // Scans every category in Java and stops at the first whose parent (position 8) equals the
	    // ID.
	    SQLiteDatabase database = this.getReadableDatabase();
	    String selectQuery = "SELECT * FROM categories";
	    Cursor cursor = database.rawQuery(selectQuery, null);
	    Boolean the_returned_boolean = false;
	    if (cursor.moveToFirst()) {
	      do {
	        if(categoryIdx==cursor.getInt(8)){
		    	  the_returned_boolean=true;
		    	  break;
		      }
	      } while (cursor.moveToNext());
	    }
	    cursor.close();
	    database.close();
	    return the_returned_boolean;
  }
  
  //======  getCategoryChildrenID  ========
  public ArrayList<Integer> getCategoryChildrenID(int categoryIdx) {
	    // Returns direct children only; getAllCustomerKindtrans adds the parent itself to the list
	    // it gets from here.
	    SQLiteDatabase database = this.getReadableDatabase();
	    String selectQuery = "SELECT * FROM categories";
	    Cursor cursor = database.rawQuery(selectQuery, null);
	    ArrayList<Integer> rList = new ArrayList<Integer>();
	    if (cursor.moveToFirst()) {
	      do {
	        if(categoryIdx==cursor.getInt(8)){
		    	  rList.add(cursor.getInt(0));
		    	  Log.d("error","parrent="+categoryIdx+"   child="+cursor.getInt(0));
		      }
	      } while (cursor.moveToNext());
	    }
	    cursor.close();
	    database.close();
	    return rList;
}
  
  
  
  //= getCategoryCount   ========
  public int getCategoryCount() {
	    SQLiteDatabase database = this.getReadableDatabase();
	    String selectQuery = "SELECT * FROM categories";
	    Cursor cursor = database.rawQuery(selectQuery, null);
	    int r_value = cursor.getCount();
	    cursor.close();
	    database.close();
	    return r_value;
}
  
  
  //= get getCategoryEnties   ========
  public int getCategoryEnties(int ID) {
	    // Counts transactions of this category across all wallets; repeat transactions are not
	    // counted.
	    SQLiteDatabase database = this.getReadableDatabase();
	    String selectQuery = "SELECT * FROM transactions where categoryID='"+ID+"'";
	    Cursor cursor = database.rawQuery(selectQuery, null);
	    int r_value = cursor.getCount();
	    cursor.close();
	    database.close();
	    return r_value;
}

  
  
  //= getFirstCategoryID   ========
  public int getFirstCategoryID() {
	    // Returns the key of the first row the unordered query yields, or 0 when there are no
	    // categories.
	    SQLiteDatabase database = this.getReadableDatabase();
	    String selectQuery = "SELECT * FROM categories";
	    int r_value=0;
	    Cursor cursor = database.rawQuery(selectQuery, null);
	    if (cursor.moveToFirst()) {
	      r_value = cursor.getInt(0);
	    }
	    cursor.close();
	    database.close();
	    return r_value;
}
  
  
  
  
  
// ---------------------- NOTES ----------------

  // -- add Note  -----

  public int insertNote(String noteName_, String noteText_,Long noteDate_, String fieldIdx_) {

    // fieldIdx is stored as text, so wallet 5 must be passed as "5" to be found by getAllNotes;
    // returns the new noteId or -1.
    SQLiteDatabase database = this.getWritableDatabase();
    ContentValues values = new ContentValues();
    values.put("noteName", noteName_);
    values.put("noteText", noteText_);
    values.put("noteDate", noteDate_);
    values.put("fieldIdx", fieldIdx_);
    // 3. insert
    int r_value= (int)database.insert("notes", null, values);
    // 4. close
    database.close();
    return r_value;
}
  
  
  // -- update one Note  -----
  public int UpdateNote(int noteId_, String noteName_, String noteText_) {
    // Changes only name and text; date and wallet of the note keep their stored values.
    String note_idx_string = (noteId_ + "");
    SQLiteDatabase database = this.getWritableDatabase();
    ContentValues values = new ContentValues();

        values.put("noteId", noteId_);
        values.put("noteName", noteName_);
        values.put("noteText", noteText_);

    int the_return_value = database.update("notes", values, "noteId = ?",
        new String[] { note_idx_string });
    
    // 5. close
    database.close();
    return the_return_value;
}
  
  
  public Class_NoteItem get_one_NoteItem(int id){
    // Unlike most single-row readers, it returns an empty Class_NoteItem rather than null when the
    // ID is not found.
    Class_NoteItem nItem = new Class_NoteItem();
    SQLiteDatabase database = this.getReadableDatabase();
    // Select One Item
    String selectQuery = "SELECT * FROM notes where noteId='" + id
        + "'";
    Cursor cursor = database.rawQuery(selectQuery, null);
    if (cursor.moveToFirst()) {
      do {
        nItem.setnoteData(cursor.getInt(0) , cursor.getString(1),cursor.getString(2),
            cursor.getLong(3), cursor.getString(4),cursor.getInt(5));
      } while (cursor.moveToNext());}
    cursor.close();
    database.close();
    return nItem;
  }

    
    //======== deleteNote  ========
    public void deleteNote(int noteId_){
      // No error when the note does not exist.
      SQLiteDatabase database = this.getWritableDatabase();
      String deleteQuery = "DELETE FROM " + " notes where noteId='" + noteId_
          + "'";
      database.execSQL(deleteQuery);
      
      // 5. close
      database.close();
  }
    
    
    
    // ---  Delete all Wallet Notes --- 
    public void deleteAllWalletNotes(int ID){
	      SQLiteDatabase database = this.getWritableDatabase();
	      // The integer is quoted, e.g. 5 becomes '5', which matches the text stored in fieldIdx.
	      String deleteQuery = "DELETE FROM " + " notes where fieldIdx='" + ID+ "'";
	      database.execSQL(deleteQuery);      
	      database.close();
    }


    // -- getAllNotes  -----
    public ArrayList<Class_NoteItem> getAllNotes(String fieldIdx) {
    ArrayList<Class_NoteItem> results = new ArrayList<Class_NoteItem>();
    // 1. get reference to writable DB
    SQLiteDatabase database = this.getWritableDatabase();
    String selectQuery = "SELECT  * FROM notes where fieldIdx=?";
    // The wallet index is a bound argument; no ORDER BY is given, so the list order is SQLite's.
    Cursor cursor = database.rawQuery(selectQuery, new String[] { String.valueOf(fieldIdx) });
    Calendar calendar = Calendar.getInstance();
    // 3. go over each row, build item and add it to list
    if (cursor.moveToFirst()) {
      do {
        Class_NoteItem nItem = new Class_NoteItem();
        nItem.setnoteData(cursor.getInt(0) , cursor.getString(1),cursor.getString(2),
            cursor.getLong(3), cursor.getString(4),cursor.getInt(5));
        results.add(nItem);
      } while (cursor.moveToNext());
    }
    cursor.close();
    database.close();
    return results;
}
    
    
    // ------- get_database_count  ---------------------------
    
       public int get_database_count(String table_name){
           SQLiteDatabase database = this.getReadableDatabase();
           // The name is concatenated into the SQL, so it must be an exact table name; an unknown
           // name makes rawQuery throw.
           String selectQuery = "SELECT * FROM " + table_name;
           Cursor cursor = database.rawQuery(selectQuery, null);
           int the_returned_value = cursor.getCount();
           cursor.close();
           database.close();
           return the_returned_value;
       } 

 // ----- getListWithMonthEntries ---
 public ArrayList<Class_MonthItem> getListWithMonthEntries(ArrayList<Class_MonthItem> the_list) {
     // Copies the list and puts a header item of type 2 before each run of entries in a new month
     // and year, dated at the last millisecond of that month. The input is expected grouped by
     // month, since a month that returns later gets a second header, and the input list is
     // cleared.
     ArrayList<Class_MonthItem> the_new_list = new ArrayList<Class_MonthItem>();
         Class_MonthItem the_new_monthItem;
         
         Calendar calendar = Calendar.getInstance(); 
         Class_MonthItem entryItem;
         Calendar cal; 
         
         int temp_month=-1,temp_year=-1;
         for(int i=0; i<the_list.size();i++){
            entryItem=the_list.get(i);
            if(entryItem.month_num!=temp_month || entryItem.year!=temp_year){
               the_new_monthItem = new Class_MonthItem();
                 cal = Calendar.getInstance();
                 cal.set(Calendar.MONTH,entryItem.month_num);
                 cal.set(Calendar.YEAR,entryItem.year);
                 cal.set(Calendar.DATE, cal.getActualMaximum(Calendar.DATE));
                 cal.set(Calendar.HOUR_OF_DAY, 23);
                 cal.set(Calendar.MINUTE, 59);
                 cal.set(Calendar.SECOND, 59);
                 cal.set(Calendar.MILLISECOND, 999);
                 
               the_new_monthItem.setnumDate(cal.getTimeInMillis());
               the_new_monthItem.item_type=2;
               // The run markers come from the header after setnumDate, so a new header is avoided
               // only when its month and year equal the next entry's.
               the_new_list.add(the_new_monthItem); temp_month=the_new_monthItem.month_num;temp_year=the_new_monthItem.year;}
            the_new_list.add(entryItem);
         }
         the_list.clear();
     return the_new_list; 
 }
   
 // ----- getListWithDaysEntriesTrans ---
 public ArrayList<Class_NewsItem> getListWithDaysEntriesTrans(ArrayList<Class_NewsItem> the_list) {
     // Copies the list and inserts a month header (type 1) and a day header (type 2) before the
     // first entry of each new month and each new day, with names such as "day   month year" where
     // month is counted from 1. The input list is cleared.
     ArrayList<Class_NewsItem> the_new_list = new ArrayList<Class_NewsItem>();
         Class_NewsItem the_new_monthItem;
         
         Calendar calendar = Calendar.getInstance(); 
         Class_NewsItem entryItem;
         boolean addDay,addMonth;
         Calendar cal; 
     	
         int temp_month=-1,temp_year=-1,temp_day=-1;
         for(int i=0; i<the_list.size();i++){
            entryItem=the_list.get(i);
            addDay=false;addMonth=false;
            // A new month always implies a new day, so addMonth is never true without addDay.
            if(entryItem.day!=temp_day || entryItem.month!=temp_month || entryItem.year!=temp_year){addDay=true;}
            if(entryItem.month!=temp_month || entryItem.year!=temp_year){addMonth=true;}
            
            // month title
            if(addMonth==true){
              the_new_monthItem = new Class_NewsItem();
              cal = Calendar.getInstance();
              cal.set(Calendar.MONTH,entryItem.month);
              cal.set(Calendar.YEAR,entryItem.year);
              cal.set(Calendar.DATE, entryItem.day);
              cal.set(Calendar.HOUR_OF_DAY, 23);
              cal.set(Calendar.MINUTE, 59);
              cal.set(Calendar.SECOND, 59);
              // The month header ends at .999 and the day header at .998 of the same day, so
              // sorting by date descending puts the month header before the day header.
              cal.set(Calendar.MILLISECOND, 999);
              
            the_new_monthItem.setnumDate(cal.getTimeInMillis());
            the_new_monthItem.name=(the_new_monthItem.month+1)+" "+the_new_monthItem.year;
            the_new_monthItem.ID=1;
            the_new_monthItem.item_type=1;
            the_new_list.add(the_new_monthItem);}
            // day title
            if(addDay==true){
               the_new_monthItem = new Class_NewsItem();
               cal = Calendar.getInstance();
               cal.set(Calendar.MONTH,entryItem.month);
               cal.set(Calendar.YEAR,entryItem.year);
               cal.set(Calendar.DATE, entryItem.day);
               cal.set(Calendar.HOUR_OF_DAY, 23);
               cal.set(Calendar.MINUTE, 59);
               cal.set(Calendar.SECOND, 59);
               cal.set(Calendar.MILLISECOND, 998);
               
               the_new_monthItem.setnumDate(cal.getTimeInMillis());
               the_new_monthItem.name=the_new_monthItem.day+"   "+(the_new_monthItem.month+1)+" "+the_new_monthItem.year;
               the_new_monthItem.ID=1;
               the_new_monthItem.item_type=2;
               // The markers are updated only in the day branch, which runs whenever a month
               // header was added.
               temp_month=the_new_monthItem.month;
               temp_year=the_new_monthItem.year;
               temp_day=the_new_monthItem.day;
            	the_new_list.add(the_new_monthItem);}
            the_new_list.add(entryItem);
         }
         the_list.clear();
     return the_new_list; 
 }


 // ---- GET  ALL  MONTHS -----
 public ArrayList<Class_MonthItem> getAllMonths(int field_idx, Class_PeriodItem period, int customer_ID,
                                                int accountID, int kindID) {

     // Groups the filtered transactions by month and year through addvalue, which receives
     // finalPrice and RE_code, and marks a month pending when any of its rows is pending. Months
     // keep the order they are first met, newest first because the query sorts by date descending.
     ArrayList<Class_MonthItem> results = new ArrayList<Class_MonthItem>();
     Class_NewsItem the_entryItem;
     Class_MonthItem mItem;
     int month,year,is_in_list;

     Class_MonthItem the_month_Item = new Class_MonthItem();
     ArrayList<Class_NewsItem> results_entries = getAllCustomerKindtrans(field_idx, customer_ID,period,accountID,kindID);

     for(int i=0; i<results_entries.size();i++){
         is_in_list=-1;
         the_entryItem=results_entries.get(i);
         month  = the_entryItem.month;
         year   = the_entryItem.year;
         // The first entry skips the search because the result list is still empty.
         if(i>0){// not first record
             for(int j=0; j<results.size();j++){
                 mItem=results.get(j);
                 if((month == mItem.get_month_num() & year  == mItem.get_year_num())==true){
                     is_in_list=1;
                     try  { mItem.addvalue(the_entryItem.finalPrice,the_entryItem.RE_code); if(the_entryItem.pending==1){mItem.setPending(1);}
                     } catch(NumberFormatException e) {
                     }
                 }
             }
         }
         if(is_in_list==-1){
             the_month_Item = new Class_MonthItem();
             the_month_Item.set_month_data(the_entryItem.month,the_entryItem.year);
             if(the_entryItem.pending==1){the_month_Item.setPending(1);}
             try { the_month_Item.addvalue(the_entryItem.finalPrice, the_entryItem.RE_code); }
             catch(NumberFormatException e) { }
             results.add(the_month_Item);
         }
     }
     results_entries.clear();
     return results ;
 }
	   
	   
	 // -----   GET  ALL DAYS  -----
  public ArrayList<Class_MonthItem> getAllDays(int field_idx, Class_PeriodItem period, int customer_ID, int accountID, int kindID){
       // Same grouping as getAllMonths but by day, month and year; each day item takes the date of
       // the first entry met, the newest of that day, and gets type 1.
       ArrayList<Class_MonthItem> results = new ArrayList<Class_MonthItem>();
       Class_NewsItem the_entryItem;
       Class_MonthItem mItem;
       int month,year,is_in_list,day;
       
       Class_MonthItem the_month_Item = new Class_MonthItem();
       ArrayList<Class_NewsItem> results_entries = getAllCustomerKindtrans(field_idx, customer_ID,period,accountID,kindID);
       for(int i=0; i<results_entries.size();i++){
           is_in_list = -1;
           the_entryItem=results_entries.get(i);
           month  = the_entryItem.month;
           year   = the_entryItem.year;
           day   = the_entryItem.day;
           if(i>0){// not first record
               for(int j=0; j<results.size();j++){
                       mItem=results.get(j);
                       if( ((day == mItem.day)&(month == mItem.get_month_num() & year  == mItem.get_year_num()))==true){

                           is_in_list=1;
                           try  { mItem.addvalue(the_entryItem.finalPrice,the_entryItem.RE_code);if(the_entryItem.pending==1){mItem.setPending(1);}
                           } catch(NumberFormatException e) {
                           }
                       }
                   }
               }
               if(is_in_list==-1){
                   the_month_Item = new Class_MonthItem();
                   the_month_Item.setnumDate(the_entryItem.date);
                   the_month_Item.item_type=1;
                   if(the_entryItem.pending==1){the_month_Item.setPending(1);}
                   try { the_month_Item.addvalue(the_entryItem.finalPrice, the_entryItem.RE_code); }
                   catch(NumberFormatException e) { }
                   results.add(the_month_Item);
               }
           }
       results_entries.clear();    
       return results ;}
    
   
    // -------  getAllWeeks  -------
   public ArrayList<Class_WeekItem> getAllWeeks(int field_idx, Class_PeriodItem period, int customer_ID,
                                                int accountID, int kindID){
	   
       // Groups the filtered transactions into weeks that start on the weekday stored as
       // FirstWeekDay in CommonPrefs (default 0), at midnight. Items sharing a weekStart are
       // merged through addValue with code, price and pending flag.
       ArrayList<Class_WeekItem> results = new ArrayList<Class_WeekItem>();
       
       Class_WeekItem wItem;
       Class_NewsItem the_entryItem;

       ArrayList<Class_NewsItem> results_entries = getAllCustomerKindtrans(field_idx, customer_ID, period,accountID,kindID);
       Calendar cal = Calendar.getInstance();

       
       // get first day of the week
       SharedPreferences prefs = context.getSharedPreferences("CommonPrefs",Context.MODE_PRIVATE);
	   int firstDay = prefs.getInt("FirstWeekDay", 0);
       int weekDayNumber;
       long goBackTimeLong;
       long weekLength = 7L*(oneDay);
       
       for(int i=0; i<results_entries.size();i++)
       {
           the_entryItem = results_entries.get(i);
           
           cal.setTimeInMillis(the_entryItem.date);
           
           // Calendar.DAY_OF_WEEK runs from Sunday 1 to Saturday 7.
           weekDayNumber = cal.get(Calendar.DAY_OF_WEEK);
           
           // get first day of the week
           if(cal.get(Calendar.DAY_OF_WEEK)>firstDay){
        	   // Steps back to the week start. With firstDay 0 a Sunday steps back 0 days; with
        	   // firstDay 1 a Wednesday (4) steps back 2 days to Monday.
        	   goBackTimeLong=(long)(weekDayNumber-1-firstDay)*oneDay;
        	   cal.setTimeInMillis(the_entryItem.date-goBackTimeLong);
           }
           else{
        	   // Days on or before firstDay step back six days; with firstDay 1 a Sunday (1) goes
        	   // back to the previous Monday.
        	   goBackTimeLong=6L*oneDay;
        	   cal.setTimeInMillis(the_entryItem.date-goBackTimeLong);}
           
           cal.setTimeInMillis(the_entryItem.date-goBackTimeLong);
           
           // Clearing the time of day lets every entry of the same week produce the same weekStart
           // value.
           cal.set(Calendar.HOUR_OF_DAY, 0);
           cal.set(Calendar.MINUTE, 0);
           cal.set(Calendar.SECOND, 0);
           cal.set(Calendar.MILLISECOND, 0);
           
           Class_WeekItem new_wItem = new Class_WeekItem();
           new_wItem.date=the_entryItem.date;
           new_wItem.weekStart = cal.getTimeInMillis();
           
           boolean isInList=false;
           for(int j=0; j<results.size();j++)
           {
               wItem=results.get(j);
               if((new_wItem.weekStart == wItem.weekStart )==true)
               {
                   isInList=true;
                   wItem.addValue(the_entryItem.RE_code,the_entryItem.finalPrice,the_entryItem.pending);
               }
           }
           if(isInList == false)
           {
                new_wItem.addValue(the_entryItem.RE_code,the_entryItem.finalPrice,the_entryItem.pending);
               results.add(new_wItem);
               
           }
       }
       return results ;
   }

    // ------ get prices of kind ---
    public ArrayList<Double> getPrices_of_kind (int kindID, int RE_code){
        // Collects unit prices (position 12) of the kind for one RE_code, newest first, then drops
        // repeats while keeping first occurrences. Example: 5.0, 4.5, 5.0, 4.0 become 5.0, 4.5,
        // 4.0.
        ArrayList<Double> results_double = new ArrayList<Double>();
        String selectQuery = "SELECT * FROM transactions where kindID='"+kindID+"' and RE_code='"+RE_code+"' ORDER BY date DESC";
        SQLiteDatabase database = this.getWritableDatabase();
        Cursor cursor = database.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do { results_double.add(cursor.getDouble(12));
            } while (cursor.moveToNext());}
        cursor.close();
        database.close();

        // remove similar entries
        boolean alreadyInList;
        ArrayList<Double> results2_double= new ArrayList<Double>();

        for(int i=0;i<results_double.size();i++){
            alreadyInList=false;
            for(int b=0;b<results2_double.size();b++){
                // alreadyInList is set when the price is already in results2_double.
                if(results_double.get(i).equals(results2_double.get(b))){
                    alreadyInList=true;
                    break;
                }
            }
            if(alreadyInList==false){results2_double.add(results_double.get(i));}
        }
        return(results2_double);
    }

    // ------ get price of kind ---
    public Double getLastPrice_of_kind (int kindID, int RE_code){
     // Returns the newest unit price for the kind and code, or 0.0 when there is none.
     ArrayList<Double> results_double = getPrices_of_kind(kindID,RE_code);
                     return(results_double.size()>0 ? results_double.get(0) : 0.0);
    }


    // ------ get Last_3_Prices_of_kind ---
    public ArrayList<String> getLast_3_Prices_of_kind(int kindID, int RE_code){
        // Returns up to three of the newest distinct prices, formatted with the shared
        // Activity_Main.decimalFormat; fewer prices give a shorter list.
        ArrayList<Double> results_double = getPrices_of_kind(kindID,RE_code);
        ArrayList<String> three_results = new ArrayList<String>();
        int count=3;
        if(results_double.size()<3){count=results_double.size();}
        for(int i=0; i<count; i++){
            three_results.add(Activity_Main.decimalFormat.format(results_double.get(i)));
        }
        results_double.clear();
        return( three_results);
    }


    // ------ get taxes of kind ---
    public Double getTaxes_of_kind(int kindID){
        // Returns taxesPercent of the kind's newest transaction of any RE_code, or 0.0 when there
        // is none.
        Double the_returned_value=0.0;
        SQLiteDatabase database = this.getWritableDatabase();
        String selectQuery = "SELECT * FROM transactions where kindID='"+kindID+"' ORDER BY date DESC";
        Cursor cursor = database.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
           the_returned_value= cursor.getDouble(13);}
        cursor.close();
        database.close();
        return(the_returned_value);
    }




    /**
     * Reverses a case-insensitive name comparison, so sorting puts "beta" before "Alpha"; names
     * equal except for letter case compare as 0.
     */
    public Comparator<Class_CustomersCategoryItem> CustomersCategories_Comparator = new Comparator<Class_CustomersCategoryItem>() {
        @Override
        public int compare(Class_CustomersCategoryItem lhs, Class_CustomersCategoryItem rhs) {
            int i;
            int change = lhs.name.compareToIgnoreCase(rhs.name);
            if (change > 0) {
                i = -1;
            } else if (change < 0) {
                i = 1;
            } else {
                i = 0;
            }
            return i;
        }
    };

    /**
     * Same reversed, case-insensitive order as the customer-category comparator, applied to
     * getCategoryName.
     */
    public Comparator<Class_CategoryItem> Categories_Comparator = new Comparator<Class_CategoryItem>() {
        @Override
        public int compare(Class_CategoryItem lhs, Class_CategoryItem rhs) {
            int i;
            int change;
            change = lhs.getCategoryName().compareToIgnoreCase(rhs.getCategoryName());

            if (change > 0) {
                i = -1;
            }
            else if (change < 0) {
                i = 1;
            }
            else {
                i = 0;
            }
            return i;
        }
    };

}
