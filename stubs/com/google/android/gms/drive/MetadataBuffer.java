// Stand-in for Google Play services' MetadataBuffer: the Metadata a query found
package com.google.android.gms.drive;

import java.util.ArrayList;

public class MetadataBuffer extends ArrayList<Metadata> {
	public int getCount() {
		return size();
	}
}
