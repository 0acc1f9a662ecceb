package com.ixlavio.scolarit.coba.model.network;

/**
 * Address of a file to download.
 */
public class NetworkDownloadAttachment extends BaseNetworkModel {

    private String url;

    public String getUrl() {
        return url;
    }
}
