package com.galvonex.delegate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import androidx.fragment.app.FragmentActivity;

import com.dornemex.eas.eclite.model.PersonDetail;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class DelegateHelperTest {

    private FragmentActivity activity;

    @Before
    public void setUp() {
        TestDelegates.schemeCalls.clear();
        activity = Robolectric.buildActivity(FragmentActivity.class).get();
    }

    @Test
    public void schemeStopsAtTheFirstDelegateThatClaimsIt() {
        assertTrue(DelegateHelper.INSTANCE.parseNormalScheme(activity, Uri.parse("test://first")));
        assertEquals(Arrays.asList("first:first"), TestDelegates.schemeCalls);

        TestDelegates.schemeCalls.clear();
        assertTrue(DelegateHelper.INSTANCE.parseNormalScheme(activity, Uri.parse("test://second")));
        assertEquals(Arrays.asList("first:second", "second:second"), TestDelegates.schemeCalls);

        assertFalse(DelegateHelper.INSTANCE.parseNormalScheme(activity, Uri.parse("test://nobody")));
    }

    @Test
    public void featureValueIsTheFirstThatIsNotNull() {
        assertEquals(8, DelegateHelper.INSTANCE.getFeatureValue("test.abc"));
        assertNull(DelegateHelper.INSTANCE.getFeatureValue("unknown.key"));
    }

    @Test
    public void userInfoActionsAreThoseEnabledForTheParams() {
        // The meeting module's call actions are registered too; the test's own action is told apart.
        assertTrue(DelegateHelper.INSTANCE.getSupportUserInfoActionDelegate(new UserInfoActionParams())
                .stream().noneMatch(d -> d instanceof TestDelegates.PersonAction));
        assertTrue(DelegateHelper.INSTANCE
                .getSupportUserInfoActionDelegate(new UserInfoActionParams(new PersonDetail()))
                .stream().anyMatch(d -> "person".equals(d.getActionName(new UserInfoActionParams()))));
    }
}
