/*
 * Start command's host (stands in for the Android device): starts the courier server stand-in on
 * the port of the app's api_url setting (on 127.0.0.1), opens the launcher activity from the manifest under
 * Robolectric with the main looper running, follows the activities the app starts, then prints the
 * visible screen's texts and writes a PNG of the window to target/screenshots/start.png.
 * Run: mvn -B test -Dtest=AppHost -Dsurefire.failIfNoSpecifiedTests=false
 */
package com.sytania.courier.server;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import org.robolectric.RuntimeEnvironment;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppHost {

  @Test
  public void run() throws Exception {
    android.content.Context context = RuntimeEnvironment.getApplication();
    CourierServer server = new CourierServer();
    server.start(java.net.URI.create(context.getString(ru.sytania.courier.R.string.api_url)).getPort());
    try {
      Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
      Activity activity = Robolectric.buildActivity(classOf(launch), launch).setup().get();
      // Unlike a device, the app runs for a fixed six seconds before its screen is read.
      long end = System.currentTimeMillis() + 6000;
      while (System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        if (next != null) activity = Robolectric.buildActivity(classOf(next), next).setup().get();
        Thread.sleep(50);
      }
      System.out.println("Screen: " + activity.getClass().getSimpleName());
      printTexts(activity.getWindow().getDecorView());
      View root = activity.getWindow().getDecorView();
      Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
      root.draw(new Canvas(bitmap));
      File png = new File("target/screenshots/start.png");
      png.getParentFile().mkdirs();
      try (FileOutputStream out = new FileOutputStream(png)) {
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
      }
      System.out.println("Window picture: " + png.getAbsolutePath());
    } finally {
      server.shutdown();
    }
  }

  @SuppressWarnings("unchecked")
  private static Class<? extends Activity> classOf(Intent intent) throws ClassNotFoundException {
    return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
  }

  private static void printTexts(View view) {
    if (!view.isShown()) return;
    if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
      System.out.println("  " + ((TextView) view).getText());
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
    }
  }
}
