/*
 * Shows a one-station dialog of comprehensive surface elements, read from a serialized
 * SurfComprehData stored under the "surfData" argument. onCreateView inflates the layout and
 * writes the station number, name, time and each element. Any value above that element's limit is
 * shown as "-". It then calls setLatLon, which fills in latitude, longitude and altitude and hides
 * the coordinate rows unless the saved deptype is "1". setValue applies the shared 9999 limit to
 * ice and fog.
 */
package com.fensarel.nwapp_wh.live.traffic.dialog;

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
import com.fensarel.nwapp_wh.bean.live.SurfComprehData;
import com.fensarel.nwapp_wh.util.DateUtils;
import com.fensarel.nwapp_wh.util.SpUtil;
import com.fensarel.nwapp_wh.util.Utils;

/**
 * @description: 全要素对话框
 */
public class AutoStationComprehensiveDialog extends DialogFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run before the dialog is built, so it is called in onCreate. It removes
        // the title bar and uses the Holo light min-width dialog theme.
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog_MinWidth);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = null;
        Bundle bundle = getArguments();
        // Without arguments nothing is inflated and null is returned, so the dialog gets no
        // content view.
        if (bundle!=null){
            SurfComprehData surfComprehData = (SurfComprehData)bundle.getSerializable("surfData");
            view = inflater.inflate(R.layout.autostation_dialog_element_comprehensive,container);
            // A null SurfComprehData leaves the inflated layout with its default texts. setLatLon
            // below still runs and handles the null itself.
            if (surfComprehData!=null){
                ((TextView)view.findViewById(R.id.stationNum)).setText(surfComprehData.getSid());
                ((TextView)view.findViewById(R.id.stationName)).setText(surfComprehData.getName());
                int cloCov = surfComprehData.getCloCov();//总云量
                int cloHeight = surfComprehData.getCloHeightLom();//云高
                int glaze = surfComprehData.getGlaze();//雨凇
                int sori = surfComprehData.getSori();//雾凇
                int eice = surfComprehData.getEice();//电线积冰
                int dew = surfComprehData.getDew();//凝露
                float frost = surfComprehData.getFrost();//霜
                float gss = surfComprehData.getGss();//降雪量
                int snowDepth = surfComprehData.getSnowDepth();//积雪深度
                int snowPrs = surfComprehData.getSnowPrs();//雪面压强
                int ice = surfComprehData.getIce();
                int fog = surfComprehData.getFog();

                ((TextView)view.findViewById(R.id.dateTime)).setText(DateUtils.format(surfComprehData.getDatetime(),"yyyy-MM-dd HH:mm:ss"));
                TextView tvCloCov = (TextView)view.findViewById(R.id.tv_cloCov);
                TextView tvCloHeight = (TextView)view.findViewById(R.id.tv_cloHeightLom);
                TextView tvGlaze = (TextView)view.findViewById(R.id.tv_glaze);
                TextView tvFrost = (TextView)view.findViewById(R.id.tv_frost);
                TextView tvEice = (TextView)view.findViewById(R.id.tv_eice);
                TextView tvDew = (TextView)view.findViewById(R.id.tv_dew);
                TextView tvSori = (TextView)view.findViewById(R.id.tv_sori);
                TextView tvSnow = (TextView)view.findViewById(R.id.tv_snow);
                TextView tvSnowDepth = (TextView)view.findViewById(R.id.tv_snow_depth);
                TextView tvSnowPre = (TextView)view.findViewById(R.id.tv_snow_pre);
                TextView tvIce = (TextView)view.findViewById(R.id.tv_ice);
                TextView tvFog = (TextView)view.findViewById(R.id.tv_fog);

                // Cloud cover above 999 counts as missing. Otherwise integer division turns the
                // cover into tenths before rounding: 85 becomes 85/10 = 8 and shows "8成", so
                // Math.round always receives a whole number.
                if (cloCov>999){
                    tvCloCov.setText("-");
                }else {
                    tvCloCov.setText(Math.round(cloCov/10)+"成");
                }
                // Cloud height uses the wider 99999 limit; for example 1200 shows as "1200米".
                if (cloHeight>99999){
                    tvCloHeight.setText("-");
                }else {
                    tvCloHeight.setText(cloHeight+"米");
                }
                // From here on, glaze, rime, wire icing, dew, frost, snowfall, snow depth and snow
                // pressure all treat values above 9999 as missing. Frost and snowfall are floats,
                // so 0.5 prints as "0.5".
                if (glaze>9999){
                    tvGlaze.setText("-");
                }else {
                    tvGlaze.setText(glaze+"");
                }
                if (sori>9999){
                    tvSori.setText("-");
                }else {
                    tvSori.setText(sori+"");
                }
                if (eice>9999){
                    tvEice.setText("-");
                }else {
                    tvEice.setText(eice+"");
                }
                if (dew>9999){
                    tvDew.setText("-");
                }else {
                    tvDew.setText(dew+"");
                }
                if (frost>9999){
                    tvFrost.setText("-");
                }else {
                    tvFrost.setText(frost+"");
                }
                if (gss>9999){
                    tvSnow.setText("-");
                }else {
                    tvSnow.setText(gss+"");
                }
                if (snowDepth>9999){
                    tvSnowDepth.setText("-");
                }else {
                    // Among the 9999-limited elements only snow depth carries a unit, so 12 shows
                    // "12cm".
                    tvSnowDepth.setText(snowDepth+"cm");
                }
                if (snowPrs>9999){
                    tvSnowPre.setText("-");
                }else {
                    tvSnowPre.setText(snowPrs+"");
                }

                // Ice and fog go through setValue, which applies the same 9999 rule without a
                // unit.
                setValue(tvIce,ice);
                setValue(tvFog,fog);

            }
            setLatLon(view,surfComprehData);
        }
        return view;
    }

    /**
     * Fills latitude and longitude through the lat_text and lon_text format strings, and altitude
     * in metres. It does nothing when view is null and checks surfComprehData before each read. An
     * altitude of exactly zero shows "-", and so does null data.
     */
    private void setLatLon(View view, SurfComprehData surfComprehData) {
        if (view!=null){
            TextView tvLat = view.findViewById(R.id.tv_lat);
            if (tvLat!=null && surfComprehData!=null){tvLat.setText(String.format(getString(R.string.lat_text), surfComprehData.getLat()));}
            TextView tvLon = view.findViewById(R.id.tv_lon);
            if (tvLon!=null && surfComprehData!=null){tvLon.setText(String.format(getString(R.string.lon_text), surfComprehData.getLon()));}
            TextView tvAlt = view.findViewById(R.id.tv_alt);
            if (surfComprehData == null || surfComprehData.getAlt() == 0){tvAlt.setText("-");}
            else {tvAlt.setText(Utils.deleteZero(surfComprehData.getAlt())+" m");}

            TableRow trLon = view.findViewById(R.id.tr_lon);
            TableRow trLat = view.findViewById(R.id.tr_lat);
            // The latitude and longitude rows stay visible only when the saved deptype is exactly
            // "1". A null, empty or any other value hides both rows.
            String deptype = SpUtil.getDeptype(getContext());
            if (TextUtils.isEmpty(deptype)){
                trLat.setVisibility(View.GONE);
                trLon.setVisibility(View.GONE);
            }else {
                if (!deptype.equals("1")){
                    trLat.setVisibility(View.GONE);
                    trLon.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Writes value as plain text, or "-" when it is above 9999. For example, 9999 shows "9999" and
     * 10000 shows "-".
     */
    private void setValue(TextView textView,int value){
        if (value>9999){
            textView.setText("-");
        }else {
            textView.setText(value+"");
        }
    }

}
