package com.torneza.structure;

/*
* 房源动态
*/
public class HouseDetailDynamicResultList {
}
