// Stand-in for the Google Mobile Ads SDK banner view (the real SDK is not available here).
// It serves no ads: a load succeeds when the device is online and then shows a plain placeholder.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;

public class AdView extends View {

    private static final int ERROR_CODE_NETWORK_ERROR = 2;

    private AdSize adSize;
    private String adUnitId;
    private AdListener adListener;
    private boolean loaded;

    private final Paint backgroundPaint = new Paint();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public AdView(Context context) {
        super(context);
        backgroundPaint.setColor(Color.rgb(0x9E, 0x9E, 0x9E));
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20,
                context.getResources().getDisplayMetrics()));
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
        requestLayout();
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * The outcome is decided now and delivered later on the main looper, to the listener set at
     * that time, so a listener set just after this call still hears about it.
     */
    public void loadAd(AdRequest adRequest) {
        // The ad unit ID and the request are ignored here. The SDK throws IllegalStateException
        // when the size or unit ID is unset before loadAd.
        final LoadAdError error;
        if (!MobileAds.isOnline(getContext())) {
            error = new LoadAdError(ERROR_CODE_NETWORK_ERROR, "No network connection");
        } else {
            error = null;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (error == null) {
                loaded = true;
                invalidate();
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            } else if (adListener != null) {
                adListener.onAdFailedToLoad(error);
            }
        });
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (adSize == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        int width = resolveSize(Math.round(adSize.getWidth() * density), widthMeasureSpec);
        int height = resolveSize(Math.round(adSize.getHeight() * density), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!loaded) {
            return;
        }
        canvas.drawRect(0, 0, getWidth(), getHeight(), backgroundPaint);
        float y = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2f;
        canvas.drawText("Ad", getWidth() / 2f, y, textPaint);
    }
}
