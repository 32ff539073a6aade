/*
 * Serializable ad picture with an image url, a name and two redirect urls. BookFragmentPresenter
 * passes lists of these to showAd.
 */
package com.woyaou.bean;

import java.io.Serializable;

public class Picture implements Serializable {
    private String picUrl, picName, picRedirectUrl, picRedirectUrl114;

    public String getPicUrl() { return picUrl; }
    public String getPicName() { return picName; }
    public String getPicRedirectUrl() { return picRedirectUrl; }
    public String getPicRedirectUrl114() { return picRedirectUrl114; }
}
