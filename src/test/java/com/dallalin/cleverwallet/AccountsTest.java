/*
 * Robolectric tests drive the accounts screen through its UI and check the results in the list
 * views and through Controller_Database. Each test opens Activity_Main, clicks menu row 5 to reach
 * Activity_Accounts, and then uses the Screens helpers to click views, read the current dialog and
 * follow the next activity. The assertions expect three accounts at the start, among them Cash and
 * Credit card. The helpers build row views straight from the adapter, so they read freshly bound
 * rows rather than on-screen children.
 */
package com.dallalin.cleverwallet;

import static com.dallalin.cleverwallet.Screens.money;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AccountsTest {
    private Activity_Accounts accounts;
    private Controller_Database db;

    /**
     * db is built on the accounts activity, so it sees the data the screen writes.
     */
    private void open() {
        Activity_Main main = Screens.startMain();
        Screens.clickRow(main.getListView(), 5);
        accounts = Screens.next(main, Activity_Accounts.class);
        db = new Controller_Database(accounts);
    }

    /**
     * Passing no recycled view makes the adapter bind a new row, so the row need not be laid out
     * on screen.
     */
    private View rowView(int pos) {
        ListView lv = accounts.getListView();
        return lv.getAdapter().getView(pos, null, lv);
    }

    private String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private String balance(int pos) {
        return text(rowView(pos), R.id.TV_balance);
    }

    /**
     * The imageView2 icon of a row opens that account's form dialog.
     */
    private Dialog edit(int pos) {
        Screens.click(rowView(pos).findViewById(R.id.imageView2));
        return Screens.dialog();
    }

    private void type(Dialog d, int id, String s) {
        ((EditText) d.findViewById(id)).setText(s);
    }

    /**
     * Reads the body of the dialog now shown; the screen reports rule violations this way.
     */
    private String info() {
        return text(Screens.dialog().getWindow().getDecorView(), R.id.body);
    }

    /**
     * Opens the picker from the form's TV_date, sets the date and confirms with the positive
     * button, as a user would.
     */
    private void pickDate(Dialog form, int y, int m, int d) {
        Screens.click(form.findViewById(R.id.TV_date));
        DatePickerDialog p = (DatePickerDialog) Screens.dialog();
        p.updateDate(y, m, d);
        Screens.click(p.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /**
     * Date of the first stored transfer; the tests that call it keep only one transfer.
     */
    private Calendar transferDate() {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(db.getAllAccountTransactions().get(0).date);
        return c;
    }

    /**
     * Inserts one unit at price into the first wallet for accountID, as income with reCode 1 or as
     * expense with reCode 0, and returns the new ID.
     */
    private int transaction(int accountID, double price, int reCode) {
        return db.insert_transaction("t", "", 1, "", db.getFirstWallet().ID, System.currentTimeMillis(), "",
                0, 0, 0, price, price, 0, 1, reCode, accountID, 0, 0, null);
    }

    /**
     * A fourth account lands in row 3 with ID 4. The form shows the balance as the raw double text
     * "100.0", and deleting needs a YES confirmation that also closes the form.
     */
    @Test
    public void addEditAndDeleteAnAccount() {
        open();
        Screens.click(accounts, R.id.IV_add_account);
        Dialog d = Screens.dialog();
        type(d, R.id.ET_name, "Savings");
        type(d, R.id.ET_comment, "home");
        type(d, R.id.ET_balance, "100");
        Screens.click(d.findViewById(R.id.set));
        assertEquals(4, accounts.getListView().getCount());
        assertEquals("Savings", text(rowView(3), R.id.title));
        assertEquals(money(100), balance(3));
        d = edit(3);
        assertEquals("100.0", ((EditText) d.findViewById(R.id.ET_balance)).getText().toString());
        type(d, R.id.ET_name, "Safe");
        Screens.click(d.findViewById(R.id.set));
        assertEquals("Safe", db.getOneAccount(4).name);
        d = edit(3);
        Screens.click(d.findViewById(R.id.del));
        Screens.click(Screens.dialog().findViewById(R.id.TV_YES));
        assertFalse(d.isShowing());
        assertEquals(3, accounts.getListView().getCount());
        assertNull(db.getOneAccount(4));
    }

    @Test
    public void accountRulesAndBalances() {
        open();
        Screens.click(accounts, R.id.IV_add_account);
        // Saving with an empty name shows an info dialog and adds nothing.
        Screens.click(Screens.dialog().findViewById(R.id.set));
        assertEquals(accounts.getString(R.string.Dialog_account_no_enter_name), info());
        assertEquals(3, db.get_database_count("accounts"));
        // The first account's form hides its delete button.
        assertEquals(View.INVISIBLE, edit(0).findViewById(R.id.del).getVisibility());

        // Account 2 sits in row 1 with a balance of 100 − 30 = 70.
        transaction(2, 100, 1);
        transaction(2, 30, 0);
        assertEquals(money(70), balance(1));
        Dialog d = edit(1);
        assertEquals("70.0", ((EditText) d.findViewById(R.id.ET_balance)).getText().toString());
        // An account with transactions refuses deletion and stays counted.
        Screens.click(d.findViewById(R.id.del));
        assertEquals(accounts.getString(R.string.Account_has_transactions_intro), info());
        assertEquals(3, db.get_database_count("accounts"));
        // The form shows the balance, but the stored amount is that balance minus the transaction
        // total: 70 − 70 = 0.
        Screens.click(d.findViewById(R.id.set));
        assertEquals(0.0, db.getOneAccount(2).amount, 0);
        d = edit(1);
        // Typing -20 stores -20 − 70 = -90, while the row shows -20 in the red text color.
        type(d, R.id.ET_balance, "-20");
        Screens.click(d.findViewById(R.id.set));
        assertEquals(-90.0, db.getOneAccount(2).amount, 0);
        assertEquals(money(-20), balance(1));
        assertEquals(accounts.getResources().getColor(R.color.txtcolor_red),
                ((TextView) rowView(1).findViewById(R.id.TV_balance)).getCurrentTextColor());
    }

    /**
     * Creates a transfer from the default Cash to Credit card on 10 March 2024, moves it to 11
     * February 2024, checks the balances and deletes it.
     */
    @Test
    public void transferEditItsDateAndDeleteIt() {
        open();
        Screens.click(accounts, R.id.transactions_button);
        Screens.click(accounts, R.id.IV_add_transaction);
        Dialog d = Screens.dialog();
        pickDate(d, 2024, Calendar.MARCH, 10);
        type(d, R.id.ET_amount, "50");
        type(d, R.id.ET_info, "rent");
        Screens.click(d.findViewById(R.id.set));
        ListView lv = accounts.getListView();
        // Row 0 is the month header and row 1 is the transfer.
        assertEquals(2, lv.getCount());
        assertEquals("March 2024", text(rowView(0), R.id.title));
        View row = rowView(1);
        assertEquals("Cash", text(row, R.id.TV_account_from));
        assertEquals("Credit card", text(row, R.id.TV_account_to));
        assertEquals(10, transferDate().get(Calendar.DAY_OF_MONTH));

        Screens.clickRow(lv, 1);
        d = Screens.dialog();
        pickDate(d, 2024, Calendar.FEBRUARY, 11);
        Screens.click(d.findViewById(R.id.set));
        Calendar c = transferDate();
        assertEquals(Calendar.FEBRUARY, c.get(Calendar.MONTH));
        assertEquals(11, c.get(Calendar.DAY_OF_MONTH));

        // A transfer of 50 shows as -50 on the source account and 50 on the target.
        Screens.click(accounts, R.id.accounts_button);
        assertEquals(money(-50), balance(0));
        assertEquals(money(50), balance(1));

        Screens.click(accounts, R.id.transactions_button);
        Screens.clickRow(accounts.getListView(), 1);
        d = Screens.dialog();
        Screens.click(d.findViewById(R.id.IV_delete));
        Screens.click(Screens.dialog().findViewById(R.id.TV_YES));
        assertFalse(d.isShowing());
        // With the only transfer gone, its header row disappears too.
        assertEquals(0, accounts.getListView().getCount());
        assertEquals(0, db.get_database_count("account_transactions"));

        // A fresh form's date picker starts in the current year.
        Screens.click(accounts, R.id.IV_add_transaction);
        Screens.click(Screens.dialog().findViewById(R.id.TV_date));
        assertEquals(Calendar.getInstance().get(Calendar.YEAR), ((DatePickerDialog) Screens.dialog()).getDatePicker().getYear());
    }

    @Test
    public void transferRules() {
        open();
        Screens.click(accounts, R.id.transactions_button);
        Screens.click(accounts, R.id.IV_add_transaction);
        Dialog d = Screens.dialog();
        // Choosing row 0, Cash, as the target makes it equal to the source, which the screen
        // rejects with an info dialog.
        Screens.click(d.findViewById(R.id.TV_account_to));
        Screens.clickRow((ListView) Screens.dialog().findViewById(R.id.listView1), 0);
        assertEquals("Cash", text(d.getWindow().getDecorView(), R.id.TV_account_to));
        Screens.click(d.findViewById(R.id.set));
        assertEquals(accounts.getString(R.string.Dialog_account_transaction_same_account_intro), info());
        assertEquals(0, db.get_database_count("account_transactions"));
        Screens.click(d.findViewById(R.id.TV_account_to));
        // Row 2 of the picker is account 3.
        Screens.clickRow((ListView) Screens.dialog().findViewById(R.id.listView1), 2);
        Screens.click(d.findViewById(R.id.set));
        Class_AccountTransactionItem t = db.getAllAccountTransactions().get(0);
        assertEquals(3, t.accountToID);

        // Moving the stored date back one hour (3600_000 ms) and then editing only the amount
        // checks that an edit keeps the stored date exactly.
        t.date -= 3600_000;
        db.updateAccountTransaction(t);
        Screens.clickRow(accounts.getListView(), 1);
        type(Screens.dialog(), R.id.ET_amount, "7");
        Screens.click(Screens.dialog().findViewById(R.id.set));
        assertEquals(t.date, db.getAllAccountTransactions().get(0).date);
        assertEquals(7.0, db.getAllAccountTransactions().get(0).amount, 0);

        // With the transfer and accounts 2 and 3 removed, one account is left, and asking for a
        // new transfer shows an info dialog instead of a form.
        db.deleteAccountTransaction(t.ID);
        db.deleteAccount(2);
        db.deleteAccount(3);
        Screens.click(accounts, R.id.IV_add_transaction);
        assertEquals(accounts.getString(R.string.Account_add_account_transaction_intro), info());
    }

    /**
     * Clicking row 2 opens Activity_Customer_Revenues_Expenses for account 3. Of one transaction
     * in account 3 and one in account 1, only the first may show.
     */
    @Test
    public void opensTheTransactionsOfAnAccount() {
        open();
        int bank = transaction(3, 10, 1);
        transaction(1, 10, 1);
        Screens.clickRow(accounts.getListView(), 2);
        Activity_Customer_Revenues_Expenses t = Screens.next(accounts, Activity_Customer_Revenues_Expenses.class);
        ListView lv = t.getListView();
        int shown = 0;
        for (int i = 0; i < lv.getCount(); i++) {
            Class_NewsItem n = (Class_NewsItem) lv.getItemAtPosition(i);
            // Only rows with item_type 0 are counted as transactions; other rows are skipped.
            if (n.item_type == 0) { shown++; assertEquals(bank, n.ID); }
        }
        assertEquals(1, shown);
    }
}
