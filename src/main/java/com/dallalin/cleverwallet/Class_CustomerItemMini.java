/*
 * Holds a reduced customer record with only index, name and icon index. Its toString uses the same
 * "Customer name=..., idx=..." form as Class_CustomerItem.
 */
package com.dallalin.cleverwallet;

public class Class_CustomerItemMini {
    public int idx;
    public String name;
    public int icon_index;

    public Class_CustomerItemMini(int idx, String name, int icon_index) {

        this.idx = idx;
        this.name = name;
        this.icon_index = icon_index;

    }

    public String toString()
    {
        return "Customer name="+name+", idx="+idx;
    }

}
