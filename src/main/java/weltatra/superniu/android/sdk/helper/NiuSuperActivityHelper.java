/*
 * Keeps the application context given to init and resolves resources by name within that context's
 * package. String lookups, toasts and the server URL all depend on init having run first. It also
 * tracks a single progress dialog in a static field.
 */
package weltatra.superniu.android.sdk.helper;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Holds the application context and finds the host package's resources by name. Toasts are posted
 * to the main thread, so any thread may show one.
 */
public class NiuSuperActivityHelper {

    private static Context mContext;
    private static ProgressDialog mProgressDialog;

    public static void init(Context context) {
        // Stores the application context rather than the one passed in, so an activity handed to
        // init is not kept alive here.
        mContext = context.getApplicationContext();
    }

    public static Context getGlobalApplicationContext() {
        return mContext;
    }

    private static int getResId(String name, String type) {
        // getIdentifier returns 0 when no resource matches, and getString(0) then throws
        // Resources.NotFoundException.
        return mContext.getResources().getIdentifier(name, type, mContext.getPackageName());
    }

    public static int getStringResId(String name) {
        return getResId(name, "string");
    }

    public static int getImageResId(String name) {
        return getResId(name, "drawable");
    }

    public static int getLayoutId(String name) {
        return getResId(name, "layout");
    }

    public static int getViewId(String name) {
        return getResId(name, "id");
    }

    public static String getString(int resId) {
        return mContext.getString(resId);
    }

    public static String getString(String name) {
        return getString(getStringResId(name));
    }

    public static void showToast(final CharSequence msg) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * One progress dialog at a time: a previous one is dismissed first.
     */
    public static void showProgressDialog(Context ctx, String title, String message,
                                          boolean isIndeterminate, boolean isCancelable) {
        // Dismissing first keeps mProgressDialog pointing at the only open dialog.
        dismissProgressDialog();
        mProgressDialog = ProgressDialog.show(ctx, title, message, isIndeterminate, isCancelable);
    }

    public static void showProgressDialog(Context ctx, int messageResId) {
        // Empty title, not indeterminate and not cancelable, so the player cannot back out of it.
        showProgressDialog(ctx, "", getString(messageResId), false, false);
    }

    public static void dismissProgressDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
        // Cleared even when it is already null, so repeated dismiss calls do nothing.
        mProgressDialog = null;
    }
}
