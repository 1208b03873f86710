package com.bellera.app.invokekozen.secondarydisplay.models;

/**
 * A screen that the SDK passes through; it has no content yet.
 */
public class CustomerActionScreen {
}
