/*
 * Constant table of fourteen site entries held in three parallel arrays; unlike DefaultLinks, it
 * has no add button entry.
 */
package com.alronia.browser.local;

public class LinkCatalogue {

	/**
	 * names, linkKeys and urls are parallel: index i in each describes the same entry, so all
	 * three must keep 14 items in the same order.
	 */
	public static final String[] names = new String[] { "百度", "搜狐", "淘宝", "天猫", "知乎", "优酷", "头条", "地图", "腾讯", "新浪", "好搜网", "QQ音乐", "腾讯微博", "京东" };
	/**
	 * Seven keys also appear in DefaultLinks, some at other indices (links_toutiao is 6 here but 3
	 * there), so an index from this table cannot be used in DefaultLinks.
	 */
	public static final String[] linkKeys = new String[] { "links_baidu", "links_sohu", "links_taobao", "links_tianmao", "links_zhihu", "links_youku", "links_toutiao",
			"links_ditu", "links_tencent", "links_xinlang", "links_haosou", "links_qqmusic", "links_tencent_weibo", "links_jingdong" };
	public static final String[] urls = new String[] { "https://m.baidu.com", "http://m.sohu.com", "https://m.taobao.com",
			"https://www.tmall.com", "http://m.zhihu.com", "http://www.youku.com", "http://m.toutiao.com", "http://map.baidu.com",
			"http://info.3g.qq.com", "http://sina.cn", "http://m.so.com", "http://m.y.qq.com", "http://ti.3g.qq.com", "https://m.jd.com" };

}
