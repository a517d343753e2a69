/*
 * Holds a category with separate income-side (R) and expense-side (E) totals, a pending flag and
 * an icon. The net total is R minus E.
 */
package com.dallalin.cleverwallet;

public class Class_CategoryItem {

    public int ID;
    public String name;
    public Double taxes;
    private int is_pending;
    public int RE_code = 0;
    public Double total_value_R = 0.0, total_value_E = 0.0;
    public int searchEntries = 0;
    /**
     * Every new item starts with the first category image from Activity_Main.
     */
    public int iconID = Activity_Main.imagesForCategoriesIds[0];

    // temp vars
    int autoTaxes = 0;
    /**
     * parent starts at -1 until a caller assigns it.
     */
    int parent = -1;

    public int getPending() {
        return is_pending;
    }

    public void setPending(int p) {
        is_pending = p;
    }

    public Double get_Totalvalue_Double() {

        // Both totals start at 0.0, so a fresh item yields 0.0. For example, R = 150.0 and E =
        // 40.0 gives 110.0.
        return (total_value_R - total_value_E);
    }

    public Double get_Totalvalue_R_Double() {

        return (total_value_R);
    }

    public Double get_Totalvalue_E_Double() {

        return (total_value_E);
    }

    public String getCategoryName() {
        return name;
    }

    public void setCategoryName(String CatName) {
        name = CatName;
    }

    public String toString() {

        return this.name;

    }

}
