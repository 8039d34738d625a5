/*
 * Binds an already inflated ConstraintLayout, whose children include a file list, empty-state
 * views and an upload button, to typed final fields. Unlike the inflating bindings, this one
 * offers only bind, so the caller must supply a view inflated elsewhere. bind checks six required
 * views in order and throws, naming the first one that is missing.
 */
package com.zennoria.meeting.call.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.flyco.roundview.RoundTextView;
import com.zennoria.meeting.call.R;

public final class MeetingActVsFileListBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * A ConstraintLayout Group applies its visibility to every view it references, so toggling
     * emptyGroup shows or hides those views as a unit.
     */
    @NonNull
    public final Group emptyGroup;

    @NonNull
    public final ImageView emptyIcon;

    @NonNull
    public final TextView emptyText;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final TextView tipText;

    @NonNull
    public final RoundTextView uploadButton;

    private MeetingActVsFileListBinding(@NonNull ConstraintLayout rootView,
            @NonNull Group emptyGroup, @NonNull ImageView emptyIcon, @NonNull TextView emptyText,
            @NonNull RecyclerView recyclerView, @NonNull TextView tipText,
            @NonNull RoundTextView uploadButton) {
        this.rootView = rootView;
        this.emptyGroup = emptyGroup;
        this.emptyIcon = emptyIcon;
        this.emptyText = emptyText;
        this.recyclerView = recyclerView;
        this.tipText = tipText;
        this.uploadButton = uploadButton;
    }

    @Override
    @NonNull
    public View getRoot() {
        return getRootLayout();
    }

    @NonNull
    public ConstraintLayout getRootLayout() {
        return rootView;
    }

    @NonNull
    public static MeetingActVsFileListBinding bind(@NonNull View rootView) {
        // id is updated before each lookup. If, for instance, the RecyclerView
        // meeting_vs_file_list_rv is missing, the lookups for the tip and the upload button never
        // run and the exception names meeting_vs_file_list_rv.
        int id = R.id.meeting_vs_file_list_empty;
        Group emptyGroup = rootView.findViewById(id);
        if (emptyGroup != null) {
            id = R.id.meeting_vs_file_list_empty_icon;
            ImageView emptyIcon = rootView.findViewById(id);
            if (emptyIcon != null) {
                id = R.id.meeting_vs_file_list_empty_text;
                TextView emptyText = rootView.findViewById(id);
                if (emptyText != null) {
                    id = R.id.meeting_vs_file_list_rv;
                    RecyclerView recyclerView = rootView.findViewById(id);
                    if (recyclerView != null) {
                        id = R.id.meeting_vs_file_list_tip;
                        TextView tipText = rootView.findViewById(id);
                        if (tipText != null) {
                            id = R.id.meeting_vs_file_list_upload;
                            RoundTextView uploadButton = rootView.findViewById(id);
                            if (uploadButton != null) {
                                // Reached only when all six views exist; the cast fails with
                                // ClassCastException if the given root is not a ConstraintLayout.
                                return new MeetingActVsFileListBinding((ConstraintLayout) rootView,
                                        emptyGroup, emptyIcon, emptyText, recyclerView, tipText,
                                        uploadButton);
                            }
                        }
                    }
                }
            }
        }
        // id is the first required view that was not found
        String missingId = rootView.getResources().getResourceName(id);
        // Thrown from bind, so the caller gets the missing view's resource name at bind time
        // instead of a null field later.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
