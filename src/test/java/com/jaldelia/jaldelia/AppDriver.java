package com.jaldelia.jaldelia;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jaldelia.stubserver.StubServer;

import androidx.core.content.FileProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BooleanSupplier;

/**
 * Runs the app as Android would, on Robolectric, against the stand-in server: starts the server,
 * points the server setting at it, starts the launcher activity from the manifest and the
 * activities the app starts in turn.
 */
public final class AppDriver {

    /** The device clock as the last run left it; the next run starts a second later. */
    private static long clock = java.lang.System.currentTimeMillis();
    /** The activity started last. */
    private static Activity current;
    /** The activities started so far, ended when the next run starts. */
    private static final List<ActivityController<? extends Activity>> started = new ArrayList<>();
    /** The app's services by class name, bound before they are started, as Android does. */
    private static final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    /** The services created so far in this run: Android creates a service once, however often it is started. */
    private static final Set<String> created = new HashSet<>();

    private AppDriver() {
    }

    /** Starts the stand-in server (once per run) and points the app's server setting at it. */
    public static void startServer() throws Exception {
        System.setProperty("jaldelia.server", "http://127.0.0.1:" + StubServer.start(0));
    }

    /** The launcher activity as the manifest declares it, started and resumed. */
    @SuppressWarnings("unchecked")
    public static Activity launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A new run: end the screens and services of the one before, so nothing of it still asks
        // the server with the new run's sign-in.
        end();
        // Robolectric's clock starts near 0 in each test; the app compares times as a device clock
        // gives them, and its double-tap guards keep the time of the run before.
        if (System.currentTimeMillis() < clock + 1000) {
            SystemClock.setCurrentTimeMillis(clock + 1000);
        }
        // On a device the public folders (Download, DCIM...) lie under the external storage root.
        ShadowEnvironment.setExternalStorageDirectory(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getParentFile().toPath());
        // FileProvider keeps its roots across tests, but each test has its own folders.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        for (ServiceInfo info : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_SERVICES).services) {
            ServiceController<? extends Service> service = Robolectric.buildService((Class<? extends Service>) Class.forName(info.name));
            services.put(info.name, service);
            shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, info.name), service.get().onBind(null));
        }
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0);
        main.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        return start(main);
    }

    /**
     * Ends the screens and services of the run, as Android does when the app goes away; a test
     * that leaves screens which would react to later runs calls it when it is done.
     */
    public static void end() {
        clock = Math.max(clock, System.currentTimeMillis());
        for (ActivityController<? extends Activity> controller : started) {
            try {
                controller.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already ended by the app
            }
        }
        started.clear();
        for (ServiceController<? extends Service> service : services.values()) {
            try {
                service.destroy();
            } catch (RuntimeException ignored) {
                // never created
            }
        }
        current = null;
        services.clear();
        created.clear();
    }

    /** Starts the activity the intent names, as the framework would, and resumes it. */
    @SuppressWarnings("unchecked")
    public static Activity start(Intent intent) throws Exception {
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
        started.add(controller);
        current = controller.get();
        startServices();
        return current;
    }

    /** The screen goes behind another one and comes to the front again. */
    public static void pauseAndResume(Activity activity) {
        for (ActivityController<? extends Activity> controller : started) {
            if (controller.get() == activity) {
                controller.pause().stop().restart().start().resume();
            }
        }
        idle();
    }

    /** Waits for the app to start the next activity, then starts it. */
    public static Activity next() throws Exception {
        return start(nextIntent());
    }

    /** Waits for the app to start an activity and returns its intent, without starting it. */
    public static Intent nextIntent() throws Exception {
        Intent[] found = new Intent[1];
        waitFor(() -> (found[0] = current != null ? shadowOf(current).getNextStartedActivity() : null) != null
                || (found[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return found[0];
    }

    /** Creates and starts the services the app asked to start, as Android does. */
    public static void startServices() {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            ServiceController<? extends Service> service = services.get(intent.getComponent().getClassName());
            if (created.add(intent.getComponent().getClassName())) {
                service.create();
            }
            service.startCommand(0, 1);
        }
    }

    /** Runs what is queued on the main looper. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (network replies arrive on it). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        boolean holds = condition.getAsBoolean();
        for (int i = 0; i < 600 && !holds; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            holds = condition.getAsBoolean();
        }
        assertTrue(holds);
    }

    /** Signs the seeded user in through the login screen that the launcher opens; the main screen. */
    public static Activity signIn(String phone, String password) throws Exception {
        launch();
        Activity login = next();
        ((TextView) login.findViewById(R.id.login_phone)).setText(phone);
        ((TextView) login.findViewById(R.id.login_pwd)).setText(password);
        login.findViewById(R.id.login_btn).performClick();
        return next();
    }

    /** The texts of the visible TextViews (buttons and fields included) under the view. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
