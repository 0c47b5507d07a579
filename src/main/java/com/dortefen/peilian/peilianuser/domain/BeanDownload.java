/*
 * Mutable record of one download (source URL, target file, expected and received byte counts, a
 * permission flag and a state code), kept in public fields that NetworkDownloader.downloadFile
 * reads and updates in place.
 */
package com.dortefen.peilian.peilianuser.domain;

import java.io.Serializable;

public class BeanDownload implements Serializable {

    /**
     * 已下载完成
     */
    public static final int STATE_COMPLETED = 1;
    /**
     * 下载中断
     */
    public static final int STATE_INTERRUPTED = 2;
    /**
     * 还在下载
     */
    public static final int STATE_LOADING = 0;
    /**
     * 下载失败
     */
    public static final int STATE_DOWNLOAD_FAIL = 3;

    /**
     * 刷新本页
     */
    public static final int STATE_REFRESH = 5;

    /**
     * A separate code set from the STATE_ values; 0 to 3 appear in both sets, so a field must be
     * known to hold one set or the other.
     */
    public static final int UP_CANUP = 0;
    public static final int UP_MUSTUP = 1;
    public static final int UP_NONEED = 2;
    public static final int UP_FAIL = 3;
    public static final int UP_CHECK = 4;



    /**
     * Field defaults leave state at 0, which is STATE_LOADING, and enable false, so downloadFile
     * copies no bytes until enable is set.
     */
    public BeanDownload() {
    }

    /**
     * 下载项的名字(文件名字)
     */
    public String name;

    /**
     * 下载地址url
     */
    public String url;
    /**
     * 下载的总大小
     */
    public long size;
    /**
     * 已近下载大小
     */
    public long loadedSize;
    /**
     * 上一秒下载大小
     */
    public long lastsecond_loadedSize;
    /**
     * 已下载的存储路径（在手机上的路径）
     */
    public String downsavepath = "";
    /**
     *  true：可以进行下载
     *  false：不能进行下载
     */
    public boolean enable;
    /**
     * 文件状态(见STATE_常量)
     */
    public int state;
    /**
     * 下载速度
     */
    public long down_speed = 0L;
    public String helpurl;

 }
