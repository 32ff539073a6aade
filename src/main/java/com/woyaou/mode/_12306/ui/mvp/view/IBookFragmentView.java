/*
 * Declares the screen callbacks that a presenter calls to draw the booking home screen. These
 * cover ads, banners and several menu lists, a notice it can hide, a grabbing badge and a red
 * point, an unfinished-order panel that can be shown and hidden, and two red-packet lists. Each
 * implementation decides how every item is drawn.
 */
package com.woyaou.mode._12306.ui.mvp.view;

import com.woyaou.bean.MenuBean;
import com.woyaou.bean.Picture;
import com.woyaou.bean.redpacket.HbModel;
import com.woyaou.bean.redpacket.HbUser;
import com.woyaou.mode._12306.bean.SimpleTrainData;
import java.util.List;

/** What BookFragmentPresenter shows on the home screen. */
public interface IBookFragmentView {
    void showAd(List<Picture> pictures);

    void showZhMenu(List<MenuBean> menuBeans);

    void hidePublicNotice();

    void showGrabingBadge(boolean show);

    void showRedPoint();

    /**
     * The unfinished-order panel gets an integer order type together with the train data, and
     * hideUnDoneOrder is its counterpart.
     */
    void showUnDoneOrder(int orderType, SimpleTrainData trainData);

    void hideUnDoneOrder();

    void showMenu(MenuBean bean);

    void showBanner(List<MenuBean> menuBeans);

    void setHbList(List<HbUser> list);

    void setRedList(List<HbModel> list);

    void showMenuList(List<MenuBean> menuBeans, String type);
}
