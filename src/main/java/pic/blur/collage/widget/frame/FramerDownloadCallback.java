/*
 * Reacts to a frame download started by FramerItemClick. A cancel marks the adapter so that a
 * later success is ignored, and a success marks the item as downloaded and selects it the same way
 * a direct tap does.
 */
package pic.blur.collage.widget.frame;

class FramerDownloadCallback implements pic.blur.collage.lib.GoogleDownloadServer.DownloadCallback {

    final FramerItemClick itemClick;

    FramerDownloadCallback(FramerItemClick itemClick) {
      this.itemClick = itemClick;
    }

    @Override public void onCancel() {
      itemClick.adapter.clickClose = true;
    }

    @Override public void onSuccess() {
        // FramerItemClick resets clickClose before each download, so only a cancel during the
        // current download suppresses this.
        if (!itemClick.adapter.clickClose) {
            itemClick.adapter.frameManagerList.get(itemClick.position).setNeedDownload(false);
            itemClick.adapter.clickpos.onItemClicked(itemClick.position,itemClick.adapter.type);
            itemClick.adapter.clickpos.onFrameSelected(itemClick.adapter.frameManagerList.get(itemClick.position));
            itemClick.adapter.setSelectpos(itemClick.position);
            itemClick.adapter.selectType = itemClick.adapter.type;
        }
    }
  }
