/*
 * Pairs a returnCode with a list of ProductLibirary entries, both public fields.
 */
package com.galdarix.frozenmallselling.vo;

import java.util.List;

public class LibraryInfo {
	
	public int returnCode;
	public List<ProductLibirary> list;
	
}
