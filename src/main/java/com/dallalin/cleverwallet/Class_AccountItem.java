/*
 * Holds one account: id, name, comment, info, amount and icon id. toString returns only the name,
 * so string-based displays show the name.
 */
package com.dallalin.cleverwallet;

public class Class_AccountItem {
	 public int ID;
	 public String name = "";
	 public String comment = "";
	 /**
	  * code is not set by the constructor and stays "" unless assigned directly.
	  */
	 public String code = "";
	 public String info = "";
	 public Double amount=0.0;
	 public int iconID=0;
	

    public Class_AccountItem(int ID_, String name_, String comment_, String info_,Double amount_,int iconID_) {

        this.ID = ID_;
    	this.name = name_;
        this.comment = comment_;
        this.info = info_;
        this.amount=amount_;
        this.iconID=iconID_;
        }

    public String toString(){

        return this.name;

    }

}
