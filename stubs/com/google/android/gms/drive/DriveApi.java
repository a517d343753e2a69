// Stand-in for Google Play services' Drive API: works on a local folder (system property gdrive.dir, default <java.io.tmpdir>/gdrive)
package com.google.android.gms.drive;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.drive.query.Query;

import java.io.File;
import java.util.Arrays;

public class DriveApi {
	static File root() {
		File root = new File(System.getProperty("gdrive.dir", new File(System.getProperty("java.io.tmpdir"), "gdrive").getPath()));
		root.mkdirs();
		return root;
	}

	public DriveFolder getRootFolder(GoogleApiClient client) {
		return new DriveFolder(root());
	}

	public DriveFolder getFolder(GoogleApiClient client, DriveId id) {
		return new DriveFolder(id.file);
	}

	public DriveFile getFile(GoogleApiClient client, DriveId id) {
		return new DriveFile(id.file);
	}

	public void requestSync(GoogleApiClient client) {
		// a local folder is always in sync
	}

	/**
	 * Walks the local folder tree and keeps files whose name the query accepts; the real API
	 * queries the Drive service, where queries can also filter on other metadata.
	 */
	public PendingResult<MetadataBufferResult> query(GoogleApiClient client, Query query) {
		return list(root(), query, true);
	}

	public PendingResult<DriveContentsResult> newDriveContents(GoogleApiClient client) {
		return new PendingResult<>(new DriveContentsResult(new DriveContents(null)));
	}

	static PendingResult<MetadataBufferResult> list(File dir, Query query, boolean deep) {
		MetadataBuffer buffer = new MetadataBuffer();
		return new PendingResult<>(new MetadataBufferResult(find(dir, query, deep, buffer) ? buffer : null));
	}

	private static boolean find(File dir, Query query, boolean deep, MetadataBuffer buffer) {
		File[] files = dir.listFiles();
		if (files == null) return false;
		Arrays.sort(files);
		for (File f : files) {
			if (query.matches(f.getName())) buffer.add(new Metadata(f));
			if (deep && f.isDirectory()) find(f, query, true, buffer);
		}
		return true;
	}

	public static class DriveContentsResult extends Result {
		private final DriveContents contents;

		DriveContentsResult(DriveContents contents) {
			super(contents != null);
			this.contents = contents;
		}

		public DriveContents getDriveContents() {
			return contents;
		}
	}

	public static class MetadataBufferResult extends Result {
		private final MetadataBuffer buffer;

		MetadataBufferResult(MetadataBuffer buffer) {
			super(buffer != null);
			this.buffer = buffer;
		}

		public MetadataBuffer getMetadataBuffer() {
			return buffer;
		}
	}
}
