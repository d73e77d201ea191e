/*
 * One list entry with an id, a name and an avatar URL.
 */
package com.tordania.android.data.pro.set;

public class ShieldListItem {
    public String id;
    public String name;
    public String avatarUrl;
}
