/*
 * Sets up under Robolectric what a device would provide to the app: a bindable component service,
 * its installed package record and the keyboard permission. It also offers a helper that pumps the
 * main looper until a condition holds. Tests call installComponentService before creating display
 * objects, because bindService finds the binder by component name.
 */
package com.bellera.app.invokekozen;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.tordedex.component_client.Constant;
import com.tordedex.component_client.Utils;
import com.tordedex.component_service.ComponentService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/** What a device provides, set up under Robolectric: the component service and its package record. */
final class DeviceHost {

    private DeviceHost() {
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Registers the service stand-in for bindService, installs its package and grants the keyboard. */
    static ComponentService installComponentService(String versionName) {
        // setupService runs the service's creation so that onBind can hand out its binder.
        // Robolectric then returns that binder to any bindService aimed at this component name.
        ComponentService service = Robolectric.setupService(ComponentService.class);
        shadowOf(app()).setComponentNameAndServiceForBindService(
                new ComponentName(Constant.SDK_SERVICE_PACKAGE_NAME, Constant.SDK_SERVICE_CLASS_NAME),
                service.onBind(null));
        // The record makes the package manager report the service package with the given
        // versionName; the tests pass ComponentService.VERSION_NAME.
        PackageInfo record = new PackageInfo();
        record.packageName = Constant.SDK_SERVICE_PACKAGE_NAME;
        record.versionName = versionName;
        shadowOf(app().getPackageManager()).installPackage(record);
        shadowOf(app()).grantPermissions(Utils.ACCESS_KEYBOARD);
        return service;
    }

    /** Keeps the main looper running until the condition holds, for at most ten seconds. */
    static void runMainLooperUntil(BooleanSupplier condition) {
        // The deadline uses the wall clock because idle() runs queued tasks without moving real
        // time. The 2 ms sleep lets work posted from other threads reach the looper between
        // passes.
        long deadline = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting on the main looper");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(2);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
