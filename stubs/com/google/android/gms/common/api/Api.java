// Stand-in for a service API handle of the sign-in and game services: it carries nothing.
package com.google.android.gms.common.api;

public class Api<O> {
}
