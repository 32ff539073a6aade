/*
 * The flavor is fixed at compile time. With 101, isTxTrain is false and both isTx and isTxProduct
 * are true.
 */
package com.woyaou.bean;

/** Build flavor: 101 air product, 102 train product. */
public class Constants {
    public static final int FLAVOR = 101;

    public static boolean isTxTrain() { return FLAVOR == 102; }
    public static boolean isTx() { return FLAVOR == 101 || FLAVOR == 102; }
    public static boolean isTxProduct() { return isTx(); }
}
