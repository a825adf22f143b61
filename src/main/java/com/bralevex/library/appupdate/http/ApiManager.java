/*
 * Hands out one UpdateApi, built lazily from the shared client's base Retrofit builder.
 */
package com.bralevex.library.appupdate.http;

import com.bralevex.library.http.base.VenusHttpClientHelper;

public class ApiManager {
    static UpdateApi api;

    public static UpdateApi createUpdateApi() {
        // Built on the first call; later calls reuse the cached static instance.
        if (api == null) {
            api = VenusHttpClientHelper.Companion.getInstance().getBaseBuilder()
                    .build()
                    .create(UpdateApi.class);
        }
        return api;
    }
}
