/*
 * Inflates the meeting_dialog_beauty_control layout and binds its thirteen required controls: a
 * contrast RadioGroup with three RadioButtons and a label, an enable CheckBox, three SeekBars each
 * with a TextView, and a value TextView. inflate passes the root to bind, which resolves the views
 * one at a time in alphabetical order of their ids. It returns the binding only when every view is
 * present. A missing view stops the chain and raises a NullPointerException that names it.
 */
package com.zennoria.meeting.call.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zennoria.meeting.call.R;

public final class MeetingDialogBeautyControlBinding implements ViewBinding {
    /**
     * Returned by both getRoot and getRootLayout; the latter keeps the LinearLayout type for
     * callers that need it.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView contrastLevelText;

    @NonNull
    public final RadioButton contrastHighButton;

    @NonNull
    public final RadioButton contrastLowButton;

    @NonNull
    public final RadioButton contrastNormalButton;

    @NonNull
    public final RadioGroup contrastGroup;

    @NonNull
    public final CheckBox enableCheckBox;

    @NonNull
    public final SeekBar lighteningSeekBar;

    @NonNull
    public final TextView lighteningText;

    @NonNull
    public final SeekBar rednessSeekBar;

    @NonNull
    public final TextView rednessText;

    @NonNull
    public final SeekBar smoothnessSeekBar;

    @NonNull
    public final TextView smoothnessText;

    @NonNull
    public final TextView valueText;

    /**
     * Parameters follow bind's lookup order, with all three seek bars before their texts, while
     * the fields pair each seek bar with its text. Callers must keep this order, because adjacent
     * parameters share a type and a swap would still compile.
     */
    private MeetingDialogBeautyControlBinding(@NonNull LinearLayout rootView,
            @NonNull TextView contrastLevelText, @NonNull RadioButton contrastHighButton,
            @NonNull RadioButton contrastLowButton, @NonNull RadioButton contrastNormalButton,
            @NonNull RadioGroup contrastGroup, @NonNull CheckBox enableCheckBox,
            @NonNull SeekBar lighteningSeekBar, @NonNull SeekBar rednessSeekBar,
            @NonNull SeekBar smoothnessSeekBar, @NonNull TextView lighteningText,
            @NonNull TextView rednessText, @NonNull TextView smoothnessText,
            @NonNull TextView valueText) {
        this.rootView = rootView;
        this.contrastLevelText = contrastLevelText;
        this.contrastHighButton = contrastHighButton;
        this.contrastLowButton = contrastLowButton;
        this.contrastNormalButton = contrastNormalButton;
        this.contrastGroup = contrastGroup;
        this.enableCheckBox = enableCheckBox;
        this.lighteningSeekBar = lighteningSeekBar;
        this.rednessSeekBar = rednessSeekBar;
        this.smoothnessSeekBar = smoothnessSeekBar;
        this.lighteningText = lighteningText;
        this.rednessText = rednessText;
        this.smoothnessText = smoothnessText;
        this.valueText = valueText;
    }

    @Override
    @NonNull
    public View getRoot() {
        // Delegates to getRootLayout so both getters return the same object.
        return getRootLayout();
    }

    @NonNull
    public LinearLayout getRootLayout() {
        return rootView;
    }

    /**
     * There is no parameterless overload here; callers always pass a parent, which may be null,
     * and whether to attach.
     */
    @NonNull
    public static MeetingDialogBeautyControlBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so inflate returns the layout's root instead of parent, which bind
        // needs; a true attachToParent then needs a non-null parent, because addView is called on
        // it.
        View root = inflater.inflate(R.layout.meeting_dialog_beauty_control, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MeetingDialogBeautyControlBinding bind(@NonNull View rootView) {
        // The thirteen lookups are nested so that each runs only if every earlier one succeeded;
        // id always holds the identifier of the lookup in progress.
        int id = R.id.meeting_dialog_beauty_control_contrast_level;
        TextView contrastLevelText = rootView.findViewById(id);
        if (contrastLevelText != null) {
            // Trace: if the label and the high and low buttons resolve but
            // meeting_dialog_beauty_control_contrast_level_normal does not, the chain ends at that
            // check and id keeps the normal button's identifier, which the exception names. The
            // group, the checkbox and the seek bars are never looked up.
            id = R.id.meeting_dialog_beauty_control_contrast_level_high;
            RadioButton contrastHighButton = rootView.findViewById(id);
            if (contrastHighButton != null) {
                id = R.id.meeting_dialog_beauty_control_contrast_level_low;
                RadioButton contrastLowButton = rootView.findViewById(id);
                if (contrastLowButton != null) {
                    id = R.id.meeting_dialog_beauty_control_contrast_level_normal;
                    RadioButton contrastNormalButton = rootView.findViewById(id);
                    if (contrastNormalButton != null) {
                        id = R.id.meeting_dialog_beauty_control_contrast_level_rg;
                        RadioGroup contrastGroup = rootView.findViewById(id);
                        if (contrastGroup != null) {
                            id = R.id.meeting_dialog_beauty_control_enable;
                            CheckBox enableCheckBox = rootView.findViewById(id);
                            if (enableCheckBox != null) {
                                // The three SeekBars are looked up before their TextViews, which
                                // matches the constructor's parameter order.
                                id = R.id.meeting_dialog_beauty_control_sb_lightening;
                                SeekBar lighteningSeekBar = rootView.findViewById(id);
                                if (lighteningSeekBar != null) {
                                    id = R.id.meeting_dialog_beauty_control_sb_redness;
                                    SeekBar rednessSeekBar = rootView.findViewById(id);
                                    if (rednessSeekBar != null) {
                                        id = R.id.meeting_dialog_beauty_control_sb_smoothness;
                                        SeekBar smoothnessSeekBar = rootView.findViewById(id);
                                        if (smoothnessSeekBar != null) {
                                            // Each seek bar's TextView is fetched separately,
                                            // after all three bars; nothing in this binding links
                                            // a bar to its label.
                                            id = R.id.meeting_dialog_beauty_control_tv_lightening;
                                            TextView lighteningText = rootView.findViewById(id);
                                            if (lighteningText != null) {
                                                id = R.id.meeting_dialog_beauty_control_tv_redness;
                                                TextView rednessText = rootView.findViewById(id);
                                                if (rednessText != null) {
                                                    id = R.id.meeting_dialog_beauty_control_tv_smoothness;
                                                    TextView smoothnessText = rootView.findViewById(id);
                                                    if (smoothnessText != null) {
                                                        // valueText is the last lookup, so finding it means
                                                        // all thirteen views resolved.
                                                        id = R.id.meeting_dialog_beauty_control_value;
                                                        TextView valueText = rootView.findViewById(id);
                                                        if (valueText != null) {
                                                            // The cast throws ClassCastException unless rootView
                                                            // is a LinearLayout; the arguments are passed in the
                                                            // order they were fetched.
                                                            return new MeetingDialogBeautyControlBinding(
                                                                    (LinearLayout) rootView,
                                                                    contrastLevelText,
                                                                    contrastHighButton,
                                                                    contrastLowButton,
                                                                    contrastNormalButton,
                                                                    contrastGroup, enableCheckBox,
                                                                    lighteningSeekBar,
                                                                    rednessSeekBar,
                                                                    smoothnessSeekBar,
                                                                    lighteningText, rednessText,
                                                                    smoothnessText, valueText);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // id is the first required view that was not found
        String missingId = rootView.getResources().getResourceName(id);
        // The exception message is the fixed prefix plus the resource name of the id that failed,
        // in package:type/entry form.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
