/*
 * Technician order detail filled from outside, except newOrderl, the only field with a setter. It
 * nests TechnicianMemberCarDTO, DealerStoreDTO, item and adjustment arrays, and repair content
 * through its own OncallRepairData subclass.
 */
package com.dorlenor.gateway.bean;

/**
 * 技师订单
 */
public class TechnicianOrderDTO {
	private int id;
	private String orderSerNum;
	private String orderType;
	private String orderStatus;
	private String paymentStatus;
	private int serviceType; // 1..3
	private String serviceTimeType; // "live" 即时单
	private String date;
	private int time;
	private double price;
	private double totalPrice;
	/**
	 * A flag with no link to price or totalPrice here; neither figure is recomputed in this class.
	 */
	private boolean priceConfirmed;
	/**
	 * The only mutable field; its accessors are isNewOrderl and setNewOrderl, matching the field
	 * name as it stands.
	 */
	private boolean newOrderl; // 客户端标记的新订单
	private String mobile;
	private String province;
	private String city;
	private String district;
	private String address;
	private String memo;
	/**
	 * vin appears both here and on memberCar, and nothing keeps the two in step.
	 */
	private String vin;
	private TechnicianMemberCarDTO memberCar;
	private DealerStoreDTO dealerStore;
	private TechnicianServiceItemDTO[] serviceItems;
	private CustomServiceItemDTO[] customServiceItems;
	private OrderPriceItemDTO[] orderPriceItem;
	private String technicianName;
	/**
	 * Boxed Integer, so an order with no exam keeps null here, while memberCarExamStatus is an int
	 * that reads 0 when unfilled.
	 */
	private Integer memberCarExamId;
	private int memberCarExamStatus; // 1 报告已出, 0 检测中
	private String memberCarExamURL;
	/**
	 * Typed as the empty nested OncallRepairData below, which inherits every getter of
	 * OncallRepairOrderDTO.OncallRepairData but is a distinct type, so an instance of the parent
	 * class cannot be assigned here.
	 */
	private OncallRepairData data;

	public int getId() {
		return id;
	}

	public String getOrderSerNum() {
		return orderSerNum;
	}

	public String getOrderType() {
		return orderType;
	}

	public String getOrderStatus() {
		return orderStatus;
	}

	public String getPaymentStatus() {
		return paymentStatus;
	}

	public int getServiceType() {
		return serviceType;
	}

	public String getServiceTimeType() {
		return serviceTimeType;
	}

	public String getDate() {
		return date;
	}

	public int getTime() {
		return time;
	}

	public double getPrice() {
		return price;
	}

	public double getTotalPrice() {
		return totalPrice;
	}

	public boolean isPriceConfirmed() {
		return priceConfirmed;
	}

	public boolean isNewOrderl() {
		return newOrderl;
	}

	public void setNewOrderl(boolean newOrderl) {
		this.newOrderl = newOrderl;
	}

	public String getMobile() {
		return mobile;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	public String getDistrict() {
		return district;
	}

	public String getAddress() {
		return address;
	}

	public String getMemo() {
		return memo;
	}

	public String getVin() {
		return vin;
	}

	public TechnicianMemberCarDTO getMemberCar() {
		return memberCar;
	}

	public DealerStoreDTO getDealerStore() {
		return dealerStore;
	}

	public TechnicianServiceItemDTO[] getServiceItems() {
		return serviceItems;
	}

	public CustomServiceItemDTO[] getCustomServiceItems() {
		return customServiceItems;
	}

	public OrderPriceItemDTO[] getOrderPriceItem() {
		return orderPriceItem;
	}

	public String getTechnicianName() {
		return technicianName;
	}

	public Integer getMemberCarExamId() {
		return memberCarExamId;
	}

	public int getMemberCarExamStatus() {
		return memberCarExamStatus;
	}

	public String getMemberCarExamURL() {
		return memberCarExamURL;
	}

	public OncallRepairData getData() {
		return data;
	}

	/**
	 * 维修内容, 与上门维修订单的相同
	 */
	public static class OncallRepairData extends OncallRepairOrderDTO.OncallRepairData {
	}
}
