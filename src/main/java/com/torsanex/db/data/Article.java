/*
 * Holds one article record for the grandroid database layer: @Table names its table, and
 * Identifiable<Integer> exposes the integer key through get_id and set_id. Its four text fields
 * hold the link, title, image link and body, and plain accessors read and write them without
 * checks.
 */
package com.torsanex.db.data;

import grandroid.database.Identifiable;
import grandroid.database.Table;

@Table("Article")
public class Article implements Identifiable<Integer>{
	/**
	 * Null until set_id runs, so a new object carries no key.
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
	
	protected String ArticleUrl;
	protected String ArticleTitle;
	protected String ArticleImgUrl;
	protected String ArticleContent;
	
	public String getArticleUrl() {
		return ArticleUrl;
	}
	public void setArticleUrl(String ArticleUrl) {
		this.ArticleUrl = ArticleUrl;
	}
	public String getArticleTitle() {
		return ArticleTitle;
	}
	public void setArticleTitle(String ArticleTitle) {
		this.ArticleTitle = ArticleTitle;
	}
	public String getArticleImgUrl() {
		return ArticleImgUrl;
	}
	public void setArticleImgUrl(String ArticleImgUrl) {
		this.ArticleImgUrl = ArticleImgUrl;
	}
	public String getArticleContent() {
		return ArticleContent;
	}
	public void setArticleContent(String ArticleContent) {
		this.ArticleContent = ArticleContent;
	}
}
