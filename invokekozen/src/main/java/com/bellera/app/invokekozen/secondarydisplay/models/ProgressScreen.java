/*
 * Mutable progress screen keyed by a PaymentStep, with an optional amount, message and media.
 */
package com.bellera.app.invokekozen.secondarydisplay.models;

import com.bellera.app.invokekozen.secondarydisplay.enums.PaymentStep;

public class ProgressScreen {

    private PaymentStep step;
    private MoneyAmount amount;
    private String message;
    private MediaAsset media;

    /**
     * Only the step is set here. Amount, message and media stay null until their setters are
     * called, and setStep can later replace the step, including with null.
     */
    public ProgressScreen(PaymentStep step) {
        this.step = step;
    }

    public PaymentStep getStep() {
        return step;
    }

    public void setStep(PaymentStep step) {
        this.step = step;
    }

    public MoneyAmount getAmount() {
        return amount;
    }

    public void setAmount(MoneyAmount amount) {
        this.amount = amount;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public MediaAsset getMedia() {
        return media;
    }

    public void setMedia(MediaAsset media) {
        this.media = media;
    }
}
