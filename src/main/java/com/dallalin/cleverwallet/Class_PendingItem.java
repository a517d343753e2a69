/*
 * Pairs an ID with display text and an int icon value, exposed to the package through the two
 * getters.
 */
package com.dallalin.cleverwallet;

public class Class_PendingItem {

    public int ID=0;
    public String text;
    public int icon;

    public Class_PendingItem(int ID_, String text_, int icon_) {
        ID=ID_;
        text = text_;
        icon = icon_;
    }

    int get_icon() {
        return icon;
    }

    String get_text() {
        return text;
    }
}
