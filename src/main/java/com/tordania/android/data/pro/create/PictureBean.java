/*
 * Serializable on its own rather than through BaseBean, so it has no code or msg fields.
 */
package com.tordania.android.data.pro.create;

import java.io.Serializable;

public class PictureBean implements Serializable {

    public String albumPath;
    public int position;
    public long lastModified;
    public int type;
    public boolean isSelect;
    public int index;
    public long selectTime;
}
