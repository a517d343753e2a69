// Stand-in for Google Play services' Result: carries the Status of the work
package com.google.android.gms.common.api;

public class Result {
	private final Status status;

	protected Result(boolean success) {
		status = new Status(success);
	}

	public Status getStatus() {
		return status;
	}
}
