/*
 * Shows a splash image from a resource id on the given ImageView, then reports success to the
 * callback in every case.
 */
package weltatra.superniu.android.niusdklib.splash;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

public class ResourceSplash extends BaseSplash {

    private int resourceId;

    public ResourceSplash(View parent, ImageView image, int resourceId) {
        super(parent, image);
        this.resourceId = resourceId;
    }

    @Override
    void show(Activity activity, ImageView image, Callback callback) {
        image.setImageResource(resourceId);
        callback.onSuccess();
    }
}
