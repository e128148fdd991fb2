/*
 * Focus zoom for item views. ZoomFocusHandler installs itself as a view's focus listener and, on
 * each focus change, scales the view and an optional break image through a FocusAnimator cached in
 * the view's tags, and shows or hides a FocusEffectView. FocusAnimator maps a progress value from
 * 0 to 1 onto scale, shadow focus level and an optional dim overlay, animating it over a fixed
 * duration with an overshoot curve. The zoom factor comes from the view's width relative to the
 * screen, so wider views zoom less.
 */
package com.telrerex.brood.home.effects;

import android.animation.TimeAnimator;
import android.support.v17.leanback.graphics.ColorOverlayDimmer;
import android.support.v17.leanback.widget.ShadowOverlayContainer;
import android.support.v17.leanback.widget.ShadowOverlayHelper;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.OvershootInterpolator;

import com.telrerex.brood.R;
import com.telrerex.brood.home.widget.FocusEffectView;

public class FocusAnimations {
    /**
     * Falls linearly from 1.15 at one eighth of the screen width to 1.08 at 80 percent; narrower
     * views get 1.15 and wider ones 1.03. On a 1920-pixel screen min is 240 and max is 1536, so an
     * 888-pixel view gets 1.15 - 648 * 0.07 / 1296 = 1.115. A view not yet laid out has width 0
     * and gets 1.15.
     */
    public static float getZoomFactor(View view) {
        int viewWidth = view.getWidth();
        int maxWidth = (int) (view.getContext().getResources().getDisplayMetrics().widthPixels * 0.8f);
        int minWidth = view.getContext().getResources().getDisplayMetrics().widthPixels / 8;
        if (viewWidth < minWidth) {
            return 1.15f;
        } else if (viewWidth > maxWidth) {
            return 1.03f;
        }
        return 1.15f - (float) (viewWidth - minWidth) * 0.07f / (float) (maxWidth - minWidth);
    }


    public static interface FocusHandler {
        void onFocusChanged(View view, boolean hasFocus);
        void attachTo(View view);
    }


    public static class ZoomFocusHandler implements FocusHandler {

        private int zoomIndex;
        private float unfocusScale = 0.8f;
        private float focusScale = 1.0f;
        /**
         * Passed to each FocusAnimator as its overlay flag, so true also adds a dimmer overlay
         * whose level follows progress.
         */
        private final boolean useShadow;

        /**
         * Accepts index 0, or any index that getZoomFraction maps to a resource (1 to 4); anything
         * else throws IllegalArgumentException. The index is stored, but the scale comes from
         * getZoomFactor.
         */
        public ZoomFocusHandler(int zoomIndex, boolean useShadow) {
            if (!FocusAnimations.isValidZoomIndex(zoomIndex)) {
                throw new IllegalArgumentException("Unhandled zoom index");
            }
            this.zoomIndex = zoomIndex;
            this.useShadow = useShadow;
        }

        @Override
        public void onFocusChanged(View view, boolean hasFocus) {
            // Selected state mirrors focus. The scale is recomputed from the current width on
            // every change rather than relying on the factor captured when the animator was
            // created, for example in attachTo.
            view.setSelected(hasFocus);
            getAnimator(view).setScale(getZoomScale(view));
            getAnimator(view).animateTo(hasFocus, false);

            View breakView = view.findViewById(R.id.di_break_img);
            if (breakView != null && breakView.getVisibility() == View.VISIBLE) {
                // The pivot sits at the bottom edge, so the break image grows upward. Its zoom is
                // a third of the view's extra scale; for example, 1.15 becomes 1.05.
                breakView.setPivotY(breakView.getHeight());
                getAnimator(breakView).setScale((getZoomScale(view) - 1.0f) / 3 + 1);
                getAnimator(breakView).animateTo(hasFocus, false);

                int breakWidth = breakView.getWidth();
                // Pivot X follows the break_img_align tag: "left" pins the left edge, "right" pins
                // the right edge, and any other non-empty value uses the centre. With no tag, the
                // pivot is left as it is.
                if (!TextUtils.isEmpty((String)breakView.getTag(R.id.break_img_align))) {
                    if ("left".equals(breakView.getTag(R.id.break_img_align))) {
                        breakView.setPivotX(0);
                    } else if ("right".equals(breakView.getTag(R.id.break_img_align))) {
                        breakView.setPivotX(breakWidth);
                    } else {
                        breakView.setPivotX(breakWidth / 2);
                    }
                }
            }

            FocusEffectView effectView = (FocusEffectView) view.findViewById(R.id.di_focus_effect);
            if (effectView != null) {
                // The effect view is visible and animating only while focused; INVISIBLE keeps its
                // layout space.
                if (hasFocus) {
                    effectView.setVisibility(view.VISIBLE);
                    effectView.startAnimation();
                } else {
                    effectView.setVisibility(view.INVISIBLE);
                    effectView.endAnimation();
                }
            }
        }

        @Override
        public void attachTo(View view) {
            // Jumps straight to the unfocused state (progress 0, scale 1) without animating, then
            // chains any existing focus listener behind this handler.
            getAnimator(view).animateTo(false, true);
            FocusChangeDispatcher dispatcher = new FocusChangeDispatcher();
            dispatcher.delegate = view.getOnFocusChangeListener();
            dispatcher.setHandler(this);
            view.setOnFocusChangeListener(dispatcher);
        }

        public float getZoomScale(View view) {
            return FocusAnimations.getZoomFactor(view);
        }

        /**
         * One animator per view, created on first use and kept in the lb_focus_animator tag, with
         * a 400 ms duration.
         */
        protected FocusAnimator getAnimator(View view) {
            FocusAnimator focusAnimator = ((FocusAnimator)view.getTag(R.id.lb_focus_animator));
            if (focusAnimator == null) {
                focusAnimator = new FocusAnimator(view, FocusAnimations.getZoomFactor(view), this.useShadow, 400);
                view.setTag(R.id.lb_focus_animator, focusAnimator);
            }
            return focusAnimator;
        }
    }


    /**
     * Drives one view's focus progress from 0 (unfocused) to 1 (focused) on a TimeAnimator;
     * startScale and scaleDelta hold the starting progress and the distance of the current run.
     */
    public static class FocusAnimator implements TimeAnimator.TimeListener {
        private final TimeAnimator animator = new TimeAnimator();
        private float scaleRange;
        private final View target;
        private final ShadowOverlayContainer shadowView;
        private final ColorOverlayDimmer overlayHelper;
        private float progress = 0f;

        private final Interpolator interpolator = new OvershootInterpolator();
        private float startScale;
        private float scaleDelta;
        private final int duration;

        public FocusAnimator(View target, float scale, boolean useOverlayHelper, int duration) {
            this.target = target;
            this.duration = duration;
            // scaleRange is the extra scale at full progress; for example, factor 1.15 gives 0.15.
            this.scaleRange = scale - 1;
            if (target instanceof ShadowOverlayContainer) {
                this.shadowView = (ShadowOverlayContainer)target;
            } else {
                this.shadowView = null;
            }
            this.animator.setTimeListener(this);
            if (useOverlayHelper) {
                this.overlayHelper = ColorOverlayDimmer.createDefault(target.getContext());
            } else {
                this.overlayHelper = null;
            }
        }

        void cancel() {
            this.animator.end();
        }

        void setProgress(float progress) {
            this.progress = progress;
            // Scale is 1 + scaleRange * progress, so range 0.15 at progress 0.5 gives 1.075. The
            // same progress sets the shadow focus level, on the container or, for a plain view,
            // through ShadowOverlayHelper.
            float scale = 1.0f + this.scaleRange * progress;
            this.target.setScaleX(scale);
            this.target.setScaleY(scale);
            if (this.shadowView != null) {
                this.shadowView.setShadowFocusLevel(progress);
            } else {
                ShadowOverlayHelper.setNoneWrapperShadowFocusLevel(this.target, progress);
            }
            // With the overlay on, the dimmer's active level follows progress and its paint colour
            // is pushed to the shadow container or to the view.
            if (this.overlayHelper != null) {
                this.overlayHelper.setActiveLevel(progress);
                int color = this.overlayHelper.getPaint().getColor();
                if (this.shadowView != null) {
                    this.shadowView.setOverlayColor(color);
                } else {
                    ShadowOverlayHelper.setNoneWrapperOverlayColor(this.target, color);
                }
            }
        }

        public void animateTo(boolean focused, boolean immediate) {
            // Ending any running animation first means a reversed focus change starts from the
            // current progress instead of finishing the old run.
            this.cancel();
            float target;
            if (focused) {
                target = 1.0f;
            } else {
                target = 0.0f;
            }
            if (immediate) {
                this.setProgress(target);
            } else if (this.progress != target) {
                this.startScale = this.progress;
                this.scaleDelta = target - this.startScale;
                this.animator.start();
            }
        }

        /**
         * Only changes the range; the view's scale updates at the next setProgress.
         */
        public void setScale(float zoomScale) {
            this.scaleRange = zoomScale - 1;
        }

        @Override
        public void onTimeUpdate(TimeAnimator timeAnimator, long totalTime, long deltaTime) {
            float fraction;
            // The fraction is elapsed time over duration; for example, 200 ms of 400 gives 0.5. At
            // or past the duration it is clamped to 1 and the animator ends, so the run lands
            // exactly on the target.
            if (totalTime >= this.duration) {
                fraction = 1.0f;
                this.animator.end();
            } else {
                fraction = (float)((double)totalTime / (double)this.duration);
            }
            // The overshoot curve rises above 1 before settling, so progress briefly passes the
            // target. The view then zooms past its factor when gaining focus, or below scale 1
            // when losing it.
            float interpolated = this.interpolator != null ? this.interpolator.getInterpolation(fraction) : fraction;
            this.setProgress(interpolated * this.scaleDelta + this.startScale);
        }
    }

    /**
     * getZoomFraction returns 0 for unknown indices and a resource id otherwise, so this tests
     * whether the index is mapped.
     */
    static boolean isValidZoomIndex(int zoomIndex) {
        return zoomIndex == 0 || FocusAnimations.getZoomFraction(zoomIndex) > 0.0f;
    }

    private static int getZoomFraction(int zoomIndex) {
        switch (zoomIndex) {
            case 1: {
                return R.fraction.lb_focus_zoom_factor_small;
            }
            case 2: {
                return R.fraction.lb_focus_zoom_factor_medium;
            }
            case 3: {
                return R.fraction.lb_focus_zoom_factor_large;
            }
            case 4: {
                return R.fraction.lb_focus_zoom_factor_xsmall;
            }
            default: break;
        }
        return 0;
    }


    /**
     * Focus listener that runs the handler first and then the listener it replaced, so both see
     * every change.
     */
    static final class FocusChangeDispatcher implements View.OnFocusChangeListener {
        View.OnFocusChangeListener delegate;
        FocusAnimations.FocusHandler handler;

        public void setHandler(FocusAnimations.FocusHandler handler) {
            this.handler = handler;
        }

        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            if (this.handler != null) {
                this.handler.onFocusChanged(view, hasFocus);
            }

            if (this.delegate != null) {
                this.delegate.onFocusChange(view, hasFocus);
            }

        }
    }

}
