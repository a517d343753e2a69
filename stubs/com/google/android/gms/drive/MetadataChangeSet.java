// Stand-in for Google Play services' MetadataChangeSet: a local folder keeps only the title
package com.google.android.gms.drive;

public class MetadataChangeSet {
	final String title;

	MetadataChangeSet(String title) {
		this.title = title;
	}

	public static class Builder {
		private String title;

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setMimeType(String mimeType) {
			return this;
		}

		public Builder setStarred(boolean starred) {
			return this;
		}

		public MetadataChangeSet build() {
			return new MetadataChangeSet(title);
		}
	}
}
