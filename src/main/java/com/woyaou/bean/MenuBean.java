/*
 * One menu item: icon url, titles, action name and url, app id, path and display name.
 * VerticalMenuPagerView reads only head_url, name and path.
 */
package com.woyaou.bean;

public class MenuBean {
    private String head_url, opt_url, title, title2, opt_name, appid, path, name;

    public String getHead_url() { return head_url; }
    public String getOpt_url() { return opt_url; }
    public String getTitle() { return title; }
    public String getTitle2() { return title2; }
    public String getOpt_name() { return opt_name; }
    public String getAppid() { return appid; }
    public String getPath() { return path; }
    public String getName() { return name; }
}
