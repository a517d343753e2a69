/*
 * Holds a customer category with parent index, vat, discount, info, date and icon, plus a running
 * total that callers clear with resetTotalvalue and accumulate with addvalue. The total is read
 * back as a Double or as a two-decimal string.
 */
package com.dallalin.cleverwallet;

public class Class_CustomersCategoryItem {

    public int idx;
    public String name;
    private String code;

    private String num_entries;
    private String num_entries_period;
    private String num_entries_sum;

    public String state;
    public int parentIdx;
    private Double total_value;
    public Double vat;
    public Double Discount;
    private int is_pending;
    public String info;
    public Long date;
    public int icon_index;

    /**
     * Leaves every object field null, including total_value. resetTotalvalue must run before
     * addvalue or get_Totalvalue_string, because both unbox total_value and throw
     * NullPointerException on null.
     */
    public Class_CustomersCategoryItem() {

    }

    /**
     * This constructor does not set total_value either, so the same reset-first rule applies.
     */
    public Class_CustomersCategoryItem(int idx, String name,  String state, String code, int parentIdx,Double vat, Double Discount, String info, Long date, int icon_index) {

        this.idx=idx;
        this.name = name;
        this.state = state;
        this.code = code;
        this.parentIdx = parentIdx;
        this.vat = vat;
        this.Discount = Discount;
        this.info = info;
        this.date=date;
        this.icon_index=icon_index;
    }

    public String getCategoryCode() {
        return code;
    }

    public int getPending() {
        return is_pending;
    }

    public void setPending(int p) {
        is_pending = p;
    }

    public String get_Totalvalue_string() {
        String total_formated_value = "0.00";

        try {
            Double eu = total_value.doubleValue();
            // Formats with two decimals in the default locale. For example, 3.456 becomes "3.46",
            // or "3,46" where the comma is the decimal separator.
            total_formated_value = String.format("%.2f", eu);
        } catch (NumberFormatException e) {
            // Keep default value
        }

        return total_formated_value;
    }

    public Double get_Totalvalue_Double() {

        return total_value;
    }

    public void resetTotalvalue() {

        total_value = 0.0;
    }

    public void addvalue(Double value) {

        // For example, resetTotalvalue followed by addvalue(10.0) and addvalue(2.5) leaves 12.5.
        total_value = total_value + value;
    }

    public String getState() {

        return state;
    }

    public void setCategoryCode(String c) {

        code = c;
    }

    public void setState(String s) {

        state = s;
    }
  public void setCategoryNumEntries(String entries) {

        num_entries = entries;
    }

    public String toString() {

        return this.name;

    }

    /**
     * The Long date is unboxed, so a null date throws NullPointerException.
     */
    public long getlongDate() {
        return date;
    }

}
