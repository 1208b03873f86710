/*
 * The single value ANY means no prompt can narrow the methods.
 */
package com.bellera.app.invokekozen.secondarydisplay.enums;

/**
 * The payment methods a payment-method prompt offers.
 */
public enum PaymentMethodHint {
    ANY
}
