/*
 * Mutable holder for an amount screen: a MoneyAmount given at construction, plus an optional
 * merchant name, order reference and subtitle set afterwards.
 */
package com.bellera.app.invokekozen.secondarydisplay.models;

public class AmountScreen {

    private MoneyAmount amount;
    private String merchantName;
    private String orderReference;
    private String subtitle;

    /**
     * The amount is the only constructor argument. The three text fields stay null until their
     * setters run, and setAmount can still replace the amount or set it to null later.
     */
    public AmountScreen(MoneyAmount amount) {
        this.amount = amount;
    }

    public MoneyAmount getAmount() {
        return amount;
    }

    public void setAmount(MoneyAmount amount) {
        this.amount = amount;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public String getOrderReference() {
        return orderReference;
    }

    public void setOrderReference(String orderReference) {
        this.orderReference = orderReference;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }
}
