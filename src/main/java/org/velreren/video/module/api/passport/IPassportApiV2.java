package org.velreren.video.module.api.passport;

import org.velreren.annotation.module.v2.ModuleApi;

/**
 * What the passport module offers by API: the signed-in user's membership by VIP type id.
 */
@ModuleApi(id = 8388608, name = "passport")
public interface IPassportApiV2 {
    boolean isVipVaildByType(String type);

    String getVipSurplusDayByType(String type);

    boolean isVipExpiredByType(String type);
}
