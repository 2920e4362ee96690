/*
 * Result type for a user lookup; it adds profile fields, a status and per-org position entries to
 * BaseResult.
 */
package com.torneza.structure;

import java.util.List;

public class UserResultInfo extends  BaseResult{
    public int userId;
    public String userName;
    public String employeeName;
    public String userCode;
    public String image;
    public String mobile;
    public String telephone;
    public String sex;
    public String status;
    public List<OrgInfo> orgInfoList;

    /**
     * Inside this class the name OrgInfo means this inner class, not the package-level OrgInfo
     * used by UserBaseInfo.
     */
    public class OrgInfo{
        public int orgId;
        public String orgShortName;
        public String positionName;
        public String positionLevel;
    }
}
