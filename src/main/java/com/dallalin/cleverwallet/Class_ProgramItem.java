/*
 * Record with an ID, name, description, field ID and millisecond date, all set by the constructor;
 * toString returns the name for list display.
 */
package com.dallalin.cleverwallet;

public class Class_ProgramItem {
    public long Date;
    public int ID;
    public String Name;
    public String Description;
    public int Field_ID;
    public Class_ProgramItem(int ID_, String name_, String description, int field_ID_, long date_) {
        ID = ID_;
        Name=name_;
        Description =description;
        Field_ID =field_ID_;
        Date = date_;

    }
    @Override
    public String toString(){
        return Name;
    }

}
