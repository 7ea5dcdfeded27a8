package com.obrivio.lock.util;

public class ConfigValues {

    private ConfigValues() {
    }

    /**
     * Number of processors available to this process, at least 1.
     */
    public static int getCpuCount() {
        return Runtime.getRuntime().availableProcessors();
    }
}
