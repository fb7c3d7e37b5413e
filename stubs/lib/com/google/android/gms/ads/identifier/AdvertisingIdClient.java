/*
 * Stand-in for Google Play services' advertising id client, which is not served by the
 * registries this project builds from. It has no Play services to ask, so it reports no id.
 */
package com.google.android.gms.ads.identifier;

import android.content.Context;

public class AdvertisingIdClient {

    public static Info getAdvertisingIdInfo(Context context) {
        return new Info();
    }

    public static class Info {
        /**
         * No id without Play services.
         */
        public String getId() {
            return null;
        }
    }
}
