/* Stand-in for the MobVista ad SDK: a frame of ads, never delivered here; not the real library. */
package com.mobvista.msdk.out;

public class Frame {
}
