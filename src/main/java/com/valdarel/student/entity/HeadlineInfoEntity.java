/*
 * Models a reply listing headline items, each with an id, a news title and a news type name,
 * beside totalCount and sign fields. Unlike most replies in this package, totalCount is an int
 * rather than text.
 */
package com.valdarel.student.entity;

import java.util.List;

public class HeadlineInfoEntity {

	
	public int totalCount;
	public List<HeadlineInfo> value;
	public int signIOS;
	public String sign;
	
	/**
	 * Fields are private and reached only through the accessors; toString prints all three for
	 * logging.
	 */
	public static class HeadlineInfo {
	
		private int PKID;
		
		private String NewsTitle;
		
		private String NewsTypeName;

		public int getPKID() {
			return PKID;
		}

		public void setPKID(int pKID) {
			PKID = pKID;
		}

		public String getNewsTitle() {
			return NewsTitle;
		}

		public void setNewsTitle(String newsTitle) {
			NewsTitle = newsTitle;
		}

		public String getNewsTypeName() {
			return NewsTypeName;
		}

		public void setNewsTypeName(String newsTypeName) {
			NewsTypeName = newsTypeName;
		}

		@Override
		public String toString() {
			return "HeadlineInfo [PKID=" + PKID + ", NewsTitle=" + NewsTitle
					+ ", NewsTypeName=" + NewsTypeName + "]";
		}
		
		
		
	}
}
