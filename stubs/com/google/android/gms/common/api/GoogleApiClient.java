// Stand-in for Google Play services' GoogleApiClient: there is no service to reach, so connecting always succeeds
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;

public class GoogleApiClient {
	private final ConnectionCallbacks callbacks;

	GoogleApiClient(ConnectionCallbacks callbacks) {
		this.callbacks = callbacks;
	}

	/**
	 * Calls onConnected at once with a null hint; the real client connects asynchronously and can
	 * report failure instead.
	 */
	public void connect() {
		callbacks.onConnected(null);
	}

	public void disconnect() {
	}

	public interface ConnectionCallbacks {
		void onConnected(Bundle connectionHint);
	}

	public interface OnConnectionFailedListener {
		void onConnectionFailed(ConnectionResult result);
	}

	public static class Builder {
		private ConnectionCallbacks callbacks;

		public Builder(Context context) {
		}

		public Builder addApi(Api api) {
			return this;
		}

		public Builder addScope(Scope scope) {
			return this;
		}

		public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
			this.callbacks = callbacks;
			return this;
		}

		public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
			return this;
		}

		public GoogleApiClient build() {
			return new GoogleApiClient(callbacks);
		}
	}
}
