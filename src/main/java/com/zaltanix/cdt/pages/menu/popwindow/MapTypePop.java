/*
 * A bottom sheet for choosing among three map types: map, hybrid and nautical. Each type has an
 * image radio button and a text radio button. The image button of the current type, and its text
 * twin, are checked when the window opens. Checking an image button checks its text twin, calls
 * the matching `MapTypeChange` method and dismisses the window. Every dismissal then reports
 * `PopType.MAPTYPE` to the cancel listener.
 */
package com.zaltanix.cdt.pages.menu.popwindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;

import com.zaltanix.cdt.R;
import com.zaltanix.cdt.annotation.EventAnalyticTrace;
import com.zaltanix.cdt.common.PopType;
import com.zaltanix.cdt.emnu.MapType;
import com.zaltanix.cdt.listener.MapTypeChange;
import com.zaltanix.cdt.listener.OnPopCancelListener;

public class MapTypePop extends PopupWindow implements View.OnClickListener {
    private View view;
    /**
     * Only the image buttons get change listeners; the text buttons are checked from code to match
     * them.
     */
    private RadioButton mapImg, mapText;
    private RadioButton hybridImg, hybridText;
    private RadioButton nauticalImg, nauticalText;
    private ImageView close;
    /**
     * Picks the initially checked pair; any value other than MAP or HYBRID, null included, selects
     * the nautical pair.
     */
    private MapType defaultCheck;
    private MapTypeChange mapTypeChange;
    /**
     * The window neither takes focus nor is set to close on outside touches, so within this class
     * it closes only after a selection or a tap on the close icon. The transparent background lets
     * the layout's own shape show.
     */
    public MapTypePop(Context context, MapTypeChange mapTypeChange, MapType defaultCheck, OnPopCancelListener onPopCancelListener) {
        super(context);
        this.mapTypeChange=mapTypeChange;
        this.defaultCheck=defaultCheck;
        view = LayoutInflater.from(context).inflate(R.layout.dialog_map_type, null);
        this.setContentView(view);
        this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        this.setWidth(WindowManager.LayoutParams.FILL_PARENT);
        this.setFocusable(false);
        this.setOutsideTouchable(false);
        this.setBackgroundDrawable(new ColorDrawable(0x00000000));
        initView();
        // Fires on every dismissal, so the cancel listener also hears about a close that follows a
        // selection.
        setOnDismissListener(()->{
            onPopCancelListener.onCancel(PopType.MAPTYPE);
        });
    }
    private void initView(){
        mapImg=view.findViewById(R.id.mapImg);
        mapText=view.findViewById(R.id.mapText);
        hybridImg=view.findViewById(R.id.hybridImg);
        hybridText=view.findViewById(R.id.hybridText);
        nauticalImg=view.findViewById(R.id.nauticalImg);
        nauticalText=view.findViewById(R.id.nauticalText);
        close = view.findViewById(R.id.iv_close);
        // The initial state is set before any listener is attached, so presetting the default
        // never calls `mapTypeChange` or dismisses.
        if (defaultCheck==MapType.MAP){
            mapImg.setChecked(true);
            mapText.setChecked(true);
        }else if (defaultCheck==MapType.HYBRID){
            hybridImg.setChecked(true);
            hybridText.setChecked(true);
        }else {
            nauticalImg.setChecked(true);
            nauticalText.setChecked(true);
        }
        mapImg.setOnCheckedChangeListener((CompoundButton buttonView, boolean isChecked)->{
            checkMap(isChecked);
        });
        hybridImg.setOnCheckedChangeListener((CompoundButton buttonView, boolean isChecked)->{
            checkHybrid(isChecked);
        });
        nauticalImg.setOnCheckedChangeListener((CompoundButton buttonView, boolean isChecked)->{
            checkNautical(isChecked);
        });
        close.setOnClickListener(this);
    }

    @EventAnalyticTrace(eventId = "onClick", eventName = "地图类型_卫星图")
    private void checkNautical(boolean isChecked){
        // Only a change to checked acts; a callback reporting false does nothing.
        if (isChecked){
            nauticalText.setChecked(true);
            mapTypeChange.checkNautical();
            dismiss();
        }
    }
    @EventAnalyticTrace(eventId = "onClick", eventName = "地图类型_海图")
    private void checkHybrid(boolean isChecked){
        if (isChecked){
            hybridText.setChecked(true);
            mapTypeChange.checkHybrid();
            dismiss();
        }
    }
    @EventAnalyticTrace(eventId = "onClick", eventName = "地图类型_地图")
    private void checkMap(boolean isChecked){
        if (isChecked){
            // Keeps the text button in step with the image button the user touched.
            mapText.setChecked(true);
            mapTypeChange.checkMap();
            dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        // The close icon is the only view registered here, so every other id falls through.
        switch (v.getId()){
            case R.id.iv_close:
                dismiss();
                break;
            default:
                break;
        }
    }

}
