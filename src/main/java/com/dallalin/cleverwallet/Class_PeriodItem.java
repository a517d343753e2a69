/*
 * Describes a named period and tests whether a timestamp falls in it; setStartEndByYear fills the
 * start and end bounds for a calendar year.
 */
package com.dallalin.cleverwallet;

import java.util.Calendar;

public class Class_PeriodItem {

    public int idx, type;
    public String name;
    public int is_default = 0;
    public String comments = "";
    public long date_start, date_end;
    public int field_idx;

    public Class_PeriodItem(int pIndex, String pName, int pType) {
        this.name = pName;
        this.idx = pIndex;
        this.type = pType;

    }

    public void setStartEndByYear(int year) {

        Calendar cal = Calendar.getInstance();

        cal.set(year,Calendar.JANUARY,1,0,0,0);
        // Dividing and then multiplying by 1000 drops the milliseconds that Calendar keeps from
        // the current time, so the start is exactly midnight on 1 January. The end adds 999 to
        // reach the last millisecond of 31 December.
        date_start = cal.getTimeInMillis()/1000*1000;
        cal.set(year,Calendar.DECEMBER,31,23,59,59);
        date_end = cal.getTimeInMillis()/1000*1000+999;

    }

    public boolean isDateInPeriod(long the_date) {
        boolean the_returned_value;
        the_returned_value = false;

        // Type 0 matches every date, and type 1 matches when the name equals the date's year
        // written as text.
        if (this.type==0) {
            the_returned_value = true;
        }
        if (this.type==1) {
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(the_date);

            String the_year = String.valueOf(cal.get(Calendar.YEAR));
            if (this.name.equalsIgnoreCase(the_year)) {
               the_returned_value=true;
            }

        }
        // the start/end range is checked for every period type
        if (the_date<= this.date_end & the_date>= this.date_start) {
          the_returned_value=true;
        }
        return  the_returned_value;
    }

    @Override
    public String toString() {
        return name;
    }
}
