/*
 * A WebView whose constructor passes its context through unwrapContext, which returns it
 * unchanged.
 */
package com.welvelia.karaokelite.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class LollipopFixedWebView extends WebView {
    public LollipopFixedWebView(Context context, AttributeSet attributeSet) {
        super(unwrapContext(context), attributeSet);
    }

    private static Context unwrapContext(Context context) {
        return context;
    }
}
