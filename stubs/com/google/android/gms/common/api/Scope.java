// Stand-in for an access scope of the sign-in service: it carries nothing.
package com.google.android.gms.common.api;

public class Scope {
}
