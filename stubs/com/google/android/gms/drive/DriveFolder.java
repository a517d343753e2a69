// Stand-in for Google Play services' DriveFolder: a directory of the local drive folder
package com.google.android.gms.drive;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.drive.query.Query;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Works on a local directory and keeps only the title of the metadata, so a same-named file is
 * overwritten, unlike Play services, where titles need not be unique.
 */
public class DriveFolder {
	private final File dir;

	DriveFolder(File dir) {
		this.dir = dir;
	}

	public DriveId getDriveId() {
		return new DriveId(dir);
	}

	public PendingResult<DriveFolderResult> createFolder(GoogleApiClient client, MetadataChangeSet changes) {
		File f = new File(dir, changes.title);
		return new PendingResult<>(new DriveFolderResult(f.mkdir() || f.isDirectory() ? new DriveFolder(f) : null));
	}

	public PendingResult<DriveFileResult> createFile(GoogleApiClient client, MetadataChangeSet changes, DriveContents contents) {
		boolean success = true;
		try (OutputStream out = new FileOutputStream(new File(dir, changes.title))) {
			contents.out.writeTo(out);
		} catch (IOException e) {
			success = false;
		}
		return new PendingResult<>(new DriveFileResult(success));
	}

	public PendingResult<DriveApi.MetadataBufferResult> queryChildren(GoogleApiClient client, Query query) {
		return DriveApi.list(dir, query, false);
	}

	public static class DriveFolderResult extends Result {
		private final DriveFolder folder;

		DriveFolderResult(DriveFolder folder) {
			super(folder != null);
			this.folder = folder;
		}

		public DriveFolder getDriveFolder() {
			return folder;
		}
	}

	public static class DriveFileResult extends Result {
		DriveFileResult(boolean success) {
			super(success);
		}
	}
}
