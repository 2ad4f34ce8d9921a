/*
 * Holds one record for the CoverGirls table of the grandroid database layer, keyed by the Integer
 * _id behind get_id and set_id. Its text fields match those of Girls plus GirlsImgSDPath, and each
 * accessor stores or returns a value as given, with no checks.
 */
package com.torsanex.db.data;

import grandroid.database.Identifiable;
import grandroid.database.Table;

@Table("CoverGirls")
public class CoverGirls implements Identifiable<Integer>{
	protected Integer _id;
	@Override
	public Integer get_id() {
		return _id;
	}
	@Override
	public void set_id(Integer id) {
		this._id = id;
	}
	
	protected String GirlsUrl;
	protected String GirlsTitle;
	protected String GirlsCat;
	protected String GirlsImgUrl;
	/**
	 * The one field that Girls lacks; like the others it stays null until its setter runs.
	 */
	protected String GirlsImgSDPath;
	
	public String getGirlsTitle() {
		return GirlsTitle;
	}
	public void setGirlsTitle(String GirlsTitle) {
		this.GirlsTitle = GirlsTitle;
	}
	public String getGirlsUrl() {
		return GirlsUrl;
	}
	public void setGirlsUrl(String GirlsUrl) {
		this.GirlsUrl = GirlsUrl;
	}
	public String getGirlsImgUrl() {
		return GirlsImgUrl;
	}
	public void setGirlsImgUrl(String GirlsImgUrl) {
		this.GirlsImgUrl = GirlsImgUrl;
	}
	public String getGirlsImgSDPath() {
		return GirlsImgSDPath;
	}
	public void setGirlsImgSDPath(String GirlsImgSDPath) {
		this.GirlsImgSDPath = GirlsImgSDPath;
	}
	public String getGirlsCat() {
		return GirlsCat;
	}
	public void setGirlsCat(String GirlsCat) {
		this.GirlsCat = GirlsCat;
	}
}
