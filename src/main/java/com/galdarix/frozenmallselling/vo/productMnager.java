/*
 * Holds a return code and a list of ProductInfo as public fields.
 */
package com.galdarix.frozenmallselling.vo;

import java.util.List;

public class productMnager {
	  public String returnCode;
      public List<ProductInfo> list;
}
