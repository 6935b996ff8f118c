/*
 * Builds HTML paging markup from a Page object. print makes a desktop bar with a jump box, page
 * and row counts, and numbered links that call a client-side goPage function. printWap makes plain
 * next, previous and jump links that add a PN query parameter to a given link. Both methods only
 * read the Page's current page, page count, page size, row count and first/last state.
 */
package com.evteza.utils;

public final class PageUtils {
	
	private static String hrefStart = "<a href=\"javascript:goPage(";
	private static String hrefEnd = ");\">[";
	
	public static String print(Page page, int pageNum) {
		StringBuffer pageStr = new StringBuffer(4096);
		pageStr.append("到第<input id=\"GO_PAGE_NO\" type=\"text\" name=\"goPageNo\" size=\"2\" value=\"" + page.getCurrentPage() + "\" />页");
		pageStr.append("<input type=\"button\" name=\"goPageButton\" value=\"跳转\" onclick=\"javascript:goPage(document.all('GO_PAGE_NO').value)\" />&nbsp;&nbsp;");
		
		pageStr.append("页次：" + page.getCurrentPage() + "/" + page.getPageCount() + "页");
		pageStr.append(" 每页" + page.getPagesize() + " 记录数" + page.getRowCount());
		pageStr.append(" 页码：");
		
		boolean leftFlag = false;	//说明左边是否已经显示"..."了
		boolean rightFlag = false;	//说明右边是否已经显示"..."了
		// Pages 1 and the last page, the current page, and pages within pageNum of it are shown;
		// each side collapses its skipped run into one "...". Example: current 10 of 20 with
		// pageNum 2 gives 1 ... 8 9 [10] 11 12 ... 20.
		for (int i = 1; i <= page.getPageCount(); i++) {
			if (i == page.getCurrentPage()) {
				pageStr.append("<b>[" + page.getCurrentPage() + "]</b>");
			} else if (i == 1 || i == page.getPageCount() || Math.abs(page.getCurrentPage() - i) <= pageNum) {
				pageStr.append(getHrefString(i));
			} else if (page.getCurrentPage() - i > pageNum && !leftFlag) {
				pageStr.append("...");
				leftFlag = true;
			} else if (i - page.getCurrentPage() > pageNum && !rightFlag) {
				pageStr.append("...");
				rightFlag = true;
			}
		}
		
		return pageStr.toString();
	}
	
	private static String getHrefString(int pageNo) {
		// For pageNo 5 this yields <a href="javascript:goPage(5);">[5]</a>.
		return new StringBuilder(hrefStart).append(pageNo).append(hrefEnd).append(pageNo).append("]</a>").toString();
	}

	/**
	 * 手机显示分页信息
	 */
	public static String printWap(Page page, int pageNum, String link) {
		// Adds "?" or an escaped "&amp;" so the PN parameter appends to links that already carry a
		// query string.
		link = link + (link.indexOf('?') == -1 ? "?" : "&amp;");
		StringBuffer pageStr = new StringBuffer(1024);
		// The next link comes before the previous one, and each is left out when the page reports
		// being last or first.
		if (!page.isLast()) {
			pageStr.append("<p><a href=\"" + link + "PN=" + (page.getCurrentPage() + 1) + "\">下一页</a></p>");
		}
		if (!page.isFirst()) {
			pageStr.append("<p><a href=\"" + link + "PN=" + (page.getCurrentPage() - 1) + "\">上一页</a></p>");
		}
		pageStr.append("<p>共" + page.getRowCount() + "记录，" + page.getCurrentPage() + "/" + page.getPageCount() + "页</p>");
		pageStr.append("<p><input type=\"text\" name=\"JumpPageNo\" size=\"4\" value=\"" + page.getCurrentPage() + "\" /><a href=\"" + link + "PN=$(JumpPageNo)\">跳转</a></p>");
		return pageStr.toString();
	}
	
	/**
	 * Prints sample WAP output for a link that already has a query string, so "&amp;" joins the PN
	 * parameter.
	 */
	public static void main(String[] args) {
		Page page = new Page(2, 10);
		page.setRowCount(303);
		System.out.println(printWap(page, 3, "index.jsp?sdf=dfd"));
	}
	
}
