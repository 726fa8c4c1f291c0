/*
 * Ceiling division gives the page count: 31 rows at size 10 yield 4.
 */
package com.quatatec.cloud.util;

public class PageUtil {

	public static int getTotalNum(int totalNumber,int page_num,int page_size) {

		return (totalNumber+page_size-1)/page_size;
	}

}
