/*
 * Lists recurring transactions for one wallet or for all wallets, and opens Activity_EditAnimal to
 * edit or add them. activeWalletID is the shared selection: -1 means all wallets, onCreate sets it
 * when exactly one wallet exists, and the account picker dialog changes it. set_items_to_list
 * rebuilds the adapter from controller.getAllRepeatTransaction for that ID, and onResume calls it
 * so edits show up on return. Every intent sent from here carries REPEAT 1 together with a wallet
 * ID.
 */
package com.dallalin.cleverwallet;

import android.app.Dialog;
import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

@SuppressWarnings("Convert2Diamond")
public class Activity_RepeatTransactions extends ListActivity {

    /**
     * Created during field initialisation with this activity as context, before onCreate runs. All
     * methods here share this one instance.
     */
    Controller_Database controller = new Controller_Database(this);
    /**
     * -1 means all wallets and a positive ID means one wallet; the header views below are kept in
     * step with it.
     */
    int activeWalletID = -1;
    ImageView IV_spinner_icon;
    TextView TV_spinner_text;




    public void set_items_to_list(int walletID) {
        final ListView lv = getListView();
        // Cleared first so that an empty result shows no rows from an earlier selection.
        lv.setAdapter(null);


        ArrayList<Class_NewsItem> rTransList= controller.getAllRepeatTransaction(walletID);


        if (rTransList.size() != 0) {
            ListAdapter_repeat_transactions Ladapter = new ListAdapter_repeat_transactions(this, rTransList);
            Ladapter.showEditButton = true;
            lv.setAdapter(Ladapter);

            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {

                    final ListView lv = getListView();
                    Class_NewsItem aItem = (Class_NewsItem) lv.getItemAtPosition(position);

                    // Opens the tapped transaction with its own wallet ID, not the selected one,
                    // which matters when all wallets are listed.
                    Intent objIntent = new Intent(getApplicationContext(), Activity_EditAnimal.class);
                    objIntent.putExtra("TRANSACTION_ID", aItem.ID);
                    objIntent.putExtra("WALLET_ID", aItem.walletID);
                    objIntent.putExtra("REPEAT", 1);
                    startActivity(objIntent);
                }
            });


        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repeat_transactions);

        IV_spinner_icon = (ImageView) findViewById(R.id.IV_spinner_icon);
        TV_spinner_text = (TextView) findViewById(R.id.TV_spinner_text);
        IV_spinner_icon.setImageResource(Activity_Main.allWalletsIcon);
        TV_spinner_text.setText(getResources().getString(R.string.main_spinner_all_item));

        // With exactly one wallet there is nothing to choose. It is selected up front, and the
        // header shows its name and icon instead of the all-wallets label.
        if (controller.get_database_count("wallets") == 1) {
            Class_FieldItem wItem = controller.getFirstWallet();
            activeWalletID = wItem.ID;
            TV_spinner_text.setText(wItem.name);
            IV_spinner_icon.setImageResource(Activity_Main.fieldImageIds[wItem.icon_index]);
        }

        Activity_Main.addBuddiz_counter++;
    }

    @SuppressWarnings("UnusedParameters")
    public void showTutorialHelp(View view) {
        showTutorial(true);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, including after Activity_EditAnimal returns. The help text is
        // shown only when the repeat_transactions table is empty.
        set_items_to_list(activeWalletID);
        int db_count = controller.get_database_count("repeat_transactions");
        if (db_count == 0) {
            showTutorial(true);
        }
        else {
            showTutorial(false);
        }
    }


    /**
     * true shows the help text and false hides it; a tap on the text also hides it.
     */
    private void showTutorial(boolean show_tutorial) {
        final TextView TV_help = (TextView) findViewById(R.id.TV_help);
        TV_help.setText(Html.fromHtml(getString(R.string.tutorial_repeat_transactions_activity)));

        if (show_tutorial) TV_help.setVisibility(View.VISIBLE);
        else TV_help.setVisibility(View.INVISIBLE);

        TV_help.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                TV_help.setVisibility(View.INVISIBLE);
            }
        });
    }


    public void addNewRepeatTransaction(View view) {

        // A new repeat transaction needs a single wallet. With all wallets selected, the user gets
        // an info dialog instead.
        if (activeWalletID == -1) {
                showInfoDialog(getResources().getString(R.string.Activity_customers_revenues_expenses_info1));
        }
        else {
            Intent objIntent = new Intent(getApplicationContext(), Activity_EditAnimal.class);
            objIntent.putExtra("TRANSACTION_ID", "-1");
            objIntent.putExtra("WALLET_ID", activeWalletID);
            objIntent.putExtra("REPEAT", 1);
            startActivity(objIntent);
        }
    }



    public void showSelectAccountDialog(View view) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_fieldlist);

        final ListView LV_mainlist = (ListView) dialog.findViewById(R.id.listView1);
        ArrayList<Class_FieldItem> walletsList = controller.getAllWallets("");

        // With more than one wallet, offer an "all wallets" entry on top
        if (walletsList.size() > 1) {
            Class_FieldItem allItem = new Class_FieldItem();
            allItem.name = getResources().getString(R.string.main_spinner_all_item);
            // ID -1 matches the all-wallets value of activeWalletID. Icon_index -1 is never used
            // as an index, because the click handler checks the ID before it looks up
            // fieldImageIds.
            allItem.ID = -1;
            allItem.icon_index = -1;

            walletsList.add(0, allItem);
        }

        final ListAdapter_FieldList Ladapter = new ListAdapter_FieldList(Activity_RepeatTransactions.this, walletsList);
        LV_mainlist.setAdapter(Ladapter);
        dialog.show();


        LV_mainlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object o = LV_mainlist.getItemAtPosition(position);
                Class_FieldItem wItem = (Class_FieldItem) o;

                activeWalletID = wItem.ID;
                TV_spinner_text.setText(wItem.name);
                // Only positive IDs have an icon in fieldImageIds. The all-wallets entry (-1) gets
                // the shared all-wallets icon.
                if (activeWalletID > 0) {
                    IV_spinner_icon.setImageResource(Activity_Main.fieldImageIds[wItem.icon_index]);
                }
                else
                    IV_spinner_icon.setImageResource(Activity_Main.allWalletsIcon);

                set_items_to_list(activeWalletID);
                dialog.dismiss();
            }
        });
    }

    /**
     * Shows the text, parsed as HTML, in a dialog without a title that its OK image dismisses.
     */
    public void showInfoDialog(String text) {

        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_info);

        final TextView TV_text = (TextView) dialog.findViewById(R.id.body);
        final ImageView IV_OK = (ImageView) dialog.findViewById(R.id.IV_ok);

        TV_text.setText(Html.fromHtml(text));

        IV_OK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }
}
