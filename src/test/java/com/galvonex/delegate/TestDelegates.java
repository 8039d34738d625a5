package com.galvonex.delegate;

import android.net.Uri;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

/** Test delegates registered in src/test/resources/META-INF/services. */
public final class TestDelegates {

    public static final List<String> schemeCalls = new ArrayList<>();

    /** Claims test://first, and records every uri it sees. */
    public static class FirstScheme implements INormalSchemeDelegate {
        @Override
        public boolean parseNormalScheme(FragmentActivity fragmentActivity, Uri uri) {
            schemeCalls.add("first:" + uri.getHost());
            return "first".equals(uri.getHost());
        }
    }

    /** Claims test://second. */
    public static class SecondScheme implements INormalSchemeDelegate {
        @Override
        public boolean parseNormalScheme(FragmentActivity fragmentActivity, Uri uri) {
            schemeCalls.add("second:" + uri.getHost());
            return "second".equals(uri.getHost());
        }
    }

    /** Knows no key. */
    public static class SilentFeature implements FeatureValueDelegate {
        @Override
        public Object getFeatureValue(String key) {
            return null;
        }
    }

    /** Answers test.* keys with the key's length. */
    public static class TestFeature implements FeatureValueDelegate {
        @Override
        public Object getFeatureValue(String key) {
            return key.startsWith("test.") ? key.length() : null;
        }
    }

    /** Enabled only for a person. */
    public static class PersonAction implements UserInfoActionDelegate {
        @Override
        public boolean isActionEnabled(UserInfoActionParams userInfoActionParams) {
            return userInfoActionParams.getPersonDetail() != null;
        }

        @Override
        public String getActionName(UserInfoActionParams userInfoActionParams) {
            return "person";
        }

        @Override
        public void onActionClick(FragmentActivity fragmentActivity, UserInfoActionParams userInfoActionParams) {
        }
    }
}
