package com.ss.union.game.sdk.ad.common;

import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdBaseConfigAdDTO;

/**
 * The one place an ad request passes before it is loaded; the service and the listener wrappers
 * both use what it gives back. It hands back the caller's DTO of the same kind, as given (the caller
 * sets its context).
 */
public final class AdParamsHandler {

    private static final AdParamsHandler INSTANCE = new AdParamsHandler();

    private AdParamsHandler() {
    }

    public static AdParamsHandler getInstance() {
        return INSTANCE;
    }

    /**
     * Returns the same instance it was given, so null in gives null out. The type parameter keeps
     * the subclass, so callers need no cast.
     */
    public <T extends LGMediationAdBaseConfigAdDTO> T handle(T dto) {
        return dto;
    }
}
