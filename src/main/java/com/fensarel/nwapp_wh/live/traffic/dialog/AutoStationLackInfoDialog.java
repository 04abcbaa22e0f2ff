/*
 * Reads the "staInfoEntity" argument, copies number, name, coordinates and altitude out of
 * whichever of the three bean types it is into locals, and fills the shared lack-info layout from
 * those locals. The coordinate rows are filled first and hidden afterwards, depending on the
 * deptype that SpUtil returns.
 */
package com.fensarel.nwapp_wh.live.traffic.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.bean.live.StaInfoEntity;
import com.fensarel.nwapp_wh.bean.live.SurfComprehAbsent;
import com.fensarel.nwapp_wh.bean.live.SurfData;
import com.fensarel.nwapp_wh.util.SpUtil;
import com.fensarel.nwapp_wh.util.Utils;

import java.io.Serializable;

/**
 * Popup of a surface station that sent no data: number, name, altitude and coordinates from the
 * "staInfoEntity" argument, which is a StaInfoEntity, a SurfData or a SurfComprehAbsent.
 */
public class AutoStationLackInfoDialog extends DialogFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run before the dialog is built, hence onCreate: no title bar, Holo light
        // dialog theme with minimum width.
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog_MinWidth);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        // Without arguments, onCreateView returns null and nothing is inflated.
        if (bundle == null) {
            return null;
        }
        View rootView = inflater.inflate(R.layout.autostation_dialog_lack_info, container);
        Serializable obj = bundle.getSerializable("staInfoEntity");
        // Defaults for a null argument or one of another type: empty number and name, 0
        // coordinates, and "-" for altitude.
        String sid = "";
        String name = "";
        // Declared as Number so that the coordinate getters of all three beans can be assigned
        // here and formatted by the same lat_text and lon_text strings.
        Number lat = 0;
        Number lon = 0;
        Double alt = null;
        if (obj instanceof StaInfoEntity) {
            StaInfoEntity entity = (StaInfoEntity) obj;
            sid = entity.getSid();
            name = entity.getName();
            lat = entity.getLat();
            lon = entity.getLon();
            alt = entity.getAlt();
        } else if (obj instanceof SurfData) {
            SurfData data = (SurfData) obj;
            sid = data.getSid();
            name = data.getName();
            lat = data.getLat();
            lon = data.getLon();
            alt = data.getAlt();
        } else if (obj instanceof SurfComprehAbsent) {
            SurfComprehAbsent absent = (SurfComprehAbsent) obj;
            sid = absent.getSid();
            name = absent.getName();
            lat = absent.getLat();
            lon = absent.getLon();
            alt = absent.getAlt();
        }
        ((TextView) rootView.findViewById(R.id.stationNum)).setText(sid);
        ((TextView) rootView.findViewById(R.id.stationName)).setText(name);
        ((TextView) rootView.findViewById(R.id.tv_alt)).setText(alt == null ? "-" : Utils.deleteZero(alt) + " m");
        ((TextView) rootView.findViewById(R.id.tv_lat)).setText(String.format(getString(R.string.lat_text), lat));
        ((TextView) rootView.findViewById(R.id.tv_lon)).setText(String.format(getString(R.string.lon_text), lon));

        // 经纬度只对deptype为1的用户显示
        if (!"1".equals(SpUtil.getDeptype(getContext()))) {
            // The coordinate text is already set above; GONE hides these rows and also removes the
            // space they would take.
            TableRow trLat = rootView.findViewById(R.id.tr_lat);
            TableRow trLon = rootView.findViewById(R.id.tr_lon);
            trLat.setVisibility(View.GONE);
            trLon.setVisibility(View.GONE);
        }
        return rootView;
    }
}
