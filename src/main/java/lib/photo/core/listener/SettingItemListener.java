package lib.photo.core.listener;

import pic.blur.collage.widget.crop.CropItem;

/**
 * Told which crop ratio or shape was picked in a crop bar.
 */
public interface SettingItemListener {
    void onItemSelected(CropItem item);
}
