/* Stand-in for the Obrivio ad SDK: the ad kinds a load asks for; not the real library. */
package com.obrivio;

public enum BatAdType {
    NATIVE(1);

    public enum Banner {
        RECTANGLE(2);

        private final int type;

        Banner(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }

    private final int type;

    BatAdType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
