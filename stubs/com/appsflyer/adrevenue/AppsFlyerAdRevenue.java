// Stand-in for the AppsFlyer ad revenue SDK class AppsFlyerAdRevenue: not the real SDK; initialize()
// sends nothing.
package com.appsflyer.adrevenue;

import android.app.Application;

public class AppsFlyerAdRevenue {
    AppsFlyerAdRevenue() {}

    public static void initialize(AppsFlyerAdRevenue appsFlyerAdRevenue) {}

    public static class Builder {
        /**
         * The application is dropped here, while the real builder passes it to the SDK.
         */
        public Builder(Application application) {}

        public AppsFlyerAdRevenue build() {
            return new AppsFlyerAdRevenue();
        }
    }
}
