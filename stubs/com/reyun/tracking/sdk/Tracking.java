/* Stand-in for Reyun's Tracking analytics SDK (not served by any registry): it keeps the last events instead of sending them; see README. */
package com.reyun.tracking.sdk;

import java.util.ArrayList;
import java.util.List;

public class Tracking {
    private static final List<String> events = new ArrayList<String>();

    public static void setLoginSuccessBusiness(String accountId) {
        events.add("login " + accountId);
    }

    public static void setOrder(String transactionId, String currencyType, float currencyAmount) {
        events.add("order " + transactionId + " " + currencyType + " " + currencyAmount);
    }

    public static void setPayment(String transactionId, String paymentType, String currencyType, float currencyAmount) {
        events.add("payment " + transactionId + " " + paymentType + " " + currencyType + " " + currencyAmount);
    }

    public static void exitSdk() {
        events.add("exit");
    }

    public static List<String> getEvents() {
        return events;
    }
}
