// Stand-in for Google Play services' Drive Metadata: read from a file of the local drive folder
package com.google.android.gms.drive;

import java.io.File;
import java.util.Date;

public class Metadata {
	private final File file;

	Metadata(File file) {
		this.file = file;
	}

	public String getTitle() {
		return file.getName();
	}

	public boolean isFolder() {
		return file.isDirectory();
	}

	public Date getModifiedDate() {
		return new Date(file.lastModified());
	}

	public DriveId getDriveId() {
		return new DriveId(file);
	}
}
