/*
 * Drives the air tab of the main screen under Robolectric: each test launches, opens the air tab,
 * taps views found by airView, and then checks view text and visibility, recorded events read
 * through last, and intents read through startedBy. Screens that the form starts for a result are
 * built, run and answered inside drive, so the city and date pickers really run and their results
 * reach the form through onActivityResult. State the form reads at start is seeded before launch:
 * stored search history under "_flight_tx", DataHolder flags, CommConfig fields,
 * TXAPP.is114Logined and the JSON in data. Dates are written as changeDay offsets, so the
 * expectations hold on any day.
 */
package com.common;

import static com.woyaou.util.DateTimeUtil.changeDay;
import static com.woyaou.util.DateTimeUtil.getDayOfWeek;
import static com.woyaou.util.DateTimeUtil.parserDate3;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.weex.activity.VueAirBusActivity;
import com.weex.activity.VueAirGuideActivity;
import com.weex.activity.VueAirListActivity;
import com.weex.activity.VueCarMainActivity;
import com.weex.activity.VueFlightStatusActivity;
import com.weex.activity.VueIntlPlaneListActivity;
import com.woyaou.R;
import com.woyaou.base.BaseWebView;
import com.woyaou.base.Event;
import com.woyaou.base.EventBus;
import com.woyaou.base.TXAPP;
import com.woyaou.bean.FlightRequestBean;
import com.woyaou.bean.SearchHistoryBean;
import com.woyaou.config.CommConfig;
import com.woyaou.config.DataHolder;
import com.woyaou.config.pref.SearchHistoryPreference;
import com.woyaou.mode._114.ui.user.RedPackageActivity;
import com.woyaou.mode.common.bean.FlightResultList;
import com.woyaou.mode.common.maintab.CheapActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/** The air tab's searches, driven through MainTabActivity. */
public class FlightSearchTest extends AppTest {

    /**
     * Casts to TextView, so an id that names any other kind of view fails with ClassCastException.
     */
    private String airText(int id) {
        return ((TextView) airView(id)).getText().toString();
    }

    /**
     * Only VISIBLE counts, so INVISIBLE and GONE both read as false.
     */
    private boolean airShown(int id) {
        return airView(id).getVisibility() == View.VISIBLE;
    }

    /**
     * Works only for explicit intents; an intent with no component throws NullPointerException
     * here.
     */
    private static String cls(Intent intent) {
        return intent.getComponent().getClassName();
    }

    /**
     * Seeds the stored flight history that the form reads at launch, so it must be called before
     * launch. The route strings are copied into an ArrayList because Arrays.asList is fixed-size,
     * and they are saved under the same "_flight_tx" key the tests read back.
     */
    private void history(String from, String to, String... routes) {
        SearchHistoryBean bean = new SearchHistoryBean();
        bean.setFromCity(from);
        bean.setToCity(to);
        bean.setHistoryList(new ArrayList<>(Arrays.asList(routes)));
        SearchHistoryPreference.getInstance().setHistory(bean, "_flight_tx");
    }

    /** Taps the view, runs the screen it starts for a result (a tap on each list row starting with a label, or on its button), feeds the result back. */
    @SuppressWarnings("unchecked")
    private Intent drive(View tap, String... labels) throws Exception {
        // The tap must start a screen for a result; if nothing was started, the next line gets
        // null and throws.
        click(tap);
        // Taking the pending request here also removes it from the queue, so a later startedBy
        // does not see it.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The screen is built from the class named in the request and given the same intent, so it
        // sees the extras the form sent; setup takes it through create, start and resume.
        Activity screen = Robolectric.buildActivity((Class<Activity>) Class.forName(cls(request)), request).setup().get();
        // With no labels, the layout root is clicked as a single button; with labels, the root
        // must be a ListView.
        View root = ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        if (labels.length == 0) root.performClick();
        for (String label : labels) {
            ListView list = (ListView) root;
            // Linear search by toString prefix with no bound check, so a label that matches no row
            // fails inside getItem. Each label is a separate item click, which lets the return
            // picker receive both dates, go then back.
            int i = 0;
            while (!list.getAdapter().getItem(i).toString().startsWith(label)) i++;
            list.performItemClick(null, i, i);
        }
        // The result code and intent are read from the screen's shadow after the clicks and
        // delivered to the host, which runs its onActivityResult; idle then lets any posted UI
        // work finish.
        shadowOf(activity).receiveResult(request, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        idle(0);
        return request;
    }

    /**
     * Blocks through waitFor until the view turns VISIBLE, for views filled by asynchronous loads.
     */
    private void waitShown(final View view) {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return view.getVisibility() == View.VISIBLE;
            }
        });
    }

    /**
     * The seeded history (Guangzhou to Chengdu) fills the from and to cities. The go date defaults
     * to tomorrow, changeDay(1), labelled 明天, and the back date to changeDay(3). The history list
     * shows the second stored route, which contains 上海.
     */
    @Test
    public void formFromDatesAndHistory() {
        history("广州", "成都", "广州-成都", "北京-上海");
        launch();
        openAir();
        assertEquals(parserDate3(changeDay(1)), airText(R.id.flightGoDate));
        assertEquals("明天", airText(R.id.flightGoDay));
        assertEquals(parserDate3(changeDay(3)), airText(R.id.tv_back_date));
        assertEquals(getDayOfWeek(changeDay(3)), airText(R.id.tv_back_weekday));
        assertEquals("广州", airText(R.id.tvFrom));
        assertEquals("成都", airText(R.id.tvTo));
        assertTrue(airShown(R.id.layoutHistory));
        assertNotNull(findByText(airView(R.id.rvHistory), "上海"));
    }

    /**
     * The picker is told which row opened it through stationType. A foreign destination, 东京, hides
     * the child/baby row and shows layoutGuoji; a domestic one keeps the child row.
     */
    @Test
    public void pickCitiesSwitchesRows() throws Exception {
        launch();
        openAir();
        assertEquals("fromStation", drive(airView(R.id.rl_start), "广州").getStringExtra("stationType"));
        assertEquals("广州", airText(R.id.tvFrom));
        assertTrue(airShown(R.id.layoutFlightChild));
        assertEquals("toStation", drive(airView(R.id.rl_end), "东京").getStringExtra("stationType"));
        assertEquals("东京", airText(R.id.tvTo));
        assertFalse(airShown(R.id.layoutFlightChild));
        assertTrue(airShown(R.id.layoutGuoji));
    }

    /**
     * The swap disables itself while it animates and posts a 568 event at once, with the new
     * destination 北京 as its city. It becomes clickable again once the reload posts a 580 event
     * keyed by the new departure, 上海. The views are moved rather than relabelled: tvFrom still
     * reads 北京 but ends up shifted right, and tvTo ends up shifted left.
     */
    @Test
    public void swapSlidesAndBlocks() {
        launch();
        openAir();
        final View swap = airView(R.id.rl_swap);
        click(swap);
        assertFalse(swap.isClickable());
        assertEquals("北京", ((Map<?, ?>) last(568).data).get("city"));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return swap.isClickable() && "上海".equals(last(580).key);
            }
        });
        assertTrue(airView(R.id.tvFrom).getTranslationX() > 0);
        assertTrue(airView(R.id.tvTo).getTranslationX() < 0);
        assertEquals("北京", airText(R.id.tvFrom));
    }

    @Test
    public void pickDates() throws Exception {
        launch();
        openAir();
        // The go-date picker gets type 16, both cities and the current go date in date_start. A
        // domestic route sends no guoji extra. Picking changeDay(2) labels the day 后天.
        Intent go = drive(airView(R.id.flight_date_picker), changeDay(2));
        assertEquals(16, go.getIntExtra("type", 0));
        assertEquals("北京", go.getStringExtra("fromCity"));
        assertEquals("上海", go.getStringExtra("toCity"));
        assertEquals(changeDay(1), go.getStringExtra("date_start"));
        assertNull(go.getSerializableExtra("guoji"));
        assertEquals(parserDate3(changeDay(2)), airText(R.id.flightGoDate));
        assertEquals("后天", airText(R.id.flightGoDay));
        click(airView(R.id.tv_two));
        // After switching to a round trip, the back picker gets type 18 and the current back date.
        // Picking two dates sets the go date to changeDay(4) and the back date to changeDay(6).
        Intent back = drive(airView(R.id.flightBackPicker), changeDay(4), changeDay(6));
        assertEquals(18, back.getIntExtra("type", 0));
        assertEquals(changeDay(3), back.getStringExtra("date_back"));
        assertEquals(parserDate3(changeDay(4)), airText(R.id.flightGoDate));
        assertEquals(parserDate3(changeDay(6)), airText(R.id.tv_back_date));
        // Moving the go date keeps the two-day gap to the back date: 6 − 4 = 2, so a go date of
        // changeDay(9) pushes the back date to changeDay(11).
        drive(airView(R.id.flight_date_picker), changeDay(9));
        assertEquals(parserDate3(changeDay(11)), airText(R.id.tv_back_date));
        drive(airView(R.id.rl_end), "东京");
        // Once the destination is foreign, the go picker gets the whole request as a
        // FlightRequestBean under guoji, carrying the current go date.
        FlightRequestBean guoji = (FlightRequestBean) startedBy(airView(R.id.flight_date_picker)).getSerializableExtra("guoji");
        assertEquals("东京", guoji.toCity);
        assertEquals(changeDay(9), guoji.goDate);
    }

    @Test
    public void oneWayRoundTripAndCloseReturn() {
        launch();
        openAir();
        click(airView(R.id.tv_two));
        assertTrue(airShown(R.id.flightBackPicker));
        // The selected trip-type label is drawn in text_blue.
        assertEquals(activity.getResources().getColor(R.color.text_blue), ((TextView) airView(R.id.tv_two)).getCurrentTextColor());
        Intent round = startedBy(airView(R.id.btn_query));
        // The default false in getBooleanExtra means a true here proves is_back was put. The
        // return date sent is the default changeDay(3).
        assertTrue(round.getBooleanExtra("is_back", false));
        assertEquals(changeDay(3), round.getStringExtra("return_date"));
        // Closing the return date swaps layoutBack for layoutBack1, and the query then sends an
        // empty return_date rather than leaving it out.
        click(airView(R.id.iv_back_date));
        assertFalse(airShown(R.id.layoutBack));
        assertTrue(airShown(R.id.layoutBack1));
        assertEquals("", startedBy(airView(R.id.btn_query)).getStringExtra("return_date"));
        click(airView(R.id.tv_two));
        click(airView(R.id.tv_one));
        assertFalse(airShown(R.id.flightBackPicker));
        // The default true makes this check prove that is_back was put as false, not merely left
        // out.
        assertFalse(startedBy(airView(R.id.btn_query)).getBooleanExtra("is_back", true));
    }

    @Test
    public void childBabyBusinessChecks() {
        // DataHolder is a shared instance, so its flags are reset before launch to give a known
        // starting point.
        DataHolder holder = DataHolder.getInstance();
        holder.withChild = holder.withBaby = holder.chuChai = false;
        launch();
        openAir();
        click(airView(R.id.layoutFlightChildCheck));
        assertTrue(holder.withChild);
        assertTrue(airShown(R.id.layoutFlightChildTip));
        click(airView(R.id.layoutFlightBabyCheck));
        // Unchecking child while baby stays checked keeps the tip shown; the tip stays shown while
        // either box is on, and hides only when both are off.
        click(airView(R.id.layoutFlightChildCheck));
        assertFalse(holder.withChild);
        assertTrue(holder.withBaby);
        assertTrue(airShown(R.id.layoutFlightChildTip));
        click(airView(R.id.layoutFlightChildTip));
        // Tapping the tip posts a 545 event.
        assertNotNull(last(545));
        click(airView(R.id.layoutFlightBabyCheck));
        assertFalse(airShown(R.id.layoutFlightChildTip));
        click(airView(R.id.llChuChai));
        assertTrue(holder.chuChai);
        assertTrue(((CheckBox) airView(R.id.ckbChuChai)).isChecked());
    }

    @Test
    public void classAndPassengerDialogs() {
        launch();
        openAir();
        click(airView(R.id.tvClass));
        // Choosing a class in the dialog posts a 32 event with the class name as its data and
        // updates tvClass.
        click(findByText(latestDialogView(), "头等舱"));
        assertEquals("头等舱", last(32).data);
        assertEquals("头等舱", airText(R.id.tvClass));
        click(airView(R.id.layoutCount));
        View dialog = latestDialogView();
        // One "+" then confirm takes adults from 1 to 2, posted as arg1 of a 49 event. Children
        // stay at 0.
        click(findByText(dialog, "+"));
        click(findByText(dialog, "确定"));
        assertEquals(2, last(49).arg1);
        assertEquals("2", airText(R.id.tvAdultCount));
        assertEquals("0", airText(R.id.tvChildCount));
    }

    // Starts with no stored history (a fresh install).
    @Test
    public void searchDomesticIntlAndHistory() {
        launch();
        openAir();
        // Neither a blank destination nor one equal to the departure, 北京, starts a query; each
        // shows its own toast instead.
        for (String to : new String[]{"", "北京"}) {
            answer(airView(R.id.rl_end), 2, city(to, "GN"));
            assertNull(startedBy(airView(R.id.btn_query)));
            assertEquals(to.isEmpty() ? "请选择出发或者到达城市" : "出发地和目的地不能相同哦", ShadowToast.getTextOfLatestToast());
        }
        // A city marked "GN" leads to VueAirListActivity below, and one marked "GW" leads to
        // VueIntlPlaneListActivity.
        answer(airView(R.id.rl_end), 2, city("上海", "GN"));
        Intent domestic = startedBy(airView(R.id.btn_query));
        assertEquals(VueAirListActivity.class.getName(), cls(domestic));
        assertEquals("北京", domestic.getStringExtra("departure"));
        assertEquals("上海", domestic.getStringExtra("destination"));
        assertEquals(changeDay(1), domestic.getStringExtra("start_date"));
        assertFalse(domestic.getBooleanExtra("is_back", true));
        // A domestic search also writes the destination and go date into DataHolder.
        assertEquals("上海", DataHolder.getInstance().endCity);
        assertEquals(changeDay(1), DataHolder.getInstance().goDate);
        // Lets the history list redraw before its rows are checked.
        idle(0);
        assertTrue(airShown(R.id.rvHistory));
        assertNotNull(findByText(airView(R.id.rvHistory), "上海"));
        answer(airView(R.id.rl_end), 2, city("东京", "GW"));
        Intent intl = startedBy(airView(R.id.btn_query));
        assertEquals(VueIntlPlaneListActivity.class.getName(), cls(intl));
        // An international search sends the whole request as a FlightRequestBean under
        // request_guoji instead of separate string extras.
        FlightRequestBean request = (FlightRequestBean) intl.getSerializableExtra("request_guoji");
        assertEquals("北京", request.fromCity);
        assertEquals("东京", request.toCity);
        assertTrue(request.isGuoji);
        // Stored history is newest first: the international route goes ahead of the domestic one.
        assertEquals(Arrays.asList("北京-东京", "北京-上海"), SearchHistoryPreference.getInstance().getHistory("_flight_tx").getHistoryList());
    }

    @Test
    public void historySelectAndClear() {
        // "清除历史" is seeded as the last history entry, so the list shows a clear row.
        history("北京", "上海", "广州-成都", "北京-上海", "清除历史");
        launch();
        openAir();
        // Clicks go to the row, the text view's parent, which carries the click listener; picking
        // a route fills both cities.
        click((View) findByText(airView(R.id.rvHistory), "广州").getParent());
        assertEquals("广州", airText(R.id.tvFrom));
        assertEquals("成都", airText(R.id.tvTo));
        // both clears last: the next search stores only its own route
        click((View) findByText(airView(R.id.rvHistory), "清除历史").getParent());
        // The clear row hides the whole history block.
        assertFalse(airShown(R.id.layoutHistory));
        assertEquals("广州", startedBy(airView(R.id.btn_query)).getStringExtra("departure"));
        assertEquals(Arrays.asList("广州-成都"), SearchHistoryPreference.getInstance().getHistory("_flight_tx").getHistoryList());
        // tvClearHis removes the stored history entirely, so getHistory returns null rather than
        // an empty list.
        click(airView(R.id.tvClearHis));
        assertFalse(airShown(R.id.layoutHistory));
        assertNull(SearchHistoryPreference.getInstance().getHistory("_flight_tx"));
        answer(airView(R.id.rl_end), 2, city("上海", "GN"));
        startedBy(airView(R.id.btn_query));
        assertEquals(Arrays.asList("广州-上海"), SearchHistoryPreference.getInstance().getHistory("_flight_tx").getHistoryList());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void hotRoutesToHomeListAndFailure() {
        launch();
        openAir();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Waits for the first 580 event, which arrives after the asynchronous load.
                return last(580) != null;
            }
        });
        List<String> routes = new ArrayList<>();
        for (FlightResultList item : (List<FlightResultList>) last(580).data)
            routes.add(item.getACityName() + item.getTotalNetPrice());
        // The fixture's four routes arrive as city plus net price, in this order. The book
        // fragment splits them two per list, so rvCheaps1 holds 2 rows.
        assertEquals(Arrays.asList("上海550", "成都590", "广州760", "三亚980"), routes);
        assertEquals("北京", last(580).key);
        assertEquals(2, ((RecyclerView) bookView(R.id.rvCheaps1)).getAdapter().getItemCount());
        assertTrue(airShown(R.id.layoutCheaps));
        // Pointing serverUrl at a closed local port makes the reload that the swap triggers fail;
        // on failure the cheap-flights block hides.
        CommConfig.serverUrl = "http://127.0.0.1:1";
        click(airView(R.id.rl_swap));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !airShown(R.id.layoutCheaps);
            }
        });
    }

    // Without the state-1 and state-8 orders the card takes the first future state-6 one.
    @Test
    public void orderCardAndCarJump() {
        JsonArray orders = data.getAsJsonArray("orders");
        // Index 2 is removed before index 1 so the first removal does not shift the second target.
        orders.remove(2);
        orders.remove(1);
        // Set before launch so the order card loads on start.
        TXAPP.is114Logined = true;
        launch();
        openAir();
        AirMainOrderContentView card = airView(R.id.orderView);
        waitShown(card);
        assertEquals("ZZ2301", card.getFlightNo());
        // The car shortcut passes the card's flight, date, time, departure city, airport and
        // arrival city to VueCarMainActivity.
        Intent car = startedBy(airView(R.id.layoutCar));
        assertEquals(VueCarMainActivity.class.getName(), cls(car));
        assertEquals("ZZ2301", car.getStringExtra("flightNo"));
        assertEquals(changeDay(12), car.getStringExtra("depDate"));
        assertEquals("09:40", car.getStringExtra("depTime"));
        assertEquals("上海", car.getStringExtra("cityName"));
        assertEquals("虹桥机场", car.getStringExtra("address"));
        assertEquals("西安", car.getStringExtra("endCity"));
    }

    @Test
    public void carBadgeRedStripAndShortcuts() throws Exception {
        // Badge text is "减" plus the amount after the semicolon. With no amount, the 563 event
        // redraws it as "立减".
        CommConfig.redPackageInfo_rental = "租车;15";
        launch();
        openAir();
        assertEquals("减15", airText(R.id.tvCarBadge));
        CommConfig.redPackageInfo_rental = "租车";
        EventBus.post(new Event(563));
        idle(0);
        assertEquals("立减", airText(R.id.tvCarBadge));
        Intent red = startedBy(airView(R.id.ll_red));
        assertEquals(RedPackageActivity.class.getName(), cls(red));
        // The red-packet strip on the air tab opens the list with type "4". Closing it sets
        // CommConfig.gnRedClose.
        assertEquals("4", red.getStringExtra("type"));
        click(airView(R.id.ll_close));
        assertFalse(airShown(R.id.ll_red));
        assertTrue(CommConfig.gnRedClose);
        int[] ids = {R.id.layoutCar, R.id.layoutStatus, R.id.layoutBus, R.id.layoutCheaps, R.id.layoutChooseSeat, R.id.layoutGuide};
        Class<?>[] screens = {VueCarMainActivity.class, VueFlightStatusActivity.class, VueAirBusActivity.class,
                CheapActivity.class, BaseWebView.class, VueAirGuideActivity.class};
        // ids and screens are parallel arrays. The car jump (index 0) carries no extras, the cheap
        // list (index 3) gets the departure city, and seat selection (index 4) gets its page
        // title.
        for (int i = 0; i < ids.length; i++) {
            Intent intent = startedBy(airView(ids[i]));
            assertEquals(screens[i].getName(), cls(intent));
            if (i == 0) assertNull(intent.getExtras());
            if (i == 3) assertEquals("北京", intent.getStringExtra("fromCity"));
            if (i == 4) assertEquals("值机选座", intent.getStringExtra("title"));
        }
        // With no sign-in, layoutCheap first starts the login screen for a result; drive clicks
        // that screen's root and feeds its result back, and only then does the subscription list
        // start.
        assertEquals("com.weex.activity.Vue114LoginActivity", cls(drive(airView(R.id.layoutCheap))));
        assertEquals("com.weex.activity.VuePlaneSubscribeListActivity", cls(nextStarted()));
    }

    @Test
    public void queryButtonMenuAndActivityImages() {
        launch();
        openAir();
        final VerticalMenuPagerView menu = airView(R.id.menuPager);
        waitShown(menu);
        waitShown(airView(R.id.layoutActivity));
        // Waits for three separate loads: the menu, the activity images and the query-button image
        // address.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return CommConfig.btnQueryUrl.endsWith("btn_query.png");
            }
        });
        // The menu pager holds four entries. The first opens flight status natively and the second
        // opens a web page by its url extra.
        assertEquals(4, menu.getChildCount());
        assertEquals(VueFlightStatusActivity.class.getName(), cls(startedBy(menu.getChildAt(0))));
        assertEquals("https://m.example.com/checkin", startedBy(menu.getChildAt(1)).getStringExtra("url"));
        Intent left = startedBy(airView(R.id.imageLeft));
        assertEquals(BaseWebView.class.getName(), cls(left));
        assertEquals("https://m.example.com/wednesday", left.getStringExtra("url"));
        assertEquals("https://m.example.com/member", startedBy(airView(R.id.imageRight)).getStringExtra("url"));
    }

    @Test
    public void onStartPosts568() {
        launch();
        openAir();
        // On start the form posts a 568 event whose map holds the go date, the back date and the
        // destination city.
        Map<?, ?> params = (Map<?, ?>) last(568).data;
        assertEquals(changeDay(1), params.get("inDate"));
        assertEquals(changeDay(3), params.get("leaveDate"));
        assertEquals("上海", params.get("city"));
        // Clearing the recorded events and restarting shows that 568 is posted again on each
        // start, not only on first launch.
        events.clear();
        controller.pause().stop().restart().resume();
        idle(0);
        assertNotNull(last(568));
    }
}
