/*
 * Wrapper holding a single reply (CommentChildBean) in data.
 */
package com.tordania.android.data.pro.moment;

import com.tordania.android.data.pro.BaseBean;

public class MomentReplieItemBean extends BaseBean{
    public CommentChildBean data;
}
