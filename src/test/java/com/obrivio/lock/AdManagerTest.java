/*
 * Checks AdManager's single stored ad per lock. Ads come from a queue filled with
 * ObrivioLib.stockAd for a placement id, and preloadChargeAd takes the next one when the stored ad
 * is missing, already shown or too old. charge is the same entry that getChargeAd reads, so the
 * tests mark it shown or make it old directly. preload() idles the looper after each call, because
 * the tests expect the loaded ad to be readable only after that.
 */
package com.obrivio.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.obrivio.Ad;
import com.obrivio.BatNativeAd;
import com.obrivio.ObrivioLib;
import com.obrivio.lock.ad.AdEntry;
import com.obrivio.lock.ad.AdManager;
import com.obrivio.lock.util.AdStateManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** AdManager keeps one usable ad per lock. */
@RunWith(RobolectricTestRunner.class)
public class AdManagerTest extends LockTestBase {

    private final AdManager manager = AdManager.getInstance();
    /**
     * The charge lock's entry; changing its shown flag or load time changes what getChargeAd
     * returns.
     */
    private final AdEntry charge = AdManager.getChargeAdState();

    @Test
    public void serviceStartPreloadsOneAdPerLock() throws Exception {
        ChargeLockSDK.setUserSwitch(app, true);
        ChargeLockSDK.setScreenLockSwitch(app, true);
        ObrivioLib.stockAd(chargeId, "Charge ad", "c", "icon", "image", 1);
        ObrivioLib.stockAd(screenId, "Screen ad", "s", "icon", "image", 1);

        // Starting the service alone is expected to fill both the charge entry and the screen
        // entry from their own placements.
        startService();

        assertEquals("Charge ad", name(manager.getChargeAd()));
        assertEquals("Screen ad", name(manager.getScreenAd()));
    }

    @Test
    public void keepsAFreshUnshownAdAndReplacesAShownOrExpiredOne() {
        enableChargeLock();
        stock("A", "B", "C");
        preload();
        preload();
        // The second preload keeps A because it is unshown and fresh, so B stays in the queue.
        assertEquals("A", name(manager.getChargeAd()));

        charge.setShown(true);
        // A shown ad is no longer returned, even though the entry still holds it.
        assertNull(manager.getChargeAd());
        preload();
        assertEquals("B", name(manager.getChargeAd()));

        charge.setLoadTime(System.currentTimeMillis() - 54 * 60_000L);
        preload();
        // An ad loaded 54 minutes ago is kept. At 56 minutes it is dropped, so the age limit lies
        // between those two.
        assertEquals("B", name(manager.getChargeAd()));
        charge.setLoadTime(System.currentTimeMillis() - 56 * 60_000L);
        assertNull(manager.getChargeAd());
        preload();
        assertEquals("C", name(manager.getChargeAd()));
    }

    @Test
    public void neverLoadsTwiceAtOnceAndANoFillAllowsTheNextLoad() {
        enableChargeLock();
        stock("A", "B");
        manager.preloadChargeAd(app, false);
        // The second call comes while the first is still loading, so only one ad, A, is taken and
        // B stays queued.
        manager.preloadChargeAd(app, false);
        idle();
        assertEquals("A", name(manager.getChargeAd()));
        charge.setShown(true);
        preload();
        assertEquals("B", name(manager.getChargeAd()));

        charge.setShown(true);
        // The queue is empty now, so this load finds no ad.
        preload(); // no fill
        assertNull(manager.getChargeAd());
        stock("C");
        preload();
        // C loads, so the failed load did not leave the manager stuck as busy loading.
        assertEquals("C", name(manager.getChargeAd()));
    }

    @Test
    public void turningTheLockOffDropsItsAd() {
        enableChargeLock();
        stock("A");
        preload();

        ChargeLockSDK.setUserSwitch(app, false);
        // With the lock turned off, preloading empties the entry instead of loading.
        preload();

        assertNull(charge.getAd());
    }

    @Test
    public void clickOnAPreloadedAdMarksTheLockPageAdClicked() {
        // The flag is cleared first, so the final check can only pass because of the click.
        AdStateManager.getInstance().setPending(false);
        enableChargeLock();
        stock("A");
        preload();
        BatNativeAd ad = (BatNativeAd) manager.getChargeAd();
        View view = new View(app);
        // The view is bound to the first ad of the preloaded batch; clicking it goes through the
        // manager's own click handling.
        ad.registerView(view, ad.getAds().get(0));

        view.performClick();

        assertTrue(AdStateManager.getInstance().isPending());
    }

    private void enableChargeLock() {
        ChargeLockSDK.setUserSwitch(app, true);
        // initSdk stores the placement ids that preloading asks for.
        initSdk();
    }

    private void stock(String... names) {
        for (String n : names) {
            ObrivioLib.stockAd(chargeId, n, "d", "icon", "image", 1);
        }
    }

    private void preload() {
        manager.preloadChargeAd(app, false);
        idle();
    }

    private static String name(Object ad) {
        // Reads the first ad's name; a null or non-BatNativeAd argument throws, so null results
        // are checked with assertNull instead.
        Ad first = ((BatNativeAd) ad).getAds().get(0);
        return first.getName();
    }
}
