// The host's part of starting the app under Robolectric, as a phone's launcher and system would:
// it is not a test. It starts the backend replacement with its sample data, starts the activity
// of the manifest's MAIN/LAUNCHER intent, lets the clock run, and starts each activity or service
// that the app asks for, in turn, until it asks for no more. Each screen shown is printed and
// saved as target/screens/<n>-<activity>.png. Run: mvn -B test -Dtest=Start
package host;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Paths;
import java.time.Duration;

import backend.Backend;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    private static final int QUIET_MILLIS = 3000;
    private int screens;

    @Test
    public void start() throws Exception {
        Backend.start();
        Backend.load(Paths.get("stubs/backend/sample.json"));
        Application application = RuntimeEnvironment.getApplication();
        ShadowApplication system = shadowOf(application);

        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(application.getPackageName());
        ResolveInfo resolved = application.getPackageManager().queryIntentActivities(launcher, 0).get(0);
        Intent next = launcher.setClassName(application, resolved.activityInfo.name);

        ActivityController<?> shown = null;
        int quiet = 0;
        while (quiet < QUIET_MILLIS) {
            if (next != null) {
                if (shown != null) {
                    // The old activity is paused and stopped before the next one is created.
                    // Android instead creates and resumes the new one between the old one's pause
                    // and stop. The old one is never destroyed here.
                    shown.pause().stop();
                }
                shown = Robolectric.buildActivity(activityClass(next), next).setup();
                run(1000);
                screenshot(shown.get());
                quiet = 0;
            }
            Intent service = system.getNextStartedService();
            if (service != null) {
                startService(service);
                quiet = 0;
            }
            run(100);
            quiet += 100;
            next = system.getNextStartedActivity();
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) throws ClassNotFoundException {
        return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
    }

    @SuppressWarnings("unchecked")
    private static void startService(Intent intent) throws ClassNotFoundException {
        Class<? extends Service> type = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
        System.out.println("service: " + type.getName());
        // Each start builds a new service with startId 1. Android instead reuses a running
        // service, calls only onStartCommand and counts startIds up.
        Robolectric.buildService(type, intent).create().startCommand(0, 1);
    }

    /** Lets the app's clock and its background threads run for the given time. */
    private static void run(long millis) throws InterruptedException {
        for (long spent = 0; spent < millis; spent += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }

    private void screenshot(Activity activity) throws IOException {
        String name = activity.getClass().getSimpleName();
        System.out.println("screen: " + activity.getClass().getName());
        View window = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + (++screens) + "-" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
