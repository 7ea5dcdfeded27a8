/* Stand-in for Facebook Audience Network: what every ad is; not the real library. */
package com.facebook.ads;

public interface Ad {
}
