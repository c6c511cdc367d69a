/*
 * Confirmation dialog that shows the agreement text with two blue, clickable links and a cancel
 * and an OK button. Each link opens AgreementActivity with "type" 1 or 2. Button text, colours,
 * listeners and cancel behaviour are set through the Builder from getResourceBuilder, which writes
 * directly to views that exist only after onCreate, so it is used once the dialog has been shown.
 * OK runs the right listener and leaves the dialog open; cancel dismisses it and then runs the
 * left listener.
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

import androidx.annotation.NonNull;

import com.zaltanix.cdt.R;
import com.zaltanix.cdt.pages.login.AgreementActivity;

public class AgreementConfirmDialog extends Dialog implements View.OnClickListener {

    private TextView tv_cancel, tv_ok, tv_content;

    /**
     * Because the host is an Activity, the links' startActivity calls go through an activity
     * context.
     */
    public AgreementConfirmDialog(Activity host) {
        super(host, R.style.dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_agreement_confirm_app);
        tv_cancel = findViewById(R.id.tv_cancel);
        tv_ok = findViewById(R.id.tv_ok);
        tv_content = findViewById(R.id.tv_content);
        // initProtocol needs tv_content, so it comes after the views are found.
        initProtocol();
        tv_cancel.setOnClickListener(this);
        tv_ok.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // OK does not dismiss; closing the dialog is left to the right listener, and without a
        // listener a tap does nothing.
        if (v.getId() == R.id.tv_ok && mOnRightButtonClickListener != null) {
            mOnRightButtonClickListener.onClickListener();
        }
        // Both tests are joined, so without a left listener cancel neither dismisses nor calls
        // anything.
        if (v.getId() == R.id.tv_cancel && mOnLeftButtonClickListener != null) {
            dismiss();
            mOnLeftButtonClickListener.onClickListener();
        }

    }

    public interface OnButtonClickListener {
        void onClickListener();
    }

    private OnButtonClickListener mOnLeftButtonClickListener;
    private OnButtonClickListener mOnRightButtonClickListener;

    public TextView getBtn_cancel() {
        return tv_cancel;
    }

    public TextView getBtn_ok() {
        return tv_ok;
    }

    /**
     * Each call returns a new Builder bound to this dialog; its setters act at once on the views,
     * which are still null before onCreate.
     */
    public Builder getResourceBuilder() {
        return new Builder();
    }

    public class Builder {

        public Builder setLeftButtonTextRes(int leftButtonTextRes) {
            tv_cancel.setText(getContext().getResources().getString(leftButtonTextRes));
            return this;
        }

        public Builder setLeftButtonText(String leftButtonText) {
            tv_cancel.setText(leftButtonText);

            return this;
        }

        public Builder setLeftButtonColor(int color) {
            tv_cancel.setTextColor(color);
            return this;
        }

        /**
         * Hides only the cancel button; OK stays.
         */
        public Builder onlyOneBtn() {
            tv_cancel.setVisibility(View.GONE);
            return this;
        }

        public Builder setLeftButtonColorRes(int colorRes) {
            tv_cancel.setTextColor(getContext().getResources().getColor(colorRes));
            return this;
        }

        public Builder setLeftButtonSize(float leftButtonSize) {
            tv_cancel.setTextSize(leftButtonSize);
            return this;
        }

        public Builder setLeftButtonBackground(int leftButtonBackground) {
            tv_cancel.setBackgroundResource(leftButtonBackground);
            return this;
        }

        /**
         * Stored on the dialog, so it takes effect on the next cancel tap.
         */
        public Builder setLeftBtnClickListener(OnButtonClickListener l) {
            mOnLeftButtonClickListener = l;
            return this;
        }

        public Builder setRightButtonTextRes(int rightButtonTextRes) {
            tv_ok.setText(getContext().getResources().getString(rightButtonTextRes));
            return this;
        }

        public Builder setRightButtonText(String rightButtonText) {
            tv_ok.setText(rightButtonText);
            return this;
        }

        public Builder setRightButtonColor(int color) {
            tv_ok.setTextColor(color);
            return this;
        }

        public Builder setRightButtonColorRes(int colorRes) {
            tv_ok.setTextColor(getContext().getResources().getColor(colorRes));
            return this;
        }

        public Builder setRightButtonSize(float rightButtonSize) {
            tv_ok.setTextSize(rightButtonSize);
            return this;
        }

        public Builder setRightButtonBackground(int rightButtonBackground) {
            tv_ok.setBackgroundResource(rightButtonBackground);
            return this;
        }

        public Builder setRightBtnClickListener(OnButtonClickListener l) {
            mOnRightButtonClickListener = l;
            return this;
        }

        /**
         * Controls whether the back key can close the dialog.
         */
        public Builder setDialogCancelable(boolean flag) {
            AgreementConfirmDialog.this.setCancelable(flag);
            return this;
        }

        /**
         * Controls whether a tap outside the dialog closes it.
         */
        public Builder setDialogCanceledOnTouchOutside(boolean cancel) {
            AgreementConfirmDialog.this.setCanceledOnTouchOutside(cancel);
            return this;
        }
    }


    /**
     * Link positions come from the lengths of separate strings, assuming agreement_confirm_content
     * equals content_1 + protocol_2 + protocol_3 + protocol_4. Example: lengths 10, 6, 1 and 8
     * give the first link at [10,16) and the second at [17,25). If the texts do not match, the
     * links cover the wrong words, and an end past the text length makes setSpan throw.
     */
    private void initProtocol() {
        ForegroundColorSpan colorSpanPri = new ForegroundColorSpan(getContext().getResources().getColor(R.color.blue));
        // Each link needs its own span object, because setting one span object again moves it
        // instead of adding a copy.
        ForegroundColorSpan colorSpanPriv = new ForegroundColorSpan(getContext().getResources().getColor(R.color.blue));
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(getContext().getString(R.string.agreement_confirm_content));
        ClickableSpan clickPri = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                try {
                    Intent intent = new Intent(getContext(), AgreementActivity.class);
                    intent.putExtra("type", 1);//协议文件
                    getContext().startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Not calling super skips the default link colour and underline, so the colour
                // comes from the foreground span and no underline is drawn.
                ds.setUnderlineText(false);
            }
        };

        ClickableSpan clickPriv = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                try {
                    Intent intent = new Intent(getContext(), AgreementActivity.class);
                    intent.putExtra("type", 2);//法律文件
                    getContext().startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // The second link drops the underline only from API 23; below that the paint's
                // underline state is left unchanged.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    ds.setUnderlineText(false);
                }
            }
        };

        // 根据各段文字长度计算两个协议链接的位置
        int priIndexBegin = getContext().getString(R.string.agreement_confirm_content_1).length();
        int priLength = getContext().getString(R.string.login_protocol_2).length();
        int gapLength = getContext().getString(R.string.login_protocol_3).length();
        int privLength = getContext().getString(R.string.login_protocol_4).length();
        int priIndexEnd = priLength + priIndexBegin;
        // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge out of the span.
        spannableStringBuilder.setSpan(colorSpanPri, priIndexBegin, priIndexEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(clickPri, priIndexBegin, priIndexEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        int privIndexBegin = priIndexEnd + gapLength;
        int privIndexEnd = privLength + privIndexBegin;
        spannableStringBuilder.setSpan(colorSpanPriv, privIndexBegin, privIndexEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(clickPriv, privIndexBegin, privIndexEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_content.setText(spannableStringBuilder);
        // Without LinkMovementMethod, taps never reach the ClickableSpan objects.
        tv_content.setMovementMethod(LinkMovementMethod.getInstance());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // A transparent highlight hides the tap flash on a link; Context.getColor exists only
            // from API 23, hence the check.
            tv_content.setHighlightColor(getContext().getColor(android.R.color.transparent));
        }
    }
}
