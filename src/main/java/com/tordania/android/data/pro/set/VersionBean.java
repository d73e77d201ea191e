/*
 * Response wrapper whose data holds version info: a name, a numeric versionCode, a channel, a
 * description, a release time string and a type.
 */
package com.tordania.android.data.pro.set;

import com.tordania.android.data.pro.BaseBean;

public class VersionBean extends BaseBean {
    public Content data;

    /**
     * Content is a static nested class, so it can be built without an enclosing VersionBean.
     */
    public static class Content {
        public String id;
        public String versionName;
        public int versionCode;
        public String channel;
        public String description;
        public String releaseTime;
        public int type;
    }
}
