/*
 * Holds list paging and search state for the login activity, starting at page 0 of 0 with 7 items
 * per page and no keyword.
 */
package cn.solvario.sdk;

class LoginFormState {
	protected int pageIndex;
	protected int pageCount;
	protected int pageSize;
	protected String keyword;
	
	LoginFormState(LoginActivity activity){
		this.activity = activity;
		
		this.pageIndex = 0;
		this.pageCount = 0;
		this.pageSize = 7;
		this.keyword = null;
	}
	final LoginActivity activity;
}
