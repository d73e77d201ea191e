/*
 * Holder pairing an int reason with a name string.
 */
package com.tordania.android.data.pro.set;

public class FeedBackBean {
    public int reason;
    public String name;
}
