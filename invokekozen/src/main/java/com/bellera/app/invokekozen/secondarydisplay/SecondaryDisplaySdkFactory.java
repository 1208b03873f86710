package com.bellera.app.invokekozen.secondarydisplay;

import com.bellera.app.invokekozen.secondarydisplay.internal.TordedexSecondaryDisplayDriver;
import com.bellera.app.invokekozen.secondarydisplay.internal.NoOpSecondaryDisplayDriver;
import com.bellera.app.invokekozen.secondarydisplay.internal.SecondaryDisplaySdkImpl;

/**
 * Factory for {@link SecondaryDisplaySdk} instances.
 *
 * <p>Uses the Tordedex driver when
 * {@link TordedexSecondaryDisplayDriver#isTordedexAvailable()} returns true and a
 * no-op driver otherwise.
 */
public final class SecondaryDisplaySdkFactory {

    private SecondaryDisplaySdkFactory() {
        // no instances
    }

    /**
     * Create a new {@link SecondaryDisplaySdk} instance backed by the
     * selected driver.
     *
     * @return a non-null {@link SecondaryDisplaySdk}.
     */
    public static SecondaryDisplaySdk create() {
        // Checked on every call, so each instance reflects availability at creation time. The
        // result is always a SecondaryDisplaySdkImpl; only the driver differs.
        if (TordedexSecondaryDisplayDriver.isTordedexAvailable()) {
            return new SecondaryDisplaySdkImpl(new TordedexSecondaryDisplayDriver());
        }
        return new SecondaryDisplaySdkImpl(new NoOpSecondaryDisplayDriver());
    }
}
