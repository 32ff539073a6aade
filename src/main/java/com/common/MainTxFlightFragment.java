/*
 * Drives a flight search home screen. The user picks departure and arrival cities, a go date and
 * an optional return date. A query then starts a domestic or an international list screen,
 * depending on whether either city has catType "GW". initView binds views, initListener sends
 * clicks to onClick, and initData sets default dates, restores saved history and starts background
 * queries that fill the menu pager, activity images, order card and cheap-fare feed. The strFrom,
 * strTo, strDate and strBackDate fields hold the shared search state; swaps, history taps,
 * onActivityResult and bus events 49 and 32 rewrite it.
 */
package com.common;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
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
import com.woyaou.base.activity.BaseFragment;
import com.woyaou.base.activity.BasePresenter;
import com.woyaou.bean.Constants;
import com.woyaou.bean.FlightGuojiSearchBean;
import com.woyaou.bean.FlightRequestBean;
import com.woyaou.bean.FlightStationBean;
import com.woyaou.bean.MenuBean;
import com.woyaou.bean.MenuBeanResponse;
import com.woyaou.bean.SearchHistoryBean;
import com.woyaou.bean.TXResponse;
import com.woyaou.config.CommConfig;
import com.woyaou.config.DataHolder;
import com.woyaou.config.pref.ApplicationPreference;
import com.woyaou.config.pref.SearchHistoryPreference;
import com.woyaou.mode._114.ui.user.AllRedPackagesActivity;
import com.woyaou.mode._114.ui.user.RedPackageActivity;
import com.woyaou.mode.common.bean.FlightDetail;
import com.woyaou.mode.common.bean.FlightResultList;
import com.woyaou.mode.common.bean.FuzzyFlightList;
import com.woyaou.mode.common.bean.HotAirlineBean;
import com.woyaou.mode.common.bean.QueryHotAirlineVo;
import com.woyaou.mode.common.maintab.AirMainActivity;
import com.woyaou.mode.common.maintab.CheapActivity;
import com.woyaou.mode.common.maintab.MainTabActivity;
import com.woyaou.module.air.AvailableFlightWithPriceAndCommisionReply;
import com.woyaou.module.air.Flights;
import com.woyaou.module.air.OrderList;
import com.woyaou.module.air.OrderListBean;
import com.woyaou.ui.pickcity.CityPickTxFlightActivity;
import com.woyaou.util.BaseUtil;
import com.woyaou.util.DateTimeUtil;
import com.woyaou.util.Dimens;
import com.woyaou.util.FormHandleUtil;
import com.woyaou.util.Logs;
import com.woyaou.util.UmengEventUtil;
import com.woyaou.widget.dialog.BottomFlightClassDialog;
import com.woyaou.widget.dialog.BottomFlightPassengerDialog;
import com.woyaou.widget.recyclerview.BaseRecyclerAdapter;
import com.woyaou.widget.recyclerview.BaseRecyclerItemClickListener;
import com.woyaou.widget.recyclerview.ViewHolder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import org.joda.time.LocalDate;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class MainTxFlightFragment extends BaseFragment implements View.OnClickListener {


    /**
     * Serves both as a request code and as the type flag read by pickFlightDate. A value of 0 asks
     * the date picker for a return date and adds "date_back" to its extras.
     */
    public static final int REQUEST_CODE_BACK = 0;
    /**
     * Request code shared by the station picker and the go-date picker. onActivityResult does not
     * branch on it for those results; it dispatches on resultCode 1, 2 or 3 instead.
     */
    public static final int REQUEST_CODE_GO = 1;
    RelativeLayout rlCity;
    LinearLayout layoutStatus, layoutBus, layoutCheap, layoutChooseSeat;
    RelativeLayout layoutCar;
    RelativeLayout rlStart, rlEnd;
    TextView tvFrom, tvTo, tvEmpty;
    ImageView btnSwapStation;
    RelativeLayout rlSwap;
    LinearLayout llChuChai;
    TextView flightBackDate1;
    ImageView flightBackImage;
    TextView tvCarBadge;

    /**
     * Set only from a picker result bean in onActivityResult, swapped by exchange and cleared by
     * selectHistory. When null, checkGuoji and pickFlightDate fall back to looking the city up by
     * name with BaseUtil.getCityCodeByName.
     */
    FlightGuojiSearchBean fromCity, toCity;
    private LinearLayout ll_red, ll_close;
    private TextView tv_red;

    private AirListAdapter airListAdapter;

    private TextView tvOne, tvTwo;

    /**
     * True while tvFrom and tvTo are slid into each other's places by exchange. The views keep
     * their own texts, so a later station pick or history tap must snap both back to 0 before
     * writing new text.
     */
    boolean isExchanged = false;

    private String strFrom;
    private String strTo;
    private String strDate;
    private String strBackDate, strFromCode, strToCode;
    private String goDateValue, backDateValue;
    LinearLayout flightDatePicker, layoutGuide;
    LinearLayout flightBackPicker;
    View rootView;
    TextView flightGoDate, flightGoDay, flightGoWeekday;
    LinearLayout flightBackLayout, flightBackLayout1;
    TextView flightBackDate, flightBackWeekday;
    private String day;
    LinearLayout layoutFlightBabyCheck;
    CheckBox ckbBaby, ckbChuChai;
    LinearLayout btnQuery;
    LinearLayout layoutFlightChild, layoutFlightChildCheck, layoutFlightChildTip;
    CheckBox ckbChild;
    LinearLayout layoutHistory;
    LinearLayout layoutGuoji, layoutCount;
    TextView tvClass, tvClearHis;
    TextView tvAdultCount, tvChildCount;
    TextView tvFlightChild, tvFlightChild1, tvFlightBaby, tvFlightBaby1;
    RecyclerView rvHistory;
    private HistoryAdapter mAdapter;

    private SearchHistoryPreference searchHistoryPreference;
    private SearchHistoryBean flightHistory;
    private BottomFlightPassengerDialog flightPassengerDialog;
    private BottomFlightClassDialog bottomFlightClassDialog;
    /**
     * Holds the cabin label, not its code. getFlightClass maps it to a code only when it equals
     * one of its five labels exactly.
     */
    private String flighClass = "舱位不限";
    /**
     * Shown and sent only on the international layout. These counts are restored from saved
     * history and replaced by event 49.
     */
    private int adultCount = 1, childCount = 0;
    private LinearLayout llActivity;
    private ImageView imageLeft, imageRight;
    private List<MenuBean> imageList;
    private LinearLayout layoutCheaps;
    private RecyclerView rvCheaps;
    /**
     * Caps the width of each city label in setCityText; computed once in initView from the screen
     * width.
     */
    int maxTextWidth;
    int screenWidth;
    private List<String> flightHistoryList = new ArrayList<>();
    private MainTabActivity tabActivity;
    private boolean isGuoji = false;

    /**
     * Each is 1 when the international selection in CommConfig is port-only, otherwise 0. They are
     * written by getGuoJiParam and persisted by saveHistory.
     */
    private int fromCityorPort = 0, toCityorPort = 0;


    private AirMainOrderContentView orderView;

    private VerticalMenuPagerView menuPager;

    /**
     * The hot-route list last handed to showCheaps; getFlightItem merges the cached cheapest
     * flight in front of it. After noHotLine it is the list from Collections.emptyList.
     */
    private List<FlightResultList> flightResultList = new ArrayList<>();
    /**
     * Makes the logged-out branch of onResume skip getFlightItem on the first resume, while
     * initData's hot-line query is still in flight. queryOrderList's callbacks also clear it.
     */
    private boolean isFirst = true;

    private AirMainActivity mainAirActivity;


    @Override
    public void initView() {
        // Example: on a 1080 px wide screen where 15 dp is 45 px and 80 dp is 240 px, (1080 − 90 −
        // 240) / 2 gives 375 px as the widest either city label may grow.
        screenWidth = Dimens.screenWidth();
        maxTextWidth = (int) ((screenWidth - Dimens.dp2px(15) * 2 - Dimens.dp2px(80)) / 2);
        // Most views below are found inside this header view. rvCheaps is looked up with
        // $(R.id.rvCheaps) instead of inside rootView.
        rootView = $(R.id.header);
        rlCity = rootView.findViewById(R.id.rl_city);
        rlStart = rootView.findViewById(R.id.rl_start);
        rlEnd = rootView.findViewById(R.id.rl_end);
        tvFrom = rootView.findViewById(R.id.tvFrom);
        tvTo = rootView.findViewById(R.id.tvTo);
        tvEmpty = rootView.findViewById(R.id.tvEmpty);
        btnSwapStation = rootView.findViewById(R.id.btn_swapStation);
        rlSwap = rootView.findViewById(R.id.rl_swap);
        flightDatePicker = rootView.findViewById(R.id.flight_date_picker);
        llChuChai = rootView.findViewById(R.id.llChuChai);
        layoutHistory = rootView.findViewById(R.id.layoutHistory);
        flightBackPicker = rootView.findViewById(R.id.flightBackPicker);
        flightGoDate = rootView.findViewById(R.id.flightGoDate);
        flightGoDay = rootView.findViewById(R.id.flightGoDay);
        flightGoWeekday = rootView.findViewById(R.id.flightGoWeekday);
        flightBackLayout = rootView.findViewById(R.id.layoutBack);
        flightBackDate = rootView.findViewById(R.id.tv_back_date);
        flightBackWeekday = rootView.findViewById(R.id.tv_back_weekday);
        flightBackLayout1 = rootView.findViewById(R.id.layoutBack1);
        flightBackImage = rootView.findViewById(R.id.iv_back_date);
        flightBackDate1 = rootView.findViewById(R.id.tv_back_date1);
        layoutGuide = rootView.findViewById(R.id.layoutGuide);
        layoutFlightChild = rootView.findViewById(R.id.layoutFlightChild);
        layoutFlightChildCheck = rootView.findViewById(R.id.layoutFlightChildCheck);
        layoutFlightChildTip = rootView.findViewById(R.id.layoutFlightChildTip);
        ckbChild = rootView.findViewById(R.id.ckbChild);
        tvFlightChild = rootView.findViewById(R.id.tvFlightChild);
        tvFlightChild1 = rootView.findViewById(R.id.tvFlightChild1);
        layoutFlightBabyCheck = rootView.findViewById(R.id.layoutFlightBabyCheck);
        ckbBaby = rootView.findViewById(R.id.ckbBaby);
        ckbChuChai = rootView.findViewById(R.id.ckbChuChai);
        tvFlightBaby = rootView.findViewById(R.id.tvFlightBaby);
        tvFlightBaby1 = rootView.findViewById(R.id.tvFlightBaby1);
        rvHistory = rootView.findViewById(R.id.rvHistory);
        tvCarBadge = rootView.findViewById(R.id.tvCarBadge);
        layoutFlightChildCheck.setOnClickListener(this);
        layoutFlightBabyCheck.setOnClickListener(this);
        llChuChai.setOnClickListener(this);
        layoutFlightChildTip.setOnClickListener(this);


        btnQuery = rootView.findViewById(R.id.btn_query);
        layoutGuoji = rootView.findViewById(R.id.layoutGuoji);
        layoutCount = rootView.findViewById(R.id.layoutCount);
        tvClass = rootView.findViewById(R.id.tvClass);
        tvClearHis = rootView.findViewById(R.id.tvClearHis);
        tvAdultCount = rootView.findViewById(R.id.tvAdultCount);
        tvChildCount = rootView.findViewById(R.id.tvChildCount);
        ll_red = rootView.findViewById(R.id.ll_red);
        ll_close = rootView.findViewById(R.id.ll_close);
        tv_red = rootView.findViewById(R.id.tv_red);
        orderView = rootView.findViewById(R.id.orderView);

        menuPager = rootView.findViewById(R.id.menuPager);

        // Horizontal, so saved routes scroll sideways in a single row.
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        rvHistory.setLayoutManager(layoutManager);
        layoutCheaps = $(rootView, R.id.layoutCheaps);
        layoutChooseSeat = $(rootView, R.id.layoutChooseSeat);
        layoutCar = $(rootView, R.id.layoutCar);
        layoutStatus = $(rootView, R.id.layoutStatus);
        layoutBus = $(rootView, R.id.layoutBus);
        layoutCheap = $(rootView, R.id.layoutCheap);
        rvCheaps = $(R.id.rvCheaps);
        //处理嵌套recyclerView滑动冲突
        rvCheaps.setNestedScrollingEnabled(false);
        rvCheaps.setFocusableInTouchMode(false);
        // Two columns; SpaceItemDecoration then pads every cell 10 px on each side.
        GridLayoutManager layoutManager1 = new GridLayoutManager(mActivity, 2);
        rvCheaps.setLayoutManager(layoutManager1);
        rvCheaps.addItemDecoration(new SpaceItemDecoration(10));
        tvOne = rootView.findViewById(R.id.tv_one);
        tvTwo = rootView.findViewById(R.id.tv_two);
        llActivity = rootView.findViewById(R.id.layoutActivity);
        imageLeft = rootView.findViewById(R.id.imageLeft);
        imageRight = rootView.findViewById(R.id.imageRight);

    }

    @Override
    public void initData() {
        // Casts the host to MainTabActivity, so any other host activity would raise
        // ClassCastException here.
        tabActivity = (MainTabActivity) getActivity();
        // Order matters. initDate sets the default cities from the label text and sets the dates,
        // and setFlightDataToView renders them. getFlightHistory may then overwrite the cities,
        // counts, class and isGuoji with the last saved search.
        initDate();
        setFlightDataToView();
        getFlightHistory();

        // queryHotLine calls the server at once on an io thread. The menu and activity queries
        // wait one second through Observable.timer first.
        queryHotLine();
        queryMenuList();
        queryActivity();


        // The bottom button image is queried only when Constants.isTxProduct holds.
        if (Constants.isTxProduct()) {
            queryBottomList();
        }
    }

    private void queryBottomList() {
        // Waits one second, then submits the task-center form with its own source key on an io
        // thread; the result is handled on the main thread.
        Observable.timer(1000, TimeUnit.MILLISECONDS)
                .map(new Func1<Long, TXResponse<MenuBeanResponse>>() {
                    @Override
                    public TXResponse<MenuBeanResponse> call(Long s) {
                        TreeMap<String, String> params = new TreeMap<String, String>();
                        params.put("source", "txhcp_cjsy_app");
                        return FormHandleUtil.submitForm("/ucenter/info/taskCenter_queryTaskCenterNew.services", params, new TypeToken<TXResponse<MenuBeanResponse>>() {
                        }.getType());
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<TXResponse<MenuBeanResponse>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(TXResponse<MenuBeanResponse> bean) {

                if (BaseUtil.hasContent(bean)) {
                    List<MenuBean> list = bean.getContent().getList();
                    // Needs at least five items, because the button image URL is taken from index
                    // 4.
                    if (!BaseUtil.isListEmpty(list) && list.size() > 4) {
                        CommConfig.btnQueryUrl = list.get(4).getHead_url();
                        // Loads through the application instance, and on success the drawable
                        // replaces btnQuery's background, with btn_main_query2 as the placeholder.
                        // The URL is also kept in the static CommConfig.btnQueryUrl.
                        Glide.with(TXAPP.getInstance())
                                .load(CommConfig.btnQueryUrl)
                                .placeholder(R.drawable.btn_main_query2)
                                .into(new SimpleTarget<GlideDrawable>() {
                                    @Override
                                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                                        btnQuery.setBackground(resource);
                                    }
                                });

                    } else {
                        // The static btnQueryUrl is reset to empty whenever the response has no
                        // fifth item, so it never keeps an earlier URL.
                        CommConfig.btnQueryUrl = "";
                    }
                } else {

                    CommConfig.btnQueryUrl = "";
                }
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        Logs.Logger4flw("MainFlight onStart");
        // Posts event 568 on every start, so listeners get the current go date, return date and
        // destination even when nothing has changed.
        Map<String, String> params = new TreeMap<>();
        //直接打开航班，同步参数
        params.put("inDate", strDate);
        params.put("leaveDate", strBackDate);
        params.put("city", strTo);
        Logs.Logger4flw("MainFlight event:" + new Gson().toJson(new Event(568, params)));
        EventBus.post(new Event(568, params));
    }

    /**
     * Reads the city names from whatever text the labels hold at this point. It then takes the go
     * and return dates from DateTimeUtil.changeDay with offsets 1 and 3. goDateValue and
     * backDateValue are the display forms from parserDate3.
     */
    public void initDate() {
        strFrom = BaseUtil.getTextViewText(tvFrom);
        strTo = BaseUtil.getTextViewText(tvTo);
        strDate = DateTimeUtil.changeDay(1);
        strBackDate = DateTimeUtil.changeDay(3);

        goDateValue = DateTimeUtil.parserDate3(strDate);
        day = DateTimeUtil.getDay(strDate);
        backDateValue = DateTimeUtil.parserDate3(strBackDate);
    }

    /**
     * Decides isGuoji from the departure first and checks the arrival only when the departure is
     * not "GW". A picked FlightGuojiSearchBean wins over a name lookup. It also restarts the
     * hot-line query for the current strFrom and updates the form through showChildOrClass before
     * returning the flag.
     */
    private boolean checkGuoji() {
        queryHotLine();
        if (fromCity == null) {
            FlightStationBean bean = BaseUtil.getCityCodeByName(strFrom);
            if (bean != null) {
                isGuoji = "GW".equals(bean.getCatype());
            } else {
                isGuoji = false;
            }
        } else
            isGuoji = "GW".equals(fromCity.catType);
        // If toCity is null and the name lookup finds nothing, isGuoji keeps the false value from
        // the departure check.
        if (!isGuoji) {
            if (toCity == null) {
                FlightStationBean bean = BaseUtil.getCityCodeByName(strTo);
                if (bean != null) {
                    isGuoji = "GW".equals(bean.getCatype());
                }
            } else
                isGuoji = "GW".equals(toCity.catType);
        }
        showChildOrClass();

        return isGuoji;
    }

    /**
     * 国际航线显示舱位和乘客数，国内航线显示儿童/婴儿选项
     */
    private void showChildOrClass() {
        if (isGuoji) {
            layoutFlightChild.setVisibility(View.GONE);
            layoutGuoji.setVisibility(View.VISIBLE);
            // Normalises a bare "不限" to the full "舱位不限" label, so getFlightClass can match it to
            // code "".
            if ("不限".equals(flighClass))
                flighClass = "舱位不限";
            tvClass.setText(flighClass);
            tvAdultCount.setText(String.format("%s", adultCount));
            tvChildCount.setText(String.format("%s", childCount));
        } else {
            layoutFlightChild.setVisibility(View.VISIBLE);
            layoutGuoji.setVisibility(View.GONE);
        }
    }


    /**
     * 获取历史城市
     */
    private void getFlightHistory() {
        // flightHistory is read here; saveHistory starts a new one when none is stored.
        searchHistoryPreference = SearchHistoryPreference.getInstance();
        // Reads the record under key "_flight_tx", the same key that saveHistory writes and that
        // both clear actions wipe.
        flightHistory = searchHistoryPreference.getHistory("_flight_tx");
        if (flightHistory != null) {
            // Restoring the counts, class and isGuoji before showChildOrClass brings the
            // international form back with the last used values.
            adultCount = flightHistory.getAdultCount();
            childCount = flightHistory.getChildCount();
            flighClass = flightHistory.getFlighClass();
            isGuoji = flightHistory.isGW();
            showChildOrClass();
            flightHistoryList = flightHistory.getHistoryList();
            strFrom = flightHistory.getFromCity();
            strTo = flightHistory.getToCity();
            // setCityText sizes each label to its text before showing it.
            setCityText(tvFrom, strFrom);
            setCityText(tvTo, strTo);
            rvHistory.setVisibility(BaseUtil.isListEmpty(flightHistoryList) ? View.GONE : View.VISIBLE);
            layoutHistory.setVisibility(BaseUtil.isListEmpty(flightHistoryList) ? View.GONE : View.VISIBLE);
            // A fresh adapter is built on each call, including the reload after the history row
            // clears the list.
            setHistoryAdapter();
        } else {
            // A new mutable list, so saveHistory can insert into it even when nothing was stored.
            flightHistoryList = new ArrayList<>();
            layoutHistory.setVisibility(View.GONE);
        }
    }

    /**
     * The adapter wraps flightHistoryList. saveHistory later pushes changes through notifyItems,
     * or calls this method again when no adapter exists yet.
     */
    private void setHistoryAdapter() {
        mAdapter = new HistoryAdapter(mActivity, R.layout.item_history, flightHistoryList);
        rvHistory.setAdapter(mAdapter);
        mAdapter.setHasRefreshView(false);
        mAdapter.setOnItemClickListener(new BaseRecyclerItemClickListener<String>() {
            @Override
            public void onItemClick(String data) {
                // History entries without "-" are the clear-history row. Tapping it wipes the
                // stored history and the list.
                if (data.contains("-")) {
                    selectHistory(data);
                } else {
                    rvHistory.setVisibility(View.GONE);
                    searchHistoryPreference.clear("_flight_tx");
                    // After the clear, the reload takes the null branch of getFlightHistory, which
                    // hides the history section and resets the list.
                    getFlightHistory();
                }
            }
        });
    }

    public void selectHistory(String history) {

        // Splits a stored "from-to" route. An entry with fewer than two parts is ignored, and any
        // parts after the second are dropped.
        String[] citys = history.split("-");
        if (citys.length < 2) return;
        String fromCity = citys[0];
        String toCity = citys[1];
        if (!strFrom.equals(fromCity)) {
            strFrom = fromCity;
        }
        if (!strTo.equals(toCity)) {
            strTo = toCity;
        }
        // Zero-duration animators snap both labels back to their home positions, undoing any swap
        // offset before the new texts are written. This is what lets isExchanged be reset to
        // false.
        ObjectAnimator.ofFloat(tvFrom, "TranslationX", 0f).setDuration(0).start();
        ObjectAnimator.ofFloat(tvTo, "TranslationX", 0f).setDuration(0).start();
        isExchanged = false;
        setCityText(tvFrom, fromCity);
        setCityText(tvTo, toCity);
        // Clearing the picked beans makes checkGuoji classify the route by name lookup, since the
        // beans belonged to the previous route. checkGuoji also refreshes the hot-line query for
        // the new departure.
        this.fromCity = null;
        this.toCity = null;
        checkGuoji();
        UmengEventUtil.onEvent("fjp_1_main_history_line");
    }


    /**
     * Receives the picked go date: restDay is the day label, date the raw string and dateValue its
     * display form. setFlightDataToView may push strBackDate forward, so the event built
     * afterwards carries the adjusted return date.
     */
    public void setDate(String restDay, String date, String dateValue) {
        day = restDay;
        strDate = date;
        goDateValue = dateValue;
        setFlightDataToView();
        Map<String, String> params = new TreeMap<>();
        //直接打开航班，同步参数
        params.put("inDate", strDate);
        params.put("leaveDate", strBackDate);
        params.put("city", strTo);
        EventBus.post(new Event(568, params));
    }

    /**
     * Stores the return date and redraws. It then switches from the alternate return layout back
     * to flightBackLayout, which makes hasBack true again.
     */
    public void setBackDate(String restDay, String date, String dateValue) {
        strBackDate = date;
        backDateValue = dateValue;
        setFlightDataToView();
        flightBackImage.setVisibility(View.VISIBLE);
        flightBackLayout.setVisibility(View.VISIBLE);
        flightBackLayout1.setVisibility(View.GONE);
    }

    /**
     * Fills the go and return date widgets. For the go date, a day label from DateTimeUtil.getDay,
     * or else a festival name, replaces the weekday. For the return date, "今天", "明天" or "后天" from
     * getDayOfWeek3, or else a festival, shows in red; a plain weekday shows in black.
     */
    private void setFlightDataToView() {
        flightGoDate.setText(goDateValue);
        flightGoWeekday.setText(DateTimeUtil.getDayOfWeek(strDate));
        String festival = DateTimeUtil.getDay(strDate);
        if (TextUtils.isEmpty(festival)) {
            festival = DateTimeUtil.getFestival(strDate);
        }
        if (!TextUtils.isEmpty(festival)) {
            flightGoDay.setText(festival);
            flightGoDay.setVisibility(View.VISIBLE);
            flightGoWeekday.setVisibility(View.GONE);
        } else {
            flightGoDay.setVisibility(View.GONE);
            flightGoWeekday.setVisibility(View.VISIBLE);
        }
        //如果去程日期比返程日期晚，返程改为去程+2
        boolean isChange = false;
        // Compares both dates as milliseconds. When the go date is later, the return date becomes
        // two days after the go date; for example, a go date five days past the old return date
        // gives a return date of go + 2. Equal dates are left alone.
        if (!TextUtils.isEmpty(strDate) && !TextUtils.isEmpty(strBackDate)) {
            long strDateL = DateTimeUtil.getTimeMill2(strDate);
            long strBackDateL = DateTimeUtil.getTimeMill2(strBackDate);
            if (strDateL > strBackDateL)
                isChange = true;
        }
        if (isChange) {
            // The go date is parsed as "yyyy-MM-dd". If parsing fails, the stack trace is printed
            // and strBackDate keeps its old value.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            try {
                Date dateStart = format.parse(strDate);
                strBackDate = format.format(DateTimeUtil.AddDay(dateStart, 2));
                backDateValue = DateTimeUtil.parserDate3(strBackDate);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        flightBackDate.setText(backDateValue);
        String weekday = DateTimeUtil.getDayOfWeek3(strBackDate);
        if (weekday.equals("今天") || weekday.equals("明天") || weekday.equals("后天")) {
            flightBackWeekday.setText(weekday);
            flightBackWeekday.setTextColor(getResources().getColor(R.color.btn_red));
        } else {
            festival = DateTimeUtil.getFestival(strBackDate);
            if (!TextUtils.isEmpty(festival)) {
                flightBackWeekday.setText(festival);
                flightBackWeekday.setTextColor(getResources().getColor(R.color.btn_red));
            } else {
                flightBackWeekday.setText(weekday);
                flightBackWeekday.setTextColor(getResources().getColor(R.color.text_black_new));
            }
        }
    }

    /**
     * Looks the date up in CommConfig.festival. Missing keys, and values that are exactly "休" or
     * "班", give "". A value containing both "休" and "/" yields its second "/"-separated segment;
     * any other value is returned as stored.
     */
    private String getFestival(String date) {
        TreeMap<String, String> festivals = CommConfig.festival;
        String festival = festivals.get(date);
        if (festivals.containsKey(date) && !"休".equals(festival) && !"班".equals(festival)) {
            if (festival.contains("休")) {
                if (festival.contains("/"))
                    festival = festival.split("/")[1];
                else
                    festival = festivals.get(date);
            } else {
                festival = festivals.get(date);
            }
        } else {
            festival = "";
        }
        return festival;
    }


    @Override
    public void onResume() {
        super.onResume();
        Logs.Logger4flw("MainTxFlightFrag onResume");

        // Logged-in users get the upcoming-order card refreshed and the car badge taken from
        // CommConfig.zcMaxPrice. "0" hides the badge, any other non-empty value shows "减" plus the
        // value, and an empty value leaves the badge as it was.
        if (TXAPP.is114Logined) {
            queryOrderList();
            if (!TextUtils.isEmpty(CommConfig.zcMaxPrice)) {
                if ("0".equals(CommConfig.zcMaxPrice)) {
                    tvCarBadge.setVisibility(View.GONE);
                } else {
                    tvCarBadge.setVisibility(View.VISIBLE);
                    tvCarBadge.setText(String.format("减%s", CommConfig.zcMaxPrice));
                }
            }
        } else {
            // When logged out, the badge is shown. If redPackageInfo_rental holds a ';', its
            // second field is used, so "x;20" gives "减20"; a ';' with no second field leaves the
            // old text. Without a ';', the badge shows "立减".
            tvCarBadge.setVisibility(View.VISIBLE);
            String str = CommConfig.redPackageInfo_rental;
            if (!TextUtils.isEmpty(str) && str.indexOf(';') > -1) {
                String[] strs = str.split(";");
                if (strs.length > 1) {
                    tvCarBadge.setText(String.format("减%s", strs[1]));
                }
            } else {
                tvCarBadge.setText("立减");
            }
            // The order card is hidden when logged out. From the second resume on, getFlightItem
            // re-posts the cheap-fare list, so a cached flight older than 30 minutes can be
            // refreshed.
            orderView.setVisibility(View.GONE);
            if (!isFirst)
                getFlightItem();
            isFirst = false;
        }


    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    /**
     * 查询热门航线
     */
    private void queryHotLine() {
        // Starts at once with a dummy "" item so the network call runs on an io thread. The query
        // sends only the current strFrom, serialized with Gson under "data".
        Observable.just("")
                .map(new Func1<String, TXResponse<HotAirlineBean>>() {
                    @Override
                    public TXResponse<HotAirlineBean> call(String s) {
                        QueryHotAirlineVo queryHotAirlineVo = new QueryHotAirlineVo();
                        queryHotAirlineVo.setFromCity(strFrom);
                        queryHotAirlineVo.setToCitys(null);
                        String queryParam = new Gson().toJson(queryHotAirlineVo);
                        TreeMap<String, String> params = new TreeMap<>();
                        params.put("data", queryParam);
                        return FormHandleUtil.submitForm("/airplane/query/jipiaoQuery_queryHotAirLine.services",
                                params, new TypeToken<TXResponse<HotAirlineBean>>() {
                                }.getType());
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<TXResponse<HotAirlineBean>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any failure clears the cheap-fare section through noHotLine.
                        noHotLine();
                    }

                    @Override
                    public void onNext(TXResponse<HotAirlineBean> bean) {
                        if (BaseUtil.hasContent(bean)) {
                            HotAirlineBean result = bean.getContent();
                            String dCityName = result.getDCityName();
                            String dCityEname = result.getDCityEname();
                            List<FuzzyFlightList> list = result.getFuzzyFlightList();
                            // A response missing the fuzzy list or either departure name leaves
                            // the current section untouched instead of clearing it.
                            if (BaseUtil.isListEmpty(list) || TextUtils.isEmpty(dCityName) || TextUtils.isEmpty(dCityEname)) {
                                //不做处理
                            } else {
                                // Only the first fuzzy list is used. An empty result list inside
                                // it clears the section, while a null first element does nothing.
                                FuzzyFlightList fuzzyFlightList = list.get(0);
                                if (fuzzyFlightList != null) {
                                    List<FlightResultList> flightResultList = fuzzyFlightList.getFlightResultList();
                                    if (!BaseUtil.isListEmpty(flightResultList)) {
                                        showCheaps(flightResultList);
                                    } else {
                                        noHotLine();
                                    }
                                }
                            }
                        } else
                            noHotLine();
                    }
                });
    }

    /**
     * Hides the cheap-fare header and still runs showCheaps with an empty list. getFlightItem then
     * skips the cache merge and posts event 580 with no items.
     */
    private void noHotLine() {
        layoutCheaps.setVisibility(View.GONE);
        showCheaps(Collections.<FlightResultList>emptyList());
    }

    private void queryOrderList() {
        // After a one-second delay, fetches the first page of up to 40 air orders and builds at
        // most five entries for orderView.
        Observable.timer(1000, TimeUnit.MILLISECONDS)
                .map(new Func1<Long, TXResponse<OrderList>>() {
                    @Override
                    public TXResponse<OrderList> call(Long s) {
                        TreeMap<String, String> params = new TreeMap<String, String>();
                        params.put("pageNo", "1");
                        params.put("pageSize", "40");
                        return FormHandleUtil.submitForm("/airplane/query/jipiaoQuery_queryPageOrder.services", params, new TypeToken<TXResponse<OrderList>>() {
                        }.getType());
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<TXResponse<OrderList>>() {
            @Override
            public void onCompleted() {
                isFirst = false;
            }

            @Override
            public void onError(Throwable e) {
                // An error also clears the cheap-fare section through noHotLine, not only the
                // order card.
                isFirst = false;
                noHotLine();
            }

            @Override
            public void onNext(TXResponse<OrderList> bean) {
                if (BaseUtil.hasContent(bean)) {
                    List<OrderListBean> list = bean.getContent().getList();
                    if (!BaseUtil.isListEmpty(list)) {
                        List<OrderListBean> newList = new ArrayList<>();
                        // Priority goes to the first order with state 1; only if there is none is
                        // the first state-8 order taken. State-6 orders whose first flight has not
                        // departed then fill the list up to five, in list order. Example: states
                        // [6, 8, 6, 6], all departing later, give [8, 6, 6, 6].
                        boolean hasState1 = false;
                        for (int i = 0; i < list.size(); i++) {
                            if (list.get(i).getOrder_state() == 1) {
                                hasState1 = true;
                                newList.add(list.get(i));
                                break;
                            }
                        }
                        if (!hasState1) {
                            for (int i = 0; i < list.size(); i++) {
                                if (list.get(i).getOrder_state() == 8) {
                                    newList.add(list.get(i));
                                    break;
                                }
                            }
                        }
                        if (newList.size() < 5) {
                            for (int i = 0; i < list.size(); i++) {
                                // Builds "depDate depTime:00", so a depTime of "08:30" becomes
                                // "08:30:00" for DateTimeUtil.beforeNow. Only the first leg of
                                // getFlightsNew is checked.
                                String date = list.get(i).getFlightsNew().get(0).getDepDate()
                                        + " " + list.get(i).getFlightsNew().get(0).getDepTime() + ":00";
                                if (list.get(i).getOrder_state() == 6 && newList.size() < 5 && !DateTimeUtil.beforeNow(date)) {
                                    newList.add(list.get(i));
                                }
                            }
                        }
                        if (BaseUtil.isListEmpty(newList)) {
                            orderView.setVisibility(View.GONE);
                        } else {
                            orderView.setData(newList);
                            orderView.setVisibility(View.VISIBLE);
                        }

                    } else {
                        orderView.setVisibility(View.GONE);
                    }
                } else {
                    orderView.setVisibility(View.GONE);
                }
            }
        });
    }


    /**
     * 查询菜单列表
     **/
    private void queryMenuList() {
        // Uses the same task-center endpoint as queryBottomList and queryActivity; only the
        // "source" value differs, and it picks the menu entries.
        Observable.timer(1000, TimeUnit.MILLISECONDS)
                .map(new Func1<Long, TXResponse<MenuBeanResponse>>() {
                    @Override
                    public TXResponse<MenuBeanResponse> call(Long s) {
                        TreeMap<String, String> params = new TreeMap<String, String>();
                        params.put("source", "ad_tx_jipiao_main_8.3.1");
                        return FormHandleUtil.submitForm("/ucenter/info/taskCenter_queryTaskCenterNew.services", params, new TypeToken<TXResponse<MenuBeanResponse>>() {
                        }.getType());
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<TXResponse<MenuBeanResponse>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(TXResponse<MenuBeanResponse> bean) {
                if (BaseUtil.hasContent(bean)) {
                    List<MenuBean> list = bean.getContent().getList();
                    if (!BaseUtil.isListEmpty(list)) {
                        // Errors are ignored, so the pager keeps whatever visibility it had
                        // before.
                        menuPager.setData(list);
                        menuPager.setVisibility(View.VISIBLE);
                    } else {
                        menuPager.setVisibility(View.GONE);
                    }
                } else {
                    menuPager.setVisibility(View.GONE);
                }
            }
        });
    }


    /**
     * 调用服务查询机票报价， 拼装机票展示数据
     */
    private void getFlightItem() {
        // Builds the cheap-fare list posted as event 580: a cached single flight from
        // ApplicationPreference goes first, then the hot routes. The cache is consulted only when
        // there are hot routes and a stored value.
        List<FlightResultList> resultLists = new ArrayList<>();
        String str = ApplicationPreference.getInstance().getFlightItem();
        if (!BaseUtil.isListEmpty(flightResultList) && !TextUtils.isEmpty(str)) {
            FlightResultList bean = new Gson().fromJson(str, new TypeToken<FlightResultList>() {
            }.getType());
            //判断当前存储的数据是否超过30分钟
            long nowL = new Date().getTime();
            // The cache is stale after 30 × 60 × 1000 = 1,800,000 ms, or when no time is stored.
            // The refresh goes through queryFlightList to setFlightItem, which stores a fresh
            // timestamp and calls this method again, so the second pass takes the fresh branch
            // instead of looping. Nothing is posted on the stale pass.
            if (BaseUtil.isEmpty(bean.getTime()) || nowL - Long.parseLong(bean.getTime()) >= 30 * 60 * 1000) {
                //超过30分钟，调用服务查询机票
                queryFlightList(bean);
                return;
            }
            //存储的数据未过期且城市相同，数据更新
            for (FlightResultList item : flightResultList) {
                if (strFrom.equals(bean.getdCityName()) && item.getACityName().equals(bean.getACityName()) && item.getFlightDetail().getDepartDateString().equals(bean.getFlightDetail().getDepartDateString())) {
                    flightResultList.remove(item);
                    break;
                }
            }
            resultLists.add(bean);
        }
        resultLists.addAll(flightResultList);
        //最多取10个
        List<FlightResultList> resultListsShow = resultLists.subList(0, Math.min(10, resultLists.size()));

        // The departure city is posted along with the list.
        EventBus.post(new Event(580, strFrom, resultListsShow));
    }

    /**
     * 查询机票列表
     */

    private void queryFlightList(final FlightResultList bean) {


        // After a one-second delay, asks for flights on the cached route. A depart date earlier
        // than today is replaced by tomorrow, in the yyyy-MM-dd form that LocalDate.toString
        // produces.
        Observable.timer(1000, TimeUnit.MILLISECONDS)
                .map(new Func1<Long, TXResponse<AvailableFlightWithPriceAndCommisionReply>>() {
                    @Override
                    public TXResponse<AvailableFlightWithPriceAndCommisionReply> call(Long s) {
                        String date = bean.getFlightDetail().getDepartDateString();
                        LocalDate nowDate = LocalDate.now();
                        DateTimeFormatter format = DateTimeFormat.forPattern("yyyy-MM-dd");
                        LocalDate dateL = LocalDate.parse(date, format);
                        if (dateL.isBefore(nowDate)) {
                            nowDate = nowDate.plusDays(1);
                            date = nowDate.toString();
                        }
                        TreeMap<String, String> params = new TreeMap<>();
                        params.put("godate", date);
                        params.put("depCityName", bean.getdCityName());
                        params.put("arrCityName", bean.getACityName());
                        // Airport codes come from BaseUtil.getAirCodeByName for the stored city
                        // names.
                        params.put("arrAirportCode", BaseUtil.getAirCodeByName(bean.getACityName()));
                        params.put("depAirportCode", BaseUtil.getAirCodeByName(bean.getdCityName()));
                        return FormHandleUtil.submitForm("/airplane/query/jipiaoQuery_queryJipiaoListByStationName.services",
                                params, new TypeToken<TXResponse<AvailableFlightWithPriceAndCommisionReply>>() {
                                }.getType());
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<TXResponse<AvailableFlightWithPriceAndCommisionReply>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        noHotLine();
                    }

                    @Override
                    public void onNext(TXResponse<AvailableFlightWithPriceAndCommisionReply> bean) {
                        if (BaseUtil.hasContent(bean)) {
                            AvailableFlightWithPriceAndCommisionReply result = bean.getContent();
                            // Only the first flight of the reply becomes the cache entry. An empty
                            // reply leaves the cache stale and posts nothing.
                            if (result.getFlightItems() != null
                                    && !BaseUtil.isListEmpty(result.getFlightItems().getFlights())) {
                                setFlightItem(result.getFlightItems().getFlights().get(0));

                            }
                        }
                    }
                });

    }

    /**
     * 拼接列表展示数据
     */
    private void setFlightItem(Flights flightsBean) {
        // Copies the first seat's price and discount into a FlightResultList with class "D", and
        // stamps it with the current time in milliseconds as a string. It then saves the entry as
        // JSON and re-runs getFlightItem to post the updated list.
        FlightResultList bean = new FlightResultList();
        bean.setdCityName(flightsBean.getOrgCityNameC());
        bean.setACityName(flightsBean.getDstCityNameC());
        bean.setACityEname(getPlaneCityPYWithName(flightsBean.getDstCityNameC()));
        bean.setFlightClass("D");
        bean.setTotalNetPrice(flightsBean.getSeatItems().get(0).getParPrice());
        // The discount is multiplied by ten before formatting, so "0.85" becomes 8.5 and then gets
        // the "折" suffix.
        bean.setDiscountRate(BaseUtil.formatNumber(Float.parseFloat(flightsBean.getSeatItems().get(0).getDiscount())
                * 10) + "折");
        bean.setTime(new Date().getTime() + "");
        FlightDetail flightDetail = new FlightDetail();
        flightDetail.setDepartDateString(flightsBean.getDepDate());
        flightDetail.setDepartWeekday(DateTimeUtil.getDayOfWeek(flightsBean.getDepDate()));
        flightDetail.setDepartFlightNo(flightsBean.getFlightNo());
        bean.setFlightDetail(flightDetail);
        String value = new Gson().toJson(bean);
        ApplicationPreference.getInstance().setFlightItem(value);
        getFlightItem();
    }

    /**
     * Returns the city code from the station lookup, or "" when the name is unknown.
     */
    private String getPlaneCityPYWithName(String fromStationName) {
        FlightStationBean station = BaseUtil.getCityCodeByName(fromStationName);
        return station == null ? "" : station.getCityCode();
    }

    /**
     * Replaces the hot-route list, then re-posts the combined feed.
     */
    private void showCheaps(List<FlightResultList> list) {
        flightResultList = list;
        this.getFlightItem();
    }


    @Override
    public void initListener() {

        layoutCar.setOnClickListener(this);
        layoutStatus.setOnClickListener(this);
        layoutBus.setOnClickListener(this);
        layoutCheap.setOnClickListener(this);
        layoutCheaps.setOnClickListener(this);
        layoutChooseSeat.setOnClickListener(this);
        ll_red.setOnClickListener(this);
        ll_close.setOnClickListener(this);
        rlStart.setOnClickListener(this);
        tvClearHis.setOnClickListener(this);
        rlEnd.setOnClickListener(this);
        btnQuery.setOnClickListener(this);
        rlSwap.setOnClickListener(this);
        flightDatePicker.setOnClickListener(this);
        flightBackPicker.setOnClickListener(this);
        tvClass.setOnClickListener(this);
        layoutCount.setOnClickListener(this);
        flightBackImage.setOnClickListener(this);
        layoutGuide.setOnClickListener(this);
        tvOne.setOnClickListener(this);
        tvTwo.setOnClickListener(this);
        imageLeft.setOnClickListener(this);
        imageRight.setOnClickListener(this);
    }

    /**
     * Swaps strFrom, strTo and the picked beans, but not the label texts; the labels instead slide
     * past each other over 400 ms. Example: with widthT = screen − 2 × 17 dp = 978 px and a 200 px
     * tvFrom, tvFrom moves 778 px right, and tvTo moves left by 978 minus its own width. A second
     * swap slides both back to 0.
     */
    private void exchange() {
        int space = (int) Dimens.dp2px(17);
        int fromW = tvFrom.getMeasuredWidth();
        int toW = tvTo.getMeasuredWidth();
        int widthT = Dimens.screenWidth() - space * 2;
        String temp = strFrom;
        strFrom = strTo;
        strTo = temp;
        FlightGuojiSearchBean temp1 = fromCity;
        fromCity = toCity;
        toCity = temp1;
        Map<String, String> params = new TreeMap<>();
        //直接打开航班，同步参数
        params.put("inDate", strDate);
        params.put("leaveDate", strBackDate);
        params.put("city", strTo);
        // The event carries the new destination after the swap.
        EventBus.post(new Event(568, params));

        if (!isExchanged) {
            ObjectAnimator.ofFloat(tvFrom, "TranslationX", widthT - fromW).setDuration(400).start();
            ObjectAnimator.ofFloat(tvTo, "TranslationX", -widthT + toW).setDuration(400).start();
            isExchanged = true;
        } else {
            ObjectAnimator.ofFloat(tvFrom, "TranslationX", 0f).setDuration(400).start();
            ObjectAnimator.ofFloat(tvTo, "TranslationX", 0f).setDuration(400).start();
            isExchanged = false;
        }
        startSwapAnim();
        // The hot routes depend on the departure city, which has just changed.
        queryHotLine();
    }

    /**
     * 动画交互
     */
    Subscription animCountDown;

    /**
     * Disables the swap button and spins its icon 360° over 400 ms. A four-tick, 100 ms interval
     * re-enables the button when the spin ends, so swaps cannot start mid-animation.
     */
    private void startSwapAnim() {
        rlSwap.setClickable(false);
        ObjectAnimator.ofFloat(btnSwapStation, "rotation", 0f, 360f).setDuration(400).start();
        // A countdown that is still running is kept instead of being restarted.
        if (animCountDown != null && !animCountDown.isUnsubscribed()) {
            return;
        }
        animCountDown = Observable.interval(100, TimeUnit.MILLISECONDS)
                .take(4)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Long>() {
                    @Override
                    public void onCompleted() {
                        rlSwap.setClickable(true);
                        animCountDown.unsubscribe();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        rlSwap.setClickable(true);
                        animCountDown.unsubscribe();
                    }

                    @Override
                    public void onNext(Long aLong) {

                    }
                });

    }

    /**
     * Type 0 picks the departure and any other value picks the arrival. onActivityResult handles
     * resultCode 1 as a departure and 2 as an arrival.
     */
    public void pickStation(int type) {
        Intent it = new Intent(getActivity(), CityPickTxFlightActivity.class);
        String stationType = "";
        if (type == 0) {
            stationType = "fromStation";
        } else {
            stationType = "toStation";
        }
        it.putExtra("stationType", stationType);
        startActivityForResult(it, REQUEST_CODE_GO);
    }

    public void pickFlightDate(int type) {

        Bundle b = new Bundle();
        b.putString("fromCity", strFrom);
        b.putString("toCity", strTo);
        b.putString("date_start", strDate);
        // The return picker gets the current return date and type 18; the go picker gets type 16.
        if (type == REQUEST_CODE_BACK) {
            b.putString("date_back", strBackDate);
            b.putInt("type", 18);
        } else {
            b.putInt("type", 16);
        }
        // International searches also pass a FlightRequestBean. Each code comes from the picked
        // bean when it has one, otherwise from the station lookup: getCity3code when the name
        // matches the city, the airport code otherwise. An unknown name leaves the code "".
        if (isGuoji) {
            FlightRequestBean guoji = new FlightRequestBean();
            guoji.fromCity = strFrom;
            guoji.toCity = strTo;
            String fromPy = "";
            if (fromCity != null && !TextUtils.isEmpty(fromCity.code)) {
                fromPy = fromCity.code;
            } else {
                FlightStationBean fromBean = BaseUtil.getCityCodeByName(strFrom);
                if (fromBean != null) {
                    if (strFrom.equals(fromBean.getCityName()))
                        fromPy = fromBean.getCity3code();
                    else
                        fromPy = fromBean.getAirportCode();
                }
            }
            guoji.fromPy = fromPy;
            String toPy = "";
            if (toCity != null && !TextUtils.isEmpty(toCity.code)) {
                toPy = toCity.code;
            } else {
                FlightStationBean toBean = BaseUtil.getCityCodeByName(strTo);
                if (toBean != null) {
                    if (strTo.equals(toBean.getCityName()))
                        toPy = toBean.getCity3code();
                    else
                        toPy = toBean.getAirportCode();
                }
            }
            guoji.toPy = toPy;
            guoji.goDate = strDate;
            guoji.flightClass = getFlightClass();
            guoji.adultCount = adultCount;
            guoji.childCount = childCount;

            b.putSerializable("guoji", guoji);
        }
        // searchType is 6 for international routes and 2 for domestic ones.
        b.putInt("searchType", isGuoji ? 6 : 2);
        Intent intent = getActivityIntent("com.woyaou.module.air.FlightDatePricePickActivity");
        intent.putExtras(b);
        // The request code is the type, so it is either REQUEST_CODE_GO or REQUEST_CODE_BACK.
        startActivityForResult(intent, type);
    }

    /**
     * Maps the class label to its code by position, for example "公务舱" → "B". Both arrays must stay
     * aligned. An unknown or empty label gives "".
     */
    private String getFlightClass() {
        String fClass = "";
        String[] classCodes = {"", "Y", "P", "B", "F"};
        String[] classLabels = {"舱位不限", "经济舱", "高级经济舱", "公务舱", "头等舱"};
        if (TextUtils.isEmpty(flighClass)) return classCodes[0];
        for (int i = 0; i < classLabels.length; i++) {
            if (flighClass.equals(classLabels[i])) {
                fClass = classCodes[i];
                break;
            }
        }
        return fClass;
    }


    /**
     * Prefills the car screen only when the order card is visible and its order is in state 6 or
     * 10. Otherwise the car screen opens with no extras.
     */
    public void jumpToCar() {
        UmengEventUtil.onEvent("hcp_1_main_jiesongzhan");
        Intent intent = new Intent(mActivity, VueCarMainActivity.class);
        if (orderView.getVisibility() == View.VISIBLE) {
            if (orderView.getOrderState() == 6 || orderView.getOrderState() == 10) {
                intent.putExtra("flightNo", orderView.getFlightNo());
                intent.putExtra("depDate", orderView.getDepDate());
                intent.putExtra("depTime", orderView.getDepTime());
                intent.putExtra("cityName", orderView.getOrgCityNameC());
                intent.putExtra("address", orderView.getOrgCityName());
                intent.putExtra("endCity", orderView.getDstCityNameC());
            }
        }
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view identity, so every view registered in initView or initListener must
        // have a branch here to react.
        if (v == layoutCar) {
            jumpToCar();
        } else if (v == layoutStatus) {
            startActivity(new Intent(mActivity, VueFlightStatusActivity.class));
        } else if (v == layoutBus) {
            startActivity(new Intent(mActivity, VueAirBusActivity.class));
        } else if (v == layoutCheap) {
            // When logged out, the login screen opens with request code 1002, and onActivityResult
            // opens the subscription list on RESULT_OK.
            if (TXAPP.is114Logined) {
                JumpToGrabList();
            } else {
                Intent intent = getActivityIntent("com.weex.activity.Vue114LoginActivity");
                startActivityForResult(intent, 1002);
            }
        } else if (v == layoutCheaps) {
            // Passes the current departure so the cheap-fare screen starts from it.
            Intent intent = new Intent(mActivity, CheapActivity.class);
            intent.putExtra("fromCity", strFrom);
            startActivity(intent);
        } else if (v == layoutChooseSeat) {
            Intent intent = new Intent(mActivity, BaseWebView.class);
            intent.putExtra("url", "https://touch.qunar.com/flight/seat/?from=touchhome");
            intent.putExtra("title", "值机选座");
            intent.putExtra("fromActivity", "chooseSeat");
            startActivity(intent);
        } else if (v == layoutGuide) {
            Intent intent = new Intent(mActivity, VueAirGuideActivity.class);
            startActivity(intent);
        } else if (v == rlSwap) {
            this.exchange();
        } else if (v == rlStart) {
            this.pickStation(0);
        } else if (v == rlEnd) {
            this.pickStation(1);
        } else if (v == flightDatePicker) {
            this.pickFlightDate(REQUEST_CODE_GO);
        } else if (v == flightBackPicker) {
            this.pickFlightDate(REQUEST_CODE_BACK);
        } else if (v == tvClass) {
            // Dialogs are created lazily and reused, and each opening reloads them with the
            // current class label or counts. onEvent applies the class label and counts carried by
            // events 32 and 49.
            if (bottomFlightClassDialog == null) {
                bottomFlightClassDialog = new BottomFlightClassDialog(mActivity);
            }
            bottomFlightClassDialog.setData(BaseUtil.getTextViewText(tvClass));
            if (!bottomFlightClassDialog.isShowing())
                bottomFlightClassDialog.show();
        } else if (v == layoutCount) {
            if (flightPassengerDialog == null) {
                flightPassengerDialog = new BottomFlightPassengerDialog(mActivity);
            }
            flightPassengerDialog.setData(adultCount, childCount);
            if (!flightPassengerDialog.isShowing())
                flightPassengerDialog.show();
        } else if (v == btnQuery) {

            // Checks run in order: first either city being empty, then both being equal. Each
            // failure stops with a toast, and no history is saved.
            if (TextUtils.isEmpty(strFrom) || TextUtils.isEmpty(strTo)) {
                BaseUtil.showToast("请选择出发或者到达城市");
                return;
            }
            if (strFrom.equals(strTo)) {
                BaseUtil.showToast("出发地和目的地不能相同哦");
                return;
            }
            // Domestic searches send the return date only when hasBack finds the return layout
            // visible. saveHistory runs after the list screen has been started.
            if (isGuoji) {
                queryGuoJi(getGuoJiParam());
            } else {
                String backDateS = hasBack() ? strBackDate : "";
                queryGuonei(strFrom, strTo, strDate, backDateS);
            }
            saveHistory();

        } else if (v == flightBackImage) {
            // Shows the alternate return layout. Because hasBack checks flightBackLayout, the
            // search becomes one-way until a return date is picked again.
            flightBackLayout.setVisibility(View.GONE);
            flightBackLayout1.setVisibility(View.VISIBLE);
        } else if (v == layoutFlightChildCheck) {
            // The child and baby boxes toggle through their rows. The tip row shows while either
            // box is checked, and each state is copied into DataHolder at once.
            ckbChild.setChecked(!ckbChild.isChecked());
            DataHolder.getInstance().setWithChild(ckbChild.isChecked());
            layoutFlightChildTip.setVisibility(ckbChild.isChecked() || ckbBaby.isChecked() ? View.VISIBLE : View.GONE);
        } else if (v == layoutFlightChildTip) {
            EventBus.post(new Event(545));
        } else if (v == layoutFlightBabyCheck) {
            ckbBaby.setChecked(!ckbBaby.isChecked());
            DataHolder.getInstance().setWithBaby(ckbBaby.isChecked());
            layoutFlightChildTip.setVisibility(ckbChild.isChecked() || ckbBaby.isChecked() ? View.VISIBLE : View.GONE);
        } else if (v == llChuChai) {
            ckbChuChai.setChecked(!ckbChuChai.isChecked());
            DataHolder.getInstance().setChuChai(ckbChuChai.isChecked());
        } else if (v == ll_red) {
            if (TXAPP.is114Logined) {
                //点击红包跳往所有红包页
                Intent intent = new Intent(mActivity, AllRedPackagesActivity.class);
                intent.putExtra("type", "4");
                startActivity(intent);
            } else {
                Intent intent = new Intent(mActivity, RedPackageActivity.class);
                intent.putExtra("type", "4");
                startActivity(intent);
            }
        } else if (v == ll_close) {
            // The close flag lives in CommConfig, so it outlasts this fragment instance.
            CommConfig.gnRedClose = true;
            ll_red.setVisibility(View.GONE);
        } else if (v == tvClearHis) {
            // Clears the stored history and starts an empty list. The section is hidden, and the
            // adapter is only refreshed on the next saveHistory.
            layoutHistory.setVisibility(View.GONE);
            searchHistoryPreference.clear("_flight_tx");
            flightHistoryList = new ArrayList<>();
        } else if (v == tvOne) {
            // The one-way tab makes tvOne bold and blue. Hiding flightBackLayout makes hasBack
            // false for the next query.
            tvOne.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            tvTwo.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
            tvOne.setTextColor(getResources().getColor(R.color.text_blue));
            tvTwo.setTextColor(getResources().getColor(R.color.text_black_new));
            tvOne.setBackgroundResource(R.drawable.bg_white_solid1);
            tvTwo.setBackgroundResource(R.drawable.bg_gray_solid1);
            flightBackPicker.setVisibility(View.GONE);
            flightBackLayout.setVisibility(View.GONE);
        } else if (v == tvTwo) {
            // The round-trip tab shows the return picker and layout again, so hasBack becomes
            // true.
            tvOne.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
            tvTwo.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            tvOne.setTextColor(getResources().getColor(R.color.text_black_new));
            tvTwo.setTextColor(getResources().getColor(R.color.text_blue));
            tvOne.setBackgroundResource(R.drawable.bg_gray_solid1);
            tvTwo.setBackgroundResource(R.drawable.bg_white_solid1);
            flightBackPicker.setVisibility(View.VISIBLE);
            flightBackLayout.setVisibility(View.VISIBLE);
        } else if (v == imageLeft) {
            // Uses the first and second entries that queryActivity loaded into imageList.
            if(imageList.size()>0){
                imageClick(imageList.get(0));
            }
        } else if (v == imageRight) {
            if(imageList.size()>1){
                imageClick(imageList.get(1));
            }
        }
    }

    /**
     * Dispatches on the path. An "alipays" scheme opens through ACTION_VIEW, a "com" prefix is
     * used as an activity class name in this app, and anything else opens in BaseWebView with the
     * bean's name as title. An empty path does nothing.
     */
    private void imageClick(MenuBean bean) {
        String str = bean.getPath();
        if (!TextUtils.isEmpty(str)) {
            if (str.startsWith("alipays")) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(str)));
            } else if (str.startsWith("com")) {
                Intent intent = new Intent();
                intent.setClassName(mActivity, str);
                startActivity(intent);
            } else {
                Intent intent = new Intent(mActivity, BaseWebView.class);
                intent.putExtra("url", str);
                intent.putExtra("title", bean.getName());
                intent.putExtra("fromActivity", "ad");
                startActivity(intent);
            }
        }
    }

    /**
     * Another task-center query, this one for the two activity banners. The section shows when at
     * least one entry arrives, with entry 0 loaded into imageLeft and entry 1 into imageRight.
     */
    private void queryActivity() {
        Observable.timer(1000, TimeUnit.MILLISECONDS)
                .map(new Func1<Long, TXResponse<MenuBeanResponse>>() {
                    @Override
                    public TXResponse<MenuBeanResponse> call(Long s) {
                        TreeMap<String, String> params = new TreeMap<String, String>();
                        params.put("source", "ad_tx_jipiao_symk_8.3.1");
                        return FormHandleUtil.submitForm("/ucenter/info/taskCenter_queryTaskCenterNew.services", params, new TypeToken<TXResponse<MenuBeanResponse>>() {
                        }.getType());
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<TXResponse<MenuBeanResponse>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(TXResponse<MenuBeanResponse> bean) {
                if (BaseUtil.hasContent(bean)) {
                    MenuBeanResponse result = bean.getContent();
                    imageList = result.getList();
                    if (!BaseUtil.isListEmpty(imageList)) {
                        if (imageList.size() > 0)
                            Glide.with(mActivity).load(imageList.get(0).getHead_url()).into(imageLeft);
                        if (imageList.size() > 1)
                            Glide.with(mActivity).load(imageList.get(1).getHead_url()).into(imageRight);
                        llActivity.setVisibility(View.VISIBLE);
                    } else {
                        llActivity.setVisibility(View.GONE);
                    }
                } else {
                    llActivity.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Builds the international request. Selections in CommConfig.guojiFrom or guojiTo with a
     * non-empty code win; otherwise the station lookup by name supplies the code and catType.
     * catTypes default to "GN", and request.isGuoji is true when either side is "GW". Port-only
     * flags are copied to fields for saveHistory.
     */
    private FlightRequestBean getGuoJiParam() {
        FlightRequestBean request = new FlightRequestBean();
        request.fromCity = strFrom;
        String fromPy = "";
        String toPy = "";
        String catTypeFrom = "GN";
        String catTypeTo = "GN";
        if (CommConfig.guojiFrom != null && !TextUtils.isEmpty(CommConfig.guojiFrom.code)) {
            fromPy = CommConfig.guojiFrom.code;
            catTypeFrom = CommConfig.guojiFrom.catType;
            request.fromCityorPort = CommConfig.guojiFrom.isOnlyPort ? 1 : 0;
            fromCityorPort = request.fromCityorPort;
        } else {
            FlightStationBean fromBean = BaseUtil.getCityCodeByName(strFrom);
            if (fromBean != null) {
                if (strFrom.equals(fromBean.getCityName()))
                    fromPy = fromBean.getCity3code();
                else
                    fromPy = fromBean.getAirportCode();
                catTypeFrom = fromBean.getCatype();
            }
        }
        request.fromPy = fromPy;
        request.toCity = strTo;
        if (CommConfig.guojiTo != null && !TextUtils.isEmpty(CommConfig.guojiTo.code)) {
            toPy = CommConfig.guojiTo.code;
            catTypeTo = CommConfig.guojiTo.catType;
            request.toCityorPort = CommConfig.guojiTo.isOnlyPort ? 1 : 0;
            toCityorPort = request.toCityorPort;
        } else {
            FlightStationBean toBean = BaseUtil.getCityCodeByName(strTo);
            if (toBean != null) {
                if (strTo.equals(toBean.getCityName()))
                    toPy = toBean.getCity3code();
                else
                    toPy = toBean.getAirportCode();
                catTypeTo = toBean.getCatype();
            }
        }
        request.toPy = toPy;
        request.isGuoji = catTypeFrom.equals("GW") || catTypeTo.equals("GW");
        request.goDate = strDate;
        request.backDate = strBackDate;
        request.goAndBack = hasBack();
        request.flightClass = getFlightClass();
        request.adultCount = adultCount;
        request.childCount = childCount;
        return request;
    }

    /**
     * Round trip is judged only by the return layout's visibility, not by whether a return date
     * was chosen.
     */
    private boolean hasBack() {
        return flightBackLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * 查询国际
     */
    private void queryGuoJi(FlightRequestBean request) {
        // The target screen is chosen from this fragment's isGuoji, not from the request.isGuoji
        // computed in getGuoJiParam.
        Intent intent = new Intent(getActivity(), isGuoji ? VueIntlPlaneListActivity.class
                : VueAirListActivity.class);
        //国际
        if (isGuoji) {
            intent.putExtra("request_guoji", request);
            DataHolder.getInstance().setAdultCount(request.adultCount);
            DataHolder.getInstance().setChildCount(request.childCount);
            UmengEventUtil.onEvent("fjp_1_main_guoji_query");
        } else {
            queryGuonei(request.fromCity, request.toCity, request.goDate, hasBack() ? strBackDate : "");
        }
        startActivity(intent);

    }

    /**
     * Stores the search in DataHolder before starting VueAirListActivity. is_back comes from
     * whether backDate is empty, so "" means one-way.
     */
    private void queryGuonei(String from, String to, String goDate, String backDate) {

        UmengEventUtil.onEvent(TextUtils.isEmpty(backDate) ? "fjp_1_main_dancheng_query" : "fjp_1_main_wangfan_query");
        Intent i = new Intent(getActivity(), VueAirListActivity.class);
        i.putExtra("departure", from);
        i.putExtra("destination", to);
        i.putExtra("start_date", goDate);
        i.putExtra("return_date", backDate);
        i.putExtra("is_back", !TextUtils.isEmpty(backDate));
        DataHolder.getInstance().setWithChild(ckbChild.isChecked());
        DataHolder.getInstance().setWithBaby(ckbBaby.isChecked());
        DataHolder.getInstance().setStartCity(from);
        DataHolder.getInstance().setEndCity(to);
        DataHolder.getInstance().setGoDate(goDate);
        DataHolder.getInstance().setBackDate(backDate);
        DataHolder.getInstance().setBack(!TextUtils.isEmpty(backDate));
        startActivity(i);
    }

    private void JumpToGrabList() {
        startActivity(getActivityIntent("com.weex.activity.VuePlaneSubscribeListActivity"));
    }


    /**
     * Sizes the label to its measured text width, capped at maxTextWidth; text measuring 420 px
     * with a 375 px cap gets 375 px. The label's layout params must be RelativeLayout params, or
     * the cast fails.
     */
    private void setCityText(TextView tv, String memo) {
        int width = (int) tv.getPaint().measureText(memo);
        RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) tv.getLayoutParams();
        if (width > maxTextWidth) {
            lParams.width = maxTextWidth;
        } else {
            lParams.width = width;
        }
        tv.setLayoutParams(lParams);
        tv.setText(memo);
    }

    /**
     * After a swap, the labels show each other's cities, so both are snapped home and tvTo is
     * rewritten with strTo, the text that tvFrom was showing. The new departure is then applied
     * and the route reclassified.
     */
    public void setFromStation(String memo, String code) {
        if (isExchanged) {
            ObjectAnimator.ofFloat(tvFrom, "TranslationX", 0f).setDuration(0).start();
            ObjectAnimator.ofFloat(tvTo, "TranslationX", 0f).setDuration(0).start();
            setCityText(tvTo, strTo);
        }
        isExchanged = false;
        strFrom = memo;
        strFromCode = code;
        setCityText(tvFrom, memo);
        Logs.Logger4flw("from-->" + strFrom + "  to-->" + strTo + "   strFromCode-->" + strFromCode);
        checkGuoji();
    }

    /**
     * Mirrors setFromStation, and also posts event 568 because the destination changed.
     */
    public void setToStation(String memo, String code) {
        if (isExchanged) {
            ObjectAnimator.ofFloat(tvFrom, "TranslationX", 0f).setDuration(0).start();
            ObjectAnimator.ofFloat(tvTo, "TranslationX", 0f).setDuration(0).start();
            setCityText(tvFrom, strFrom);
        }
        isExchanged = false;
        strTo = memo;
        strToCode = code;
        setCityText(tvTo, memo);
        Logs.Logger4flw("from-->" + strFrom + "  to-->" + strTo);

        checkGuoji();
        Map<String, String> params = new TreeMap<>();
        //直接打开航班，同步参数
        params.put("inDate", strDate);
        params.put("leaveDate", strBackDate);
        params.put("city", strTo);
        EventBus.post(new Event(568, params));

    }

    @Override
    public BasePresenter getPresenter() {
        // Returns a new BasePresenter on every call.
        return new BasePresenter(this);
    }

    @Override
    protected void onEvent(Event event) {
        // Event 563 redraws the car badge by the same rules as onResume. Event 49 takes the adult
        // and child counts from arg1 and arg2, and event 32 takes the class label from data via
        // String.valueOf.
        switch (event.what) {
            case 563:
                if (TXAPP.is114Logined) {
                    if (!TextUtils.isEmpty(CommConfig.zcMaxPrice)) {
                        if ("0".equals(CommConfig.zcMaxPrice)) {
                            tvCarBadge.setVisibility(View.GONE);
                        } else {
                            tvCarBadge.setVisibility(View.VISIBLE);
                            tvCarBadge.setText(String.format("减%s", CommConfig.zcMaxPrice));
                        }
                    }
                } else {
                    tvCarBadge.setVisibility(View.VISIBLE);
                    String str = CommConfig.redPackageInfo_rental;
                    if (!TextUtils.isEmpty(str) && str.indexOf(';') > -1) {
                        String[] strs = str.split(";");
                        if (strs.length > 1) {
                            tvCarBadge.setText(String.format("减%s", strs[1]));
                        }
                    } else {
                        tvCarBadge.setText("立减");
                    }
                }
                break;
            case 49: {
                adultCount = event.arg1;
                childCount = event.arg2;
                tvAdultCount.setText(String.format("%s", adultCount));
                tvChildCount.setText(String.format("%s", childCount));
            }
            break;
            case 32:
                flighClass = String.valueOf(event.data);
                tvClass.setText(flighClass);
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent resultIntent) {
        // RESULT_OK is handled by request codes 1001 and 1002. Station and date results are
        // matched on resultCode alone: 1 is the departure, 2 the arrival, 3 the dates.
        super.onActivityResult(requestCode, resultCode, resultIntent);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1001:
                    //跳转所有红包页面
                    startActivity(new Intent(mActivity, AllRedPackagesActivity.class));
                    break;
                case 1002:
                    //登录成功后跳转订阅列表
                    JumpToGrabList();
                    break;
            }
        }
        if (resultCode == 1) {
            FlightGuojiSearchBean bean = (FlightGuojiSearchBean) resultIntent
                    .getSerializableExtra("flightBean");
            if (bean != null) {
                fromCity = bean;
                setFromStation(bean.cityName, bean.code);
            }
        } else if (resultCode == 2) {
            FlightGuojiSearchBean bean = (FlightGuojiSearchBean) resultIntent
                    .getSerializableExtra("flightBean");
            if (bean != null) {
                toCity = bean;
                setToStation(bean.cityName, bean.code);
            }
        } else if (resultCode == 3) {
            // Result 3 always updates the go date. The return date changes only when "backDate" is
            // non-empty, and "backDay" is passed as its label.
            day = resultIntent.getStringExtra("day");
            String strD = resultIntent.getStringExtra("goDate");
            String goV = DateTimeUtil.parserDate3(strD);
            setDate(day, strD, goV);
            strD = resultIntent.getStringExtra("backDate");
            if (!TextUtils.isEmpty(strD)) {
                String backV = DateTimeUtil.parserDate3(strD);
                setBackDate(resultIntent.getStringExtra("backDay"), strD, backV);
            }
        }
    }

    @Override
    public int initLayoutId() {
        return R.layout.fragment_main_flight_tx;
    }


    /**
     * 保存历史记录
     */
    private void saveHistory() {
        // Moves the current route to the front without duplicates, so ["A-B", "C-D"] becomes
        // ["C-D", "A-B"] after searching C-D, and drops a trailing "清除历史" entry. The return date
        // is stored only in round-trip mode. isGuoji is recomputed through checkGuoji, which also
        // refreshes the hot lines.
        rvHistory.setVisibility(View.VISIBLE);
        layoutHistory.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(strFrom) && !TextUtils.isEmpty(strTo)) {
            String his = strFrom + "-" + strTo;
            if (flightHistoryList.contains(his)) {
                flightHistoryList.remove(his);
            }
            flightHistoryList.add(0, his);
            if ("清除历史".equals(flightHistoryList.get(flightHistoryList.size() - 1))) {
                flightHistoryList.remove(flightHistoryList.size() - 1);
            }
            if (flightHistory == null)
                flightHistory = new SearchHistoryBean();
            flightHistory.setSearchDateFlight(strDate);
            if (flightBackLayout.getVisibility() == View.VISIBLE)
                flightHistory.setSearchDateBackFlight(strBackDate);
            flightHistory.setFromCityorPort(fromCityorPort);
            flightHistory.setToCityorPort(toCityorPort);
            flightHistory.setHistoryList(flightHistoryList);
            flightHistory.setFromCity(strFrom);
            flightHistory.setToCity(strTo);
            flightHistory.setAdultCount(adultCount);
            flightHistory.setChildCount(childCount);
            flightHistory.setFlighClass(flighClass);
            isGuoji = checkGuoji();
            flightHistory.setGW(isGuoji);
            searchHistoryPreference.setHistory(flightHistory, "_flight_tx");
            if (mAdapter != null)
                mAdapter.notifyItems(flightHistoryList);
            else
                setHistoryAdapter();
        }
    }

    public void showRedPoint(boolean show) {
    }

    /**
     * Renders one history string per row. A string with "-" that splits into exactly two parts
     * shows from, divider and to. A string without "-" shows alone, with the divider and the to
     * label hidden. Any other string leaves the row's views as they were last bound.
     */
    class HistoryAdapter extends BaseRecyclerAdapter<String> {

        public HistoryAdapter(Context context, int layoutId, List<String> data) {
            super(context, layoutId, data);
        }

        @Override
        public void convert(ViewHolder holder, String city) {
            TextView tvFrom = holder.getView(R.id.tv_from);
            TextView tvTo = holder.getView(R.id.tv_to);
            TextView tvDivider = holder.getView(R.id.tv_divider);
            if (!TextUtils.isEmpty(city)) {
                if (city.contains("-")) {
                    String[] citys = city.split("-");
                    if (citys.length == 2) {
                        tvFrom.setText(citys[0].trim());
                        tvTo.setText(citys[1].trim());
                        tvTo.setVisibility(View.VISIBLE);
                        tvDivider.setVisibility(View.VISIBLE);
                    }
                } else {
                    tvTo.setVisibility(View.GONE);
                    tvDivider.setVisibility(View.GONE);
                    holder.setText(R.id.tv_from, city);
                }
            }

        }
    }

    /**
     * Pads every item by space pixels left and right, with no dp conversion. With 10 this leaves
     * 20 px between the two grid columns and 10 px at each edge.
     */
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        public SpaceItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                                   RecyclerView.State state) {
            outRect.left = space;
            outRect.right = space;
        }
    }

    /**
     * Renders one cheap-fare card from a FlightResultList. It falls back to strFrom when the
     * departure name is missing and subtracts the logged-in discount from the price.
     */
    class AirListAdapter extends BaseRecyclerAdapter<FlightResultList> {

        public AirListAdapter(Context context, int layoutId, List<FlightResultList> data) {
            super(context, layoutId, data);
        }

        public void notifyData(List<FlightResultList> list) {
            notifyItems(list);

        }

        @Override
        public void convert(ViewHolder holder, FlightResultList bean) {
            // Names of four or more characters are shortened to the first character plus "...", so
            // a five-character name shows as one character and an ellipsis.
            String from = "";
            if (!TextUtils.isEmpty(bean.getdCityName())) {
                from = bean.getdCityName();
                if (from.length() >= 4) {
                    from = from.substring(0, 1) + "...";
                }
            } else {
                from = strFrom;
                if (from.length() >= 4) {
                    from = from.substring(0, 1) + "...";
                }
            }
            holder.setText(R.id.tvGoCity, from);
            String to = bean.getACityName();

            if (!TextUtils.isEmpty(to)) {
                // Cuts the arrival name at its last "市", dropping that character and anything
                // after it.
                if (to.contains("市")) {
                    int end=to.lastIndexOf("市");
                    to = to.substring(0,end);
                }
            }
            holder.setText(R.id.tvToCity, to);

            holder.setText(R.id.tvCut, TextUtils.isEmpty(bean.getDiscountRate()) ? "" : bean.getDiscountRate());
            // The promo line shows the stored no-red-package amount unless the user is logged in
            // and CommConfig.jpPrice is set.
            if (!TXAPP.is114Logined || TextUtils.isEmpty(CommConfig.jpPrice)) {
                holder.setText(R.id.tvCutPrice, "下单立返¥" + ApplicationPreference.getInstance().getJipiaoNoRedPackagePrice());
            } else {
                holder.setText(R.id.tvCutPrice, "下单立减¥" + CommConfig.jpPrice);
            }
            String price = bean.getTotalNetPrice();

            if (TextUtils.isEmpty(price)) {
                holder.setText(R.id.tvPrice, "");
            } else {
                String jpPrice = CommConfig.jpPrice;
                // Logged-in users with a positive jpPrice see the price minus jpPrice, so "800"
                // and "30" give "770.0" before changePrice. A result of zero or less keeps the
                // original price.
                if (TXAPP.is114Logined && !TextUtils.isEmpty(jpPrice) &&
                        Double.parseDouble(jpPrice) > 0) {
                    double realPrice = Double.parseDouble(price) - Double.parseDouble(jpPrice);
                    if (realPrice > 0)
                        price = realPrice + "";
                }
                holder.setText(R.id.tvPrice, BaseUtil.changePrice(price));
            }
            FlightDetail detail = bean.getFlightDetail();
            if (detail != null) {
                String date = detail.getDepartDateString();
                if (!TextUtils.isEmpty(date)) {
                    holder.setText(R.id.tvDate, DateTimeUtil.parserDate3x(date));
                }
                holder.setText(R.id.tvWeek, TextUtils.isEmpty(detail.getDepartWeekday()) ? "" : detail.getDepartWeekday());
            }
        }
    }


}
