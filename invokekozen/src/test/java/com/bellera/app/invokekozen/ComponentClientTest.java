/*
 * Exercises the component client against an in-process ComponentService under Robolectric. Each
 * test calls init, which installs the service with a chosen version through DeviceHost, starts
 * ComponentEngine with a listener that records every code, and pumps the main looper until the
 * first code arrives. releaseEngine de-initialises the singleton after each test, so the next init
 * starts from an unbound engine. Asynchronous show outcomes are captured by the result and results
 * helpers and awaited with runMainLooperUntil. Synchronous calls are checked both by their return
 * code and by what the service recorded.
 */
package com.bellera.app.invokekozen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.tordedex.component.constant.KeyboardConstant.KeyCode;
import com.tordedex.component.keyboard.IKeyboard;
import com.tordedex.component.secondaryScreen.IResultCallback;
import com.tordedex.component.secondaryScreen.ISecondaryScreen;
import com.tordedex.component_client.ComponentEngine;
import com.tordedex.component_client.Constant;
import com.tordedex.component_client.Utils;
import com.tordedex.component_service.ComponentService;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The component client: ComponentEngine, the secondary screen manager and the keyboard manager. */
@RunWith(RobolectricTestRunner.class)
public class ComponentClientTest {

    @Rule
    public TemporaryFolder files = new TemporaryFolder();

    /**
     * Every code from the init listener in arrival order; init clears it so the list holds only
     * the current engine's reports, and componentErrorPaths clears it again before a later code is
     * expected.
     */
    private final List<Integer> codes = new ArrayList<>();
    /**
     * The service the engine is bound to; tests read from it what the client actually sent.
     */
    private ComponentService service;

    /**
     * The engine is a singleton shared across tests, so every test ends by releasing it.
     */
    @After
    public void releaseEngine() {
        ComponentEngine.INSTANCE.deInit();
    }

    /**
     * Clearing before init makes the wait below end on this engine's first report, not on one left
     * from earlier.
     */
    private void init(String serviceVersion) {
        service = DeviceHost.installComponentService(serviceVersion);
        codes.clear();
        ComponentEngine.INSTANCE.init(DeviceHost.app(), (code, desc) -> codes.add(code));
        DeviceHost.runMainLooperUntil(() -> !codes.isEmpty());
    }

    /**
     * Creates an empty file in the rule's temporary folder, which is removed after the test, and
     * returns its absolute path.
     */
    private String file(String name) throws Exception {
        return files.newFile(name).getAbsolutePath();
    }

    @Test
    public void engineBindsAndReleases() {
        init(ComponentService.VERSION_NAME);
        // A successful bind reports exactly one code, 0.
        assertEquals(Arrays.asList(0), codes);
        ISecondaryScreen screen = ComponentEngine.INSTANCE.getSecondaryScreenManager();
        assertNotNull(screen);
        // While bound, repeated calls return the same manager.
        assertSame(screen, ComponentEngine.INSTANCE.getSecondaryScreenManager());

        ComponentEngine.INSTANCE.deInit();
        assertNull(ComponentEngine.INSTANCE.getSecondaryScreenManager());

        init(ComponentService.VERSION_NAME);
        ISecondaryScreen renewed = ComponentEngine.INSTANCE.getSecondaryScreenManager();
        // A new init yields a new manager, and it must still deliver a show result.
        assertNotSame(screen, renewed);
        String[] outcome = new String[1];
        renewed.show(sizedView(new View(DeviceHost.app())), result(outcome));
        DeviceHost.runMainLooperUntil(() -> outcome[0] != null);
        assertEquals("success", outcome[0]);
    }

    @Test
    public void showReportsSuccessAfterTheMainThreadWasBusy() throws Exception {
        init(ComponentService.VERSION_NAME);
        String[] outcome = new String[1];
        ComponentEngine.INSTANCE.getSecondaryScreenManager().show(sizedView(new View(DeviceHost.app())), result(outcome));
        // The main looper is not pumped during the 300 ms sleep, so the result has to survive a
        // main thread that was held up before it is delivered.
        Thread.sleep(300);
        DeviceHost.runMainLooperUntil(() -> outcome[0] != null);
        assertEquals("success", outcome[0]);
    }

    @Test
    public void eachShowReportsToItsOwnCallback() {
        init(ComponentService.VERSION_NAME);
        ISecondaryScreen screen = ComponentEngine.INSTANCE.getSecondaryScreenManager();
        // A full-screen view goes in more than one chunk, so the second show meets the first mid-send.
        List<String> first = new ArrayList<>();
        List<String> second = new ArrayList<>();
        screen.show(sizedView(new View(DeviceHost.app()), 800, 480), results(first));
        screen.show(sizedView(new View(DeviceHost.app()), 800, 480), results(second));
        DeviceHost.runMainLooperUntil(() -> !first.isEmpty() && !second.isEmpty());
        // The first show may end either way but must get exactly one outcome; only the second show
        // has to succeed.
        assertEquals(1, first.size());
        assertEquals(Arrays.asList("success"), second);
    }

    @Test
    public void reconnectUsesTheNewService() throws Exception {
        init(ComponentService.VERSION_NAME);
        assertNotNull(ComponentEngine.INSTANCE.getSecondaryScreenManager());
        ServiceConnection connection = shadowOf(DeviceHost.app()).getBoundServiceConnections().get(0);
        ComponentName name = new ComponentName(Constant.SDK_SERVICE_PACKAGE_NAME, Constant.SDK_SERVICE_CLASS_NAME);
        // A service restart is simulated by driving the recorded ServiceConnection directly: first
        // disconnect, then connect with a fresh service's binder.
        connection.onServiceDisconnected(name);
        ComponentService restarted = Robolectric.setupService(ComponentService.class);
        connection.onServiceConnected(name, restarted.onBind(null));

        String picture = file("a.png");
        assertEquals(0, ComponentEngine.INSTANCE.getSecondaryScreenManager().showPic(picture));
        assertEquals(Arrays.asList(picture), restarted.getScreen().getShownPictures());
        // The picture reaches the restarted service and not the original one, so the manager
        // follows the new binding.
        assertTrue(service.getScreen().getShownPictures().isEmpty());
    }

    @Test
    public void incompatibleServiceGivesNoManagers() {
        init("2.0.0");
        // Version "2.0.0" is refused with -10004, and neither manager is created.
        assertEquals(Arrays.asList(-10004), codes);
        assertNull(ComponentEngine.INSTANCE.getSecondaryScreenManager());
        assertNull(ComponentEngine.INSTANCE.getKeyboardManager());
    }

    @Test
    public void secondaryScreenShowsMediaAndForwardsTouches() throws Exception {
        init(ComponentService.VERSION_NAME);
        ISecondaryScreen screen = ComponentEngine.INSTANCE.getSecondaryScreenManager();

        ArrayList<String> pictures = new ArrayList<>(Arrays.asList(file("a.png"), file("b.jpeg")));
        // A two-picture list with a 3-second interval is recorded exactly as given.
        assertEquals(0, screen.showPic(pictures, 3));
        assertEquals(pictures, service.getScreen().getShownPictures());
        assertEquals(3, service.getScreen().getPictureIntervalSeconds());
        String video = file("ad.mp4");
        assertEquals(0, screen.showVideo(video));
        assertEquals(video, service.getScreen().getShownVideo());
        String logo = file("boot.bmp");
        assertEquals(0, screen.setBootLogo(logo));
        assertEquals(logo, service.getScreen().getBootLogo());

        FrameLayout root = new FrameLayout(DeviceHost.app());
        Button pay = new Button(DeviceHost.app());
        int[] clicks = {0};
        pay.setOnClickListener(v -> clicks[0]++);
        root.addView(pay, new FrameLayout.LayoutParams(200, 100));
        FrameLayout hidden = new FrameLayout(DeviceHost.app());
        Button hiddenButton = new Button(DeviceHost.app());
        hiddenButton.setOnClickListener(v -> clicks[0]++);
        // Inside the 400x240 root the pay button covers x 0..200 and y 0..100, and the hidden
        // button sits at x 200..400 and y 140..240 in a container that fills the root.
        hidden.addView(hiddenButton, new FrameLayout.LayoutParams(200, 100, Gravity.BOTTOM | Gravity.END));
        hidden.setVisibility(View.INVISIBLE);
        root.addView(hidden);
        String[] outcome = new String[1];
        screen.show(sizedView(root), result(outcome));
        DeviceHost.runMainLooperUntil(() -> outcome[0] != null);
        assertEquals("success", outcome[0]);

        // (300, 300) lies below the 240-pixel-high view, so it hits nothing.
        assertFalse(service.getScreen().touch(300, 300));
        // The button of a hidden container is no clickable area.
        assertFalse(service.getScreen().touch(300, 200));
        // (50, 50) falls in the pay button; the click itself arrives through the main looper,
        // hence the wait.
        assertTrue(service.getScreen().touch(50, 50));
        DeviceHost.runMainLooperUntil(() -> clicks[0] == 1);
    }

    @Test
    public void keyboardDeliversKeysOnTheMainThread() throws Exception {
        init(ComponentService.VERSION_NAME);
        IKeyboard keyboard = ComponentEngine.INSTANCE.getKeyboardManager();
        List<String> keys = new ArrayList<>();
        // The listener records the key, the action and whether it ran on the main thread.
        assertEquals(0, keyboard.startPhysicalKeyboard((code, action) ->
                keys.add(code + ":" + action + ":" + (Looper.myLooper() == Looper.getMainLooper()))));

        service.getKeyboard().press(KeyCode.BUTTON_1.getValue());
        shadowOf(Looper.getMainLooper()).idle();
        // One press arrives as a down and an up event, both on the main looper.
        assertEquals(Arrays.asList("BUTTON_1:ACTION_DOWN:true", "BUTTON_1:ACTION_UP:true"), keys);

        assertEquals(0, keyboard.switchKeyButtonVoiceEnable(false));
        // The voice flag comes back as an int, 0 when off and 1 when on.
        assertEquals(0, keyboard.isKeyButtonVoiceEnable());
        keyboard.switchKeyButtonVoiceEnable(true);
        assertEquals(1, keyboard.isKeyButtonVoiceEnable());

        assertEquals(0, keyboard.stopPhysicalKeyboard());
        service.getKeyboard().press(KeyCode.BUTTON_2.getValue());
        shadowOf(Looper.getMainLooper()).idle();
        // After stop, the BUTTON_2 press adds nothing, so only the two earlier entries remain.
        assertEquals(2, keys.size());
    }

    @Test
    public void componentErrorPaths() throws Exception {
        init(ComponentService.VERSION_NAME);
        ISecondaryScreen screen = ComponentEngine.INSTANCE.getSecondaryScreenManager();
        // -10002 answers a missing file, a text file, a list with a zero interval and a video path
        // ending in .png.
        assertEquals(-10002, screen.showPic("/no/such/picture.png"));
        assertEquals(-10002, screen.showPic(file("notes.txt")));
        assertEquals(-10002, screen.showPic(new ArrayList<>(Arrays.asList(file("c.png"))), 0));
        assertEquals(-10002, screen.showVideo(file("clip.png")));
        // Brightness is accepted up to 100 inclusive; -1 and 101 are refused.
        assertEquals(-10002, screen.setBrightness(-1));
        assertEquals(-10002, screen.setBrightness(101));
        assertEquals(0, screen.setBrightness(100));
        String[] outcome = new String[1];
        screen.show(new View(DeviceHost.app()), result(outcome));
        DeviceHost.runMainLooperUntil(() -> outcome[0] != null);
        // A view that was never measured or laid out fails with -10003 through the callback, not
        // through a return value.
        assertEquals("-10003", outcome[0]);

        List<String> keys = new ArrayList<>();
        IKeyboard keyboard = ComponentEngine.INSTANCE.getKeyboardManager();
        keyboard.startPhysicalKeyboard((code, action) -> keys.add(code.name()));
        service.getKeyboard().press(0x41);
        shadowOf(Looper.getMainLooper()).idle();
        // The raw code pressed here produces no listener call.
        assertTrue(keys.isEmpty());

        shadowOf(DeviceHost.app()).denyPermissions(Utils.ACCESS_KEYBOARD);
        codes.clear();
        assertNull(ComponentEngine.INSTANCE.getKeyboardManager());
        DeviceHost.runMainLooperUntil(() -> !codes.isEmpty());
        // Once the keyboard permission is denied, getKeyboardManager returns null at once, and
        // -10011 arrives later through the init listener on the main looper.
        assertEquals(Arrays.asList(-10011), codes);
    }

    /**
     * The 400x240 default is used because show needs a measured and laid-out view, as the -10003
     * case shows.
     */
    private static View sizedView(View view) {
        return sizedView(view, 400, 240);
    }

    /**
     * EXACTLY specs followed by a layout at the origin give the view a fixed size without
     * attaching it to a window.
     */
    private static View sizedView(View view, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
        return view;
    }

    /**
     * Appends every outcome, so a test can tell whether a callback fired more than once.
     */
    private static IResultCallback results(List<String> outcomes) {
        return new IResultCallback() {
            @Override
            public void onSuccess() {
                outcomes.add("success");
            }

            @Override
            public void onFailure(int code, String desc) {
                outcomes.add(String.valueOf(code));
            }
        };
    }

    /**
     * Keeps only the last outcome; null means no answer has come yet.
     */
    private static IResultCallback result(String[] outcome) {
        return new IResultCallback() {
            @Override
            public void onSuccess() {
                outcome[0] = "success";
            }

            @Override
            public void onFailure(int code, String desc) {
                outcome[0] = String.valueOf(code);
            }
        };
    }
}
