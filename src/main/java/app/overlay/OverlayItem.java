/*
 * Declares no members, so it behaves exactly as BackgroundItem under its own type.
 */
package app.overlay;

import lib.pic.base.core.res.BackgroundItem;

public class OverlayItem extends BackgroundItem {
}
