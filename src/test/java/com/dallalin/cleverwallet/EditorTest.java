/*
 * Robolectric tests that drive the transaction editor, Activity_EditAnimal, through the app's own
 * screens and then check what reaches the list and the database. Each test starts at Activity_Main
 * and opens a transaction list. It then uses the private helpers to add, open and save entries.
 * After each save the list screen is resumed before rows, totals or records are read, so the reads
 * see the change. The tests cover validation toasts, revenue and expense totals, price arithmetic
 * with quantity and taxes, name suggestions, spinner and customer choices, and the confirm dialogs
 * on back and delete.
 */
package com.dallalin.cleverwallet;

import static com.dallalin.cleverwallet.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class EditorTest {
    /**
     * Opens the transaction list through the first main menu row. With one wallet, MainTest shows
     * that this row passes that wallet's ID as WALLET_ID.
     */
    private static Activity_Customer_Revenues_Expenses transactions() {
        Activity_Main main = Screens.startMain();
        Screens.clickRow(main.getListView(), 0);
        return Screens.next(main, Activity_Customer_Revenues_Expenses.class);
    }

    /**
     * Starts a new, empty transaction from the list's ImageButton01 and returns the editor that
     * was launched.
     */
    private static Activity_EditAnimal add(Activity_Customer_Revenues_Expenses cre) {
        Screens.click(cre, R.id.ImageButton01);
        return Screens.next(cre, Activity_EditAnimal.class);
    }

    /**
     * Clicks every row whose Class_NewsItem name equals the given name. The name must be in the
     * list for an editor to be opened.
     */
    private static Activity_EditAnimal open(Activity_Customer_Revenues_Expenses cre, String name) {
        ListView lv = cre.getListView();
        for (int i = 0; i < lv.getCount(); i++)
            if (name.equals(((Class_NewsItem) lv.getItemAtPosition(i)).name)) Screens.clickRow(lv, i);
        return Screens.next(cre, Activity_EditAnimal.class);
    }

    /**
     * The cast means the id must belong to a TextView or a subclass such as EditText.
     */
    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Same read across the whole window, used for editor fields as well as the list's status
     * totals.
     */
    private static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    private static void save(Activity_EditAnimal ea) {
        // The save button is reached by position, as the third child (index 2) of the parent of
        // IV_delete, so a change to that row's layout breaks every save here.
        Screens.click(((ViewGroup) ea.findViewById(R.id.IV_delete).getParent()).getChildAt(2));
    }

    /** The transaction rows of the list, as "name amount". */
    private static ArrayList<String> rows(Activity_Customer_Revenues_Expenses cre) {
        ListView lv = cre.getListView();
        ArrayList<String> l = new ArrayList<String>();
        // The adapter null check lets a list with no adapter give an empty result instead of
        // throwing.
        for (int i = 0; lv.getAdapter() != null && i < lv.getCount(); i++)
            if (((Class_NewsItem) lv.getItemAtPosition(i)).item_type == 0) {
                // A fresh row view is built with no convert view, so the text comes from what the
                // adapter binds at position i. In these rows the date view holds the shown amount,
                // e.g. "Bread" plus "$3.30".
                View v = lv.getAdapter().getView(i, null, lv);
                l.add(text(v, R.id.title) + " " + text(v, R.id.date));
            }
        return l;
    }

    /**
     * Takes one transaction through create, edit and delete, checking list rows and revenue and
     * expense totals after each step.
     */
    @Test
    public void addEditDeleteTransaction() {
        Activity_Customer_Revenues_Expenses cre = transactions();
        Activity_EditAnimal ea = add(cre);
        // The help text shows while the list has no transaction; for the second add below it is
        // expected to be GONE.
        assertEquals(View.VISIBLE, ea.findViewById(R.id.TV_help).getVisibility());
        // Saving with no name gives a toast and keeps the editor open.
        save(ea);
        assertEquals("Enter a name.", Screens.toast());
        assertFalse(ea.isFinishing());
        type(ea, R.id.ET_name, "Bread");
        type(ea, R.id.ET_final_price, "3.3");
        save(ea);
        assertEquals("Saved.", Screens.toast());
        assertTrue(ea.isFinishing());
        // Resumes the list so it reloads before rows() reads it.
        Screens.resume(cre);
        assertEquals("[Bread $3.30]", rows(cre).toString());

        ea = add(cre);
        assertEquals(View.GONE, ea.findViewById(R.id.TV_help).getVisibility());
        // RB_revenue puts Sale into the revenues total ($10.00), while Bread, saved without it,
        // stays in the expenses total ($3.30).
        Screens.click(ea, R.id.RB_revenue);
        type(ea, R.id.ET_name, "Sale");
        type(ea, R.id.ET_final_price, "10");
        save(ea);
        Screens.resume(cre);
        // containsAll is used because the order of the two rows is not asserted.
        assertTrue(rows(cre).containsAll(Arrays.asList("Bread $3.30", "Sale $10.00")));
        assertEquals("$10.00", text(cre, R.id.TV_status_revenues));
        assertEquals("$3.30", text(cre, R.id.TV_status_expenses));

        ea = open(cre, "Bread");
        assertEquals("Edit transaction", text(ea, R.id.TV_title));
        assertEquals("Bread", text(ea, R.id.ET_name));
        // Only the price changes; the expenses total follows it from $3.30 to $5.00.
        type(ea, R.id.ET_final_price, "5");
        save(ea);
        Screens.resume(cre);
        assertTrue(rows(cre).contains("Bread $5.00"));
        assertEquals("$5.00", text(cre, R.id.TV_status_expenses));

        ea = open(cre, "Bread");
        Screens.click(ea, R.id.IV_delete);
        // Delete asks first, and TV_YES confirms. Afterwards only Sale is left, both in the list
        // and in the transactions table.
        Screens.click(Screens.dialog().findViewById(R.id.TV_YES));
        assertTrue(ea.isFinishing());
        Screens.resume(cre);
        assertEquals("[Sale $10.00]", rows(cre).toString());
        assertEquals(1, new Controller_Database(cre).get_database_count("transactions"));
    }

    /**
     * Creates a wallet with radio1 chosen. Under that wallet the editor shows LL_details with
     * quantity, unit price and taxes.
     */
    @Test
    public void itemWalletComputesPricesAndKeepsKinds() {
        Activity_Main main = Screens.startMain();
        Screens.clickRow(main.getListView(), 1);
        Screens.click(main, R.id.IV_add_new);
        Activity_EditWallet ew = Screens.next(main, Activity_EditWallet.class);
        type(ew, R.id.editfieldname, "Shop");
        Screens.click(ew, R.id.radio1);
        Screens.click(ew, R.id.IV_save);
        Screens.resume(main);
        ListView lv = main.getListView();
        // Opens the new wallet's transactions by matching the Class_FieldItem name in the wallets
        // list.
        for (int i = 0; i < lv.getCount(); i++)
            if ("Shop".equals(((Class_FieldItem) lv.getItemAtPosition(i)).name)) Screens.clickRow(lv, i);
        Activity_Customer_Revenues_Expenses cre = Screens.next(main, Activity_Customer_Revenues_Expenses.class);

        Activity_EditAnimal ea = add(cre);
        assertEquals(View.VISIBLE, ea.findViewById(R.id.LL_details).getVisibility());
        type(ea, R.id.ET_name, "Bread");
        type(ea, R.id.ET_quantity, "2");
        type(ea, R.id.ET_unit_price, "1.5");
        type(ea, R.id.ET_taxes, "10");
        // Final price = quantity × unit price × (1 + taxes/100): 2 × 1.5 × 1.10 = 3.30.
        assertEquals("3.30", text(ea, R.id.ET_final_price));
        // Typing a final price works backwards to the unit price: 6.6 / 1.10 / 2 = 3.00.
        type(ea, R.id.ET_final_price, "6.6");
        assertEquals("3.00", text(ea, R.id.ET_unit_price));
        save(ea);
        Screens.resume(cre);
        assertEquals("[Bread $6.60]", rows(cre).toString());
        Controller_Database db = new Controller_Database(cre);
        // selected_list_item_ID is read as the ID of the transaction just saved.
        Class_NewsItem t = db.getOneTransaction(Activity_Customer_Revenues_Expenses.selected_list_item_ID);
        assertEquals(2, t.quantity, 0);
        assertEquals(3, t.unitPrice, 1e-9);
        assertEquals(10, t.taxesPercent, 0);
        // The save also records Bread as a kind of the transaction's category. The stored kindID
        // must equal the value isKindNameExist gives for that name and must be above zero.
        assertEquals(db.isKindNameExist("Bread", t.categoryID), t.kindID);
        assertTrue(t.kindID > 0);

        ea = add(cre);
        // Typing part of a known name offers that name; picking it fills in the kind's last unit
        // price and taxes.
        AutoCompleteTextView name = (AutoCompleteTextView) ea.findViewById(R.id.ET_name);
        name.setText("Bre");
        name.showDropDown();
        // The dropdown's ListView is reached by reflection through the widget's private mPopup
        // field, since AutoCompleteTextView offers no public getter for it.
        Screens.clickRow(((ListPopupWindow) ReflectionHelpers.getField(name, "mPopup")).getListView(), 0);
        assertEquals("Bread", name.getText().toString());
        assertEquals("3.00", text(ea, R.id.ET_unit_price));
        assertEquals("10.00", text(ea, R.id.ET_taxes));
        // Only one earlier price, 3.00, exists for Bread, so that is all the last prices line
        // shows.
        assertEquals("Last prices: 3.00", text(ea, R.id.TV_last_prices));

        // Under "all wallets" the list passes WALLET_ID -1: an edit keeps the stored wallet.
        Screens.resume(main);
        Screens.clickRow(main.getListView(), 0);
        cre = Screens.next(main, Activity_Customer_Revenues_Expenses.class);
        ea = open(cre, "Bread");
        // The editor shows Shop, the wallet stored on the transaction, and saving keeps it rather
        // than using the -1 it was opened with.
        assertEquals("Shop", text(ea, R.id.TV_wallet));
        save(ea);
        assertEquals(t.walletID, db.getOneTransaction(t.ID).walletID);
    }

    /**
     * Sets the pending and payment spinners, then picks a customer created from inside the
     * customer picker, and checks that all three survive a save and a reopen.
     */
    @Test
    public void pendingPaymentAndCustomerPick() {
        Activity_Customer_Revenues_Expenses cre = transactions();
        Activity_EditAnimal ea = add(cre);
        type(ea, R.id.ET_name, "Bread");
        type(ea, R.id.ET_final_price, "4");
        ((Spinner) ea.findViewById(R.id.SP_pending)).setSelection(3);
        ((Spinner) ea.findViewById(R.id.SP_payment)).setSelection(2);
        // Tapping the customer field opens Activity_Customers in a pick mode, which its list title
        // confirms.
        Screens.click(ea, R.id.TV_customer);
        Activity_Customers cu = Screens.next(ea, Activity_Customers.class);
        assertEquals("Tap a customer to select it", text(cu, R.id.TV_list_title));
        // The add button is taken as the fourth child (index 3) of TV_title's parent. A customer
        // saved from that form is picked at once, and the picker finishes.
        Screens.click(((ViewGroup) cu.findViewById(R.id.TV_title).getParent()).getChildAt(3));
        Activity_CustomerForm form = Screens.next(cu, Activity_CustomerForm.class);
        type(form, R.id.customer_name, "Nick");
        Screens.click(form, R.id.IV_save);
        Screens.resume(cu);
        assertTrue(cu.isFinishing());
        Screens.resume(ea);
        assertEquals("Nick", text(ea, R.id.TV_customer));
        save(ea);
        Screens.resume(cre);
        Controller_Database db = new Controller_Database(cre);
        Class_NewsItem t = db.getOneTransaction(Activity_Customer_Revenues_Expenses.selected_list_item_ID);
        // Pending position 3 is stored as pending = 1 and pending_shipment = 1, and payment
        // position 2 as paymentID 2.
        assertEquals(1, t.pending);
        assertEquals(1, t.pending_shipment);
        assertEquals(2, t.paymentID);
        // The chosen customer is stored in supplierID.
        assertEquals("Nick", db.getOneCustomerMiniData(t.supplierID).name);

        ea = open(cre, "Bread");
        assertEquals(3, ((Spinner) ea.findViewById(R.id.SP_pending)).getSelectedItemPosition());
        assertEquals(2, ((Spinner) ea.findViewById(R.id.SP_payment)).getSelectedItemPosition());
        assertEquals("Nick", text(ea, R.id.TV_customer));
        // A long click clears the customer; tapping a row in the picker chooses Nick again.
        ea.findViewById(R.id.TV_customer).performLongClick();
        assertEquals("None (tap to choose)", text(ea, R.id.TV_customer));
        Screens.click(ea, R.id.TV_customer);
        cu = Screens.next(ea, Activity_Customers.class);
        Screens.clickRow(cu.getListView(), 0);
        assertTrue(cu.isFinishing());
        Screens.resume(ea);
        assertEquals("Nick", text(ea, R.id.TV_customer));
    }

    /**
     * Checks when back asks to save: only after a field has changed. Also checks that refusing a
     * delete keeps the record.
     */
    @Test
    public void backAsksToSaveChangesAndDeleteAsks() {
        Activity_Customer_Revenues_Expenses cre = transactions();
        Controller_Database db = new Controller_Database(cre);
        Activity_EditAnimal ea = add(cre);
        // With nothing typed, back leaves without a dialog.
        ea.onBackPressed();
        assertTrue(ea.isFinishing());

        ea = add(cre);
        type(ea, R.id.ET_name, "Milk");
        ea.onBackPressed();
        assertEquals("Save the changes?", text(Screens.dialog().getWindow().getDecorView(), R.id.body));
        // Answering no discards the change, so nothing is written.
        Screens.click(Screens.dialog().findViewById(R.id.TV_NO));
        assertTrue(ea.isFinishing());
        assertEquals(0, db.get_database_count("transactions"));

        ea = add(cre);
        // A change to comments alone also brings up the question. Answering yes runs the normal
        // save, which rejects the missing name and keeps the editor open.
        type(ea, R.id.ET_comments, "x");
        ea.onBackPressed();
        Screens.click(Screens.dialog().findViewById(R.id.TV_YES));
        assertEquals("Enter a name.", Screens.toast());
        assertFalse(ea.isFinishing());
        type(ea, R.id.ET_name, "Milk");
        ea.onBackPressed();
        Screens.click(Screens.dialog().findViewById(R.id.TV_YES));
        assertTrue(ea.isFinishing());
        Screens.resume(cre);

        ea = open(cre, "Milk");
        Screens.click(ea, R.id.IV_delete);
        // Declining the delete keeps the editor and the record. Back then leaves without asking,
        // since nothing changed.
        Screens.click(Screens.dialog().findViewById(R.id.TV_NO));
        assertFalse(ea.isFinishing());
        assertEquals(1, db.get_database_count("transactions"));
        ea.onBackPressed();
        assertTrue(ea.isFinishing());
    }
}
