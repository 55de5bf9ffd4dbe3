/*
 * Holds a group's id and partner_name as two public mutable strings.
 */
package com.galdarix.frozenmallselling.vo;

public class LibraryGroup {
		
	public String id;
	public String partner_name;
	
}
