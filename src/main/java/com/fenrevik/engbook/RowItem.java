package com.fenrevik.engbook;

/** One list row: a category's id and its name. */
public class RowItem {

	private String id;
	private String name;

	public RowItem(String id, String name) {
		this.id = id;
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
