package stand.in;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runner.notification.RunNotifier;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Set;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host: a phone for the app on Robolectric, to start the program (stubs/host/start.sh runs it
 * by name; it is no test, and surefire's default includes, *Test and the like, leave it out).
 *
 * <p>Before Robolectric boots, it starts the stand-in server on 127.0.0.1 (HTTP on device.port, the
 * long connection's TCP listener on the next port) and sets driver.server to
 * it, so that the app's own start reads it. Robolectric then creates the manifest's application as
 * a phone does; the host starts the manifest's launcher activity, lets the main looper run (and
 * real time pass, for timers on background threads), and brings each activity that the front one
 * starts to the front, as a phone does. At the end it prints "FRONT: class" and writes a PNG of the
 * front activity's window.
 *
 * <p>System properties: device.port (8089), device.data (a data set file; the default is
 * stubs/server/data.txt), device.seconds (3), device.screen (target/screen.png, under app/), and
 * device.input: what a person at the phone does, in order, as steps separated by ";": "name=text"
 * types the text into the front activity's view of that id name, "name" taps it, "name#N" taps its
 * N-th child (a list's row, from 0). In a text,
 * {code:PHONE} stands for the sign-in code that the stand-in sent to PHONE (it prints it, as a
 * text message would bring it). A step waits until its view is on the front screen.
 */
@RunWith(DeviceHost.Device.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DeviceHost {

    /** Starts the stand-in server before the application is created, and stops it at the end. */
    public static class Device extends RobolectricTestRunner {
        private final StandInServer server;
        private final StandInTcpServer tcpServer;

        public Device(Class<?> host) throws Exception {
            super(host);
            String data = System.getProperty("device.data");
            server = new StandInServer(Integer.getInteger("device.port", 8089),
                    data == null ? StandInServer.defaultDataSet() : Files.readString(Path.of(data))).start();
            System.setProperty("driver.server", server.url());
            // The codes the stand-in sent, for device.input (a JVM-wide value: the app runs in another class loader).
            System.getProperties().put("device.codes", (Function<String, Set<String>>) server::codesSentTo);
            System.out.println("stand-in server on " + server.url());
            tcpServer = new StandInTcpServer(server.port() + 1).start();
            System.out.println("stand-in tcp server on 127.0.0.1:" + tcpServer.port());
        }

        @Override
        public void run(RunNotifier notifier) {
            try {
                super.run(notifier);
            } finally {
                server.stop();
                tcpServer.stop();
            }
        }
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<? extends Activity> front =
                open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        Deque<String> input = new ArrayDeque<>();
        for (String step : System.getProperty("device.input", "").split(";")) {
            if (!step.isBlank()) input.add(step.trim());
        }
        for (int step = 0; step < 10 * Integer.getInteger("device.seconds", 3); step++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (!input.isEmpty() && act(front.get(), input.peek())) {
                System.out.println("INPUT: " + input.poll());
            }
            Intent next;
            while ((next = shadowOf(app).getNextStartedActivity()) != null) {
                if (next.getComponent() == null && app.getPackageManager().resolveActivity(next, 0) == null) {
                    // A screen of the system or another app, which this host does not have.
                    System.out.println("OUTSIDE: " + next);
                    continue;
                }
                front.pause();
                ActivityController<? extends Activity> started = open(next);
                front.stop();
                if (front.get().isFinishing()) front.destroy();
                front = started;
            }
        }
        System.out.println("FRONT: " + front.get().getClass().getName());

        View window = front.get().getWindow().getDecorView();
        Bitmap screen = Bitmap.createBitmap(Math.max(window.getWidth(), 1), Math.max(window.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(screen));
        File file = new File(System.getProperty("device.screen", "target/screen.png")).getAbsoluteFile();
        try (OutputStream out = new FileOutputStream(file)) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("SCREEN: " + file);
    }

    /** Does one step of device.input on the activity, if the view it names is there. */
    @SuppressWarnings("unchecked")
    private static boolean act(Activity activity, String step) {
        String[] parts = step.split("=", 2);
        String[] row = parts[0].split("#", 2);
        View view = activity.findViewById(activity.getResources().getIdentifier(row[0], "id", activity.getPackageName()));
        if (view != null && row.length == 2) view = ((android.view.ViewGroup) view).getChildAt(Integer.parseInt(row[1]));
        if (view == null || !view.isShown()) return false;
        if (parts.length == 1) return view.performClick();
        Matcher code = Pattern.compile("\\{code:(\\d+)}").matcher(parts[1]);
        Function<String, Set<String>> codes = (Function<String, Set<String>>) System.getProperties().get("device.codes");
        String text = code.find() ? code.replaceAll(codes.apply(code.group(1)).stream().findFirst().orElse("")) : parts[1];
        ((TextView) view).setText(text);
        return true;
    }

    /** Creates, starts and resumes the activity that the intent names, or that it resolves to. */
    private static ActivityController<? extends Activity> open(Intent intent) throws ClassNotFoundException {
        String name = intent.getComponent() != null ? intent.getComponent().getClassName()
                : RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name;
        return Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup();
    }
}
