/*
 * Stand-in for the payment gateway that takes card and net-banking payments (a billing service, not rebuilt here).
 * It is handed the gateway's redirect URL and request details from the booking reply and answers at once, always
 * unpaid: the transaction it was given, in the form the app passes on to the booking service inside PGResponse.
 */
package paymentgateway;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.Map;

public class PaymentGateway extends Activity {
    public static final String URL = "url", REQUEST = "request", RESPONSE = "response";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Map<?, ?> request = (Map<?, ?>) getIntent().getSerializableExtra(REQUEST);
        setResult(RESULT_CANCELED, new Intent().putExtra(RESPONSE, "<TxnId>" + request.get("TxnId") + "</TxnId><Status>Unpaid</Status>"));
        finish();
    }
}
