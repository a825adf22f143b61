package com.bralevex.library.appupdate.http.response;

import com.bralevex.library.appupdate.http.response.base.BaseCheckResponse;

/**
 * The upgrade answer (v1/appupgrade): upgrade is "1" when a newer version is to be installed.
 */
public class UpgradeResponse extends BaseCheckResponse {
    /**
     * A string, not a number, so compare it with "1" as text.
     */
    private String upgrade;

    public String getUpgrade() {
        return upgrade;
    }

    public void setUpgrade(String upgrade) {
        this.upgrade = upgrade;
    }
}
