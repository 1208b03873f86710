/*
 * Immutable pairing of a BigDecimal value with a java.util.Currency, plus optional preformatted
 * text.
 */
package com.bellera.app.invokekozen.secondarydisplay.models;

import java.math.BigDecimal;
import java.util.Currency;

public class MoneyAmount {

    private final BigDecimal value;
    private final Currency currency;
    private final String formattedOverride;

    /**
     * Leaves formattedOverride null. Neither constructor checks value or currency for null.
     */
    public MoneyAmount(BigDecimal value, Currency currency) {
        this(value, currency, null);
    }

    public MoneyAmount(BigDecimal value, Currency currency, String formattedOverride) {
        this.value = value;
        this.currency = currency;
        this.formattedOverride = formattedOverride;
    }

    public BigDecimal getValue() {
        return value;
    }

    public Currency getCurrency() {
        return currency;
    }

    public String getFormattedOverride() {
        return formattedOverride;
    }
}
