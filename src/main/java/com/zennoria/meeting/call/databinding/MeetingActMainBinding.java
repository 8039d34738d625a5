/*
 * Inflates the meeting_act_main layout and resolves its seven required child views into final
 * fields. Both inflate overloads route to bind, which checks each lookup in turn and returns a
 * populated binding only when all of them are present. Otherwise it throws with the resource name
 * of the first missing view. The root is held as a RelativeLayout and returned by both getRoot and
 * getRootLayout.
 */
package com.zennoria.meeting.call.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.flyco.roundview.RoundTextView;
import com.zennoria.meeting.call.R;

public final class MeetingActMainBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final TextView callTipText;

    @NonNull
    public final RoundTextView exitButton;

    @NonNull
    public final FrameLayout frameLayout;

    @NonNull
    public final FrameLayout callingLayout;

    @NonNull
    public final Space spacer;

    /**
     * Like any ViewStub, applyStub leaves the hierarchy once inflated, so it can be inflated only
     * once.
     */
    @NonNull
    public final ViewStub applyStub;

    @NonNull
    public final RoundTextView rejoinButton;

    private MeetingActMainBinding(@NonNull RelativeLayout rootView,
            @NonNull TextView callTipText, @NonNull RoundTextView exitButton,
            @NonNull RoundTextView rejoinButton, @NonNull FrameLayout frameLayout,
            @NonNull FrameLayout callingLayout, @NonNull Space spacer, @NonNull ViewStub applyStub) {
        this.rootView = rootView;
        this.callTipText = callTipText;
        this.exitButton = exitButton;
        this.rejoinButton = rejoinButton;
        this.frameLayout = frameLayout;
        this.callingLayout = callingLayout;
        this.spacer = spacer;
        this.applyStub = applyStub;
    }

    @Override
    @NonNull
    public View getRoot() {
        return getRootLayout();
    }

    @NonNull
    public RelativeLayout getRootLayout() {
        return rootView;
    }

    @NonNull
    public static MeetingActMainBinding inflate(@NonNull LayoutInflater inflater) {
        // Shorthand for inflating with no parent and no attach, so the root gets no layout params
        // from a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MeetingActMainBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the inflater returns the layout root itself; adding it to
        // parent afterwards gives the attached result. parent must be non-null whenever
        // attachToParent is true.
        View root = inflater.inflate(R.layout.meeting_act_main, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MeetingActMainBinding bind(@NonNull View rootView) {
        // Lookups stop at the first missing view, and id keeps that view's identifier for the
        // exception. For example, if the tip text and both buttons are found but
        // meeting_act_main_fra is not, frameLayout stays unset, the later lookups never run and
        // the message names meeting_act_main_fra.
        int id = R.id.meeting_act_main_call_tip;
        TextView callTipText = rootView.findViewById(id);
        if (callTipText != null) {
            id = R.id.meeting_act_main_calling_exit;
            RoundTextView exitButton = rootView.findViewById(id);
            if (exitButton != null) {
                id = R.id.meeting_act_main_calling_rejoin;
                RoundTextView rejoinButton = rootView.findViewById(id);
                if (rejoinButton != null) {
                    id = R.id.meeting_act_main_fra;
                    FrameLayout frameLayout = rootView.findViewById(id);
                    if (frameLayout != null) {
                        id = R.id.meeting_act_main_ly_calling;
                        FrameLayout callingLayout = rootView.findViewById(id);
                        if (callingLayout != null) {
                            id = R.id.meeting_act_main_space;
                            Space spacer = rootView.findViewById(id);
                            if (spacer != null) {
                                id = R.id.meeting_act_main_vs_apply;
                                ViewStub applyStub = rootView.findViewById(id);
                                if (applyStub != null) {
                                    // Reached only when all seven lookups returned non-null; the
                                    // cast throws ClassCastException if rootView is not a
                                    // RelativeLayout.
                                    return new MeetingActMainBinding((RelativeLayout) rootView,
                                            callTipText, exitButton, rejoinButton, frameLayout,
                                            callingLayout, spacer, applyStub);
                                }
                            }
                        }
                    }
                }
            }
        }
        // id is the first required view that was not found
        String missingId = rootView.getResources().getResourceName(id);
        // The NullPointerException carries the full resource name from getResourceName, in
        // package:type/entry form, so the message shows which view the inflated layout lacks.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
