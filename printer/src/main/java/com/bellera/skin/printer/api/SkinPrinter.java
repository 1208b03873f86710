/*
 * Printing contract: submit a request with a callback, and query hardware availability and device
 * type.
 */
package com.bellera.skin.printer.api;

import com.bellera.skin.printer.domain.DeviceType;

public interface SkinPrinter {
    void print(SkinPrintRequest request, SkinPrintCallback callback);

    boolean isHardwareAvailable();

    DeviceType getDeviceType();
}
