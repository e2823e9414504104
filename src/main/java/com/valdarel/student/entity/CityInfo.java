/*
 * Holds one city's name as a read-only value; nothing in the class assigns it.
 */
package com.valdarel.student.entity;

/**
 * 城市信息
 */
public class CityInfo {
	private String Name;

	public String getName() {
		return Name;
	}
}
