/*
 * Forwards accessibility-record calls to AccessibilityRecord. obtain returns a record from
 * AccessibilityRecord.obtain, and each setter casts the Object it is given and sets the index,
 * count or scroll flag on it.
 */
package unnamed;

import android.view.accessibility.AccessibilityRecord;

/**
 * Each record argument must be an AccessibilityRecord, such as one from obtain, or the cast throws
 * ClassCastException.
 */
class RecordCompatApi14 extends RecordCompatBase {
    @Override
    public final Object obtain() {
        return AccessibilityRecord.obtain();
    }

    @Override
    public final void setFromIndex(Object record, int fromIndex) {
        ((AccessibilityRecord) record).setFromIndex(fromIndex);
    }

    @Override
    public final void setItemCount(Object record, int itemCount) {
        ((AccessibilityRecord) record).setItemCount(itemCount);
    }

    @Override
    public final void setScrollable(Object record, boolean scrollable) {
        ((AccessibilityRecord) record).setScrollable(scrollable);
    }

    @Override
    public final void setToIndex(Object record, int toIndex) {
        ((AccessibilityRecord) record).setToIndex(toIndex);
    }
}
