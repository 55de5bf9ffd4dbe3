package com.galdarix.frozenmallselling.adapter;

/**
 * Only the type of an unused field in UploadProductActivity; nothing calls a member of it.
 */
public class CategoryAdapter {
}
