// Stand-in for the game services' API client: built from its APIs, it connects to nothing.
package com.google.android.gms.common.api;

import android.content.Context;

public class GoogleApiClient {

    public static class Builder {
        public Builder(Context context) {
        }

        public Builder addApi(Api<?> api) {
            return this;
        }

        public <O> Builder addApi(Api<O> api, O options) {
            return this;
        }

        /**
         * Builds with no API added; the real builder throws then.
         */
        public GoogleApiClient build() {
            return new GoogleApiClient();
        }
    }
}
