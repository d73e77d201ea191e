/*
 * Folder entry with a path, a name, a first image path and an int count.
 */
package com.tordania.android.data.pro.create;

public class FloderBean {

    public String dir; //文件夹路径，也用来判断当前路径是否选中
    public String name;    //文件夹名称
    public String firstImagePath;    //第一个图片路径，显示图标
    public int count;

}
