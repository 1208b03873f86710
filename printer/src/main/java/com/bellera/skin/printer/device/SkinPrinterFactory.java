package com.bellera.skin.printer.device;

import com.bellera.skin.printer.domain.DeviceType;

/**
 * Creates the correct {@link DevicePrinterDriver} for SKIN hardware models.
 * Device type is resolved from a model code or device name.
 *
 * <p>Resolution mapping (val → {@link DeviceType}):</p>
 * <ul>
 *   <li>P18 → {@link DeviceType#P18}</li>
 *   <li>P8 → {@link DeviceType#P8_DUAL}</li>
 *   <li>Go / IPOS GO → {@link DeviceType#GO}</li>
 * </ul>
 *
 * @see #resolveDeviceType(String)
 */
public final class SkinPrinterFactory {

    public static final String HARDWARE_MODEL_K1352 = "K1352";
    public static final String EXPECTED_NAME_P8_DUAL = "P8 Dual";

    private SkinPrinterFactory() {}

    /**
     * Resolves a hardware id (K-code) or display name to a printer device type.
     *
     * <ul>
     *     <li>P18 → {@link DeviceType#P18}</li>
     *     <li>P8 (or K13xx) → {@link DeviceType#P8_DUAL}</li>
     *     <li>Go / IPOS GO → {@link DeviceType#GO}</li>
     *     <li>P1 / P3 / P10 / Q2 → {@link DeviceType#P8_DUAL}</li>
     * </ul>
     */
    public static DeviceType resolveDeviceType(String model) {
        if (model == null || model.trim().isEmpty()) {
            return DeviceType.UNSUPPORTED;
        }
        // Spaces become underscores and then are stripped with hyphens, e.g. "Ipos Go" gives
        // "IPOS_GO" and then "IPOSGO", and "p8-dual" gives "P8DUAL".
        String m = model.trim().toUpperCase().replace(' ', '_');
        String compact = m.replace("-", "").replace("_", "");

        // Checks run in this order, so a name containing P18 resolves to P18 before any P8 or GO
        // test. Likewise "P8 GO" resolves to P8_DUAL, not GO.
        if (compact.contains("P18") || "P18".equals(compact)) {
            return DeviceType.P18;
        }
        // Any compact name starting with P8 or K13 resolves to P8_DUAL, e.g. "K1352" or "P8-DG".
        if (compact.contains("P8DUAL")
                || compact.contains("P8DG")
                || compact.equals("P8")
                || compact.startsWith("P8")
                || compact.contains(HARDWARE_MODEL_K1352)
                || compact.startsWith("K13")
                || compact.contains("P8D")) {
            return DeviceType.P8_DUAL;
        }
        // GO matches anywhere in the name, but P1, P3, P10 and Q2 must match exactly, so "P100" is
        // unsupported.
        if (compact.contains("GO")
                || compact.contains("IPOSGO")
                || compact.equals("P1")
                || compact.equals("P3")
                || compact.equals("P10")
                || compact.equals("Q2")) {
            // P1/P3/P10/Q2 map to P8 Dual; only Go names map to GO.
            if (compact.contains("GO") || compact.contains("IPOSGO")) {
                return DeviceType.GO;
            }
            return DeviceType.P8_DUAL;
        }
        return DeviceType.UNSUPPORTED;
    }

    /** Display name of the resolved device type. */
    public static String expectedDeviceName(String model) {
        return resolveDeviceType(model).getDisplayName();
    }

    public static boolean isP8Dual(String model) {
        return resolveDeviceType(model) == DeviceType.P8_DUAL;
    }

    public static boolean isHardwareSupported(String model) {
        return resolveDeviceType(model) != DeviceType.UNSUPPORTED;
    }

    /** Driver backed by a no-op sink (simulated only). */
    public static DevicePrinterDriver createDriver(String model) {
        // Always requests an available driver; an unresolved model still gets an unavailable
        // recording driver.
        return createDriver(resolveDeviceType(model), true);
    }

    /** Driver backed by a no-op sink (simulated only). */
    public static DevicePrinterDriver createDriver(DeviceType type, boolean available) {
        // Null is treated as UNSUPPORTED. That case returns a recording driver with availability
        // false, ignoring the argument, so every print fails with 312.
        if (type == null) {
            type = DeviceType.UNSUPPORTED;
        }
        switch (type) {
            case P18:
                return new P18PrinterDriver(new NoOpHardwarePrintSink(DeviceType.P18), available);
            case P8_DUAL:
                return new P8DualPrinterDriver(new NoOpHardwarePrintSink(DeviceType.P8_DUAL), available);
            case GO:
                return new GoPrinterDriver(new NoOpHardwarePrintSink(DeviceType.GO), available);
            case UNSUPPORTED:
            default:
                return new RecordingPrinterDriver(DeviceType.UNSUPPORTED, false);
        }
    }

    /**
     * Driver backed by the given hardware sink.
     */
    public static DevicePrinterDriver createDriver(DeviceType type, HardwarePrintSink sink, boolean available) {
        // A null sink yields a driver that reports itself unavailable. For UNSUPPORTED both the
        // sink and the available flag are ignored.
        if (type == null) {
            type = DeviceType.UNSUPPORTED;
        }
        switch (type) {
            case P18:
                return new P18PrinterDriver(sink, available);
            case P8_DUAL:
                return new P8DualPrinterDriver(sink, available);
            case GO:
                return new GoPrinterDriver(sink, available);
            case UNSUPPORTED:
            default:
                return new RecordingPrinterDriver(DeviceType.UNSUPPORTED, false);
        }
    }
}
