/*
 * Implements NodeInfoImpl with no behavior: every method ignores its arguments, setters do
 * nothing, and getters return null, 0 or false. Code calling through this type works without a
 * real node object, but each query must handle those empty answers.
 */
package unnamed;

import android.graphics.Rect;
import android.view.View;

/**
 * No method reads or casts info, so any object, including null, can be passed without error.
 */
class NodeInfoStub implements NodeInfoImpl {
    @Override
    public Object a(Object info) {
        // Returns null, so a caller of a(Object) must handle a missing result.
        return null;
    }

    @Override
    public void a(Object info, int value) {
    }

    @Override
    public void a(Object info, Rect rect) {
    }

    @Override
    public void a(Object info, View view) {
    }

    @Override
    public void a(Object info, CharSequence text) {
    }

    @Override
    public void a(Object info, boolean flag) {
    }

    @Override
    public int b(Object info) {
        // b returns 0 whatever info is.
        return 0;
    }

    @Override
    public void setMovementGranularities(Object info, int granularities) {
    }

    @Override
    public void b(Object info, Rect rect) {
    }

    @Override
    public void b(Object info, View view) {
    }

    @Override
    public void b(Object info, CharSequence text) {
    }

    @Override
    public void b(Object info, boolean flag) {
    }

    @Override
    public void c(Object info, Rect rect) {
    }

    @Override
    public void c(Object info, View view) {
    }

    @Override
    public void c(Object info, CharSequence text) {
    }

    /**
     * The CharSequence getters c, d, e and f all return null rather than empty text.
     */
    @Override
    public CharSequence c(Object info) {
        return null;
    }

    @Override
    public CharSequence d(Object info) {
        return null;
    }

    @Override
    public void d(Object info, Rect rect) {
    }

    @Override
    public void d(Object info, boolean flag) {
    }

    @Override
    public CharSequence e(Object info) {
        return null;
    }

    @Override
    public void e(Object info, boolean flag) {
    }

    @Override
    public CharSequence f(Object info) {
        return null;
    }

    @Override
    public void f(Object info, boolean flag) {
    }

    @Override
    public void g(Object info, boolean flag) {
    }

    /**
     * The boolean queries g through p return false for every input.
     */
    @Override
    public boolean g(Object info) {
        return false;
    }

    @Override
    public void setVisibleToUser(Object info, boolean visible) {
    }

    @Override
    public boolean h(Object info) {
        return false;
    }

    @Override
    public void setAccessibilityFocused(Object info, boolean focused) {
    }

    @Override
    public boolean i(Object info) {
        return false;
    }

    @Override
    public boolean j(Object info) {
        return false;
    }

    @Override
    public boolean k(Object info) {
        return false;
    }

    @Override
    public boolean l(Object info) {
        return false;
    }

    @Override
    public boolean m(Object info) {
        return false;
    }

    @Override
    public boolean n(Object info) {
        return false;
    }

    @Override
    public boolean o(Object info) {
        return false;
    }

    @Override
    public boolean p(Object info) {
        return false;
    }

    @Override
    public void q(Object info) {
    }

    @Override
    public int getMovementGranularities(Object info) {
        // A granularity mask of 0 means that no movement granularity is reported.
        return 0;
    }

    @Override
    public boolean isVisibleToUser(Object info) {
        return false;
    }

    @Override
    public boolean isAccessibilityFocused(Object info) {
        return false;
    }

    @Override
    public String getViewIdResourceName(Object info) {
        // Returns null, so no view id name is ever reported.
        return null;
    }
}
