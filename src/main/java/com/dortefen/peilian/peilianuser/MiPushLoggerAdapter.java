/*
 * Forwards the push library's log output to LogUtil at debug level under the application tag.
 * Messages with and without a throwable are both passed on.
 */
package com.dortefen.peilian.peilianuser;

import com.dortefen.peilian.peilianuser.util.LogUtil;
import com.xiaomi.channel.commonutils.logger.LoggerInterface;

class MiPushLoggerAdapter implements LoggerInterface {
    final MainApplication application;

    MiPushLoggerAdapter(MainApplication application) {
        this.application = application;
    }

    /**
     * Tags supplied by the library are ignored. Every message uses MainApplication.TAG.
     */
    @Override
    public void setTag(String tag) {

    }

    @Override
    public void log(String content) {
        LogUtil.debug(MainApplication.TAG, content);
    }

    @Override
    public void log(String content, Throwable t) {
        LogUtil.debug(MainApplication.TAG, content, t);
    }
}
