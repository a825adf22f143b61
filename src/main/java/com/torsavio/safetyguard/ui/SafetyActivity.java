package com.torsavio.safetyguard.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.torsavio.safetyguard.R;

/**
 * The safety page the shield opens, for the order given in EXTRA_ORDER_ID (none outside a trip).
 */
public class SafetyActivity extends Activity {

    public static final String EXTRA_ORDER_ID = "orderId";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.op_sg_activity_safety);
        String orderId = getIntent().getStringExtra(EXTRA_ORDER_ID);
        TextView orderView = findViewById(R.id.op_sg_order);
        // Without the extra the text is empty rather than the formatted order line.
        orderView.setText(orderId == null ? "" : getString(R.string.op_sg_order, orderId));
        // Close goes through ShieldClickListener, so a repeat tap is dropped.
        findViewById(R.id.op_sg_close).setOnClickListener(new ShieldClickListener(v -> finish()));
    }
}
