package com.bralevex.library.appupdate.http.response.base;

/**
 * What every update answer carries: the new version's name and where its apk is.
 */
public class BaseCheckResponse {
    /**
     * Both are null until set; nothing here checks the url.
     */
    private String newVersion;
    private String downloadUrl;

    public String getNewVersion() {
        return newVersion;
    }

    public void setNewVersion(String newVersion) {
        this.newVersion = newVersion;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }
}
