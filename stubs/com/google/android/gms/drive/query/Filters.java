// Stand-in for Google Play services' Drive query Filters: title equals or contains a text
package com.google.android.gms.drive.query;

public class Filters {
	public static Filter eq(SearchableField field, String value) {
		return new Filter(value, false);
	}

	public static Filter contains(SearchableField field, String value) {
		return new Filter(value, true);
	}
}
