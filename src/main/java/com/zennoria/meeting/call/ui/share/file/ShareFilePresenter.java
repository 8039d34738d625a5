/*
 * Fills a shared-file view from a ShareFileCtoModel. The constructor finds the page image and the
 * name text in the given view and, when not vertical, adds the landscape top bar. start then sets
 * the name and loads the page URL at the given index through ImageLoader into the image. release
 * clears that image.
 */
package com.zennoria.meeting.call.ui.share.file;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.galvonex.utils.ImageLoader;
import com.zennoria.meeting.call.R;
import com.zennoria.meeting.call.ui.MeetingViewModel;
import com.zennoria.meeting.call.ui.file.ShareFileCtoModel;
import com.zennoria.meeting.call.ui.share.ShareLandTopControl;

import java.util.List;

/**
 * Shows a shared file: its name and the page at the given index (one image a page); in landscape
 * (not vertical) also the top bar that turns it back to portrait.
 */
public class ShareFilePresenter {
    private final MeetingViewModel viewModel;
    private final Fragment fragment;
    private final ImageView pageView;
    private final TextView nameView;
    private final boolean vertical;
    private final ShareFileCtoModel model;
    private final int index;

    private ShareFilePresenter(MeetingViewModel viewModel, Fragment fragment, View view, boolean vertical,
                               ShareFileCtoModel model, int index) {
        this.viewModel = viewModel;
        this.fragment = fragment;
        this.pageView = view.findViewById(R.id.meeting_fra_share_file_page);
        this.nameView = view.findViewById(R.id.meeting_fra_share_file_name);
        this.vertical = vertical;
        this.model = model;
        this.index = index;
        // The bar gets this presenter's index, so rotating back to portrait keeps the same page.
        // The cast requires the view to be a ViewGroup whenever vertical is false.
        if (!vertical) ShareLandTopControl.attach(viewModel, (ViewGroup) view, index);
    }

    public static ShareFilePresenter create(MeetingViewModel viewModel, Fragment fragment, View view, boolean vertical,
                                            ShareFileCtoModel model, int index) {
        return new ShareFilePresenter(viewModel, fragment, view, vertical, model, index);
    }

    public void start() {
        nameView.setText(model.getFileName());
        List<String> pages = model.getUrlList();
        // A null list or an index outside it leaves the page image as it was. With three pages,
        // index 2 loads the last page and index 3 loads nothing.
        if (pages != null && index >= 0 && index < pages.size()) {
            // requireContext throws when the fragment is not attached, so start must run while it
            // is.
            ImageLoader.with(fragment.requireContext()).load(pages.get(index)).into(pageView);
        }
    }

    public void release() {
        // Clearing the drawable drops the loaded page from the view, and a later start can load it
        // again.
        pageView.setImageDrawable(null);
    }
}
