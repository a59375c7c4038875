/*
 * Stand-in for the Baidu location SDK's location listener (obfuscated names kept).
 */
package com.baidu.location;

public interface d {
    /** A location result (onReceiveLocation). */
    void a(BDLocation location);

    /** A points-of-interest result (onReceivePoi); the stand-in never sends one. */
    void b(BDLocation location);
}
