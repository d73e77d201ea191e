/*
 * Serializable data holder for a role's preview details (name, description, greeting, avatar,
 * background and output paths), exposed as public fields with no behavior.
 */
package com.tordania.android.data.pro.create;

import java.io.Serializable;

public class RolePreviewBean implements Serializable {
    public String name;
    public String id;
    public String desc;
    public String intro;
    public String avatarBig;
    public int gender;
    public String tags;//标签
    public int voiceType;//语音
    public String exampleDialogue;

    public int ucate;
    public String greeting;
    public int visible;
    public String picturePath;
    /**
     * Keys and their matching paths or URLs are stored separately, and nothing here keeps them in
     * sync.
     */
    public String bgPathKey;
    public String bgUrl;
    public String originPath;
    public String avatarPathKey;
    public String outPutPath;
}
