/*
 * Every setter ignores its arguments and obtain returns null. Callers at this level must therefore
 * accept a null record and expect no effect.
 */
package unnamed;

/**
 * No-op accessibility record compat below API 14.
 */
class RecordCompatBase {
    public Object obtain() {
        return null;
    }

    public void setFromIndex(Object record, int fromIndex) {
    }

    public void setItemCount(Object record, int itemCount) {
    }

    public void setScrollable(Object record, boolean scrollable) {
    }

    public void setToIndex(Object record, int toIndex) {
    }
}
