/*
 * Robolectric tests for the ad SDK's native and offer-wall paths. Each test builds an ad object on
 * the test application, drives its load, execute or show, and then checks the request parameters,
 * the started intent or the listener callbacks. The shared listener l records every callback into
 * calls, so tests can assert both the order and the count of callbacks. The image test downloads
 * from the Host backend and idles the main looper until the NativeAd reports its index.
 */
package com.startapp.android.publish.ads.nativead;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.util.Size;

import com.startapp.android.publish.ads.list3d.List3DActivity;
import com.startapp.android.publish.ads.list3d.List3DManager;
import com.startapp.android.publish.ads.offerwall.InAppOfferWallLoader;
import com.startapp.android.publish.ads.offerwall3d.List3DOfferWallAd;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.AdPosition;
import com.startapp.android.publish.adsCommon.adListeners.AdError;
import com.startapp.android.publish.adsCommon.adListeners.AdListener;
import com.startapp.android.publish.common.ImageDownloader;
import com.startapp.android.publish.common.model.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.*;

import dl.friend.frames.Host;

@RunWith(RobolectricTestRunner.class)
public class AdSdkTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final AdPreferences prefs = new AdPreferences();
    /**
     * JUnit creates a new instance for each test, so every test starts with an empty list.
     */
    private final List<Object> calls = new ArrayList<>();
    /**
     * Each callback adds two entries, a tag and then the ad, so calls.size() is twice the number
     * of callbacks.
     */
    private final AdListener l = new AdListener() {
        public void onReceiveAd(Ad ad) { calls.add("ok"); calls.add(ad); }
        public void onFailedToReceiveAd(Ad ad) { calls.add("fail"); calls.add(ad); }
    };

    // Job 20: native request takes ads number, image size or counts, and content flag from NativeAdInfo.
    @Test
    public void nativeRequestParams() {
        NativeAdInfo info = new NativeAdInfo();
        info.setAdsNumber(5);
        info.setImageSize(new Size(120, 80));
        // When an image size is set, width 120 and height 80 come from it and no images count is
        // sent.
        AdRequestParams p = params(info);
        assertEquals(5, p.getAdsNumber());
        assertEquals(120, p.getImageWidth());
        assertEquals(80, p.getImageHeight());
        assertNull(p.getImagesCount());
        assertFalse(p.isContentAd());
        // Without a size, the request falls back to an images count of "2". Counts travel as
        // strings, so descriptionsCount 3 arrives as "3".
        info.setImageSize(null);
        info.setDescriptionsCount(3);
        info.setContentAd(true);
        p = params(info);
        assertEquals("2", p.getImagesCount());
        assertEquals("3", p.getDescriptionsCount());
        assertTrue(p.isContentAd());
    }

    /**
     * Runs one native request through execute() and returns the parameters it built. Because prefs
     * and l are shared, any callback from here also lands in calls.
     */
    private AdRequestParams params(NativeAdInfo info) {
        InAppNativeAd request = new InAppNativeAd(app, new InAppNativeAdLoader(app, info), prefs, l, info);
        request.execute();
        return request.getRequestParams();
    }

    // Job 20: 3D offer wall load fills its list (reload replaces it); show opens List3DActivity unless expired.
    @Test
    public void offerWallLoadsAndShows() {
        List3DOfferWallAd ad = new List3DOfferWallAd(app);
        ad.setAdsDetails(Arrays.asList(new AdDetails(), new AdDetails()));
        ad.load(prefs, l);
        List<AdDetails> fresh = Arrays.asList(new AdDetails());
        // The second load with a one-item list must replace the controller's list, not add to it.
        // The controller is looked up by the ad's list-model uuid.
        ad.setAdsDetails(fresh);
        ad.load(prefs, l);
        assertEquals(fresh, List3DManager.getInstance().getController(ad.getListModelUuid()).getAds());
        // The current position is global state that show copies into the position extra, so it is
        // set first.
        AdPosition.setCurrentPosition("home");
        ad.setAdCacheTtl(60000L);
        assertTrue(ad.show("tag"));
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(List3DActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(ad.getListModelUuid(), intent.getStringExtra("listModelUuid"));
        assertEquals("tag", intent.getStringExtra("adTag"));
        assertEquals("home", intent.getStringExtra("position"));
        // The default of true means a missing extra would fail this check as well.
        assertFalse(intent.getBooleanExtra("fullscreen", true));
        assertEquals(ad.getLastLoadTime(), intent.getSerializableExtra("lastLoadTime"));
        assertEquals(60000L, intent.getSerializableExtra("adCacheTtl"));
        // A last load time of 1 ms is far older than the 60000 ms TTL. So show refuses, records
        // AD_EXPIRED and starts no further activity.
        ad.setLastLoadTime(1L);
        assertFalse(ad.show("tag"));
        assertEquals(AdError.AD_EXPIRED, ad.getAdError());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    // Job 20: in-app offer wall is ready and reports success only when ads came back.
    @Test
    public void inAppOfferWallReadyOnlyWithAds() {
        InAppOfferWallLoader wall = new InAppOfferWallLoader(app);
        // No ads details are set yet, so this load leaves the wall not ready and calls back
        // "fail".
        wall.load(prefs, l);
        assertFalse(wall.isReady());
        wall.setAdsDetails(Arrays.asList(new AdDetails()));
        wall.load(prefs, l);
        assertTrue(wall.isReady());
        // The exact sequence proves each of the two loads called back exactly once, and with the
        // wall itself.
        assertEquals(Arrays.asList("fail", wall, "ok", wall), calls);
    }

    // Job 20: a native failure reaches the app once, with the request and message; success only ends the load.
    @Test
    public void nativeListenerPassesFailureOnce() {
        NativeAdRequest request = new NativeAdRequest();
        // adReceived is preset to true so the test can show that a failure clears it.
        request.adReceived = true;
        NativeAdListener nl = new NativeAdListener(request, l);
        Ad failed = new Ad();
        failed.setErrorMessage("no fill");
        nl.onFailedToReceiveAd(failed);
        // The failure is delivered twice on purpose, but calls holds only one "fail".
        nl.onFailedToReceiveAd(failed);
        assertEquals(Arrays.asList("fail", request), calls);
        assertEquals("no fill", request.getErrorMessage());
        assertFalse(request.adReceived);
        assertTrue(request.isLoadFinished());
        NativeAdRequest ok = new NativeAdRequest();
        new NativeAdListener(ok, l).onReceiveAd(new Ad());
        assertTrue(ok.isLoadFinished());
        // Success marks the load finished but adds nothing to calls, which keeps the two entries
        // from the earlier failure.
        assertEquals(2, calls.size());
    }

    // Job 20: both images land on the NativeAd, then its index is reported; a failed download passes null.
    @Test
    public void nativeImagesLoadThenNotify() throws Exception {
        // The Host backend serves the test image files over HTTP. base is its address with a
        // trailing slash.
        String base = Host.phone().address() + "/";
        NativeAd ad = load(base + "icon1.png", base + "frame1.png");
        assertEquals(48, ad.getImageBitmap().getWidth());
        assertEquals(400, ad.getSecondaryImageBitmap().getHeight());
        // When the second file is missing, the index is still reported, and the secondary bitmap
        // stays null while the first is set.
        ad = load(base + "icon1.png", base + "missing.png");
        assertNotNull(ad.getImageBitmap());
        assertNull(ad.getSecondaryImageBitmap());
    }

    /**
     * The NativeAd is built with index 7 and the second URL. The first download at 48 px goes
     * through NativeAdFirstImageListener, and the ad's listener receives the index. waitFor idles
     * the main looper up to 200 times 25 ms until sizes gets an entry; the test then checks it
     * holds 7 exactly once.
     */
    private NativeAd load(String first, String second) throws Exception {
        NativeAd ad = new NativeAd(7, second);
        List<Integer> sizes = new ArrayList<>();
        ad.listener = sizes::add;
        new ImageDownloader(first, new NativeAdFirstImageListener(ad), 48).download();
        Host.waitFor(() -> !sizes.isEmpty());
        assertEquals(Arrays.asList(7), sizes);
        return ad;
    }
}
