/*
 * Shows a splash image decoded from an app asset, then reports through the callback whether a
 * bitmap was obtained.
 */
package weltatra.superniu.android.niusdklib.splash;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

public class AssetSplash extends BaseSplash {

    private String assetPath;

    public AssetSplash(View parent, ImageView image, String assetPath) {
        super(parent, image);
        this.assetPath = assetPath;
    }

    @Override
    void show(Activity activity, ImageView image, Callback callback) {
        InputStream in;
        Bitmap bitmap = null;
        // A missing or unreadable asset is logged and leaves bitmap null.
        try {
            in = activity.getAssets().open(assetPath);
            bitmap = BitmapFactory.decodeStream(in);
            in.close();
        } catch (IOException e) {
            Log.e("T", "load asset splash failed : " + assetPath, e);
        }

        // decodeStream also returns null for data it cannot decode, so both of these cases end in
        // onFailure.
        if (bitmap == null) {
            callback.onFailure();
        } else {
            image.setImageBitmap(bitmap);
            callback.onSuccess();
        }
    }
}
