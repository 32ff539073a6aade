/*
 * Runs the air tab end to end against the stub server and checks what it sends and shows. Each
 * test launches the app, opens the air tab and then drives it. Pickers are answered with crafted
 * intents, and the outcome is read from request beans in started intents, from view texts and from
 * recorded events. A cheap route stored in preferences, aged by its time field, checks how long
 * the cache stays valid. The last test skips the UI and posts forms straight to the stub server to
 * pin down the data the other tests rely on.
 */
package com.common;

import static com.woyaou.util.DateTimeUtil.changeDay;
import static com.woyaou.util.DateTimeUtil.parserDate3;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.weex.activity.VueAirListActivity;
import com.woyaou.R;
import com.woyaou.base.TXAPP;
import com.woyaou.bean.FlightRequestBean;
import com.woyaou.bean.TXResponse;
import com.woyaou.config.pref.ApplicationPreference;
import com.woyaou.mode.common.bean.FlightDetail;
import com.woyaou.mode.common.bean.FlightResultList;
import com.woyaou.util.FormHandleUtil;

import org.junit.Test;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Callable;

/** The rules the air tab rests on: date move, class codes, cheap-item cache, order pick, stations lookup, stubs filtering. */
public class FlightRulesTest extends AppTest {

    private String airText(int id) {
        return ((TextView) airView(id)).getText().toString();
    }

    private FlightRequestBean request(int tap, String extra) {
        // The tapped view has to start an activity carrying a FlightRequestBean under that extra
        // name.
        return (FlightRequestBean) startedBy(airView(tap)).getSerializableExtra(extra);
    }

    private void goDate(String date) {
        // Result code 3 with a goDate extra and an empty day, standing in for the date picker's
        // answer.
        answer(airView(R.id.flight_date_picker), 3, new Intent().putExtra("goDate", date).putExtra("day", ""));
    }

    @Test
    public void returnDateMovesOnlyWhenGoIsLater() {
        launch();
        openAir();
        click(airView(R.id.tv_two));
        goDate(changeDay(3));
        assertEquals(parserDate3(changeDay(3)), airText(R.id.tv_back_date));
        // Trace: go at day +3 left the return at +3; moving go to +10, past that return, shifts
        // the return to +12, which event 568 also carries as leaveDate. Go +5, before +12, then
        // leaves the return at +12.
        goDate(changeDay(10));
        assertEquals(parserDate3(changeDay(12)), airText(R.id.tv_back_date));
        assertEquals(changeDay(12), ((Map<?, ?>) last(568).data).get("leaveDate"));
        goDate(changeDay(5));
        assertEquals(changeDay(12), startedBy(airView(R.id.btn_query)).getStringExtra("return_date"));
    }

    @Test
    public void classLabelsMapToCodes() {
        launch();
        openAir();
        // A GW destination is picked first, so both requests below carry the guoji bean.
        answer(airView(R.id.rl_end), 2, city("东京", "GW"));
        String[] labels = {"头等舱", "公务舱", "高级经济舱", "经济舱", "舱位不限"};
        String[] codes = {"F", "B", "P", "Y", ""};
        for (int i = 0; i < labels.length; i++) {
            click(airView(R.id.tvClass));
            // Each class is chosen through the class dialog, then read back from two separate
            // requests, so both paths must give the same code.
            click(findByText(latestDialogView(), labels[i]));
            assertEquals(codes[i], request(R.id.btn_query, "request_guoji").flightClass);
            assertEquals(codes[i], request(R.id.flight_date_picker, "guoji").flightClass);
        }
    }

    /**
     * Stores one cheap route from 北京 priced 500 with the given date and save time; the test
     * controls its age through time.
     */
    private void cache(String to, String date, long time) {
        FlightResultList item = new FlightResultList();
        item.setdCityName("北京");
        item.setACityName(to);
        item.setTotalNetPrice("500");
        item.setTime("" + time);
        FlightDetail detail = new FlightDetail();
        detail.setDepartDateString(date);
        item.setFlightDetail(detail);
        ApplicationPreference.getInstance().setFlightItem(new Gson().toJson(item));
    }

    @SuppressWarnings("unchecked")
    private String cheaps() {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Waits for an event 580; callers clear events beforehand when they need a fresh
                // one.
                return last(580) != null;
            }
        });
        StringBuilder routes = new StringBuilder();
        for (FlightResultList item : (List<FlightResultList>) last(580).data)
            routes.append(item.getACityName()).append(item.getTotalNetPrice()).append(' ');
        return routes.toString().trim();
    }

    // Fresh: merged first, the hot entry of the same route and date dropped. Stale: PEK-SHA refetched.
    @Test
    public void cheapItemCachedForThirtyMinutes() {
        cache("上海", changeDay(5), System.currentTimeMillis() - 29 * 60 * 1000);
        launch();
        openAir();
        // The stub alone gives 上海550 (see stubServerFilters), so 上海500 here can only come from the
        // 29-minute-old cache.
        assertEquals("上海500 成都590 广州760 三亚980", cheaps());
        // Exactly thirty minutes old, so the boundary value itself is tested.
        long stale = System.currentTimeMillis() - 30 * 60 * 1000;
        cache("上海", changeDay(3), stale);
        events.clear();
        // pause then resume triggers the load again without relaunching.
        controller.pause().resume();
        assertEquals("上海680 成都590 广州760 三亚980", cheaps());
        FlightResultList stored = new Gson().fromJson(ApplicationPreference.getInstance().getFlightItem(), FlightResultList.class);
        assertEquals("4.5折", stored.getDiscountRate());
        // After the reload the stored item carries a time more than a minute newer than the stale
        // one.
        assertTrue(Long.parseLong(stored.getTime()) > stale + 60000);
    }

    // Card: the state-1 order, else the state-8 one, else a future state-6 one; a past state-6 order alone hides it.
    @Test
    public void orderCardPicksByState() {
        // Set before launch; startServer resets it to false for every other test.
        TXAPP.is114Logined = true;
        launch();
        openAir();
        final AirMainOrderContentView card = airView(R.id.orderView);
        JsonArray orders = data.getAsJsonArray("orders");
        final String[] shown = {"ZZ1105", "ZZ1201", null};
        for (int step = 0; step < shown.length; step++) {
            final String flightNo = shown[step];
            waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    return flightNo == null ? card.getVisibility() == View.GONE
                            : card.getVisibility() == View.VISIBLE && flightNo.equals(card.getFlightNo());
                }
            });
            // Step 0 removes the second order, later steps keep only the first, and resume makes
            // the screen load again from the edited data.
            if (step == 0) orders.remove(1);
            else while (orders.size() > 1) orders.remove(1);
            controller.pause().resume();
        }
    }

    // City names send the city code, airport names the airport code; either end GW makes the search international.
    @Test
    public void stationsLookupAndGnGw() {
        launch();
        openAir();
        // An airport name: the destination is sent as HND, while the default origin is sent as the
        // city code BJS.
        answer(airView(R.id.rl_end), 2, city("羽田机场", "GW"));
        FlightRequestBean request = request(R.id.btn_query, "request_guoji");
        assertEquals("BJS", request.fromPy);
        assertEquals("HND", request.toPy);
        assertTrue(request.isGuoji);
        assertEquals("HND", request(R.id.flight_date_picker, "guoji").toPy);
        answer(airView(R.id.rl_start), 1, city("东京", "GW"));
        // 东京 (GW) to 上海 (GN) is still international, since one end is GW.
        answer(airView(R.id.rl_end), 2, city("上海", "GN"));
        request = request(R.id.btn_query, "request_guoji");
        assertEquals("TYO", request.fromPy);
        assertEquals("SHA", request.toPy);
        assertTrue(request.isGuoji);
        // Both ends are GN now: the query opens VueAirListActivity and the child row becomes
        // visible.
        answer(airView(R.id.rl_start), 1, city("广州", "GN"));
        assertEquals(VueAirListActivity.class.getName(), startedBy(airView(R.id.btn_query)).getComponent().getClassName());
        assertEquals(View.VISIBLE, airView(R.id.layoutFlightChild).getVisibility());
    }

    /**
     * Posts one form directly to the stub server; the TreeMap keeps the params sorted by key.
     */
    private JsonElement ask(String path, String key, String value) {
        Map<String, String> params = new TreeMap<>();
        params.put(key, value);
        // With pageSize 4, page 2 holds orders five to eight, here two of them.
        if (key.equals("pageNo")) params.put("pageSize", "4");
        if (key.equals("godate")) {
            params.put("depAirportCode", "PEK");
            params.put("arrAirportCode", "SHA");
        }
        TXResponse<JsonElement> answer = FormHandleUtil.submitForm(path, params, new TypeToken<TXResponse<JsonElement>>() {
        }.getType());
        return answer.getContent();
    }

    private static String join(JsonArray items, String... keys) {
        StringBuilder out = new StringBuilder();
        for (JsonElement item : items) {
            // Values of the given keys are joined with no separator, e.g. aCityName and
            // totalNetPrice give 上海550.
            for (String key : keys) out.append(item.getAsJsonObject().get(key).getAsString());
            out.append(' ');
        }
        return out.toString().trim();
    }

    @Test
    public void stubServerFilters() {
        String task = "/ucenter/info/taskCenter_queryTaskCenterNew.services";
        assertEquals(5, ask(task, "source", "txhcp_cjsy_app").getAsJsonObject().getAsJsonArray("list").size());
        assertEquals(0, ask(task, "source", "none").getAsJsonObject().getAsJsonArray("list").size());
        String red = "/ucenter/info/redPacket_queryAvailableRedPacketList.services";
        // product_type filters the red packets; naming two types returns the matches of both.
        assertEquals("火车票立减券", join(ask(red, "orderData", "{\"product_type\":\"a3a\"}").getAsJsonArray(), "hb_name"));
        assertEquals("机票立减券 机票返现券", join(ask(red, "orderData", "{\"product_type\":\"a4a,a5a\"}").getAsJsonArray(), "hb_name"));
        String hot = "/airplane/query/jipiaoQuery_queryHotAirLine.services";
        JsonObject line = ask(hot, "data", "{\"fromCity\":\"北京\"}").getAsJsonObject();
        assertEquals("beijing", line.get("dCityEname").getAsString());
        assertEquals("上海550 成都590 广州760 三亚980", join(line.getAsJsonArray("fuzzyFlightList").get(0)
                .getAsJsonObject().getAsJsonArray("flightResultList"), "aCityName", "totalNetPrice"));
        // A city with no hot lines still returns one group, whose list is empty.
        assertEquals(0, ask(hot, "data", "{\"fromCity\":\"拉萨\"}").getAsJsonObject().getAsJsonArray("fuzzyFlightList")
                .get(0).getAsJsonObject().getAsJsonArray("flightResultList").size());
        JsonArray page = ask("/airplane/query/jipiaoQuery_queryPageOrder.services", "pageNo", "2").getAsJsonObject().getAsJsonArray("list");
        assertEquals("10 6", join(page, "order_state"));
        String flights = "/airplane/query/jipiaoQuery_queryJipiaoListByStationName.services";
        assertEquals("ZZ1101 ZZ1103", join(ask(flights, "godate", changeDay(3)).getAsJsonObject()
                .getAsJsonObject("flightItems").getAsJsonArray("flights"), "flightNo"));
        // Flights exist on day +3 only; day +4 returns an empty list.
        assertEquals(0, ask(flights, "godate", changeDay(4)).getAsJsonObject().getAsJsonObject("flightItems").getAsJsonArray("flights").size());
    }
}
