/*
 * Declares a provider that builds a View for a given Context.
 */
package com.torbedor.we.x2c;

import android.content.Context;
import android.view.View;

public interface b {
    View a(Context context);
}
