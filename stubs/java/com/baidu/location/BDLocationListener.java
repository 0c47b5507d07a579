/*
 * Stand-in for Baidu's location listener interface.
 */
package com.baidu.location;

public interface BDLocationListener {

    void onReceiveLocation(BDLocation location);
}
