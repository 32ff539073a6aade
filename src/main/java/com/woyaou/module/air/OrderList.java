/*
 * Wraps a list of order entries. The list is null when absent.
 */
package com.woyaou.module.air;

import java.util.List;

public class OrderList {
    private List<OrderListBean> list;

    public List<OrderListBean> getList() { return list; }
}
