/*
 * Shared code and msg fields; subclasses also inherit Java serialization.
 */
package com.tordania.android.data.pro;

import java.io.Serializable;

public class BaseBean implements Serializable {
    public int code;
    public String msg;
}
