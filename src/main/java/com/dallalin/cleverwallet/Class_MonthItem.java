/*
 * Collects the transaction totals of one month. setnumDate derives month, year and day from a
 * millisecond timestamp, and addvalue sums values into the R total (type 1) or the E total (type
 * 0) while counting every call. The getters return these totals and their difference, either as
 * Double or as two-decimal text. The pending flag and item_type are only stored for callers.
 */
package com.dallalin.cleverwallet;

import java.util.Calendar;

public class Class_MonthItem {
    public int month_num = 0, year = 0, day = 0;
    public long date;
    private int num_entries = 0;
    private Double total_value_R = 0.0, total_value_E = 0.0;
    private int is_pending;
    public int item_type = 0;

    public int get_month_num() {
        return month_num;
    }

    public int get_year_num() {
        return year;
    }

    public void set_month_data(int m, int y) {
        month_num = m;
        year = y;
    }

    public int getPending() {
        return is_pending;
    }

    public void setPending(int p) {
        is_pending = p;
    }

    public void setnumDate(Long numdate) {

        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(numdate);
        // Calendar.MONTH is zero-based, so January gives 0, and all fields use the device's
        // default time zone.
        month_num = cal.get(Calendar.MONTH);
        year = cal.get(Calendar.YEAR);
        day = cal.get(Calendar.DATE);
        date = numdate;
    }

    public String get_Totalvalue_R_string() {
        String total_formated_value = "0.00";
        try {
            Double eu = this.total_value_R;
            // %.2f uses the default locale, so the decimal separator may be a comma. The "0.00"
            // default is returned only if formatting throws a NumberFormatException.
            total_formated_value = String.format("%.2f", eu);
        } catch (NumberFormatException e) {

        }
        return total_formated_value;
    }

    public String get_Totalvalue_E_string() {
        String total_formated_value = "0.00";
        try {
            Double eu = this.total_value_E;
            total_formated_value = String.format("%.2f", eu);
        } catch (NumberFormatException e) {

        }
        return total_formated_value;
    }

    public String get_Totalvalue_string() {
        String total_formated_value = "0.00";
        try {
            Double eu = this.total_value_R - this.total_value_E;
            total_formated_value = String.format("%.2f", eu);
        } catch (NumberFormatException e) {

        }
        return total_formated_value;
    }

    public Double get_Totalvalue_R_Double() {
        return this.total_value_R;
    }

    public Double get_Totalvalue_E_Double() {
        return this.total_value_E;
    }

    public Double get_Totalvalue_Double() {
        return this.total_value_R - this.total_value_E;
    }

    public void addvalue(Double value, int type_of_value) {
        // The count rises even for a type other than 0 or 1, which adds to neither total.
        num_entries++;
        if (type_of_value == 1) {
            total_value_R = total_value_R + value;
        } else if (type_of_value == 0) {
            total_value_E = total_value_E + value;
        }
    }

    public int getMonthNumEntries() {
        return num_entries;
    }

    @Override
    public String toString() {
        return String.valueOf(month_num) + "  " + String.valueOf(year);
    }
}
