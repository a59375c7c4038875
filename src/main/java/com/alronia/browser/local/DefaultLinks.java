/*
 * Constant table of the eight default shortcut entries, where each index gives a display name, a
 * key and a url.
 */
package com.alronia.browser.local;

public class DefaultLinks {

	/**
	 * Parallel arrays of 8. The last entry is the add button: its key is a style name and its url
	 * about:blank.
	 */
	public static final String[] names = new String[] { "百度", "搜狐", "地图", "头条", "知乎", "优酷", "新浪", "添加" };
	/**
	 * Every key except the add button's also appears in LinkCatalogue with the same url.
	 */
	public static final String[] linkKeys = new String[] { "links_baidu", "links_sohu", "links_ditu", "links_toutiao", "links_zhihu", "links_youku",
			"links_xinlang", "referal_link_add_btn_style" };
	public static final String[] urls = new String[] { "https://m.baidu.com", "http://m.sohu.com", "http://map.baidu.com", "http://m.toutiao.com",
			"http://m.zhihu.com", "http://www.youku.com", "http://sina.cn", "about:blank" };
}
