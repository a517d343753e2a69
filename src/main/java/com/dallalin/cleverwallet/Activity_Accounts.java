/*
 * Shows a two-tab screen: tab 1 lists accounts and tab 2 lists transfers from one account to
 * another, with both lists loaded from Controller_Database. set_items_to_list rebuilds the list
 * for activeTab, and on tab 2 it sorts transfers newest first and then puts a month header row
 * before each month's entries. Dialogs add, edit and delete accounts and transfers, and each save
 * or delete ends by rebuilding the list. The open transfer dialog keeps its working date and
 * from/to account IDs in activity fields; the date picker and the account selector write to those
 * fields, and Save reads them. Static fields hold the list position to restore, so the list can
 * scroll back near the row the user tapped.
 */
package com.dallalin.cleverwallet;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;

public class Activity_Accounts extends ListActivity {

    /**
     * Created in onCreate; every list and dialog method uses it, so none of them may run before
     * onCreate.
     */
    Controller_Database controller = null;
    /**
     * Set from the SELECT_MODE intent extra in onCreate, 0 when the extra is absent.
     */
    int selectMode = 0;
    /**
     * Raw list reused by both tabs: account items on tab 1, and on tab 2 transfer items mixed with
     * month header items.
     */
    ArrayList accountsList = new ArrayList();
    /**
     * Static, so the value outlives this activity instance. -1 means no position to restore, -2
     * means a transfer was just inserted and its row must be found by selected_list_item_ID, and 0
     * or more is the position of the last tapped transfer row.
     */
    public static int selected_list_item_pos = -1;
    /**
     * Read only when selected_list_item_pos is -2, to find the newly inserted transfer's row.
     */
    public static int selected_list_item_ID = -1;
    /**
     * Shared comparator used by set_items_to_list before headers are added;
     * getListWithMonthEntries needs this order, because it adds a header only when the month
     * differs from the previous item.
     */
    public static Comparator<Class_AccountTransactionItem> AccountTransactions_Comparator = new Comparator<Class_AccountTransactionItem>() {
        public int compare(Class_AccountTransactionItem left, Class_AccountTransactionItem right) {
            // Sorts newest first: the left item goes after the right one when it is older. Items
            // with equal dates compare as equal.
            return Long.compare(right.date, left.date);
        }
    };
    Button accounts_Button, transactions_button;
    /**
     * Index into Activity_Main.imagesForAccountsIds for the open account dialog. It is loaded from
     * the account, changed by the icon picker and stored as iconID on Save.
     */
    int the_selected_icon_idx = 0;
    /**
     * Kept as a field so the icon picker dialog can change the image in the account dialog that
     * opened it.
     */
    ImageView IV_icon;
    /**
     * 1 selects the accounts tab, 2 selects transfers; any other value leaves the list empty and
     * the tabs unchanged.
     */
    int activeTab = 1;
    ImageView IV_add_new, IV_add_new_transaction;

    /**
     * Working from/to account IDs of the open transfer dialog. They are set when it opens, changed
     * by ShowAccounts and read by Save to build the stored transfer.
     */
    int tempAccountFromID = 1;
    int tempAccountToID = 1;
    /**
     * Copies of the working IDs, taken each time a transfer dialog opens.
     */
    int oldAccountFromID = tempAccountFromID;
    int oldAccountToID = tempAccountToID;
    /**
     * Views of the open transfer dialog, held in fields so the account selector and the date
     * listener can update them after the dialog is built.
     */
    TextView temp_TV_Account_From, temp_TV_Account_To;
    ImageView temp_IV_Account_From, temp_IV_Account_To;
    /**
     * Date picked in the transfer dialog; the month is 0-based, as Calendar uses it.
     */
    int tempYear, tempMonth, tempDay;
    TextView temp_TV_Date;

    /**
     * Attached to the DatePickerDialog that onCreateDialog builds for id 100. It stores the picked
     * date in the temp fields and shows it in the dialog's date label.
     */
    private DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {

        // when dialog box is closed, below method will be called.
        public void onDateSet(DatePicker view, int selectedYear,
                              int selectedMonth, int selectedDay) {

            Calendar cal = Calendar.getInstance();
            // Only year, month and day are set, so the time of day stays at the current time; the
            // label shows only the formatted date.
            cal.set(selectedYear, selectedMonth, selectedDay);

            temp_TV_Date.setText(Activity_Main.TheDateFormat.format(cal.getTime()));
            tempYear = selectedYear;
            tempMonth = selectedMonth;
            tempDay = selectedDay;
        }
    };


    /**
     * Rebuilds the list for the active tab and then redraws the tabs.
     */
    public void set_items_to_list() {

        ListView lv = getListView();
        // The adapter is cleared first, so rows from the previous tab disappear even when the new
        // list is empty and no adapter is set below.
        lv.setAdapter(null);

        if (activeTab == 1) {

            accountsList = controller.getAllAccounts();

            // With no accounts, no adapter or click listener is set and the list stays blank.
            if (accountsList.size() != 0) {

                ListAdapter_Accounts Ladapter =
                        new ListAdapter_Accounts(this, accountsList);

                Ladapter.showEditButton = true;
                lv.setAdapter(Ladapter);


                lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {


                    @Override
                    public void onItemClick(AdapterView<?> arg0, View view,
                                            int position, long arg3) {

                        ListView lv = getListView();
                        Class_AccountItem aItem =
                                (Class_AccountItem) lv.getItemAtPosition(position);

                        // Customer and category filters in Activity_Main are reset, so the
                        // revenues/expenses screen opens filtered by this account alone.
                        Activity_Main.active_customer_id = -1;
                        // The wallet count decides what happens. With more than one wallet, only
                        // ACCOUNT_ID is passed. With exactly one, its ID goes along as WALLET_ID.
                        // With none, an info message is shown and no screen opens.
                        int w = controller.get_database_count("wallets");
                        if (w > 1) {
                            Intent objIntent1 = new Intent(getApplicationContext(), Activity_Customer_Revenues_Expenses.class);
                            objIntent1.putExtra("ACCOUNT_ID", aItem.ID);
                            Activity_Main.search_categoryID = -1;
                            startActivity(objIntent1);
                        } else if (w == 1) {
                            Intent objIntent1 = new Intent(getApplicationContext(), Activity_Customer_Revenues_Expenses.class);
                            objIntent1.putExtra("ACCOUNT_ID", aItem.ID);
                            int wID = controller.getFirstWallet().ID;
                            objIntent1.putExtra("WALLET_ID", wID);
                            Activity_Main.search_categoryID = -1;
                            startActivity(objIntent1);
                        } else {
                            showInfoDialog(getResources().getString(R.string.Customers_no_wallet_info));
                        }

                    }

                });
            }
        } else if (activeTab == 2) {

            accountsList = controller.getAllAccountTransactions();
            // Sorting must come before getListWithMonthEntries, because headers are placed
            // wherever the month changes between neighbouring items.
            Collections.sort(accountsList, AccountTransactions_Comparator);
            accountsList = getListWithMonthEntries(accountsList);

            if (accountsList.size() != 0) {

                ListAdapter_AccountTransctions Ladapter =
                        new ListAdapter_AccountTransctions(this, accountsList);

                lv.setAdapter(Ladapter);

                // Scrolls to two rows above the stored row so that row is not pinned to the top.
                // For example, a stored position of 5 selects and scrolls to row 3.
                if (selected_list_item_pos >= 0 & selected_list_item_pos < lv.getCount()) {

                    lv.setSelection(selected_list_item_pos - 2);
                    lv.smoothScrollToPosition(selected_list_item_pos - 2);

                } else if (selected_list_item_pos == -2) {
                    selected_list_item_pos = getPositionByID(selected_list_item_ID);
                }


                lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {


                    @Override
                    public void onItemClick(AdapterView<?> arg0, View view,
                                            int position, long arg3) {

                        ListView lv = getListView();
                        Class_AccountTransactionItem aItem =
                                (Class_AccountTransactionItem) lv.getItemAtPosition(position);

                        // The tapped position is stored so that the rebuild after this dialog's
                        // save or delete scrolls back near this row.
                        showDialogAccountTrancation(aItem.ID);
                        selected_list_item_pos = position;

                    }

                });
            }
        }

        // Runs even when the list is empty, so the tab images and add buttons always match
        // activeTab.
        redrawTabs();
    }


    /**
     * Scans every adapter row, month headers included, and returns the last row whose ID matches,
     * or -1 when none does.
     */
    public int getPositionByID(int ID) {

        int pos = -1;
        ListView lv = getListView();
        Class_AccountTransactionItem nData;

        for (int i = 0; i < lv.getCount(); i++) {
            nData = (Class_AccountTransactionItem) lv.getItemAtPosition(i);
            if (ID == nData.ID) {
                pos = i;
            }
        }
        return pos;
    }


    /**
     * Expects a list already sorted so that items of the same month sit next to each other. Each
     * header has ID -100, list_type 1, amount 0 and a date at 23:59:59 on the last day of its
     * month. For example, 12 Mar, 3 Mar, 28 Feb becomes [Mar header, 12 Mar, 3 Mar, Feb header, 28
     * Feb].
     */
    public ArrayList<Class_AccountTransactionItem> getListWithMonthEntries(
            ArrayList<Class_AccountTransactionItem> the_list) {

        ArrayList<Class_AccountTransactionItem> the_new_list =
                new ArrayList<Class_AccountTransactionItem>();

        // -1 never matches a real month or year, so the first item always gets a header. An empty
        // input returns an empty list.
        int temp_month = -1;
        int temp_year = -1;
        Class_AccountTransactionItem entryItem;
        Calendar cal = Calendar.getInstance();

        for (int i = 0; i < the_list.size(); i++) {

            entryItem = the_list.get(i);
            if (entryItem.get_month() != temp_month || entryItem.get_year() != temp_year) {

                // A fresh calendar for each header; milliseconds keep the current value, since
                // only the fields below are set.
                cal = Calendar.getInstance();

                // The day goes to the 1st first, so that today's day cannot roll a shorter month
                // into the next one.
                cal.set(Calendar.DAY_OF_MONTH, 1);
                cal.set(Calendar.MONTH, entryItem.get_month());
                cal.set(Calendar.YEAR, entryItem.get_year());

                // The last day is read after month and year are set, so it fits that month:
                // February of a leap year gives 29.
                cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
                cal.set(Calendar.HOUR_OF_DAY, 23);
                cal.set(Calendar.MINUTE, 59);
                cal.set(Calendar.SECOND, 59);

                Class_AccountTransactionItem amonthItem =
                        new Class_AccountTransactionItem(-100, 0, 0, "", cal.getTimeInMillis(), 0.0);

                amonthItem.list_type = 1;
                the_new_list.add(amonthItem);
                // The month being tracked is taken from the new header, and later items are
                // compared against it.
                temp_month = amonthItem.get_month();
                temp_year = amonthItem.get_year();
            }
            the_new_list.add(entryItem);
        }
        return the_new_list;
    }


    /**
     * Two separate checks; an activeTab value other than 1 or 2 leaves the tabs and add buttons as
     * they were.
     */
    public void redrawTabs() {

        if (activeTab == 1) {
            transactions_button.setBackgroundResource(R.drawable.inactive_tab_icon);
            accounts_Button.setBackgroundResource(R.drawable.active_tab_icon);

            IV_add_new.setVisibility(View.VISIBLE);
            IV_add_new_transaction.setVisibility(View.INVISIBLE);
        }

        if (activeTab == 2) {
            transactions_button.setBackgroundResource(R.drawable.active_tab_icon);
            accounts_Button.setBackgroundResource(R.drawable.inactive_tab_icon);

            IV_add_new.setVisibility(View.INVISIBLE);
            IV_add_new_transaction.setVisibility(View.VISIBLE);
        }
    }


    /**
     * The controller and all four views must exist before set_items_to_list runs at the end,
     * because it reads the database and redrawTabs uses those views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accounts);

        controller = new Controller_Database(this);

        accounts_Button = (Button) findViewById(R.id.accounts_button);
        transactions_button = (Button) findViewById(R.id.transactions_button);
        IV_add_new = (ImageView) findViewById(R.id.IV_add_account);
        IV_add_new_transaction = (ImageView) findViewById(R.id.IV_add_transaction);

        selectMode = getIntent().getIntExtra("SELECT_MODE", 0);


        accounts_Button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                activeTab = 1;
                // Switching tabs drops the stored position, so the new tab does not scroll to a
                // row index taken from the other tab.
                selected_list_item_pos = -1;
                set_items_to_list();

            }

        });


        transactions_button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                activeTab = 2;
                selected_list_item_pos = -1;
                set_items_to_list();

            }

        });

        // Adds one to a static counter in Activity_Main each time this screen is created.
        Activity_Main.addBuddiz_counter++;
        set_items_to_list();

    }


    /**
     * Takes a View, the signature an android:onClick handler needs; -1 opens the account dialog
     * for a new account.
     */
    public void showAddForm(View view) {

        showDialogAccount(-1);

    }

    /**
     * Opens the account form. An ID above 0 loads that account, and any other ID starts from a
     * blank item with ID -1. The shown balance is the stored amount plus the transfer balance the
     * controller returns for the account.
     */
    public void showDialogAccount(final int accountID) {

        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_account_form);

        final EditText ET_account_name = (EditText) dialog.findViewById(R.id.ET_name);
        final EditText ET_account_comment = (EditText) dialog.findViewById(R.id.ET_comment);
        final EditText ET_account_balance = (EditText) dialog.findViewById(R.id.ET_balance);
        ImageView IV_del = (ImageView) dialog.findViewById(R.id.del);
        IV_icon = (ImageView) dialog.findViewById(R.id.IV_icon);
        Class_AccountItem aItem;

        aItem = new Class_AccountItem(-1, "", "", "", 0.0, 0);
        if (accountID > 0) {
            aItem = controller.getOneAccount(accountID);
        }

        // set dialog fields
        ET_account_name.setText(aItem.name);
        ET_account_comment.setText(aItem.comment);

        // For a new account, ID -1 is passed to the controller.
        final Double transactionsBalance = controller.get_account_transactions_balance(aItem.ID);
        final Double nowBalance = transactionsBalance + aItem.amount;
        ET_account_balance.setText(nowBalance.toString());

        the_selected_icon_idx = aItem.iconID;
        IV_icon.setImageResource(Activity_Main.imagesForAccountsIds[the_selected_icon_idx]);

        TextView ok = (TextView) dialog.findViewById(R.id.set);

        // Save button
        ok.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                if (ET_account_name.getText().toString().trim().length() == 0) {
                    showInfoDialog(getResources().getString(R.string.Dialog_account_no_enter_name));
                } else {

                    // Text that Double.valueOf cannot parse leaves the balance at 0.
                    Double the_balance = (double) 0;
                    try {
                        the_balance = Double.valueOf(ET_account_balance.getText().toString());
                    } catch (NumberFormatException e) {
                    }
                    ;

                    // The account is loaded again at save time, so fields the form does not edit
                    // come from the stored row.
                    Class_AccountItem upItem =
                            new Class_AccountItem(-1, "", "", "", 0.0, 0);
                    if (accountID > 0) {
                        upItem = controller.getOneAccount(accountID);
                    }

                    upItem.name = ET_account_name.getText().toString().trim();
                    upItem.comment = ET_account_comment.getText().toString().trim();
                    upItem.info = "";

                    // Only a changed balance rewrites the stored amount, so that amount plus
                    // transfers equals what was entered. Example: amount 100 and transfers -30
                    // show 70; entering 50 stores 50 - (-30) = 80.
                    if (!nowBalance.equals(the_balance)) {
                        upItem.amount = the_balance - transactionsBalance;
                    }

                    upItem.iconID = the_selected_icon_idx;

                    if (accountID > 0) {
                        controller.updateAccount(upItem);
                    } else {
                        controller.insertAccount(upItem);
                    }

                    // The list is rebuilt before the dialog closes, so the new or edited account
                    // shows at once.
                    set_items_to_list();

                    //hide keyboard
                    InputMethodManager imm = (InputMethodManager) getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(ET_account_name.getWindowToken(), 0);

                    dialog.dismiss();
                }
            }
        });


        IV_icon.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                showSelectIconDialog();
            }
        });


        // The delete icon shows only for IDs above 1, so account 1 and new accounts (ID -1) cannot
        // be deleted from this dialog.
        if (accountID > 1) {
            IV_del.setVisibility(View.VISIBLE);
        } else {
            IV_del.setVisibility(View.INVISIBLE);
        }


        IV_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Deletion is refused while the controller reports the account as not empty;
                // otherwise a yes/no confirmation is shown first.
                if (!controller.isAccountEmpty(accountID)) {
                    showInfoDialog(getResources().getString(R.string.Account_has_transactions_intro));
                } else {

                    final Dialog dialog_yes_no = new Dialog(v.getContext());
                    dialog_yes_no.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog_yes_no.setContentView(R.layout.dialog_info_yes_no);
                    TextView TV_body = (TextView) dialog_yes_no.findViewById(R.id.body);
                    TV_body.setText(getResources().getString(R.string.Account_delete_intro));

                    TextView TV_YES = (TextView) dialog_yes_no.findViewById(R.id.TV_YES);
                    TextView TV_NO = (TextView) dialog_yes_no.findViewById(R.id.TV_NO);

                    TV_YES.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Deletes, closes the confirmation and the account dialog, then
                            // rebuilds the list.
                            controller.deleteAccount(accountID);
                            dialog_yes_no.dismiss();
                            dialog.dismiss();
                            set_items_to_list();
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
        });

        dialog.show();
    }


    /**
     * Lists every image of Activity_Main.imagesForAccountsIds. The tapped position is used
     * directly as the icon index, so the adapter has to show the array in order. The choice is
     * saved only when the account dialog's Save is pressed.
     */
    public void showSelectIconDialog() {

        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_periodlist);
        ListView LV_mainlist = (ListView) dialog.findViewById(R.id.listView1);
        TextView TV_title = (TextView) dialog.findViewById(R.id.TV_title);

        TV_title.setText(getResources().getString(R.string.Dialog_account_form_select_icon));

        ListAdapter_only_IconList aAdapter =
                new ListAdapter_only_IconList(this, Activity_Main.imagesForAccountsIds);
        LV_mainlist.setAdapter(aAdapter);

        dialog.show();
        LV_mainlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
                dialog.dismiss();
                IV_icon.setImageResource(Activity_Main.imagesForAccountsIds[position]);
                the_selected_icon_idx = position;
            }
        });
    }


    public void showAddAccountTransactionForm(View view) {

        // A transfer needs two different accounts, so the form opens only when more than one
        // account exists.
        if (controller.get_database_count("accounts") > 1) {
            showDialogAccountTrancation(-1);
        } else {

            showInfoDialog(getResources().getString(R.string.Account_add_account_transaction_intro));

        }

    }


    /**
     * Opens the transfer form: -1 starts a new transfer, and an ID above 0 edits that stored one.
     * Setting up the dialog fills the shared temp fields that the date picker, the account
     * selector and Save use.
     */
    public void showDialogAccountTrancation(final int accountTransactiosID) {

        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_account_transaction_form);

        final TextView TV_title = (TextView) dialog.findViewById(R.id.TV_title);

        // Only new transfers get the new-transfer title; edits keep the layout's title.
        if (accountTransactiosID == -1) {
            TV_title.setText(getResources().getString(R.string.Dialog_account_transaction_dialog_title_new));
        }

        temp_TV_Date = (TextView) dialog.findViewById(R.id.TV_date);
        temp_TV_Account_From = (TextView) dialog.findViewById(R.id.TV_account_from);
        temp_IV_Account_From = (ImageView) dialog.findViewById(R.id.IV_account_from_icon);
        temp_TV_Account_To = (TextView) dialog.findViewById(R.id.TV_account_to);
        temp_IV_Account_To = (ImageView) dialog.findViewById(R.id.IV_account_to_icon);
        ImageView IV_delete = (ImageView) dialog.findViewById(R.id.IV_delete);
        final EditText ET_amount = (EditText) dialog.findViewById(R.id.ET_amount);
        final EditText ET_info = (EditText) dialog.findViewById(R.id.ET_info);
        TextView TV_Save = (TextView) dialog.findViewById(R.id.set);


        final Class_AccountTransactionItem atItem;

        if (accountTransactiosID > 0) {
            IV_delete.setVisibility(View.VISIBLE);
        }

        // For an edit it takes the stored date below; for a new transfer it stays at the current
        // moment. It is later used to keep the stored time of day.
        final Calendar oldCal = Calendar.getInstance();

        if (accountTransactiosID > 0) {
            //edit
            atItem = controller.getOneAccountTransaction(accountTransactiosID);
            oldCal.setTimeInMillis(atItem.date);

        } else {
            //new
            ArrayList<Class_AccountItem> accountsList = controller.getAllAccounts();

            // Defaults to account 1 for both sides; these are replaced by the first two accounts
            // when at least two exist.
            atItem = new Class_AccountTransactionItem(-1, 1, 1, "",
                    oldCal.getTimeInMillis(), 0.0);

            if (accountsList.size() >= 2) {

                atItem.accountFromID = accountsList.get(0).ID;
                atItem.accountToID = accountsList.get(1).ID;
                accountsList.clear();
            }

        }

        // Chained assignment: the working IDs and their copies both start from the transfer's
        // accounts.
        oldAccountFromID = tempAccountFromID = atItem.accountFromID;
        oldAccountToID = tempAccountToID = atItem.accountToID;

        final Double old_amount = atItem.amount;
        final String old_info = atItem.comments;

        // The picker's starting date comes from oldCal, so a new transfer starts on today's date.
        tempMonth = oldCal.get(Calendar.MONTH);
        tempYear = oldCal.get(Calendar.YEAR);
        tempDay = oldCal.get(Calendar.DAY_OF_MONTH);

        temp_TV_Date.setText(Activity_Main.TheDateFormat.format(atItem.date));

        temp_TV_Date.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // On button click show datepicker dialog, made anew so it starts from this
                // transfer's date
                removeDialog(100);
                showDialog(100);
            }
        });

        Class_AccountItem accountFrom;
        // Each account's iconID indexes Activity_Main.imagesForAccountsIds, so the label and icon
        // show the stored account.
        accountFrom = controller.getOneAccount(atItem.accountFromID);
        temp_TV_Account_From.setText(accountFrom.name);
        temp_TV_Account_From.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                // 0 makes the selector change the "from" account; 1, below, changes the "to"
                // account.
                ShowAccounts(0);
            }
        });

        temp_IV_Account_From.setImageResource(Activity_Main.imagesForAccountsIds[accountFrom.iconID]);
        temp_IV_Account_From.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                ShowAccounts(0);
            }
        });


        Class_AccountItem accountTo;
        accountTo = controller.getOneAccount(atItem.accountToID);
        temp_TV_Account_To.setText(accountTo.name);
        temp_TV_Account_To.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                ShowAccounts(1);
            }
        });

        temp_IV_Account_To.setImageResource(Activity_Main.imagesForAccountsIds[accountTo.iconID]);
        temp_IV_Account_To.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                ShowAccounts(1);
            }
        });


        // Save reads this text back with Double.valueOf, where text that does not parse counts as
        // 0.
        ET_amount.setText(Activity_Main.decimalFormat.format(atItem.amount));

        ET_info.setText(atItem.comments);


        TV_Save.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Transfers with the same account on both sides are refused, and the dialog stays
                // open.
                if (tempAccountFromID == tempAccountToID) {

                    showInfoDialog(getResources().getString(R.string.Dialog_account_transaction_same_account_intro));

                } else {
                    Double the_ammount = (double) 0;
                    try {
                        the_ammount = Double.valueOf(ET_amount.getText().toString());
                    } catch (NumberFormatException e) {
                    }
                    ;

                    Calendar newCal = Calendar.getInstance();
                    // newCal keeps the current time of day and takes its date from the working
                    // fields.
                    newCal.set(tempYear, tempMonth, tempDay);

                    Class_AccountTransactionItem aTransItem =
                            new Class_AccountTransactionItem(-1, tempAccountFromID, tempAccountToID,
                                    ET_info.getText().toString(), newCal.getTimeInMillis(),
                                    the_ammount);

                    if (accountTransactiosID > 0) {
                        aTransItem.ID = accountTransactiosID;

                        // Year, month and day are compared with the original date. When they
                        // match, the stored timestamp is kept, so its original time of day
                        // survives instead of the current one that newCal carries.
                        if (tempYear == oldCal.get(Calendar.YEAR) && tempMonth == oldCal.get(Calendar.MONTH)
                                && tempDay == oldCal.get(Calendar.DAY_OF_MONTH)) {
                            aTransItem.date = oldCal.getTimeInMillis();
                        }

                        controller.updateAccountTransaction(aTransItem);

                    } else {
                        // pos -2 tells the next rebuild to find the new row by
                        // selected_list_item_ID, not by a stored position.
                        controller.insertAccountTransaction(aTransItem);
                        selected_list_item_ID = aTransItem.ID;
                        selected_list_item_pos = -2;
                    }

                    set_items_to_list();

                    //hide keyboard
                    InputMethodManager imm = (InputMethodManager) getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(ET_amount.getWindowToken(), 0);

                    dialog.dismiss();
                }

            }
        });

        // Inside the listener below, this refers to the listener, so the activity is captured here
        // to serve as the confirmation dialog's context.
        final Activity_Accounts accounts = this;

        IV_delete.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                final Dialog dialog_yes_no = new Dialog(accounts);
                dialog_yes_no.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog_yes_no.setContentView(R.layout.dialog_info_yes_no);

                TextView TV_body = (TextView) dialog_yes_no.findViewById(R.id.body);
                TV_body.setText(getResources().getString(R.string.AccountTransaction_delete_intro));
                TextView TV_YES = (TextView) dialog_yes_no.findViewById(R.id.TV_YES);
                TextView TV_NO = (TextView) dialog_yes_no.findViewById(R.id.TV_NO);

                TV_YES.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Deletes the transfer, closes both dialogs and rebuilds the list.
                        controller.deleteAccountTransaction(accountTransactiosID);
                        dialog_yes_no.dismiss();
                        dialog.dismiss();
                        set_items_to_list();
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
        });


        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {


                if ((tempAccountFromID + tempAccountToID) !=
                        (oldAccountFromID + oldAccountToID)) {
                }

                Calendar newCal = Calendar.getInstance();
                newCal.setTimeInMillis(oldCal.getTimeInMillis());
                newCal.set(tempYear, tempMonth, tempDay);

                if (!newCal.equals(oldCal)) {
                }

                Double the_amount = (double) 0;
                try {
                    the_amount = Double.valueOf(ET_amount.getText().toString());
                } catch (NumberFormatException e) {
                }
                ;

                if (!the_amount.equals(old_amount)) {
                }

                if (!ET_info.getText().toString().trim().equalsIgnoreCase(old_info)) {
                }

            }
        });

        dialog.show();

    }


    /**
     * Only id 100 gives a dialog; any other id returns null. The picker starts from the working
     * date fields, and the transfer dialog calls removeDialog before showDialog so the picker is
     * built again each time.
     */
    @Override
    protected Dialog onCreateDialog(int id) {

        Dialog dialog = null;
        switch (id) {
            case 100:

                // create a new DatePickerDialog with values you want to show
                dialog = new DatePickerDialog(this, datePickerListener,
                        tempYear, tempMonth, tempDay);
                break;
        }
        return dialog;
    }


    /**
     * Lists all accounts for the open transfer dialog. The tapped account sets the working "from"
     * ID and views when from_or_to is 0, and the "to" ones for any other value.
     */
    public void ShowAccounts(final int from_or_to) {

        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_fieldlist);
        final ListView LV_mainlist = (ListView) dialog.findViewById(R.id.listView1);
        TextView TV_title = (TextView) dialog.findViewById(R.id.TV_title);
        TV_title.setText(getResources().getString(R.string.Dialog_account_selector_title));

        ArrayList<Class_AccountItem> accountsList = controller.getAllAccounts();
        ListAdapter_Accounts Ladapter =
                new ListAdapter_Accounts(this, accountsList);

        LV_mainlist.setAdapter(Ladapter);
        dialog.show();
        LV_mainlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {

                Class_AccountItem aAccount =
                        (Class_AccountItem) LV_mainlist.getItemAtPosition(position);

                if (from_or_to == 0) {

                    tempAccountFromID = aAccount.ID;
                    temp_TV_Account_From.setText(aAccount.name);
                    temp_IV_Account_From.setImageResource(Activity_Main.imagesForAccountsIds[aAccount.iconID]);

                } else {

                    tempAccountToID = aAccount.ID;
                    temp_TV_Account_To.setText(aAccount.name);
                    temp_IV_Account_To.setImageResource(Activity_Main.imagesForAccountsIds[aAccount.iconID]);

                }

                dialog.dismiss();
            }
        });
    }


    /**
     * The text goes through Html.fromHtml, so message strings may carry HTML markup; the single OK
     * image closes the dialog.
     */
    public void showInfoDialog(String text) {

        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_info);

        TextView TV_text = (TextView) dialog.findViewById(R.id.body);
        ImageView IV_OK = (ImageView) dialog.findViewById(R.id.IV_ok);

        TV_text.setText(Html.fromHtml(text));

        IV_OK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

}
