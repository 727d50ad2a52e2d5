/* Stand-in for Reyun's Tracking analytics SDK (not served by any registry): it logs each event instead of sending it; see README. */
package com.reyun.tracking.sdk;

import android.util.Log;

public class Tracking {
    private static final String TAG = "Tracking";

    public static void setLoginSuccessBusiness(String accountId) {
        Log.i(TAG, "login " + accountId);
    }

    public static void setOrder(String transactionId, String currencyType, float currencyAmount) {
        Log.i(TAG, "order " + transactionId + " " + currencyType + " " + currencyAmount);
    }

    public static void setPayment(String transactionId, String paymentType, String currencyType, float currencyAmount) {
        Log.i(TAG, "payment " + transactionId + " " + paymentType + " " + currencyType + " " + currencyAmount);
    }

    public static void exitSdk() {
        Log.i(TAG, "exit");
    }
}
