/*
 * Mutable holder with one MediaAsset field, which stays null until setQrImage is called; nothing
 * here renders it.
 */
package com.bellera.app.invokekozen.secondarydisplay.models;

/**
 * A QR code to present, as a pre-rendered image.
 */
public class QrScreen {

    private MediaAsset qrImage;

    public MediaAsset getQrImage() {
        return qrImage;
    }

    public void setQrImage(MediaAsset qrImage) {
        this.qrImage = qrImage;
    }
}
