/*
 * Copies number, name and coordinates out of whichever of the two air-quality beans arrived into
 * locals and fills the lack-info layout that the surface-station popup also uses. Altitude is
 * written as "-" because neither bean is read for it, and no row is hidden by user type here.
 */
package com.fensarel.nwapp_wh.live.traffic.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.bean.live.HbtExchange;
import com.fensarel.nwapp_wh.bean.live.HbtStaInfoEntity;

import java.io.Serializable;

/**
 * Popup of an air-quality station without data: number, name and coordinates of the
 * "staInfoEntity" argument (an HbtStaInfoEntity or an HbtExchange).
 */
public class EnvironmentLackInfoDialog extends DialogFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog_MinWidth);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        // Without arguments no view is built and null is returned.
        if (bundle == null) {
            return null;
        }
        View view = inflater.inflate(R.layout.autostation_dialog_lack_info, container);
        Serializable obj = bundle.getSerializable("staInfoEntity");
        // Defaults for a null argument or one of another type: empty number and name, and null
        // coordinates.
        String sid = "";
        String name = "";
        // Coordinates stay boxed so that null can be caught: the lat and lon lines print 0 in
        // place of a null value, so an HbtExchange without coordinates shows lat_text formatted
        // with 0.
        Double lat = null;
        Double lon = null;
        if (obj instanceof HbtStaInfoEntity) {
            HbtStaInfoEntity entity = (HbtStaInfoEntity) obj;
            sid = entity.getSid();
            name = entity.getName();
            lat = entity.getLat();
            lon = entity.getLon();
        } else if (obj instanceof HbtExchange) {
            HbtExchange exchange = (HbtExchange) obj;
            sid = exchange.getSid();
            name = exchange.getName();
            lat = exchange.getLat();
            lon = exchange.getLon();
        }
        ((TextView) view.findViewById(R.id.stationNum)).setText(sid);
        ((TextView) view.findViewById(R.id.stationName)).setText(name);
        ((TextView) view.findViewById(R.id.tv_alt)).setText("-");
        ((TextView) view.findViewById(R.id.tv_lat)).setText(String.format(getString(R.string.lat_text), lat == null ? 0 : lat));
        ((TextView) view.findViewById(R.id.tv_lon)).setText(String.format(getString(R.string.lon_text), lon == null ? 0 : lon));
        return view;
    }
}
