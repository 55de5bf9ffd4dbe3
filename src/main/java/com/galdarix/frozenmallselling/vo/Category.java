/*
 * Holds a return code and lists of RegionInfo, LibraryGroup and CateInfo as public fields, with no
 * parsing of its own.
 */
package com.galdarix.frozenmallselling.vo;

import java.util.List;

public class Category {
	public int returnCode;
	public List<RegionInfo> myGroup;
	public List<LibraryGroup> list;
	public List<CateInfo> cateList;
}
