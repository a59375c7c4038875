/*
 * Stand-in for the Baidu location SDK's location result (obfuscated member names kept): a fix
 * type and the address found. Made by the stand-in client j.
 */
package com.baidu.location;

public class BDLocation {
    private final int locType;
    private final String address;

    BDLocation(int locType, String address) {
        this.locType = locType;
        this.address = address;
    }

    /** Fix type: 161 network fix, 167 no fix. */
    public int e() {
        return locType;
    }

    /** Address of the fix, null without one. */
    public String h() {
        return address;
    }
}
