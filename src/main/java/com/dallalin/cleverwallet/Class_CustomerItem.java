/*
 * Holds a full contact record: address, four phones, fax, email, site, tax identifiers, info,
 * code, icon, category, date, and the isCustomer and isSupplier flags. The constructor copies its
 * 24 arguments into the same-named fields. Most of the arguments are Strings, so passing two of
 * them in swapped order still compiles and silently stores the values in the wrong fields. The
 * getters expose only the icon index, idx, name and date.
 */
package com.dallalin.cleverwallet;

public class Class_CustomerItem {
    public int idx;
    public String name,proffesion, address, city, state, pin_code, country, phone1, phone2, phone3, phone4;
    public String fax, email, site, vat_reg_number, compentent_tax_office, info, code;
    public int icon_index, category;

    public long date;
    public int isCustomer, isSupplier;


    public Class_CustomerItem(int idx,String name, String proffesion, String address, String city, String state, String pin_code,
                              String country, String phone1, String phone2, String phone3, String phone4, String fax, String email,
                              String site, String vat_reg_number, String compentent_tax_office, String info, String code,
                              int icon_index, int category, long date, int isCustomer, int isSupplier) {
        this.idx = idx;
        this.name = name;
        this.proffesion = proffesion;
        this.address = address;
        this.city = city;
        this.state = state;
        this.pin_code = pin_code;
        this.country = country;
        this.phone1 = phone1;
        this.phone2 = phone2;
        this.phone3 = phone3;
        this.phone4 = phone4;
        this.fax = fax;
        this.email = email;
        this.site = site;
        this.vat_reg_number = vat_reg_number;
        this.compentent_tax_office = compentent_tax_office;
        this.info = info;
        this.code = code;
        this.icon_index = icon_index;
        this.category = category;
        this.date = date;
        this.isCustomer = isCustomer;
        this.isSupplier = isSupplier;
    }

	public int getIconIndex() {
		return icon_index;
	}
	public int getIdx() {
		return idx;
	}
	
	public String getCompanyName() {
		return  name;
	}
    public long getlongDate() {
        return date;
    }


    public String toString() {
        // toString yields "Customer name=..., idx=..." rather than the bare name. Any list that
        // relies on toString shows that label.
        return "Customer name=" + name + ", idx=" + idx;
    }

}
