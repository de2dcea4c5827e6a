/*
 * Holds one job row as read-only values. FootPrintBean extends it and DetailsBean's similar list
 * is made of it, so the same fields describe list, visited and similar jobs. The salary is split
 * into three strings, salary, salarytype and salaryunit, and nothing here combines them.
 */
package com.welmera.ejob.bean;

import java.util.List;

/**
 * A job list row. comany [sic] is the company name; subsidy and reward of "0" mean none.
 * tags and welfares are lists of strings.
 */
public class JobMsgBean {
	private String id;
	private String title;
	private String comany;
	private String thumb;
	private String salary;
	private String salarytype;
	private String salaryunit;
	/**
	 * Both are strings, so a zero check is a text test such as "0".equals(getSubsidy()), and null
	 * is a separate case from "0".
	 */
	private String subsidy;
	private String reward;
	private String numpost;
	private String district;
	private String distance;
	private String state;
	private String inputtime;
	private String module;
	/**
	 * Null rather than empty when never filled, so check before iterating.
	 */
	private List<String> tags;
	private List<String> welfares;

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

	public String getSalary() {
		return salary;
	}

	public String getSalarytype() {
		return salarytype;
	}

	public String getSalaryunit() {
		return salaryunit;
	}

	public String getSubsidy() {
		return subsidy;
	}

	public String getReward() {
		return reward;
	}

	public String getNumpost() {
		return numpost;
	}

	public String getDistrict() {
		return district;
	}

	public String getDistance() {
		return distance;
	}

	public String getState() {
		return state;
	}

	public String getInputtime() {
		return inputtime;
	}

	public String getModule() {
		return module;
	}

	public List<String> getTags() {
		return tags;
	}

	public List<String> getWelfares() {
		return welfares;
	}
}
