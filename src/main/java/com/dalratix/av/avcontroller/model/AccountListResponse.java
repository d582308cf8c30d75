/*
 * Holds account rows in a raw list that is empty, rather than null, until filled.
 */
package com.dalratix.av.avcontroller.model;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"rawtypes", "unchecked"})
public final class AccountListResponse extends BaseModel {
	public List accounts = new ArrayList();
}
