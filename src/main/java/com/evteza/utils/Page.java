/*
 * Pagination state holding a current page of at least 1, a page size and a row count. The page
 * count, the next and previous pages, and the row offset of the current page are all derived from
 * these.
 */
package com.evteza.utils;

import java.util.ArrayList;
import java.util.List;

public class Page {

	private int currentPage;
	private int pagesize;
	private int rowCount;
	private List<Object> list;

	public Page(int currentPage, int pagesize) {
		this.currentPage = currentPage < 1 ? 1 : currentPage;
		this.pagesize = pagesize;
		list = new ArrayList<Object>();
	}

	public boolean isFirst(){
		return currentPage <= 1;
	}

	public boolean isLast(){
		return currentPage >= getPageCount();
	}

	public int getCurrentPage(){
		return currentPage;
	}

	public int getNext(){
		return isLast() ? getCurrentPage() : getCurrentPage() + 1;
	}

	public int getPrevious(){
		return isFirst() ? 1 : getCurrentPage() - 1;
	}

	public int getRowCount() {
		return rowCount;
	}
	
	public void setRowCount(int rowCount) {
		this.rowCount = rowCount;
		if (getPageCount() < currentPage && currentPage > 1) {
			currentPage = getPageCount();
		}
	}
	
	public int getPagesize(){
		return pagesize;
	}

	public int getPageCount(){
		// Returns rowCount divided by pagesize, rounded up, or 0 when pagesize is 0. For example,
		// 29 rows at 14 per page give 3 pages.
		return pagesize == 0 ? 0 : rowCount % pagesize == 0 ? rowCount / pagesize : rowCount / pagesize + 1;
	}

	public int getOffset(){
		// For example, page 3 at 14 per page starts at row 28.
		return (currentPage - 1) * pagesize;
	}
	
	public List<?> getList() {
		return list;
	}

	
	public static void main(String[] args){
		// Page 0 is clamped to 1, so this prints 0.
		Page p = new Page(0,14);
		System.out.println(p.getOffset());
	}

}
