/* Stand-in for the Obrivio ad SDK: a load error; not the real library. */
package com.obrivio;

public class AdError {

    private final String msg;

    AdError(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
