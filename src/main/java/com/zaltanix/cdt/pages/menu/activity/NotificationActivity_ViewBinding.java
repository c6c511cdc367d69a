/*
 * Connects five view fields of NotificationActivity to their layout ids. It fails at once if any
 * required view is missing. unbind sets the same fields back to null and rejects a second call.
 */
package com.zaltanix.cdt.pages.menu.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.zaltanix.cdt.R;

public class NotificationActivity_ViewBinding implements Unbinder {
  private NotificationActivity target;

  public NotificationActivity_ViewBinding(NotificationActivity target) {
    // The one-argument form uses the window's decor view as the search root.
    this(target, target.getWindow().getDecorView());
  }

  public NotificationActivity_ViewBinding(NotificationActivity target, View source) {
    this.target = target;

    // findRequiredView throws if the id is absent, and the quoted field name appears in that
    // error.
    target.layout_empty_view = Utils.findRequiredView(source, R.id.layout_empty_view, "field 'layout_empty_view'");
    target.hasCustomMsg = Utils.findRequiredView(source, R.id.has_custom_msg, "field 'hasCustomMsg'");
    // The AsType variants also check that the found view has the expected class.
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.layout_refresh, "field 'mRefreshLayout'", SwipeToLoadLayout.class);
    target.back = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'back'", ImageView.class);
    target.setting = Utils.findRequiredViewAsType(source, R.id.img_setting, "field 'setting'", ImageView.class);
  }

  @Override
  public void unbind() {
    NotificationActivity target = this.target;
    // A null target means unbind already ran, so a repeat call throws instead of running silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first marks the binding as spent before the fields are reset.
    this.target = null;

    target.layout_empty_view = null;
    target.hasCustomMsg = null;
    target.mRefreshLayout = null;
    target.back = null;
    target.setting = null;
  }
}
