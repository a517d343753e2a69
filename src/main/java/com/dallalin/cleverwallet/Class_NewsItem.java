/*
 * Flat record of one transaction, holding amounts, tax, links to account, category, supplier,
 * payment, kind and wallet, pending flags and repeat settings. setnumDate is the only logic: it
 * stores a millisecond timestamp and splits it into month, year and day with the default Calendar.
 */
package com.dallalin.cleverwallet;

import java.util.Calendar;

public class Class_NewsItem {
    public long date;
    public int ID;
    public int accountID;
    public int categoryID;
    public int RE_code;
    public double quantity;
    public double finalPrice;
    public Double taxes = 0.0;
    public double unitPrice;
    public int supplierID;
    public int paymentID;
    public String name;
    public String code;
    public int kindID;
    public String comments;
    public double taxesPercent;
    public String description;
    public int month;
    public int year;
    public int day;
    public int repeatStatus = 0;
    public int item_type;
    public int walletID;
    public int pending;
    public int pending_shipment;
    public int repeatDayOfWeek = 0;
    public int repeatDayOfMonth = 0;
    public long lastDateTransaction = 0;
    public long enabledDate = 0;

    public void setnumDate(Long numdate) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(numdate);
        // Zero-based month, for example 0 for January.
        month = cal.get(Calendar.MONTH);
        year = cal.get(Calendar.YEAR);
        day = cal.get(Calendar.DATE);
        date = numdate;
    }

    @Override
    public String toString() {
        return name;
    }
}
