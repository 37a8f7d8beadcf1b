package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the ad SDK's express ad (interstitial, banner and native), not the real SDK.
 * render() answers later on the main thread with a view of the ad at the slot's accepted size,
 * or a render failure when that size is empty. The view reports onAdShow once shown and
 * onAdClicked when tapped; its close control opens the dislike choices.
 */
public class TTNativeExpressAd {
    public static final int ERROR_EMPTY_SIZE = 3;
    private static final String[] DISLIKE_REASONS = {"Not interested", "Seen too often", "Poor content"};
    private final Context context;
    private final AdSlot slot;
    private ExpressAdInteractionListener listener;
    private TTAdDislike.DislikeInteractionCallback dislikeCallback;
    private Activity dislikeActivity;
    private int slideIntervalTime;
    private View view;

    TTNativeExpressAd(Context context, AdSlot slot) {
        this.context = context;
        this.slot = slot;
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        dislikeActivity = activity;
        dislikeCallback = callback;
    }

    /** Kept for a carousel of banners; the stand-in shows one ad and never slides. */
    public void setSlideIntervalTime(int intervalMillis) {
        slideIntervalTime = intervalMillis;
    }

    public void render() {
        ExpressAdInteractionListener shown = listener;
        StandInAds.mainHandler().post(() -> {
            view = StandInAds.adView(context, slot.codeId, "Close",
                    v -> shown.onAdClicked(v, StandInAds.INTERACTION_TYPE), v -> showDislike());
            if (slot.expressWidth <= 0 || slot.expressHeight <= 0) {
                shown.onRenderFail(view, "accepted size is empty", ERROR_EMPTY_SIZE);
                return;
            }
            view.setLayoutParams(new ViewGroup.LayoutParams(px(slot.expressWidth), px(slot.expressHeight)));
            // Runs once the view is attached to a window.
            view.post(() -> shown.onAdShow(view, StandInAds.INTERACTION_TYPE));
            shown.onRenderSuccess(view, slot.expressWidth, slot.expressHeight);
        });
    }

    /** Shows the rendered view over the activity in a dialog; its dismissal is onAdDismiss. */
    public void showInteractionExpressAd(Activity activity) {
        ExpressAdInteractionListener shown = listener;
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(view, view.getLayoutParams());
        dialog.setOnDismissListener(d -> {
            if (shown instanceof AdInteractionListener) {
                ((AdInteractionListener) shown).onAdDismiss();
            }
        });
        dialog.show();
    }

    /** Takes the view off its parent and drops the listeners. */
    public void destroy() {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        listener = null;
        dislikeCallback = null;
    }

    private void showDislike() {
        TTAdDislike.DislikeInteractionCallback callback = dislikeCallback;
        if (callback == null) {
            return;
        }
        new AlertDialog.Builder(dislikeActivity)
                .setItems(DISLIKE_REASONS, (d, which) -> callback.onSelected(which, DISLIKE_REASONS[which], false))
                .setOnCancelListener(d -> callback.onCancel())
                .show();
        callback.onShow();
    }

    private int px(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String message, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    public interface AdInteractionListener extends ExpressAdInteractionListener {
        void onAdDismiss();
    }
}
