package com.elrorex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app as Android does, against the stand-in server: launches the manifest's launcher activity, follows
 * each activity it starts and saves a screenshot of each shown screen as target/start/N-Activity.png.
 * Run: mvn -B -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start extends Moto8Test {

	@Test
	public void start() throws Exception {
		System.out.println("stand-in server: " + server.base());
		File dir = new File("target/start");
		dir.mkdirs();
		// This is the manifest's launcher activity; a null intent ends the walk at once.
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// n numbers the files in the order screens were visited. The walk ends only when a screen
		// starts nothing, so screens that start each other in a cycle never end it.
		for (int n = 1; intent != null; n++) {
			Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			// The started intent itself is passed on, so its extras reach the activity.
			Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
			// Roughly 3 s of real time, because answers come on network threads.
			settle();
			if (activity.isFinishing()) {
				System.out.println(cls.getSimpleName() + ": finished at once");
			} else {
				File png = new File(dir, n + "-" + cls.getSimpleName() + ".png");
				screenshot(activity, png);
				System.out.println(cls.getSimpleName() + ": " + png);
			}
			// 等它启动下一个页面（最多 5 秒）
			intent = shadowOf(activity).getNextStartedActivity();
			// idleFor moves the looper clock forward, so delayed posts such as timers fire without
			// a real wait.
			for (int s = 0; s < 5 && intent == null; s++) {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
				intent = shadowOf(activity).getNextStartedActivity();
			}
		}
	}

	/** Lets the network answers and the images arrive. */
	private static void settle() throws InterruptedException {
		// 100 rounds of 30 ms sleep.
		for (int i = 0; i < 100; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(30);
		}
	}

	private static void screenshot(Activity activity, File png) throws Exception {
		View decor = activity.getWindow().getDecorView();
		// Math.max(1, …) because createBitmap throws on a zero width or height. A laid-out decor
		// under w360dp-h640dp-xhdpi is 720×1280 px.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(png)) {
			// PNG is lossless, so the quality value 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
