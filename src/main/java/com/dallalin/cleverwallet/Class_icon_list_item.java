/*
 * Pairs display text with an int icon value, read through the two package-visible getters.
 */
package com.dallalin.cleverwallet;

public class Class_icon_list_item {

    String text;
    int icon;

    public Class_icon_list_item(String text_, int icon_) {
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
