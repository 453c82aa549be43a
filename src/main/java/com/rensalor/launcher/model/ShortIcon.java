/*
 * Pairs a page number with a slot id within that page.
 */
package com.rensalor.launcher.model;

public class ShortIcon {
	public int page = -1;
	public int id = -1;
	
	public ShortIcon(int page,int id) {
		this.page = page;
		this.id = id;
	}

}
