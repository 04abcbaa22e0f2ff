/*
 * Shows one grid forecast point in a dialog. The arguments Bundle holds a GridForecastBean under
 * "observeData", together with an address and lat/lon doubles. The weather code, temperature,
 * wind, visibility, humidity and cloud cover are each converted to text. The detail button
 * forwards the whole Bundle to GridForecastDetailActivity and closes the dialog.
 */
package com.fensarel.nwapp_wh.live.traffic.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.live.traffic.GridForecastDetailActivity;
import com.fensarel.nwapp_wh.number_forecast.GridForecastBean;
import com.fensarel.nwapp_wh.util.Utils;
import com.fensarel.nwapp_wh.util.WeatherUtils;

public class GridForecastDialog extends DialogFragment {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Holo_Dialog_MinWidth);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = null;
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The key is "observeData" even though the value is a GridForecastBean. It must be
            // present, because its getters are called without a check.
            GridForecastBean data = (GridForecastBean) bundle.getSerializable("observeData");
            String address = bundle.getString("address");
            // Bundle.getDouble returns 0.0 when the key is missing, so a missing coordinate is
            // shown as 0.0.
            double lat = bundle.getDouble("lat");
            double lon = bundle.getDouble("lon");

            view = inflater.inflate(R.layout.grid_forecast_dialog, container, false);
            TextView tv_weather = view.findViewById(R.id.tv_now_weather);
            TextView tv_temp = view.findViewById(R.id.tv_temp);
            TextView tv_wind = view.findViewById(R.id.tv_wind);
            TextView tv_hum = view.findViewById(R.id.tv_hum);
            TextView tv_vis = view.findViewById(R.id.tv_vis);
            TextView tv_cloud = view.findViewById(R.id.tv_total_cloud);
            TextView tv_address = view.findViewById(R.id.tv_address);
            TextView tv_latlon = view.findViewById(R.id.tv_latlon);
            TextView dtstr = view.findViewById(R.id.dtstr);

            double temp = data.getTemperature();
            int weatherCode = data.getWeatherCode();
            double wind_direction = data.getWindDirection();
            double wind_speed = data.getWindSpeed();
            double vis = data.getVis();
            double rhu = data.getRhu();
            int cloud = data.getCloud();


            tv_weather.setText(WeatherUtils.cvtWeatherCode2Text(weatherCode) + "");
            tv_temp.setText(temp + "℃");
            // The wind grade is the speed halved and rounded. For example, 7.0 m/s gives
            // Math.round(3.5) = 4, shown as "4级" after the direction text.
            tv_wind.setText(Utils.getWindDirection(wind_direction) + Math.round(wind_speed / 2) + "级");
            // Visibility is divided by 1000 as a double. For example, 12500 gives "12.5km" and
            // 8000 gives "8.0km".
            tv_vis.setText(vis/1000 + "km");
            tv_hum.setText(rhu + "%");
            tv_cloud.setText(cloud + "%");

            tv_address.setText(address);
            // Longitude is printed before latitude, separated by a comma.
            tv_latlon.setText(lon + "," + lat);

            dtstr.setText(data.getDtstr());

            view.findViewById(R.id.btn_look_detail).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getContext(), GridForecastDetailActivity.class);
                    // The detail screen gets every extra this dialog received, including address,
                    // lat and lon.
                    intent.putExtras(bundle);
                    startActivity(intent);
                    dismiss();
                }
            });
        }

        return view;
    }



}
