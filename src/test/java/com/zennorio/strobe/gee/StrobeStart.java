package com.zennorio.strobe.gee;

import static org.robolectric.annotation.GraphicsMode.Mode.NATIVE;

import android.graphics.Bitmap;
import android.hardware.Camera;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * The app's start on Robolectric's phone: launches it, shows its surface and watches the strobe.
 * Run with: mvn -q test -Dtest=StrobeStart (seconds to watch: -Dstrobe.seconds=N).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowCanvasSurfaceView.class)
@GraphicsMode(NATIVE)
public class StrobeStart {

	@Test
	public void start() throws Exception {
		TorchLight2 app = Phone.launch();
		System.out.println("Started " + app.getClass().getSimpleName() + "; toast: "
				+ ShadowToast.getTextOfLatestToast());
		ShadowCanvasSurfaceView surface = Phone.surface(app);
		surface.create();
		long end = System.currentTimeMillis() + 1000L * Integer.getInteger("strobe.seconds", 3);
		while (System.currentTimeMillis() < end) {
			synchronized (surface.holder) {
				int pixel = surface.screen.getPixel(ShadowCanvasSurfaceView.WIDTH / 2,
						ShadowCanvasSurfaceView.HEIGHT / 2);
				System.out.printf("screen %s, torch %s%n", pixel == 0xFFFFFFFF ? "white" : "black",
						GameView.camera.getParameters().getFlashMode());
			}
			Thread.sleep(250);
		}
		try (FileOutputStream out = new FileOutputStream("target/strobe.png")) {
			synchronized (surface.holder) {
				surface.screen.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
		}
		System.out.println("Screen saved to target/strobe.png");
		Phone.stop(app);
	}
}
