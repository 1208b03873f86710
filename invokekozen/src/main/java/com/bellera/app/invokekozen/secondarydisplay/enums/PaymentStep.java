/*
 * The constants run from amount entry to completion, in payment order.
 */
package com.bellera.app.invokekozen.secondarydisplay.enums;

/**
 * The steps of a payment, reported to the session listener.
 */
public enum PaymentStep {
    AMOUNT,
    PAYMENT_METHOD,
    PROCESSING,
    COMPLETED
}
