/*
 * Checks the wallet list and Activity_EditWallet under Robolectric on a fresh install, where "My
 * wallet" with ID 1 is the only wallet. The tests cover adding, renaming, changing code and icon,
 * refusing an empty name, asking before dropping changes, and deleting a wallet with or without
 * its transactions and notes. Helpers reach the form from the main menu, either by the add icon or
 * by a row's edit icon. Each test then checks the form's state, the list and the database through
 * Controller_Database.
 */
package com.dallalin.cleverwallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WalletsTest {
    /** Main menu "Wallets", then the list's add icon. */
    private static Activity_EditWallet addForm(Activity_Main main) {
        // Main menu row 1 shows the wallet list.
        Screens.clickRow(main.getListView(), 1);
        Screens.click(main, R.id.IV_add_new);
        return Screens.next(main, Activity_EditWallet.class);
    }

    /** The edit icon of a wallet-list row. */
    private static Activity_EditWallet editForm(Activity_Main main, int row) {
        ListView list = main.getListView();
        Screens.click(list.getAdapter().getView(row, null, list).findViewById(R.id.IV_edit_field));
        return Screens.next(main, Activity_EditWallet.class);
    }

    private static EditText name(Activity_EditWallet ew) {
        return (EditText) ew.findViewById(R.id.editfieldname);
    }

    private static String rowName(Activity_Main main, int row) {
        return ((Class_FieldItem) main.getListView().getItemAtPosition(row)).name;
    }

    private static void addTransaction(Controller_Database db, int wallet) {
        db.insert_transaction("t", "", 1, "", wallet, System.currentTimeMillis(), "", 0, 0, 0, 5, 5, 0, 1, 0, 0, 0, 0, null);
    }

    @Test
    public void addEditAndDeleteAWalletWithItsTransactions() {
        Activity_Main main = Screens.startMain();
        Controller_Database db = new Controller_Database(main);
        Activity_EditWallet ew = addForm(main);
        name(ew).setText("Shop");
        Screens.click(ew, R.id.IV_save);
        assertTrue(ew.isFinishing());
        Screens.resume(main);
        // Two wallets give three rows, with the wallets at rows 1 and 2; with one wallet the list
        // has a single row, as after the delete below.
        assertEquals(3, main.getListView().getCount());
        assertEquals("Shop", rowName(main, 2));
        int id = ((Class_FieldItem) main.getListView().getItemAtPosition(2)).ID;
        // Saving a new wallet makes it the active one.
        assertEquals(id, Activity_Main.activeWalletID);

        ew = editForm(main, 2);
        // The form opens locked, so fields are editable only after unlocking.
        Screens.click(ew, R.id.IV_unlock);
        name(ew).setText("Shop 2");
        Screens.click(ew, R.id.IV_save);
        Screens.resume(main);
        assertEquals("Shop 2", rowName(main, 2));

        addTransaction(db, id);
        addTransaction(db, 1);
        // A note keyed by the new wallet's ID as text, in addition to one transaction there and
        // one in wallet 1.
        db.insertNote("", "n", System.currentTimeMillis(), id + "");
        ew = editForm(main, 2);
        Screens.click(ew, R.id.IV_unlock);
        Screens.click(ew, R.id.IV_delete);
        Dialog d = Screens.dialog();
        // Delete stays hidden until the checkbox is ticked.
        assertEquals(View.INVISIBLE, d.findViewById(R.id.delete).getVisibility());
        Screens.click(d.findViewById(R.id.CB_delete_wallet));
        Screens.click(d.findViewById(R.id.delete));
        assertTrue(ew.isFinishing());
        assertEquals(1, db.getAllWallets("").size());
        // The wallet goes together with its transactions and notes, while wallet 1 keeps its own
        // transaction.
        assertTrue(db.isActiveWalletEmpty(id));
        assertFalse(db.isActiveWalletEmpty(1));
        assertEquals(0, db.getAllNotes(id + "").size());
        Screens.resume(main);
        assertEquals(1, main.getListView().getCount());
    }

    @Test
    public void anEmptyNameIsRefusedAndBackAsksBeforeDroppingChanges() {
        Activity_Main main = Screens.startMain();
        Activity_EditWallet ew = addForm(main);
        Screens.click(ew, R.id.IV_save);
        // An empty name is refused with a toast, and the form stays open.
        assertEquals("Enter a name.", Screens.toast());
        assertFalse(ew.isFinishing());

        ((EditText) ew.findViewById(R.id.editfieldinfo)).setText("info");
        ew.onBackPressed();
        // YES on the back question tries to save, so the empty name is refused again. NO drops the
        // changes and closes without adding a wallet.
        Screens.click(Screens.dialog().findViewById(R.id.TV_YES));
        assertEquals("Enter a name.", Screens.toast());
        assertFalse(ew.isFinishing());
        ew.onBackPressed();
        Screens.click(Screens.dialog().findViewById(R.id.TV_NO));
        assertTrue(ew.isFinishing());
        assertEquals(1, new Controller_Database(main).getAllWallets("").size());
    }

    @Test
    public void aWalletOpensLockedAndUnlockedSavesItsCodeAndIcon() {
        Activity_Main main = Screens.startMain();
        Screens.clickRow(main.getListView(), 1);
        Activity_EditWallet ew = editForm(main, 0);
        assertEquals("My wallet", name(ew).getText().toString());
        // Locked: the name is disabled, delete is hidden, and a tap on RL_unlock only shows a
        // toast. Back with no changes closes at once.
        assertFalse(name(ew).isEnabled());
        assertEquals(View.INVISIBLE, ew.findViewById(R.id.IV_delete).getVisibility());
        Screens.click(ew, R.id.RL_unlock);
        assertEquals("Unlock to edit.", Screens.toast());
        ew.onBackPressed();
        assertTrue(ew.isFinishing());

        ew = editForm(main, 0);
        Screens.click(ew, R.id.IV_unlock);
        assertTrue(name(ew).isEnabled());
        assertEquals(View.VISIBLE, ew.findViewById(R.id.IV_delete).getVisibility());
        // radio1 stores code 1, and spinner position 3 stores icon index 3, as read back from
        // wallet 1.
        Screens.click(ew, R.id.radio1);
        ((Spinner) ew.findViewById(R.id.spinner1)).setSelection(3);
        Screens.click(ew, R.id.IV_save);
        Class_FieldItem w = new Controller_Database(main).get_one_Wallet_Item(1);
        assertEquals(1, w.code);
        assertEquals(3, w.icon_index);
    }

    @Test
    public void aWalletWithoutTransactionsIsDeletedAtOnceAndCancelKeepsOneWithThem() {
        Activity_Main main = Screens.startMain();
        Controller_Database db = new Controller_Database(main);
        Activity_EditWallet ew = addForm(main);
        name(ew).setText("Empty");
        Screens.click(ew, R.id.IV_save);
        Screens.resume(main);
        addTransaction(db, 1);

        // Row 1 is My wallet, which has a transaction, so delete asks first; cancel keeps both
        // wallets.
        ew = editForm(main, 1);
        Screens.click(ew, R.id.IV_unlock);
        Screens.click(ew, R.id.IV_delete);
        Screens.click(Screens.dialog().findViewById(R.id.cancel));
        assertFalse(ew.isFinishing());
        assertEquals(2, db.getAllWallets("").size());

        ew = editForm(main, 2);
        Screens.click(ew, R.id.IV_unlock);
        Screens.click(ew, R.id.IV_delete);
        // Empty has no transactions, so it is deleted without a dialog.
        assertTrue(ew.isFinishing());
        assertEquals("Deleted.", Screens.toast());
        assertEquals("My wallet", db.getAllWallets("").get(0).name);
        assertEquals(1, db.getAllWallets("").size());
    }
}
