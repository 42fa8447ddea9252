/* Stand-in for Google Mobile Ads' AdRequest (no ad server here): an empty request, made by new AdRequest.Builder().build(). */
package com.google.android.gms.ads;

public final class AdRequest {

    private AdRequest() {
    }

    /**
     * Takes no settings, unlike the library's Builder.
     */
    public static final class Builder {

        public Builder() {
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
