package com.galvonex.todonoticenew.category;

/**
 * A tag or app the notify center can filter by, and whether it is the chosen one.
 */
public class CategoryItem {
    public String tagId;
    public String tagName;
    public boolean isSelect;

    public CategoryItem(String tagId, String tagName) {
        this.tagId = tagId;
        this.tagName = tagName;
    }
}
