/*
 * A manual run rather than a check: it prints the centre pixel and the torch mode every 250 ms,
 * then writes target/strobe.png. The surface must be created before GameView.camera is read, and
 * the bitmap is read only while holding the holder's monitor.
 */
package com.zennorio.strobe.gee;

import static org.robolectric.annotation.GraphicsMode.Mode.NATIVE;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSystemClock;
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
		TorchLight2 app = Phone.launch().get();
		System.out.println("Started " + app.getClass().getSimpleName() + "; toast: "
				+ ShadowToast.getTextOfLatestToast());
		ShadowCanvasSurfaceView surface = Phone.surface(app);
		surface.create();
		// With no property set, the run lasts 3 seconds; -Dstrobe.seconds=5 makes it 5000 ms.
		long end = System.currentTimeMillis() + 1000L * Integer.getInteger("strobe.seconds", 3);
		while (System.currentTimeMillis() < end) {
			synchronized (surface.holder) {
				int pixel = surface.screen.getPixel(ShadowCanvasSurfaceView.WIDTH / 2,
						ShadowCanvasSurfaceView.HEIGHT / 2);
				// Only exactly opaque white, 0xFFFFFFFF, prints as white; any other pixel value
				// prints as black.
				System.out.printf("screen %s, torch %s%n", pixel == 0xFFFFFFFF ? "white" : "black",
						GameView.camera.getParameters().getFlashMode());
			}
			Thread.sleep(250);
			// The sleep gives the thread real time to run, and advancing the shadow clock by the
			// same 250 ms keeps its SystemClock time in step.
			ShadowSystemClock.advanceBy(Duration.ofMillis(250));
		}
		try (FileOutputStream out = new FileOutputStream("target/strobe.png")) {
			Bitmap screen;
			synchronized (surface.holder) {
				// A mutable copy lets the banner be drawn over it without touching the bitmap the
				// strobe thread still draws into.
				screen = surface.screen.copy(Bitmap.Config.ARGB_8888, true);
			}
			// The banner is drawn over the surface, where the window has it.
			View banner = app.findViewById(R.id.adview_banner);
			int[] at = new int[2];
			banner.getLocationInWindow(at);
			Canvas canvas = new Canvas(screen);
			canvas.translate(at[0], at[1]);
			banner.draw(canvas);
			screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen saved to target/strobe.png");
		// Stops the thread only after the picture is saved.
		Phone.stop(app);
	}
}
