/*
 * Holds splash state in static fields on the main thread: one skip countdown driven by a
 * main-looper Handler, the cancelled and clicked flags, the application context for the screen
 * check, and a handed-over shake detector. startCountdown replaces any running countdown and
 * resets both flags. finish, cancelCountdown and markClick all stop ticking. Since cancelCountdown
 * sets cancelled before onAdDismiss runs, a countdown dismisses at most once.
 */
package com.bravonor.adsdk.Utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.view.View;

import com.bravonor.adsdk.Interface.KjSplashAdListener;
import com.bravonor.adsdk.view.roundView;

/**
 * 开屏广告共用的状态：跳过倒计时（同一时间只有一个）、重复点击保护、摇一摇检测器的交接
 */
public class AdUtils {

    private static final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The pending runnable of the current countdown, or null; stopTicking removes it so an old
     * countdown stops firing.
     */
    private static Runnable tick;
    /** 倒计时已取消，或已回调过 onAdDismiss：之后不会再由倒计时回调 onAdDismiss */
    private static boolean cancelled;
    /** 本次开屏已点击过 */
    private static boolean clicked;
    /**
     * The application context, so the static field does not hold the caller's Activity; null until
     * the first countdown.
     */
    private static Context appContext;
    private static ShakeDetector shakeDetector;

    /**
     * 在 view 上显示 seconds 秒的倒计时，每秒刷新；结束或点击 view 跳过时回调一次 listener.onAdDismiss。
     * listener 为 null 时只显示倒计时，点击穿过 view 交给其下的跳过按钮。新的倒计时会停掉上一个。
     */
    public static void startCountdown(int seconds, final KjSplashAdListener listener, Context context, final roundView view) {
        // The old countdown is stopped before the flags are reset, so its pending tick cannot
        // finish the new one.
        stopTicking();
        cancelled = false;
        clicked = false;
        appContext = context.getApplicationContext();
        // A one-element array, because the anonymous runnable cannot assign a captured local.
        final int[] left = {seconds};
        view.setText(text(left[0]));
        if (listener != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish(listener);
                }
            });
        }
        tick = new Runnable() {
            @Override
            public void run() {
                // With seconds 5 the view reads 5, then 4 down to 1 a second apart, and finish
                // runs on the fifth tick. A value of 0 or less still finishes after one second.
                left[0]--;
                if (left[0] <= 0) {
                    view.setText(text(0));
                    finish(listener);
                } else {
                    view.setText(text(left[0]));
                    handler.postDelayed(this, 1000);
                }
            }
        };
        handler.postDelayed(tick, 1000);
    }

    private static String text(int seconds) {
        return "跳过 " + seconds;
    }

    private static void finish(KjSplashAdListener listener) {
        // Keeps a click and the last tick from both dismissing.
        if (cancelled) {
            return;
        }
        if (listener != null) {
            // Cancelling first means a finish reached during onAdDismiss returns early.
            cancelCountdown();
            listener.onAdDismiss();
        } else {
            // Without a listener only ticking stops; cancelled stays false.
            stopTicking();
        }
    }

    private static void stopTicking() {
        if (tick != null) {
            handler.removeCallbacks(tick);
            tick = null;
        }
    }

    /**
     * 取消倒计时：之后倒计时不再回调 onAdDismiss；交给 AdUtils 的摇一摇检测器一并停止
     */
    public static void cancelCountdown() {
        stopTicking();
        cancelled = true;
        stopShake();
    }

    public static boolean isCountdownCancelled() {
        return cancelled;
    }

    /**
     * 本次开屏是否已点击过
     */
    public static boolean isRepeatClick() {
        return clicked;
    }

    /**
     * 记下点击；点击后开屏即关闭，倒计时随之取消
     */
    public static void markClick() {
        // Stays true until the next startCountdown resets it.
        clicked = true;
        cancelCountdown();
    }

    /**
     * 屏幕是否亮着（可交互）
     */
    public static boolean checkScreenState() {
        if (appContext == null) {
            // Before any countdown there is no context, so the screen counts as on; a missing
            // PowerManager counts the same way.
            return true;
        }
        PowerManager pm = (PowerManager) appContext.getSystemService(Context.POWER_SERVICE);
        return pm == null || pm.isInteractive();
    }

    /**
     * 交给 AdUtils 管理的摇一摇检测器：倒计时结束或取消时停止
     */
    public static void setShakeDetector(ShakeDetector detector) {
        shakeDetector = detector;
    }

    private static void stopShake() {
        if (shakeDetector != null) {
            shakeDetector.stop();
            // Cleared so that a later cancel does not stop the same detector again.
            shakeDetector = null;
        }
    }
}
