/*
 * Repair order detail that nests the repair content in OncallRepairData beside the inherited order
 * fields; both classes declare getters only.
 */
package com.dorlenor.gateway.bean;

/**
 * 上门维修订单详情
 */
public class OncallRepairOrderDTO extends AbstractOncallServiceOrderDTO {
	private OncallRepairData data;

	public OncallRepairData getData() {
		return data;
	}

	/**
	 * 维修内容
	 */
	public static class OncallRepairData {
		/**
		 * Thumbnails and images are separate arrays, and nothing here ties their lengths or order
		 * together.
		 */
		private String[] concerns;
		private String description;
		private String[] thumbnails;
		private String[] images;

		public String[] getConcerns() {
			return concerns;
		}

		public String getDescription() {
			return description;
		}

		public String[] getThumbnails() {
			return thumbnails;
		}

		public String[] getImages() {
			return images;
		}
	}
}
