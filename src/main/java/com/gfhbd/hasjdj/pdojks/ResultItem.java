package com.gfhbd.hasjdj.pdojks;

/** A row of the optimize result list; its item id is a from_statu code (2, 3 or 11). */
public class ResultItem {
    private final int type;
    private int itemId;

    public ResultItem(int type) {
        this.type = type;
    }

    public int getItemId() {
        return itemId;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }
}
