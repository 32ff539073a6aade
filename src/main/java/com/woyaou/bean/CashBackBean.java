/*
 * Holds a cash-back amount and its deadline date, both as strings.
 */
package com.woyaou.bean;

public class CashBackBean {
    private String amount, deadline_date;

    public String getAmount() { return amount; }
    public String getDeadline_date() { return deadline_date; }
}
