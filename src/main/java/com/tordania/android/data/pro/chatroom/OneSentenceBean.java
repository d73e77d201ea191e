/*
 * Carries token, tmpSecretId, tmpSecretKey and a long expireTime beside the inherited code and
 * msg.
 */
package com.tordania.android.data.pro.chatroom;

import com.tordania.android.data.pro.BaseBean;

public class OneSentenceBean extends BaseBean {

    public String token;
    public String tmpSecretId;
    public String tmpSecretKey;
    public long expireTime;

    /**
     * Prints only the four fields declared here, with strings in single quotes; the inherited code
     * and msg are left out.
     */
    @Override
    public String toString() {
        return "OneSentenceBean{" +
                "token='" + token + '\'' +
                ", tmpSecretId='" + tmpSecretId + '\'' +
                ", tmpSecretKey='" + tmpSecretKey + '\'' +
                ", expireTime=" + expireTime +
                '}';
    }
}
