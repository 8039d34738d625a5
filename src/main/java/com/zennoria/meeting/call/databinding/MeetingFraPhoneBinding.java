/*
 * Gathers the thirteen child views of the phone-style call layout into final fields on one binding
 * object: icon buttons, images, texts and two ConstraintLayout Group helpers. inflate creates the
 * tree from the layout resource and passes it to bind. bind looks each child up under the root in
 * a fixed order and either builds the instance or throws, naming the first id it could not find.
 * Callers read the public fields directly, while the ConstraintLayout root stays private and is
 * reached through getRoot or getRootView.
 */
package com.zennoria.meeting.call.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.galvonex.common.ui.widget.PressAlphaImageView;
import com.galvonex.meeting.common.widget.PhoneIconView;
import com.zennoria.meeting.call.R;

public final class MeetingFraPhoneBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    public final PhoneIconView accept;

    public final ImageView avatar;

    public final ImageView background;

    /**
     * A ConstraintLayout Group: visibility set on it is applied to every view it references in the
     * layout. callingGroup and normalGroup are two separate such sets.
     */
    public final Group callingGroup;

    public final Group normalGroup;

    public final PhoneIconView handOff;

    public final PhoneIconView mike;

    public final TextView name;

    public final TextView part;

    public final PhoneIconView reject;

    public final PhoneIconView speaker;

    public final PressAlphaImageView suspend;

    public final TextView time;

    @Override
    public View getRoot() {
        return getRootView();
    }

    /**
     * Private, so instances come only from bind, after every argument has been checked non-null.
     */
    private MeetingFraPhoneBinding(ConstraintLayout rootView, PhoneIconView accept, ImageView avatar, ImageView background, Group callingGroup, Group normalGroup, PhoneIconView handOff, PhoneIconView mike, TextView name, TextView part, PhoneIconView reject, PhoneIconView speaker, PressAlphaImageView suspend, TextView time) {
        this.rootView = rootView;
        this.accept = accept;
        this.avatar = avatar;
        this.background = background;
        this.callingGroup = callingGroup;
        this.normalGroup = normalGroup;
        this.handOff = handOff;
        this.mike = mike;
        this.name = name;
        this.part = part;
        this.reject = reject;
        this.speaker = speaker;
        this.suspend = suspend;
        this.time = time;
    }

    public ConstraintLayout getRootView() {
        return rootView;
    }

    public static MeetingFraPhoneBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToParent false still uses parent to create the root's layout
        // params. The explicit addView below then attaches it only on request, which requires
        // parent to be non-null in that case.
        View root = inflater.inflate(R.layout.meeting_fra_phone, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static MeetingFraPhoneBinding bind(View rootView) {
        int id;
        // A failed lookup breaks out with id still holding the id just searched, so only the first
        // missing view is reported. For example, if accept through mike are all found but name is
        // missing, id holds the name id at the break, part through time are never searched, and
        // the message names the name id.
        missingId:
        {
            id = R.id.meeting_fra_phone_accept;
            PhoneIconView accept = rootView.findViewById(id);
            if (accept == null) {
                break missingId;
            }
            id = R.id.meeting_fra_phone_avatar;
            ImageView avatar = rootView.findViewById(id);
            if (avatar == null) {
                break missingId;
            }
            id = R.id.meeting_fra_phone_background;
            ImageView background = rootView.findViewById(id);
            if (background == null) {
                break missingId;
            }
            id = R.id.meeting_fra_phone_group_calling;
            Group callingGroup = rootView.findViewById(id);
            if (callingGroup == null) {
                break missingId;
            }
            id = R.id.meeting_fra_phone_group_normal;
            Group normalGroup = rootView.findViewById(id);
            if (normalGroup == null) {
                break missingId;
            }
            id = R.id.meeting_fra_phone_hand_off;
            PhoneIconView handOff = rootView.findViewById(id);
            if (handOff == null) {
                break missingId;
            }
            id = R.id.meeting_fra_phone_mike;
            PhoneIconView mike = rootView.findViewById(id);
            if (mike == null) {
                break missingId;
            }
            id = R.id.meeting_fra_phone_name;
            TextView name = rootView.findViewById(id);
            if (name == null) {
                break missingId;
            }
            id = R.id.meeting_fra_phone_part;
            TextView part = rootView.findViewById(id);
            if (part == null) {
                break missingId;
            }
            id = R.id.meeting_fra_phone_reject;
            PhoneIconView reject = rootView.findViewById(id);
            if (reject == null) {
                break missingId;
            }
            id = R.id.meeting_fra_phone_speaker;
            PhoneIconView speaker = rootView.findViewById(id);
            if (speaker == null) {
                break missingId;
            }
            id = R.id.meeting_fra_phone_sus;
            PressAlphaImageView suspend = rootView.findViewById(id);
            if (suspend == null) {
                break missingId;
            }
            id = R.id.meeting_fra_phone_time;
            TextView time = rootView.findViewById(id);
            if (time == null) {
                break missingId;
            }
            // Reached only when all thirteen lookups succeed. The root is then cast to
            // ConstraintLayout, so a root of another layout type raises ClassCastException here.
            return new MeetingFraPhoneBinding((ConstraintLayout) rootView, accept, avatar, background, callingGroup, normalGroup, handOff, mike, name, part, reject, speaker, suspend, time);
        }
        // getResourceName turns the numeric id into its package:type/entry form, so the message
        // shows a readable name instead of a raw integer.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
