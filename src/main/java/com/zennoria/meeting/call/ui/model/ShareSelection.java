/*
 * Describes what the user chose to share: a file, a screen or nothing, together with orientation
 * and an index. Each constructor sets at most one model, so isFile and isScreen are never both
 * true for a freshly built selection.
 */
package com.zennoria.meeting.call.ui.model;

import com.zennoria.meeting.call.request.ShareScreenModel;
import com.zennoria.meeting.call.ui.file.ShareFileCtoModel;

public final class ShareSelection {
    private ShareFileCtoModel fileModel;
    private ShareScreenModel screenModel;
    private boolean portrait;
    private int index;

    public boolean isPortrait() {
        return portrait;
    }

    public boolean isNone() {
        return fileModel == null && screenModel == null;
    }

    public boolean isFile() {
        return fileModel != null;
    }

    public boolean isScreen() {
        return screenModel != null;
    }

    /**
     * An empty selection defaults to portrait and reports isNone as true.
     */
    public ShareSelection() {
        portrait = true;
    }

    public ShareSelection(boolean portrait, ShareFileCtoModel fileModel) {
        this.portrait = portrait;
        this.fileModel = fileModel;
    }

    public ShareSelection(boolean portrait, ShareScreenModel screenModel) {
        this.portrait = portrait;
        this.screenModel = screenModel;
    }

    /**
     * Returns this for chaining. The index defaults to 0 when never set.
     */
    public ShareSelection setIndex(int index) {
        this.index = index;
        return this;
    }

    public ShareScreenModel getScreenModel() {
        return screenModel;
    }

    public int getIndex() {
        return index;
    }

    public ShareFileCtoModel getFileModel() {
        return fileModel;
    }

    /**
     * Returns a new selection with the orientation flipped and the same models, leaving this one
     * unchanged. The index is not copied, so the copy's index is 0. For example, landscape with
     * index 3 becomes portrait with index 0.
     */
    public ShareSelection toggleOrientation() {
        ShareSelection shareSelection = new ShareSelection();
        shareSelection.portrait = !portrait;
        shareSelection.fileModel = fileModel;
        shareSelection.screenModel = screenModel;
        return shareSelection;
    }
}
