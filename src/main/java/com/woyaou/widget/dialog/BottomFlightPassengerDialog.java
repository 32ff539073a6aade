/*
 * Lets the user pick adult and child counts in a bottom-docked dialog and posts them on confirm.
 * counts, mins and countViews share index 0 for adults and 1 for children. addRow wires each row's
 * buttons to its index, and update copies counts[i] into that row's text. Confirm sends an Event
 * built from 49 with adults in arg1 and children in arg2, then dismisses.
 */
package com.woyaou.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.woyaou.base.Event;
import com.woyaou.base.EventBus;

/** Bottom passenger picker: "-"/"+" for adults (at least 1) and children (at least 0); "确定" posts Event 49. */
public class BottomFlightPassengerDialog extends Dialog {
    /**
     * Current counts; the minus button and setData keep them at or above mins, while plus has no
     * upper bound.
     */
    private final int[] counts = {1, 0};
    private final int[] mins = {1, 0};
    private final TextView[] countViews = new TextView[2];

    public BottomFlightPassengerDialog(Context context) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(40, 24, 40, 24);
        addRow(root, 0, "成人");
        addRow(root, 1, "儿童");
        Button confirm = new Button(context);
        confirm.setText("确定");
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Event event = new Event(49);
                event.arg1 = counts[0];
                event.arg2 = counts[1];
                EventBus.post(event);
                dismiss();
            }
        });
        root.addView(confirm);
        BottomMenuDialog.dockAtBottom(this, root);
    }

    public void setData(int adults, int children) {
        // Values below the floor are raised to it, e.g. setData(0, -2) shows 1 adult and 0
        // children.
        counts[0] = Math.max(adults, mins[0]);
        counts[1] = Math.max(children, mins[1]);
        update(0);
        update(1);
    }

    private void addRow(LinearLayout root, final int i, String name) {
        LinearLayout row = new LinearLayout(getContext());
        row.setGravity(Gravity.CENTER_VERTICAL);
        TextView label = new TextView(getContext());
        label.setText(name);
        label.setTextColor(0xFF333333);
        label.setTextSize(16);
        row.addView(label, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button minus = new Button(getContext());
        minus.setText("-");
        minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked before decrementing, so with 1 adult a tap on "-" leaves 1, and the view
                // is still refreshed.
                if (counts[i] > mins[i]) counts[i]--;
                update(i);
            }
        });
        TextView count = new TextView(getContext());
        count.setTextColor(0xFF333333);
        count.setTextSize(16);
        count.setPadding(24, 0, 24, 0);
        Button plus = new Button(getContext());
        plus.setText("+");
        plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                counts[i]++;
                update(i);
            }
        });
        row.addView(minus);
        row.addView(count);
        row.addView(plus);
        root.addView(row);
        countViews[i] = count;
        // Shows the starting count at once; countViews[i] has to be assigned first because update
        // reads it.
        update(i);
    }

    private void update(int i) {
        countViews[i].setText(String.valueOf(counts[i]));
    }
}
