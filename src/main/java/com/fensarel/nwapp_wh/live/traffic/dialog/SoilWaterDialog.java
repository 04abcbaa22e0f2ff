/*
 * Shows one soil-moisture station's readings at eight depths, from 10 cm to 100 cm, using the
 * fragment arguments "observeData", "unit" and "elementType". elementType picks one of four data
 * beans (SRHU, SVWC, SWWC, SVMS). That bean's depth getters fill eight Double locals, which
 * setValue formats into the matching TextViews. The latitude and longitude rows stay visible only
 * when the department type stored through SpUtil is "1". The detail button forwards the arguments
 * to SoilWaterDetailActivity and closes the dialog.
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

import androidx.fragment.app.DialogFragment;

import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.bean.observestation.AswHumData;
import com.fensarel.nwapp_wh.bean.observestation.AswSvmsData;
import com.fensarel.nwapp_wh.bean.observestation.AswSvwcData;
import com.fensarel.nwapp_wh.bean.observestation.AswSwwcData;
import com.fensarel.nwapp_wh.bean.observestation.ObserveData;
import com.fensarel.nwapp_wh.live.traffic.SoilWaterDetailActivity;
import com.fensarel.nwapp_wh.util.SpUtil;

public class SoilWaterDialog extends DialogFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle must run before the dialog exists, which is why it sits in onCreate.
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog_MinWidth);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        // With no arguments, radiaView stays null and the dialog gets no content view.
        Bundle bundle = getArguments();
        View radiaView = null;
        if (bundle != null) {
            // ObserveData must be non-null, since getSid is called on it right after inflating.
            ObserveData observeData=(ObserveData) bundle.getSerializable("observeData");
            String unit=bundle.getString("unit");
            final String elementType=bundle.getString("elementType");
            radiaView = inflater.inflate(R.layout.soil_water_dialog_element, viewGroup);
            ((TextView) radiaView.findViewById(R.id.stationNum)).setText(observeData.getSid());
            ((TextView) radiaView.findViewById(R.id.stationName)).setText(observeData.getName());

            TextView tv_10 = (TextView) radiaView.findViewById(R.id.tv_10);
            TextView tv_20 = (TextView) radiaView.findViewById(R.id.tv_20);
            TextView tv_30 = (TextView) radiaView.findViewById(R.id.tv_30);
            TextView tv_40 = (TextView) radiaView.findViewById(R.id.tv_40);
            TextView tv_50 = (TextView) radiaView.findViewById(R.id.tv_50);
            TextView tv_60 = (TextView) radiaView.findViewById(R.id.tv_60);
            TextView tv_80 = (TextView) radiaView.findViewById(R.id.tv_80);
            TextView tv_100 = (TextView) radiaView.findViewById(R.id.tv_100);
            TextView tv_lat = (TextView) radiaView.findViewById(R.id.tv_lat);
            TextView tv_lon = (TextView) radiaView.findViewById(R.id.tv_lon);


            // The coordinates are always formatted, even when their rows are hidden further down.
            tv_lat.setText(String.format(getString(R.string.lat_text),observeData .getLat()));
            tv_lon.setText(String.format(getString(R.string.lon_text), observeData.getLon()));

            // These defaults apply when elementType matches none of the four codes. Tracing 0d
            // through setValue gives "0.0", which is trimmed to "0", so every depth shows "0" plus
            // the unit.
            Double value_10=0d;
            Double value_20=0d;
            Double value_30=0d;
            Double value_40=0d;
            Double value_50=0d;
            Double value_60=0d;
            Double value_80=0d;
            Double value_100=0d;

            if ("SRHU".equals(elementType)){
                AswHumData kaData=observeData.getAswHumData();
                // The getters return Double but setValue takes a primitive double, so a null depth
                // value would fail when it is unboxed at the setValue call.
                value_10 = kaData.getHum10();
                value_20 = kaData.getHum20();
                value_30 = kaData.getHum30();
                value_40 = kaData.getHum40();
                value_50 = kaData.getHum50();
                value_60 = kaData.getHum60();
                value_80 = kaData.getHum80();
                value_100 = kaData.getHum100();

            }else if ("SVWC".equals(elementType)){
                AswSvwcData kaData=observeData.getAswSvwcData();
                value_10 = kaData.getSvwc10();
                value_20 = kaData.getSvwc20();
                value_30 = kaData.getSvwc30();
                value_40 = kaData.getSvwc40();
                value_50 = kaData.getSvwc50();
                value_60 = kaData.getSvwc60();
                value_80 = kaData.getSvwc80();
                value_100 = kaData.getSvwc100();
            }else if ("SWWC".equals(elementType)){
                AswSwwcData kaData=observeData.getAswSwwcData();
                value_10 = kaData.getSwwc10();
                value_20 = kaData.getSwwc20();
                value_30 = kaData.getSwwc30();
                value_40 = kaData.getSwwc40();
                value_50 = kaData.getSwwc50();
                value_60 = kaData.getSwwc60();
                value_80 = kaData.getSwwc80();
                value_100 = kaData.getSwwc100();
            }else if ("SVMS".equals(elementType)){
                AswSvmsData kaData=observeData.getAswSvmsData();
                value_10 = kaData.getSvms10();
                value_20 = kaData.getSvms20();
                value_30 = kaData.getSvms30();
                value_40 = kaData.getSvms40();
                value_50 = kaData.getSvms50();
                value_60 = kaData.getSvms60();
                value_80 = kaData.getSvms80();
                value_100 = kaData.getSvms100();
            }

            // 10cm
            setValue(tv_10,value_10,unit);

            // 20cm
            setValue(tv_20,value_20,unit);

            // 30cm
            setValue(tv_30,value_30,unit);

            // 40cm
            setValue(tv_40,value_40,unit);

            // 50cm
            setValue(tv_50,value_50,unit);

            // 60cm
            setValue(tv_60,value_60,unit);

            // 80cm
            setValue(tv_80,value_80,unit);

            // 100cm
            setValue(tv_100,value_100,unit);



            TableRow tr_lon = ((TableRow)radiaView.findViewById(R.id.tr_lon));
            TableRow tr_lat = ((TableRow)radiaView.findViewById(R.id.tr_lat));

            // Both a null or empty department type and any value other than "1" hide the two
            // coordinate rows.
            String deptype= SpUtil.getDeptype(getContext());

            if(TextUtils.isEmpty(deptype)){
                tr_lat.setVisibility(View.GONE);
                tr_lon.setVisibility(View.GONE);
            }else{
                if(!deptype.equals("1")){
                    tr_lat.setVisibility(View.GONE);
                    tr_lon.setVisibility(View.GONE);
                }
            }

            // The final copy lets the anonymous listener capture the arguments.
            final Bundle finalBundle = bundle;
            View detailDialog = radiaView.findViewById(R.id.btn_look_detail);
            detailDialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), SoilWaterDetailActivity.class);
                    intent.putExtras(finalBundle);
                    // elementType is already part of the copied arguments; this writes the same
                    // value again.
                    intent.putExtra("elementType",elementType);
                    startActivity(intent);
                    dismiss();
                }
            });

        }
        return radiaView;
    }

    /**
     * Values above 99999.0 count as missing and show " -" with a leading space; this limit is ten
     * times the one RadiationDialog uses.
     */
    private void setValue(TextView tv_10, double value_10,String unit) {
        if (value_10 > 99999.0) {
            tv_10.setText(" -");
        } else {
            // The text comes from Double.toString, and a trailing ".0" is removed. For example,
            // 25.0 gives "25.0", which becomes "25", while 25.5 stays "25.5".
            String str = value_10 + "";
            if(str.endsWith(".0")){
                // For "25.0", lastIndexOf(".0") is 2, so substring(0,2) keeps "25".
                int index = str.lastIndexOf(".0");
                str = str.substring(0,index);
            }
            tv_10.setText(str+unit);
        }
    }
}
