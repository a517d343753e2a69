/*
 * Robolectric tests of Activity_Main: the data seeded on first start, the seven menu rows and the
 * screens they open, the options popup, and the confirm dialog on back. Wallets are inserted and
 * deleted through Controller_Database to cover three cases: one wallet, a choice of wallets, or no
 * wallet with an info dialog instead of a screen.
 */
package com.dallalin.cleverwallet;

import static com.dallalin.cleverwallet.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPopupMenu;

@RunWith(RobolectricTestRunner.class)
public class MainTest {
    @Test
    public void freshInstallSeedsFirstDataAndListsTheMenu() {
        Activity_Main main = Screens.startMain();
        Controller_Database db = new Controller_Database(main);
        // A fresh start seeds 12 categories, some customer categories and accounts, and exactly
        // one wallet.
        assertEquals(12, db.getAllCategories().size());
        assertTrue(db.getAllCustomersCategories().size() > 0);
        assertTrue(db.getAllAccounts().size() > 0);
        assertEquals(1, db.getAllWallets("").size());
        assertTrue(db.getExpirationDate_new() > 0);
        assertEquals("1.0", ((TextView) main.findViewById(R.id.TextView_title)).getText().toString());
        ListView menu = main.getListView();
        assertEquals(7, menu.getCount());
        assertEquals("Wallets", menu.getItemAtPosition(1).toString());
    }

    private static <T extends Activity> T row(Activity_Main main, int position, Class<T> screen) {
        Screens.clickRow(main.getListView(), position);
        return Screens.next(main, screen);
    }

    /**
     * Opens the popup from imageButton1 and fires the item by id through Robolectric's
     * latest-popup shadow. Screens.idle then runs the posted work before the caller checks.
     */
    private static void menu(Activity_Main main, int id) {
        Screens.click(main, R.id.imageButton1);
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(id, 0);
        Screens.idle();
    }

    /**
     * Checks that no screen was started and that the dialog body shows the given string.
     */
    private static void assertInfo(Activity_Main main, int textId) {
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(main.getString(textId), text(Screens.dialog().findViewById(R.id.body)));
    }

    @Test
    public void menuRowsOpenTheirScreens() {
        Activity_Main main = Screens.startMain();
        Controller_Database db = new Controller_Database(main);
        int first = db.getFirstWallet().ID;
        Activity_Customer_Revenues_Expenses t = row(main, 0, Activity_Customer_Revenues_Expenses.class);
        // With a single wallet, row 0 opens transactions directly for that wallet.
        assertEquals(first, t.getIntent().getIntExtra("WALLET_ID", 0));
        // Row 1 starts no screen. It switches the list to the one wallet and shows IV_add_new, and
        // back restores the seven rows.
        Screens.clickRow(main.getListView(), 1);
        assertEquals("Wallets", text(main.findViewById(R.id.textView5)));
        assertEquals(View.VISIBLE, main.findViewById(R.id.IV_add_new).getVisibility());
        assertEquals(1, main.getListView().getCount());
        main.onBackPressed();
        assertEquals(7, main.getListView().getCount());
        row(main, 2, Activity_Customers.class);
        row(main, 3, Activity_Category.class);
        row(main, 4, Activity_Kinds.class);
        row(main, 5, Activity_Accounts.class);
        row(main, 6, Activity_RepeatTransactions.class);

        // With two wallets, row 0 shows a dialog list of three rows, and row index 2 opens the
        // wallet just inserted.
        int second = (int) db.insertWallet("Shop", "", 1, 0, "", 0, 0);
        Screens.clickRow(main.getListView(), 0);
        ListView wallets = Screens.dialog().findViewById(R.id.listView1);
        assertEquals(3, wallets.getCount());
        Screens.clickRow(wallets, 2);
        t = Screens.next(main, Activity_Customer_Revenues_Expenses.class);
        assertEquals(second, t.getIntent().getIntExtra("WALLET_ID", 0));

        // With every wallet deleted, rows 0 and 6 show the no-wallet info dialog.
        db.deleteWallet(first);
        db.deleteWallet(second);
        Screens.clickRow(main.getListView(), 0);
        assertInfo(main, R.string.Customers_no_wallet_info);
        Screens.clickRow(main.getListView(), 6);
        assertInfo(main, R.string.Customers_no_wallet_info);
    }

    @Test
    public void menuButtonOpensSettingsNotesAboutAndRestore() {
        Activity_Main main = Screens.startMain();
        Controller_Database db = new Controller_Database(main);
        menu(main, R.id.menu_main_activity_settings);
        Screens.next(main, Activity_Settings.class);
        int first = db.getFirstWallet().ID;
        menu(main, R.id.menu__main_notes);
        // Notes gets the wallet's ID when there is one wallet, and -1 once there are two.
        assertEquals(first, Screens.next(main, Activity_Notes.class).getIntent().getIntExtra("WALLET_ID", 0));
        int second = (int) db.insertWallet("Shop", "", 1, 0, "", 0, 0);
        menu(main, R.id.menu__main_notes);
        assertEquals(-1, Screens.next(main, Activity_Notes.class).getIntent().getIntExtra("WALLET_ID", 0));
        db.deleteWallet(first);
        db.deleteWallet(second);
        menu(main, R.id.menu__main_notes);
        assertInfo(main, R.string.notes_no_wallet_info);
        menu(main, R.id.menu_main_activity_about);
        Activity_HelpTopic about = Screens.next(main, Activity_HelpTopic.class);
        assertTrue(text(about.findViewById(R.id.TV_help_topic_text)).startsWith("About\nThis app keeps your wallets"));
        menu(main, R.id.menu_main_activity_restore);
        // Restore opens its selector and finishes the main screen.
        Screens.next(main, Activity_Restore_selector.class);
        assertTrue(main.isFinishing());
    }

    @Test
    public void backAsksBeforeLeaving() {
        Activity_Main main = Screens.startMain();
        // Back asks before leaving: TV_NO closes the dialog and keeps the screen, TV_YES finishes
        // it.
        main.onBackPressed();
        Dialog d = Screens.dialog();
        assertEquals("Exit the app?", text(d.findViewById(R.id.body)));
        Screens.click(d.findViewById(R.id.TV_NO));
        assertFalse(d.isShowing());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        Screens.click(Screens.dialog().findViewById(R.id.TV_YES));
        assertTrue(main.isFinishing());
    }
}
