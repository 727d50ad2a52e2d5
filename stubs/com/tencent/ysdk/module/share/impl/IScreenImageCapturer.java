/* Stand-in for Tencent YSDK (not served by any registry): only what the SDK calls; see README. */
package com.tencent.ysdk.module.share.impl;

import android.graphics.Bitmap;

public interface IScreenImageCapturer {
    Bitmap caputureImage();
}
