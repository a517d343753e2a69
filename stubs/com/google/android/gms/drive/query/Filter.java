// Stand-in for Google Play services' Drive query Filter: a test on the title
package com.google.android.gms.drive.query;

public class Filter {
	private final String value;
	private final boolean contains;

	Filter(String value, boolean contains) {
		this.value = value;
		this.contains = contains;
	}

	boolean matches(String title) {
		return contains ? title.contains(value) : title.equals(value);
	}
}
