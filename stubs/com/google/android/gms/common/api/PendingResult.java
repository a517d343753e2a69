// Stand-in for Google Play services' PendingResult: the work is done; the callback gets the result on the main thread
package com.google.android.gms.common.api;

import android.os.Handler;
import android.os.Looper;

public class PendingResult<R> {
	private final R result;

	public PendingResult(R result) {
		this.result = result;
	}

	public void setResultCallback(ResultCallback<R> callback) {
		if (Looper.myLooper() == Looper.getMainLooper()) callback.onResult(result);
		else new Handler(Looper.getMainLooper()).post(() -> callback.onResult(result));
	}
}
