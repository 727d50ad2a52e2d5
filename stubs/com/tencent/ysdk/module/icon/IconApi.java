/* Stand-in for Tencent YSDK (not served by any registry): only what the SDK calls; see README. */
package com.tencent.ysdk.module.icon;

public class IconApi {
    private static final IconApi INSTANCE = new IconApi();
    private boolean shown;

    public static IconApi getInstance() {
        return INSTANCE;
    }

    public void loadIcon() {
        shown = true;
    }

    public void hideIcon() {
        shown = false;
    }

    public boolean isShown() {
        return shown;
    }
}
