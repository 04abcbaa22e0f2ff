/*
 * Builds a title-less popup for one station from an AerosolEntity passed in the arguments under
 * "staInfoEntity". It shows the number, name, coordinates and altitude, a flow rate in L/min, and
 * seven readings from getNm370 to getNm950 in ng/m³. Each missing value is shown as "-". It has no
 * detail button, and it returns no view when the fragment has no arguments.
 */
package com.fensarel.nwapp_wh.live.traffic.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.bean.observestation.AerosolEntity;
import com.fensarel.nwapp_wh.util.Utils;

import java.io.Serializable;

public class AerosolStationInfoDialog extends DialogFragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog_MinWidth);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
      // priceTodayStr is reused as scratch text for each of the seven wavelength lines, while
      // tv_flowStr holds the flow line.
      String priceTodayStr;
      String tv_flowStr;
        Bundle bundle = getArguments();
        // The layout is inflated before the arguments are checked, but it is only returned when
        // arguments exist.
        View v = inflater.inflate(R.layout.aerosolstation_dialog_info, container);
        TextView tv_num = (TextView) v.findViewById(R.id.stationNum);
        TextView tv_name = (TextView) v.findViewById(R.id.stationName);
        TextView tv_lat = v.findViewById(R.id.tv_lat);
        TextView tv_lon = v.findViewById(R.id.tv_lon);
        TextView tv_alt = v.findViewById(R.id.tv_alt);

        // These defaults apply when the argument is not an AerosolEntity: a blank number and name,
        // and 0 for latitude and longitude, which are still formatted into the coordinate lines.
        String num = "";
        String name = "";
        double lat = 0;
        double lon = 0;
        if (bundle != null) {
          Serializable staInfoEntity = bundle.getSerializable("staInfoEntity");
          // instanceof also rejects a missing entry, because getSerializable then yields null; in
          // that case the altitude, flow and wavelength views keep whatever text the layout gives
          // them.
          if (staInfoEntity instanceof AerosolEntity) {
              AerosolEntity entity = (AerosolEntity) staInfoEntity;
              num = entity.getSid();
              name = entity.getName();
              lat = entity.getLat();
              lon = entity.getLon();
              if (entity.getAlt() == null) {
                  tv_alt.setText("-");
              } else {
                  tv_alt.setText(Utils.deleteZero(entity.getAlt()) + " m");
              }
              TextView tv_flow = v.findViewById(R.id.tv_flow);
              TextView tv_d370 = v.findViewById(R.id.tv_370);
              TextView tv_d470 = v.findViewById(R.id.tv_470);
              TextView tv_d520 = v.findViewById(R.id.tv_520);
              TextView tv_d590 = v.findViewById(R.id.tv_590);
              TextView tv_d660 = v.findViewById(R.id.tv_660);
              TextView tv_d880 = v.findViewById(R.id.tv_880);
              TextView tv_d950 = v.findViewById(R.id.tv_950);

             // Each reading passes through Utils.deleteZero before its unit is appended; a null
             // reading becomes "-" with no unit.
             tv_flowStr = entity.getFlow() == null ? "-" : Utils.deleteZero((entity.getFlow())) + " L/min";
              tv_flow.setText(tv_flowStr);
              priceTodayStr = entity.getNm370() == null ? "-" : Utils.deleteZero((entity.getNm370())) + " ng/m\u00B3";
              tv_d370.setText(priceTodayStr);
              priceTodayStr = entity.getNm470() == null ? "-" : Utils.deleteZero((entity.getNm470())) + " ng/m\u00B3";
              tv_d470.setText(priceTodayStr);
              priceTodayStr = entity.getNm520() == null ? "-" : Utils.deleteZero((entity.getNm520())) + " ng/m\u00B3";
              tv_d520.setText(priceTodayStr);
              priceTodayStr = entity.getNm590() == null ? "-" : Utils.deleteZero((entity.getNm590())) + " ng/m\u00B3";
              tv_d590.setText(priceTodayStr);
              priceTodayStr = entity.getNm660() == null ? "-" : Utils.deleteZero((entity.getNm660())) + " ng/m\u00B3";
              tv_d660.setText(priceTodayStr);
              priceTodayStr = entity.getNm880() == null ? "-" : Utils.deleteZero((entity.getNm880())) + " ng/m\u00B3";
              tv_d880.setText(priceTodayStr);
              priceTodayStr = entity.getNm950() == null ? "-" : Utils.deleteZero((entity.getNm950())) + " ng/m\u00B3";
              tv_d950.setText(priceTodayStr);
          }

              // These lines run for both outcomes of the instanceof check, so the header and
              // coordinate lines are filled either from the entity or from the defaults above.
              tv_name.setText(name);
              tv_num.setText(num);
              tv_lat.setText(String.format(getString(R.string.lat_text), lat));
              tv_lon.setText(String.format(getString(R.string.lon_text), lon));
          return v;
        } else {
            // Returning null discards the layout inflated above.
            return null;
        }
      }
}
