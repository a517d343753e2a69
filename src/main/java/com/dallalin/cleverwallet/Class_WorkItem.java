/*
 * Record of one work entry with a name, description, info, field, category, program, a list of
 * worker IDs and a millisecond date. get_month and get_year derive the calendar month and year
 * from that date.
 */
package com.dallalin.cleverwallet;

import java.util.ArrayList;
import java.util.Calendar;

public class Class_WorkItem {
    public int list_type=0;
    public int ID;
    public String Name;
    public String Description;
    public String info;
    public int Field_ID;
    public int Category_ID;
    public ArrayList<Integer> workers_list_int;
    public long Date;
    public int Program_ID;

    public Class_WorkItem(int ID_, String name_, String description, int field_ID_, int category_id_, long date_, int program_id_,ArrayList<Integer> workers_list_ ,String info_) {
        ID = ID_;
        Name=name_;
        Description =description;
        Field_ID =field_ID_;
        Category_ID = category_id_;
        Date = date_;
        Program_ID=program_id_;
        // The list reference is kept as passed, so later changes made by the caller show here.
        workers_list_int=workers_list_;
        this.info = info_;
    }
    @Override
    public String toString(){
        return Name;
    }

    public int get_month() {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(Date) ;
        // Zero-based, for example 0 for January.
        return cal.get(Calendar.MONTH);

    }
    public int get_year() {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(Date) ;
        return cal.get(Calendar.YEAR);

    }
}
