package com.woyaou.mode._12306.bean;

/** A pending train order of the larger program; only named in a view signature here. */
public class SimpleTrainData {
}
