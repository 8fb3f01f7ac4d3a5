/*
 * End-to-end Robolectric tests build FlashLightActivity against a shadowed camera "0" with a
 * flash. They check the torch state, the drawables shown and the activities started after clicks,
 * key events, lifecycle changes and seek bar moves. The main looper is idled after each click so
 * that posted work lands before the checks. Strobe checks sample the torch over a span of real
 * time, because the strobe runs on threads of its own. One test stands up a local HTTP server at
 * the Raven DSN's host and port to catch the error event.
 */
package com.evmetia.android.robolight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Looper;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.evmetia.android.robolight.app.activity.FlashLightActivity;
import com.evmetia.android.robolight.app.activity.ScreenLightActivity;
import com.evmetia.android.robolight.app.bundle.RoboLightMessage;
import com.evmetia.android.robolight.app.controller.flashlight.FlashLightManager;
import com.evmetia.android.robolight.app.controller.flashlight.state.SwitchStrobe;
import com.evmetia.android.robolight.app.model.FlashLightModel;
import com.evmetia.android.robolight.service.Values;
import com.evmetia.bundle.BundleJava;
import com.evmetia.patterns.observer.Message;
import com.evmetia.patterns.observer.Observable;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.time.Duration;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.zip.InflaterInputStream;

/**
 * The app's jobs, each run from FlashLightActivity on a device with a flash camera "0".
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RoboLightAppTest {

    private CameraManager cameraManager;
    private ActivityController<FlashLightActivity> controller;
    private FlashLightActivity activity;

    @Before
    public void setUp() throws Exception {
        // Every media source reports a 100 ms length and no preparation delay, so the shadow
        // MediaPlayer accepts whatever sound the app loads.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        cameraManager = RuntimeEnvironment.getApplication().getSystemService(CameraManager.class);
        CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(characteristics).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
        shadowOf(cameraManager).addCamera("0", characteristics);
        // Each test starts with the torch explicitly off.
        cameraManager.setTorchMode("0", false);
    }

    private void start() {
        // setup runs the activity through create, start and resume, and idle then flushes what
        // those steps posted to the main looper.
        controller = Robolectric.buildActivity(FlashLightActivity.class).setup();
        activity = controller.get();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void press(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private boolean torch() {
        return shadowOf(cameraManager).getTorchMode("0");
    }

    // the torch states seen over a while
    private Set<Boolean> torchStates(long millis) throws InterruptedException {
        Set<Boolean> seen = new HashSet<>();
        // Polls every 5 ms until the deadline. A result of {true, false} means the torch toggled
        // within the window; {false} means it stayed off.
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; Thread.sleep(5)) {
            seen.add(torch());
        }
        return seen;
    }

    // the strobe loops that run now
    private static long strobeLoops() {
        // Counts live threads with a stack frame from SwitchStrobe. startsWith also matches its
        // nested classes, such as SwitchStrobe$1.
        return Thread.getAllStackTraces().values().stream().filter(stack -> Arrays.stream(stack)
                .anyMatch(frame -> frame.getClassName().startsWith(SwitchStrobe.class.getName()))).count();
    }

    // each placeholder is its own colour
    private boolean shows(int id, int drawable) {
        // Samples one pixel, at half the width and a fifth of the height, from both the shown
        // bitmap and the decoded resource. Proportional coordinates land on the same spot even if
        // the shown bitmap was scaled.
        Bitmap shown = ((BitmapDrawable) ((ImageView) activity.findViewById(id)).getDrawable()).getBitmap();
        Bitmap expected = BitmapFactory.decodeResource(activity.getResources(), drawable);
        return shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 5)
                == expected.getPixel(expected.getWidth() / 2, expected.getHeight() / 5);
    }

    private String nextStarted() {
        // Takes the next intent started for result. If none was started, the shadow returns null
        // and .intent throws a NullPointerException.
        return shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName();
    }

    @Test
    public void startShowsTheMainScreenSizedByRatioW() {
        start();
        // ratioW is the screen width divided by 800, and views are sized at a base size times it,
        // truncated. For example, at 320 px wide ratioW is 0.4, the robot gets (int)(400 * 0.4) =
        // 160 and the light switch gets 64.
        assertEquals(activity.getResources().getDisplayMetrics().widthPixels / 800f, Values.ratioW, 0.001f);
        assertEquals((int) (400 * Values.ratioW), activity.findViewById(R.id.robot).getLayoutParams().width);
        assertEquals((int) (160 * Values.ratioW), activity.findViewById(R.id.light_switch).getLayoutParams().width);
        assertEquals("0", ((TextView) activity.findViewById(R.id.indicator)).getText().toString());
        assertTrue(shows(R.id.screen_switch, R.drawable.screen_off));
        assertNotNull(activity.findViewById(R.id.led));
        assertNotNull(activity.findViewById(R.id.gear));
        assertNotNull(activity.findViewById(R.id.strobe_bar));
    }

    @Test
    public void flashCameraKeepsTheControlsAndUsesTheLed() {
        start();
        // With a flash camera there is no toast, and the gear keeps a parent, meaning it stayed in
        // the layout.
        assertNull(ShadowToast.getLatestToast());
        assertNotNull(activity.findViewById(R.id.gear).getParent());
        press(R.id.light_switch);
        assertTrue(torch());
        // The LED path starts no activity, unlike the screen fallback.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        // The second press switches the torch off again before the test ends.
        press(R.id.light_switch);
    }

    @Test
    public void noFlashCameraRemovesTheControlsAndUsesTheScreen() {
        // Removed before start, so the app finds no flash camera when it initialises.
        shadowOf(cameraManager).removeCamera("0");
        start();
        assertEquals(Values.TEXT_FLASHLIGHT_NOT_FOUND, ShadowToast.getTextOfLatestToast());
        // The strobe and screen-switch controls leave the layout, so findViewById gives null for
        // each of them.
        for (int id : new int[]{R.id.gear, R.id.strobe_bar, R.id.indicator, R.id.screen_switch}) {
            assertNull(activity.findViewById(id));
        }
        // The volume key is consumed (true) and opens ScreenLightActivity, as the light switch
        // does afterwards.
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        assertEquals(ScreenLightActivity.class.getName(), nextStarted());
        press(R.id.light_switch);
        assertEquals(ScreenLightActivity.class.getName(), nextStarted());
    }

    @Test
    public void lightSwitchTurnsTheTorchAndTheScreenOnAndOff() {
        start();
        press(R.id.light_switch);
        assertTrue(torch());
        assertTrue(shows(R.id.led, R.drawable.led_on));
        assertTrue(shows(R.id.robot, R.drawable.robo_on));
        assertTrue(shows(R.id.light_switch, R.drawable.btn_on));
        press(R.id.light_switch);
        assertFalse(torch());
        assertTrue(shows(R.id.led, R.drawable.led_off));
        assertTrue(shows(R.id.light_switch, R.drawable.btn_off));
    }

    @Test
    public void strobeBarFlashesTheLedUntilSetBackToZero() throws InterruptedException {
        start();
        ImageView gear = activity.findViewById(R.id.gear);
        Object unturned = gear.getDrawable();
        SeekBar strobeBar = activity.findViewById(R.id.strobe_bar);
        // Progress 27 shows indicator 9 and replaces the gear's drawable, so the identity check
        // against the unturned drawable fails.
        strobeBar.setProgress(27);
        assertEquals("9", ((TextView) activity.findViewById(R.id.indicator)).getText().toString());
        assertFalse(unturned == gear.getDrawable());
        press(R.id.light_switch);
        // Over one second the torch is seen both on and off, so the strobe runs once the light is
        // switched on.
        assertEquals(Set.of(true, false), torchStates(1000));
        strobeBar.setProgress(0);
        // The 300 ms wait lets the strobe finish any flash it has started before the next 300 ms
        // sample.
        Thread.sleep(300);
        assertEquals(Set.of(false), torchStates(300));
    }

    @Test
    public void strobeStopsWhenSwitchedOffOrPaused() throws InterruptedException {
        start();
        SeekBar strobeBar = activity.findViewById(R.id.strobe_bar);
        strobeBar.setProgress(27);
        press(R.id.light_switch);
        assertEquals(Set.of(true, false), torchStates(1000));
        press(R.id.light_switch);
        Thread.sleep(300);
        assertEquals(Set.of(false), torchStates(300));
        press(R.id.light_switch);
        assertEquals(Set.of(true, false), torchStates(1000));
        // switched off and on again within one flash: one loop goes on
        press(R.id.light_switch);
        press(R.id.light_switch);
        Thread.sleep(300);
        // Exactly one SwitchStrobe thread is left, so the quick off-then-on did not start a second
        // loop beside the first.
        assertEquals(1, strobeLoops());
        // Pausing the activity on its own stops the flashing.
        controller.pause();
        Thread.sleep(300);
        assertEquals(Set.of(false), torchStates(300));
        // Puts the bar back at zero, the value that stops strobing.
        strobeBar.setProgress(0);
    }

    @Test
    public void strobeFrequencyIsStoredClampedToZeroToNine() {
        // Built without any activity; the VIEW observable only serves as the sender.
        FlashLightModel model = new FlashLightModel();
        FlashLightManager manager = new FlashLightManager(model);
        Observable view = new Observable("VIEW");
        // 12 is stored as 9 and -3 as 0: the manager clamps to 0 to 9 instead of rejecting the
        // value.
        manager.handle(new Message(view, RoboLightMessage.STROBE_FREQ_CHANGED, BundleJava.Num.pack(12)));
        assertEquals(9, model.getStrobeFreq());
        manager.handle(new Message(view, RoboLightMessage.STROBE_FREQ_CHANGED, BundleJava.Num.pack(-3)));
        assertEquals(0, model.getStrobeFreq());
    }

    @Test
    public void screenSwitchOpensTheScreenLightUntilItsSwitchCloses() throws InterruptedException {
        start();
        // The screen switch shows screen_on and launches ScreenLightActivity for result. Its
        // intent is used below to build that activity and, at the end, to return the result.
        press(R.id.screen_switch);
        assertTrue(shows(R.id.screen_switch, R.drawable.screen_on));
        Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        // 255, the top of the setting, makes the new screen open at window brightness 1.
        Settings.System.putInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 255);
        ScreenLightActivity light = Robolectric.buildActivity(ScreenLightActivity.class, intent).setup().get();
        // the bar opens at the current brightness
        assertEquals(1f, light.getWindow().getAttributes().screenBrightness, 0.001f);
        assertTrue(light.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
        assertEquals(Color.WHITE, ((ColorDrawable) light.findViewById(R.id.background).getBackground()).getColor());
        ((SeekBar) light.findViewById(R.id.brightness_bar)).setProgress(40);
        // Moving the brightness bar to 40 sets the window brightness to 0.5.
        assertEquals(0.5f, light.getWindow().getAttributes().screenBrightness, 0.001f);

        View lightSwitch = light.findViewById(R.id.screen_switch);
        // Tapping the background and idling one second fades the switch to alpha 0.
        light.findViewById(R.id.background).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0f, lightSwitch.getAlpha(), 0.01f);
        // a hidden switch only shows itself
        lightSwitch.performClick();
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // After the real-time sleep and one more idled second, the switch settles at alpha 0.2,
        // not full opacity, and the activity is not finishing.
        assertEquals(0.2f, lightSwitch.getAlpha(), 0.01f);
        assertFalse(light.isFinishing());
        // A click on the switch once it is visible finishes the activity.
        lightSwitch.performClick();
        assertTrue(light.isFinishing());
        // set by the view on the screen light manager's answer
        assertNotNull(shadowOf(light).getResultIntent());

        // The finished activity's result is handed to FlashLightActivity by hand. The main screen
        // then shows screen_off and btn_off.
        shadowOf(activity).receiveResult(intent, shadowOf(light).getResultCode(), shadowOf(light).getResultIntent());
        idle();
        assertTrue(shows(R.id.screen_switch, R.drawable.screen_off));
        assertTrue(shows(R.id.light_switch, R.drawable.btn_off));
    }

    @Test
    public void pauseStopsTheLedUnlessTheScreenWentOffAndResumeRestoresIt() {
        start();
        press(R.id.light_switch);
        PowerManager powerManager = activity.getSystemService(PowerManager.class);
        // While the device is not interactive, a pause leaves the torch on. With it interactive, a
        // pause turns the torch off, and resume turns the torch and the LED drawable back on.
        shadowOf(powerManager).setIsInteractive(false);
        controller.pause();
        assertTrue(torch());
        controller.resume();
        shadowOf(powerManager).setIsInteractive(true);
        controller.pause();
        assertFalse(torch());
        controller.resume();
        // Idled before the checks so that work posted during resume has run.
        idle();
        assertTrue(torch());
        assertTrue(shows(R.id.led, R.drawable.led_on));
        press(R.id.light_switch);
    }

    @Test
    public void backStopsStrobingAndResetsTheFrequency() throws InterruptedException {
        start();
        ((SeekBar) activity.findViewById(R.id.strobe_bar)).setProgress(27);
        press(R.id.light_switch);
        assertEquals(Set.of(true, false), torchStates(1000));
        // Back stops the strobe. The fresh activity started afterwards lights steadily, so back
        // also resets the stored frequency to zero.
        activity.onBackPressed();
        Thread.sleep(300);
        assertEquals(Set.of(false), torchStates(300));
        // the next main screen lights steadily
        start();
        press(R.id.light_switch);
        // Only true over 300 ms means steady light, not flashing.
        assertEquals(Set.of(true), torchStates(300));
        press(R.id.light_switch);
    }

    @Test
    public void volumeKeySwitchesTheLightAndOtherKeysGoOn() {
        start();
        // The volume-up key down is consumed and switches the light on, volume-down switches it
        // off, and KEYCODE_A is not consumed (false) and changes nothing.
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_UP));
        assertTrue(torch());
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN)));
        assertFalse(torch());
        assertFalse(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
        assertFalse(torch());
    }

    @Test
    public void busyLedShowsTheDialogAndFallsBackToTheScreen() {
        start();
        // The camera is removed after start, so the LED controls stay but switching on fails. A
        // dialog titled "Camera LED is busy" appears, and the next press opens ScreenLightActivity
        // instead.
        shadowOf(cameraManager).removeCamera("0");
        press(R.id.light_switch);
        assertEquals("Camera LED is busy", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        press(R.id.light_switch);
        assertEquals(ScreenLightActivity.class.getName(), nextStarted());
    }

    @Test
    public void cameraErrorReachesTheDsnServer() throws Exception {
        // The server binds to the DSN's own host and port, so the app's Raven client posts to it
        // with no change to its settings.
        URI dsn = URI.create(Values.RAVEN_DSN);
        BlockingQueue<String> events = new LinkedBlockingQueue<>();
        HttpServer server = HttpServer.create(new InetSocketAddress(dsn.getHost(), dsn.getPort()), 0);
        server.createContext("/", exchange -> {
            // the event comes as base64 of zlib
            byte[] body = Base64.getMimeDecoder().decode(exchange.getRequestBody().readAllBytes());
            // Each event is recorded as the request path, the X-Sentry-Auth header and the
            // inflated body, joined by spaces.
            events.add(exchange.getRequestURI().getPath() + " " + exchange.getRequestHeaders().getFirst("X-Sentry-Auth")
                    + " " + new String(new InflaterInputStream(new ByteArrayInputStream(body)).readAllBytes()));
            // A length of -1 sends status 200 with no response body.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        try {
            start();
            shadowOf(cameraManager).removeCamera("0");
            // The failed light on takes CameraManager's error branch to SEND_ERROR on the Raven
            // manager, which carries the IllegalArgumentException into the stored event.
            press(R.id.light_switch);
            // Waits up to 20 s. On a timeout poll returns null and the next line fails with a
            // NullPointerException.
            String event = events.poll(20, TimeUnit.SECONDS);
            assertTrue(event.startsWith("/api/1/store/ "));
            assertTrue(event.contains("sentry_key=public"));
            assertTrue(event.contains("IllegalArgumentException"));
        } finally {
            // Stopped in finally so the port is freed even when an assertion fails.
            server.stop(0);
        }
    }
}
