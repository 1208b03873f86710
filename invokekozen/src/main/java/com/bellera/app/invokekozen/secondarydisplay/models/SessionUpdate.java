/*
 * Mutable session update made of an amount, a tip, a step label and QR data, each null unless set.
 */
package com.bellera.app.invokekozen.secondarydisplay.models;

public class SessionUpdate {

    /**
     * Amount and tip are stored as separate MoneyAmount objects, and this class computes no
     * combined total from them.
     */
    private MoneyAmount amount;
    private MoneyAmount tip;
    private String stepLabel;
    private QrUpdate qr;

    public MoneyAmount getAmount() {
        return amount;
    }

    public void setAmount(MoneyAmount amount) {
        this.amount = amount;
    }

    public MoneyAmount getTip() {
        return tip;
    }

    public void setTip(MoneyAmount tip) {
        this.tip = tip;
    }

    public String getStepLabel() {
        return stepLabel;
    }

    public void setStepLabel(String stepLabel) {
        this.stepLabel = stepLabel;
    }

    public QrUpdate getQr() {
        return qr;
    }

    public void setQr(QrUpdate qr) {
        this.qr = qr;
    }
}
