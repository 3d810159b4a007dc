package com.torrono.sdk.listener;

/**
 * Base of the full-screen ad listeners; a click reaches it as on every ad.
 */
public interface BaseAdListener extends AdClickListener {
}
