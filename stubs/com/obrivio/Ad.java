/* Stand-in for the Obrivio ad SDK: one ad's texts and image URLs; not the real library. */
package com.obrivio;

import java.util.ArrayList;
import java.util.List;

public class Ad {

    private final String name;
    private final String description;
    private final String icon;
    private final String imageUrl;
    private final int appType;
    private final List<String> creativeSizes;

    Ad(String name, String description, String icon, String imageUrl, int appType, List<String> creativeSizes) {
        this.name = name;
        this.description = description;
        this.icon = icon;
        this.imageUrl = imageUrl;
        this.appType = appType;
        this.creativeSizes = creativeSizes;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    /**
     * The icon URL.
     */
    public String getIcon() {
        return icon;
    }

    public int getAppType() {
        return appType;
    }

    /**
     * The image URLs of that size: the stocked image when the load asked for the size, else an
     * empty list.
     */
    public List<String> getCreatives(String size) {
        List<String> urls = new ArrayList<String>();
        if (imageUrl != null && creativeSizes.contains(size)) {
            urls.add(imageUrl);
        }
        return urls;
    }
}
