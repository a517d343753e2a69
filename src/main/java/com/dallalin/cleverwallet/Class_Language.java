/*
 * Pairs a text identifier with its display text and an int icon value.
 */
package com.dallalin.cleverwallet;

public class Class_Language {
    String textID;
    String text;
    int icon;

    public Class_Language(String textID_, String text_, int icon_) {
        textID = textID_;
        text = text_;
        icon = icon_;
    }
}
