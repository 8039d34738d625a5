package com.galvonex.delegate;

import android.app.Application;
import android.content.Context;

/** Test delegates registered in src/test/resources/META-INF/services. */
public final class RecordingApplicationDelegates {

    public static class Any implements ApplicationCreatedDelegate {
        public static Application lastApplication;
        public static boolean lastIsMainProcess;

        @Override
        public void parseApplicationCreated(Application application, boolean isMainProcess) {
            lastApplication = application;
            lastIsMainProcess = isMainProcess;
        }
    }

    public static class MainOnly extends MainProcessDelegate {
        public static Application lastApplication;

        @Override
        public void onMainProcessCreated(Application application) {
            lastApplication = application;
        }
    }

    public static class Logout implements UserLogoutDelegate {
        public static Context lastContext;

        @Override
        public void parseUserLogout(Context context) {
            lastContext = context;
        }
    }
}
