/*
 * Robolectric tests for the customer list, reached through row 2 of main's list, plus its customer
 * form, the groups screen and the group form. They cover code suggestion and checking, the prompt
 * before losing unsaved changes, deleting a customer that has transactions, search combined with a
 * group filter that includes child groups, and opening a customer's transactions. The four default
 * groups the tests start from include Customers, Staff, Other and Suppliers. openCustomers assigns
 * db, which the helpers and assertions use, so every test calls it first.
 */
package com.dallalin.cleverwallet;

import static com.dallalin.cleverwallet.Screens.text;
import static com.dallalin.cleverwallet.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class CustomersTest {
    private Controller_Database db;

    private Activity_Customers openCustomers() {
        Activity_Main main = Screens.startMain();
        db = new Controller_Database(main);
        Screens.clickRow(main.getListView(), 2);
        return Screens.next(main, Activity_Customers.class);
    }

    /**
     * findViewsWithText matches substrings, so this returns the first view whose text equals the
     * string exactly. It throws when there is none.
     */
    private static View byText(Activity a, int res) {
        ArrayList<View> out = new ArrayList<>();
        a.getWindow().getDecorView().findViewsWithText(out, a.getString(res), View.FIND_VIEWS_WITH_TEXT);
        for (View v : out) if (text(v).equals(a.getString(res))) return v;
        throw new AssertionError(a.getString(res));
    }

    /**
     * Works for both Spinner and ListView because both are AdapterViews holding
     * Class_CustomersCategoryItem rows.
     */
    private static int pos(android.widget.AdapterView<?> v, String name) {
        for (int i = 0; i < v.getCount(); i++)
            if (((Class_CustomersCategoryItem) v.getItemAtPosition(i)).name.equals(name)) return i;
        throw new AssertionError(name);
    }

    private static int codeIcon(Activity a) {
        // Returns the resource the code-check icon was created from, for comparison with
        // icon_right or icon_wrong.
        return shadowOf(((ImageView) a.findViewById(R.id.IV_check_code)).getDrawable()).getCreatedFromResId();
    }

    private Activity_CustomerForm addForm(Activity_Customers list) {
        Screens.click(byText(list, R.string.lc_add));
        return Screens.next(list, Activity_CustomerForm.class);
    }

    /**
     * The id is read from the static inserted_customer_ID right after saving. A null group leaves
     * the spinner on its default. Resuming the list makes it reload.
     */
    private int addCustomer(Activity_Customers list, String name, String group) {
        Activity_CustomerForm form = addForm(list);
        type(form, R.id.customer_name, name);
        Spinner sp = form.findViewById(R.id.spinner_customer_group);
        if (group != null) sp.setSelection(pos(sp, group));
        Screens.click(form, R.id.IV_save);
        int id = Activity_Customers.inserted_customer_ID;
        Screens.resume(list);
        return id;
    }

    /**
     * Opens the edit form of row 0. The form's fields start disabled, so unlock clicks IV_unlock
     * to enable them.
     */
    private Activity_CustomerForm editForm(Activity_Customers list, boolean unlock) {
        ListView lv = list.getListView();
        Screens.click(lv.getAdapter().getView(0, null, lv).findViewById(R.id.IV_edit_customer));
        Activity_CustomerForm form = Screens.next(list, Activity_CustomerForm.class);
        if (unlock) Screens.click(form, R.id.IV_unlock);
        return form;
    }

    private static String names(ListView lv) {
        StringBuilder s = new StringBuilder();
        // Names are joined by spaces in list order; the result is empty when there is no adapter
        // or no row.
        for (int i = 0; lv.getAdapter() != null && i < lv.getCount(); i++)
            s.append(((Class_CustomerItem) lv.getItemAtPosition(i)).name).append(' ');
        return s.toString().trim();
    }

    private int transaction(int wallet, int customer) {
        // Links one transaction of 10.0 to the customer and returns the new transaction's id.
        return db.insert_transaction("t", "", db.getFirstCategoryID(), "", wallet, System.currentTimeMillis(), "",
                customer, 0, 0, 10.0, 10.0, 0.0, 1.0, 1, 1, 0, 0, null);
    }

    @Test
    public void addEditAndDeleteACustomer() {
        Activity_Customers list = openCustomers();
        Activity_CustomerForm form = addForm(list);
        type(form, R.id.customer_name, "Alice");
        Screens.click(byText(form, R.string.lc_next_code));
        // The code suggested for the first customer is "100".
        assertEquals("100", text(form.findViewById(R.id.customer_code)));
        Spinner sp = form.findViewById(R.id.spinner_customer_group);
        sp.setSelection(pos(sp, "Staff"));
        Screens.click(form, R.id.IV_save);
        assertTrue(form.isFinishing());
        Screens.resume(list);
        assertEquals("Alice", names(list.getListView()));
        Class_CustomerItem c = db.getAllCustomers(0, "").get(0);
        assertEquals("100", c.code);
        assertEquals("Staff", db.getCustomerCategoryName(c.category));

        form = editForm(list, false);
        // An existing customer's form opens locked.
        assertFalse(form.findViewById(R.id.customer_name).isEnabled());
        Screens.click(form, R.id.IV_unlock);
        type(form, R.id.customer_name, "Alicia");
        type(form, R.id.editText_phone2, "555");
        Screens.click(form, R.id.IV_save);
        Screens.resume(list);
        assertEquals("Alicia", names(list.getListView()));
        // Editing the name and phone keeps the stored code.
        assertEquals("100", db.getOneCustomerData(c.idx).code);

        form = editForm(list, true);
        // The phone2 label is shown because phone2 was filled in.
        assertEquals(View.VISIBLE, form.findViewById(R.id.textView_phone2).getVisibility());
        Screens.click(form, R.id.IV_delete);
        // A customer without transactions is deleted at once, with no question, and the form
        // finishes.
        assertTrue(form.isFinishing());
        assertEquals(form.getString(R.string.CustomerForm_toast_delete_delete_toast), Screens.toast());
        Screens.resume(list);
        assertEquals(0, db.get_database_count("customers"));
        assertEquals("", names(list.getListView()));

        // Customers stored at the same moment: an order that a sort with no "equal" refuses.
        String dates = "01102121111110012002221222120211";
        // Each character minus '0' gives 0, 1 or 2 for one int field. This creates 32 customers,
        // C99 down to C68, and all of them must be listed.
        for (int i = 0; i < dates.length(); i++)
            db.insertCustomer(new Class_CustomerItem(-1, "C" + (99 - i), "", "", "", "", "", "", "", "", "", "", "", "", "", "",
                    "", "", "", 0, 1, dates.charAt(i) - '0', 1, 1));
        Screens.resume(list);
        assertEquals(dates.length(), list.getListView().getCount());
    }

    @Test
    public void formRefusesAnEmptyNameChecksCodesAndAsksBeforeLosingChanges() {
        Activity_Customers list = openCustomers();
        Activity_CustomerForm form = addForm(list);
        Screens.click(form, R.id.IV_save);
        assertEquals(form.getString(R.string.CustomerForm_toast_empty_name_text), Screens.toast());
        assertFalse(form.isFinishing());
        // An empty name is refused: a toast appears, the form stays open and nothing is stored.
        assertEquals(0, db.get_database_count("customers"));
        type(form, R.id.customer_name, "Bob");
        Screens.click(byText(form, R.string.lc_next_code));
        Screens.click(form, R.id.IV_save);
        Screens.resume(list);

        form = addForm(list);
        Screens.click(byText(form, R.string.lc_next_code));
        // Bob holds 100, so the next suggestion is 101 and is marked right.
        assertEquals("101", text(form.findViewById(R.id.customer_code)));
        assertEquals(R.drawable.icon_right, codeIcon(form));
        type(form, R.id.customer_code, "100");
        // Typing 100, which Bob already has, switches the icon to wrong.
        assertEquals(R.drawable.icon_wrong, codeIcon(form));
        type(form, R.id.customer_name, "Carl");
        form.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Screens.idle();
        assertTrue(form.isFinishing());
        // Back with unsaved changes asks first; the negative button discards them, so the form
        // finishes and Carl is never stored.
        assertEquals(1, db.get_database_count("customers"));

        form = editForm(list, true);
        type(form, R.id.customer_code, "100");
        // In Bob's own form his code 100 counts as right.
        assertEquals(R.drawable.icon_right, codeIcon(form));
        type(form, R.id.customer_name, "Bobby");
        form.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Screens.idle();
        // The positive button saves the changes on the way out.
        assertEquals("Bobby", db.getAllCustomers(0, "").get(0).name);

        form = editForm(list, true);
        Spinner country = form.findViewById(R.id.spinner_language);
        country.setSelection(country.getSelectedItemPosition() + 1);
        form.onBackPressed();
        // A change to the country spinner alone is enough to hold the form open on back.
        assertFalse(form.isFinishing());

        form = editForm(list, false);
        form.onBackPressed();
        // A locked form with no changes closes on back without asking.
        assertTrue(form.isFinishing());
    }

    @Test
    public void deletingACustomerWithTransactionsAsksAndUnlinksThem() {
        Activity_Customers list = openCustomers();
        int t = transaction(db.getFirstWallet().ID, addCustomer(list, "Dan", null));
        Activity_CustomerForm form = editForm(list, true);
        Screens.click(form, R.id.IV_delete);
        Dialog ask = Screens.dialog();
        // A customer with transactions gets a confirmation dialog before delete.
        assertEquals(form.getString(R.string.CustomerForm_dialog_delete_info1), text(ask.findViewById(R.id.body)));
        Screens.click(ask.findViewById(R.id.TV_NO));
        assertEquals(1, db.get_database_count("customers"));
        // NO keeps the customer and the form.
        assertFalse(form.isFinishing());
        Screens.click(form, R.id.IV_delete);
        Screens.click(Screens.dialog().findViewById(R.id.TV_YES));
        assertTrue(form.isFinishing());
        assertEquals(0, db.get_database_count("customers"));
        // YES deletes the customer and sets the linked transaction's supplierID to 0.
        assertEquals(0, db.getOneTransaction(t).supplierID);
    }

    @Test
    public void searchByNameAndFilterByGroupWithItsChildren() {
        Activity_Customers list = openCustomers();
        // North becomes a child group of Staff.
        saveGroup(openGroups(list), "North", "Staff");
        addCustomer(list, "Anna", "Customers");
        addCustomer(list, "Andreas", "Staff");
        addCustomer(list, "Nick", "North");
        addCustomer(list, "Maria", "Other");

        EditText search = list.findViewById(R.id.ET_customer_search);
        assertTrue(search.requestFocus());
        search.setText("and");
        // Search is case-insensitive: "and" finds "Andreas" but not "Anna".
        assertEquals("Andreas", names(list.getListView()));
        search.setText("");
        assertEquals(4, list.getListView().getCount());

        Screens.click(list.findViewById(R.id.TV_title));
        ListView picker = Screens.dialog().findViewById(R.id.listView1);
        // The first picker row is the entry for all groups.
        assertEquals(list.getString(R.string.Customers_spinner_all_text), ((Class_CustomersCategoryItem) picker.getItemAtPosition(0)).name);
        Screens.clickRow(picker, pos(picker, "Staff"));
        assertEquals("Staff", text(list.findViewById(R.id.TV_title)));
        // The Staff filter also shows customers of its child North.
        assertEquals("Nick Andreas", names(list.getListView()));
        search.setText("a");
        // Search works inside the group filter: "a" leaves Andreas and drops Nick.
        assertEquals("Andreas", names(list.getListView()));

        search.setText("");
        Screens.click(list.findViewById(R.id.TV_title));
        Screens.clickRow((ListView) Screens.dialog().findViewById(R.id.listView1), 0);
        // Row 0, all groups, brings back all four customers.
        assertEquals(4, list.getListView().getCount());
    }

    @Test
    public void openingACustomerShowsItsTransactionsInTheWallets() {
        Activity_Customers list = openCustomers();
        int id = addCustomer(list, "Eve", null);
        int wallet = db.getFirstWallet().ID;
        transaction(wallet, id);
        // id + 1 is not Eve's id, so only one of the two transactions is hers.
        transaction(wallet, id + 1);
        Screens.clickRow(list.getListView(), 0);
        Activity_Customer_Revenues_Expenses trans = Screens.next(list, Activity_Customer_Revenues_Expenses.class);
        assertEquals(wallet, trans.activeWalletID);
        assertEquals(id, Activity_Main.active_customer_id);
        // With a single wallet, the screen opens on that wallet, filtered to Eve, showing her one
        // transaction.
        assertEquals(1, trans.calculate_list.size());

        db.insertWallet("Second", "", 0, 0, "", 0, 0);
        Screens.clickRow(list.getListView(), 0);
        // A second wallet makes activeWalletID -1.
        assertEquals(-1, Screens.next(list, Activity_Customer_Revenues_Expenses.class).activeWalletID);

        for (Class_FieldItem w : db.getAllWallets("")) db.deleteWallet(w.ID);
        Screens.clickRow(list.getListView(), 0);
        assertNull(shadowOf(list).getNextStartedActivity());
        // With no wallets left, nothing is started and a dialog shows the no-wallet message.
        assertEquals(list.getString(R.string.Customers_no_wallet_info), text(Screens.dialog().findViewById(R.id.body)));
    }

    private Activity_Customers_Categories openGroups(Activity_Customers list) {
        Screens.click(byText(list, R.string.lc_groups));
        return Screens.next(list, Activity_Customers_Categories.class);
    }

    /**
     * Returns the form so callers can check that it finished.
     */
    private Activity_CustomerCategoryForm saveGroup(Activity_Customers_Categories groups, String name, String parent) {
        Screens.click(byText(groups, R.string.lc_add));
        Activity_CustomerCategoryForm form = Screens.next(groups, Activity_CustomerCategoryForm.class);
        type(form, R.id.ET_customer_category_name, name);
        Spinner sp = form.findViewById(R.id.SP_customer_category_parent);
        if (parent != null) sp.setSelection(pos(sp, parent));
        Screens.click(form, R.id.IV_save);
        Screens.resume(groups);
        return form;
    }

    private Class_CustomersCategoryItem group(String name) {
        for (Class_CustomersCategoryItem g : db.getAllCustomersCategories()) if (g.name.equals(name)) return g;
        // Returns null when no group has that name.
        return null;
    }

    private Activity_CustomerCategoryForm openGroup(Activity_Customers_Categories groups, String name) {
        Screens.clickRow(groups.getListView(), pos(groups.getListView(), name));
        Activity_CustomerCategoryForm form = Screens.next(groups, Activity_CustomerCategoryForm.class);
        // Group forms also open locked, so editing needs IV_unlock.
        Screens.click(form, R.id.IV_unlock);
        return form;
    }

    @Test
    public void addAChildGroupEditAndDeleteGroups() {
        Activity_Customers_Categories groups = openGroups(openCustomers());
        // Saving a new group finishes its form.
        assertTrue(saveGroup(groups, "VIP", null).isFinishing());
        saveGroup(groups, "Gold", "VIP");
        // The four default groups plus VIP and Gold make 6.
        assertEquals(6, groups.getListView().getCount());
        int vip = group("VIP").idx;
        assertEquals(-1, group("VIP").parentIdx);
        // A top-level group has parentIdx -1; Gold points at VIP.
        assertEquals(vip, group("Gold").parentIdx);

        Activity_CustomerCategoryForm form = openGroup(groups, "Gold");
        assertEquals("Gold", text(form.findViewById(R.id.ET_customer_category_name)));
        type(form, R.id.ET_customer_category_name, "Platinum");
        Screens.click(form, R.id.IV_save);
        Screens.resume(groups);
        assertEquals(vip, group("Platinum").parentIdx);
        // Renaming keeps the parent and replaces the old name.
        assertNull(group("Gold"));

        Screens.click(openGroup(groups, "Platinum"), R.id.IV_delete);
        Screens.resume(groups);
        Screens.click(openGroup(groups, "VIP"), R.id.IV_delete);
        Screens.resume(groups);
        assertEquals(4, db.get_database_count("customerscategories"));
        // Deleting the child first leaves VIP empty, so it can be deleted too, and the count is
        // back to 4.
        assertEquals(4, groups.getListView().getCount());
    }

    @Test
    public void groupFormRefusesDeletesEmptyNamesAndParentLoops() {
        Activity_Customers list = openCustomers();
        Activity_Customers_Categories groups = openGroups(list);
        saveGroup(groups, "Gold", "Customers");
        // Customers gets the child group Gold, and Other gets the customer Fay.
        addCustomer(list, "Fay", "Other");

        Activity_CustomerCategoryForm form = openGroup(groups, "Customers");
        Spinner parent = form.findViewById(R.id.SP_customer_category_parent);
        assertFalse(parent.isEnabled());
        for (int i = 0; i < parent.getCount(); i++)
            assertFalse("Customers".equals(((Class_CustomersCategoryItem) parent.getItemAtPosition(i)).name));
        assertNoDelete(form, R.string.CustomerCategoryForm_dialog_no_delete_info_intro);
        // Delete is refused, with the same message, for a group with a child and for a group with
        // a customer.
        assertNoDelete(openGroup(groups, "Other"), R.string.CustomerCategoryForm_dialog_no_delete_info_intro);

        form = openGroup(groups, "Staff");
        assertTrue(form.findViewById(R.id.SP_customer_category_parent).isEnabled());
        type(form, R.id.ET_customer_category_name, "");
        Screens.click(form, R.id.IV_save);
        assertEquals(form.getString(R.string.CustomerCategoryForm_toast_empty_name_text), Screens.toast());
        assertFalse(form.isFinishing());
        // Staff's parent can be edited, but an empty name is refused and the group stays.
        assertNotNull(group("Staff"));

        for (Class_CustomersCategoryItem g : db.getAllCustomersCategories())
            if (!g.name.equals("Suppliers")) db.deleteCustomersCategory(g.idx);
        Screens.resume(groups);
        // When Suppliers is the only group left, delete is refused with the second message.
        assertNoDelete(openGroup(groups, "Suppliers"), R.string.CustomerCategoryForm_dialog_no_delete_info_intro2);
    }

    private void assertNoDelete(Activity_CustomerCategoryForm form, int text) {
        Screens.click(form, R.id.IV_delete);
        Dialog d = Screens.dialog();
        // The string holds markup, so it is compared as Html.fromHtml text. OK closes the dialog
        // and the form stays open.
        assertEquals(Html.fromHtml(form.getString(text)).toString(), text(d.findViewById(R.id.body)));
        assertFalse(form.isFinishing());
        Screens.click(d.findViewById(R.id.IV_ok));
        assertFalse(d.isShowing());
    }
}
