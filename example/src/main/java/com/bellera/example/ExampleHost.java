/*
 * Runs the checkout example end to end on the JVM. main runs the single Robolectric test through
 * JUnitCore. The test stands up ComponentService in-process, makes a bind to the SDK service's
 * component name reach it, registers a package record carrying the service's version, writes a
 * picture file and presents a scan code before it starts CheckoutExample. It then pumps the main
 * looper until the scan has finished and the service holds a shown view, and fails after 20
 * seconds.
 */
package com.bellera.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import com.tordedex.component_client.Constant;
import com.tordedex.component_service.ComponentService;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import vendor.kozen.hardware.scan.V1_0.IScan;

/**
 * The host: what a device would provide, set up under Robolectric, then the app's checkout.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleHost {

    public static void main(String[] args) {
        // Set before Robolectric starts, so it loads the plain Android jars rather than the
        // preinstrumented ones.
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result result = JUnitCore.runClasses(ExampleHost.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        // Robolectric leaves its main-looper thread running.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void checkout() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ComponentService service = Robolectric.setupService(ComponentService.class);
        // A bind to the SDK service's component name now gets this in-process service's binder, so
        // the client engine connects without a real installed service.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(Constant.SDK_SERVICE_PACKAGE_NAME, Constant.SDK_SERVICE_CLASS_NAME),
                service.onBind(null));
        // The client checks the installed package's version; using the service's own VERSION_NAME
        // passes, while ComponentClientTest shows that "2.0.0" is refused with -10004.
        PackageInfo record = new PackageInfo();
        record.packageName = Constant.SDK_SERVICE_PACKAGE_NAME;
        record.versionName = ComponentService.VERSION_NAME;
        shadowOf(app.getPackageManager()).installPackage(record);

        File picture = new File(app.getFilesDir(), "welcome.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A 1x1 red PNG is written so that showImage gets a real image file.
            Bitmap.createBitmap(new int[]{Color.RED}, 1, 1, Bitmap.Config.ARGB_8888)
                    .compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The code is presented before the checkout starts, so the scan that starts later has it
        // to read.
        IScan.getService().presentCode("4006381333931");

        CheckoutExample example = new CheckoutExample(app);
        example.run(picture.getAbsolutePath());
        long deadline = System.currentTimeMillis() + 20_000;
        // Both conditions are needed because the scan can finish before the view, sent from the
        // display callback, reaches the service.
        while (!example.isFinished() || service.getScreen().getShownView() == null) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("the checkout did not finish");
            }
            // Idling runs the posted callbacks, such as the display init and show results; the
            // short sleep lets work on other threads progress between passes.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(2);
        }
        System.out.println("customer screen shows a " + service.getScreen().getShownView().length + "-byte PNG view");
        example.close();
    }
}
