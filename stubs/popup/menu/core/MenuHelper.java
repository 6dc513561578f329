/*
 * Stand-in for the unpublished popup library behind popup.menu: a PopupWindow that shows a
 * content view next to an anchor as soon as it is built, and tells a listener when it closes.
 * Written from the app's calls; only the members it calls.
 */
package popup.menu.core;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

public class MenuHelper {

    public interface OnDismissListener {
        void onDismiss();
    }

    /** The pointer drawn between the anchor and the content: its size in pixels and colour. */
    public static class Arrow {
        final int width;
        final int height;
        final int color;

        public Arrow(int width, int height, int color) {
            this.width = width;
            this.height = height;
            this.color = color;
        }
    }

    private final PopupWindow window;

    private MenuHelper(final Builder builder) {
        LinearLayout frame = new LinearLayout(builder.context);
        frame.setOrientation(LinearLayout.VERTICAL);
        if (builder.arrow != null) {
            View arrow = new View(builder.context);
            arrow.setBackgroundColor(builder.arrow.color);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(builder.arrow.width, builder.arrow.height);
            params.gravity = Gravity.CENTER_HORIZONTAL;
            frame.addView(arrow, params);
        }
        if (builder.contentView != null) {
            frame.addView(builder.contentView);
            if (builder.dismissOnContentTouch) {
                builder.contentView.setOnClickListener(v -> dismiss(true));
            }
        }
        window = new PopupWindow(frame, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setOutsideTouchable(builder.autoDismiss);
        window.setFocusable(builder.autoDismiss);
        window.setOnDismissListener(() -> {
            if (builder.dismissListener != null) {
                builder.dismissListener.onDismiss();
            }
        });
        if (builder.anchor != null && builder.anchor.getWindowToken() != null) {
            window.showAsDropDown(builder.anchor, 0, builder.margin, builder.gravity);
        } else if (builder.decorView != null && builder.decorView.getWindowToken() != null) {
            window.showAtLocation(builder.decorView, Gravity.CENTER, 0, 0);
        }
    }

    public boolean isShown() {
        return window.isShowing();
    }

    public void dismiss() {
        dismiss(false);
    }

    /** Closes the popup; the flag asks for its closing animation, which this stand-in does not play. */
    public void dismiss(boolean animated) {
        window.dismiss();
    }

    public static class Builder {
        private final Context context;
        private View anchor;
        private int gravity;
        private int margin;
        private boolean autoDismiss;
        private boolean dismissOnContentTouch;
        private View contentView;
        private Arrow arrow;
        private ViewGroup decorView;
        private OnDismissListener dismissListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder anchor(View anchor, int gravity) {
            this.anchor = anchor;
            this.gravity = gravity;
            return this;
        }

        public Builder animation(MenuAnimation animation) {
            return this;
        }

        public Builder autoDismiss(boolean autoDismiss) {
            this.autoDismiss = autoDismiss;
            return this;
        }

        public Builder margin(int margin) {
            this.margin = margin;
            return this;
        }

        public Builder contentView(View contentView) {
            this.contentView = contentView;
            return this;
        }

        public Builder dismissOnContentTouch(boolean dismissOnContentTouch) {
            this.dismissOnContentTouch = dismissOnContentTouch;
            return this;
        }

        public Builder arrow(Arrow arrow) {
            this.arrow = arrow;
            return this;
        }

        public Builder decorView(ViewGroup decorView) {
            this.decorView = decorView;
            return this;
        }

        /** Whether the screen around the popup stays visible; this stand-in never dims it. */
        public Builder transparentOverlay(boolean transparentOverlay) {
            return this;
        }

        public Builder dismissListener(OnDismissListener dismissListener) {
            this.dismissListener = dismissListener;
            return this;
        }

        /** Builds the popup and shows it by its anchor (or over the decor view). */
        public MenuHelper build() {
            return new MenuHelper(this);
        }
    }
}
