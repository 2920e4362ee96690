package com.torneza.structure;

public class NewsInfo {

	public String article_id; //string	资讯ID
	public String article_title;//	string	文章标题
	public String article_date; //	string	更新时间
	public String article_type; //string	文章所属类型
	/**
	 * A count kept as a String; parse before arithmetic, since null or non-numeric text fails.
	 */
	public String article_Count; //	string	未读资讯数目

	
}
