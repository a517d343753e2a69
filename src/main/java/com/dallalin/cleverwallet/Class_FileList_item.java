/*
 * Wraps a backup File for restore lists. getnumDate feeds the newest-first comparator, and
 * toString shows the last-modified time formatted by Activity_Main.TheDateFormat instead of the
 * file name.
 */
package com.dallalin.cleverwallet;

import java.io.File;
import java.util.Date;

public class Class_FileList_item {

	File filename;

	public Class_FileList_item(File f) {

		filename = f;
	}

	public File get_file() {

		return filename;
	}

	public long getnumDate() {
		// File.lastModified returns 0 for a missing file or on an I/O error, so such entries sort
		// last under the newest-first comparator.
		Date lastModDate = new Date(filename.lastModified());

		return lastModDate.getTime();

	}

	@Override
	public String toString() {

		Date lastModDate = new Date(filename.lastModified());
		String fDate = Activity_Main.TheDateFormat.format(lastModDate.getTime());
		return fDate;
	}

}
