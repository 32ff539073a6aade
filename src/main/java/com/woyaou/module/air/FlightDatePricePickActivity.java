/*
 * Lists the next 180 days starting today, one row each with the date, its weekday and a
 * today/tomorrow/day-after label. It checks the row for "date_start" when that date is in range.
 * In one-way mode a single tap returns that day as goDate. In round-trip mode the first tap only
 * records the outbound row, and a later tap on the same or a later row returns both goDate and
 * backDate. Both results come back with result code 3.
 */
package com.woyaou.module.air;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.woyaou.util.DateTimeUtil;

import java.util.ArrayList;
import java.util.List;

/** Stands for the date and fare calendar of the larger program: a plain list of the next 180 days. */
public class FlightDatePricePickActivity extends Activity {
    private final List<String> dates = new ArrayList<>();
    /**
     * Row index of the chosen outbound date in round-trip mode. The value -1 means no outbound
     * date has been picked yet.
     */
    private int goPosition = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing "type" extra defaults to 16, so only an explicit 18 turns on round-trip mode.
        final boolean roundTrip = getIntent().getIntExtra("type", 16) == 18;
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < 180; i++) {
            String date = DateTimeUtil.changeDay(i);
            dates.add(date);
            labels.add(date + " " + DateTimeUtil.getDayOfWeek(date) + " " + DateTimeUtil.getDay(date));
        }
        final ListView list = new ListView(this);
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_activated_1, labels));
        // indexOf gives -1 when date_start is absent or falls outside the 180 days, and then no
        // row is preselected.
        int start = dates.indexOf(getIntent().getStringExtra("date_start"));
        if (start >= 0) {
            list.setItemChecked(start, true);
            list.setSelection(start);
        }
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap before the stored outbound row replaces it. For example, taps on rows 5
                // and then 3 make row 3 the outbound date, and a further tap on row 7 returns go
                // row 3 and back row 7. Tapping row 3 again returns the same day for both legs.
                if (roundTrip && (goPosition < 0 || position < goPosition)) {
                    goPosition = position;
                    return;
                }
                int go = roundTrip ? goPosition : position;
                Intent data = new Intent().putExtra("goDate", dates.get(go))
                        .putExtra("day", DateTimeUtil.getDay(dates.get(go)));
                if (roundTrip) {
                    data.putExtra("backDate", dates.get(position)).putExtra("backDay", DateTimeUtil.getDay(dates.get(position)));
                }
                setResult(3, data);
                finish();
            }
        });
        setContentView(list);
    }
}
