package com.melvenix.android.domain;

import java.io.Serializable;

/**
 * A file as the file service knows it: by its own id, or by a cloud-disk (third-party) id.
 */
public class KdFileInfo implements Serializable {

    private String fileId;
    private String tpFileId;
    private boolean yunFile;

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public String getFileId() {
        return fileId;
    }

    public String getTpFileId() {
        return tpFileId;
    }

    public boolean isYunFile() {
        return yunFile;
    }
}
