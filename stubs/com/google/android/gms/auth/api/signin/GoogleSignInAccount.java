// Stand-in for a signed-in account of the sign-in service: it carries nothing.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
}
