/*
 * An ItemProvider implementation with no fields or methods declared here.
 */
package app.sticker.assets;

import lib.common.base.core.resource.provider.ItemProvider;

public class DefaultAssetsManager implements ItemProvider {
}
