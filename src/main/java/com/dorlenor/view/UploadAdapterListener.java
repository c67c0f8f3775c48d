package com.dorlenor.view;

import com.dorlenor.adapter.ImageUploadAdapter;
import com.dorlenor.bean.ImageItem;
import com.dorlenor.gateway.bean.ItemProjectDTO;

/**
 * Photo grid taps of one project item. The "add" slot makes this item's adapter the one that
 * receives the next photos and opens the photo dialog; deleting a photo also drops it from the
 * item.
 */
class UploadAdapterListener implements ImageUploadAdapter.OnImageActionListener {
    final SaveProjectItemView saveProjectItemView;
    final ItemProjectDTO itemProjectDTO;

    UploadAdapterListener(SaveProjectItemView saveProjectItemView, ItemProjectDTO itemProjectDTO) {
        this.saveProjectItemView = saveProjectItemView;
        this.itemProjectDTO = itemProjectDTO;
    }

    @Override
    public void onImageClick(int position, ImageItem image) {
        // media type 2 is the "add" slot
        if (image.getMediaType() == 2) {
            // Handing over this item's adapter before the picker opens makes it the one that gets
            // the next photos. With no listener set, the picker still opens.
            if (saveProjectItemView.takePhotoListener != null) {
                saveProjectItemView.takePhotoListener.onAdapterReady(saveProjectItemView.uploadAdapter);
            }
            saveProjectItemView.showImagePicker();
        }
    }

    @Override
    public void onImageDelete(int position, ImageItem image) {
        saveProjectItemView.uploadAdapter.deleteImageAt(position);
        // Re-reads the whole list after the delete, so the item's new images match the grid in
        // content and order.
        itemProjectDTO.setNewImages(saveProjectItemView.uploadAdapter.getImageUris());
    }
}
