// Stand-in for Google Play services' Drive entry point; its DriveApi works on a local folder
package com.google.android.gms.drive;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.Scope;

public class Drive {
	public static final Api API = new Api();
	public static final Scope SCOPE_FILE = new Scope();
	public static final DriveApi DriveApi = new DriveApi();
}
