package weltatra.superniu.android.sdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Shows the voucher of a good and order, given as the extras voucher_goodid and voucher_orderid.
 */
public class NiuSuperVoucherActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText(getIntent().getStringExtra("voucher_goodid") + "\n" + getIntent().getStringExtra("voucher_orderid"));
        setContentView(text);
    }
}
