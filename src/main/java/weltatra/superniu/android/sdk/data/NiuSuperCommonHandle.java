/*
 * A Handler that turns integer message codes into UI actions. In the first chain, 101 shows
 * msg.obj as a toast, 102 and 104 open the helper's progress dialog with the HTTP-request hint,
 * 103 closes it, and any other code goes to the optional HandleMessage callback. A second,
 * independent check then handles 114 and 115, which show and dismiss one static ProgressDialog
 * shared by every instance. Because 114 and 115 fall into the first chain's else branch, they
 * reach the callback before the static dialog changes.
 */
package weltatra.superniu.android.sdk.data;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import weltatra.superniu.android.sdk.helper.NiuSuperActivityHelper;
import weltatra.superniu.android.sdk.helper.NiuSuperHelper;

public class NiuSuperCommonHandle extends Handler {

	/**
	 * Receives every message whose code is not 101, 102, 103 or 104.
	 */
	public interface HandleMessage {
		public abstract void doHandleMessage(Message msg);
	}

	/**
	 * May be null, in which case unmatched codes are dropped.
	 */
	HandleMessage handle;
	// progressDialog
	private static ProgressDialog mProgressDialog;
	Context ctx;

	public NiuSuperCommonHandle(Context c, HandleMessage handle) {
		ctx = c;
		this.handle = handle;
	}

	/**
	 * Creating the dialog with ProgressDialog.show also displays it, with an empty title and
	 * message, not indeterminate and cancelable. While an instance exists, later calls ignore ctx
	 * and return the dialog built with the first context.
	 */
	private static ProgressDialog getProgressDialog(Context ctx) {
		if (NiuSuperCommonHandle.mProgressDialog == null) {
			NiuSuperCommonHandle.mProgressDialog = ProgressDialog.show(ctx,
					"", "", false, true);
		}
		return NiuSuperCommonHandle.mProgressDialog;
	}

	/**
	 * Dismisses the shared dialog, applies the new settings and shows it again. If any step
	 * throws, the instance is discarded and the call is retried once with isFix false, so a second
	 * failure stops there instead of recursing.
	 */
	private static void showProgressDialog(Context ctx, String title,
			String message, boolean isIndeterminate, boolean isCancelable,
			boolean isFix) {
		if (NiuSuperHelper.isNotNull(ctx)) {
			try {
				NiuSuperCommonHandle.getProgressDialog(ctx).dismiss();
				NiuSuperCommonHandle.getProgressDialog(ctx).setTitle(title);
				NiuSuperCommonHandle.getProgressDialog(ctx).setMessage(message);
				NiuSuperCommonHandle.getProgressDialog(ctx).setIndeterminate(
						isIndeterminate);
				NiuSuperCommonHandle.getProgressDialog(ctx).setCancelable(
						isCancelable);
				NiuSuperCommonHandle.getProgressDialog(ctx).show();
			} catch (Exception e) {
				e.printStackTrace();
				NiuSuperCommonHandle.dismissProgressDialog();
				NiuSuperCommonHandle.mProgressDialog = null;
				if (isFix) {
					showProgressDialog(ctx, title, message, isIndeterminate,
							isCancelable, false);
					return;
				}
			}
		}
	}

	/**
	 * Nulling the field makes the next getProgressDialog build a fresh dialog from the caller's
	 * current context.
	 */
	public static void dismissProgressDialog() {
		try {
			if (NiuSuperHelper.isNotNull(NiuSuperCommonHandle.mProgressDialog)) {
				NiuSuperCommonHandle.mProgressDialog.dismiss();
				NiuSuperCommonHandle.mProgressDialog = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		if (101 == msg.what) {
			NiuSuperActivityHelper.showToast((String) msg.obj);
		} else if (102 == msg.what) {
			NiuSuperActivityHelper.showProgressDialog(ctx, "", NiuSuperActivityHelper.getString(NiuSuperActivityHelper
					.getStringResId("niu_super_hint_progress_send_http_request")),
					false, false);
		} else if (104 == msg.what) {
			NiuSuperActivityHelper.showProgressDialog(ctx, NiuSuperActivityHelper
					.getStringResId("niu_super_hint_progress_send_http_request"));
		} else if (103 == msg.what) {
			NiuSuperActivityHelper.dismissProgressDialog();
		} else {
			if (null != handle) {
				handle.doHandleMessage(msg);
			}
		}
		// For 114, msg.obj must be a Context, because the cast fails on anything else.
		if (114 == msg.what) {
			showProgressDialog((Context) msg.obj, "", NiuSuperActivityHelper.getString(NiuSuperActivityHelper
					.getStringResId("niu_super_hint_progress_send_http_request")),
					false, false, true);
		} else if (115 == msg.what) {
			dismissProgressDialog();
		}
	}
}
