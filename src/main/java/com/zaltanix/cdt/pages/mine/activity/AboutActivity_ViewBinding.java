/*
 * Binds AboutActivity's version TextView by id into its field, and clears it on unbind. Each
 * binding can be unbound only once.
 */
package com.zaltanix.cdt.pages.mine.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaltanix.cdt.R;

public class AboutActivity_ViewBinding implements Unbinder {
  private AboutActivity target;

  public AboutActivity_ViewBinding(AboutActivity target) {
    // With no source view given, the window's decor view is searched, so the activity's content
    // view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public AboutActivity_ViewBinding(AboutActivity target, View source) {
    this.target = target;

    // The lookup fails when the id is absent from source or the view is not a TextView. The quoted
    // field name is used in that error.
    target.mTvVersionName = Utils.findRequiredViewAsType(source, R.id.tv_about_version_name, "field 'mTvVersionName'", TextView.class);
  }

  @Override
  public void unbind() {
    AboutActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvVersionName = null;
  }
}
