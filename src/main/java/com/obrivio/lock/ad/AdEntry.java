package com.obrivio.lock.ad;

/**
 * 存在缓存中的对象
 */
public class AdEntry {
	/**
	 * Stores one cached ad with its load time and whether it was shown or is loading.
	 */
	private Object ad; // 广告
	private long loadTime; // 广告加载成功的时间
	private boolean shown; // 广告是否被展示过
	private boolean loading; // 广告是否正在加载

	/**
	 * @category 获取广告
	 */
	public Object getAd() {
		return ad;
	}

	/**
	 * @category 设置广告加载成功时间
	 */
	public void setLoadTime(long loadTime) {
		this.loadTime = loadTime;
	}

	/**
	 * @category 设置广告对象
	 */
	public void setAd(Object ad) {
		this.ad = ad;
	}

	/**
	 * @category 设置广告是否被展示过
	 */
	public void setShown(boolean isShown) {
		this.shown = isShown;
	}

	/**
	 * @category 设置广告是否正在加载
	 */
	public void setLoading(boolean isLoading) {
		this.loading = isLoading;
	}

	/**
	 * @category 广告是否展示过
	 */
	public boolean isShown() {
		return shown;
	}

	/**
	 * @category 广告是否正在加载
	 */
	public boolean isLoading() {
		return loading;
	}

	/**
	 * @category 广告是否已过期
	 */
	public boolean isExpired() {
		// Expires 55 minutes (3,300,000 ms) after loadTime. An entry that never got a load time
		// starts at 0, so it counts as expired.
		return System.currentTimeMillis() - loadTime > 55 * 60 * 1000;
	}
}
