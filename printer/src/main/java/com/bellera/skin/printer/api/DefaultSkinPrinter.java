/*
 * Adapts a device driver into the SkinPrinter API. Each constructor ends up with one driver and
 * wraps it in a PrintUseCase. Both print and printSync pass the request to that use case's
 * execute. print runs execute on the calling thread and then routes the result to onSuccess or
 * onFailed according to isSuccess. Availability and device type are read from the driver, and a
 * null driver is reported as unavailable and UNSUPPORTED.
 */
package com.bellera.skin.printer.api;

import com.bellera.skin.printer.device.DevicePrinterDriver;
import com.bellera.skin.printer.device.SkinPrinterFactory;
import com.bellera.skin.printer.domain.DeviceType;
import com.bellera.skin.printer.domain.PrintUseCase;

public class DefaultSkinPrinter implements SkinPrinter {

    private final DevicePrinterDriver driver;
    private final PrintUseCase useCase;

    public DefaultSkinPrinter(DevicePrinterDriver driver) {
        this.driver = driver;
        // The use case is built around this same driver instance, so getDriver and the printing
        // path share one object.
        this.useCase = new PrintUseCase(driver);
    }

    public DefaultSkinPrinter(String deviceModel) {
        this(SkinPrinterFactory.createDriver(deviceModel));
    }

    public DefaultSkinPrinter(DeviceType deviceType) {
        this(SkinPrinterFactory.createDriver(deviceType, true));
    }

    public static DefaultSkinPrinter forModel(String model) {
        return new DefaultSkinPrinter(model);
    }

    @Override
    public void print(SkinPrintRequest request, SkinPrintCallback callback) {
        SkinPrintResult result = useCase.execute(request);
        // The request is executed even without a callback; only the notification is skipped.
        if (callback == null) {
            return;
        }
        if (result.isSuccess()) {
            callback.onSuccess(result);
        } else {
            callback.onFailed(result);
        }
    }

    public SkinPrintResult printSync(SkinPrintRequest request) {
        return useCase.execute(request);
    }

    @Override
    public boolean isHardwareAvailable() {
        return driver != null && driver.isAvailable();
    }

    @Override
    public DeviceType getDeviceType() {
        return driver == null ? DeviceType.UNSUPPORTED : driver.getDeviceType();
    }

    public DevicePrinterDriver getDriver() {
        return driver;
    }
}
