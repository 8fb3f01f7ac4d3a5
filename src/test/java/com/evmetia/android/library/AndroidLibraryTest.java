/*
 * Robolectric tests drive the CameraFlash singleton directly. Each command goes through handle
 * with the application as a BundleContext, and an observer added in setUp records every response
 * the library publishes. Cameras are faked through the CameraManager shadow. Build.VERSION.SDK_INT
 * is forced during init to levels 35, 21 and 19 to choose the path, and the response codes are
 * compared as one joined string. The last two tests check AndroidService's manager and resource
 * units against shadowed cameras, settings and drawables.
 */
package com.evmetia.android.library;

import static com.evmetia.android.library.hardware.camera.flash.CommandCameraFlash.CAMERA_FLASH_INIT;
import static com.evmetia.android.library.hardware.camera.flash.CommandCameraFlash.CAMERA_FLASH_LIGHT_OFF;
import static com.evmetia.android.library.hardware.camera.flash.CommandCameraFlash.CAMERA_FLASH_LIGHT_ON;
import static com.evmetia.android.library.hardware.camera.flash.CommandCameraFlash.CAMERA_FLASH_START_CAMERA;
import static com.evmetia.android.library.hardware.camera.flash.CommandCameraFlash.CAMERA_FLASH_STOP_CAMERA;
import static com.evmetia.android.library.hardware.camera.flash.ResponseCameraFlash.ERR_CAMERA_FLASH_LIGHT_ON;
import static com.evmetia.android.library.hardware.camera.flash.ResponseCameraFlash.ERR_CAMERA_FLASH_START;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.impl.CameraDeviceImpl;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Size;
import android.view.Surface;

import com.evmetia.android.bundle.BundleAndroid;
import com.evmetia.android.library.hardware.camera.flash.CameraFlash;
import com.evmetia.android.robolight.R;
import com.evmetia.android.service.AndroidService;
import com.evmetia.bundle.BundleJava;
import com.evmetia.patterns.observer.Message;
import com.evmetia.patterns.observer.Observable;
import com.evmetia.patterns.observer.Observer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowCameraDeviceImpl;
import org.robolectric.shadows.StreamConfigurationMapBuilder;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The CameraFlash library through each strategy, as an observer of CameraFlash receives its
 * responses, and the AndroidService units that the app rests on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AndroidLibraryTest {

    /**
     * Android takes a null handler for the calling thread's looper, Robolectric's shadow doesn't;
     * and a camera in use fails the session.
     */
    @Implements(value = CameraDeviceImpl.class, isInAndroidSdk = false)
    public static class SessionOnCallingLooper extends ShadowCameraDeviceImpl {
        /**
         * Static because Robolectric creates the shadow instances itself. A test sets it around
         * one start to make session creation fail with CAMERA_IN_USE, then clears it straight away
         * so later sessions succeed.
         */
        static boolean inUse;
        /**
         * Counts close calls. The capture-session test zeroes it just before stop and expects
         * exactly one.
         */
        static int closes;

        @Implementation
        @Override
        protected void createCaptureSession(List<Surface> outputs, CameraCaptureSession.StateCallback callback,
                                            Handler handler) throws CameraAccessException {
            if (inUse) {
                throw new CameraAccessException(CameraAccessException.CAMERA_IN_USE);
            }
            // A null handler is replaced by one on the calling thread's looper before the shadow
            // sees it; a handler that is given passes through unchanged.
            super.createCaptureSession(outputs, callback, handler != null ? handler : new Handler(Looper.myLooper()));
        }

        @Implementation
        @Override
        protected void close() {
            closes++;
            super.close();
        }
    }

    /**
     * Synchronized because responses can come from the camera's thread while the test reads them.
     * responded() still locks it while iterating, since a synchronized list's iterator is not
     * itself synchronized.
     */
    private final List<Message> responses = Collections.synchronizedList(new ArrayList<>());
    private final Observable origin = new Observable("TEST");
    private Context context;
    private CameraManager cameraManager;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        cameraManager = context.getSystemService(CameraManager.class);
        // Added in each setUp. The handler records every message and returns add's result, which
        // for a list is always true.
        CameraFlash.getInstance().addObserver(new Observer("TEST_OBSERVER") {
            @Override
            public boolean handle(Message message) {
                return responses.add(message);
            }
        });
    }

    /**
     * Every camera gets one 640x480 output size in its stream configuration map. The flash
     * argument sets FLASH_INFO_AVAILABLE, which the manager test uses to pick the flash camera.
     */
    private void addCamera(String id, boolean flash) {
        CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(characteristics).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, flash);
        shadowOf(characteristics).set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP,
                StreamConfigurationMapBuilder.newBuilder().addOutputSize(new Size(640, 480)).build());
        shadowOf(cameraManager).addCamera(id, characteristics);
    }

    // CameraFlash picks its strategy by the SDK level that init sees
    private void initOn(int sdk) {
        // SDK_INT is overwritten only for the init call and put back to 35 in finally, so later
        // commands, and an init that throws, leave 35 behind.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        try {
            send(CAMERA_FLASH_INIT);
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
        }
    }

    /**
     * Every command carries the application context, packed as a BundleContext.
     */
    private void send(Enum command) {
        CameraFlash.getInstance().handle(new Message(origin, command, BundleAndroid.BundleContext.pack(context)));
    }

    private String responded() {
        StringBuilder codes = new StringBuilder();
        synchronized (responses) {
            for (Message message : responses) {
                codes.append(message.getCode()).append(' ');
            }
        }
        // Codes are joined with single spaces, the trailing space is trimmed and the CAMERA_FLASH_
        // prefix is dropped; for example, CAMERA_FLASH_LIGHT_ON followed by CAMERA_FLASH_LIGHT_OFF
        // becomes "LIGHT_ON LIGHT_OFF".
        return codes.toString().trim().replace("CAMERA_FLASH_", "");
    }

    /**
     * Throws if nothing has been received, so it is called only after a command that must answer.
     */
    private Message last() {
        return responses.get(responses.size() - 1);
    }

    @Test
    public void camera23SwitchesTheTorch() {
        addCamera("0", true);
        // At level 35, light on and light off show up directly as the shadow's torch mode for
        // camera "0".
        initOn(35);
        send(CAMERA_FLASH_START_CAMERA);
        send(CAMERA_FLASH_LIGHT_ON);
        assertTrue(shadowOf(cameraManager).getTorchMode("0"));
        send(CAMERA_FLASH_LIGHT_OFF);
        assertFalse(shadowOf(cameraManager).getTorchMode("0"));
        send(CAMERA_FLASH_STOP_CAMERA);
        assertEquals("STARTED LIGHT_ON LIGHT_OFF STOPPED", responded());

        // With the camera gone, light on must answer ERR_CAMERA_FLASH_LIGHT_ON, with an
        // IllegalArgumentException inside a BundleJava.Error.
        shadowOf(cameraManager).removeCamera("0");
        send(CAMERA_FLASH_LIGHT_ON);
        assertEquals(ERR_CAMERA_FLASH_LIGHT_ON, last().getCode());
        assertTrue(((BundleJava.Error) last().getBundle()).e instanceof IllegalArgumentException);
    }

    /**
     * The Config installs SessionOnCallingLooper for this test only.
     */
    @Test
    @Config(shadows = SessionOnCallingLooper.class)
    public void camera21DrivesTheFlashThroughACaptureSession() throws InterruptedException {
        addCamera("0", true);
        initOn(21);
        send(CAMERA_FLASH_START_CAMERA);
        assertEquals("STARTED", responded());
        // the session is configured on the camera's own thread; until then light on is ignored
        for (int i = 0; i < 100 && responses.size() == 1; i++) {
            // Retries light on every 50 ms, up to 100 times (about 5 s), until a second response
            // arrives. Attempts made before the session is ready add no response, as the final
            // string confirms.
            Thread.sleep(50);
            send(CAMERA_FLASH_LIGHT_ON);
        }
        send(CAMERA_FLASH_LIGHT_OFF);
        send(CAMERA_FLASH_STOP_CAMERA);
        // On this path neither stop nor a light on after stop adds a response, so the string ends
        // at LIGHT_OFF with no STOPPED.
        send(CAMERA_FLASH_LIGHT_ON);
        assertEquals("STARTED LIGHT_ON LIGHT_OFF", responded());

        // With inUse set, createCaptureSession throws, so start reports ERR_CAMERA_FLASH_START
        // carrying the CameraAccessException.
        SessionOnCallingLooper.inUse = true;
        send(CAMERA_FLASH_START_CAMERA);
        SessionOnCallingLooper.inUse = false;
        assertEquals(ERR_CAMERA_FLASH_START, last().getCode());
        assertTrue(((BundleJava.Error) last().getBundle()).e instanceof CameraAccessException);
        // stop closes the camera whose session failed
        SessionOnCallingLooper.closes = 0;
        send(CAMERA_FLASH_STOP_CAMERA);
        assertEquals(1, SessionOnCallingLooper.closes);

        // With no camera registered, start fails before any session is made, this time with an
        // IllegalArgumentException.
        shadowOf(cameraManager).removeCamera("0");
        send(CAMERA_FLASH_START_CAMERA);
        assertEquals(ERR_CAMERA_FLASH_START, last().getCode());
        assertTrue(((BundleJava.Error) last().getBundle()).e instanceof IllegalArgumentException);
    }

    @Test
    public void cameraLegacyStartsLightsAndReleasesTheCamera() {
        // No camera is added to the CameraManager shadow for this path.
        initOn(19);
        send(CAMERA_FLASH_START_CAMERA);
        send(CAMERA_FLASH_LIGHT_ON);
        send(CAMERA_FLASH_LIGHT_OFF);
        send(CAMERA_FLASH_STOP_CAMERA);
        // Four commands give five codes here, with LIGHT_OFF appearing twice before STOPPED.
        assertEquals("STARTED LIGHT_ON LIGHT_OFF LIGHT_OFF STOPPED", responded());

        // no camera is held after stop
        send(CAMERA_FLASH_LIGHT_ON);
        assertEquals(ERR_CAMERA_FLASH_LIGHT_ON, last().getCode());
        assertTrue(((BundleJava.Error) last().getBundle()).e instanceof NullPointerException);
    }

    @Test
    public void managerFindsTheFlashCameraAndScalesTheBrightness() {
        // A camera without a flash on its own gives false and a null id. Adding camera "2" with a
        // flash makes it the id returned.
        addCamera("1", false);
        assertFalse(AndroidService.getManager().isCameraLEDAvailable(context));
        assertNull(AndroidService.getManager().getIdForCameraWithFlash(context));
        addCamera("2", true);
        assertTrue(AndroidService.getManager().isCameraLEDAvailable(context));
        assertEquals("2", AndroidService.getManager().getIdForCameraWithFlash(context));

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // 51 on the 0 to 255 setting is 51 / 255 = 0.2, the fraction getScreenBrightness must
        // return.
        Settings.System.putInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 51);
        assertEquals(0.2f, AndroidService.getManager().getScreenBrightness(activity), 0.001f);
        // Adjusting writes the fraction into the window's screenBrightness attribute.
        AndroidService.getManager().adjustScreenBrightness(activity, 0.3f);
        assertEquals(0.3f, activity.getWindow().getAttributes().screenBrightness, 0.001f);
    }

    @Test
    public void resourceMeasuresScalesAndRotatesBitmaps() {
        // Dimensions come back as {width, height}, either from a path or from a resource id; a
        // path that doesn't exist gives null.
        assertArrayEquals(new int[]{400, 600}, AndroidService.getResource().getBitmapDimensions(context, "drawable/robo_off.png"));
        assertNull(AndroidService.getResource().getBitmapDimensions(context, "drawable/missing.png"));
        assertArrayEquals(new int[]{100, 100}, AndroidService.getResource().getBitmapDimensions(context, R.drawable.gear));
        // getDrawable scales to the width and height it is asked for, so 50 and 30 come back as
        // the intrinsic sizes; a path that doesn't exist gives null.
        assertEquals(50, AndroidService.getResource().getDrawable(context, R.drawable.gear, 50, 30).getIntrinsicWidth());
        assertEquals(30, AndroidService.getResource().getDrawable(context, "drawable/bar_strobe.png", 80, 30).getIntrinsicHeight());
        assertNull(AndroidService.getResource().getDrawable(context, "drawable/missing.png", 80, 30));
        assertEquals(600, AndroidService.getResource().rotateDrawable(context, R.drawable.robo_off, 90).getBitmap().getHeight());
    }
}
