// Stand-in for Google Play services' Drive SearchableField: only the title can be searched
package com.google.android.gms.drive.query;

public enum SearchableField {
	TITLE
}
