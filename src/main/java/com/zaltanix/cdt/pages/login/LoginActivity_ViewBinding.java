/*
 * Binds LoginActivity's annotated view fields to views in its layout and clears them again. The
 * constructor looks up each id under a root view and casts it to the field's type. If a view is
 * missing or has the wrong type, the lookup fails with a message naming the field. unbind nulls
 * every field and may run only once per binding.
 */
package com.zaltanix.cdt.pages.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;
import com.zaltanix.cdt.R;
import com.zaltanix.cdt.view.components.PwdEditText;
import com.zaltanix.cdt.view.components.TitleBar;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  /**
   * Uses the window's decor view as root, so the lookups cover the activity's whole content.
   */
  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every field is required, so one id missing from the layout stops binding with an exception
   * that names the field.
   */
  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.mBtnLogin = Utils.findRequiredViewAsType(source, R.id.btn_login, "field 'mBtnLogin'", Button.class);
    target.mTvFeedback = Utils.findRequiredViewAsType(source, R.id.tv_feedback, "field 'mTvFeedback'", TextView.class);
    target.mTextLayoutAccount = Utils.findRequiredViewAsType(source, R.id.til_account, "field 'mTextLayoutAccount'", TextInputLayout.class);
    target.mEditAccount = Utils.findRequiredViewAsType(source, R.id.edit_account_edit, "field 'mEditAccount'", EditText.class);
    target.mEditPassword = Utils.findRequiredViewAsType(source, R.id.edit_pwd_edit, "field 'mEditPassword'", PwdEditText.class);
    target.mIvLoginByWx = Utils.findRequiredViewAsType(source, R.id.iv_login_wx, "field 'mIvLoginByWx'", ImageView.class);
    target.forgetPass = Utils.findRequiredViewAsType(source, R.id.tv_forget_password, "field 'forgetPass'", TextView.class);
    target.weChatLayout = Utils.findRequiredViewAsType(source, R.id.weChatLayout, "field 'weChatLayout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // A second call finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the stored target before nulling the fields is what makes the guard above trip on
    // any repeat call.
    this.target = null;

    target.mTitleBar = null;
    target.tvTitle = null;
    target.mBtnLogin = null;
    target.mTvFeedback = null;
    target.mTextLayoutAccount = null;
    target.mEditAccount = null;
    target.mEditPassword = null;
    target.mIvLoginByWx = null;
    target.forgetPass = null;
    target.weChatLayout = null;
  }
}
