/* Stand-in for the Obrivio ad SDK: a loaded rectangle banner; not the real library. */
package com.obrivio;

public class BatRectangleBanner {

    BatRectangleBanner() {
    }
}
