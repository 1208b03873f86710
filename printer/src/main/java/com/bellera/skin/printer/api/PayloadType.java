/*
 * Names the payload format of a print request; AUTO is the default.
 */
package com.bellera.skin.printer.api;

public enum PayloadType {
    XML,
    JSON,
    AUTO
}
