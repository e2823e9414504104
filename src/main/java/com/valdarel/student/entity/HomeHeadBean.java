/*
 * Holds a reply whose value list carries home-page head items, each with an id, an index type,
 * page links, an add date and an app image link. The outer fields are private and reached only
 * through getters and setters. totalCount is kept as text.
 */
package com.valdarel.student.entity;

import java.util.List;

public class HomeHeadBean {

	private String vercode;
	private String sign;
	private int signIOS;
	private String totalCount;
	private List<HeadDataItem> value;

	/**
	 * HeadDataItem is an inner, non-static class, so each instance belongs to an enclosing
	 * HomeHeadBean, and code outside the bean has to create one with outer.new HeadDataItem().
	 */
	public class HeadDataItem {

		private int PKID;
		private int IndexType;
		private String PageLink;
		/**
		 * Adddate is kept as raw text; nothing here parses or checks it as a date.
		 */
		private String Adddate;
		private String ImageLinkAPP;
		private String PageLinkAPP;

		
		public int getPKID() {
			return PKID;
		}

		public void setPKID(int pKID) {
			PKID = pKID;
		}

		public int getIndexType() {
			return IndexType;
		}

		public void setIndexType(int indexType) {
			IndexType = indexType;
		}

		public String getPageLink() {
			return PageLink;
		}

		public void setPageLink(String pageLink) {
			PageLink = pageLink;
		}

		public String getAdddate() {
			return Adddate;
		}

		public void setAdddate(String adddate) {
			Adddate = adddate;
		}

		public String getImageLinkAPP() {
			return ImageLinkAPP;
		}

		public void setImageLinkAPP(String imageLinkAPP) {
			ImageLinkAPP = imageLinkAPP;
		}

		public String getPageLinkAPP() {
			return PageLinkAPP;
		}

		public void setPageLinkAPP(String pageLinkAPP) {
			PageLinkAPP = pageLinkAPP;
		}

		@Override
		public String toString() {
			return "HeadDataItem [PKID=" + PKID + ", IndexType=" + IndexType + ", PageLink=" + PageLink + ", Adddate="
					+ Adddate + ", ImageLinkAPP=" + ImageLinkAPP + ", PageLinkAPP=" + PageLinkAPP + "]";
		}

	}

	
	
	
	public String getVercode() {
		return vercode;
	}

	public void setVercode(String vercode) {
		this.vercode = vercode;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public int getSignIOS() {
		return signIOS;
	}

	public void setSignIOS(int signIOS) {
		this.signIOS = signIOS;
	}

	public String getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(String totalCount) {
		this.totalCount = totalCount;
	}

	public List<HeadDataItem> getValue() {
		return value;
	}

	public void setValue(List<HeadDataItem> value) {
		this.value = value;
	}

}
