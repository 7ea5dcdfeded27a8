/*
 * Robolectric tests that start MainActivity the way Android does and then drive the game's calls
 * into Util.playAd, Util.hideAd and the other entry points. Results are read from three places:
 * log lines counted by tag and text through ShadowLog, views' visibility and text, and the
 * intents, services and notifications that shadowOf records. Each test stocks the ad answers it
 * expects with the SDK classes' stockAd before the call that loads them, so the order of stockAd
 * calls matters. Static fields such as AdmobInterstitial.adMobadNum and AppConfig.paySerial are
 * set by hand where a test depends on their value. The main looper is idled after each call so
 * that posted work has run before anything is asserted.
 */
package com.bravalix.popstar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravalix.popstar.Util.Analytics;
import com.bravalix.popstar.Util.AppConfig;
import com.bravalix.popstar.Util.Util;
import com.bravalix.popstar.Util.admob.AdmobInterstitial;
import com.bravalix.popstar.locker.AppApplyLockScreenService;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdRequest;
import com.mobvista.msdk.out.Campaign;
import com.mobvista.msdk.shell.MVActivity;
import com.sun.net.httpserver.HttpServer;
import com.vungle.publisher.VunglePub;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.net.InetSocketAddress;
import java.time.Duration;

/** The game shell, started as Android and the game start it, then the rules it rests on. */
@RunWith(RobolectricTestRunner.class)
public class GameShellTest {

    /**
     * Tags read by logged(): lines under GAME record callbacks into the game such as loginCallback
     * and adCallback, and lines under UMENG record analytics events and lifecycle calls.
     */
    private static final String GAME = "Cocos2dxHelper";
    private static final String UMENG = "MobclickAgent";

    /**
     * shadowOf(app) records started activities and services; getNextStartedActivity and
     * getNextStartedService each hand them out one at a time in start order.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private MainActivity activity;

    /** Android launches the game; the ads' first loads answer. */
    private MainActivity launch() {
        // Granted before setup() so that onCreate, and the calls it makes, already find the
        // permission held.
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        // setup() runs create, start, postCreate, resume and visible in order, as a real launch
        // would.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs what startup posted to the main looper, so the ads' first loads have answered
        // before the test goes on.
        idle();
        return activity;
    }

    private static void idle() {
        // Runs the tasks already due on the main looper without advancing its clock; tasks posted
        // with a delay wait, which is why the retry check uses idleFor instead.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** How many log lines of the tag contain the text. */
    private static int logged(String tag, String text) {
        // A count, not a yes or no, so tests can tell one event from two; setup() followed by
        // pause() and resume() gives 2 onResume lines and 1 onPause line.
        int n = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(text)) n++;
        }
        return n;
    }

    private View view(int id) {
        return activity.findViewById(id);
    }

    private String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The two native-tips cards in main_layout: MobVista's is added first, Facebook's second. */
    private View tipsCard(int index) {
        // Depends on the order in which the two cards were added to main_layout; adding another
        // child before them would shift both indexes.
        return ((ViewGroup) view(R.id.main_layout)).getChildAt(index);
    }

    private void assertStorePageOpened() {
        // Consumes the recorded intent, so calling this helper twice checks two separate launches
        // rather than the same one twice.
        Intent market = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=com.bravalix.popstar", market.getDataString());
    }

    // ---- features ----

    @Test
    public void startShowsGameSavesLockFlagStartsServiceAdsAnalyticsAndWelcome() {
        launch();
        assertTrue(app instanceof GameApplication);
        assertEquals(app, AppConfig.context);
        assertTrue(((ViewGroup) view(R.id.gameviewLay)).getChildAt(0) instanceof Cocos2dxGLSurfaceView);
        // The lock flag is saved as the string "1" under isLockScreen in the login_setting file.
        assertEquals("1", app.getSharedPreferences("login_setting", Context.MODE_PRIVATE)
                .getString("isLockScreen", null));
        assertEquals(AppApplyLockScreenService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(1, logged(UMENG, "setScenarioType E_UM_NORMAL"));
        assertEquals(1, logged("Adjust", "onCreate appToken:" + AppConfig.adjustToken + " environment:production"));
        assertEquals(1, logged("MobVistaSDK", "init {"));
        assertEquals(1, logged("VunglePub", "init appId:" + AppConfig.AD_Vungle_appID));
        // Matches only the start of the message, so any wording after "placement id can not be"
        // still passes.
        assertEquals(1, logged("ChargeLockSDK", "placement id can not be"));
        // Every ad place waits hidden until the game asks for it.
        for (int id : new int[]{R.id.adView, R.id.adViewExpress, R.id.mobvista_banner_rl_root}) {
            assertEquals(View.GONE, view(id).getVisibility());
        }
        assertEquals(View.GONE, tipsCard(0).getVisibility());
        assertEquals(View.GONE, tipsCard(1).getVisibility());
        // The welcome notification is posted with id 10; the reminder later uses the same id.
        Notification welcome = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(10);
        assertEquals(app.getString(R.string.app_name), welcome.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Even if you had higher IQ but 10 levels", welcome.extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void moreGameAndDiscussOpenTheStorePage() {
        launch();
        // Each call must start one ACTION_VIEW intent to the game's store page, checked separately
        // after each call.
        Util.moreGame();
        idle();
        assertStorePageOpened();
        Util.goDdiscuss();
        idle();
        assertStorePageOpened();
    }

    @Test
    public void firstInterstitialShowsAtOnceAndLogsInLaterOnesWaitForTheGame() {
        launch();
        // Static, so it is set to 0 here because a value left by another test would change which
        // show counts as the first.
        AdmobInterstitial.adMobadNum = 0; // as in a fresh process
        // Stocked in the order they are requested: the first answers the show, the second answers
        // the reload once it closes.
        AdRequest.stockAd("ca-app-pub-0000000000000000/2222222222");
        AdRequest.stockAd("ca-app-pub-0000000000000000/1111111111"); // the reload after it closes
        Util.playAd(AppConfig.AD_TYPE_SHOWSCREEN, AppConfig.AD_ID_Screen_Main);
        idle();
        // The first interstitial calls loginCallback into the game and is not counted as an
        // AdCount event.
        assertEquals(1, logged(GAME, "loginCallback"));
        assertEquals(0, logged(UMENG, "{Interstital=Admob}"));

        Util.playAd(AppConfig.AD_TYPE_SHOWSCREEN, AppConfig.AD_ID_Pause);
        idle();
        // The second interstitial is counted once and does not call loginCallback again.
        assertEquals(1, logged(UMENG, "onEvent AdCount {Interstital=Admob}"));
        assertEquals(1, logged(GAME, "loginCallback"));
    }

    @Test
    public void finishedRewardedVideoRewardsTheGame() {
        // No MobVista video is stocked, so the reward comes from Vungle.
        launch(); // MobVista's video: no fill
        VunglePub.stockAd();
        // Set to 1 so the test can see the reward reset it to 0; the last rewards test shows it
        // staying 1 when nothing is rewarded.
        AppConfig.paySerial = 1;
        Util.playAd(AppConfig.AD_TYPE_VEDIO_GETCOIN, AppConfig.AD_ID_Vedio_Main_Coin);
        idle();
        assertEquals(1, logged(GAME, "adCallback id:4 type:1"));
        assertEquals(0, AppConfig.paySerial);
        assertEquals(1, logged(UMENG, "{watchVedio=VungleReward}"));
    }

    @Test
    public void appWallOpensAndPreloadsTheNext() {
        launch();
        // Read before the call because launch() already logs preloads for this unit; the wall must
        // add exactly one more.
        int preloads = logged("MobVistaSDK", "unit_id=8246");
        Util.playAd(AppConfig.AD_TYPE_SHOWAPPWALL, 1);
        idle();
        Intent wall = shadowOf(app).getNextStartedActivity();
        assertEquals(MVActivity.class.getName(), wall.getComponent().getClassName());
        assertEquals("8246", wall.getStringExtra("unit_id"));
        assertEquals(preloads + 1, logged("MobVistaSDK", "unit_id=8246"));
        assertEquals(1, logged(UMENG, "{Appwall=Mobvista}"));
    }

    @Test
    public void bannerSwitchesBetweenAdmobAndAFilledMobVistaBannerAndHides() throws Exception {
        launch();
        Util.playAd(AppConfig.AD_TYPE_BANAER_NATIVE, AppConfig.AD_ID_Banaer_Admob);
        idle();
        assertEquals(View.VISIBLE, view(R.id.adView).getVisibility());
        assertEquals(View.GONE, view(R.id.mobvista_banner_rl_root).getVisibility());

        // Runs on a free local port and is stopped in finally, so a failed assertion cannot leave
        // it listening.
        HttpServer server = iconServer();
        try {
            String iconUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/icon.png";
            Campaign.stockAd("8248", "Star Fighter", "Fly and fight", "Install", iconUrl, "", null, 0);
            Util.playAd(AppConfig.AD_TYPE_BANAER_NATIVE, AppConfig.AD_ID_Banaer_Mobvista);
            idle();
            View banner = view(R.id.mobvista_banner_rl_root);
            assertEquals(View.GONE, view(R.id.adView).getVisibility());
            assertEquals(View.VISIBLE, banner.getVisibility());
            assertEquals(View.GONE, view(R.id.mobvista_banner_progress).getVisibility());
            assertEquals("Star Fighter", text(banner, R.id.mobvista_banner_tv_title));
            assertEquals("Fly and fight", text(banner, R.id.mobvista_banner_tv_app_desc));
            assertEquals("Install", text(banner, R.id.mobvista_banner_tv_cta));
            ImageView icon = (ImageView) view(R.id.mobvista_banner_iv_icon);
            // The icon is loaded away from the main thread, so this polls at most 200 times 25 ms,
            // 5 seconds, idling each time so a posted result gets applied.
            for (int i = 0; i < 200 && icon.getDrawable() == null; i++) {
                Thread.sleep(25);
                idle();
            }
            assertNotNull("icon downloaded", icon.getDrawable());
        } finally {
            server.stop(0);
        }

        // Hiding the MobVista banner id leaves the AdMob banner hidden as well.
        Util.hideAd(AppConfig.AD_TYPE_BANAER_NATIVE, AppConfig.AD_ID_Banaer_Mobvista);
        idle();
        assertEquals(View.GONE, view(R.id.adView).getVisibility());
        assertEquals(View.GONE, view(R.id.mobvista_banner_rl_root).getVisibility());
    }

    /** Serves a 1x1 PNG, the banner's icon. */
    private static HttpServer iconServer() throws Exception {
        // Decoded once; the handler sends its length as the Content-Length before writing the
        // bytes.
        final byte[] png = Base64.decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAQAAAC1HAwCAAAAC0lEQVR42mNkYAAAAAYAAjCB0C8AAAAASUVORK5CYII=",
                Base64.DEFAULT);
        // Port 0 lets the system pick a free port, read back through getAddress().getPort(); a
        // backlog of 0 uses the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/icon.png", exchange -> {
            exchange.sendResponseHeaders(200, png.length);
            exchange.getResponseBody().write(png);
            // Closing ends the exchange, so the client sees a complete response.
            exchange.close();
        });
        server.start();
        return server;
    }

    @Test
    public void loadedFacebookTipsShowAndHideAllHidesThem() {
        launch();
        // Hiding first means no Facebook ad is held, so the stocked ad answers the request made by
        // the first play.
        Util.hideAd(AppConfig.AD_TYPE_TIPS_NATIVR, AppConfig.AD_ID_Native_pass); // no Facebook ad held
        idle();
        NativeAd.stockAd("YOUR_FB_NATIVE_PLACEMENT_ID", "Bubble Pop", "Pop them all", "Play",
                "http://x/icon.png", "http://x/cover.png");
        Util.playAd(AppConfig.AD_TYPE_TIPS_NATIVR, AppConfig.AD_ID_Native_pass); // asks Facebook
        idle();
        // The first play only asks Facebook; this second play shows the ad that came back.
        Util.playAd(AppConfig.AD_TYPE_TIPS_NATIVR, AppConfig.AD_ID_Native_pass);
        idle();
        View card = tipsCard(1);
        assertEquals(View.VISIBLE, card.getVisibility());
        assertEquals("Bubble Pop", text(card, R.id.title_id));
        assertEquals("Pop them all", text(card, R.id.description));
        // The MobVista icon inside the Facebook card stays hidden.
        assertEquals(View.GONE, card.findViewById(R.id.mob_icon).getVisibility());
        assertEquals(1, logged(UMENG, "{NativrTips=Facebook}"));

        // One hide call hides both tips cards and the express view.
        Util.hideAd(AppConfig.AD_TYPE_TIPS_NATIVR, AppConfig.AD_ID_Native_pass);
        idle();
        assertEquals(View.GONE, tipsCard(0).getVisibility());
        assertEquals(View.GONE, tipsCard(1).getVisibility());
        assertEquals(View.GONE, view(R.id.adViewExpress).getVisibility());
    }

    @Test
    public void eventsAndLifecycleReachUmengAndAdjustAndPaySuccessLogs() {
        // Built without launch(), so no permission is granted; setup() then pause() then resume()
        // is what yields 2 onResume and 1 onPause lines.
        Robolectric.buildActivity(MainActivity.class).setup().pause().resume();
        Util.ossEvent("level_pass", "level", "12");
        assertEquals(1, logged(UMENG, "onEvent level_pass {level=12}"));
        assertEquals(2, logged(UMENG, "onResume"));
        assertEquals(2, logged("Adjust", "onResume"));
        assertEquals(1, logged(UMENG, "onPause"));
        assertEquals(1, logged("Adjust", "onPause"));
        // The index passed in appears in the message under the TESTTT tag.
        Analytics.paySuccess(3);
        assertEquals(1, logged("TESTTT", "---paySuccess---index:3"));
    }

    @Test
    public void reminderNotificationOpensTheGame() {
        launch();
        // Posted with id 10, the same as the welcome notification, so it replaces that one.
        Util.notifyBack("Come back!", "Your stars miss you");
        Notification reminder = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(10);
        assertEquals("Come back!", reminder.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Your stars miss you", reminder.extras.getString(Notification.EXTRA_TEXT));
        // The saved intent of the notification's PendingIntent must open MainActivity.
        Intent open = shadowOf(reminder.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
    }

    // ---- rules ----

    @Test
    public void interstitialFallsBackToMobVistaAndFirstLoadFailureStillLogsIn() {
        // Stocked before launch() so it answers the preload made during startup.
        Campaign.stockAd("8249", "A", "", "", "", "", null, 0); // MobVista's first preload
        launch();
        // Both static fields are reset so the first AdMob load is attempted fresh in this test.
        AdmobInterstitial.mAdmobInterstitialAd = null; // as in a fresh process
        AdmobInterstitial.adMobadNum = 0;
        Campaign.stockAd("8249", "B", "", "", "", "", null, 0); // the preload after a show

        // No AdMob interstitial yet: MobVista's shows.
        Util.playAd(AppConfig.AD_TYPE_SHOWSCREEN, AppConfig.AD_ID_Pause);
        idle();
        assertEquals(1, logged(UMENG, "{Interstital=MobVista}"));
        assertEquals(1, logged("InterstitialActivity", "onInterstitialShowSuccess"));

        // AdMob's first load fails: the game still logs in and MobVista's shows.
        Util.playAd(AppConfig.AD_TYPE_SHOWSCREEN, AppConfig.AD_ID_Screen_Main);
        idle();
        assertEquals(1, logged(GAME, "loginCallback"));
        assertEquals(2, logged("InterstitialActivity", "onInterstitialShowSuccess"));

        // Neither has one: nothing shows, nothing is counted.
        Util.playAd(AppConfig.AD_TYPE_SHOWSCREEN, AppConfig.AD_ID_Pause);
        idle();
        assertEquals(2, logged("InterstitialActivity", "onInterstitialShowSuccess"));
        assertEquals(1, logged(UMENG, "{Interstital=MobVista}"));
        assertEquals(0, logged(UMENG, "{Interstital=Admob}"));

        // The failed AdMob interstitial is tried again later, and then shows.
        AdRequest.stockAd("ca-app-pub-0000000000000000/1111111111");
        // Advances the main looper's clock by 31 seconds so a delayed retry of the failed AdMob
        // load runs, taking the interstitial stocked just above.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        Util.playAd(AppConfig.AD_TYPE_SHOWSCREEN, AppConfig.AD_ID_Pause);
        idle();
        assertEquals(1, logged(UMENG, "{Interstital=Admob}"));
    }

    @Test
    public void rewardVideoFallsBackToMobVistaAndNothingShowsWithoutOne() {
        // Stocked before launch() so startup's preload gets it; its reward name Coins is what the
        // log must show.
        Campaign.stockAd("8250", "Coins", "", "", "", "", "Coins", 10); // MobVista's video
        launch();
        // Answers the reload that follows the first video closing, so the second show logs Lives.
        Campaign.stockAd("8250", "Lives", "", "", "", "", "Lives", 1); // loaded after the first closes
        AppConfig.paySerial = 1;
        Util.playAd(AppConfig.AD_TYPE_VEDIO_REVIVE, AppConfig.AD_ID_Vedio_Revive);
        idle();
        assertEquals(1, logged(GAME, "adCallback id:3 type:2"));
        assertEquals(0, AppConfig.paySerial);
        assertEquals(1, logged("RewardActivity", "RewardName:Coins"));

        AppConfig.paySerial = 1;
        Util.playAd(AppConfig.AD_TYPE_VEDIO_REVIVE, AppConfig.AD_ID_Vedio_Revive);
        idle();
        assertEquals(1, logged("RewardActivity", "RewardName:Lives"));
        assertEquals(0, AppConfig.paySerial);

        AppConfig.paySerial = 1;
        Util.playAd(AppConfig.AD_TYPE_VEDIO_GETCOIN, AppConfig.AD_ID_Vedio_Tools_Coin);
        idle();
        // No video is left for this id, so the game gets no adCallback, onAdShow stays at 2 and
        // paySerial stays 1.
        assertEquals(0, logged(GAME, "adCallback id:5"));
        assertEquals(2, logged("RewardActivity", "onAdShow"));
        assertEquals(1, AppConfig.paySerial);
    }

    @Test
    public void bannerOtherIdHidesBothAndMobVistaNoFillShowsNothing() {
        launch();
        Util.playAd(AppConfig.AD_TYPE_BANAER_NATIVE, AppConfig.AD_ID_Banaer_Admob);
        idle();
        // A banner call with an id that is neither banner id hides both banners.
        Util.playAd(AppConfig.AD_TYPE_BANAER_NATIVE, AppConfig.AD_ID_Pause);
        idle();
        assertEquals(View.GONE, view(R.id.adView).getVisibility());
        assertEquals(View.GONE, view(R.id.mobvista_banner_rl_root).getVisibility());

        // With no MobVista banner stocked, the load gets no fill and the banner stays hidden.
        Util.playAd(AppConfig.AD_TYPE_BANAER_NATIVE, AppConfig.AD_ID_Banaer_Mobvista);
        idle();
        assertEquals(View.GONE, view(R.id.adView).getVisibility());
        assertEquals(View.GONE, view(R.id.mobvista_banner_rl_root).getVisibility());

        // Hidden before its load answers: the late ad leaves it hidden, without a spinner.
        Campaign.stockAd("8248", "Late", "", "", "", "", null, 0);
        // Hide runs before idle(), so it happens before the load answers; the late answer must
        // then leave the banner and its progress view hidden.
        Util.playAd(AppConfig.AD_TYPE_BANAER_NATIVE, AppConfig.AD_ID_Banaer_Mobvista);
        Util.hideAd(AppConfig.AD_TYPE_BANAER_NATIVE, AppConfig.AD_ID_Banaer_Mobvista);
        idle();
        assertEquals(View.GONE, view(R.id.mobvista_banner_rl_root).getVisibility());
        assertEquals(View.GONE, view(R.id.mobvista_banner_progress).getVisibility());
    }

    @Test
    public void nativeTipsFallBackToMobVistaAndShowNothingWithoutAnAd() {
        launch();
        Util.hideAd(AppConfig.AD_TYPE_TIPS_NATIVR, AppConfig.AD_ID_Native_pass); // no Facebook ad held
        idle();
        // Neither Facebook nor AdMob has one, so every roll ends at MobVista.
        Campaign.stockAd("8248", "Gem Quest", "Match the gems", "Get", "", "", null, 0);
        Util.playAd(AppConfig.AD_TYPE_TIPS_NATIVR, AppConfig.AD_ID_Native_pass);
        idle();
        // With no Facebook or AdMob ad, the MobVista card at index 0 is the one shown.
        View card = tipsCard(0);
        assertEquals(View.VISIBLE, card.getVisibility());
        assertEquals("Gem Quest", text(card, R.id.title_id));
        assertEquals("Match the gems", text(card, R.id.description));
        assertEquals(View.GONE, tipsCard(1).getVisibility());
        assertEquals(View.GONE, view(R.id.adViewExpress).getVisibility());

        Util.hideAd(AppConfig.AD_TYPE_TIPS_NATIVR, AppConfig.AD_ID_Native_pass);
        idle();
        assertEquals(View.GONE, card.getVisibility());
        // Playing again after a hide, with nothing new stocked, shows neither card.
        Util.playAd(AppConfig.AD_TYPE_TIPS_NATIVR, AppConfig.AD_ID_Native_pass);
        idle();
        assertEquals(View.GONE, card.getVisibility());
        assertEquals(View.GONE, tipsCard(1).getVisibility());
    }
}
