/*
 * Exercises DelegateHelper's scheme routing, feature lookup and user-info action filtering in
 * Robolectric.
 */
package com.galvonex.delegate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import androidx.fragment.app.FragmentActivity;

import com.dornemex.eas.eclite.model.PersonDetail;
import com.galvonex.config.FeatureConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.stream.Collectors;

/** DelegateHelper over the delegates the app registers in its META-INF/services. */
@RunWith(RobolectricTestRunner.class)
public class DelegateHelperTest {

    @Test
    public void schemeGoesToTheMeetingDelegateThatClaimsIt() {
        // The activity is built without setup, which is enough for this scheme path.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).get();
        // True means a delegate claimed the scheme; the delegate that claims it answers with a
        // toast instead of opening a meeting.
        assertTrue(DelegateHelper.INSTANCE.parseNormalScheme(activity, Uri.parse("cloudhub://voiceMeeting")));
        assertEquals("Voice meeting is no longer supported", ShadowToast.getTextOfLatestToast());

        // No delegate claims an unknown host, so false comes back.
        assertFalse(DelegateHelper.INSTANCE.parseNormalScheme(activity, Uri.parse("cloudhub://nobody")));
    }

    @Test
    public void featureValueIsTheFirstThatIsNotNull() {
        // The meeting delegate comes first and knows no portal key; the portal delegate answers it.
        assertEquals(1, DelegateHelper.INSTANCE.getFeatureValue("portalCollapse"));
        assertEquals(2, DelegateHelper.INSTANCE.getFeatureValue("video"));
        // A key that no delegate knows gives null rather than a default.
        assertNull(DelegateHelper.INSTANCE.getFeatureValue("unknown.key"));
    }

    @Test
    public void userInfoActionsAreThoseEnabledForTheParams() {
        UserInfoActionParams params = new UserInfoActionParams(new PersonDetail());
        assertEquals(List.of("Voice call", "Video call"), names(params));
        // Disabling "audioMeeting" removes only the voice call action; the finally clears the
        // shared set so later tests start with no disabled features.
        FeatureConfig.INSTANCE.getDisabledFeatures().add("audioMeeting");
        try {
            assertEquals(List.of("Video call"), names(params));
        } finally {
            FeatureConfig.INSTANCE.getDisabledFeatures().clear();
        }
    }

    private static List<String> names(UserInfoActionParams params) {
        // Maps each supported delegate to its label, keeping the order the helper returns.
        return DelegateHelper.INSTANCE.getSupportUserInfoActionDelegate(params).stream()
                .map(d -> d.getActionName(params)).collect(Collectors.toList());
    }
}
