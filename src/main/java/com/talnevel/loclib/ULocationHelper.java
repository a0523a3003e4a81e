/*
 * Common start and stop contract that both provider helpers implement.
 */
package com.talnevel.loclib;

public interface ULocationHelper {
    void startLocation(ULocationResultListener locationResult);

    void stopLocation();
}
