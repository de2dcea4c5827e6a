/*
 * Models the job-detail response as an outer holder whose data field carries a single DataEntity,
 * plus an inner UsersEntity for each person listed under users. DataEntity keeps most values as
 * strings and a few as lists. Only getters exist, so outside code reads a parsed detail but never
 * changes it. Flags such as baoming and favorite stay text and must be compared as text, for
 * example "1".equals(getBaoming()).
 */
package com.welmera.ejob.bean;

import java.util.List;

/**
 * The whole job-detail response; data is one object.
 */
public class DetailsBean {
	/**
	 * Null when no data object was filled in, so callers must check getData() before reading its
	 * fields.
	 */
	private DataEntity data;

	public DataEntity getData() {
		return data;
	}

	/**
	 * comany [sic] is the company name. baoming "1" means applied, favorite "true" means
	 * collected. requirement and treatment are HTML. similar rows are job rows.
	 */
	public static class DataEntity {
		private String id;
		private String title;
		private String comany;
		private String thumb;
		private String state;
		private String baoming;
		private String favorite;
		private String address;
		private String district;
		private String distance;
		private String salary;
		private String numpost;
		private String depict;
		private String requirement;
		private String treatment;
		private String companyinfo;
		private String require_age;
		private String require_edu;
		private String require_sex;
		private String require_other;
		/**
		 * lat and lng are text and must be parsed before use as coordinates, e.g.
		 * Double.parseDouble("31.2") gives 31.2.
		 */
		private String lat;
		private String lng;
		/**
		 * Nothing in this class assigns these lists, so each stays null rather than empty unless
		 * it is filled from outside.
		 */
		private List<String> images;
		private List<String> welfares;
		/**
		 * Reuses JobMsgBean, so a similar job carries the same row fields as a job list entry.
		 */
		private List<JobMsgBean> similar;
		private List<UsersEntity> users;

		public String getId() {
			return id;
		}

		public String getTitle() {
			return title;
		}

		public String getComany() {
			return comany;
		}

		public String getThumb() {
			return thumb;
		}

		public String getState() {
			return state;
		}

		public String getBaoming() {
			return baoming;
		}

		public String getFavorite() {
			return favorite;
		}

		public String getAddress() {
			return address;
		}

		public String getDistrict() {
			return district;
		}

		public String getDistance() {
			return distance;
		}

		public String getSalary() {
			return salary;
		}

		public String getNumpost() {
			return numpost;
		}

		public String getDepict() {
			return depict;
		}

		public String getRequirement() {
			return requirement;
		}

		public String getTreatment() {
			return treatment;
		}

		public String getCompanyinfo() {
			return companyinfo;
		}

		public String getRequire_age() {
			return require_age;
		}

		public String getRequire_edu() {
			return require_edu;
		}

		public String getRequire_sex() {
			return require_sex;
		}

		public String getRequire_other() {
			return require_other;
		}

		public String getLat() {
			return lat;
		}

		public String getLng() {
			return lng;
		}

		public List<String> getImages() {
			return images;
		}

		public List<String> getWelfares() {
			return welfares;
		}

		public List<JobMsgBean> getSimilar() {
			return similar;
		}

		public List<UsersEntity> getUsers() {
			return users;
		}
	}

	/**
	 * One user under users, with only a display name and an avatar string.
	 */
	public static class UsersEntity {
		private String name;
		private String avatar;

		public String getName() {
			return name;
		}

		public String getAvatar() {
			return avatar;
		}
	}
}
