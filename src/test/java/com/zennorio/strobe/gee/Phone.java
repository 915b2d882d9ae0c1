package com.zennorio.strobe.gee;

import android.content.Context;
import android.content.Intent;

import java.lang.reflect.Field;
import java.security.Permission;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;

/** Starts the app as the launcher does; reads its strobe thread and catches its exit. */
final class Phone {

	private Phone() {
	}

	static ActivityController<? extends TorchLight2> launch() throws ClassNotFoundException {
		Context context = RuntimeEnvironment.getApplication();
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Class<? extends TorchLight2> activity = Class.forName(intent.getComponent().getClassName())
				.asSubclass(TorchLight2.class);
		return Robolectric.buildActivity(activity, intent).setup();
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

	/** The status that the action ends the process with, caught before the process ends. */
	static Integer exitStatus(Runnable action) {
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission permission) {
			}

			@Override
			public void checkExit(int status) {
				throw new Exit(status);
			}
		});
		try {
			action.run();
			return null;
		} catch (Exit exit) {
			return exit.status;
		} finally {
			System.setSecurityManager(null);
		}
	}

	private static final class Exit extends SecurityException {
		final int status;

		Exit(int status) {
			this.status = status;
		}
	}
}
