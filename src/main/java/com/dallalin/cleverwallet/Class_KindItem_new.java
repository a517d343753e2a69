/*
 * Plain holder for one item kind. The constructor fills every field except code, which keeps its
 * empty default. toString returns the name, so list displays show it.
 */
package com.dallalin.cleverwallet;

public class Class_KindItem_new {
    public String name = "";
    public int categoryID = -1;
    public String code = "";
    public String info = "";
    public Double stock = 0.0;
    public long date;
    public int ID;

    public Class_KindItem_new(int ID_, String name_, int categoryID_, String info_, long date_, Double stock_) {
        this.ID = ID_;
        this.name = name_;
        this.categoryID = categoryID_;
        this.info = info_;
        this.date = date_;
        this.stock = stock_;
    }

    @Override
    public String toString() {
        return name;
    }

}
