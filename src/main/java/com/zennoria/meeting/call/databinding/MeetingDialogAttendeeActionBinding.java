/*
 * Inflates the meeting_dialog_attendee_action layout and binds each child into a final field: a
 * RoundRelativeLayout root holding an avatar, a name, a company, a host image, an indicator and a
 * RecyclerView. The only inflate overload takes a parent and an attach flag and passes the root to
 * bind. bind resolves the six views in order and either returns the binding or throws, naming the
 * first one that is missing.
 */
package com.zennoria.meeting.call.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.flyco.roundview.RoundRelativeLayout;
import com.flyco.roundview.RoundTextView;
import com.zennoria.meeting.call.R;

public final class MeetingDialogAttendeeActionBinding implements ViewBinding {
    @NonNull
    private final RoundRelativeLayout rootView;

    @NonNull
    public final RoundTextView indicatorText;

    @NonNull
    public final ImageView avatarImage;

    @NonNull
    public final ImageView hostImage;

    @NonNull
    public final TextView companyText;

    @NonNull
    public final TextView nameText;

    @NonNull
    public final RecyclerView attendeeList;

    /**
     * Parameters arrive in bind's lookup order, which differs from the field declaration order;
     * each one is assigned to the field of the same name.
     */
    private MeetingDialogAttendeeActionBinding(@NonNull RoundRelativeLayout rootView,
            @NonNull ImageView avatarImage, @NonNull TextView companyText,
            @NonNull RoundTextView indicatorText, @NonNull ImageView hostImage,
            @NonNull TextView nameText, @NonNull RecyclerView attendeeList) {
        this.rootView = rootView;
        this.avatarImage = avatarImage;
        this.companyText = companyText;
        this.indicatorText = indicatorText;
        this.hostImage = hostImage;
        this.nameText = nameText;
        this.attendeeList = attendeeList;
    }

    @Override
    @NonNull
    public View getRoot() {
        return getRootLayout();
    }

    @NonNull
    public RoundRelativeLayout getRootLayout() {
        return rootView;
    }

    @NonNull
    public static MeetingDialogAttendeeActionBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // With attachToRoot false, inflate returns the layout root rather than parent, so bind
        // receives the right view; a true attachToParent then requires a non-null parent for
        // addView.
        View root = inflater.inflate(R.layout.meeting_dialog_attendee_action, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MeetingDialogAttendeeActionBinding bind(@NonNull View rootView) {
        // Each id assignment comes before its lookup so the failure path reports the right view:
        // if the avatar and company are found but the indicator is not, id holds
        // meeting_dialog_action_attendee_indicator when the exception is built.
        int id = R.id.meeting_dialog_action_attendee_avatar;
        ImageView avatarImage = rootView.findViewById(id);
        if (avatarImage != null) {
            id = R.id.meeting_dialog_action_attendee_company;
            TextView companyText = rootView.findViewById(id);
            if (companyText != null) {
                id = R.id.meeting_dialog_action_attendee_indicator;
                RoundTextView indicatorText = rootView.findViewById(id);
                if (indicatorText != null) {
                    id = R.id.meeting_dialog_action_attendee_iv_host;
                    ImageView hostImage = rootView.findViewById(id);
                    if (hostImage != null) {
                        id = R.id.meeting_dialog_action_attendee_name;
                        TextView nameText = rootView.findViewById(id);
                        if (nameText != null) {
                            id = R.id.meeting_dialog_action_attendee_rv;
                            RecyclerView attendeeList = rootView.findViewById(id);
                            if (attendeeList != null) {
                                // Runs only after all six views are found; the cast throws
                                // ClassCastException unless rootView is a RoundRelativeLayout.
                                return new MeetingDialogAttendeeActionBinding(
                                        (RoundRelativeLayout) rootView, avatarImage, companyText,
                                        indicatorText, hostImage, nameText, attendeeList);
                            }
                        }
                    }
                }
            }
        }
        // id is the first required view that was not found
        String missingId = rootView.getResources().getResourceName(id);
        // The message joins a fixed prefix with the full resource name of the missing id.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
