/*
 * Showing entry with created, start and end times as longs, feedback text, a name, a showing id
 * and the list of shown houses. The times are raw longs; nothing here formats them or checks that
 * the end follows the start.
 */
package com.torneza.structure;

import java.util.List;

public class CustomerShowingHouseDynamic {
//    <div><span><strong>"+${freeBack!}+"</strong></span></P><span style="color:grey">"+${createdTime!}+"</span>
// <h3>带看记录:</h3><h4>通过E客到户APP带"+${statsInfo.companyerName!}+""+"结束带看录入了带看信息："+${custShowingHouseDynamicList?size}+"套房屋</h4>
// <h4>我现在是"+("<font color=\"red\">"+${createdTime?string("yyyy年MM月dd日")}+"</font>")!+"第"+${result!}+"次带看："+"<font color=\"red\">"+${createdTime?string("yyyy年MM月dd日 hh:mm")}+"</font>到"+"<font color=\"red\">"+${showingEndTime?string("hh:mm")}+"</font>"+" 时长"+"<font color=\"red\">"+${diffTimes!}+"</font></h4>
    public long createdTime;
    public long showingStartTime;
    public long showingEndTime;
    public String freeBack;
    public String companyerName;
    public int showingId;

    public List<CustomerShowingHouseDynamicList> custShowingHouseDynamicList;

}
