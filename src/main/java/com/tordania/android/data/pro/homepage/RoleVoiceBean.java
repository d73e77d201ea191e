/*
 * Voice option with int gender and type, plus sampleUrl and desc strings.
 */
package com.tordania.android.data.pro.homepage;

public class RoleVoiceBean {

    public int gender;
    public String sampleUrl;
    public String desc;
    public int type;
}
