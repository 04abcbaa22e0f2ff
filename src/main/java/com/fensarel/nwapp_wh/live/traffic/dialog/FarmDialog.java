/*
 * Shows one farm observation station in a dialog. The arguments Bundle carries an ObserveData
 * under "observeData", and its station fields and nested FarmData readings are written into the
 * inflated layout. Every reading goes through setStrText, which adds the unit or shows a dash
 * instead. The latitude and longitude rows stay visible only when the saved deptype is "1". The
 * detail button passes the same arguments Bundle on to FarmDetailActivity and then closes the
 * dialog.
 */
package com.fensarel.nwapp_wh.live.traffic.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.bean.observestation.FarmData;
import com.fensarel.nwapp_wh.bean.observestation.ObserveData;
import com.fensarel.nwapp_wh.live.traffic.FarmDetailActivity;
import com.fensarel.nwapp_wh.util.SpUtil;

public class FarmDialog extends DialogFragment {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run here, before the dialog itself is created, so that the no-title
        // style and the Holo min-width theme take effect.
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Holo_Dialog_MinWidth);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Stays null when no arguments were set, so the dialog then has no content view.
        View view = null;
        Bundle bundle = getArguments();
        if (bundle != null) {
            // This argument is required: its getters are called without a null check.
            ObserveData observeData = (ObserveData) bundle.getSerializable("observeData");
            // attachToRoot is false because DialogFragment places the returned view into its own
            // dialog window.
            view = inflater.inflate(R.layout.farm_dialog_element, container, false);
            TextView stationNumTxt = view.findViewById(R.id.stationNum);
            TextView stationNameTxt = view.findViewById(R.id.stationName);
            TextView locationTxt = view.findViewById(R.id.tv_farm);

            TextView rainTxt = view.findViewById(R.id.tv_rain);
            TextView wind_st_Txt = view.findViewById(R.id.tv_wind_s);
            TextView wind_di_Txt = view.findViewById(R.id.tv_wind_d);
            TextView temTxt = view.findViewById(R.id.tv_temp);
            TextView humTxt = view.findViewById(R.id.tv_hum);
            TextView preTxt = view.findViewById(R.id.tv_pre);
            TextView co2Txt = view.findViewById(R.id.tv_co2);
            TextView parTxt = view.findViewById(R.id.tv_par);
            TextView shineTxt = view.findViewById(R.id.tv_evaporation);
            TextView sun_hourTxt = view.findViewById(R.id.tv_sunHours);
            TextView airQuality = view.findViewById(R.id.tv_radiTotal);
            TextView soilTemp10Txt = view.findViewById(R.id.tv_soil_temp_10);
            TextView soilTemp20Txt = view.findViewById(R.id.tv_soil_temp_20);
            TextView soilTemp30Txt = view.findViewById(R.id.tv_soil_temp_30);
            TextView soilTemp40Txt = view.findViewById(R.id.tv_soil_temp_40);
            TextView soilTemp50Txt = view.findViewById(R.id.tv_soil_temp_50);
            TextView soilTemp60Txt = view.findViewById(R.id.tv_soil_temp_60);
            TextView soilHum10Txt = view.findViewById(R.id.tv_soil_hum_10);
            TextView soilHum20Txt = view.findViewById(R.id.tv_soil_hum_20);
            TextView soilHum30Txt = view.findViewById(R.id.tv_soil_hum_30);
            TextView soilHum40Txt = view.findViewById(R.id.tv_soil_hum_40);
            TextView soilHum50Txt = view.findViewById(R.id.tv_soil_hum_50);
            TextView soilHum60Txt = view.findViewById(R.id.tv_soil_hum_60);
            TextView par_real = view.findViewById(R.id.tv_par);

            TextView tv_stationName = view.findViewById(R.id.stationName);

            stationNumTxt.setText(observeData.getSid());
            tv_stationName.setText(observeData.getName());

            TextView tv_lat = view.findViewById(R.id.tv_lat);
            TextView tv_lon = view.findViewById(R.id.tv_lon);
            String farmDetail = observeData.getFarmDetail();
            if (TextUtils.isEmpty(farmDetail)) {
                locationTxt.setText(" -");
            } else {
                locationTxt.setText(farmDetail);
            }
            // The lat_text and lon_text resources are format strings that receive the raw
            // coordinate values.
            tv_lat.setText(String.format(getString(R.string.lat_text), observeData.getLat()));
            tv_lon.setText(String.format(getString(R.string.lon_text), observeData.getLon()));
            // FarmData is read without a null check, so the ObserveData must always carry one.
            FarmData farmData = observeData.getFarmData();

            // Each reading is shown as its string plus the given unit. For example, "12.0" for
            // rainfall is displayed as "12mm".
            setStrText(rainTxt, farmData.getRainfall(), "mm");
            setStrText(wind_di_Txt, farmData.getWindDirection(), "度");
            setStrText(wind_st_Txt, farmData.getWindSpeed(), "m/s");
            setStrText(temTxt, farmData.getTemperature(), "℃");
            setStrText(humTxt, farmData.getHumidity(), "%RH");
            setStrText(preTxt, farmData.getAirPressure(), "hPa");
            setStrText(co2Txt, farmData.getCo2(), "ppm");
            setStrText(par_real, farmData.getPar(), "W/m2");
            // Sun hours are divided by 60 and kept to one decimal before the unit. For example,
            // "90" gives "1.5H", and "600" gives "10.0", which setStrText cuts to "10H". An empty
            // value is passed on unparsed, so setStrText shows the dash.
            String sunHours = farmData.getSunHours();
            setStrText(sun_hourTxt, TextUtils.isEmpty(sunHours) ? sunHours : String.format("%1$.1f", Float.parseFloat(sunHours) / 60), "H");
            setStrText(airQuality, farmData.getRadiTotal(), "W/m2");
            setStrText(shineTxt, farmData.getEvaporation(), "mm");


           setStrText(soilTemp10Txt,farmData.getSoilTemp10(),"℃");
           setStrText(soilTemp20Txt,farmData.getSoilTemp20(),"℃");
           setStrText(soilTemp30Txt,farmData.getSoilTemp30(),"℃");
           setStrText(soilTemp40Txt,farmData.getSoilTemp40(),"℃");
           setStrText(soilTemp50Txt,farmData.getSoilTemp50(),"℃");
           setStrText(soilTemp60Txt,farmData.getSoilTemp60(),"℃");
            setStrText(soilHum10Txt,farmData.getSoilHumi10(),"%RH");
            setStrText(soilHum20Txt,farmData.getSoilHumi20(),"%RH");
            setStrText(soilHum30Txt,farmData.getSoilHumi30(),"%RH");
            setStrText(soilHum40Txt,farmData.getSoilHumi40(),"%RH");
            setStrText(soilHum50Txt,farmData.getSoilHumi50(),"%RH");
            setStrText(soilHum60Txt,farmData.getSoilHumi60(),"%RH");

            TableRow tr_1 = view.findViewById(R.id.tr_lon);
            TableRow tr_2 = view.findViewById(R.id.tr_lat);
            // Both coordinate rows are hidden when deptype is empty or is anything other than "1".
            // For example, "2" hides both rows, and only "1" leaves them in their layout state.
            String deptype = SpUtil.getDeptype(getContext());
            if (TextUtils.isEmpty(deptype)) {
                tr_2.setVisibility(View.GONE);
                tr_1.setVisibility(View.GONE);
            } else {
                if (!deptype.equals("1")) {
                    tr_2.setVisibility(View.GONE);
                    tr_1.setVisibility(View.GONE);
                }
            }
            // The listener captures the arguments Bundle, so FarmDetailActivity receives the same
            // "observeData" extra. dismiss runs after startActivity, so the dialog closes once the
            // detail screen has been launched.
            view.findViewById(R.id.btn_look_detail).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getContext(), FarmDetailActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    dismiss();
                }
            });


        }

        return view;
    }

    /**
     * Shows str plus unit, or " -" when str is empty or parses above 9999. A non-numeric str
     * throws NumberFormatException from parseFloat. A fraction made only of zeros is cut, e.g.
     * "25.0" becomes "25".
     */
    private void setStrText(TextView tv, String str, String unit) {
        // isEmpty is checked first and short-circuits, so parseFloat never receives null or "". A
        // value such as "99999" counts as out of range and shows the dash.
        if (TextUtils.isEmpty(str) || Float.parseFloat(str) > 9999) {
            tv.setText(" -");
        } else {
            // Only a fraction made entirely of zeros is removed, so "25.50" and "25.05" keep their
            // digits.
            str = str.replaceAll("\\.0+$", "");
            tv.setText(str + unit);
        }
    }

}
