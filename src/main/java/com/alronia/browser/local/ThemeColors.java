/*
 * names and hexValues are parallel nine-entry arrays: index i of one pairs with index i of the
 * other.
 */
package com.alronia.browser.local;

public class ThemeColors {
	
	public static final String[] names = new String[]{"原色","天蓝","卡其","浅粉","浅紫","淡青","米色","淡灰","透明"};
	public static final String[] hexValues = new String[]{"#FFFFFF","#87CEEB","#FFE4B5","#FFB6C1","#E6E6FA","#E0FFFF","#F5F5DC","#DCDCDC","0"};

}
