package com.mitavio.testsuite.ui;

import com.mitavio.testsuite.R;

/**
 * Logo of each ad network (adn), by its mediation id in assets/testsuite/networks.json.
 */
public final class AdnIcons {

    private AdnIcons() {
    }

    public static int icon(int mediationId) {
        switch (mediationId) {
            case 1:
                return R.drawable.adts_adn_admob;
            case 14:
                return R.drawable.adts_adn_mintegral;
            case 19:
                return R.drawable.adts_adn_mitavio;
            default:
                return R.drawable.adts_adn_default;
        }
    }
}
