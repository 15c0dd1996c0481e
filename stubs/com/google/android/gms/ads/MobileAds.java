// Stand-in for the ads SDK, which is not served here: no ad is fetched. See README.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/** Starts the ads service; it answers later on the main thread, as the real service does. */
public class MobileAds {
    static void answerLater(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }

    public static void initialize(Context context, final OnInitializationCompleteListener listener) {
        answerLater(new Runnable() {
            @Override
            public void run() {
                listener.onInitializationComplete(new InitializationStatus() {
                });
            }
        });
    }
}
