/*
 * Overlay layout that swaps one hint view at a time into an inner container and toggles its own
 * visibility. The hints are loading, load failure, network failure and empty order list. Each show
 * method stores the retry listener if one is given, builds a HintStrategy and hands it to
 * StrategyDispatcher, which makes this view visible and calls display(). Every hint view is
 * inflated lazily into a field of this class and kept for later calls, so the strategies share
 * that state and the layout chosen the first time is reused afterwards. Several strategy
 * constructors already attach their view, and the dispatcher's display() then attaches the same
 * cached instance again.
 */
package com.alrevio.applibrary.errorhintView;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.alrevio.applibrary.R;
import com.alrevio.applibrary.strategy.HintStrategy;

/**
 * 可以理解为错误提示布局控件
 */
public class ErrorHintView extends RelativeLayout {
    /**
     * One dispatcher serves every show method and keeps no state of its own.
     */
    private StrategyDispatcher dispatcher = new StrategyDispatcher();

    /**
     * Each constructor runs initView, so container and containerParams exist before any show
     * method can use them.
     */
    public ErrorHintView(Context context) {
        super(context);
        initView();
    }

    public ErrorHintView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();

    }

    public ErrorHintView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Holds at most one hint view, because every attaching path calls removeAllViews before
     * addView.
     */
    RelativeLayout container;
    /**
     * A single LayoutParams object shared by all addView calls, making each hint view fill the
     * container.
     */
    RelativeLayout.LayoutParams containerParams;

    private void initView() {
        // Inflates with this view as root, so the layout's children become children of
        // ErrorHintView and R.id.container can be found on the next line.
        inflate(getContext(), R.layout.layout_custom_error_hit_view, this);
        container = (RelativeLayout) findViewById(R.id.container);
        containerParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
    }


    /**
     * GONE rather than INVISIBLE, so the overlay takes no layout space; the current hint view
     * stays attached inside the container.
     */
    public void hide() {
        setVisibility(GONE);
    }

    /**
     * 清空并隐藏ErrorHintView
     */
    public void clearAndHide() {
        // Detaches the current hint view but keeps the cached view fields, so the next show call
        // re-adds the same inflated instance.
        container.removeAllViews();
        hide();
    }

    private AnimationDrawable animation;

    /**
     * Stops the animation only when one is set and running; the view is hidden either way.
     */
    public void stopAndHide() {
        if (animation != null && animation.isRunning()) {
            animation.stop();
        }
        hide();
    }

    /**
     * 显示默认加载布局
     */
    public void showLoadingDefault() {
        // Uses the no-argument LoadingStrategy, whose glideLoaded stays false, so display() loads
        // the drawable image.
        dispatcher.dispatch(new LoadingStrategy());
    }

    /**
     * 显示悬挂式加装布局
     */
    public void showGlideLoading(AppCompatActivity appCompatActivity) {
        // The strategy constructor runs displayGlide first, loading the image into the cached bell
        // view. dispatch then makes this view visible and attaches that bell view.
        dispatcher.dispatch(new BellLoadingStrategy(appCompatActivity));
    }

    /**
     * 显示加载错误布局
     */
    public void showLoadFailure(RetryListener reloadListener) {
        // The listener is set before dispatch. Retry clicks read the field at click time, so each
        // later show call that passes a listener replaces it for every failure view.
        this.retryListener = reloadListener;
        // The constructor already attaches failureView through display(); dispatch then runs
        // display() again on that same cached view.
        dispatcher.dispatch(new LoadFailureStrategy());
    }

    /**
     * 显示自定义样式的加载错误布局
     */
    public void showLoadFailureLayout(RetryListener reloadListener, int layoutId) {
        // layoutId only matters while failureView has not been inflated. Example: after
        // showLoadFailure(l), a call to showLoadFailureLayout(l, custom) still shows the default
        // failure view, because failureView is already set.
        this.retryListener = reloadListener;
        dispatcher.dispatch(new LoadFailureStrategy(layoutId));
    }

    /**
     * 显示带有自定义提示文本的加载错误布局
     */
    public void showLoadFailureMessage(RetryListener reloadListener, String text) {
        this.retryListener = reloadListener;
        // The text is set on failureView each time, whether it is inflated now or cached.
        dispatcher.dispatch(new LoadFailureStrategy(text));
    }

    /**
     * 显示默认加载布局
     */
    public void showLoading() {
        dispatcher.dispatch(new LoadingStrategy());
    }

    /**
     * 显示带加载动画图片的加载布局
     */
    public void showLoadingForActivity(AppCompatActivity activity) {
        // Construction runs displayGlide, which attaches loadingView with the mipmap image.
        // Dispatch then runs display() on the same view, which keeps that image.
        dispatcher.dispatch(new LoadingStrategy(activity));

    }

    /**
     * Shared by the retry buttons of the wifi and load failure views; it is read when a button is
     * tapped, not when the view is built.
     */
    private RetryListener retryListener;

    /**
     * 显示wifi未连接时布局
     */
    public void showWifiFailure(RetryListener reloadListener) {
        // If wifiFailureView is inflated here, display() wires the retry click to
        // R.id.llNetworkError.
        this.retryListener = reloadListener;
        dispatcher.dispatch(new WifiFailureStrategy());
    }

    /**
     * 显示没有订单时布局
     */
    public void showNoOrder(RetryListener reloadListener) {
        // The listener is stored, but the no-order view wires no click to it.
        this.retryListener = reloadListener;
        dispatcher.dispatch(new NoOrderStrategy());
    }

    /**
     * 显示没有订单时的自定义布局
     */
    public void showNoOrderLayout(RetryListener reloadListener, int layoutId) {
        // As with the failure view, layoutId applies only when noOrderView is inflated for the
        // first time.
        this.retryListener = reloadListener;
        dispatcher.dispatch(new NoOrderStrategy(layoutId));
    }

    /**
     * 显示没有订单时的自定义提示语的布局
     */
    public void showNoOrderMessage(RetryListener reloadListener, String message) {
        // The constructor puts the message into R.id.tvNoData. The dispatcher's display() then
        // re-adds that same view, so the text stays in place.
        this.retryListener = reloadListener;
        dispatcher.dispatch(new NoOrderStrategy(message));
    }

    /**
     * 显示该布局
     */
    public void show() {
        // Only changes visibility; the container keeps whatever hint view was last attached.
        this.setVisibility(VISIBLE);
    }

    /**
     * Callback run when the user taps a retry area of a wifi or load failure view.
     */
    public interface RetryListener {
        public void onRetry();
    }

    /**
     * Empty hook called with the loading ImageView right after a Glide request is started, not
     * when it finishes; a subclass can override it to act on that image.
     */
    public void onImageLoaded(final ImageView loadingImage) {
    }

    /**
     * Cached view for BellLoadingStrategy, inflated on first use and kept afterwards.
     */
    View bellLoadingView;

    /**
     * Strategy for the hanging loading view. Only display() and the dispatcher attach
     * bellLoadingView; the other methods only make sure it exists, and displayGlide also loads its
     * image.
     */
    class BellLoadingStrategy implements HintStrategy {

        public BellLoadingStrategy() {
        }

        public BellLoadingStrategy(AppCompatActivity appCompatActivity) {
            // Loads the image during construction, so by the time dispatch calls display() the
            // view already holds the mipmap image.
            displayGlide(appCompatActivity);
        }

        @Override
        public void display() {
            if (bellLoadingView == null) {
                bellLoadingView = View.inflate(getContext(), R.layout.layout_loading_bellloading, null);
                LinearLayout llContent = (LinearLayout) bellLoadingView.findViewById(R.id.llContent);
                // An empty click listener makes llContent clickable, so taps on the hint are
                // consumed instead of passing to views behind the overlay.
                llContent.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
            }
            // The cached view may still be attached from an earlier call. Removing all children
            // first keeps addView from failing on a view that already has a parent, and keeps a
            // single hint visible.
            container.removeAllViews();
            container.addView(bellLoadingView, containerParams);
        }

        @Override
        public void displayMessage(String message) {
            if (bellLoadingView == null) {
                bellLoadingView = View.inflate(getContext(), R.layout.layout_loading_bellloading, null);
                LinearLayout llContent = (LinearLayout) bellLoadingView.findViewById(R.id.llContent);
                llContent.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
            }
        }

        /**
         * layoutId is used only while bellLoadingView is null. That layout must contain
         * R.id.llContent, since it is cast and given a listener without a null check.
         */
        @Override
        public void displayLayout(int layoutId) {
            if (bellLoadingView == null) {
                bellLoadingView = View.inflate(getContext(), layoutId, null);
                LinearLayout llContent = (LinearLayout) bellLoadingView.findViewById(R.id.llContent);
                llContent.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
            }
        }

        /**
         * Creates the view if needed and loads R.mipmap.loading into R.id.loading_iv, but does not
         * attach the view to the container.
         */
        @Override
        public void displayGlide(Activity activity) {
            if (bellLoadingView == null) {
                bellLoadingView = View.inflate(getContext(), R.layout.layout_loading_bellloading, null);
                LinearLayout llContent = (LinearLayout) bellLoadingView.findViewById(R.id.llContent);
                llContent.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
            }
            ImageView loadingImage = (ImageView) bellLoadingView.findViewById(R.id.loading_iv);
            // Glide.with(activity) ties the request to that activity's lifecycle.
            Glide.with(activity).load(R.mipmap.loading).into(loadingImage);
            onImageLoaded(loadingImage);
        }
    }

    /**
     * Shared by every LoadingStrategy. Whichever method inflates it first decides its layout:
     * display() uses layout_load_loading, and displayGlide() uses layout_load_loading_two.
     */
    View loadingView;

    class LoadingStrategy implements HintStrategy {

        /** Set once displayGlide has loaded the mipmap image, which display() then keeps. */
        private boolean glideLoaded;

        public LoadingStrategy() {
        }

        /**
         * displayGlide both loads the mipmap image and attaches the view; dispatch then calls
         * display(), which attaches it again.
         */
        public LoadingStrategy(AppCompatActivity activity) {
            displayGlide(activity);
            // Set after displayGlide so that display() skips its own Glide load and keeps the
            // mipmap image.
            glideLoaded = true;
        }

        @Override
        public void display() {
            if (loadingView == null) {
                loadingView = View.inflate(getContext(), R.layout.layout_load_loading, null);
                RelativeLayout relativeLayout = (RelativeLayout) loadingView.findViewById(R.id.rlContent);
                relativeLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
            }
            // Whatever layout loadingView came from must provide R.id.loading_iv.
            ImageView loadingImage = (ImageView) loadingView.findViewById(R.id.loading_iv);

            // Example: showLoading() builds a strategy with glideLoaded false, so img_loading is
            // loaded. showLoadingForActivity(a) sets it to true, so the image loaded in the
            // constructor is left as is.
            if (!glideLoaded) {
                Glide.with(loadingImage).load(R.drawable.img_loading).into(loadingImage);
            }
            container.removeAllViews();
            container.addView(loadingView, containerParams);
        }

        @Override
        public void displayMessage(String message) {
            if (loadingView == null) {
                loadingView = View.inflate(getContext(), R.layout.layout_load_loading, null);
                RelativeLayout relativeLayout = (RelativeLayout) loadingView.findViewById(R.id.rlContent);
                relativeLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
            }
        }

        @Override
        public void displayLayout(int layoutId) {
            if (loadingView == null) {
                loadingView = View.inflate(getContext(), layoutId, null);
                RelativeLayout relativeLayout = (RelativeLayout) loadingView.findViewById(R.id.rlContent);
                relativeLayout.setOnClickListener(
                        new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        });
            }

        }

        @Override
        public void displayGlide(Activity activity) {
            if (loadingView == null) {
                // Runs only when nothing has inflated loadingView yet. If showLoading ran first,
                // the layout_load_loading instance is reused here instead of the second layout.
                loadingView = View.inflate(getContext(), R.layout.layout_load_loading_two, null);
                RelativeLayout relativeLayout = (RelativeLayout) loadingView.findViewById(R.id.rlContent);
                relativeLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
            }
            ImageView loadingImage = (ImageView) loadingView.findViewById(R.id.loading_iv);

            Glide.with(activity).load(R.mipmap.loading).into(loadingImage);
            container.removeAllViews();
            container.addView(loadingView, containerParams);
            // Called after the view is attached, so an override sees the image view already in the
            // container.
            onImageLoaded(loadingImage);
        }
    }

    /**
     * Cached empty-order view, inflated by whichever NoOrderStrategy method runs first.
     */
    View noOrderView = null;

    /**
     * Strategy for the empty-order view. Each constructor attaches the view immediately, and none
     * of its click handlers call retryListener.
     */
    class NoOrderStrategy implements HintStrategy {

        public NoOrderStrategy() {
            display();
        }

        public NoOrderStrategy(String text) {
            displayMessage(text);
        }

        /**
         * If noOrderView is already cached, layoutId is ignored and the existing view is attached.
         */
        public NoOrderStrategy(int layoutId) {
            displayLayout(layoutId);
        }

        @Override
        public void display() {
            if (noOrderView == null) {
                noOrderView = View.inflate(getContext(), R.layout.layout_load_noorder, null);
                RelativeLayout relativeLayout = (RelativeLayout) noOrderView.findViewById(R.id.rlContent);
                relativeLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
            }
            container.removeAllViews();
            container.addView(noOrderView, containerParams);
        }

        @Override
        public void displayMessage(String message) {
            // Unlike display(), this method sets the text on R.id.tvNoData on every call, so a
            // cached view also gets the new message. Any custom layout used earlier must contain
            // that TextView.
            if (noOrderView == null) {
                noOrderView = View.inflate(getContext(), R.layout.layout_load_noorder, null);
                RelativeLayout relativeLayout = (RelativeLayout) noOrderView.findViewById(R.id.rlContent);
                relativeLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
            }

            ((TextView) noOrderView.findViewById(R.id.tvNoData)).setText(message);
            container.removeAllViews();
            container.addView(noOrderView, containerParams);
        }

        @Override
        public void displayLayout(int layoutId) {
            // A view inflated here from a custom layout is reused by later display() and
            // displayMessage() calls.
            if (noOrderView == null) {
                noOrderView = View.inflate(getContext(), layoutId, null);
                RelativeLayout relativeLayout = (RelativeLayout) noOrderView.findViewById(R.id.rlContent);
                relativeLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
            }
            container.removeAllViews();
            container.addView(noOrderView, containerParams);
        }

        /**
         * The activity is not used; this behaves like display().
         */
        @Override
        public void displayGlide(Activity activity) {
            if (noOrderView == null) {
                noOrderView = View.inflate(getContext(), R.layout.layout_load_noorder, null);
                RelativeLayout relativeLayout = (RelativeLayout) noOrderView.findViewById(R.id.rlContent);
                relativeLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
            }
            container.removeAllViews();
            container.addView(noOrderView, containerParams);
        }
    }

    /**
     * Cached view for the no-network hint.
     */
    View wifiFailureView;

    /**
     * Strategy for the no-network view. Which child gets the retry click depends on which method
     * inflated wifiFailureView first: display() wires R.id.llNetworkError, and the other three
     * wire R.id.wifi_retry.
     */
    class WifiFailureStrategy implements HintStrategy {

        public WifiFailureStrategy() {
            display();
        }

        public WifiFailureStrategy(int layoutId) {
            displayLayout(layoutId);
        }

        @Override
        public void display() {
            if (wifiFailureView == null) {
                wifiFailureView = View.inflate(getContext(), R.layout.layout_load_wifi_failure, null);
                wifiFailureView.findViewById(R.id.llNetworkError).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Calls whatever listener was stored most recently, since the field is
                        // read at tap time.
                        retryListener.onRetry();
                    }
                });
                RelativeLayout relativeLayout = (RelativeLayout) wifiFailureView.findViewById(R.id.rlContent);
                relativeLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
            }
            container.removeAllViews();
            container.addView(wifiFailureView, containerParams);
        }

        @Override
        public void displayMessage(String message) {
            if (wifiFailureView == null) {
                wifiFailureView = View.inflate(getContext(), R.layout.layout_load_wifi_failure, null);
                wifiFailureView.findViewById(R.id.wifi_retry).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        retryListener.onRetry();
                    }
                });

                RelativeLayout relativeLayout = (RelativeLayout) wifiFailureView.findViewById(R.id.rlContent);
                relativeLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
            }
            container.removeAllViews();
            container.addView(wifiFailureView, containerParams);
        }

        @Override
        public void displayLayout(int layoutId) {
            // A custom layout here must contain R.id.wifi_retry and R.id.rlContent, because both
            // are used without null checks.
            if (wifiFailureView == null) {
                wifiFailureView = View.inflate(getContext(), layoutId, null);
                wifiFailureView.findViewById(R.id.wifi_retry).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        retryListener.onRetry();
                    }
                });
                RelativeLayout relativeLayout = (RelativeLayout) wifiFailureView.findViewById(R.id.rlContent);
                relativeLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
            }
            container.removeAllViews();
            container.addView(wifiFailureView, containerParams);
        }

        @Override
        public void displayGlide(Activity activity) {
            if (wifiFailureView == null) {
                wifiFailureView = View.inflate(getContext(), R.layout.layout_load_wifi_failure, null);
                wifiFailureView.findViewById(R.id.wifi_retry).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        retryListener.onRetry();
                    }
                });

                RelativeLayout relativeLayout = (RelativeLayout) wifiFailureView.findViewById(R.id.rlContent);
                relativeLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
            }
            container.removeAllViews();
            container.addView(wifiFailureView, containerParams);
        }
    }

    /**
     * Cached load-failure view, shared by every LoadFailureStrategy.
     */
    View failureView;

    /**
     * Strategy for the load-failure view. Whenever a method inflates failureView, it wires
     * R.id.load_retry to the retry listener.
     */
    class LoadFailureStrategy implements HintStrategy {

        public LoadFailureStrategy() {
            display();
        }

        public LoadFailureStrategy(int layoutId) {
            displayLayout(layoutId);
        }

        public LoadFailureStrategy(String message) {
            displayMessage(message);
        }

        @Override
        public void display() {
            if (failureView == null) {
                failureView = View.inflate(getContext(), R.layout.layout_load_failure, null);
                failureView.findViewById(R.id.load_retry).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        retryListener.onRetry();
                    }
                });
                RelativeLayout relativeLayout = (RelativeLayout) failureView.findViewById(R.id.rlContent);
                relativeLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
            }
            container.removeAllViews();
            container.addView(failureView, containerParams);
        }

        /**
         * If failureView was first inflated from a custom layout, that layout must also contain a
         * TextView with id R.id.load_msg.
         */
        @Override
        public void displayMessage(String message) {
            if (failureView == null) {
                failureView = View.inflate(getContext(), R.layout.layout_load_failure, null);
                failureView.findViewById(R.id.load_retry).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        retryListener.onRetry();
                    }
                });
                RelativeLayout relativeLayout = (RelativeLayout) failureView.findViewById(R.id.rlContent);
                relativeLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
            }
            ((TextView) failureView.findViewById(R.id.load_msg)).setText(message);
            container.removeAllViews();
            container.addView(failureView, containerParams);
        }

        /**
         * The custom layout must contain R.id.load_retry and R.id.rlContent; otherwise
         * findViewById returns null and setting the listener throws.
         */
        @Override
        public void displayLayout(int layoutId) {
            if (failureView == null) {
                failureView = View.inflate(getContext(), layoutId, null);
                failureView.findViewById(R.id.load_retry).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        retryListener.onRetry();
                    }
                });
                RelativeLayout relativeLayout = (RelativeLayout) failureView.findViewById(R.id.rlContent);
                relativeLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
            }
            container.removeAllViews();
            container.addView(failureView, containerParams);
        }

        /**
         * The activity is not used; this behaves like display().
         */
        @Override
        public void displayGlide(Activity activity) {
            if (failureView == null) {
                failureView = View.inflate(getContext(), R.layout.layout_load_failure, null);
                failureView.findViewById(R.id.load_retry).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        retryListener.onRetry();
                    }
                });

                RelativeLayout relativeLayout = (RelativeLayout) failureView.findViewById(R.id.rlContent);
                relativeLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
            }
            container.removeAllViews();
            container.addView(failureView, containerParams);
        }
    }

    /**
     * Every show path goes through here: visibility first, then display(). Strategies whose
     * constructors already attached a view end with display() attaching the same cached instance
     * again, which keeps any text set in the constructor.
     */
    class StrategyDispatcher {
        void dispatch(HintStrategy hintStrategy) {
            show();
            hintStrategy.display();
        }
    }

}
