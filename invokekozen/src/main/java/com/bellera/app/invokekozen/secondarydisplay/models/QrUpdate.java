/*
 * Mutable QR update carrying a payload string, a pre-rendered image, or both, plus an optional
 * expiry in milliseconds and a subtitle.
 */
package com.bellera.app.invokekozen.secondarydisplay.models;

public class QrUpdate {

    /** The string to render as a QR code. */
    private String qrPayload;
    /** A pre-rendered QR image. */
    private MediaAsset qrImage;
    /**
     * Boxed Long that defaults to null. Both QR fields can be set at once, and this class does not
     * require either one to be set.
     */
    private Long expiresInMs;
    private String subtitle;

    public String getQrPayload() {
        return qrPayload;
    }

    public void setQrPayload(String qrPayload) {
        this.qrPayload = qrPayload;
    }

    public MediaAsset getQrImage() {
        return qrImage;
    }

    public void setQrImage(MediaAsset qrImage) {
        this.qrImage = qrImage;
    }

    public Long getExpiresInMs() {
        return expiresInMs;
    }

    public void setExpiresInMs(Long expiresInMs) {
        this.expiresInMs = expiresInMs;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }
}
