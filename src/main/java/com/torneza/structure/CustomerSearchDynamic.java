/*
 * Search entry in which every field, including createdTime and totalCount, is a String, so numeric
 * or date use needs parsing first.
 */
package com.torneza.structure;

public class CustomerSearchDynamic {
    //<h3>我在手机搜索</h3><p>"+${searchWord!}+"  "+${bizcircle!}+"  "+${price!}+"  "+${buildSize!}+" "+${roomType!}+"</p><font color=\"grey\">"+${totalCount!}+"</font></br></font><font color=\"grey\">"+${createdTime!}+"</font> </div>
    public String bizcircle;
    public String buildSize;
    public String createdTime;
    public String price;
    public String roomType;
    public String searchType;
    public String searchWord;
    public String totalCount;
}
