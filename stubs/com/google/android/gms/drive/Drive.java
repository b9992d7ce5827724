// Stand-in for the cloud drive service: only the app-folder scope that MainActivity requests.
package com.google.android.gms.drive;

import com.google.android.gms.common.api.Scope;

public class Drive {
    public static final Scope SCOPE_APPFOLDER = new Scope();
}
