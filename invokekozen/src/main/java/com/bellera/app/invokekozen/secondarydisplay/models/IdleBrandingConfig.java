/*
 * Mutable idle-screen branding made of a logo, a background color string, a merchant name, a
 * tagline, and a slideshow of MediaAsset items with an interval. Values are set through setters or
 * through a fluent Builder that writes straight into one instance. The slideshow list is copied
 * and made read-only each time it is set.
 */
package com.bellera.app.invokekozen.secondarydisplay.models;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class IdleBrandingConfig {

    private MediaAsset logo;
    private String backgroundColorHex;
    private String merchantName;
    private String tagline;
    /**
     * Starts as an empty immutable list rather than null, and setSlideshow maps null to empty, so
     * getSlideshow always returns a non-null list.
     */
    private List<MediaAsset> slideshow = Collections.emptyList();
    /**
     * Defaults to 5000 ms between slides. The setter stores any long as given, including zero or a
     * negative value, with no range check.
     */
    private long slideshowIntervalMs = 5000L;

    public MediaAsset getLogo() {
        return logo;
    }

    public void setLogo(MediaAsset logo) {
        this.logo = logo;
    }

    public String getBackgroundColorHex() {
        return backgroundColorHex;
    }

    public void setBackgroundColorHex(String backgroundColorHex) {
        this.backgroundColorHex = backgroundColorHex;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public String getTagline() {
        return tagline;
    }

    public void setTagline(String tagline) {
        this.tagline = tagline;
    }

    public List<MediaAsset> getSlideshow() {
        return slideshow;
    }

    public void setSlideshow(List<MediaAsset> slideshow) {
        // Copies into a new ArrayList before wrapping, so edits the caller makes to its own list
        // after this call are not seen, and the list returned by getSlideshow rejects
        // modification.
        this.slideshow = slideshow != null
                ? Collections.unmodifiableList(new ArrayList<>(slideshow))
                : Collections.<MediaAsset>emptyList();
    }

    public long getSlideshowIntervalMs() {
        return slideshowIntervalMs;
    }

    public void setSlideshowIntervalMs(long slideshowIntervalMs) {
        this.slideshowIntervalMs = slideshowIntervalMs;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        /**
         * The builder holds a single config instance, and every builder method mutates that
         * instance directly.
         */
        private final IdleBrandingConfig config = new IdleBrandingConfig();

        public Builder logo(MediaAsset logo) {
            config.setLogo(logo);
            return this;
        }

        public Builder backgroundColorHex(String backgroundColorHex) {
            config.setBackgroundColorHex(backgroundColorHex);
            return this;
        }

        public Builder merchantName(String merchantName) {
            config.setMerchantName(merchantName);
            return this;
        }

        public Builder tagline(String tagline) {
            config.setTagline(tagline);
            return this;
        }

        public Builder slideshow(List<MediaAsset> slideshow) {
            config.setSlideshow(slideshow);
            return this;
        }

        public Builder slideshowIntervalMs(long slideshowIntervalMs) {
            config.setSlideshowIntervalMs(slideshowIntervalMs);
            return this;
        }

        /**
         * Returns that same instance rather than a copy, so calling build twice returns the same
         * object, and any builder call made after build still changes it.
         */
        public IdleBrandingConfig build() {
            return config;
        }
    }
}
