/*
 * Carries the person picker's display and selection options as plain fields, each set by its own
 * setter. Because it is Serializable, it can be put whole into an Intent or Bundle extra.
 */
package com.galvonex.contact.domain;

import java.io.Serializable;
import java.util.List;

/**
 * What the person picker shows and allows.
 */
public class PersonContactUIInfo implements Serializable {
    /**
     * Every flag is false and maxSelect is 0 until its setter is called.
     */
    private boolean showHeaderCompanyRoleTags;
    private boolean showOrganizationView;
    private boolean showGroupView;
    private boolean showExtraFriendView;
    private boolean filterEmptyHeaderView;
    private boolean showSelectAll;
    private int maxSelect;
    /**
     * The id lists are kept as the given references, not copied. They must be a Serializable list
     * type for the object to serialize.
     */
    private List<String> whitePersonIds;
    private List<String> whiteWbUserId;
    private boolean showMe;

    public void setShowHeaderCompanyRoleTags(boolean show) {
        this.showHeaderCompanyRoleTags = show;
    }

    public void setShowOrganizationView(boolean show) {
        this.showOrganizationView = show;
    }

    public void setShowGroupView(boolean show) {
        this.showGroupView = show;
    }

    public void setShowExtraFriendView(boolean show) {
        this.showExtraFriendView = show;
    }

    public void setFilterEmptyHeaderView(boolean filter) {
        this.filterEmptyHeaderView = filter;
    }

    public void setShowSelectAll(boolean show) {
        this.showSelectAll = show;
    }

    public void setMaxSelect(int maxSelect) {
        this.maxSelect = maxSelect;
    }

    public void setWhitePersonIds(List<String> ids) {
        this.whitePersonIds = ids;
    }

    public void setWhiteWbUserId(List<String> ids) {
        this.whiteWbUserId = ids;
    }

    public void setShowMe(boolean showMe) {
        this.showMe = showMe;
    }
}
