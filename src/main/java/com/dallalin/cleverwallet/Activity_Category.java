/*
 * Shows the categories stored through Controller_Database and works in one of two modes set by the
 * SELECT_MODE extra. In choose mode a tapped row's ID is returned to the caller. Otherwise a tap
 * opens Activity_Customer_Revenues_Expenses, with the wallet argument picked from the wallet
 * count. A shared form dialog adds or edits a category. Its icon and parent pickers write into the
 * activity fields the_selected_icon_idx and active_parent_categoryID, and the form's OK handler
 * reads those fields when saving. After a save or delete, set_items_to_list rebuilds the list from
 * the database.
 */
package com.dallalin.cleverwallet;

import android.app.Dialog;
import android.app.ListActivity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

public class Activity_Category extends ListActivity {
    /**
     * Created in onCreate before the first list build, so set_items_to_list and the dialogs need
     * onCreate to have run first.
     */
    Controller_Database controller = null;
    /**
     * Index into Activity_Main.imagesForCategoriesIds. showDialogCategory sets it from the record,
     * the icon picker overwrites it, and the OK handler saves it.
     */
    int the_selected_icon_idx = 0;
    /**
     * Parent of the category in the open form; -1 or 0 means no parent. It is set by
     * showDialogCategory and changed by the parent picker.
     */
    int active_parent_categoryID = -1;
    /**
     * ID of the category in the open form, -1 when adding. The parent picker passes it to
     * getAllParentCategories.
     */
    int active_categoryID = -1;
    int temp_fieldcode = 0;
    /**
     * ID of the most recently tapped row in the main list.
     */
    int the_idx;
    /**
     * Views of the open form dialog are kept as fields so the icon and parent pickers can update
     * them. They are reassigned each time showDialogCategory runs.
     */
    ImageView IV_icon,IV_sub_category_icon;
    Spinner SP_field_types;
    TextView TV_sub_category_name;
    int selectMode = 0;//1 = choose, 0= edit

    /**
     * Rebuilds the main list from controller.getAllCategories(); edit buttons are shown only
     * outside choose mode.
     */
    public void set_items_to_list() {
        final ListView lv = getListView();
        // Detaching the old adapter first means an empty result leaves an empty list instead of
        // the previous rows.
        lv.setAdapter(null);
        ArrayList<Class_CategoryItem> categoryList = controller.getAllCategories();
        // With no categories, no adapter or click listener is attached.
        if (categoryList.size() != 0) {
            final ListAdapter_Category_Buttons Ladapter = new ListAdapter_Category_Buttons(this, categoryList);
            if (selectMode != 1) {
                Ladapter.show_edit_button=true;
            }
            lv.setAdapter(Ladapter);
            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    // Reads the tapped item through the list view and casts it to
                    // Class_CategoryItem to get its ID.
                    final ListView lv = getListView();
                    Object o = lv.getItemAtPosition(position);
                    Class_CategoryItem categoryData = (Class_CategoryItem) o;
                    the_idx = categoryData.ID;
                    // In choose mode, tapping a row hands its ID back as the result (extra
                    // CATEGORY_ID) and closes the screen.
                    if (selectMode == 1) {
                        // Returned as the result under the extra CATEGORY_ID before the screen
                        // closes.
                        setResult(RESULT_OK, new Intent().putExtra("CATEGORY_ID", the_idx));
                        finish();
                    } else {
                        //check active wallets
                        int w = controller.get_database_count("wallets");
                        if (w > 1){
                            // Stores the chosen category in the static
                            // Activity_Main.search_categoryID and resets active_customer_id to -1
                            // before starting the next screen.
                            Activity_Main.search_categoryID = categoryData.ID;
                            Activity_Main.active_customer_id = -1;
                            Intent objIntent1 = new Intent(getApplicationContext(), Activity_Customer_Revenues_Expenses.class);
                            objIntent1.putExtra("WALLET_ID", -1);
                            startActivity(objIntent1);
                        }else{
                            if (w == 1){
                                //autostart customer actions:
                                Activity_Main.search_categoryID = categoryData.ID;
                                Activity_Main.active_customer_id = -1;
                                Intent objIntent1 = new Intent(getApplicationContext(), Activity_Customer_Revenues_Expenses.class);
                                // With a single wallet, getFirstWallet supplies its ID, so no
                                // wallet has to be chosen.
                                int wID = controller.getFirstWallet().ID;
                                objIntent1.putExtra("WALLET_ID", wID);
                                startActivity(objIntent1);
                            }else{
                                // Reached when the wallet count is 0 (or below), since nothing can
                                // be opened without a wallet.
                                showInfoDialog(getResources().getString(R.string.Customers_no_wallet_info));
                            }
                        }
                    }
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);
        // Without the extra the default 0 gives edit mode.
        selectMode = getIntent().getIntExtra("SELECT_MODE", 0);
        // Must be created before set_items_to_list, which queries it at once.
        controller = new Controller_Database(this);
        Resources res = getResources();
        set_items_to_list();
    }
    /**
     * Opens the form in add mode: id -1, empty name, taxes 0.0, expenses, icon 0, auto-taxes off,
     * no parent.
     */
    public void showAddForm(View view){
        showDialogCategory(-1,"",0.0,0,0,0,-1);
    }
    /**
     * IDs of 0 or below are ignored; otherwise the stored record fills the form for editing.
     */
    public void showEditForm(int ID){
        if(ID>0) {
            Class_CategoryItem cItem = controller.GetCategoryOneRec(ID);
            showDialogCategory(ID, cItem.getCategoryName(),cItem.taxes,cItem.RE_code, cItem.iconID,cItem.autoTaxes,cItem.parent);
        }
    }
    @Override
    public void onBackPressed() {
        // Closes without calling setResult, so a caller in choose mode receives RESULT_CANCELED
        // and no CATEGORY_ID.
        finish();
    }

    // - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
    // show dialog
    // - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
    public void showDialogCategory(final int id,String name, Double taxes,int RV_code,int iconID,int autoTaxes,int parent) {
        // Builds the add/edit form. An id above 0 means edit; otherwise the form adds a new
        // category. The arguments prefill the fields and also reset the shared icon and parent
        // state.
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_category_form);
        final EditText ET_category_name=(EditText)dialog.findViewById(R.id.ET_name);
        final EditText ET_taxes=(EditText)dialog.findViewById(R.id.ET_taxes);
        TextView TV_title= (TextView) dialog.findViewById(R.id.TV_title);
        TV_sub_category_name= (TextView) dialog.findViewById(R.id.TV_sub_category_name);
        IV_sub_category_icon= (ImageView) dialog.findViewById(R.id.IV_sub_category_icon);
        final ImageView IV_del= (ImageView) dialog.findViewById(R.id.del);

        final RadioGroup category_radiogroup=(RadioGroup)dialog.findViewById(R.id.RGroup_1);
        final RadioButton RB_expenses=(RadioButton)dialog.findViewById(R.id.radio_0);
        final RadioButton RB_revenues=(RadioButton)dialog.findViewById(R.id.radio_1);
        // Only the edit case changes the title; adding keeps the layout's title.
        if(id>0) TV_title.setText(getResources().getString(R.string.dialog_category_form_title_edit));
        IV_icon= (ImageView) dialog.findViewById(R.id.IV_icon);
        final CheckBox CB_taxes_intro= (CheckBox) dialog.findViewById(R.id.CB_taxes_intro);
        if(autoTaxes==0){
            CB_taxes_intro.setChecked(false);
        }else{
            CB_taxes_intro.setChecked(true);
        }
        // iconID is used directly as an array index, so it must lie within imagesForCategoriesIds.
        the_selected_icon_idx = iconID;
        IV_icon.setImageResource(Activity_Main.imagesForCategoriesIds[the_selected_icon_idx]);
        ET_category_name.setText(name);
        // A null taxes value leaves the field empty instead of showing "null".
        if (taxes!=null){
            ET_taxes.setText(taxes.toString());
        }else{
            ET_taxes.setText("");
        }
        // RV_code 1 selects revenues; any other value selects expenses.
        if(RV_code==1) {
            category_radiogroup.check(R.id.radio_1);
        }else {
            category_radiogroup.check(R.id.radio_0);
        }

        // Stored in fields so the parent picker and the OK handler see the same values.
        active_categoryID=id;
        active_parent_categoryID=parent;
        // With no parent (0 or -1), the parent views keep their layout defaults.
        if(parent>0) {
            Class_CategoryItem cItem = controller.GetCategoryOneRec(parent);
            TV_sub_category_name.setText(cItem.getCategoryName());
            IV_sub_category_icon.setImageResource(Activity_Main.imagesForCategoriesIds[cItem.iconID]);
        }

        // Fewer than two categories hides delete, so at least one category always remains.
        if (controller.get_database_count("categories")<2) {
            //hide del button ::: all fields needs at least one category.
            IV_del.setVisibility(View.INVISIBLE);
        }
        //check entries or child
        if(controller.hasCategoryChild(id)||controller.getCategoryEnties(id)>0){
            // Delete is also hidden when the category has child categories or entries. In add mode
            // these checks run with id -1.
            IV_del.setVisibility(View.INVISIBLE);
        }
        // Bumps a static counter in Activity_Main each time the form opens.
        Activity_Main.addBuddiz_counter++;
        ImageView ok = (ImageView) dialog.findViewById(R.id.set);
        // Listeners are attached after show() on the same UI thread, so they are in place before
        // any tap is handled.
        dialog.show();
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                        // A blank or all-space name shows a toast and keeps the dialog open with
                        // its input.
                        if (ET_category_name.getText().toString().trim().length() == 0) {
                            Toast.makeText(Activity_Category.this,
                                    getResources().getString(R.string.dialog_category_toast_no_name), Toast.LENGTH_LONG).show();
                        } else {
                            int index = 0;
                            if (RB_revenues.isChecked()) index = 1;// 0=expenses, 1=revenues
                            Double taxes_double=Double.valueOf(0.0);
                            // Empty or non-numeric tax text throws here, so 0.0 is saved instead;
                            // for example "abc" gives 0.0 and "7.5" gives 7.5.
                            try{
                                taxes_double=Double.valueOf(ET_taxes.getText().toString());
                            }catch (Exception e){
                                //invalid input: keep 0
                            }
                            int aTaxes=0;
                            if(CB_taxes_intro.isChecked()) aTaxes=1;
                            // Edit updates the existing row in place; add inserts and shows a
                            // confirmation toast, while update shows none.
                            if (id > 0) {
                                // - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
                                //   update category
                                // - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
                                controller.updateCategory(id, ET_category_name.getText().toString().trim(),index,taxes_double,the_selected_icon_idx,aTaxes,active_parent_categoryID);
                            } else {

                                // - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
                                //   add category
                                // - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
                                controller.insertCategory(ET_category_name.getText().toString().trim(),index,taxes_double,the_selected_icon_idx,aTaxes,active_parent_categoryID);
                                Toast.makeText(Activity_Category.this,
                                        getResources().getString(R.string.category_category_text), Toast.LENGTH_LONG).show();
                            }
                            // - - - - - - - - - - - - - - - -
                            //   refresh list
                            // - - - - - - - - - - - - - - - -
                            set_items_to_list();
                            // Hides the soft keyboard from the name field before dismissing, so it
                            // does not stay open over the list.
                            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(ET_category_name.getWindowToken(), 0);
                            dialog.dismiss();
                        }
                    }
                });

        // The icon picker updates IV_icon and the_selected_icon_idx, which the OK handler saves.
        IV_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSelectIconDialog();
            }
        });
        // The parent name and parent icon both open the same parent picker.
        TV_sub_category_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSelectParentListCategoryDialog();
            }
        });
        IV_sub_category_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSelectParentListCategoryDialog();
            }
        });
        // Deletion asks for confirmation in a second dialog. Yes deletes, closes both dialogs and
        // refreshes the list; No closes only the question.
        IV_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Dialog dialog_yes_no = new Dialog(view.getContext());
                dialog_yes_no.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog_yes_no.setContentView(R.layout.dialog_info_yes_no);
                TextView TV_body = (TextView) dialog_yes_no.findViewById(R.id.body);
                TV_body.setText(getResources().getString(R.string.categorylistadapterbuttons_question_delete));
                TextView TV_YES = (TextView) dialog_yes_no.findViewById(R.id.TV_YES);
                TextView TV_NO = (TextView) dialog_yes_no.findViewById(R.id.TV_NO);
                TV_YES.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Uses the form's id, so only an existing category shown with a visible
                        // delete button reaches this call.
                        controller.deleteCategory(id);
                        dialog_yes_no.dismiss();//his
                        dialog.dismiss();//parent
                        set_items_to_list();
                    }
                });
                TV_NO.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog_yes_no.dismiss();
                    }
                });
                dialog_yes_no.show();
            }
        });


    }//dialog
    // - - - - - - - - - - - - - - - - - - - - - - - - - -
    // show parent category select list
    // - - - - - - - - - - - - - - - - - - - - - - - - - -
    public void showSelectParentListCategoryDialog() {
        // Lists possible parents in the dialog_periodlist layout and writes the choice into
        // active_parent_categoryID and the form's parent views.
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_periodlist);
        final ListView LV_mainlist = (ListView) dialog.findViewById(R.id.listView1);
        TextView TV_title= (TextView) dialog.findViewById(R.id.TV_title);
        TV_title.setText(getResources().getString(R.string.dialog_category_parent_intro));
        // The first argument is -1, and the form's own category ID is passed as the second.
        ArrayList<Class_CategoryItem> categoryList = controller.getAllParentCategories(-1,active_categoryID);
        // A placeholder with ID -1 at the top lets the user clear the parent. It also means the
        // size check below always passes.
        Class_CategoryItem noCategory  = new Class_CategoryItem();
        noCategory.ID=-1;
        noCategory.iconID=-1;
        noCategory.name="- - -";
        categoryList.add(0,noCategory);
        if (categoryList.size() != 0) {
            final ListAdapter_Category_Buttons Ladapter = new ListAdapter_Category_Buttons(this, categoryList);
            LV_mainlist.setAdapter(Ladapter);
            // - - - - - - - - - - - - - - - - - - - - - - - -
            // select
            // - - - - - - - - - - - - - - - - - - - - - - - -
            LV_mainlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    Object o = LV_mainlist.getItemAtPosition(position);
                    Class_CategoryItem categoryData = (Class_CategoryItem) o;
                    active_parent_categoryID=categoryData.ID;
                    //change in dialog_category_form
                    if(active_parent_categoryID>0) {
                        Class_CategoryItem cItem = controller.GetCategoryOneRec(categoryData.ID);
                        IV_sub_category_icon.setImageResource(Activity_Main.imagesForCategoriesIds[cItem.iconID]);
                        TV_sub_category_name.setText(cItem.getCategoryName());
                    }else{
                        IV_sub_category_icon.setImageDrawable(null);
                        TV_sub_category_name.setText(categoryData.name);
                    }
                    dialog.dismiss();
                }
            });
        }
        dialog.show();
    }// end parent category dialog
    // - - - - - - - - - - - - - - - - - - - - - - - - - -
    // choose icon list
    // - - - - - - - - - - - - - - - - - - - - - - - - - -
    public void showSelectIconDialog() {
        // Shows every entry of Activity_Main.imagesForCategoriesIds in a list; a row's position is
        // the icon index.
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_periodlist);
        final ListView LV_mainlist = (ListView) dialog.findViewById(R.id.listView1);
        TextView TV_title= (TextView) dialog.findViewById(R.id.TV_title);
        TV_title.setText(getResources().getString(R.string.dialog_category_select_icon));

        ListAdapter_only_IconList aAdapter = new ListAdapter_only_IconList(Activity_Category.this, Activity_Main.imagesForCategoriesIds);
        LV_mainlist.setAdapter(aAdapter);
        // - - - - - - - - - - - - - - - - - - - - - - - -
        // select
        // - - - - - - - - - - - - - - - - - - - - - - - -
        dialog.show();
        // Attached after show() but on the UI thread, so it is set before any row tap is handled.
        LV_mainlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
                dialog.dismiss();
                IV_icon.setImageResource(Activity_Main.imagesForCategoriesIds[position]);
                // For example, tapping the fourth row saves index 3 and shows
                // imagesForCategoriesIds[3].
                the_selected_icon_idx = position;
            }
        });
    }// end icon list dialog

    /**
     * Single-button message dialog; the text goes through Html.fromHtml, so it may carry simple
     * HTML markup.
     */
    public void showInfoDialog(String text){
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_info);
        TextView TV_text= (TextView) dialog.findViewById(R.id.body);
        ImageView IV_OK= (ImageView) dialog.findViewById(R.id.IV_ok);
        TV_text.setText(Html.fromHtml(text));
        IV_OK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

}
