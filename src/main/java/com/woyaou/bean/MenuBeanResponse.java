/*
 * Wraps the menu items of a task-centre answer; the list may be null.
 */
package com.woyaou.bean;

import java.util.List;

public class MenuBeanResponse {
    private List<MenuBean> list;

    public List<MenuBean> getList() { return list; }
}
