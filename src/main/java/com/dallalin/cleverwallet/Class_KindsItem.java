/*
 * Accumulates totals for one item kind from transactions fed through add_data, keeping two
 * parallel sets of sums: set 1 for entries with RE_code 1 and set 2 for any other code. Each
 * entry's gross price is split into a net amount and a tax amount using its tax percentage. The
 * getters then derive averages and differences between the two sets. The R_code and E_code flags
 * record which sets have received data.
 */
package com.dallalin.cleverwallet;

import android.util.Log;

public class Class_KindsItem {

    private String kind_name;
    private int kind_category_idx, kind_entries;
    private String kind_category_name;
    /**
     * Set 1 holds totals from RE_code 1 entries and set 2 totals from every other code. All start
     * at zero, so sums and differences work before any data arrives.
     */
    public Double kind_quantity1 = 0.0, kind_taxes_sum1 = 0.0, kind_up_sum1 = 0.0, kind_sum_price1 = 0.0;
    public Double kind_quantity2 = 0.0, kind_taxes_sum2 = 0.0, kind_up_sum2 = 0.0, kind_sum_price2 = 0.0;
    private int idx;

    public Class_KindsItem(String k_name, int k_category_idx, String k_category_name) {
        this.kind_name = k_name;
        this.kind_category_idx = k_category_idx;
        this.kind_category_name = k_category_name;
        R_code = false;
        E_code = false;
        kind_entries = 1;

    }

    public int getIdx() {
        return idx;
    }

    public String get_kind_name() {
        return kind_name;
    }

    public int get_kind_category_idx() {
        return kind_category_idx;
    }

    public String get_kind_category_name() {
        return kind_category_name;
    }

    /**
     * Average net unit price of set 1 is the net sum divided by the quantity, or 0.0 when the
     * quantity is zero; for example, a net sum of 30.0 over a quantity of 3.0 gives 10.0.
     */
    public Double get_kind_overage_price1() {
        Double over_price = 0.0;
        if (kind_quantity1 != 0) {
            over_price = kind_up_sum1 / kind_quantity1;
        }
        return over_price;
    }

    public Double get_kind_overage_price2() {
        Double over_price = 0.0;
        if (kind_quantity2 != 0) {
            over_price = kind_up_sum2 / kind_quantity2;
        }
        return over_price;
    }

    public Double get_kind_sum_price() {
        return kind_sum_price1 - kind_sum_price2;
    }

    public Double get_kind_quantity() {
        // Unlike the price, net and tax differences, this subtracts set 1 from set 2.
        return  kind_quantity2 - kind_quantity1;
    }

    public Double get_overage_price() {
        return get_kind_overage_price1() - get_kind_overage_price2();
    }

    public Double get_total_up_no_tax() {
        return kind_up_sum1 - kind_up_sum2;
    }

    public Double get_total_tax() {
        return kind_taxes_sum1 - kind_taxes_sum2;
    }

    public int get_kind_entries() {
        return kind_entries;
    }

    public void setIdx(int id) {
        idx = id;
    }

    public void set_kind_name(String name) {
        kind_name = name;
    }

    public void set_kind_kategory_idx(int index) {
        kind_category_idx = index;
    }

    public void set_kind_kategory_name(String cn) {
        kind_category_name = cn;
    }

    public void set_kind_entries(int e) {
        kind_entries = e;
    }

    public boolean R_code = false;
    public boolean E_code = false;

    /**
     * p is the gross price including tax, and the up argument is not used in the sums. For
     * example, p of 12.4 with taxes_percent 24 gives a net of 10.0 and a tax of 2.4.
     */
    public void add_data(Double q, Double up, Double taxes_percent, Double p, int RE_code) {
        Double d_up = p / (1 + taxes_percent / 100); //up είναι χωρίς φπα
        Double d_tax = d_up * taxes_percent / 100;

        if (RE_code == 1) {
            this.R_code = true;
            this.kind_sum_price1 = this.kind_sum_price1 + p;
            this.kind_quantity1 = this.kind_quantity1 + q;
            this.kind_taxes_sum1 = this.kind_taxes_sum1 + (d_tax);
            this.kind_up_sum1 = this.kind_up_sum1 + (d_up);
            Log.d("error", "kind_up_sum1=" + this.kind_up_sum1);
        } else {
            this.E_code = true;
            this.kind_sum_price2 = this.kind_sum_price2 + p;
            this.kind_quantity2 = this.kind_quantity2 + q;
            this.kind_taxes_sum2 = this.kind_taxes_sum2 + (d_tax);
            this.kind_up_sum2 = this.kind_up_sum2 + (d_up);
        }
    }

    @Override
    public String toString() {
        return kind_name;
    }
}
