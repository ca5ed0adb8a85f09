// Stand-in for the Juspay payment screen in.juspay.godel.PaymentActivity: billing is not rebuilt; it answers unpaid unless a test asks for paid.
package in.juspay.godel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Payment screen stand-in. It finishes at once with a result intent whose "payload" extra is a
 * JSON object with a "status":
 * <ul>
 * <li>by default RESULT_CANCELED with status "backpressed" (the user left without paying);</li>
 * <li>after {@link #setAnswerPaid(boolean) setAnswerPaid(true)}, RESULT_OK with status "charged".</li>
 * </ul>
 * The setting stays until changed; tests that set it should reset it.
 */
public class PaymentActivity extends Activity {
    public static final String STATUS_UNPAID = "backpressed";
    public static final String STATUS_PAID = "charged";

    private static volatile boolean answerPaid;

    /** Test hook (not part of Juspay): makes the next payments answer paid (true) or unpaid (false). */
    public static void setAnswerPaid(boolean paid) {
        answerPaid = paid;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean paid = answerPaid;
        Intent result = new Intent();
        result.putExtra("payload", "{\"status\":\"" + (paid ? STATUS_PAID : STATUS_UNPAID) + "\"}");
        setResult(paid ? RESULT_OK : RESULT_CANCELED, result);
        finish();
    }
}
