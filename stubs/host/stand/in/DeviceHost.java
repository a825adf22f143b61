package stand.in;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inspector.WindowInspector;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runner.notification.RunNotifier;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowUiAutomation;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Deque;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.function.BiPredicate;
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
 * starts to the front, as a phone does; an activity that finishes leaves, and the one under it comes
 * back. The phone has a network with internet, and the app may locate it and record. A screen of the system or
 * another app, which the host does not have, is answered as a person who backs out of it:
 * RESULT_CANCELED to the activity that started it for a result. At the end it prints "FRONT: class" and writes a PNG of the screen: the
 * windows of the activity in front (its dialogs included) and the overlays, in their order.
 *
 * <p>System properties: device.port (8089), device.data (data set files, separated by ",", read
 * in order so that a later file's rules win; paths from app/; the default is stubs/server/data.txt),
 * device.location (the phone's GPS fix, "LAT,LON"; none if not given), device.seconds (3), device.screen (target/screen.png, under app/), and
 * device.input: what a person at the phone does, in order, as steps separated by ";": "name=text"
 * types the text into the view of that id name on the front screen (the front activity and its
 * dialogs, the top window first), "name" taps it, "name#N" taps its N-th child (a list's row, from 0), "slide:name" draws a finger across it, "scroll:name" swipes it up by its height, "back" presses the back key on the top window,
 * "push:TYPE:BODY" has the long-connection stand-in push a message to the app (once the app has
 * bound), "wait:SECONDS" holds the next steps for that long. In a text, {code:PHONE} stands for the
 * sign-in code that the stand-in sent to PHONE (it prints it, as a text message would bring it). A
 * step waits until its view is on the front screen.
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
            StringBuilder dataSet = new StringBuilder();
            if (data == null) dataSet.append(StandInServer.defaultDataSet());
            else for (String file : data.split(",")) dataSet.append(Files.readString(Path.of(file))).append('\n');
            server = new StandInServer(Integer.getInteger("device.port", 8089), dataSet.toString()).start();
            System.setProperty("driver.server", server.url());
            // The codes the stand-in sent, for device.input (a JVM-wide value: the app runs in another class loader).
            System.getProperties().put("device.codes", (Function<String, Set<String>>) server::codesSentTo);
            System.out.println("stand-in server on " + server.url());
            tcpServer = new StandInTcpServer(server.port() + 1).start();
            System.out.println("stand-in tcp server on 127.0.0.1:" + tcpServer.port());
            System.getProperties().put("device.push", (BiPredicate<Integer, String>) (type, body) -> {
                try {
                    if (tcpServer.await(StandInTcpServer.BIND, 0) == null) return false;
                } catch (InterruptedException e) {
                    return false;
                }
                tcpServer.push(type, body);
                return true;
            });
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
        // A phone with a network that reaches the internet (Robolectric's default network has no capabilities).
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities internet = ShadowNetworkCapabilities.newInstance();
        shadowOf(internet).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(internet).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(internet).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), internet);
        // The driver has let the app locate the phone and record in trips, which a driver's app needs to work.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.RECORD_AUDIO);
        // The activities, the front one first.
        Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();
        screens.push(open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())));
        Deque<String> input = new ArrayDeque<>();
        for (String step : System.getProperty("device.input", "").split(";")) {
            if (!step.isBlank()) input.add(step.trim());
        }
        // Where the phone is (device.location "LAT,LON"): its GPS gives that fix each second.
        String[] place = System.getProperty("device.location", "").split(",");
        int waitUntil = 0;
        for (int step = 0; step < 10 * Integer.getInteger("device.seconds", 3); step++) {
            Thread.sleep(100);
            if (place.length == 2 && step % 10 == 0) {
                Location fix = new Location(LocationManager.GPS_PROVIDER);
                fix.setLatitude(Double.parseDouble(place[0]));
                fix.setLongitude(Double.parseDouble(place[1]));
                fix.setTime(System.currentTimeMillis());
                shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(fix);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (!input.isEmpty() && step >= waitUntil) {
                if (input.peek().startsWith("wait:")) {
                    waitUntil = step + (int) (10 * Double.parseDouble(input.peek().substring(5)));
                    System.out.println("INPUT: " + input.poll());
                } else if (act(screens.peek().get(), input.peek())) {
                    System.out.println("INPUT: " + input.poll());
                }
            }
            Intent next;
            while ((next = shadowOf(app).getNextStartedActivity()) != null) {
                if (next.getComponent() == null && app.getPackageManager().resolveActivity(next, 0) == null) {
                    // A screen of the system or another app, which this host does not have: backed out of.
                    System.out.println("OUTSIDE: " + next);
                    ShadowActivity asker = shadowOf(screens.peek().get());
                    for (ShadowActivity.IntentForResult asked; (asked = asker.getNextStartedActivityForResult()) != null; ) {
                        if (!asked.intent.filterEquals(next)) continue;
                        asker.receiveResult(next, Activity.RESULT_CANCELED, null);
                        break;
                    }
                    continue;
                }
                screens.peek().pause();
                ActivityController<? extends Activity> started = open(next);
                screens.peek().stop();
                screens.push(started);
            }
            ActivityController<? extends Activity> front = screens.peek();
            for (Iterator<ActivityController<? extends Activity>> it = screens.iterator(); it.hasNext() && screens.size() > 1; ) {
                ActivityController<? extends Activity> screen = it.next();
                if (!screen.get().isFinishing()) continue;
                it.remove();
                (screen == front ? screen.pause().stop() : screen).destroy();
            }
            if (screens.peek() != front) screens.peek().restart().resume();
        }
        System.out.println("FRONT: " + screens.peek().get().getClass().getName());

        Bitmap screen = screenshot(screens.peek().get());
        File file = new File(System.getProperty("device.screen", "target/screen.png")).getAbsoluteFile();
        try (OutputStream out = new FileOutputStream(file)) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("SCREEN: " + file);
    }

    /**
     * What is on the screen: the windows of the activity in front (its own, then its dialogs') and the
     * overlays above them, each at the place its gravity gives it, the ones that dim dimming what is under.
     */
    private static Bitmap screenshot(Activity front) {
        DisplayMetrics display = front.getResources().getDisplayMetrics();
        Bitmap screen = Bitmap.createBitmap(display.widthPixels, display.heightPixels, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(screen);
        for (View root : windows(front)) {
            WindowManager.LayoutParams params = params(root);
            if ((params.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                canvas.drawColor(Color.argb(Math.round(255 * params.dimAmount), 0, 0, 0));
            }
            Rect frame = new Rect();
            Gravity.apply(params.gravity, root.getWidth(), root.getHeight(),
                    new Rect(0, 0, display.widthPixels, display.heightPixels), params.x, params.y, frame);
            canvas.save();
            canvas.translate(frame.left, frame.top);
            root.draw(canvas);
            canvas.restore();
        }
        return screen;
    }

    /**
     * The windows on the screen, the bottom one first: the front activity's own, its dialogs' (they
     * carry its token) and popups' (its window's), then the system's and overlays.
     */
    private static List<View> windows(Activity front) {
        View window = front.getWindow().getDecorView();
        List<View> windows = new ArrayList<>(WindowInspector.getGlobalWindowViews());
        windows.removeIf(root -> !root.isShown() || params(root).type < WindowManager.LayoutParams.FIRST_SYSTEM_WINDOW
                && params(root).token != params(window).token && params(root).token != window.getWindowToken());
        windows.sort(Comparator.comparing(root -> params(root).type >= WindowManager.LayoutParams.FIRST_SYSTEM_WINDOW));
        return windows;
    }

    private static WindowManager.LayoutParams params(View root) {
        return (WindowManager.LayoutParams) root.getLayoutParams();
    }

    /** Does one step of device.input on the front activity's screen, if the view it names is there. */
    @SuppressWarnings("unchecked")
    private static boolean act(Activity activity, String step) {
        if (step.equals("back")) {
            long now = SystemClock.uptimeMillis();
            ShadowUiAutomation.injectInputEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 0));
            ShadowUiAutomation.injectInputEvent(new KeyEvent(now, now, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK, 0));
            return true;
        }
        if (step.startsWith("push:")) {
            String[] push = step.split(":", 3);
            return ((BiPredicate<Integer, String>) System.getProperties().get("device.push"))
                    .test(Integer.parseInt(push[1]), push.length > 2 ? push[2] : "");
        }
        boolean slide = step.startsWith("slide:"), scroll = step.startsWith("scroll:");
        String[] parts = (slide ? step.substring(6) : scroll ? step.substring(7) : step).split("=", 2);
        String[] row = parts[0].split("#", 2);
        int id = activity.getResources().getIdentifier(row[0], "id", activity.getPackageName());
        View view = null;
        List<View> windows = windows(activity);
        for (int i = windows.size() - 1; i >= 0 && view == null; i--) {
            view = shown(windows.get(i), id);
        }
        if (view != null && row.length == 2) view = ((ViewGroup) view).getChildAt(Integer.parseInt(row[1]));
        if (view == null || !view.isShown()) return false;
        if (slide) return slide(view);
        // scrollBy moves the content without any touch event, unlike a finger's swipe on a phone,
        // so code that reacts only to touches does not see it.
        if (scroll) {
            // A swipe up by the view's height: a list shows its next rows.
            view.scrollBy(0, view.getHeight());
            return true;
        }
        if (parts.length == 1) return view.performClick();
        Matcher code = Pattern.compile("\\{code:(\\d+)}").matcher(parts[1]);
        Function<String, Set<String>> codes = (Function<String, Set<String>>) System.getProperties().get("device.codes");
        String text = code.find() ? code.replaceAll(codes.apply(code.group(1)).stream().findFirst().orElse("")) : parts[1];
        ((TextView) view).setText(text);
        return true;
    }

    /** The view of that id under root that is shown (two pages of a screen may each hold one), else null. */
    private static View shown(View root, int id) {
        if (root.getId() == id && root.isShown()) return root;
        if (root instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
            View view = shown(((ViewGroup) root).getChildAt(i), id);
            if (view != null) return view;
        }
        return null;
    }

    /** A finger drawn across the view from its left edge to its right one (a slide-to-confirm). */
    private static boolean slide(View view) {
        float y = view.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        // All twelve events go out at once, with no time passing between them, unlike a drag on a
        // phone; x runs from 10 px inside the left edge to 10 px inside the right, e.g. a width of
        // 200 gives 10, 28 … 190, and the up comes at 190.
        for (int i = 0; i <= 11; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 11 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            float x = 10f + (view.getWidth() - 20f) * Math.min(i, 10) / 10;
            MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
        return true;
    }

    /** Creates, starts and resumes the activity that the intent names, or that it resolves to. */
    private static ActivityController<? extends Activity> open(Intent intent) throws ClassNotFoundException {
        String name = intent.getComponent() != null ? intent.getComponent().getClassName()
                : RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name;
        return Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup();
    }
}
