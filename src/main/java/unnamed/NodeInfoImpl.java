/*
 * Declares the calls that a per-API-level implementation makes on a platform accessibility node
 * info. Each call takes that object as a plain Object, so callers compile without the platform
 * class. The setters for movement granularities, visibility to the user and accessibility focus
 * pair with getters of the same names, and getViewIdResourceName returns the view's id name.
 */
package unnamed;

import android.graphics.Rect;
import android.view.View;

/**
 * 无障碍节点信息兼容接口，NodeInfoStub及其子类按API版本实现。
 */
interface NodeInfoImpl {
    Object a(Object info);
    void a(Object info, int value);
    void a(Object info, Rect rect);
    void a(Object info, View view);
    void a(Object info, CharSequence text);
    void a(Object info, boolean flag);
    int b(Object info);
    void setMovementGranularities(Object info, int granularities);
    void b(Object info, Rect rect);
    void b(Object info, View view);
    void b(Object info, CharSequence text);
    void b(Object info, boolean flag);
    void c(Object info, Rect rect);
    void c(Object info, View view);
    void c(Object info, CharSequence text);
    CharSequence c(Object info);
    CharSequence d(Object info);
    void d(Object info, Rect rect);
    void d(Object info, boolean flag);
    CharSequence e(Object info);
    void e(Object info, boolean flag);
    CharSequence f(Object info);
    void f(Object info, boolean flag);
    void g(Object info, boolean flag);
    boolean g(Object info);
    void setVisibleToUser(Object info, boolean visible);
    boolean h(Object info);
    void setAccessibilityFocused(Object info, boolean focused);
    boolean i(Object info);
    boolean j(Object info);
    boolean k(Object info);
    boolean l(Object info);
    boolean m(Object info);
    boolean n(Object info);
    boolean o(Object info);
    boolean p(Object info);
    void q(Object info);
    int getMovementGranularities(Object info);
    boolean isVisibleToUser(Object info);
    boolean isAccessibilityFocused(Object info);
    /**
     * Unlike the other text-returning methods here, this one returns String rather than
     * CharSequence.
     */
    String getViewIdResourceName(Object info);
}
