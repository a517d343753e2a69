/*
 * Menu entry with an ID, name, comment and int icon ID, all set by the constructor; toString
 * returns the name for list display.
 */
package com.dallalin.cleverwallet;

public class Class_MainMenuItem {
    public int ID;
    public String name = "";
    public String comment = "";
    public int iconID = 0;

    public Class_MainMenuItem(int ID_, String name_, String comment_ , int iconID_) {
        this.ID = ID_;
        this.name = name_;
        this.comment = comment_;
        this.iconID = iconID_;
    }

    @Override
    public String toString() {
        return this.name;
    }
}
