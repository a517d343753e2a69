/*
 * Fills a form for one transaction record and writes it back through Controller_Database. The
 * record is loaded by TRANSACTION_ID, or built from intent defaults for a new entry. onCreate
 * binds the views and spinners, loads item, and copies its fields into the widgets while busy is
 * still true, so the PriceWatcher listeners stay quiet; it then snapshots the form with state().
 * applyKind and applyCategory fill dependent fields when the user picks a kind or category. The
 * chosen customer comes back from Activity_Customers through the static the_returned_customer_ID,
 * which onResume reads. doSave and the delete dialog finish the screen, and onBackPressed compares
 * state() with the snapshot to decide whether to ask before leaving.
 */
package com.dallalin.cleverwallet;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Adds, edits and deletes a transaction, or a repeat transaction when REPEAT is 1.
 */
public class Activity_EditAnimal extends Activity implements AdapterView.OnItemSelectedListener {

	/**
	 * Set by Activity_Customers in pick mode (return_code 1) and taken in onResume.
	 */
	public static int the_returned_customer_ID = 0;

	/**
	 * Built with this activity as its context; every read and write of the screen goes through it.
	 */
	Controller_Database controller = new Controller_Database(this);
	AutoCompleteTextView ET_name;
	EditText ET_quantity, ET_unit_price, ET_taxes, ET_final_price, ET_comments;
	RadioButton RB_revenue, RB_expense;
	Spinner SP_category, SP_account, SP_payment, SP_pending, SP_repeat, SP_week_day, SP_month_day;
	TextView TV_customer, TV_date, TV_last_prices;
	/**
	 * These are the same lists handed to the SP_category and SP_account adapters, so a spinner
	 * position indexes them directly.
	 */
	ArrayList<Class_CategoryItem> categories;
	ArrayList<Class_AccountItem> accounts;
	Class_NewsItem item;
	Bitmap bmp;
	/**
	 * busy starts true so the price watchers ignore the setText calls onCreate makes while filling
	 * the form. It is also held during a price recalculation, so writing one price field does not
	 * set off the other watcher.
	 */
	boolean isRepeat, busy = true;
	/**
	 * walletType 0 hides the detail fields and makes doSave store the final price as a single unit
	 * with no taxes. supplierID is the customer shown, with 0 meaning none.
	 */
	int id, walletType, categoryID, supplierID;
	/**
	 * Milliseconds of the day shown in TV_date; doSave writes it as the transaction date, or as
	 * the enabled date of a repeat.
	 */
	long date;
	/**
	 * Snapshot taken at the end of onCreate, after the kind and category defaults are applied, so
	 * those defaults alone do not count as unsaved changes.
	 */
	String loaded_state;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_animal);
		Activity_Main.addBuddiz_counter++;

		ET_name = (AutoCompleteTextView) findViewById(R.id.ET_name);
		ET_quantity = (EditText) findViewById(R.id.ET_quantity);
		ET_unit_price = (EditText) findViewById(R.id.ET_unit_price);
		ET_taxes = (EditText) findViewById(R.id.ET_taxes);
		ET_final_price = (EditText) findViewById(R.id.ET_final_price);
		ET_comments = (EditText) findViewById(R.id.ET_comments);
		RB_revenue = (RadioButton) findViewById(R.id.RB_revenue);
		RB_expense = (RadioButton) findViewById(R.id.RB_expense);
		TV_customer = (TextView) findViewById(R.id.TV_customer);
		TV_date = (TextView) findViewById(R.id.TV_date);
		TV_last_prices = (TextView) findViewById(R.id.TV_last_prices);

		categories = controller.getAllCategories();
		accounts = controller.getAllAccounts();
		ArrayList<String> days = new ArrayList<String>();
		// Month days stop at 28 so that every choice exists in every month.
		for (int i = 1; i <= 28; i++) days.add("" + i);
		SP_category = spinner(R.id.SP_category, categories);
		SP_account = spinner(R.id.SP_account, accounts);
		SP_payment = spinner(R.id.SP_payment, texts(controller.getAllPaymentTypes(false)));
		SP_pending = spinner(R.id.SP_pending, texts(controller.getAllPendingTypes(false)));
		// Positions 0 to 3; doSave stores position 0 as status 0 and positions 1 to 3 as statuses
		// 2 to 4.
		SP_repeat = spinner(R.id.SP_repeat, strings(R.string.repeat_inactive, R.string.repeat_every_day,
				R.string.repeat_every_week, R.string.repeat_every_month));
		// Sunday comes first, so position + 1 matches the Calendar.DAY_OF_WEEK values 1 to 7.
		SP_week_day = spinner(R.id.SP_week_day, strings(R.string.SU, R.string.MO, R.string.TU, R.string.WE,
				R.string.TH, R.string.FR, R.string.SA));
		SP_month_day = spinner(R.id.SP_month_day, days);

		// The suggestions are the kinds from getAllKinds("", 0); picking one hands the chosen
		// Class_KindItem_new to applyKind.
		ET_name.setAdapter(new ArrayAdapter<Class_KindItem_new>(this, R.layout.spinner_item_editanimal_form, controller.getAllKinds("", 0)));
		ET_name.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long l) {
				applyKind((Class_KindItem_new) parent.getItemAtPosition(position));
			}
		});
		ET_quantity.addTextChangedListener(new PriceWatcher(false));
		ET_unit_price.addTextChangedListener(new PriceWatcher(false));
		ET_taxes.addTextChangedListener(new PriceWatcher(false));
		// Only the final price watcher recomputes the unit price; the other three recompute the
		// final price.
		ET_final_price.addTextChangedListener(new PriceWatcher(true));
		// A long press clears the customer.
		TV_customer.setOnLongClickListener(new View.OnLongClickListener() {
			public boolean onLongClick(View v) {
				supplierID = 0;
				showCustomer();
				return true;
			}
		});

		Intent in = getIntent();
		// New entries pass TRANSACTION_ID as the String "-1", which reads as the default here.
		id = in.getIntExtra("TRANSACTION_ID", -1);
		isRepeat = in.getIntExtra("REPEAT", 0) == 1;
		Calendar cal = Calendar.getInstance();
		// Editing loads the record and its image from the plain or repeat methods, chosen by
		// REPEAT.
		if (id > 0) {
			item = isRepeat ? controller.getOneRepeatTransaction(id) : controller.getOneTransaction(id);
			bmp = isRepeat ? controller.readImageFromRepeatTransaction(id) : controller.readImageFromTransaction(id);
		} else {
			// A new entry starts from now with quantity 1 and the wallet, account, customer and
			// category from the intent. A negative CUSTOMER_ID becomes 0, and a missing or
			// non-positive CATEGORY_ID falls back to getFirstCategoryID.
			item = new Class_NewsItem();
			item.name = "";
			item.description = "";
			item.comments = "";
			item.code = "0";
			item.date = cal.getTimeInMillis();
			item.quantity = 1;
			item.walletID = in.getIntExtra("WALLET_ID", -1);
			item.accountID = in.getIntExtra("ACCOUNT_ID", -1);
			item.supplierID = Math.max(0, in.getIntExtra("CUSTOMER_ID", 0));
			item.categoryID = in.getIntExtra("CATEGORY_ID", 0);
			if (item.categoryID <= 0) item.categoryID = controller.getFirstCategoryID();
			item.repeatDayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
			// For example, a start on the 31st repeats on the 28th.
			item.repeatDayOfMonth = Math.min(28, cal.get(Calendar.DAY_OF_MONTH));
			// enabledDate is today at midnight.
			cal.set(Calendar.HOUR_OF_DAY, 0);
			cal.set(Calendar.MINUTE, 0);
			cal.set(Calendar.SECOND, 0);
			cal.set(Calendar.MILLISECOND, 0);
			item.enabledDate = cal.getTimeInMillis();
		}
		// For a repeat transaction the date field edits the start date.
		date = isRepeat ? item.enabledDate : item.date;
		walletType = controller.getWalletType(item.walletID);
		supplierID = item.supplierID;

		((TextView) findViewById(R.id.TV_title)).setText(isRepeat ? R.string.ea_title_repeat
				: id > 0 ? R.string.ea_title_edit : R.string.ea_title_new);
		((TextView) findViewById(R.id.TV_wallet)).setText(controller.getWalletName(item.walletID));
		// The false argument stops the loaded name from filtering and opening the suggestion list.
		ET_name.setText(item.name, false);
		(item.RE_code == 1 ? RB_revenue : RB_expense).setChecked(true);
		// An unknown category ID falls back to position 0.
		selectCategory(item.categoryID);
		// If no account matches accountID, the spinner keeps its first entry.
		for (int i = 0; i < accounts.size(); i++)
			if (accounts.get(i).ID == item.accountID) SP_account.setSelection(i);
		SP_payment.setSelection(item.paymentID);
		// The pending spinner packs two flags: pending 1 with shipment 1 gives position 3. doSave
		// splits the position back with % 2 and / 2.
		SP_pending.setSelection(item.pending + 2 * item.pending_shipment);
		ET_quantity.setText(fmt(item.quantity));
		ET_unit_price.setText(fmt(item.unitPrice));
		ET_taxes.setText(fmt(item.taxesPercent));
		ET_final_price.setText(fmt(item.finalPrice));
		ET_comments.setText(item.comments);
		// Statuses 2, 3 and 4 map to positions 1, 2 and 3; any other status shows as inactive.
		SP_repeat.setSelection(item.repeatStatus >= 2 && item.repeatStatus <= 4 ? item.repeatStatus - 1 : 0);
		// Both selections are clamped to the spinner ranges, 0 to 6 and 0 to 27.
		SP_week_day.setSelection(Math.max(0, item.repeatDayOfWeek - 1));
		SP_month_day.setSelection(Math.max(0, Math.min(27, item.repeatDayOfMonth - 1)));
		busy = false;
		// Only a new entry takes the category's code and taxes, and, with a positive KIND_ID, the
		// kind's name and last prices. This runs after busy is cleared, so the final price follows
		// the new values.
		if (id <= 0) {
			applyCategory(item.categoryID);
			int kindID = in.getIntExtra("KIND_ID", -1);
			if (kindID > 0) applyKind(controller.getOneKind(kindID));
		}
		showCustomer();
		showDate();

		if (walletType == 0) findViewById(R.id.LL_details).setVisibility(View.GONE);
		if (isRepeat) {
			findViewById(R.id.LL_repeat).setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.TV_date_label)).setText(R.string.ea_start_date);
		}
		if (id > 0) findViewById(R.id.IV_delete).setVisibility(View.VISIBLE);
		if (bmp != null) {
			ImageView IV_image = (ImageView) findViewById(R.id.IV_image);
			IV_image.setImageBitmap(bmp);
			IV_image.setVisibility(View.VISIBLE);
		}
		if ("true".equals(in.getStringExtra("show_tutorial")))
			findViewById(R.id.TV_help).setVisibility(View.VISIBLE);
		// Taken last so the snapshot includes every default set above.
		loaded_state = state();
	}

	/**
	 * Every spinner built here reports to onItemSelected, which tells them apart by the parent
	 * view.
	 */
	private Spinner spinner(int res, ArrayList list) {
		Spinner s = (Spinner) findViewById(res);
		s.setAdapter(new ArrayAdapter(this, R.layout.spinner_item_editanimal_form, list));
		s.setOnItemSelectedListener(this);
		return s;
	}

	/**
	 * Only the text of each item is kept, so the spinner position is what doSave stores.
	 */
	private ArrayList<String> texts(ArrayList<Class_PendingItem> list) {
		ArrayList<String> l = new ArrayList<String>();
		for (Class_PendingItem p : list) l.add(p.text);
		return l;
	}

	private ArrayList<String> strings(int... ids) {
		ArrayList<String> l = new ArrayList<String>();
		for (int i : ids) l.add(getString(i));
		return l;
	}

	/**
	 * The result is later read back by num, so the format must stay parseable by Double.valueOf.
	 */
	private String fmt(double d) {
		return Activity_Main.decimalFormat.format(d);
	}

	/**
	 * Empty or unparsable text counts as 0, so a cleared field yields a price of 0 instead of an
	 * exception.
	 */
	private double num(EditText e) {
		try {
			return Double.valueOf(e.getText().toString());
		} catch (NumberFormatException ex) {
			return 0;
		}
	}

	/**
	 * finalPrice is gross: quantity x net unit price x (1 + taxes/100). Editing it derives the
	 * unit price instead.
	 */
	class PriceWatcher implements TextWatcher {
		boolean fromFinal;

		PriceWatcher(boolean f) {
			fromFinal = f;
		}

		public void beforeTextChanged(CharSequence s, int a, int b, int c) {}

		public void onTextChanged(CharSequence s, int a, int b, int c) {}

		/**
		 * Example: quantity 2, unit price 10 and taxes 20 give a final price of 2 × 10 × 1.2 = 24.
		 * Typing a final price of 24 with the same quantity and taxes gives a unit price of 24 /
		 * (2 × 1.2) = 10.
		 */
		public void afterTextChanged(Editable s) {
			if (busy) return;
			// Set before writing so the target field's own watcher returns early instead of
			// recomputing back.
			busy = true;
			double q = num(ET_quantity), t = 1 + num(ET_taxes) / 100;
			if (!fromFinal) ET_final_price.setText(fmt(q * num(ET_unit_price) * t));
			else if (q != 0) ET_unit_price.setText(fmt(num(ET_final_price) / (q * t)));
			busy = false;
		}
	}

	/**
	 * Returns the position of the last category with ID cid, or 0 when none matches. It records
	 * that category's ID in categoryID so onItemSelected can tell a user choice from this call's
	 * own selection.
	 */
	private int selectCategory(int cid) {
		int p = 0;
		for (int i = 0; i < categories.size(); i++)
			if (categories.get(i).ID == cid) p = i;
		categoryID = categories.get(p).ID;
		SP_category.setSelection(p);
		return p;
	}

	/**
	 * A category sets the revenue or expense code, and its taxes when autoTaxes is on.
	 */
	private void applyCategory(int cid) {
		Class_CategoryItem c = categories.get(selectCategory(cid));
		(c.RE_code == 1 ? RB_revenue : RB_expense).setChecked(true);
		// autoTaxes 1 overwrites any taxes typed before.
		if (c.autoTaxes == 1) ET_taxes.setText(fmt(c.taxes));
	}

	/**
	 * A kind sets the name and category, and a used kind also its last code, taxes and prices.
	 */
	private void applyKind(Class_KindItem_new k) {
		ET_name.setText(k.name, false);
		applyCategory(k.categoryID);
		TV_last_prices.setText("");
		// A kind with no entries keeps the current code, taxes and prices.
		if (!controller.isKindEmpty(k.ID)) {
			int re = controller.getLastKindREcode(k.ID);
			(re == 1 ? RB_revenue : RB_expense).setChecked(true);
			ET_taxes.setText(fmt(controller.getTaxes_of_kind(k.ID)));
			// The first returned price becomes the unit price, and all of them are listed, joined
			// by commas.
			ArrayList<String> prices = controller.getLast_3_Prices_of_kind(k.ID, re);
			if (prices.size() > 0) {
				ET_unit_price.setText(prices.get(0));
				TV_last_prices.setText(getString(R.string.ea_last_prices, TextUtils.join(", ", prices)));
			}
		}
	}

	public void onItemSelected(AdapterView<?> parent, View view, int position, long l) {
		// Comparing with categoryID skips a selection that already matches the applied category,
		// so its taxes are not applied again.
		if (parent == SP_category && categories.get(position).ID != categoryID) {
			applyCategory(categories.get(position).ID);
		} else if (parent == SP_repeat) {
			// Position 2 shows the week day and position 3 the month day; any other position hides
			// both.
			SP_week_day.setVisibility(position == 2 ? View.VISIBLE : View.GONE);
			SP_month_day.setVisibility(position == 3 ? View.VISIBLE : View.GONE);
		}
	}

	public void onNothingSelected(AdapterView<?> parent) {}

	private void showCustomer() {
		TV_customer.setText(supplierID > 0 ? controller.getOneCustomerMiniData(supplierID).name
				: getString(R.string.ea_no_customer));
	}

	private void showDate() {
		TV_date.setText(android.text.format.DateFormat.getDateFormat(this).format(date));
	}

	/**
	 * cal.set changes only the year, month and day, so date keeps its time of day.
	 */
	public void selectDate(View view) {
		final Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(date);
		new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
			public void onDateSet(DatePicker v, int year, int month, int day) {
				cal.set(year, month, day);
				date = cal.getTimeInMillis();
				showDate();
			}
		}, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH)).show();
	}

	/**
	 * The static slot is cleared first so a value left by an earlier pick is not taken when this
	 * screen resumes.
	 */
	public void selectCustomer(View view) {
		the_returned_customer_ID = 0;
		Intent objIntent = new Intent(getApplicationContext(), Activity_Customers.class);
		objIntent.putExtra("return_code", 1);
		startActivity(objIntent);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reset after use so later resumes do not apply the same customer again.
		if (the_returned_customer_ID > 0) {
			supplierID = the_returned_customer_ID;
			the_returned_customer_ID = 0;
			showCustomer();
		}
	}

	public void hideHelp(View view) {
		view.setVisibility(View.GONE);
	}

	/**
	 * Joins every editable value with "|"; the string is only compared for equality with
	 * loaded_state and is never parsed.
	 */
	private String state() {
		return ET_name.getText() + "|" + RB_revenue.isChecked() + "|" + SP_category.getSelectedItemPosition()
				+ "|" + SP_account.getSelectedItemPosition() + "|" + SP_payment.getSelectedItemPosition()
				+ "|" + SP_pending.getSelectedItemPosition() + "|" + ET_quantity.getText() + "|" + ET_unit_price.getText()
				+ "|" + ET_taxes.getText() + "|" + ET_final_price.getText() + "|" + ET_comments.getText()
				+ "|" + SP_repeat.getSelectedItemPosition() + "|" + SP_week_day.getSelectedItemPosition()
				+ "|" + SP_month_day.getSelectedItemPosition() + "|" + supplierID + "|" + date;
	}

	public void saveTransaction(View view) {
		doSave();
	}

	/**
	 * Returns false and keeps the screen open when the trimmed name is empty; otherwise it saves,
	 * finishes and returns true.
	 */
	public boolean doSave() {
		String name = ET_name.getText().toString().trim();
		if (name.length() == 0) {
			Toast.makeText(getBaseContext(), getString(R.string.lg_empty_name_text), Toast.LENGTH_SHORT).show();
			return false;
		}
		int cat = ((Class_CategoryItem) SP_category.getSelectedItem()).ID;
		int acc = ((Class_AccountItem) SP_account.getSelectedItem()).ID;
		int re = RB_revenue.isChecked() ? 1 : 0;
		int pay = SP_payment.getSelectedItemPosition();
		int pend = SP_pending.getSelectedItemPosition();
		String comments = ET_comments.getText().toString();
		double q = num(ET_quantity), up = num(ET_unit_price), t = num(ET_taxes), f = num(ET_final_price);
		// For example, a final price of 50 in a wallet of type 0 is saved as quantity 1, unit
		// price 50 and taxes 0.
		if (walletType == 0) {
			q = 1;
			t = 0;
			up = f;
		}
		// The name links the entry to its kind. Wallets of type 1 add a missing kind.
		int kind = controller.isKindNameExist(name, cat);
		// In other wallet types, a name not found in the category keeps kind -1.
		if (kind == -1 && walletType == 1)
			kind = (int) controller.insertKind(new Class_KindItem_new(-1, name, cat, "", date, 0.0));

		if (isRepeat) {
			int st = SP_repeat.getSelectedItemPosition();
			// For example, position 2 is stored as status 3.
			if (st > 0) st++;
			int dow = SP_week_day.getSelectedItemPosition() + 1, dom = SP_month_day.getSelectedItemPosition() + 1;
			// An update keeps item's description, code and last transaction date and saves the
			// loaded bmp; an insert starts them as "", "0" and 0, with no image.
			if (id > 0)
				controller.updateRepeatTransaction(id, name, item.description, cat, comments, item.walletID, item.date,
						item.code, supplierID, pay, pend % 2, f, up, t, q, re, acc, kind, pend / 2, st, dow, dom,
						item.lastDateTransaction, date, bmp);
			else
				controller.insertRepeatTransaction(name, "", cat, comments, item.walletID, item.date, "0", supplierID,
						pay, pend % 2, f, up, t, q, re, acc, kind, pend / 2, st, dow, dom, 0, date, null);
		} else if (id > 0) {
			controller.update_transaction(id, name, item.description, cat, comments, item.walletID, date, item.code,
					supplierID, pay, pend % 2, f, up, t, q, re, acc, kind, pend / 2, bmp);
		} else {
			// The new ID and position -2 are left in static fields of
			// Activity_Customer_Revenues_Expenses for that screen to read.
			Activity_Customer_Revenues_Expenses.selected_list_item_ID = controller.insert_transaction(name, "", cat,
					comments, item.walletID, date, "0", supplierID, pay, pend % 2, f, up, t, q, re, acc, kind, pend / 2, null);
			Activity_Customer_Revenues_Expenses.selected_list_item_pos = -2;
		}
		Toast.makeText(getBaseContext(), getString(R.string.lg_saved_edit_rec_toast), Toast.LENGTH_LONG).show();
		finish();
		return true;
	}

	/**
	 * Deletes by id with the plain or repeat method only after YES; onCreate shows the delete icon
	 * only when id > 0.
	 */
	public void deleteTransaction(View view) {
		final Dialog dialog_yes_no = new Dialog(this);
		dialog_yes_no.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog_yes_no.setContentView(R.layout.dialog_info_yes_no);
		TextView TV_body = (TextView) dialog_yes_no.findViewById(R.id.body);
		TV_body.setText(getString(R.string.ea_delete_intro));
		dialog_yes_no.findViewById(R.id.TV_YES).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (isRepeat) controller.deleteRepeatTransaction(id);
				else controller.deleteTransaction(id);
				dialog_yes_no.dismiss();
				Toast.makeText(getBaseContext(), getString(R.string.lg_delete_item_toast), Toast.LENGTH_LONG).show();
				finish();
			}
		});
		dialog_yes_no.findViewById(R.id.TV_NO).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog_yes_no.dismiss();
			}
		});
		dialog_yes_no.show();
	}

	@Override
	public void onBackPressed() {
		// With nothing changed since onCreate, the screen closes without asking.
		if (state().equals(loaded_state)) {
			finish();
			return;
		}
		final Dialog dialog_yes_no = new Dialog(this);
		dialog_yes_no.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog_yes_no.setContentView(R.layout.dialog_info_yes_no);
		TextView TV_body = (TextView) dialog_yes_no.findViewById(R.id.body);
		TV_body.setText(getString(R.string.lg_dialog_back_intro));
		dialog_yes_no.findViewById(R.id.TV_YES).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog_yes_no.dismiss();
				// An empty name keeps the screen open.
				doSave();
			}
		});
		// NO leaves without saving.
		dialog_yes_no.findViewById(R.id.TV_NO).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog_yes_no.dismiss();
				finish();
			}
		});
		dialog_yes_no.show();
	}
}
