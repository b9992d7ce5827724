// Stand-in for the sign-in service: no real accounts. Nobody is signed in until a test's own
// call to signIn; GoogleSignInClient.signOut signs the account out again.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;

public class GoogleSignIn {
    static volatile GoogleSignInAccount lastSignedInAccount;

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return lastSignedInAccount;
    }

    /**
     * Ignores both arguments, unlike the real getClient.
     */
    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient();
    }

    /** For tests only: signs the account in. */
    public static void signIn(GoogleSignInAccount account) {
        lastSignedInAccount = account;
    }
}
