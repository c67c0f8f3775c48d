/*
 * Order detail that adds a service type and a DealerStoreDTO to what AbstractOncallServiceOrderDTO
 * already carries, exposed through getters only.
 */
package com.dorlenor.gateway.bean;

/**
 * 上门保养订单详情
 */
public class OncallMaintainOrderDTO extends AbstractOncallServiceOrderDTO {
	private int serviceType; // 1 上门, 2 到店
	private DealerStoreDTO store;

	public int getServiceType() {
		return serviceType;
	}

	public DealerStoreDTO getStore() {
		return store;
	}
}
