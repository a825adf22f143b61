package com.bralevex.library.appupdate.http.response.base;

/**
 * The notice answer (v1/notice): show is 1 when the notice is to be shown.
 */
public class AdvertisementResponse {
    /**
     * A primitive, so it stays 0 (not shown) unless set.
     */
    private int show;
    private String content;

    public int getShow() {
        return show;
    }

    public String getContent() {
        return content;
    }
}
