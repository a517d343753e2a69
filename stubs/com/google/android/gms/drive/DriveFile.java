// Stand-in for Google Play services' DriveFile: a file of the local drive folder
package com.google.android.gms.drive;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Reads a local file into DriveContents right away and ignores the mode and listener, which Play
 * services honours.
 */
public class DriveFile {
	public static final int MODE_READ_ONLY = 1;
	private final File file;

	DriveFile(File file) {
		this.file = file;
	}

	public PendingResult<DriveApi.DriveContentsResult> open(GoogleApiClient client, int mode, DownloadProgressListener listener) {
		DriveContents contents;
		try {
			contents = new DriveContents(new FileInputStream(file));
		} catch (IOException e) {
			contents = null;
		}
		return new PendingResult<>(new DriveApi.DriveContentsResult(contents));
	}

	public interface DownloadProgressListener {
	}
}
