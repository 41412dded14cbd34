/*
 * Base for banner ads shown in a PopupWindow pinned to the bottom centre of an Activity's window;
 * subclasses supply the ad view and its listener, load, pause, resume and destroy hooks. create
 * builds the view and registers listeners, then loadAd asks the subclass to load it. show wraps
 * the view in a popup on first use and shows it, while hide and destroy dismiss and drop the popup
 * so the next show builds a fresh one. View work is queued through ThreadHandler or runOnUiThread,
 * and each listener callback is delivered on its own new thread. mHidden and mPopupWindow are the
 * state shared by showing, hiding and layout updates.
 */
package com.minovex.adsdk.base_plugin.adcommon;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.PopupWindow;

public abstract class AdBanner {
    protected View mAdView;
    private AdBannerSize mAdSize;
    private Context mContext;
    private IAdListener mUnityListener;
    /**
     * Read only by getPositionInPixels; no method of this class assigns it again, so it stays
     * Bottom.
     */
    private int mPositionCode = AdPosition.Bottom;
    /**
     * Non-null from the first show after create or hide until the next hide or destroy;
     * destoryWindow nulls it so the next show builds a new popup.
     */
    private PopupWindow mPopupWindow;
    private View.OnLayoutChangeListener mLayoutChangeListener;
    private ViewTreeObserver.OnGlobalLayoutListener mViewTreeLayoutChangeListener;
    /**
     * Set by hide and cleared by create and show; the layout-change listener skips repositioning
     * while it is true.
     */
    private boolean mHidden;
    /**
     * Set by the first destroy call so that later calls do nothing.
     */
    private boolean mDestroy;

    public AdBanner(Context context, AdBannerSize adSize) {
        mContext = context;
        mAdSize = adSize;

    }

    public void setAdListener(IAdListener listener) {
        mUnityListener = listener;
    }

    /**
     * The view is built inside the queued task, so any loadAd or show that runs before that task
     * finds mAdView null and does nothing.
     */
    public void create(final String adUnitId) {
        ThreadHandler.executeOnMainThread(new ThreadHandler.IHander() {
            @Override
            public void onHandler() {
                createAdView(adUnitId, mAdSize);
                mHidden = false;
            }
        });
    }

    private void createAdView(String adUnitId, AdBannerSize adSize) {
        mAdView = CreateInstance(mContext, adUnitId, AdBannerSize.BANNER);
        registerEvent();
    }

    /**
     * Runs right after CreateInstance, so mAdView is already set; subclasses may override it to
     * register more than setListener does.
     */
    protected void registerEvent() {
        setListener(mAdView);
    }

    protected abstract View CreateInstance(Context context, String adUnitId, AdBannerSize size);

    protected abstract void setListener(View adView);

    /**
     * A load is forwarded only while no popup is showing, so reloads of a banner already on screen
     * never reach the listener. Each callback runs on a new thread and reads mUnityListener again
     * there, because setAdListener may have changed it in the meantime.
     */
    protected void onAdLoaded() {
        if (mPopupWindow == null || !mPopupWindow.isShowing()) {
            if (mUnityListener != null) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        if (mUnityListener != null) {
                            mUnityListener.onAdLoaded();
                        }
                    }
                }).start();
            }
        }
    }

    protected void onAdFailedToLoad(final String strErr, final int rawErrorCode) {
        if (mUnityListener != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (mUnityListener != null) {
                        mUnityListener.onAdFailedToLoad(strErr, rawErrorCode);
                    }
                }
            }).start();
        }
    }

    protected void onAdClick() {
        if (mUnityListener != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (mUnityListener != null) {
                        mUnityListener.onAdClick();
                    }
                }
            }).start();
        }
    }

    protected void onAdOpened() {
        if (mUnityListener != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (mUnityListener != null) {
                        mUnityListener.onAdOpened();
                    }
                }
            }).start();
        }
    }

    protected void onAdClosed() {
        if (mUnityListener != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (mUnityListener != null) {
                        mUnityListener.onAdClosed();
                    }
                }
            }).start();
        }
    }

    protected void onAdLeftApplication() {
        if (mUnityListener != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (mUnityListener != null) {
                        mUnityListener.onAdLeftApplication();
                    }
                }
            }).start();
        }
    }

    /**
     * Builds the popup only while mPopupWindow is null; later shows reuse it until destoryWindow
     * clears it.
     */
    private void createPopupWindow(final Activity wrapper) {
        if (mPopupWindow == null) {
            // Repositions only while the popup is showing and the banner is not hidden.
            mLayoutChangeListener = new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    if (mPopupWindow.isShowing() && !mHidden) {
                        updatePosition(wrapper);
                    }
                }
            };
            mViewTreeLayoutChangeListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    ADSDKLog.Log("[dxy]mViewTreeLayoutChangeListener.................");
                }
            };
            // Width follows isUpdateWidth: WRAP_CONTENT when a subclass returns true, otherwise
            // the full window width. Height comes from mAdSize, e.g. a 50 dp size at density 2.0
            // gives 100 px.
            int width = isUpdateWidth() ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT;
            int height = mAdSize.getHeightInPixels(wrapper);
            mPopupWindow = new PopupWindow(mAdView, width, height);
            // The activity window's flag bits are copied onto the popup content's system UI
            // visibility.
            int currentFlag = wrapper.getWindow().getAttributes().flags;

            mPopupWindow.getContentView().setSystemUiVisibility(currentFlag);

            // Sets the popup's window type through PluginUtils, which uses reflection and only
            // logs on failure.
            PluginUtils.setPopUpWindowLayoutType(mPopupWindow, WindowManager.LayoutParams.TYPE_APPLICATION_SUB_PANEL);
        }
    }

    private void showPopUpWindow(Activity wrapper) {
        View rootView = wrapper.getWindow().getDecorView().getRootView();
        mPopupWindow.showAtLocation(rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    public void loadAd(Context context) {
        ThreadHandler.executeOnMainThread(new ThreadHandler.IHander() {
            @Override
            public void onHandler() {
                if (mAdView != null) {
                    doLoadAd(mAdView);
                }
            }
        });
    }

    protected abstract void doLoadAd(View adView);

    /**
     * A banner needs an Activity to attach its popup; any other Context is logged and ignored.
     */
    public void show(Context context) {
        if (!(context instanceof Activity)) {
            ADSDKLog.Log("error: banner show must use Activity context!");
            return;
        }
        show((Activity) context);
    }

    public void show(final Activity warpper) {
        // Runs on the UI thread and does nothing if create has not yet produced mAdView.
        warpper.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mAdView != null) {
                    // When a subclass returns true from isCustomShow, it places the view itself in
                    // customShow and no popup is created.
                    if (isCustomShow()) {
                        customShow(warpper);
                    } else {
                        createPopupWindow(warpper);
                        mHidden = false;
                        mAdView.setVisibility(View.VISIBLE);
                        // Undoes the untouchable state and applies it through update, which
                        // matters when the popup is already showing.
                        mPopupWindow.setTouchable(true);
                        mPopupWindow.update();
                        // showAtLocation runs once per popup; repeat shows only refresh visibility
                        // and touchability.
                        if (!mPopupWindow.isShowing()) {
                            showPopUpWindow(warpper);
                        }
                    }
                    // The ad view is resumed on both the popup path and the custom path.
                    resumeAdView(mAdView);
                }
            }
        });
    }

    protected boolean isCustomShow() {
        return false;
    }

    protected void customShow(Activity warpper) {

    }

    /**
     * Hiding dismisses and drops the popup instead of keeping it invisible, then pauses the ad
     * view; the next show rebuilds the popup.
     */
    public void hide(Context context) {
        ThreadHandler.executeOnMainThread(new ThreadHandler.IHander() {
            @Override
            public void onHandler() {
                mHidden = true;
                destoryWindow();
                if (mAdView != null) {
                    pauseAdView(mAdView);
                }
            }
        });

    }

    /**
     * Keeps the popup in place but hides the view and makes the popup ignore touches.
     */
    private void hideWindow() {
        if (mAdView != null) {
            mAdView.setVisibility(View.GONE);
        }
        if (mPopupWindow != null) {
            mPopupWindow.setTouchable(false);
            mPopupWindow.update();
        }
    }

    /**
     * Detaches mAdView from its parent before dismissing, since an Android view can have only one
     * parent and a later show hands the same view to a new PopupWindow.
     */
    private void destoryWindow() {
        if (mAdView != null) {
            mAdView.setVisibility(View.GONE);
        }
        if (mPopupWindow != null) {
            ViewParent parent = mAdView.getParent();
            if (parent != null && parent instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) parent;
                viewGroup.removeView(mAdView);
            }
            mPopupWindow.setTouchable(false);
            mPopupWindow.dismiss();
            mPopupWindow = null;
        }
    }

    /**
     * mDestroy is set before the task is queued, so a second call returns at once even if the
     * first task has not run yet.
     */
    public void destroy(Context context) {
        if (!mDestroy) {
            mDestroy = true;
            ThreadHandler.executeOnMainThread(new ThreadHandler.IHander() {
                @Override
                public void onHandler() {
                    if (mAdView != null) {
                        destoryWindow();
                        doDestroy(mAdView);
                    }
                }
            });
        }
    }

    protected abstract void doDestroy(View adView);

    /**
     * Re-anchors a showing popup at bottom centre through updatePosition and does nothing when no
     * popup is showing.
     */
    public void setPosition(final Activity activity, int x, int y) {
        ThreadHandler.executeOnMainThread(new ThreadHandler.IHander() {
            @Override
            public void onHandler() {
                updatePosition(activity);
            }
        });
    }

    private void updatePosition(Activity activity) {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            View rootView = activity.getWindow().getDecorView().getRootView();
            mPopupWindow.showAtLocation(rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    /**
     * Turns mPositionCode into offsets from the ad size and the anchor size. With Bottom, an ad
     * 720 px wide and 150 px high in a 1080 px wide anchor gives x = (1080 - 720) / 2 = 180 and y
     * = -150.
     */
    private Point getPositionInPixels(View contentView) {
        int adViewWidth = mAdSize.getWidthInPixels(mContext);
        int adViewHeight = mAdSize.getHeightInPixels(mContext);
        ADSDKLog.Log("anchorView ( " + contentView.getWidth() + " * " + contentView.getHeight() + " )");
        ADSDKLog.Log("adView ( " + adViewWidth + " * " + adViewHeight + " )");
        int x = PluginUtils.getHorizontalOffsetForPositionCode(mPositionCode, adViewWidth, contentView.getWidth());
        int y = PluginUtils.getVerticalOffsetForPositionCode(mPositionCode, adViewHeight, contentView.getHeight());
        Point point = new Point(x, y);
        ADSDKLog.Log("getPositionInPixels point : ( " + point.x + " * " + point.y + " )");
        return point;
    }

    protected abstract void pauseAdView(View adView);

    protected abstract void resumeAdView(View adView);

    /**
     * Subclasses return true to size the popup width to its content rather than the full window
     * width.
     */
    public boolean isUpdateWidth() {
        return false;
    }
}
