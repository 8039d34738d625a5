/*
 * Inflates the meeting_abs_dialog_control layout and looks up its five required child views,
 * keeping them in final fields. Both inflate overloads end in bind, which runs the lookups in a
 * fixed order and either builds the binding or throws, naming the first view it could not find.
 * The root RelativeLayout is stored twice, as rootView and as contentLayout, so both fields refer
 * to the same view.
 */
package com.zennoria.meeting.call.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.flyco.roundview.RoundRelativeLayout;
import com.zennoria.meeting.call.R;

public final class MeetingAbsDialogControlBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView leftIcon;

    @NonNull
    public final RelativeLayout contentLayout;

    @NonNull
    public final TextView rightText;

    /**
     * A ViewStub removes itself from the hierarchy when inflated, so this reference can be used to
     * inflate its layout only once.
     */
    @NonNull
    public final ViewStub stubView;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final RoundRelativeLayout titleLayout;

    private MeetingAbsDialogControlBinding(@NonNull RelativeLayout rootView,
            @NonNull ImageView leftIcon, @NonNull RoundRelativeLayout titleLayout, @NonNull TextView rightText,
            @NonNull TextView titleText, @NonNull ViewStub stubView, @NonNull RelativeLayout contentLayout) {
        this.rootView = rootView;
        this.leftIcon = leftIcon;
        this.titleLayout = titleLayout;
        this.rightText = rightText;
        this.titleText = titleText;
        this.stubView = stubView;
        this.contentLayout = contentLayout;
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
    public static MeetingAbsDialogControlBinding inflate(@NonNull LayoutInflater inflater) {
        // Passing no parent means the root is inflated without layout params from a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MeetingAbsDialogControlBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // With attachToRoot false the inflater returns the layout's own root rather than parent,
        // which is the view bind needs, while parent still supplies layout params. When
        // attachToParent is true, parent must be non-null because addView is called on it.
        View root = inflater.inflate(R.layout.meeting_abs_dialog_control, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MeetingAbsDialogControlBinding bind(@NonNull View rootView) {
        // id is reassigned before each lookup so that on failure it holds the view that was
        // missing; for example, if leftIcon and titleLayout are found but rightText is not, the
        // exception names meeting_abs_dialog_control_right.
        int id = R.id.meeting_abs_dialog_control_left;
        ImageView leftIcon = rootView.findViewById(id);
        if (leftIcon != null) {
            id = R.id.meeting_abs_dialog_control_ly_title;
            RoundRelativeLayout titleLayout = rootView.findViewById(id);
            if (titleLayout != null) {
                id = R.id.meeting_abs_dialog_control_right;
                TextView rightText = rootView.findViewById(id);
                if (rightText != null) {
                    id = R.id.meeting_abs_dialog_control_title;
                    TextView titleText = rootView.findViewById(id);
                    if (titleText != null) {
                        id = R.id.meeting_abs_dialog_control_vs;
                        ViewStub stubView = rootView.findViewById(id);
                        if (stubView != null) {
                            // Reached only when all five lookups succeed; the casts throw
                            // ClassCastException if rootView is not a RelativeLayout.
                            return new MeetingAbsDialogControlBinding((RelativeLayout) rootView,
                                    leftIcon, titleLayout, rightText, titleText, stubView,
                                    (RelativeLayout) rootView);
                        }
                    }
                }
            }
        }
        // id is the first required view that was not found
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
