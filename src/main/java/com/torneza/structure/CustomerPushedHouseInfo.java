/*
 * Paged reply of pushed houses. pushSingleObject holds the top-level CustomerPushedHouseList
 * entries, each of which may nest more through sameList, as in the sample JSON below. It does not
 * extend BaseResult and names its message resultMsg, so getResultMessage is unavailable. The
 * paging ints are taken as given and never checked against the list size.
 */
package com.torneza.structure;

import java.util.List;

//{"pushSingleObject":[{"houseAlias":"哈哈哈","orientation":"哈哈哈","titleImgUrl":"哈哈哈","houseDelId":123,"bedRoomAmount":3,
// "sameList":[{"houseAlias":"哈哈哈","orientation":"哈哈哈","titleImgUrl":"哈哈哈","houseDelId":123,"bedRoomAmount":3,"totalPrices":1000,
//"resblockName":"新兴家园","parlorRoomAmount":2,"buildSize":110.5,"status":0,"createdTime":1200,"updatedTime":1200,"unitPrice":10000,
// "pushReason":"<相同点：小区相同+3室2厅110.5平方米 1000万 差异点：单价"}],
// "totalPrices":1000,"resblockName":"新兴家园","parlorRoomAmount":2,"buildSize":110.5,"status":0,"createdTime":1200,
// "updatedTime":1200,"unitPrice":10000,"pushReason":"<相同点：小区相同+3室2厅110.5平方米 1000万 差异点：单价"
//   }],"totalElements":2}
//<相同点：小区相同+3室2厅110.5平方米 1000万 差异点：单价

public class CustomerPushedHouseInfo {
    public int result;
    public String resultMsg;
    public List<CustomerPushedHouseList> pushSingleObject;
    public int totalElements;
    public int totalPages;
    public int pageSize;
    public int number;
}
