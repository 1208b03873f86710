/*
 * Holds the immutable inputs of one print job: the payload text, its format, a preferred device
 * type and a device model string. Instances are made only through Builder, whose setters each
 * return the builder for chaining. build copies the builder's current values, so changing the
 * builder later does not affect requests already built. Nothing is validated here, and payload,
 * preferredDevice and deviceModel may all be null.
 */
package com.bellera.skin.printer.api;

import com.bellera.skin.printer.domain.DeviceType;

public final class SkinPrintRequest {
    private final String payload;
    private final PayloadType payloadType;
    private final DeviceType preferredDevice;
    private final String deviceModel;

    private SkinPrintRequest(Builder builder) {
        this.payload = builder.payload;
        // Builder starts at AUTO, but an explicit payloadType(null) would leave null, so it is
        // mapped back to AUTO and getPayloadType never returns null.
        this.payloadType = builder.payloadType == null ? PayloadType.AUTO : builder.payloadType;
        this.preferredDevice = builder.preferredDevice;
        this.deviceModel = builder.deviceModel;
    }

    public String getPayload() {
        return payload;
    }

    public PayloadType getPayloadType() {
        return payloadType;
    }

    public DeviceType getPreferredDevice() {
        return preferredDevice;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private String payload;
        private PayloadType payloadType = PayloadType.AUTO;
        private DeviceType preferredDevice;
        private String deviceModel;

        public Builder payload(String payload) {
            this.payload = payload;
            return this;
        }

        public Builder payloadType(PayloadType payloadType) {
            this.payloadType = payloadType;
            return this;
        }

        public Builder preferredDevice(DeviceType preferredDevice) {
            this.preferredDevice = preferredDevice;
            return this;
        }

        public Builder deviceModel(String deviceModel) {
            this.deviceModel = deviceModel;
            return this;
        }

        /**
         * Each call creates a new request from the current builder state, so one builder can
         * produce several requests.
         */
        public SkinPrintRequest build() {
            return new SkinPrintRequest(this);
        }
    }
}
