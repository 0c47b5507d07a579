/*
 * Stand-in for Xiaomi's push message, the extra "key_message" of a push broadcast.
 */
package com.xiaomi.mipush.sdk;

import java.io.Serializable;

public class MiPushMessage implements Serializable {
}
