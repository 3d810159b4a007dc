package app.overlay;

import app.resource.BackgroundItem;

/**
 * Declares no members of its own; all behaviour comes from BackgroundItem.
 */
public class OverlayItem extends BackgroundItem {
}
