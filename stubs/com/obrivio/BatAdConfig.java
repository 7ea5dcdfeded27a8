/* Stand-in for the Obrivio ad SDK: the creative sizes given at init; not the real library. */
package com.obrivio;

public class BatAdConfig {

    private String creatives = "";

    public BatAdConfig() {
    }

    /**
     * The sizes, comma-joined; "" when none was set.
     */
    public String getCreatives() {
        return creatives;
    }

    /**
     * Keeps the given sizes comma-joined; empty ones are skipped.
     */
    public void setCreatives(String... sizes) {
        StringBuilder sb = new StringBuilder();
        for (String size : sizes) {
            if (size == null || size.length() == 0) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(size);
        }
        creatives = sb.toString();
    }
}
