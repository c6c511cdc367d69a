/*
 * Binds MineActivity's nine view fields from a source view by id, and sets them all back to null
 * on unbind. The one-argument constructor searches the activity's decor view, so the content view
 * must be set first. unbind clears its target before the fields, so a second call throws
 * IllegalStateException instead of running twice.
 */
package com.zaltanix.cdt.pages.mine.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaltanix.cdt.R;

public class MineActivity_ViewBinding implements Unbinder {
  private MineActivity target;

  public MineActivity_ViewBinding(MineActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MineActivity_ViewBinding(MineActivity target, View source) {
    this.target = target;

    // Each lookup fails when its id is missing from source, and the quoted field name appears in
    // that error. The typed lookups also check that the view has the expected class.
    target.mIvAvatar = Utils.findRequiredViewAsType(source, R.id.iv_setting_avatar, "field 'mIvAvatar'", ImageView.class);
    target.mTvAccount = Utils.findRequiredViewAsType(source, R.id.tv_setting_account, "field 'mTvAccount'", TextView.class);
    target.mBtnLogout = Utils.findRequiredViewAsType(source, R.id.btn_setting_logout, "field 'mBtnLogout'", Button.class);
    // Fields declared as plain View need no class check, so the untyped lookup is enough.
    target.mLayoutCheckUpdate = Utils.findRequiredView(source, R.id.layout_setting_update, "field 'mLayoutCheckUpdate'");
    target.mLayoutAbout = Utils.findRequiredView(source, R.id.layout_setting_more, "field 'mLayoutAbout'");
    target.version = Utils.findRequiredViewAsType(source, R.id.version, "field 'version'", TextView.class);
    target.newVersion = Utils.findRequiredViewAsType(source, R.id.new_version, "field 'newVersion'", TextView.class);
    target.mineType = Utils.findRequiredViewAsType(source, R.id.mine_type, "field 'mineType'", ImageView.class);
    target.mLayoutLanguage = Utils.findRequiredView(source, R.id.layout_setting_language, "field 'mLayoutLanguage'");
  }

  @Override
  public void unbind() {
    MineActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Once these are null, the activity must not touch its bound views. Any method that reads them
    // after unbind would meet null.
    target.mIvAvatar = null;
    target.mTvAccount = null;
    target.mBtnLogout = null;
    target.mLayoutCheckUpdate = null;
    target.mLayoutAbout = null;
    target.version = null;
    target.newVersion = null;
    target.mineType = null;
    target.mLayoutLanguage = null;
  }
}
