package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Part of the ad SDK stand-in, not of the real SDK: what its ads share. Each ad is a plain view
 * showing its code id; tapping the view taps the ad, and a button in its top-right corner
 * (id android.R.id.closeButton) is the ad's skip or close control. No real media is played.
 */
final class StandInAds {
    /** How long a splash counts down and a video plays. */
    static final long SHOW_MILLIS = 5000;
    /** The interaction type that the stand-in ads report with a show or a click. */
    static final int INTERACTION_TYPE = 0;

    private StandInAds() {
    }

    static Handler mainHandler() {
        return new Handler(Looper.getMainLooper());
    }

    static FrameLayout adView(Context context, String codeId, String control,
                              View.OnClickListener onAd, View.OnClickListener onControl) {
        FrameLayout view = new FrameLayout(context);
        view.setBackgroundColor(Color.rgb(255, 224, 130));
        view.setOnClickListener(onAd);
        TextView text = new TextView(context);
        text.setText("Ad " + codeId);
        text.setTextColor(Color.BLACK);
        text.setGravity(Gravity.CENTER);
        view.addView(text, new FrameLayout.LayoutParams(-1, -1));
        Button button = new Button(context);
        button.setId(android.R.id.closeButton);
        button.setText(control);
        button.setOnClickListener(onControl);
        view.addView(button, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
        return view;
    }

    /**
     * Plays a video ad over the activity in a full-screen dialog: onAdShow at once; a tap on it
     * gives onAdVideoBarClick; skip gives onSkippedVideo; when SHOW_MILLIS have run, onVideoComplete
     * (with a reward listener also onRewardVerify); every way the dialog closes ends in onAdClose.
     */
    static void play(Activity activity, String codeId,
                     TTFullScreenVideoAd.FullScreenVideoAdInteractionListener listener) {
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        Handler handler = mainHandler();
        Runnable end = () -> {
            listener.onVideoComplete();
            if (listener instanceof TTRewardVideoAd.RewardAdInteractionListener) {
                ((TTRewardVideoAd.RewardAdInteractionListener) listener).onRewardVerify(true, 1, codeId, 0, "");
            }
            dialog.dismiss();
        };
        dialog.setContentView(adView(activity, codeId, "Skip", v -> listener.onAdVideoBarClick(), v -> {
            listener.onSkippedVideo();
            dialog.dismiss();
        }));
        dialog.setOnDismissListener(d -> {
            handler.removeCallbacks(end);
            listener.onAdClose();
        });
        dialog.show();
        listener.onAdShow();
        handler.postDelayed(end, SHOW_MILLIS);
    }
}
