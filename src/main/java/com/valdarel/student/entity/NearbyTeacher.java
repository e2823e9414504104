/*
 * Holds a list of nearby teachers, each with a user id, a latitude, a longitude, a name, a liked
 * course and a distance. Both classes implement Serializable, so the whole object can be
 * serialized, provided the list implementation assigned to value is serializable too.
 */
package com.valdarel.student.entity;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape, and changing the
 * fields stops older serialized copies from reading back.
 */
public class NearbyTeacher implements Serializable{

	public static class NearTeacher implements Serializable
	{
		public int UserID;
		public double latitude;
		public double longitude;
		public String UserName;
		public String LikeCourse;
		/**
		 * Distance is a float stored as given; nothing here works it out from latitude and
		 * longitude.
		 */
		public float Distance;
		
		@Override
		public String toString() {
			return "NearTeacher [UserID=" + UserID + ", latitude=" + latitude
					+ ", longitude=" + longitude + ", UserName=" + UserName
					+ ", LikeCourse=" + LikeCourse + ", Distance=" + Distance
					+ "]";
		}
		public NearTeacher(int userID, double latitude, double longitude,
				String userName, String likeCourse, float distance) {
			UserID = userID;
			this.latitude = latitude;
			this.longitude = longitude;
			UserName = userName;
			LikeCourse = likeCourse;
			Distance = distance;
		}
		public NearTeacher(){}
		public int getUserID() {
			return UserID;
		}

		public void setUserID(int userID) {
			UserID = userID;
		}

		public double getLatitude() {
			return latitude;
		}

		public void setLatitude(double latitude) {
			this.latitude = latitude;
		}

		public double getLongitude() {
			return longitude;
		}

		public void setLongitude(double longitude) {
			this.longitude = longitude;
		}

		public String getUserName() {
			return UserName;
		}

		public void setUserName(String userName) {
			UserName = userName;
		}

		public String getLikeCourse() {
			return LikeCourse;
		}

		public void setLikeCourse(String likeCourse) {
			LikeCourse = likeCourse;
		}

		public float getDistance() {
			return Distance;
		}

		public void setDistance(float distance) {
			Distance = distance;
		}
		
	}
	
	public List<NearTeacher> value;
}
