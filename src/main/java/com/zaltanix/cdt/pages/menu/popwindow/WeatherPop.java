/*
 * A weather overlay panel with five layer checkboxes (visibility, current, pressure, wind and
 * wave) and a forecast time that can be stepped by days or three-hour slots. Each layer is sent to
 * `OnWeatherCheck` under a string key: shown with the selected time when checked, hidden with time
 * 0 when unchecked. `checkTimeMillis` is the shared selected time. `setTime` moves it inside a
 * window from today's midnight to 23:59 three days ahead, wrapping at both ends, and then resends
 * every checked layer. Closing the window hides all layers and reports `PopType.WEATHERPOP` to the
 * cancel listener.
 */
package com.zaltanix.cdt.pages.menu.popwindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zaltanix.cdt.R;
import com.zaltanix.cdt.annotation.EventAnalyticTrace;
import com.zaltanix.cdt.common.PopType;
import com.zaltanix.cdt.listener.OnPopCancelListener;
import com.zaltanix.cdt.listener.OnWeatherCheck;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class WeatherPop extends PopupWindow implements View.OnClickListener {
    private View view;
    /**
     * Replaced by each list passed to the callback.
     */
    private ArrayList changeList;
    private OnWeatherCheck onWeatherCheck;
    /**
     * Selected forecast time in epoch milliseconds; it starts at today's noon, and `setTime`
     * changes it afterwards.
     */
    private long checkTimeMillis ;
    @BindView(R.id.weather_close)
    LinearLayout weatherClose;
    @BindView(R.id.last_day)
    ImageView lastDay;
    @BindView(R.id.last_time)
    ImageView lastTime;
    @BindView(R.id.next_time)
    ImageView nextTime;
    @BindView(R.id.next_day)
    ImageView nextDay;
    @BindView(R.id.weather_visibility)
    CheckBox visibility;
    @BindView(R.id.weather_current)
    CheckBox current;
    @BindView(R.id.weather_pressure)
    CheckBox pressure;
    @BindView(R.id.weather_wind)
    CheckBox wind;
    @BindView(R.id.weather_wave)
    CheckBox wave;
    @BindView(R.id.check_time)
    TextView checkTime;
    public WeatherPop(Context context, OnWeatherCheck onWeatherCheck, OnPopCancelListener onPopCancelListener) {
        super(context);
        this.onWeatherCheck=onWeatherCheck;
        view = LayoutInflater.from(context).inflate(R.layout.pop_weather, null);
        // The lookups below assign the same views that ButterKnife binds here.
        ButterKnife.bind(this,view);
        this.setOutsideTouchable(false);
        this.setContentView(view);
        this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        this.setWidth(WindowManager.LayoutParams.FILL_PARENT);
        this.setFocusable(false);
        this.setBackgroundDrawable(new ColorDrawable(0x00000000));
        weatherClose = view.findViewById(R.id.weather_close);
        lastDay = view.findViewById(R.id.last_day);
        lastTime = view.findViewById(R.id.last_time);
        nextTime = view.findViewById(R.id.next_time);
        nextDay = view.findViewById(R.id.next_day);
        visibility = view.findViewById(R.id.weather_visibility);
        current = view.findViewById(R.id.weather_current);
        pressure = view.findViewById(R.id.weather_pressure);
        wind = view.findViewById(R.id.weather_wind);
        wave = view.findViewById(R.id.weather_wave);
        checkTime = view.findViewById(R.id.check_time);
        weatherClose.setOnClickListener(this);
        lastDay.setOnClickListener(this);
        lastTime.setOnClickListener(this);
        nextTime.setOnClickListener(this);
        nextDay.setOnClickListener(this);
        // Builds today's 12:00:00 in the default time zone as the starting forecast time.
        Calendar instance = Calendar.getInstance();
        instance.add(Calendar.DATE,0);
        instance.set(Calendar.HOUR_OF_DAY, 12);
        instance.set(Calendar.MINUTE, 0);
        instance.set(Calendar.SECOND, 0);
        // Every dismissal, whatever path causes it, first tells the callback to hide all five
        // layers.
        setOnDismissListener(()->{
            removeAll();
            onPopCancelListener.onCancel(PopType.WEATHERPOP);
        });
        checkTimeMillis = instance.getTime().getTime();
        // A zero step leaves the noon start in range, fills in the time label and pushes any
        // layers that are already checked.
        setTime(0);
        // Each box maps to one layer key; the current box uses the key "ocean".
        visibility.setOnCheckedChangeListener((CompoundButton buttonView, boolean isChecked)->{
            visibilityChange();
        });
        pressure.setOnCheckedChangeListener((CompoundButton buttonView, boolean isChecked)->{
            pressureChange(onWeatherCheck,"pressure",pressure);
        });
        current.setOnCheckedChangeListener((CompoundButton buttonView, boolean isChecked)->{
            currentChange(onWeatherCheck);
        });
        wave.setOnCheckedChangeListener((CompoundButton buttonView, boolean isChecked)->{
            waveChange(onWeatherCheck);
        });
        wind.setOnCheckedChangeListener((CompoundButton buttonView, boolean isChecked)->{
            windChange(onWeatherCheck,"wind",wind);
        });
    }

    @EventAnalyticTrace(eventId = "onClick", eventName = "气象_风")
    private void windChange(OnWeatherCheck onWeatherCheck, String layer, CheckBox checkBox){
        ArrayList<String> list = new ArrayList<>();
        changeList=list;
        list.add(layer);
        if (checkBox.isChecked()){
            onWeatherCheck.weatherCheck(list,true,checkTimeMillis);
        }else {
            onWeatherCheck.weatherCheck(list,false,0);
        }
    }
    @EventAnalyticTrace(eventId = "onClick", eventName = "气象_浪")
    private void waveChange(OnWeatherCheck onWeatherCheck){
        ArrayList<String> list = new ArrayList<String>();
        changeList=list;
        list.add("wave");
        if (wave.isChecked()){
            onWeatherCheck.weatherCheck(list,true,checkTimeMillis);
        }else {
            onWeatherCheck.weatherCheck(list,false,0);
        }

    }
    @EventAnalyticTrace(eventId = "onClick", eventName = "气象_洋流")
    private void currentChange(OnWeatherCheck onWeatherCheck){
        ArrayList<String> list = new ArrayList<String>();
        changeList=list;
        list.add("ocean");
        if (current.isChecked()){
            onWeatherCheck.weatherCheck(list,true,checkTimeMillis);
        }else {
            onWeatherCheck.weatherCheck(list,false,0);
        }

    }
    @EventAnalyticTrace(eventId = "onClick", eventName = "气象_气压")
    private void pressureChange(OnWeatherCheck onWeatherCheck,String layer,CheckBox checkBox){
        ArrayList<String> list = new ArrayList<String>();
        changeList=list;
        list.add(layer);
        if (checkBox.isChecked()){
            onWeatherCheck.weatherCheck(list,true,checkTimeMillis);
        }else {
            onWeatherCheck.weatherCheck(list,false,0);
        }

    }
    @EventAnalyticTrace(eventId = "onClick", eventName = "气象_能见度")
    public void visibilityChange(){
        ArrayList<String> list = new ArrayList<String>();
        changeList=list;
        list.add("visibility");
        if (visibility.isChecked()){
            onWeatherCheck.weatherCheck(list,true,checkTimeMillis);
        }else {
            onWeatherCheck.weatherCheck(list,false,0);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.weather_close:
                // `removeAll` runs here and again in the dismiss listener, so the hide request
                // reaches the callback twice.
                removeAll();
                dismiss();
                break;
            case R.id.last_day:
                // 86400000 ms is 24 hours and 10800000 ms is 3 hours; the minus sign steps
                // backward.
                setTime(-86400000);
                break;
            case R.id.next_day:
                setTime(86400000);
                break;
            case R.id.last_time:
                setTime(-10800000);
                break;
            case R.id.next_time:
                setTime(10800000);
                break;
            default:
                break;
        }
    }
    /**
     * The window runs from today 00:00:00 to 23:59:00 on the day three days ahead. A step past
     * either end jumps to the opposite end and does not carry the overshoot: from today 01:00, a
     * -3 h step gives 22:00 the day before, which is out of range, so the time becomes the
     * window's last minute.
     */
    private void setTime(int step){
        Calendar instance = Calendar.getInstance();
        instance.add(Calendar.DATE,0);
        instance.set(Calendar.HOUR_OF_DAY,0);
        instance.set(Calendar.MINUTE, 0);
        instance.set(Calendar.SECOND, 0);
        // The bounds are recomputed on each call, so the window follows the current day while the
        // panel stays open.
        long startTimeMillis=instance.getTime().getTime();

        Calendar instance2 = Calendar.getInstance();
        instance2.add(Calendar.DATE, 3);
        instance2.set(Calendar.HOUR_OF_DAY,23);
        instance2.set(Calendar.MINUTE, 59);
        instance2.set(Calendar.SECOND, 0);
        long endTimeMillis=instance2.getTime().getTime();
        if (checkTimeMillis+step<startTimeMillis){
            checkTimeMillis=endTimeMillis;
        }else if (checkTimeMillis+step>endTimeMillis){
            checkTimeMillis=startTimeMillis;
        }else {
            checkTimeMillis=checkTimeMillis+step;
        }

        // Shows month-day and hour:minute in the device's default time zone.
        SimpleDateFormat sdf=new SimpleDateFormat("MM-dd HH:mm");
        Date date=new Date(checkTimeMillis);
        checkTime.setText(sdf.format(date));
        // Every time change, including the zero step made at construction, resends the layers.
        timeChange();
    }
    private void timeChange(){
        // Clears all layers first, so none stay on screen at the old time.
        removeAll();
        ArrayList<String> list = new ArrayList<String>();
        changeList=list;
        if (visibility.isChecked()){
            list.add("visibility");
        }
        if (pressure.isChecked()){
            list.add("pressure");
        }
        if (wave.isChecked()){
            list.add("wave");
        }
        if (wind.isChecked()){
            list.add("wind");
        }
        if (current.isChecked()){
            list.add("ocean");
        }
        // With nothing checked, the layers stay cleared and no show request is sent.
        if (list.size()==0){
            return;
        }
        // Sends all checked layers at once with the new time.
        onWeatherCheck.weatherCheck(list,true,checkTimeMillis);
    }
    /**
     * Names all five keys so the callback hides every layer, whether it was shown or not.
     */
    private void removeAll(){
        ArrayList<String> list = new ArrayList<String>();
        changeList=list;
        list.add("visibility");
        list.add("pressure");
        list.add("ocean");
        list.add("wave");
        list.add("wind");
        onWeatherCheck.weatherCheck(list,false,0);
    }
}
