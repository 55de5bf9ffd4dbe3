/*
 * Plain holder of one dropdown choice; DropdownListView matches the initial selection by id and
 * shows the text.
 */
package com.galdarix.frozenmallselling.view.dropdownbutton;

/**
 * One choice of a DropdownListView: the text shown, its id and its value.
 */
public class DropdownItemObject {
	public String text;
	public String id;
	public String value;

	public DropdownItemObject(String text, String id, String value) {
		this.text = text;
		this.id = id;
		this.value = value;
	}
}
