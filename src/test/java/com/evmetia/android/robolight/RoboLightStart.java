/*
 * Builds a screenshot of the flashlight screen under Robolectric, using native graphics at a fixed
 * 800x1280 dp size. It registers a fake camera "0" that reports a flash, drives FlashLightActivity
 * through its whole lifecycle, and runs the main looper's pending work. It then draws the window's
 * decor view into a bitmap and saves it as a PNG.
 */
package com.evmetia.android.robolight;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Looper;
import android.view.View;

import com.evmetia.android.robolight.app.activity.FlashLightActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app as its host does, on an 800x1280 device with a flash camera, and writes the main
 * screen to target/robolight.png. The plain test run leaves it out: mvn test -Dtest=RoboLightStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h1280dp")
public class RoboLightStart {

    @Test
    public void start() throws Exception {
        // Robolectric decodes no audio: the sounds get media info
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        // The camera is registered before the activity is built, so it is already in place for any
        // lookup made during the lifecycle callbacks.
        CameraManager cameraManager = RuntimeEnvironment.getApplication().getSystemService(CameraManager.class);
        CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(characteristics).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
        shadowOf(cameraManager).addCamera("0", characteristics);

        // visible() attaches the window so the decor view gets a real size; with a zero width or
        // height, Bitmap.createBitmap below throws.
        FlashLightActivity activity = Robolectric.buildActivity(FlashLightActivity.class)
                .create().start().resume().visible().get();
        // Runs the tasks posted to the main thread, so the drawn screen shows their effects.
        shadowOf(Looper.getMainLooper()).idle();

        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The relative path resolves against the working directory; if target does not exist
        // there, FileOutputStream throws FileNotFoundException.
        File png = new File("target/robolight.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("RoboLight's main screen: " + png.getAbsolutePath());
    }
}
