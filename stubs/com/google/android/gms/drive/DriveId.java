// Stand-in for Google Play services' DriveId: a file or folder of the local drive folder
package com.google.android.gms.drive;

import java.io.File;

public class DriveId {
	final File file;

	DriveId(File file) {
		this.file = file;
	}
}
