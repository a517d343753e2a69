/*
 * Robolectric tests of Activity_Kinds, opened from main menu row 4, and of the dialog used to add
 * and edit a kind. open() must run first, since it sets the kinds and db fields every helper uses.
 * Kinds are made through the dialog, while transactions are inserted straight into
 * Controller_Database. List rows are read by building adapter views. The tests cover the shown
 * stock, name checks, filtering by category and name, and opening a kind's transactions or
 * returning a kind in select mode.
 */
package com.dallalin.cleverwallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KindsTest {
    /**
     * Both fields are null until open() runs.
     */
    private Activity_Kinds kinds;
    private Controller_Database db;

    private void open() {
        Activity_Main main = Screens.startMain();
        Screens.clickRow(main.getListView(), 4);
        kinds = Screens.next(main, Activity_Kinds.class);
        db = new Controller_Database(kinds);
    }

    /**
     * Depth-first search for the first view whose text equals text exactly, in child order;
     * returns null when none matches.
     */
    private static View byText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = byText(((ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }

    /**
     * Builds a fresh row view at pos from the adapter and reads one field, so the value comes from
     * the adapter's data.
     */
    private String row(int pos, int id) {
        ListView lv = kinds.getListView();
        return ((TextView) lv.getAdapter().getView(pos, null, lv).findViewById(id)).getText().toString();
    }

    /**
     * imageView2 in a row opens that kind's edit dialog.
     */
    private Dialog edit(int pos) {
        ListView lv = kinds.getListView();
        Screens.click(lv.getAdapter().getView(pos, null, lv).findViewById(R.id.imageView2));
        return Screens.dialog();
    }

    /**
     * A null name or stock, or a negative categoryPos, leaves that field as the dialog filled it;
     * the set button then saves.
     */
    private void save(Dialog d, String name, String stock, int categoryPos) {
        if (name != null) ((EditText) d.findViewById(R.id.ET_name)).setText(name);
        if (stock != null) ((EditText) d.findViewById(R.id.ET_stock)).setText(stock);
        if (categoryPos >= 0) ((Spinner) d.findViewById(R.id.SP_categories)).setSelection(categoryPos);
        Screens.click(d.findViewById(R.id.set));
    }

    private void add(String name, String stock, int categoryPos) {
        // The add button is found by its label text R.string.lc_add.
        Screens.click(byText(kinds.getWindow().getDecorView(), kinds.getString(R.string.lc_add)));
        save(Screens.dialog(), name, stock, categoryPos);
    }

    /**
     * Inserts a transaction directly in the first wallet with the given kind, date, quantity and
     * reCode, skipping the editor; the result is used as the transaction ID.
     */
    private int transaction(int kindID, long date, double quantity, int reCode) {
        return db.insert_transaction("k", "", 1, "", db.getFirstWallet().ID, date, "", 0, 0, 0,
                quantity * 2, 2, 0, quantity, reCode, 1, kindID, 0, null);
    }

    @Test
    public void addEditAndDeleteAKind() {
        open();
        add("Apples", "10", 0);
        assertEquals("Apples", row(0, R.id.title));
        // Stock is shown with one decimal, e.g. Stock=10.0; category position 1 is expected to be
        // the second entry of getAllCategories.
        assertEquals("Stock=10.0", row(0, R.id.entriesView));
        Dialog d = edit(0);
        assertEquals("10.0", ((EditText) d.findViewById(R.id.ET_stock)).getText().toString());
        save(d, "Pears", "12", 1);
        assertEquals("Pears", row(0, R.id.title));
        assertEquals("Stock=12.0", row(0, R.id.entriesView));
        assertEquals(db.getAllCategories().get(1).ID, db.getAllKinds("", 0).get(0).categoryID);
        d = edit(0);
        // del asks for confirmation; after yes the edit dialog is closed and the kinds table is
        // empty.
        Screens.click(d.findViewById(R.id.del));
        Screens.click(Screens.dialog().findViewById(R.id.TV_YES));
        assertFalse(d.isShowing());
        assertEquals(0, kinds.getListView().getCount());
        assertEquals(0, db.get_database_count("kinds"));
    }

    @Test
    public void stockFollowsTransactionsAndAnEditedStockIsShownAsEntered() {
        open();
        add("Apples", "10", 0);
        Class_KindItem_new k = db.getAllKinds("", 0).get(0);
        transaction(k.ID, k.date, 5, 0);
        transaction(k.ID, k.date, 2, 1);
        transaction(k.ID, k.date - 1000, 7, 0);
        Dialog d = edit(0);
        // The shown 13.0 is 10 + 5 − 2. The quantity with reCode 0 adds, the one with reCode 1
        // subtracts, and the 7 dated before the kind's date is not counted.
        assertEquals("13.0", ((EditText) d.findViewById(R.id.ET_stock)).getText().toString());
        // A kind that has transactions cannot be deleted, so del is hidden.
        assertEquals(View.INVISIBLE, d.findViewById(R.id.del).getVisibility());
        // Saving without changes leaves the stored stock at 10.0 and the date unchanged, so the
        // list still shows the derived 13.0.
        save(d, null, null, -1);
        assertEquals(10.0, db.getOneKind(k.ID).stock, 0);
        assertEquals(k.date, db.getOneKind(k.ID).date);
        assertEquals("Stock=13.0", row(0, R.id.entriesView));
        // An entered stock of 20 is shown as 20.0, and the new name is also written to the kind's
        // transaction.
        save(edit(0), "Green apples", "20", -1);
        assertEquals("Stock=20.0", row(0, R.id.entriesView));
        assertEquals("Green apples", db.getOneTransaction(1).name);
    }

    @Test
    public void aKindNeedsANameAndABadStockIsZero() {
        open();
        // A name of one space is refused with a toast, and the dialog stays open for another try.
        add(" ", "5", 0);
        assertEquals(kinds.getString(R.string.dialog_category_toast_no_name), Screens.toast());
        assertTrue(Screens.dialog().isShowing());
        assertEquals(0, db.get_database_count("kinds"));
        // A stock that is not a number is saved as 0.0.
        save(Screens.dialog(), "Figs", "x", -1);
        assertEquals("Stock=0.0", row(0, R.id.entriesView));
    }

    @Test
    public void filtersByCategoryAndName() {
        open();
        add("Apples", "1", 0);
        add("Bread", "1", 1);
        add("Apricots", "1", 1);
        Spinner sp = (Spinner) kinds.findViewById(R.id.SP_categories);
        // Filter position 2 holds Bread and Apricots; position 0 shows all three kinds.
        sp.setSelection(2);
        Screens.idle();
        ListView lv = kinds.getListView();
        assertEquals(2, lv.getCount());
        assertEquals("Bread", row(0, R.id.title));
        EditText search = (EditText) kinds.findViewById(R.id.ET_search);
        search.requestFocus();
        // The name search ignores case, so APR finds Apricots.
        search.setText("APR");
        assertEquals(1, lv.getCount());
        assertEquals("Apricots", row(0, R.id.title));
        sp.setSelection(0);
        Screens.idle();
        // Changing the category clears the search text.
        assertEquals("", search.getText().toString());
        assertEquals(3, lv.getCount());
        search.setText("ap");
        assertEquals(2, lv.getCount());
    }

    @Test
    public void opensTheTransactionsOfAKind() {
        open();
        add("Apples", "1", 0);
        add("Bread", "1", 0);
        // The test takes 1 and 2 as the IDs of Apples and Bread, the first two kinds added.
        int apples = transaction(1, System.currentTimeMillis(), 1, 0);
        transaction(2, System.currentTimeMillis(), 1, 0);
        // Clicking a kind lists only that kind's transactions among the item_type 0 rows.
        Screens.clickRow(kinds.getListView(), 0);
        Activity_Customer_Revenues_Expenses t = Screens.next(kinds, Activity_Customer_Revenues_Expenses.class);
        ListView lv = t.getListView();
        int shown = 0;
        for (int i = 0; i < lv.getCount(); i++) {
            Class_NewsItem n = (Class_NewsItem) lv.getItemAtPosition(i);
            if (n.item_type == 0) { shown++; assertEquals(apples, n.ID); }
        }
        assertEquals(1, shown);
        // With no wallet left, a click starts nothing and shows an info dialog instead.
        db.deleteWallet(db.getFirstWallet().ID);
        Screens.clickRow(kinds.getListView(), 0);
        assertNull(shadowOf(kinds).getNextStartedActivity());
        assertEquals(kinds.getString(R.string.Customers_no_wallet_info),
                ((TextView) Screens.dialog().findViewById(R.id.body)).getText().toString());

        // With SELECT_MODE 1, a row click finishes the screen and returns the kind's ID as
        // KIND_ID.
        Activity_Kinds choose = Robolectric.buildActivity(Activity_Kinds.class,
                new Intent(kinds, Activity_Kinds.class).putExtra("SELECT_MODE", 1)).setup().get();
        Screens.clickRow(choose.getListView(), 0);
        assertTrue(choose.isFinishing());
        assertEquals(1, shadowOf(choose).getResultIntent().getIntExtra("KIND_ID", -1));
    }
}
