package com.zennorio.strobe.gee;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.lang.reflect.Field;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;

/** Starts the app as the launcher does, and shows its surface as the window does. */
final class Phone {

	private Phone() {
	}

	static TorchLight2 launch() throws ClassNotFoundException {
		Context context = RuntimeEnvironment.getApplication();
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Class<? extends Activity> activity = Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class);
		return (TorchLight2) Robolectric.buildActivity(activity, intent).setup().get();
	}

	static ShadowCanvasSurfaceView surface(TorchLight2 app) {
		return Shadow.extract(app.findViewById(R.id.game));
	}

	static GameView.GameThread thread(TorchLight2 app) {
		return ((GameView) app.findViewById(R.id.game)).getThread();
	}

	/** The thread's mode, one of GameThread's STATE_ constants. */
	static int mode(TorchLight2 app) throws ReflectiveOperationException {
		Field mode = GameView.GameThread.class.getDeclaredField("mMode");
		mode.setAccessible(true);
		return mode.getInt(thread(app));
	}

	/** Ends the strobe thread, so that it outlives no test. */
	static void stop(TorchLight2 app) throws InterruptedException {
		GameView.GameThread thread = thread(app);
		thread.setRunning(false);
		thread.join();
	}
}
