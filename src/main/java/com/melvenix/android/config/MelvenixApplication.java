package com.melvenix.android.config;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.galvonex.delegate.DelegateHelper;

/**
 * The app's Application, named in AndroidManifest.xml. On create it hands itself to every
 * ApplicationCreatedDelegate.
 */
public class MelvenixApplication extends Application {

    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    public static final Handler handler = new Handler(Looper.getMainLooper());

    private static MelvenixApplication instance;

    private final CallbackRegistry callbackRegistry = new CallbackRegistry();
    private final ActivityLifecycleTracker activityLifecycleTracker = new ActivityLifecycleTracker();
    private Activity currentActivity;
    private io.flutter.embedding.engine.FlutterEngineGroup flutterEngineGroup;

    public static MelvenixApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance.getApplicationContext();
    }

    /**
     * The name of the process this code runs in; the main process bears the package name.
     */
    public static String getProcessName() {
        return Application.getProcessName();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        callbackRegistry.add(activityLifecycleTracker);
        DelegateHelper.INSTANCE.parseApplicationCreated(this, getPackageName().equals(getProcessName()));
    }

    /** The group the Flutter pages' engines are made in, created on first use. */
    public io.flutter.embedding.engine.FlutterEngineGroup getFlutterEngineGroup() {
        if (flutterEngineGroup == null) flutterEngineGroup = new io.flutter.embedding.engine.FlutterEngineGroup(this);
        return flutterEngineGroup;
    }

    /** The app's activity stack, which knows the activity in front. */
    public static MelvenixApplication getActivityStack() {
        return instance;
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public void setCurrentActivity(Activity activity) {
        currentActivity = activity;
    }

    public CallbackRegistry getCallbackRegistry() {
        return callbackRegistry;
    }

    /** Tracks the resumed activity; each of the app's screens holds it while it lives. */
    public ActivityLifecycleTracker getActivityLifecycleTracker() {
        return activityLifecycleTracker;
    }

    /**
     * The activity lifecycle callbacks the app has registered with Android. Callbacks added more
     * than once are registered once and stay until each add has been removed.
     */
    public class CallbackRegistry {
        private final java.util.Map<ActivityLifecycleCallbacks, Integer> holds = new java.util.HashMap<>();

        public void add(ActivityLifecycleCallbacks callbacks) {
            if (holds.merge(callbacks, 1, Integer::sum) == 1) {
                registerActivityLifecycleCallbacks(callbacks);
            }
        }

        public void remove(ActivityLifecycleCallbacks callbacks) {
            if (holds.computeIfPresent(callbacks, (held, count) -> count > 1 ? count - 1 : null) == null) {
                unregisterActivityLifecycleCallbacks(callbacks);
            }
        }
    }
}
