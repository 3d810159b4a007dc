package lib.common.base.core.resource.provider;

import lib.pic.base.core.res.BackgroundResource;

/**
 * An indexed list of resource items (filters, brushes, colours, backgrounds, shapes) that the
 * list views and adapters read. An empty provider serves nothing.
 */
public interface ItemProvider {
    default int getCount() {
        return 0;
    }

    default BackgroundResource getItem(int index) {
        return null;
    }
}
