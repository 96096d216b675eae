// A plain stand-in for the Google Mobile Ads SDK's AdRequest, not the real SDK: it only carries what
// the builder was given.
package com.google.android.gms.ads;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;

    private final String requestAgent;
    private final String adString;

    private AdRequest(Builder builder) {
        this.requestAgent = builder.requestAgent;
        this.adString = builder.adString;
    }

    public String getRequestAgent() {
        return this.requestAgent;
    }

    public String getAdString() {
        return this.adString;
    }

    public static class Builder {
        private String requestAgent;
        private String adString;
        private final Map<Class<?>, Bundle> networkExtras = new HashMap<>();

        public Builder setRequestAgent(String requestAgent) {
            this.requestAgent = requestAgent;
            return this;
        }

        public Builder setAdString(String adString) {
            this.adString = adString;
            return this;
        }

        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle networkExtras) {
            this.networkExtras.put(adapterClass, networkExtras);
            return this;
        }

        /**
         * Here network extras never reach the request, unlike the SDK, whose AdRequest returns
         * them from getNetworkExtrasBundle.
         */
        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
