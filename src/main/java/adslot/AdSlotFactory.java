/*
 * Builds one mediation AdSlot per ad type from the game's request DTO. Banner slots get the DTO's
 * expected image size and reward slots its reward name and amount. Full-screen and splash slots
 * come from an empty builder and ignore their DTO.
 */
package adslot;

import com.bytedance.msdk.api.AdSlot;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdFullScreenVideoAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdNativeBannerAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdRewardVideoAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdSplashAdDTO;

/**
 * Turns a game's ad request into the mediation SDK's ad slot. The code id goes to the ad object
 * itself, not into the slot.
 */
public class AdSlotFactory {

    public static AdSlot createBannerAdSlot(LGMediationAdNativeBannerAdDTO dto) {
        // A default banner DTO yields a 600 by 150 px image size here; a null expectedImageSize
        // throws.
        return new AdSlot.Builder()
                .setImageAdSize(dto.expectedImageSize.width, dto.expectedImageSize.height)
                .build();
    }

    public static AdSlot createFullScreenVideoAdSlot(LGMediationAdFullScreenVideoAdDTO dto) {
        return new AdSlot.Builder().build();
    }

    public static AdSlot createRewardVideoAdSlot(LGMediationAdRewardVideoAdDTO dto) {
        return new AdSlot.Builder()
                .setRewardName(dto.rewardName)
                .setRewardAmount(dto.rewardAmount)
                .build();
    }

    public static AdSlot createSplashAdSlot(LGMediationAdSplashAdDTO dto) {
        return new AdSlot.Builder().build();
    }
}
