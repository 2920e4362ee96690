package com.torneza.structure;

/**
 * 单个客户基本信息，不包括委托信息 {@link CustomerResultList}
 *
 */
public class CustomerBaseInfoRequestInfo {
}
