package com.dallalin.cleverwallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainTest {
    @Test
    public void freshInstallSeedsFirstDataAndListsTheMenu() {
        Activity_Main main = Screens.startMain();
        Controller_Database db = new Controller_Database(main);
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
}
