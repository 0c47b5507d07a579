/*
 * Downloads one file over HTTP to local storage, either from the start or resuming at a byte
 * offset, and reports failures to a Handler. downloadFile takes the fresh path when
 * BeanDownload.loadedSize is not positive and the Range path otherwise. Both paths get a
 * connection from openConnection, which uses the system proxy on mobile networks, check the status
 * through connectForStatus and copy 2048-byte chunks while enable stays true. Progress lives only
 * in the BeanDownload fields, updated in place; the calls block on the network, so they belong off
 * the main thread.
 */
package com.dortefen.peilian.peilianuser.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.os.Handler;

import com.dortefen.peilian.peilianuser.domain.BeanDownload;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.SocketAddress;
import java.net.URL;

public class NetworkDownloader {

    /**
     * 建立链接并返回返回码
     */
    public static int connectForStatus(HttpURLConnection conn) {
        // -1 is returned both for a null connection and for an IOException, so callers cannot tell
        // them apart; since -1 matches neither HTTP_OK nor HTTP_PARTIAL, downloadFile treats both
        // as a failed download.
        int status = -1;
        if (conn != null) {
            try {
                conn.connect();
                status = conn.getResponseCode();
            } catch (IOException e) {
                LogUtil.error("peilian",e.toString());
            }
        }
        return status;
    }
    //判断方式，是否使用代理
    public static HttpURLConnection openConnection(Context context,String urlString)
    {
        // Returns null when there is no active network, the URL is malformed, opening fails, or
        // context is null, which raises the NullPointerException caught below.
        URL url=null;
        HttpURLConnection conn=null;
        try {
            url = new URL(urlString);
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
            if(activeNetInfo!=null){
                if (activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE) {// 如果连接上了一个移动网络
                    // getDefaultHost returns null and getDefaultPort -1 when no system proxy is
                    // configured, which gives a direct connection instead.
                    String proxyHost = Proxy.getDefaultHost();
                    int port = Proxy.getDefaultPort();
                    if (proxyHost != null && port != -1) {
                        SocketAddress sa = new InetSocketAddress(proxyHost, port);
                        // The system proxy is an HTTP proxy for http and https URLs alike.
                        java.net.Proxy proxy = new java.net.Proxy(java.net.Proxy.Type.HTTP, sa);
                        conn = (HttpURLConnection) url.openConnection(proxy);
                    } else {
                        conn = (HttpURLConnection) url.openConnection();
                    }
                } else {// 如果不是移动网络
                    conn = (HttpURLConnection) url.openConnection();
                }
                conn.setDoInput(true);
            }
        }catch(NullPointerException e){
            LogUtil.error("peilian",e.toString());
        }catch (MalformedURLException e) {
            LogUtil.error("peilian",e.toString());
        }catch (IOException e) {
            LogUtil.error("peilian",e.toString());
        }
        return conn;
    }
    /**
     * 下载文件
     *
     * @param context  上下文
     * @param down     下载item
     * @param comphdl  下载失败时接收消息
     */
    public static void downloadFile(Context context,BeanDownload down, Handler comphdl)
    {
        FileOutputStream fos = null;
        RandomAccessFile rt = null;
        InputStream is = null;
        HttpURLConnection conn = null;
        // For downsavepath /sdcard/app and name a.apk this gives /sdcard/app/a.apk.
        String filepath = down.downsavepath + File.separator + down.name;
        File f = new File(filepath);
        byte[]buf=new byte[2048];
        try {
            // A loadedSize of zero or less means a fresh start; a negative value is reset to 0 so
            // counting begins at the first byte.
            if (down.loadedSize <= 0) {
                down.loadedSize = 0;
                if (!f.getParentFile().exists()) {
                    f.getParentFile().mkdirs();
                }
                if (!f.exists()) {
                    f.createNewFile();
                }
                // Opened without append, this truncates any existing file, so earlier partial
                // content is discarded before the request is even sent.
                fos = new FileOutputStream(f);
                conn = openConnection(context,down.url);
                int status = connectForStatus(conn);
                // Only failures are reported through comphdl; a finished copy sends no message, so
                // the caller learns of completion from loadedSize and size.
                if (status == HttpURLConnection.HTTP_OK) {
                    // This is -1 when the server sends no length, until the stream ends. The resume
                    // branch reuses a known size as the file length and the Range end.
                    down.size = conn.getContentLength();
                    is = conn.getInputStream();
                    int rpos = is.read(buf);
                    // Clearing enable stops the copy after the current chunk, leaving loadedSize
                    // as the offset a later call resumes from.
                    while (rpos != -1&&down.enable) {
                        fos.write(buf,0,rpos);
                        down.loadedSize += rpos;
                        rpos=is.read(buf);
                    }
                    if (rpos == -1 && down.size < 0) {
                        down.size = down.loadedSize;
                    }
                } else {
                    // The target file has already been created or emptied by this point, so a
                    // rejected request leaves an empty file behind.
                    comphdl.sendEmptyMessage(BeanDownload.STATE_DOWNLOAD_FAIL);
                }
            } else {
                // Mode rw creates the file if it is missing and keeps existing bytes, unlike the
                // FileOutputStream of the fresh path.
                rt = new RandomAccessFile(f, "rw");
                // Presizes the file to the full length, when known, so that seeking to loadedSize
                // always lands inside it.
                if (down.size > 0) {
                    rt.setLength(down.size);
                }
                // A null connection here makes the Range call below throw NullPointerException,
                // which the catch turns into STATE_DOWNLOAD_FAIL.
                conn = openConnection(context,down.url);
                // The header must be set before connecting. For example, size 1000 and loadedSize
                // 400 give "bytes=400-999"; an unknown size gives "bytes=400-".
                conn.setRequestProperty("Range",
                        "bytes=" + down.loadedSize + "-" + (down.size > 0 ? String.valueOf(down.size - 1) : ""));
                int status = connectForStatus(conn);
                // Only 206 Partial Content is written. Any other status leaves the file untouched
                // and reports a failure.
                if (status == HttpURLConnection.HTTP_PARTIAL) {
                    is = conn.getInputStream();
                    int rpos=is.read(buf);
                    while ( rpos!= -1&&down.enable) {
                        // Seeking to loadedSize before every chunk keeps the write position tied
                        // to the counter: with loadedSize 400, a 2048-byte read is written at
                        // bytes 400 to 2447 and loadedSize becomes 2448.
                        rt.seek(down.loadedSize);
                        rt.write(buf,0,rpos);
                        down.loadedSize+=rpos;
                        rpos=is.read(buf);
                    }
                    if (rpos == -1 && down.size < 0) {
                        down.size = down.loadedSize;
                    }
                } else {
                    comphdl.sendEmptyMessage(BeanDownload.STATE_DOWNLOAD_FAIL);
                }
            }
        } catch (Exception e) {
            // A thrown exception sends STATE_DOWNLOAD_FAIL, as an unexpected status code does above.
            comphdl.sendEmptyMessage(BeanDownload.STATE_DOWNLOAD_FAIL);
            LogUtil.error("peilian",e.toString());
        } finally {

            // Each reference is still null when its step was not reached, so these checks cover
            // both branches and early failures alike.
            try {
                if (is != null)
                    is.close();
                if (conn != null) {
                    closeConnection(conn);
                }
                if (fos != null)
                    fos.close();
                if (rt != null)
                    rt.close();
            } catch (Exception e) {
                LogUtil.error("peilian",e.toString());
            }
        }
    }

    /**
     * 断开网络链接
     */
    public static void closeConnection(HttpURLConnection httpConn) {
        if (httpConn != null) {
            httpConn.disconnect();
        }
    }
}
