/*
 * Shows a two-button agreement prompt whose body text has two blue, tappable ranges, and each
 * range opens AgreementActivity with a different "type" extra. onCreate inflates the layout, looks
 * up the views and builds the spans. The inner Builder then restyles the buttons and stores
 * callbacks by writing straight to this dialog's fields and views. Those views are only looked up
 * in onCreate, so Builder calls that touch a button must run after the dialog has been created,
 * for example after show().
 */
package com.zaltanix.cdt.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.zaltanix.cdt.R;
import com.zaltanix.cdt.pages.login.AgreementActivity;

public class AgreementTipDialog extends Dialog implements View.OnClickListener {
    private TextView tv_content_2;
    private TextView tv_cancel;
    private TextView tv_ok;

    /**
     * The Builder stores these callbacks. Each one stays null until it is set, and onClick ignores
     * a tap on its button while it is null.
     */
    private OnButtonClickListener mOnLeftButtonClickListener;
    private OnButtonClickListener mOnRightButtonClickListener;

    public AgreementTipDialog(Activity context) {
        super(context, R.style.dialog);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_agreement_app);

        this.tv_cancel = this.findViewById(R.id.tv_cancel);
        this.tv_ok = this.findViewById(R.id.tv_ok);
        this.tv_content_2 =  this.findViewById(R.id.tv_content_2);
        initProtocol();
        this.tv_cancel.setOnClickListener(this);
        this.tv_ok.setOnClickListener(this);
    }

    /**
     * The two ids are checked separately. A tap on tv_ok only calls the right callback and leaves
     * the dialog open. A tap on tv_cancel dismisses first and then calls the left callback, but
     * does nothing at all, not even dismiss, when no left callback is set.
     */
    public void onClick(View v) {
        if(v.getId() == R.id.tv_ok && this.mOnRightButtonClickListener != null) {
            this.mOnRightButtonClickListener.onClickListener();
        }

        if(v.getId() == R.id.tv_cancel && this.mOnLeftButtonClickListener != null) {
            this.dismiss();
            this.mOnLeftButtonClickListener.onClickListener();
        }

    }

    public TextView getBtn_cancel() {
        return this.tv_cancel;
    }

    public TextView getBtn_ok() {
        return this.tv_ok;
    }

    /**
     * Each call returns a new Builder bound to this dialog, so every builder writes to the same
     * views and fields.
     */
    public Builder getResourceBuilder() {
        return new Builder();
    }

    /**
     * Builds the body text as spans over agreement_content_2, finding the two link ranges from the
     * lengths of the pieces that string is expected to start with.
     */
    private void initProtocol() {
        ForegroundColorSpan blueSpan = new ForegroundColorSpan(getContext().getResources().getColor(R.color.blue));
        ForegroundColorSpan blueSpan_1 = new ForegroundColorSpan(getContext().getResources().getColor(R.color.blue));
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(getContext().getString(R.string.agreement_content_2));

        // Starts AgreementActivity with type 1. Any exception from starting it is printed and
        // swallowed, so the tap does not propagate an error.
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                try {
                    Intent intent = new Intent(getContext(), AgreementActivity.class);
                    intent.putExtra("type", 1);
                    getContext().startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            // Removes the default link underline, so only the blue color marks this link.
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };
        ClickableSpan clickableSpan_1 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                try {
                    Intent intent = new Intent(getContext(), AgreementActivity.class);
                    intent.putExtra("type", 2);
                    getContext().startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                // Here the underline is removed only on API 23 and later, so on older versions the
                // second link keeps its underline.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    ds.setUnderlineText(false);
                }
            }
        };

        // The first link starts right after agreement_content_2_1 and covers login_protocol_2. The
        // login_protocol_3 text is skipped, and login_protocol_4 is the second link. With lengths
        // 10, 6, 1 and 6 this gives start 10, end 16, start1 17, end1 23. The ranges are only
        // right if agreement_content_2 begins with these four strings in that order; if it is
        // shorter, setSpan throws.
        int start = getContext().getString(R.string.agreement_content_2_1).length();
        int end = start + getContext().getString(R.string.login_protocol_2).length();
        int start1 = end + getContext().getString(R.string.login_protocol_3).length();
        int end1 = start1 + getContext().getString(R.string.login_protocol_4).length();

        // The color span and the click span share the same range. EXCLUSIVE_EXCLUSIVE keeps each
        // span from growing when text is inserted at its edges.
        spannableStringBuilder.setSpan(blueSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(clickableSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableStringBuilder.setSpan(blueSpan_1, start1, end1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(clickableSpan_1, start1, end1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        tv_content_2.setText(spannableStringBuilder);
        // Without LinkMovementMethod, taps never reach the ClickableSpan onClick methods and the
        // spans are only colored.
        tv_content_2.setMovementMethod(LinkMovementMethod.getInstance());
        // Context.getColor exists only from API 23, which is why this is guarded. The transparent
        // highlight hides the press background behind a tapped link.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            tv_content_2.setHighlightColor(getContext().getColor(android.R.color.transparent));
        }
    }
    /**
     * These setters act on the dialog at once instead of collecting values. Each returns this for
     * chaining, and none of them calls show().
     */
    public class Builder {

        public AgreementTipDialog.Builder setLeftButtonTextRes(int resid) {
            AgreementTipDialog.this.tv_cancel.setText(AgreementTipDialog.this.getContext().getResources().getString(resid));
            return this;
        }

        public AgreementTipDialog.Builder setLeftButtonText(String text) {
            AgreementTipDialog.this.tv_cancel.setText(text);
            return this;
        }

        public AgreementTipDialog.Builder setLeftButtonColor(int color) {
            AgreementTipDialog.this.tv_cancel.setTextColor(color);
            return this;
        }

        /**
         * GONE also frees the button's layout space, and the left callback can then no longer be
         * triggered.
         */
        public AgreementTipDialog.Builder onlyOneBtn() {
            AgreementTipDialog.this.tv_cancel.setVisibility(View.GONE);
            return this;
        }

        public AgreementTipDialog.Builder setLeftButtonColorRes(int colorResId) {
            AgreementTipDialog.this.tv_cancel.setTextColor(AgreementTipDialog.this.getContext().getResources().getColor(colorResId));
            return this;
        }

        public AgreementTipDialog.Builder setLeftButtonSize(float textSize) {
            AgreementTipDialog.this.tv_cancel.setTextSize(textSize);
            return this;
        }

        public AgreementTipDialog.Builder setLeftButtonBackground(int resid) {
            AgreementTipDialog.this.tv_cancel.setBackgroundResource(resid);
            return this;
        }

        public AgreementTipDialog.Builder setLeftBtnClickListener(OnButtonClickListener listener) {
            AgreementTipDialog.this.mOnLeftButtonClickListener = listener;
            return this;
        }

        public AgreementTipDialog.Builder setRightButtonTextRes(int resid) {
            AgreementTipDialog.this.tv_ok.setText(AgreementTipDialog.this.getContext().getResources().getString(resid));
            return this;
        }

        public AgreementTipDialog.Builder setRightButtonText(String text) {
            AgreementTipDialog.this.tv_ok.setText(text);
            return this;
        }

        public AgreementTipDialog.Builder setRightButtonColor(int color) {
            AgreementTipDialog.this.tv_ok.setTextColor(color);
            return this;
        }

        public AgreementTipDialog.Builder setRightButtonColorRes(int colorResId) {
            AgreementTipDialog.this.tv_ok.setTextColor(AgreementTipDialog.this.getContext().getResources().getColor(colorResId));
            return this;
        }

        public AgreementTipDialog.Builder setRightButtonSize(float textSize) {
            AgreementTipDialog.this.tv_ok.setTextSize(textSize);
            return this;
        }

        public AgreementTipDialog.Builder setRightButtonBackground(int resid) {
            AgreementTipDialog.this.tv_ok.setBackgroundResource(resid);
            return this;
        }

        public AgreementTipDialog.Builder setRightBtnClickListener(OnButtonClickListener listener) {
            AgreementTipDialog.this.mOnRightButtonClickListener = listener;
            return this;
        }

        public AgreementTipDialog.Builder setDialogCancelable(boolean cancelable) {
            AgreementTipDialog.this.setCancelable(cancelable);
            return this;
        }

        public AgreementTipDialog.Builder setDialogCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            AgreementTipDialog.this.setCanceledOnTouchOutside(canceledOnTouchOutside);
            return this;
        }
    }

    public interface OnButtonClickListener {
        void onClickListener();
    }
}
