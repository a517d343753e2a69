/*
 * Runs the transactions screen, Activity_Customer_Revenues_Expenses, under Robolectric and checks
 * what its list, status line and dialogs show. Each test first calls open, which seeds a fresh
 * install with a second wallet, a customer and five transactions, then reaches the screen through
 * the main menu and the wallet picker. The db field that open sets is then used by the test for
 * further inserts and counts. Helpers click a control, pick a row in the dialog it opens and read
 * back the names of the transaction rows, so each expected string or sum follows from the seeded
 * prices, dates and flags.
 */
package com.dallalin.cleverwallet;

import static com.dallalin.cleverwallet.Screens.money;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPopupMenu;

@RunWith(RobolectricTestRunner.class)
public class TransactionsTest {
    /**
     * The current year, so the seeded dates fall in this year's or last year's period whenever the
     * tests run.
     */
    private static final int Y = Calendar.getInstance().get(Calendar.YEAR);
    /**
     * This year's wallet-2 names in list order: Salary (February 20) above both Breads (January
     * 10), consistent with newest first. Rent is in wallet 1 and Milk is last year's, so neither
     * is included.
     */
    private static final String ALL = "Salary,Bread,Bread";
    /**
     * Set by open, so it is null until a test has called open.
     */
    private Controller_Database db;

    /** Fresh install; Rent (ID 1) in wallet 1; type 1 wallet Shop with this year's Bread 12 (cash, account 1)
     *  and 8 (unpaid, credit, account 2), Salary 119 at 19% (installments, Acme), last year's Milk.
     *  Opens Transactions and the wallet picker's row (0 all, 2 Shop). */
    private Activity_Customer_Revenues_Expenses open(int walletRow) {
        Activity_Main main = Screens.startMain();
        db = new Controller_Database(main);
        // The transactions below refer to this wallet as wallet 2, which holds as long as the
        // fresh install has only wallet 1.
        db.insertWallet("Shop", "", 1, 1, "", 0, -1);
        db.insertCustomer(new Class_CustomerItem(-1, "Acme", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
                "", "", "1", 0, 1, 0, 1, 1));
        // Calendar months are zero-based: month 0 is January and month 1 February.
        Calendar c = Calendar.getInstance();
        c.set(Y, 0, 5, 12, 0, 0); // name, _, category, _, wallet, date, _, customer, payment, pending, price, unit price, tax %, quantity, RE, account, ...
        db.insert_transaction("Rent", "", 1, "", 1, c.getTimeInMillis(), "", 0, 0, 0, 30, 30, 0, 1, 0, 1, 0, 0, null);
        c.set(Y, 0, 10, 10, 0, 0);
        // Cash Bread: quantity 2 at unit price 6 gives price 12, on account 1.
        db.insert_transaction("Bread", "", 4, "", 2, c.getTimeInMillis(), "", 0, 0, 0, 12, 6, 0, 2, 0, 1, 0, 0, null);
        c.set(Y, 0, 10, 15, 0, 0);
        // Unpaid Bread: pending 1, and 2 at 4 gives 8, on account 2. It is the only row the
        // not-paid and account filters keep, and the 8 the results dialog shows as pending.
        db.insert_transaction("Bread", "", 4, "", 2, c.getTimeInMillis(), "", 0, 1, 1, 8, 4, 0, 2, 0, 2, 0, 0, null);
        c.set(Y, 1, 20, 9, 0, 0);
        // Salary is the only row with customer 1, payment type 4 and 19% tax. 119 with tax is 100
        // without (119 / 1.19), the revenue the results and kind stats check; taking away expenses
        // of 12 + 8 = 20 leaves a total of 99.
        db.insert_transaction("Salary", "", 6, "", 2, c.getTimeInMillis(), "", 1, 4, 0, 119, 119, 19, 1, 1, 1, 0, 0, null);
        c.set(Y - 1, 2, 3, 9, 0, 0);
        // Dated a year back, so it shows only under last year's period and among the Food
        // category's rows.
        db.insert_transaction("Milk", "", 4, "", 2, c.getTimeInMillis(), "", 0, 0, 0, 5, 5, 0, 1, 0, 1, 0, 0, null);
        Screens.clickRow(main.getListView(), 0);
        pick(walletRow);
        return Screens.next(main, Activity_Customer_Revenues_Expenses.class);
    }

    private static void pick(int pos) {
        Screens.clickRow((ListView) Screens.dialog().findViewById(R.id.listView1), pos);
    }

    private static void click(Activity a, int id, int row) {
        Screens.click(a, id);
        pick(row);
    }

    /** Search by payment: picks row {@code row} of the list that {@code field} opens, then OK. */
    private static void searchPayment(Activity a, int field, int row) {
        click(a, R.id.imageViewSearch, 1);
        // The form is held before its field is clicked, because the field's list then becomes the
        // dialog that pick reads.
        Dialog d = Screens.dialog();
        Screens.click(d.findViewById(field));
        pick(row);
        Screens.click(d.findViewById(R.id.set));
    }

    /** The names of the transaction rows shown, headers left out. */
    private static String names(Activity_Customer_Revenues_Expenses a) {
        StringBuilder s = new StringBuilder();
        ListView lv = a.getListView();
        for (int i = 0; i < lv.getCount(); i++) {
            Class_NewsItem n = (Class_NewsItem) lv.getItemAtPosition(i);
            // item_type 0 marks a transaction row and headers have other types, so getCount can
            // exceed the number of names, as with 7 rows for three names.
            if (n.item_type == 0) s.append(s.length() > 0 ? "," : "").append(n.name);
        }
        return s.toString();
    }

    private static String text(Object in, int id) {
        // Looks the view up in a Dialog, a View or an Activity; any other object fails the
        // Activity cast.
        View v = in instanceof Dialog ? ((Dialog) in).findViewById(id)
                : in instanceof View ? ((View) in).findViewById(id) : ((Activity) in).findViewById(id);
        return ((TextView) v).getText().toString();
    }


    /** The first row that {@code is} accepts. */
    private static int row(ListView lv, java.util.function.Predicate<Object> is) {
        // There is no end check, so the predicate must accept some row.
        int i = 0;
        while (!is.test(lv.getItemAtPosition(i))) i++;
        return i;
    }

    /** A month row's month; -1 for a year header. */
    private static int month(Object o) {
        Class_MonthItem m = (Class_MonthItem) o;
        // item_type 0 is a month row; any other item is treated as a year header and gives -1,
        // which is never a real month.
        return m.item_type == 0 ? m.get_month_num() : -1;
    }

    /** As a ListView does while scrolling: row {@code from}'s view handed back to show row {@code to}. */
    private static View reuse(ListView lv, int from, int to) {
        // Row from's view is built first and then passed as convertView for row to, so anything
        // set for from and not reset for to would still show. The tests check that such fields
        // come out hidden or empty.
        return lv.getAdapter().getView(to, lv.getAdapter().getView(from, null, lv), lv);
    }

    @Test
    public void walletShowsThisYearsTransactionsWithTotals() {
        Activity_Customer_Revenues_Expenses a = open(2);
        assertEquals("Shop", text(a, R.id.listtitle));
        assertEquals("Period: " + Y, text(a, R.id.TV_period_selector));
        assertEquals(ALL, names(a));
        assertEquals(7, a.getListView().getCount());
        assertEquals(money(119), text(a, R.id.TV_status_revenues));
        // Expenses count the unpaid Bread too: 12 + 8 = 20.
        assertEquals(money(20), text(a, R.id.TV_status_expenses));
    }

    @Test
    public void filtersNarrowTheListAndTheStatusLineClearsThem() {
        Activity_Customer_Revenues_Expenses a = open(2);
        click(a, R.id.imageViewSearch, 0);
        Dialog d = Screens.dialog();
        ((EditText) d.findViewById(R.id.ET_search)).setText("rEa");
        assertEquals("Bread", ((ListView) d.findViewById(R.id.LV_kindtrans_names)).getItemAtPosition(0));
        Screens.click(d.findViewById(R.id.set));
        assertEquals("Bread,Bread", names(a));
        assertEquals("rEa", text(a, R.id.category_info_textview));
        // Clicking the status line clears the filter it shows.
        Screens.click(a, R.id.category_info_textview);
        assertEquals(ALL, names(a));

        // Search menu row 2 keeps revenues (Salary only) and row 3 keeps expenses (the two
        // Breads).
        click(a, R.id.imageViewSearch, 2);
        assertEquals("Salary", names(a));
        assertEquals("Revenues", text(a, R.id.category_info_textview));
        click(a, R.id.imageViewSearch, 3);
        assertEquals("Bread,Bread", names(a));
        Screens.click(a, R.id.category_info_textview);

        // Payment list row 5 keeps only Salary, whose payment column is 4, and the status line
        // calls it Installments.
        searchPayment(a, R.id.TV_payment_type, 5);
        assertEquals("Salary", names(a));
        assertEquals("Installments", text(a, R.id.category_info_textview));

        // This is set without clearing the installments filter, yet Bread is kept, so a new
        // payment search replaces the previous one.
        searchPayment(a, R.id.TV_pending_type, 2);
        // The only transaction row sits at position 2, after two non-transaction rows, and its
        // price 8 is the unpaid Bread's.
        assertEquals(8.0, ((Class_NewsItem) a.getListView().getItemAtPosition(2)).finalPrice, 0);
        assertEquals("Bread", names(a));
        assertEquals("Not paid yet", text(a, R.id.category_info_textview));
        // With a filter set, back clears the filter instead of closing the screen.
        a.onBackPressed();
        assertFalse(a.isFinishing());
        assertEquals(ALL, names(a));

        // Child 3 of the customer icon's parent opens the account picker; row 1 keeps the
        // account-2 Bread.
        Screens.click(((ViewGroup) a.findViewById(R.id.IV_customer).getParent()).getChildAt(3));
        pick(1);
        assertEquals("Bread", names(a));
        assertEquals(db.getOneAccount(2).name, text(a, R.id.TV_account_name));
        Screens.click(((ViewGroup) a.findViewById(R.id.RL_account_line)).getChildAt(2));
        assertEquals(ALL, names(a));

        Screens.click(a, R.id.IV_customer);
        Activity_Customers customers = Screens.next(a, Activity_Customers.class);
        Screens.clickRow(customers.getListView(), 0);
        // The customer is chosen in another activity, so a is resumed before its list is read.
        // Acme is row 0 and owns only Salary.
        Screens.resume(a);
        assertEquals("Salary", names(a));
        assertEquals("Acme", text(a, R.id.TV_active_customer_name));
        Screens.click(((ViewGroup) a.findViewById(R.id.RL_customer)).getChildAt(2));
        assertEquals(ALL, names(a));
        assertEquals(View.GONE, a.findViewById(R.id.RL_customer).getVisibility());

        long now = System.currentTimeMillis(); // pending, price, ..., pending_shipment: paid undelivered Tea, unpaid undelivered Jam
        db.insert_transaction("Tea", "", 4, "", 2, now, "", 0, 0, 0, 3, 3, 0, 1, 0, 1, 0, 1, null);
        db.insert_transaction("Jam", "", 4, "", 2, now, "", 0, 0, 1, 3, 3, 0, 1, 0, 1, 0, 1, null);
        // Pending list row 4 keeps the unpaid undelivered Jam, row 3 keeps the paid undelivered
        // Tea, and row 1 drops Jam.
        searchPayment(a, R.id.TV_pending_type, 4);
        assertEquals("Jam", names(a));
        searchPayment(a, R.id.TV_pending_type, 3);
        assertEquals("Tea", names(a));
        searchPayment(a, R.id.TV_pending_type, 1);
        assertFalse(names(a).contains("Jam"));
    }

    @Test
    public void periodsAndListModesDrillDownAndBackUp() {
        Activity_Customer_Revenues_Expenses a = open(2);
        ListView lv = a.getListView();
        // Period picker row 2 is last year, where Milk is the only row.
        click(a, R.id.TV_period_selector, 2);
        assertEquals("Period: " + (Y - 1), text(a, R.id.TV_period_selector));
        assertEquals("Milk", names(a));
        click(a, R.id.TV_period_selector, 3);
        Dialog form = Screens.dialog();
        ((EditText) form.findViewById(R.id.ET_period_comment)).setText("Bread days");
        int[] fields = {R.id.TV_start_date, R.id.TV_end_date};
        for (int i = 0; i < 2; i++) {
            Screens.click(form.findViewById(fields[i]));
            DatePickerDialog picker = (DatePickerDialog) Screens.dialog();
            // i = 0 sets the start to January 10 and i = 1 sets the end to January 12. Both Breads
            // fall on January 10, while Salary, on February 20, falls outside.
            picker.updateDate(Y, 0, 10 + 2 * i);
            Screens.click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        }
        Screens.click(form.findViewById(R.id.set));
        assertEquals("Bread,Bread", names(a));
        // The saved period and its comment land as wallet 2's fourth period.
        assertEquals("Bread days", db.getAllPeriods(2).get(3).comments);

        click(a, R.id.TV_period_selector, 1);
        click(a, R.id.IV_calendar, 3);
        // Month mode gives a header and January only, whose total is the two Breads as expenses:
        // -(12 + 8) = -20.
        assertEquals(2, lv.getCount());
        Class_MonthItem jan = (Class_MonthItem) lv.getItemAtPosition(1);
        assertEquals(0, jan.get_month_num());
        assertEquals(-20.0, jan.get_Totalvalue_Double(), 0);
        // Opening a month lists its days; row 1 is January 10, and opening it shows that day's
        // rows.
        Screens.clickRow(lv, 1);
        assertEquals(10, ((Class_MonthItem) lv.getItemAtPosition(1)).day);
        Screens.clickRow(lv, 1);
        assertEquals("Bread,Bread", names(a));
        // Each back press climbs one level; after three the list is back to this year's rows.
        a.onBackPressed();
        a.onBackPressed();
        a.onBackPressed();
        assertEquals(ALL, names(a));

        click(a, R.id.IV_calendar, 1);
        // Calendar row 1 gives four rows, and opening row 1 shows only Salary.
        assertEquals(4, lv.getCount());
        Screens.clickRow(lv, 1);
        assertEquals("Salary", names(a));
        a.onBackPressed();
        a.onBackPressed();

        click(a, R.id.TV_period_selector, 0);
        // Week mode gives three rows, row 1 being the week of the two Breads at -20.
        click(a, R.id.IV_calendar, 2);
        assertEquals(3, lv.getCount());
        assertEquals(-20.0, ((Class_WeekItem) lv.getItemAtPosition(1)).getTotalValue(), 0);
        Screens.clickRow(lv, 1);
        assertEquals("Bread,Bread", names(a));
        a.onBackPressed();
        a.onBackPressed();

        Screens.click(a, R.id.category_button);
        assertEquals(12, lv.getCount());
        int food = 0;
        while (!"Food".equals(((Class_CategoryItem) lv.getItemAtPosition(food)).getCategoryName())) food++;
        Screens.clickRow(lv, food);
        // Food's rows include last year's Milk besides the two Breads.
        assertEquals("Bread,Bread,Milk", names(a));
        assertEquals("Food", text(a, R.id.category_info_textview));
        a.onBackPressed();
        assertEquals(12, lv.getCount());
        a.onBackPressed();
        a.onBackPressed();
        // Back goes from the category's rows to the categories, then to the list, and then
        // finishes the activity, unlike the earlier back press that only cleared a filter.
        assertTrue(a.isFinishing());
    }

    @Test
    public void resultsDialogAndKindStatsSumTheShownRows() {
        Activity_Customer_Revenues_Expenses a = open(2);
        Screens.click(a, R.id.IV_calc);
        Dialog d = Screens.dialog();
        assertEquals(money(100), text(d, R.id.TV_revenues_no_taxes));
        assertEquals(money(119), text(d, R.id.TV_revenues_sum_with_taxes));
        assertEquals(money(20), text(d, R.id.TV_expenses_sum_with_taxes));
        // Total 119 - 20 = 99. The pending 8 is the unpaid Bread, and RL_line2 shows alongside it.
        assertEquals(money(99), text(d, R.id.TV_total_sum_with_taxes));
        assertEquals(money(8), text(d, R.id.TV_l2_3));
        assertEquals(View.VISIBLE, d.findViewById(R.id.RL_line2).getVisibility());
        click(a, R.id.imageViewSearch, 2);
        Screens.click(a, R.id.IV_calc);
        d = Screens.dialog();
        // With only revenues shown, the total is Salary's 119 and nothing is pending.
        assertEquals(money(119), text(d, R.id.TV_total_sum_with_taxes));
        assertEquals("Nothing pending.", text(d, R.id.TV_rest_info));
        assertEquals("Revenues", text(d, R.id.TV_search_status));
        Screens.click(a, R.id.category_info_textview);

        Screens.click(a, R.id.IV_Kind_stats);
        ListView lv = Screens.next(a, Activity_Kinds_Stats.class).getListView();
        // Row 0 carries the totals (100 without tax); row 1 is Bread, with quantity 2 + 2 = 4 and
        // sum 12 + 8 = 20.
        assertEquals(2, lv.getCount());
        View bread = lv.getAdapter().getView(1, null, lv);
        assertEquals(View.GONE, bread.findViewById(R.id.RL_1).getVisibility());
        assertEquals("4.0", text(bread, R.id.quantity2));
        assertEquals(money(20), text(bread, R.id.TV_sum2));
        assertEquals(money(100), text(lv.getAdapter().getView(0, null, lv), R.id.TV_total_without_tax));

        // Title row 1 switches to wallet 1, which holds only Rent. There the kind stats icon is
        // hidden and RL_line2 is gone from the results.
        click(a, R.id.listtitle, 1);
        assertEquals("Rent", names(a));
        assertEquals(View.INVISIBLE, a.findViewById(R.id.IV_Kind_stats).getVisibility());
        Screens.click(a, R.id.IV_calc);
        assertEquals(View.GONE, Screens.dialog().findViewById(R.id.RL_line2).getVisibility());
    }

    @Test
    public void deleteRemovesOnlyTheShownTransactions() {
        Activity_Customer_Revenues_Expenses a = open(2);
        // Delete is refused in month mode; back returns to the entry list.
        click(a, R.id.IV_calendar, 3);
        shadowOf(a).clickMenuItem(R.id.menu1_delete);
        assertEquals("Switch to the entries list to delete entries.", text(Screens.dialog(), R.id.body));
        a.onBackPressed();
        click(a, R.id.imageViewSearch, 2);
        // Child 4 of the customer icon's parent opens a popup menu whose delete removes the shown
        // rows, here Salary alone, leaving 5 - 1 = 4.
        Screens.click(((ViewGroup) a.findViewById(R.id.IV_customer).getParent()).getChildAt(4));
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.menu1_delete, 0);
        Screens.click(Screens.dialog().findViewById(R.id.TV_YES));
        assertEquals(4, db.get_database_count("transactions"));
        Screens.click(a, R.id.category_info_textview);
        assertEquals("Bread,Bread", names(a));

        // The first pass deletes both Breads, leaving Rent (wallet 1) and last year's Milk. The
        // second pass deletes from an empty list, and the count stays at 2.
        for (int i = 0; i < 2; i++) {
            shadowOf(a).clickMenuItem(R.id.menu1_delete);
            Dialog d = Screens.dialog();
            Screens.click(d.findViewById(R.id.TV_YES));
            assertFalse(d.isShowing());
            assertEquals(0, a.getListView().getCount());
            assertNotNull(db.getOneTransaction(1));
            assertEquals(2, db.get_database_count("transactions"));
        }
    }

    @Test
    public void allWalletsWithAPeriodShowsAndDeletesEveryWalletsRows() {
        Activity_Customer_Revenues_Expenses a = open(0);
        assertEquals("All wallets", text(a, R.id.listtitle));
        assertEquals(View.INVISIBLE, a.findViewById(R.id.category_button).getVisibility());
        click(a, R.id.TV_period_selector, 1);
        // All wallets under period row 1 lists this year's rows of both wallets, Rent included.
        assertEquals("Salary,Bread,Bread,Rent", names(a));
        shadowOf(a).clickMenuItem(R.id.menu1_delete);
        Screens.click(Screens.dialog().findViewById(R.id.TV_YES));
        // Only last year's Milk is left; Rent, with ID 1, is gone.
        assertEquals(1, db.get_database_count("transactions"));
        assertNull(db.getOneTransaction(1));
    }

    @Test
    public void aReusedRowViewShowsOnlyItsOwnRow() {
        Activity_Customer_Revenues_Expenses a = open(2);
        ListView lv = a.getListView();
        // Salary has customer Acme, so its view reused for Bread, which has no customer, must hide
        // the customer name and icon.
        View bread = reuse(lv, row(lv, o -> "Salary".equals(((Class_NewsItem) o).name)),
                row(lv, o -> "Bread".equals(((Class_NewsItem) o).name)));
        assertEquals(View.GONE, bread.findViewById(R.id.TV_customer_name).getVisibility());
        assertEquals(View.GONE, bread.findViewById(R.id.IV_customer_icon).getVisibility());

        // 3 is month mode and 2 is week mode. A view from a row with pending entries (January, or
        // a week with pending) is reused for one without (February, or Salary's week with a
        // positive total).
        for (int mode : new int[] {3, 2}) {
            click(a, R.id.IV_calendar, mode);
            View feb = reuse(lv, row(lv, o -> o instanceof Class_MonthItem ? month(o) == 0
                            : ((Class_WeekItem) o).pending > 0),
                    row(lv, o -> o instanceof Class_MonthItem ? month(o) == 1
                            : ((Class_WeekItem) o).getTotalValue() > 0));
            assertEquals(View.GONE, feb.findViewById(R.id.pending_imageView).getVisibility());
            if (mode == 3) assertNull(((android.widget.ImageView) feb.findViewById(R.id.listicon)).getDrawable());
        }
        // Day mode: a day with a pending entry is reused for a day row with none.
        click(a, R.id.IV_calendar, 1);
        View day = reuse(lv, row(lv, o -> ((Class_MonthItem) o).getPending() == 1),
                row(lv, o -> ((Class_MonthItem) o).item_type == 1 && ((Class_MonthItem) o).getPending() == 0));
        assertEquals(View.GONE, day.findViewById(R.id.pending_imageView).getVisibility());

        int food = 0;
        for (Class_CategoryItem c : db.getAllCategories()) if (c.getCategoryName().equals("Food")) food = c.ID;
        // A subcategory of Food gives the list a row with a parent. Its view reused for a
        // top-level row must have the icon's left margin back at 0.
        db.insertCategory("Snacks", 0, 0, 0, 0, food);
        Screens.click(a, R.id.category_button);
        View top = reuse(lv, row(lv, o -> ((Class_CategoryItem) o).parent > 0), row(lv, o -> ((Class_CategoryItem) o).parent <= 0));
        assertEquals(0, ((ViewGroup.MarginLayoutParams) top.findViewById(R.id.IV_category_icon).getLayoutParams()).leftMargin);

        // Bob has no transactions, so Acme's view reused for Bob must show an empty
        // last-transaction text.
        db.insertCustomer(new Class_CustomerItem(-1, "Bob", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
                "", "", "2", 0, 1, 0, 1, 1));
        Screens.click(a, R.id.IV_customer);
        ListView customers = Screens.next(a, Activity_Customers.class).getListView();
        View bob = reuse(customers, row(customers, o -> ((Class_CustomerItem) o).name.equals("Acme")),
                row(customers, o -> ((Class_CustomerItem) o).name.equals("Bob")));
        assertEquals("", text(bob, R.id.TV_last_transaction));
    }
}
