/*
 * Keeps a GoogleApiClient for the Drive API with file scope connected while the screen is in the
 * foreground. The client is built once, on the first onResume, connected on every resume and
 * disconnected in onPause. Subclasses reach it through getGoogleApiClient and override
 * onConnected, which does nothing here; a failed connection only shows a toast.
 */
package com.dallalin.cleverwallet;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.drive.Drive;

/**
 * Base of the cloud drive screens: the Drive client is connected while the screen is shown.
 */
public abstract class Activity_GDrive_base extends Activity implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
	protected GoogleApiClient mGoogleApiClient;

	@Override
	protected void onResume() {
		super.onResume();
		// Built once and reused on later resumes.
		if (mGoogleApiClient == null) {
			mGoogleApiClient = new GoogleApiClient.Builder(this)
			.addApi(Drive.API)
			.addScope(Drive.SCOPE_FILE)
			.addConnectionCallbacks(this)
			.addOnConnectionFailedListener(this)
			.build();
		}
		mGoogleApiClient.connect();
	}

	@Override
	protected void onPause() {
		if (mGoogleApiClient != null) {
			mGoogleApiClient.disconnect();
		}
		super.onPause();
	}

	public GoogleApiClient getGoogleApiClient() {
		return mGoogleApiClient;
	}

	@Override
	public void onConnected(Bundle connectionHint) {
	}

	@Override
	public void onConnectionFailed(ConnectionResult result) {
		showMessage("Connection failed");
	}

	public void showMessage(String message) {
		Toast.makeText(this, message, Toast.LENGTH_LONG).show();
	}
}
