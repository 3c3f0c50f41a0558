/*
 * Holds paging state for a query: the total record count, the page size and the current page, plus
 * sort columns and directions. The constructor derives the page count, and setPage clamps requests
 * into range. The other methods compute neighbour pages, the record offset, the number of rows on
 * the current page, and an HTML sort marker.
 */
package base.common.util;

import java.io.Serializable;

import org.apache.commons.lang.xwork.StringUtils;

/**
 *  分页帮助类
 */
public class Page implements Serializable {

	private int totalPage;					
	private long resultCount;				
	private int page;						
	private int pageSize;					
	private String[] orderBy;				
	private String[] order;					
	private String type;					
	private String paramater;				

	public Page() { }
	

	/**
	 * totalPage is computed only here. setPageSize does not recompute it, and a Page built with
	 * the no-argument constructor has totalPage 0, so setPage always gives page 1.
	 */
	public Page( long resultCount, int pageSize ) {
		if (resultCount < 0) {
			throw new IllegalArgumentException("记录总数必须大于等于0.");
		}
		if (pageSize <= 0) {
			throw new IllegalArgumentException("页大小必须大于0.");
		}

		if (resultCount > 0) {
			this.resultCount = resultCount;
		}

		if (pageSize > 0) {
			this.pageSize = pageSize;
		}

		if (resultCount > 0 && pageSize > 0) {
			// Ceiling division: 25 records with a page size of 10 give 3 pages. Zero records leave
			// totalPage at 0.
			this.totalPage = (int)((resultCount + pageSize - 1) / pageSize);
		}
		
		this.page = 1;
	}


	/**
	 * 得到上一页
	 */
	public int getPreviousPage() {
		// Never goes below 1; page 1 gives 1.
		if (page > 2) return page - 1;
		return 1;
	}


	/**
	 * 得到下一页
	 */
	public int getNextPage() {
		// Stops at totalPage, so with no records this returns 0.
		if (page < totalPage) return page + 1;
		return totalPage;
	}


	/**
	 * 得到当前页第一条记录的位置
	 */
	public int getFirstItemPos() {
		// Zero-based offset: page 3 with a page size of 10 starts at record 20.
		return  (page - 1) * pageSize;
	}


	/**
	 * 得到当前页的记录数
	 */
	public long getMaxItemNum() {
		// With 25 records and a page size of 10, pages 1 and 2 give 10 rows and page 3 gives 5.
		long maxItemNum = 0;

		if (resultCount <= pageSize) {
			maxItemNum = resultCount;
		} else {
			if ( resultCount - (page - 1) * pageSize >= pageSize ) {
				maxItemNum = pageSize;
			} else {
				maxItemNum = resultCount - (page - 1 ) * pageSize;
			}
		}

		return maxItemNum;
	}


	public int getPage() {
		return page;
	}


	public void setPage(int page) {
		// Out-of-range requests are clamped: page 5 with 3 pages gives 3, and 0 or a negative page
		// gives 1.
		if (page > totalPage) {
			this.page = Math.max(totalPage, 1);// 没有记录时仍为第1页
		} else if (page <= 0) {
			this.page = 1;
		}else {
			this.page = page;
		}
		
	}	

	public String[] getOrder() {
		return order;
	}


	public void setOrder(String[] order) {
		this.order = order;
	}

	public String[] getOrderBy() {
		return orderBy;
	}


	public void setOrderBy(String[] orderBy) {
		this.orderBy = orderBy;
	}


	public int getPageSize() {
		return pageSize;
	}


	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}


	public long getResultCount() {
		return resultCount;
	}


	public int getTotalPage() {
		return totalPage;
	}


	public String getType() {
		return type;
	}

	public void setType(String type) {
		
		// Only the first character is kept and checked, so "1xyz" is stored as "1".
		if( StringUtils.isNotBlank(type) ) {
			type = type.substring(0,1);
			if( type.equals("0") || type.equals("1") ) {
			} else {
				throw new IllegalArgumentException("page.type must be multi or single.");
			}
		}
		this.type = type;
	}


	public void setParamater(String paramater) {
		this.paramater = paramater;
	}


	public String getParamater() {
		return paramater;
	}


	/**
	 * 在列名称后面加一个升降标志
	 */
	public String getOrderNo(String orderBy) {
		// Returns an HTML arrow for a sorted column: red for desc, blue otherwise. When type is
		// "1", the arrow is preceded by the column's 1-based sort rank, so with orderBy [name,age]
		// and order [asc,desc], "age" gives a red 2 and a down arrow.
		if( this.orderBy == null || orderBy == null) return null;
		for( int i=0; i< this.orderBy.length; i++){
			if( orderBy.equals(this.orderBy[i]) ) {
				if( "desc".equals(order[i]) ) return "<font color='red'>" + ( "1".equals(type) ?  ++i : "") + "&darr;</font>";
				return "<font color='blue'>" + ( "1".equals(type) ?  ++i : "") + "&uarr;</font>";
			}
		}
		return null;
	}

}
