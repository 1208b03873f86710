/*
 * Mutable payment-method screen holding an amount, a list of PaymentMethodHint values and a prompt
 * string.
 */
package com.bellera.app.invokekozen.secondarydisplay.models;

import com.bellera.app.invokekozen.secondarydisplay.enums.PaymentMethodHint;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PaymentMethodScreen {

    private MoneyAmount amount;
    /**
     * Defaults to a one-element list holding ANY, which is also what setMethods stores for null,
     * so getMethods never returns null.
     */
    private List<PaymentMethodHint> methods = Collections.singletonList(PaymentMethodHint.ANY);
    private String prompt;

    public MoneyAmount getAmount() {
        return amount;
    }

    public void setAmount(MoneyAmount amount) {
        this.amount = amount;
    }

    public List<PaymentMethodHint> getMethods() {
        return methods;
    }

    public void setMethods(List<PaymentMethodHint> methods) {
        // Copies the given list and wraps it as read-only, so an empty list stays empty rather
        // than becoming ANY. For example, setMethods(null) gives [ANY], while setMethods of an
        // empty list gives [].
        this.methods = methods != null
                ? Collections.unmodifiableList(new ArrayList<>(methods))
                : Collections.singletonList(PaymentMethodHint.ANY);
    }

    public String getPrompt() {
        return prompt;
    }

    public void setPrompt(String prompt) {
        this.prompt = prompt;
    }
}
