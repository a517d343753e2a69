package com.dallalin.cleverwallet;

import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: runs the real Activity_Main under Robolectric, the app's host here, as a fresh
 * install, and prints what the main screen shows. Run it with: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() {
        Activity_Main main = Robolectric.setupActivity(Activity_Main.class);
        System.out.println(((TextView) main.findViewById(R.id.TextView_title)).getText());
        ListView list = main.getListView();
        for (int i = 0; i < list.getCount(); i++) {
            System.out.println(list.getItemAtPosition(i));
        }
    }
}
