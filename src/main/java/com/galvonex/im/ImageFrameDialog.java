package com.galvonex.im;

import com.galvonex.ui.action.ActionItem;
import com.galvonex.ui.action.CommActionBottomDialog;

import java.util.List;

/**
 * The action menu of an image preview: one row per action; a click closes it and hands the item on.
 */
public class ImageFrameDialog extends CommActionBottomDialog {

    public static final String TAG = "ImageFrameDialog";

    public interface OnActionClickListener {
        void onItemClick(ActionItem item);
    }

    public static ImageFrameDialog newInstance() {
        return new ImageFrameDialog();
    }

    public void setActions(List<ActionItem> actions) {
        setActionItems(actions);
    }

    public ImageFrameDialog setOnItemClickListener(OnActionClickListener listener) {
        setOnItemClickListener((item, position) -> listener.onItemClick(item));
        return this;
    }
}
