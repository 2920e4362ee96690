/*
 * One search record: a long createdTime, ints upLineType and searchType, and the remaining
 * criteria as strings.
 */
package com.torneza.structure;

public class CustomerPathwaySearchFormList {
    public  long createdTime;
    public  int upLineType;
    public  int searchType;
    public  String price;
    public  String buildSize;
    public  String bizcircle;
    public  String roomType;
    public  String searchWord;
}
