/*
 * Plain serializable holder whose three public strings start empty and whose customer starts as a
 * fresh CustomerInfo, so a new row returns null from none of them until setCustomerListInfo is
 * given null.
 */
package com.galdarix.frozenmallselling.contacts;

import com.galdarix.frozenmallselling.vo.CustomerInfo;

import java.io.Serializable;

/**
 * One row of the letter-sorted customer list: the shown name and address, the upper-case initial it
 * is sorted under, and the customer it stands for.
 */
@SuppressWarnings("serial")
public class SortModel implements Serializable {
	public String name = "";
	public String address = "";
	public String sortLetters = "";
	private CustomerInfo customerListInfo = new CustomerInfo();

	public CustomerInfo getCustomerListInfo() {
		return customerListInfo;
	}

	public void setCustomerListInfo(CustomerInfo customerListInfo) {
		this.customerListInfo = customerListInfo;
	}
}
