/*
 * Robolectric tests for the category screen, reached through row 3 of main's list. They cover
 * adding, renaming and deleting categories through the form dialog, rejecting blank names, saving
 * the type, taxes and parent fields, and refusing deletes. They also cover opening a category's
 * transactions and picking a category in select mode. openCategories assigns db, which the id and
 * transaction helpers use, so every test calls it first. The counts 12 and 13 come from the
 * default category set the tests start with.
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
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CategoriesTest {
    /**
     * Null until openCategories runs.
     */
    private Controller_Database db;

    private Activity_Category openCategories() {
        Activity_Main main = Screens.startMain();
        db = new Controller_Database(main);
        Screens.clickRow(main.getListView(), 3);
        return Screens.next(main, Activity_Category.class);
    }

    /**
     * Returns the first row whose name matches; it throws AssertionError so that a missing row
     * fails the test with its name.
     */
    private static int row(ListView lv, String name) {
        for (int i = 0; i < lv.getCount(); i++)
            if (((Class_CategoryItem) lv.getItemAtPosition(i)).getCategoryName().equals(name)) return i;
        throw new AssertionError("no row " + name);
    }

    private static View rowView(ListView lv, String name) {
        return lv.getAdapter().getView(row(lv, name), null, lv);
    }

    /**
     * findViewsWithText matches case-insensitive substrings, so the exact-text check filters out
     * longer labels. Every view whose text matches exactly is clicked, and the latest dialog is
     * returned.
     */
    private static Dialog add(Activity_Category cats) {
        ArrayList<View> out = new ArrayList<>();
        String t = cats.getString(R.string.lc_add);
        cats.getWindow().getDecorView().findViewsWithText(out, t, View.FIND_VIEWS_WITH_TEXT);
        for (View v : out) if (((TextView) v).getText().toString().equals(t)) Screens.click(v);
        return Screens.dialog();
    }

    private static Dialog edit(Activity_Category cats, String name) {
        // imageView2 on a row is the control that opens that category's edit dialog.
        Screens.click(rowView(cats.getListView(), name).findViewById(R.id.imageView2));
        return Screens.dialog();
    }

    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    /**
     * Returns -1 when no category has that name.
     */
    private int id(String name) {
        for (Class_CategoryItem c : db.getAllCategories()) if (c.getCategoryName().equals(name)) return c.ID;
        return -1;
    }

    /**
     * Inserts one transaction of 5.0 for the given wallet and category; all other positional
     * values are fixed.
     */
    private void transaction(int wallet, int category) {
        db.insert_transaction("t", "", category, "", wallet, System.currentTimeMillis(), "", 0, 0, 0,
                5.0, 5.0, 0.0, 1.0, 0, 1, 0, 0, null);
    }

    @Test
    public void addEditAndDeleteACategory() {
        Activity_Category cats = openCategories();
        Dialog d = add(cats);
        ((EditText) d.findViewById(R.id.ET_name)).setText("Fuel");
        Screens.click(d.findViewById(R.id.set));
        // Saving closes the dialog, shows a toast and grows the list from the 12 defaults to 13.
        assertFalse(d.isShowing());
        assertEquals(cats.getString(R.string.category_category_text), Screens.toast());
        assertEquals(13, cats.getListView().getCount());
        Class_CategoryItem fuel = db.GetCategoryOneRec(id("Fuel"));
        assertEquals(0, fuel.RE_code);
        // With the type and parent left untouched, the category is saved with RE_code 0 and parent
        // -1, meaning no parent.
        assertEquals(-1, fuel.parent);

        d = edit(cats, "Fuel");
        assertEquals(cats.getString(R.string.dialog_category_form_title_edit), text(d, R.id.TV_title));
        assertEquals("Fuel", text(d, R.id.ET_name));
        ((EditText) d.findViewById(R.id.ET_name)).setText("Gas");
        Screens.click(d.findViewById(R.id.set));
        assertEquals("Gas", db.GetCategory_name(fuel.ID));
        // Renaming edits the same row, so the count stays at 13.
        assertEquals(13, db.getCategoryCount());

        d = edit(cats, "Gas");
        Screens.click(d.findViewById(R.id.del));
        Dialog ask = Screens.dialog();
        assertEquals(cats.getString(R.string.categorylistadapterbuttons_question_delete), text(ask, R.id.body));
        // Delete first asks in a custom dialog; YES removes the record and also closes the edit
        // dialog.
        Screens.click(ask.findViewById(R.id.TV_YES));
        assertFalse(d.isShowing());
        assertNull(db.GetCategoryOneRec(fuel.ID));
        assertEquals(12, cats.getListView().getCount());
    }

    @Test
    public void formRefusesBlankNamesAndSavesTypeTaxesAndParent() {
        Activity_Category cats = openCategories();
        Dialog d = add(cats);
        ((EditText) d.findViewById(R.id.ET_name)).setText("  ");
        Screens.click(d.findViewById(R.id.set));
        // A whitespace-only name is refused: a toast appears, the dialog stays open and the count
        // stays at 12.
        assertEquals(cats.getString(R.string.dialog_category_toast_no_name), Screens.toast());
        assertTrue(d.isShowing());
        assertEquals(12, db.getCategoryCount());

        ((EditText) d.findViewById(R.id.ET_name)).setText("Tips");
        ((EditText) d.findViewById(R.id.ET_taxes)).setText("abc");
        // radio_1 becomes RE_code 1 and CB_taxes_intro becomes autoTaxes 1. Clicking the parent
        // label opens a picker dialog.
        Screens.click(d.findViewById(R.id.radio_1));
        Screens.click(d.findViewById(R.id.CB_taxes_intro));
        Screens.click(d.findViewById(R.id.TV_sub_category_name));
        ListView parents = Screens.dialog().findViewById(R.id.listView1);
        // The first picker row, "- - -", stands for no parent; choosing it later sets parent back
        // to -1.
        assertEquals("- - -", ((Class_CategoryItem) parents.getItemAtPosition(0)).getCategoryName());
        Screens.clickRow(parents, row(parents, "Salary"));
        assertEquals("Salary", text(d, R.id.TV_sub_category_name));
        Screens.click(d.findViewById(R.id.set));
        Class_CategoryItem tips = db.GetCategoryOneRec(id("Tips"));
        assertEquals(1, tips.RE_code);
        // The non-numeric taxes text "abc" is saved as 0.0.
        assertEquals(0.0, tips.taxes, 0.0);
        assertEquals(1, tips.autoTaxes);
        assertEquals(id("Salary"), tips.parent);
        ListView lv = cats.getListView();
        // A child category is listed directly after its parent.
        assertEquals(row(lv, "Salary") + 1, row(lv, "Tips"));

        d = edit(cats, "Tips");
        // The edit dialog reopens with the saved type and parent filled in.
        assertTrue(((android.widget.RadioButton) d.findViewById(R.id.radio_1)).isChecked());
        assertEquals("Salary", text(d, R.id.TV_sub_category_name));
        ((EditText) d.findViewById(R.id.ET_taxes)).setText("7.5");
        Screens.click(d.findViewById(R.id.TV_sub_category_name));
        parents = Screens.dialog().findViewById(R.id.listView1);
        Screens.clickRow(parents, 0);
        Screens.click(d.findViewById(R.id.set));
        tips = db.GetCategoryOneRec(tips.ID);
        assertEquals(-1, tips.parent);
        assertEquals(7.5, tips.taxes, 0.0);

        edit(cats, "Salary");
        Screens.click(Screens.dialog().findViewById(R.id.TV_sub_category_name));
        parents = Screens.dialog().findViewById(R.id.listView1);
        // A category's own picker never offers that category as its parent.
        for (int i = 0; i < parents.getCount(); i++)
            assertFalse("Salary".equals(((Class_CategoryItem) parents.getItemAtPosition(i)).getCategoryName()));
    }

    @Test
    public void deleteIsRefusedWhileACategoryHasEntriesOrChildrenOrIsTheLast() {
        Activity_Category cats = openCategories();
        transaction(db.getFirstWallet().ID, id("Food"));
        // Food gets one entry, and Snacks becomes a child of Bills.
        db.insertCategory("Snacks", 0, 0.0, 0, 0, id("Bills"));
        // Reloads the list after the direct database writes above.
        cats.set_items_to_list();
        ListView lv = cats.getListView();
        // The entries label is the lg_entries text, a space, then the count.
        assertEquals(cats.getString(R.string.lg_entries) + " 1", ((TextView) rowView(lv, "Food").findViewById(R.id.TV_entries)).getText().toString());

        assertEquals(View.INVISIBLE, edit(cats, "Food").findViewById(R.id.del).getVisibility());
        // Delete is hidden for a category that has entries (Food) and for one that has a child
        // (Bills).
        assertEquals(View.INVISIBLE, edit(cats, "Bills").findViewById(R.id.del).getVisibility());
        Dialog d = edit(cats, "Snacks");
        assertEquals(View.VISIBLE, d.findViewById(R.id.del).getVisibility());
        Screens.click(d.findViewById(R.id.del));
        Screens.click(Screens.dialog().findViewById(R.id.TV_NO));
        assertTrue(d.isShowing());
        // NO keeps the edit dialog open and deletes nothing.
        assertEquals(13, db.getCategoryCount());

        for (Class_CategoryItem c : db.getAllCategories()) if (!c.getCategoryName().equals("Home")) db.deleteCategory(c.ID);
        cats.set_items_to_list();
        // When only Home remains, its delete control is hidden.
        assertEquals(View.INVISIBLE, edit(cats, "Home").findViewById(R.id.del).getVisibility());
    }

    @Test
    public void openingACategoryShowsItsAndItsChildrensTransactions() {
        Activity_Category cats = openCategories();
        int wallet = db.getFirstWallet().ID;
        int food = id("Food");
        transaction(wallet, food);
        transaction(wallet, db.insertCategory("Snacks", 0, 0.0, 0, 0, food));
        // Food and its child Snacks get one entry each, and Bills gets one entry.
        transaction(wallet, id("Bills"));
        cats.set_items_to_list();
        Screens.clickRow(cats.getListView(), row(cats.getListView(), "Food"));
        Activity_Customer_Revenues_Expenses trans = Screens.next(cats, Activity_Customer_Revenues_Expenses.class);
        assertEquals(wallet, trans.activeWalletID);
        assertEquals(-1, Activity_Main.active_customer_id);
        // With a single wallet, the screen opens on that wallet with no customer filter (-1). It
        // lists 2 entries, Food's own plus its child's.
        assertEquals(2, trans.calculate_list.size());

        db.insertWallet("Second", "", 0, 0, "", 0, 0);
        Screens.clickRow(cats.getListView(), row(cats.getListView(), "Bills"));
        trans = Screens.next(cats, Activity_Customer_Revenues_Expenses.class);
        // Once a second wallet exists, activeWalletID is -1; Bills shows only its own entry.
        assertEquals(-1, trans.activeWalletID);
        assertEquals(1, trans.calculate_list.size());

        for (Class_FieldItem w : db.getAllWallets("")) db.deleteWallet(w.ID);
        Screens.clickRow(cats.getListView(), 0);
        assertNull(shadowOf(cats).getNextStartedActivity());
        // With no wallets left, nothing is started and a dialog shows the no-wallet message.
        assertEquals(cats.getString(R.string.Customers_no_wallet_info), text(Screens.dialog(), R.id.body));

        // In SELECT_MODE 1, tapping a row finishes the screen with CATEGORY_ID in the result
        // instead of opening transactions.
        Activity_Category choose = Robolectric.buildActivity(Activity_Category.class,
                new Intent(cats, Activity_Category.class).putExtra("SELECT_MODE", 1)).setup().get();
        Screens.clickRow(choose.getListView(), row(choose.getListView(), "Bills"));
        assertTrue(choose.isFinishing());
        assertEquals(id("Bills"), shadowOf(choose).getResultIntent().getIntExtra("CATEGORY_ID", -1));
    }
}
