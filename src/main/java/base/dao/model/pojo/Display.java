/*
 * Holds a list view's title, hint, menu id, result transformer name and its ordered DisplayColumn
 * list. From these columns it derives the visible subset, their positions and a count, and builds
 * each column's HTML header label with sort links from a Page's current ordering. A column is
 * visible unless getVisible() equals "no" in any letter case.
 */
package base.dao.model.pojo;

import base.common.util.Page;

import java.util.ArrayList;
import java.util.Collection;

public class Display {
	private String title;

	private String resultTransformer;
	
	private String hint;
	
	private Long menuId;
	
	/**
	 * ColumnDefinition Collection
	 */
	private Collection<DisplayColumn> displayColumns = new ArrayList<DisplayColumn>();

	/**
	 * Filled on first call of getVisibleDisplayColumns and kept after that, so later changes to
	 * the columns are not reflected.
	 */
	private Collection<DisplayColumn> visibleDisplayColumns;

	private Collection<Integer> visibleDisplayColumnIndexes;

	public Display() {
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getResultTransformer() {
		return resultTransformer;
	}

	public void setResultTransformer(String resultTransformer) {
		this.resultTransformer = resultTransformer;
	}

	public Collection<DisplayColumn> getDisplayColumns() {
		return displayColumns;
	}

	/**
	 * Returns the first column with the given name, or null when none matches.
	 */
	public DisplayColumn getDisplayColumnByName(String name) {
		for (DisplayColumn column : displayColumns) {
			if (column.getName().equals(name)) return column;
		}
		return null;
	}

	/**
	 * The position counts all columns, hidden ones included, and -1 means no match.
	 */
	public int getDisplayColumnIndexByName(String name) {
		int i = 0;
		for (DisplayColumn column : displayColumns) {
			if (column.getName().equals(name)) {
				return i;
			}
			i++;
		}
		return -1;
	}


	public Collection<DisplayColumn> getVisibleDisplayColumns() {
		if (visibleDisplayColumns == null) {
			Collection<DisplayColumn> dc = new ArrayList<DisplayColumn>() ;
			for (DisplayColumn column : displayColumns) {
				if (!"no".equalsIgnoreCase(column.getVisible())) {
					dc.add(column);
				}
			}
			visibleDisplayColumns = dc;
		}
		return visibleDisplayColumns;
	}

	/**
	 * The positions refer to the full column list, e.g. columns visible, "no", visible give [0,
	 * 2]; the result is computed once like the visible column list.
	 */
	public Collection<Integer> getVisibleDisplayColumnIndexes() {
		if (visibleDisplayColumnIndexes == null) {
			Collection<Integer> indexes = new ArrayList<Integer>();
			int i = 0;
			for (DisplayColumn column : displayColumns) {
				if (!"no".equalsIgnoreCase(column.getVisible())) {
					indexes.add(new Integer(i));
				}
				i++;
			}
			visibleDisplayColumnIndexes = indexes;
		}
		return visibleDisplayColumnIndexes;
	}

	public Long getMenuId() {
		return menuId;
	}

	public void setMenuId(Long menuId) {
		this.menuId = menuId;
	}

	public String getHint() {
		return hint;
	}

	public void setHint(String hint) {
		this.hint = hint;
	}

/**
 * Sets each column's url to either its plain display text or an HTML label that calls addOrder
 * with the column's order key; when the page already orders by that key, a span calling delOrder
 * with the order number and an empty "div_<order>" element are added.
 */
public void setDisplayColumnUrl(Page page){
		
		for(DisplayColumn dc: this.getDisplayColumns()){

			// An exact "Y" disables sorting before the page is consulted; the else branch further
			// down also accepts "y" and "yes" in any case.
			if("Y".equals(dc.getDisabled())){
				dc.setUrl(dc.getDisplay());
				continue;
			}

			if(page!=null&&page.getOrderNo(dc.getOrder())!= null){
				String orderno = page.getOrderNo(dc.getOrder());
				
				if(dc.getOrder()==null){
					dc.setUrl(dc.getDisplay());
				}
				else{
			
					dc.setUrl(new StringBuilder().
							append("<a href='#' title='点击按此排序' onclick='addOrder(\"")
							.append(dc.getOrder())
							.append("\")'>")
							.append(dc.getDisplay())
							.append("</a>")
							.append("<span style='cursor:hand;' onclick='delOrder(\"")
							.append(dc.getOrder())
							.append("\")'>")
							.append(orderno)
							.append("</span>")
							.append("<div id='div_")
							.append(dc.getOrder())
							.append("'/>")
							.toString());
				}
			} else {
				
				if("y".equalsIgnoreCase(dc.getDisabled()) || "yes".equalsIgnoreCase(dc.getDisabled())){
					dc.setUrl(dc.getDisplay());
				}
				else {
					if(dc.getOrder()==null){
						dc.setUrl(dc.getDisplay());
					}
					else {
						dc.setUrl("<a href='#' title='点击按此排序' onclick='addOrder(\""
								+dc.getOrder()+"\")'>"+dc.getDisplay()+"</a>");
					}
				}
			}
		
			
		}
	}
	public void setDisplayColumns(Collection<DisplayColumn> displayColumns) {
		this.displayColumns = displayColumns;
	}

	/**
	 * Counts visible columns by the same rule as getVisibleDisplayColumns, but recomputes the
	 * count on every call.
	 */
	public int getColumnSize() {
		int i = 0;
		for (DisplayColumn column : displayColumns) {
			if (!"no".equalsIgnoreCase(column.getVisible())) {
				i++;
			}
		}
		return i;
	}
	
}
