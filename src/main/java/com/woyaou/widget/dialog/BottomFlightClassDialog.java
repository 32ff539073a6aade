/*
 * Shows the five cabin classes as centred text rows in a bottom-docked dialog. A tap posts an
 * Event built from 32 and the tapped label, then dismisses. setData marks the current choice by
 * text colour alone and changes no other state.
 */
package com.woyaou.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.woyaou.base.Event;
import com.woyaou.base.EventBus;

/** Bottom list of cabin classes; a pick posts Event(32, label) and closes. The current one is red. */
public class BottomFlightClassDialog extends Dialog {
    private static final String[] LABELS = {"舱位不限", "经济舱", "高级经济舱", "公务舱", "头等舱"};
    /**
     * Parallel to LABELS, so setData can pair each label with its row by index.
     */
    private final TextView[] rows = new TextView[LABELS.length];

    public BottomFlightClassDialog(Context context) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < LABELS.length; i++) {
            // Copied to a final local so each row's listener posts its own label rather than the
            // loop's last one.
            final String label = LABELS[i];
            TextView row = new TextView(context);
            row.setText(label);
            row.setTextColor(0xFF333333);
            row.setTextSize(16);
            row.setGravity(Gravity.CENTER);
            row.setPadding(0, 32, 0, 32);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.post(new Event(32, label));
                    dismiss();
                }
            });
            root.addView(row);
            rows[i] = row;
        }
        BottomMenuDialog.dockAtBottom(this, root);
    }

    public void setData(String label) {
        for (int i = 0; i < LABELS.length; i++) {
            // The constant is on the left of equals, so a null or unknown label leaves every row
            // grey.
            rows[i].setTextColor(LABELS[i].equals(label) ? 0xFFE53935 : 0xFF333333);
        }
    }
}
