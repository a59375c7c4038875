/*
 * Stand-in for the Baidu location SDK's client options (obfuscated names kept). The options are
 * only held; the stand-in client j answers the same way whatever they are.
 */
package com.baidu.location;

public class n {
    boolean openGps;
    String addressType;
    String coordinateType;
    int scanSpan;
    int timeout;
    boolean flagC;
    int poiCount;
    float poiDistance;
    boolean poiExtraInfo;

    public n() {
    }

    /** Use GPS. */
    public void a(boolean open) {
        openGps = open;
    }

    /** Address type ("all" asks for the address). */
    public void b(String type) {
        addressType = type;
    }

    /** Coordinate type. */
    public void a(String type) {
        coordinateType = type;
    }

    /** Interval between fixes in ms. */
    public void b(int span) {
        scanSpan = span;
    }

    /** A time in ms (meaning not known; the app passes one day). */
    public void a(int ms) {
        timeout = ms;
    }

    /** A flag (meaning not known). */
    public void c(boolean flag) {
        flagC = flag;
    }

    /** Number of points of interest. */
    public void c(int count) {
        poiCount = count;
    }

    /** Distance for points of interest. */
    public void a(float distance) {
        poiDistance = distance;
    }

    /** Extra information for points of interest. */
    public void b(boolean extra) {
        poiExtraInfo = extra;
    }
}
