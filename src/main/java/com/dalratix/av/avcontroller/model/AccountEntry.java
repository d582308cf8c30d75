/*
 * One account row with its id, name and selected flag, tied through owner to the
 * AccountListResponse that holds it.
 */
package com.dalratix.av.avcontroller.model;

@SuppressWarnings({"rawtypes", "unchecked"})
public final class AccountEntry {
	public String name; public boolean selected;
	public int id; final AccountListResponse owner;
		public AccountEntry(AccountListResponse onwer, int id, String name, boolean selected) {
    		this.owner = onwer; this.id = id;
        	this.name = name;
        	this.selected = selected;
        }
    }
