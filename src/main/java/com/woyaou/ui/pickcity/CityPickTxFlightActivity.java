/*
 * Builds a list of cities from the stations data, keeping one entry per city name. When a city is
 * tapped, it returns a FlightGuojiSearchBean carrying that city's name, its three-letter city code
 * and its catype, with isOnlyPort set to false. The bean comes back under "flightBean", with
 * result code 2 when the caller asked for "toStation" and 1 otherwise. A LinkedHashMap keyed by
 * city name ties each list row back to its station.
 */
package com.woyaou.ui.pickcity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.woyaou.bean.FlightGuojiSearchBean;
import com.woyaou.bean.FlightStationBean;
import com.woyaou.util.BaseUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Stands for the city picker of the larger program: a plain list of the stations data's cities. */
public class CityPickTxFlightActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Map<String, FlightStationBean> cities = new LinkedHashMap<>();
        for (FlightStationBean s : BaseUtil.getStations()) {
            // The first station of each city wins and later stations of the same city are skipped,
            // so the returned codes come from the earliest line in the data.
            if (!cities.containsKey(s.getCityName())) cities.put(s.getCityName(), s);
        }
        // The key set of a LinkedHashMap keeps insertion order, so rows follow the stations data
        // order and each position maps back to the same key.
        final List<String> names = new ArrayList<>(cities.keySet());
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                FlightStationBean s = cities.get(names.get(position));
                FlightGuojiSearchBean bean = new FlightGuojiSearchBean();
                bean.cityName = s.getCityName();
                bean.code = s.getCity3code();
                bean.catType = s.getCatype();
                bean.isOnlyPort = false;
                // Any other stationType, or a missing one, returns result code 1.
                boolean to = "toStation".equals(getIntent().getStringExtra("stationType"));
                setResult(to ? 2 : 1, new Intent().putExtra("flightBean", bean));
                finish();
            }
        });
        setContentView(list);
    }
}
