/*
 * Empty class with no fields or methods, so instances carry no data.
 */
package com.tordania.android.data.pro.content;

public class ContentBean {

}
