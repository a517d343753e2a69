// Stand-in for Google Play services' DriveContents: the bytes read from or to be written to a drive file
package com.google.android.gms.drive;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class DriveContents {
	private final InputStream in;
	final ByteArrayOutputStream out = new ByteArrayOutputStream();

	DriveContents(InputStream in) {
		this.in = in;
	}

	public InputStream getInputStream() {
		return in;
	}

	public OutputStream getOutputStream() {
		return out;
	}
}
