/*
 * Fixed data directory under the external storage root, with a trailing separator, built once when
 * the class loads.
 */
package com.dortefen.peilian.peilianuser.util;

import android.os.Environment;

import java.io.File;

public class StoragePath {
    // 本地文件储存路径
    public final static String storagePath = Environment
            .getExternalStorageDirectory()
            + File.separator
            + "sampleuserdata"
            + File.separator;
}
