/*
 * Holder for an int commentTrigger and a description string.
 */
package com.tordania.android.data.pro.set;

public class RateBean {

    public int commentTrigger;
    public String description;
}
