package com.pelrotro.csjads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.RelativeLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ExpressAdTest {
    /**
     * Set by preloaded or TestGame.start; px reads its density, so px only works after one of them
     * has run.
     */
    private Activity game;

    private GMAdManager preloaded() throws ReflectiveOperationException {
        game = TestGame.preloaded();
        return GMAdManager.getInstance();
    }

    /** Taps the close control of the ad on show, and the first dislike reason. */
    private static void dislike(View root) {
        root.findViewById(android.R.id.closeButton).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        TestGame.idle();
    }

    private int px(int dp) {
        return (int) (dp * game.getResources().getDisplayMetrics().density);
    }

    @Test
    public void interstitialShowsAfterRenderAndLoadsTheNextAfterADismiss() throws Exception {
        GMAdManager manager = preloaded();
        assertTrue(manager.isInterstitialReady());
        Callbacks action = new Callbacks();
        manager.openInterstitialAd(action);
        // onShowComplete arrives only after idle, once the posted render has finished and the
        // view's own posted show has run.
        TestGame.idle();
        assertEquals(List.of("onShowComplete"), action.events);
        ShadowDialog.getLatestDialog().dismiss();
        TestGame.idle();
        assertEquals(List.of("onShowComplete", "onClose"), action.events);
        // The ad is ready again after the dismiss and one idle, which shows that the dismiss
        // started the next load.
        assertTrue(manager.isInterstitialReady());
    }

    @Test
    public void bannerShowsAtTheBottomCentreUntilClosed() throws Exception {
        GMAdManager manager = preloaded();
        manager.openBanner();
        TestGame.idle();
        ViewGroup container = (ViewGroup) game.findViewById(android.R.id.closeButton).getParent().getParent();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) container.getLayoutParams();
        assertEquals(px(320), params.width);
        assertEquals(px(50), params.height);
        assertEquals(RelativeLayout.TRUE, params.getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM]);
        assertEquals(RelativeLayout.TRUE, params.getRules()[RelativeLayout.CENTER_HORIZONTAL]);
        assertEquals(View.VISIBLE, container.getVisibility());
        manager.closeBanner();
        TestGame.idle();
        // Closing hides the container rather than removing it.
        assertEquals(View.INVISIBLE, container.getVisibility());
    }

    @Test
    public void nativeAdShowsAtItsSizeAndHeightShareUntilClosed() throws Exception {
        GMAdManager manager = preloaded();
        manager.openNativeAd(0.25f);
        TestGame.idle();
        ViewGroup container = game.findViewById(R.id.native_container_id);
        AbsoluteLayout.LayoutParams params = (AbsoluteLayout.LayoutParams) container.getLayoutParams();
        DisplayMetrics screen = new DisplayMetrics();
        game.getWindowManager().getDefaultDisplay().getMetrics(screen);
        assertEquals(px(300), params.width);
        assertEquals(px(200), params.height);
        // Centred: half the screen width less half the ad width. For example, a 480 px screen and
        // a 300 px ad give x = 240 - 150 = 90, and y is the height share, so 0.25 of 800 px gives
        // 200.
        assertEquals(screen.widthPixels / 2 - px(300) / 2, params.x);
        assertEquals((int) (screen.heightPixels * 0.25f), params.y);
        assertEquals(1, container.getChildCount());
        assertEquals(View.VISIBLE, container.getVisibility());
        manager.closeNativeAd();
        TestGame.idle();
        assertEquals(View.INVISIBLE, container.getVisibility());
        // Unlike the banner, closing also takes the ad view out of the container.
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void aDislikeChoiceIsReportedOrHidesTheAd() throws Exception {
        GMAdManager manager = preloaded();
        Callbacks action = new Callbacks();
        manager.openInterstitialAd(action);
        TestGame.idle();
        dislike(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertEquals(List.of("onShowComplete", "onClickDislike(Not interested)"), action.events);
        ShadowDialog.getLatestDialog().dismiss();

        manager.openBanner();
        TestGame.idle();
        View banner = (View) game.findViewById(android.R.id.closeButton).getParent().getParent();
        dislike(game.getWindow().getDecorView());
        // On the banner, the same choice hides the container rather than being checked as a
        // callback.
        assertEquals(View.INVISIBLE, banner.getVisibility());
    }

    @Test
    public void anInterstitialThatIsNotReadyClosesAtOnce() throws Exception {
        game = TestGame.start();
        GMAdManager.getInstance().preLoadAd(game);
        Callbacks action = new Callbacks();
        GMAdManager.getInstance().openInterstitialAd(action);
        // No idle has run, so the loads that preLoadAd asked for have not arrived, and the open
        // closes at once, before it returns.
        assertEquals(List.of("onClose"), action.events);
        // Fresh ad objects that were never loaded report not ready.
        assertFalse(new GMInterstitialAd().isAdReady() || new GMNativeAd().isAdReady());
    }
}
