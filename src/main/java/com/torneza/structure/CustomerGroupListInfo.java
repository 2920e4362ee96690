/*
 * Group holder linking an int id, a name and a count to its child CustomerResultList rows. The
 * no-argument constructor leaves fields null or 0.
 */
package com.torneza.structure;

import java.util.List;

public class CustomerGroupListInfo {
    public CustomerGroupListInfo() {

    }

    /**
     * Stores groupCount as given rather than computing it from childData.size(), and keeps the
     * caller's list itself rather than a copy.
     */
    public CustomerGroupListInfo(int custGroupId, String groupName,
                                 int groupCount, List<CustomerResultList> childData) {
        super();
        this.custGroupId = custGroupId;
        this.groupName = groupName;
        this.groupCount = groupCount;
        this.childData = childData;
    }


    public String groupName;// 分组名称
    public List<CustomerResultList> childData;
    public int custGroupId;// 分组ID


    public int groupCount;

}
