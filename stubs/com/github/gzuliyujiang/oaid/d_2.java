package com.github.gzuliyujiang.oaid;

/**
 * Stand-in for the device-identifier library's OAID callback (called under its short name).
 */
public interface d_2 {

    /** The OAID. */
    void a(String oaid);

    /** The lookup failed. */
    void b(Exception error);
}
