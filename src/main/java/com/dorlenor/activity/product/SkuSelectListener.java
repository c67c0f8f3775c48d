/*
 * Reacts to selection changes in ProductDetailActivity's sku picker. Selecting a valid position
 * makes that sku current, shows its sale price and lowers the buy count to its stock. Deselecting
 * shows the product's own sale price and clears the sku.
 */
package com.dorlenor.activity.product;

import com.dorlenor.gateway.bean.ProductSkuDTO;
import com.dorlenor.view.SingleSelectView;

class SkuSelectListener implements SingleSelectView.OnSelectListener {

    final ProductDetailActivity activity;

    SkuSelectListener(ProductDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(int position, boolean selected) {
        if (selected) {
            // A null sku list, or a position at or past its size, is ignored and changes nothing.
            if (activity.product.getSkus() != null && position < activity.product.getSkus().size()) {
                activity.selectedSku = (ProductSkuDTO) activity.product.getSkus().get(position);
                activity.typePriceView.setText("" + activity.selectedSku.getSalePrice());
                // The count is capped at the sku's stock, as shown.
                if (activity.buyCount > activity.selectedSku.getQuantity()) {
                    activity.buyCount = activity.selectedSku.getQuantity();
                    activity.buyNumEdit.setText("" + activity.selectedSku.getQuantity());
                }
            }
        } else {
            activity.typePriceView.setText("" + activity.product.getSalePrice());
            activity.selectedSku = null;
        }
    }

}
