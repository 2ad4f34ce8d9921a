/*
 * Holds one record for the Girls table of the grandroid database layer, keyed by the Integer _id
 * behind get_id and set_id. Four text fields hold the link, title, category and image link, each
 * stored and returned as given by plain accessors.
 */
package com.torsanex.db.data;

import grandroid.database.Identifiable;
import grandroid.database.Table;

@Table("Girls")
public class Girls implements Identifiable<Integer>{
	/**
	 * Null until set_id runs.
	 */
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
	public String getGirlsCat() {
		return GirlsCat;
	}
	public void setGirlsCat(String GirlsCat) {
		this.GirlsCat = GirlsCat;
	}
}
