/*
 * Holds a response envelope of sign, vercode and a string totalCount, plus a list of items that
 * each carry an int id and type, link strings and a date string.
 */
package com.valdarel.student.entity;

import java.util.List;

public class Entity_home_head {

    public String sign;
    public String vercode;
    public String totalCount;
    public List<HeadDataItem> value;
    public static class HeadDataItem {
        public int    PKID;
        public int    IndexType;
        public String PageLink;
        public String Adddate;
        public String ImageLinkAPP;
        public String PageLinkAPP;
		@Override
		public String toString() {
			// Prints every field except PageLinkAPP, so two items that differ only there print
			// alike.
			return "HeadDataItem [PKID=" + PKID + ", IndexType=" + IndexType + ", PageLink=" + PageLink + ", Adddate="
					+ Adddate + ", ImageLinkAPP=" + ImageLinkAPP + "]";
		}
    }
}
