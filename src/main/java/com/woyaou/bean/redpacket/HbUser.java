package com.woyaou.bean.redpacket;

/** A red packet the signed-in user holds: the fields of its model. */
public class HbUser extends HbModel {
}
