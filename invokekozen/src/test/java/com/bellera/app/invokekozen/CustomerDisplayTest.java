/*
 * Exercises the customer-facing screen two ways under Robolectric: the plain SecondaryDisplay,
 * which returns int codes, and the SecondaryDisplaySdk from its factory, which returns result
 * objects and calls listeners. Before each test, installService puts a component service in place
 * through DeviceHost and keeps its ViceScreen. That screen records pictures, rendered views,
 * brightness and power, so the assertions read the screen rather than the display classes.
 * Initialization finishes asynchronously: callbacks append codes to initCodes, and the test pumps
 * the main looper until one arrives. After each test the shared ComponentEngine is deinitialized,
 * so the next test binds against its own service.
 */
package com.bellera.app.invokekozen;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Looper;
import android.view.View;

import com.bellera.app.invokekozen.secondarydisplay.SecondaryDisplay;
import com.bellera.app.invokekozen.secondarydisplay.SecondaryDisplaySdk;
import com.bellera.app.invokekozen.secondarydisplay.SecondaryDisplaySdkFactory;
import com.bellera.app.invokekozen.secondarydisplay.listeners.SecondaryDisplayListenerAdapter;
import com.bellera.app.invokekozen.secondarydisplay.models.DisplayInfo;
import com.bellera.app.invokekozen.secondarydisplay.models.EndSessionConfig;
import com.bellera.app.invokekozen.secondarydisplay.models.IdleBrandingConfig;
import com.bellera.app.invokekozen.secondarydisplay.models.InitConfig;
import com.bellera.app.invokekozen.secondarydisplay.models.MediaAsset;
import com.bellera.app.invokekozen.secondarydisplay.models.QrUpdate;
import com.bellera.app.invokekozen.secondarydisplay.models.SessionConfig;
import com.bellera.app.invokekozen.secondarydisplay.models.SessionUpdate;
import com.tordedex.component_client.ComponentEngine;
import com.tordedex.component_service.ComponentService;
import com.tordedex.component_service.ViceScreen;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The customer display: SecondaryDisplay and the SDK from the factory, over the component service stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CustomerDisplayTest {

    /**
     * JUnit creates a fresh folder for each test and deletes it afterwards; picture() puts empty
     * files in it so that the paths handed to the display exist on disk.
     */
    @Rule
    public TemporaryFolder files = new TemporaryFolder();

    /**
     * The recording screen of the service installed for the current test; installService replaces
     * it before every test.
     */
    private ViceScreen screen;
    /**
     * Codes passed to init callbacks. Both the display path and the SDK path wait for this list to
     * become non-empty, so initializedSdk clears it before every initialization.
     */
    private final List<Integer> initCodes = new ArrayList<>();

    @Before
    public void installService() {
        ComponentService service = DeviceHost.installComponentService(ComponentService.VERSION_NAME);
        screen = service.getScreen();
    }

    @After
    public void releaseEngine() {
        // ComponentEngine.INSTANCE is process-wide; without deInit a later test would find it
        // still initialized against the previous test's service.
        ComponentEngine.INSTANCE.deInit();
    }

    /**
     * Returns the absolute path of a new empty file. Only the name differs between calls, and an
     * existing notes.txt is refused below with the same code as a missing file.
     */
    private String picture(String name) throws IOException {
        File file = files.newFile(name);
        return file.getAbsolutePath();
    }

    /**
     * Builds a new SDK from the factory and returns only after its init callback has fired, so
     * afterwards initCodes holds exactly that one code. Each call yields a distinct instance, as
     * displayErrorPaths checks with assertNotSame.
     */
    private SecondaryDisplaySdk initializedSdk() {
        SecondaryDisplaySdk sdk = SecondaryDisplaySdkFactory.create();
        initCodes.clear();
        sdk.initialize(DeviceHost.app(), new InitConfig(), (code, message) -> initCodes.add(code));
        // Init completes on the main looper, so the test thread must pump it; runMainLooperUntil
        // throws after ten seconds if no code arrives.
        DeviceHost.runMainLooperUntil(() -> !initCodes.isEmpty());
        return sdk;
    }

    @Test
    public void secondaryDisplayShowsImagesAndViews() throws IOException {
        SecondaryDisplay display = new SecondaryDisplay();
        display.init(DeviceHost.app(), (code, message) -> initCodes.add(code));
        DeviceHost.runMainLooperUntil(() -> !initCodes.isEmpty());
        // A successful init reports exactly one callback, with code 0.
        assertEquals(Collections.singletonList(0), initCodes);
        assertTrue(display.isReady());

        String welcome = picture("welcome.png");
        assertEquals(0, display.showImage(welcome));
        // getShownPictures holds only the current picture: showing the jpg replaces welcome.png
        // instead of adding to the list.
        assertEquals(Collections.singletonList(welcome), screen.getShownPictures());
        String jpg = picture("welcome.jpg");
        assertEquals(0, display.showImage(jpg));
        assertEquals(Collections.singletonList(jpg), screen.getShownPictures());

        View view = new View(DeviceHost.app());
        view.setBackgroundColor(Color.BLUE);
        assertEquals(0, display.showView(view));
        // showView renders on the main looper, so the bytes appear only after pumping, and the
        // picture list is then empty because the view has replaced the image.
        DeviceHost.runMainLooperUntil(() -> screen.getShownView() != null);
        byte[] shown = screen.getShownView();
        assertTrue(screen.getShownPictures().isEmpty());

        assertEquals(0, display.clear());
        // Clear is detected as a newly rendered frame: the != check waits for a different array
        // object, not for different content.
        DeviceHost.runMainLooperUntil(() -> screen.getShownView() != null && screen.getShownView() != shown);

        // After release the display reports not ready, and showImage returns the same -10 that a
        // never-initialized display returns.
        display.release();
        assertFalse(display.isReady());
        assertEquals(-10, display.showImage(welcome));
    }

    @Test
    public void sdkRunsIdleSessionsAndScreenControls() throws IOException {
        SecondaryDisplaySdk sdk = initializedSdk();
        List<String> shownContent = new ArrayList<>();
        sdk.setDisplayListener(new SecondaryDisplayListenerAdapter() {
            @Override
            public void onContentShown(String description) {
                shownContent.add(description);
            }
        });
        // A freshly installed service starts at brightness 80; setBrightness(40) below has to
        // change it.
        assertEquals(80, screen.getBrightness());

        String logo = picture("logo.png");
        // The idle branding logo is what showIdle puts on screen, and also what the screen returns
        // to after the session ends.
        sdk.setIdleBranding(IdleBrandingConfig.builder().logo(new MediaAsset(logo)).build());
        assertTrue(sdk.showIdle().isSuccess());
        assertEquals(Collections.singletonList(logo), screen.getShownPictures());

        SessionConfig session = new SessionConfig();
        session.setSessionId("order-1");
        assertTrue(sdk.beginSession(session).isSuccess());
        String qr = picture("qr.gif");
        QrUpdate qrUpdate = new QrUpdate();
        qrUpdate.setQrImage(new MediaAsset(qr));
        SessionUpdate update = new SessionUpdate();
        update.setQr(qrUpdate);
        // A QR image carried in a session update replaces the shown picture.
        assertTrue(sdk.updateSession(update).isSuccess());
        assertEquals(Collections.singletonList(qr), screen.getShownPictures());

        EndSessionConfig end = new EndSessionConfig();
        // With a 500 ms delay the QR is still shown at 400 ms of looper time and the logo is back
        // at 500 ms. idleFor advances Robolectric's clock, so no real time passes.
        end.setReturnToIdleAfterMs(500L);
        assertTrue(sdk.endSession(end).isSuccess());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(Collections.singletonList(qr), screen.getShownPictures());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(Collections.singletonList(logo), screen.getShownPictures());

        assertTrue(sdk.setPower(false).isSuccess());
        assertFalse(screen.isPowerOn());
        assertTrue(sdk.setBrightness(40).isSuccess());
        assertEquals(40, screen.getBrightness());
        DisplayInfo info = sdk.getDisplayInfo();
        // The reported size is 800 by 480 pixels; comparing both as one array gives a single
        // failure message for width and height.
        assertArrayEquals(new int[]{800, 480}, new int[]{info.getWidthPx(), info.getHeightPx()});

        assertTrue(sdk.showView(new View(DeviceHost.app())).isSuccess());
        // onContentShown receives the description "view", but only after the main looper has run.
        DeviceHost.runMainLooperUntil(() -> shownContent.contains("view"));
    }

    @Test
    public void displayErrorPaths() throws IOException {
        SecondaryDisplay notReady = new SecondaryDisplay();
        assertEquals(-10, notReady.showImage("/x/a.png"));
        assertEquals(-10, notReady.showView(new View(DeviceHost.app())));
        assertEquals(-10, notReady.clear());
        // A blank path returns -1 even on a display that was never initialized, so the path is
        // checked before readiness.
        assertEquals(-1, notReady.showImage(" "));

        SecondaryDisplaySdk sdk = initializedSdk();
        // A missing file and an existing non-image file both give -10002, and so does brightness
        // 101, while 40 was accepted in the test above.
        assertEquals(-10002, sdk.showImage(new MediaAsset("/no/such/file.png")).getCode());
        assertEquals(-10002, sdk.showImage(new MediaAsset(picture("notes.txt"))).getCode());
        assertEquals(-10002, sdk.setBrightness(101).getCode());
        // A null status gives -100, a code apart from the argument errors above.
        assertEquals(-100, sdk.showStatus(null).getCode());

        sdk.release();
        assertFalse(sdk.isAvailable());
        // After release the SDK is unavailable and its calls return -10, the same code the plain
        // display uses.
        assertEquals(-10, sdk.setPower(true).getCode());
        // A second initialization through the factory yields a fresh, available instance; the
        // released one stays unavailable.
        SecondaryDisplaySdk again = initializedSdk();
        assertTrue(again.isAvailable());
        assertNotSame(sdk, again);
        assertNotNull(again.getDisplayInfo());
    }
}
