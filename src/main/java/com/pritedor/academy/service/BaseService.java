/*
 * Gives extending service interfaces a default check of paging arguments.
 */
package com.pritedor.academy.service;

import com.pritedor.academy.exception.InvalidPageOrSizeException;

public interface BaseService {
	default boolean isValidPageAndSize(int page, int size) {
		if (page < 0 || size < 0) {
			throw new InvalidPageOrSizeException("Page [" + page + "] or size [" + size + "] cannot be negative");
		}
		// Zero passes the check but yields false, so page 0 with size 10 returns false.
		return page > 0 && size > 0;
	}
}
