/*
 * Singleton that tracks a list on the device, browsed in pages of eight. update copies a total, a
 * second count and a key from each ItemRecord and rebuilds the placeholder items when any of them
 * changes. The page helpers work out the current, next and previous page from the stored position.
 * setItemStatus and getItemStatus keep a status for each position, and setSnapshot with isStale
 * lets a caller see whether the second count has changed since it took a snapshot.
 */
package com.dalratix.av.avcontroller.icons;

import com.dalratix.av.avcontroller.adapter.BrowseItem2;
import com.dalratix.av.avcontroller.command.Codes;
import com.dalratix.av.avcontroller.command.ItemRecord;
import java.util.ArrayList;

public final class PagedListController {
    private static PagedListController instance = new PagedListController();
    /**
     * One placeholder per item, rebuilt by rebuildItems; the list is public, so callers can also
     * change it directly.
     */
    public ArrayList items = new ArrayList();
    private Integer totalCount = 0;
    /**
     * Holds the record's getName value; setSnapshot stamps it and isStale compares against it.
     */
    private Integer lastTotalCount = 0;
    private Integer currentPosition = 0;
    private String lastKey = "";
    private int selected = 0;
    private int snapshotTotal = 0;
    private int focusIndex = 0;
    private int lastIndex = 0;
    private int stamp = 0;

    private PagedListController() {
    }

    /**
     * First index of the page that holds index; for example, 13 gives 8 and 7 gives 0.
     */
    public static int alignToPage(int index) {
        return (index / 8) * 8;
    }

    public static PagedListController getInstance() {
        if (instance == null) {
            instance = new PagedListController();
        }
        return instance;
    }

    /**
     * Division truncates toward zero, so 13 gives 1 and indexes -1 to -7 give 0. Only indexes of
     * -8 or below produce a negative page, which is returned as -1.
     */
    public static int pageOf(int index) {
        int page = index / 8;
        if (page < 0) {
            return -1;
        }
        return page;
    }

    public static int getPageSize() {
        return 8;
    }

    public void setItemStatus(int position, int type) {
        if (position < this.items.size()) {
            ((BrowseItem2) this.items.get(position)).setType(type);
        }
    }

    /**
     * Returns true only when the total, the name count or the key differs from the stored values,
     * or items is null; then all three are stored and the items rebuilt. If any value is null, the
     * items are rebuilt from the old total and false is returned. A null response changes nothing.
     */
    public boolean update(ItemRecord response) {
        Integer extra;
        Integer name;
        if (response != null) {
            extra = Integer.valueOf(response.getExtra());
            name = Integer.valueOf(response.getName());
            String label = response.getLabel();
            if (!(extra == null || name == null || label == null)) {
                boolean contentChanged = false;
                if (!(name.equals(this.lastTotalCount) && extra.equals(this.totalCount) && label.equals(this.lastKey)) || this.items == null) {
                    this.lastTotalCount = name;
                    this.totalCount = extra;
                    this.lastKey = label;
                    rebuildItems();
                    contentChanged = true;
                }
                // The position is updated whenever all three values are present, even if the
                // content did not change.
                this.currentPosition = Integer.valueOf(response.getDescription());
                return contentChanged;
            }
            rebuildItems();
        }
        return false;
    }

    /**
     * Clears the counts, position, key and selection, but not items, the snapshot stamp or the
     * focus. The next update then reports a change unless it again brings zero counts and an empty
     * key.
     */
    public void reset() {
        this.totalCount = 0;
        this.currentPosition = 0;
        this.lastTotalCount = 0;
        this.lastKey = "";
        this.selected = 0;
    }

    /**
     * Every slot holds its own placeholder object, so setItemStatus on a position changes only
     * the type seen at that position.
     */
    public void rebuildItems() {
        this.items.clear();
        // A total of 0 leaves the list empty.
        for (int i = 0; i < this.totalCount.intValue(); i++) {
            BrowseItem2 placeholder = new BrowseItem2(null, Codes.CODE_11, 0, true);
            this.items.add(placeholder);
        }
    }

    public void setSelected(int selected2) {
        this.selected = selected2;
    }

    public int getPageStart() {
        return (this.currentPosition.intValue() / 8) * 8;
    }

    /**
     * Stamps the current name count, so isStale becomes true once an update stores a different
     * count; the count argument is only stored.
     */
    public void setSnapshot(int count) {
        this.snapshotTotal = count;
        this.stamp = this.lastTotalCount;
    }

    public int getCurrentPage() {
        return pageOf(this.currentPosition.intValue());
    }

    public void setFocus(int index) {
        this.focusIndex = index;
    }

    /**
     * Wraps to page 0 when no item lies beyond the current page. With 20 items, position 8 gives
     * page 2, but position 16 gives 0.
     */
    public int getNextPage() {
        if (this.currentPosition.intValue() + 8 < this.totalCount.intValue()) {
            return getCurrentPage() + 1;
        }
        return 0;
    }

    /**
     * A position at or past the end gives -1.
     */
    public int getItemStatus(int position) {
        if (position < this.items.size()) {
            return ((BrowseItem2) this.items.get(position)).getType();
        }
        return -1;
    }

    /**
     * From the first page, wraps to the page of the last item. For example, a total of 20 gives
     * page 2.
     */
    public int getPrevPage() {
        if (this.currentPosition.intValue() - 8 >= 0) {
            return getCurrentPage() - 1;
        }
        return pageOf(this.totalCount.intValue() - 1);
    }

    public void setLastIndex(int index) {
        this.lastIndex = index;
    }

    public int getPosition() {
        return this.currentPosition.intValue();
    }

    public int getTotal() {
        return this.totalCount.intValue();
    }

    public int getLastTotalCount() {
        return this.lastTotalCount.intValue();
    }

    public String getLastKey() {
        return this.lastKey;
    }

    public boolean isStale() {
        return this.stamp != this.lastTotalCount.intValue();
    }

    /**
     * True when both indexes round down to the same multiple of 8; for example, 10 and 15 both
     * give 8.
     */
    public boolean isCurrentPage() {
        return ((this.selected / 8) * 8) == ((this.currentPosition.intValue() / 8) * 8);
    }

    /**
     * focusIndex is compared as a page number, not an item index.
     */
    public boolean isFocusedPage() {
        return getCurrentPage() == this.focusIndex;
    }
}
