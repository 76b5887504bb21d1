// Stand-in for the push SDK's application helper (a push service, not served by any registry).
package com.baidu.frontia;

import android.content.Context;

public class FrontiaApplication {
    /** The stand-in push service needs no set-up. */
    public static void initFrontia(Context appContext) {
    }
}
