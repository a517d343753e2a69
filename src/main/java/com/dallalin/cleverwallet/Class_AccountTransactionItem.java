/*
 * Records one transfer from one account id to another, with its amount and a date in epoch
 * milliseconds. Month and year are derived from that date using Calendar in the default time zone.
 */
package com.dallalin.cleverwallet;

import java.util.Calendar;

public class Class_AccountTransactionItem {

    public int ID;
    public int accountFromID;
    public int accountToID;
    public String comments;
    public long date; // time in miliseconds
    public double amount;
    /**
     * list_type is not set by the constructor and starts at 0.
     */
    public int list_type=0;

    public Class_AccountTransactionItem(int ID_, int accountFromID_, int accountToID_, String comments_, long date_, Double amount_) {

        this.ID = ID_;
        this.accountFromID = accountFromID_;
        this.accountToID = accountToID_;
        this.comments = comments_;
        this.date = date_;
         // The Double argument is unboxed into a double, so passing null throws
         // NullPointerException.
         this.amount = amount_;
     }

    public int get_month() {

        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(date);

        // Calendar.MONTH is zero-based. For example, a date in March returns 2.
        return cal.get(Calendar.MONTH);
    }

    public int get_year() {

        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(date);

        return cal.get(Calendar.YEAR);
    }

    public String toString() {
        String str = amount + "";

        return str;

    }
}
