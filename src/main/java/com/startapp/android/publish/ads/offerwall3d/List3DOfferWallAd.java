/*
 * Offer wall ad shown in a 3D list activity. Each instance creates a random UUID that keys a
 * List3DController in List3DManager. List3DOfferWallLoader fills that controller after a load, and
 * show passes the same UUID to List3DActivity through the intent so both sides reach one
 * controller. A device ID is fetched once and shared by all instances.
 */
package com.startapp.android.publish.ads.offerwall3d;

import android.content.Context;
import android.content.Intent;

import com.startapp.android.publish.ads.list3d.List3DActivity;
import com.startapp.android.publish.ads.list3d.List3DController;
import com.startapp.android.publish.ads.list3d.List3DManager;
import com.startapp.android.publish.adsCommon.AdPosition;
import com.startapp.android.publish.adsCommon.AdState;
import com.startapp.android.publish.adsCommon.InAppAd;
import com.startapp.android.publish.adsCommon.OfferWallAdInterface;
import com.startapp.android.publish.adsCommon.adListeners.AdError;
import com.startapp.android.publish.adsCommon.adListeners.AdListener;
import com.startapp.android.publish.common.SdkState;
import com.startapp.android.publish.common.utils.DeviceIdHelper;
import com.startapp.android.publish.common.model.AdPreferences;
import com.startapp.android.publish.common.model.AdType;

import java.util.UUID;

public class List3DOfferWallAd extends InAppAd implements OfferWallAdInterface {
    private static final long serialVersionUID = 1L;

    private final String listModelUuid;
    /**
     * Static, so it is filled from the context of the first instance created and reused by every
     * later one.
     */
    private static String deviceId = null;

    public List3DOfferWallAd(Context context) {
        super(context, AdType.INAPP_OFFER_WALL);
        listModelUuid = UUID.randomUUID().toString();
        if (deviceId == null) {
            deviceId = DeviceIdHelper.getDeviceId(context);
        }
    }

    @Override
    protected void loadAds(AdPreferences adPreferences, AdListener adListener) {
        new List3DOfferWallLoader(context, this, adPreferences, adListener).execute();
    }

    @Override
    public boolean show(String adTag) {
        // The previous position is recorded on the controller before any expiry check or launch.
        List3DController controller = List3DManager.getInstance().getController(listModelUuid);
        controller.setPreviousPosition(AdPosition.getPreviousPosition());

        boolean fullscreen = false;
        if (fullscreenConfig != null) {
            fullscreen = fullscreenConfig.isFullscreen();
        }

        boolean launchedList3D = false;
        // An expired ad is not shown: the error is set to AD_EXPIRED and show returns false.
        if (isExpired()) {
            setAdError(AdError.AD_EXPIRED);
        } else {
            Intent intent = new Intent(context, List3DActivity.class);
            intent.putExtra("adInfoOverride", getAdInfoOverride());
            intent.putExtra("fullscreen", fullscreen);
            intent.putExtra("adTag", adTag);
            intent.putExtra("lastLoadTime", getLastLoadTime());
            intent.putExtra("adCacheTtl", getAdCacheTtl());
            intent.putExtra("position", AdPosition.getCurrentPosition());
            intent.putExtra("listModelUuid", listModelUuid);
            // NEW_TASK lets the activity start from a non-activity context; the other flags clear
            // activities above an existing instance and keep the list out of recents.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            context.startActivity(intent);
            launchedList3D = true;
            // When the SDK is not initialized, the state becomes UN_INITIALIZED after the activity
            // has already been started, and show still returns true.
            if (!SdkState.initialized) {
                setState(AdState.UN_INITIALIZED);
            }
        }
        return launchedList3D;
    }

    public String getListModelUuid() {
        return listModelUuid;
    }

    @Override
    public String getDeviceId() {
        return deviceId;
    }

    /**
     * This and the following overrides only delegate to the inherited behavior.
     */
    @Override
    public Long getLastLoadTime() {
        return super.getLastLoadTime();
    }

    @Override
    public Long getAdCacheTtl() {
        return super.getAdCacheTtl();
    }

    @Override
    public boolean isExpired() {
        return super.isExpired();
    }

    @Override
    public boolean isReady() {
        return super.isReady();
    }

    @Override
    public void setReady(boolean ready) {
        super.setReady(ready);
    }

}
