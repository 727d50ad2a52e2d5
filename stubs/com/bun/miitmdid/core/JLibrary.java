/* Stand-in for the MSA device-id SDK (not served by any registry): its start has nothing to load here; see README. */
package com.bun.miitmdid.core;

import android.content.Context;

public class JLibrary {
    public static void InitEntry(Context context) {
    }
}
