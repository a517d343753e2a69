/*
 * Holds a generic list entry with id (-1 until assigned), code, icon index, name and texts.
 * toString returns the name for display.
 */
package com.dallalin.cleverwallet;

public class Class_FieldItem  {

	public int ID = -1;
	public int code;
	public int icon_index;
	public String name;
	public String description = "";
	public String information = "";
	public String CodeString;

	public String toString() {

		return this.name;

	}

}
