/*
 * Shows lightning statistics for a region in a dialog built from the arguments "ThunderStatisBean"
 * and "province". It displays the counts (total, ic, cg, positive, negative) with a count suffix
 * and two ratios as percentages. It also shows three height strings in kilometres, each first
 * cleaned to one decimal place or "0". If the bean is missing, no view is inflated and the dialog
 * has no content.
 */
package com.fensarel.nwapp_wh.live.traffic.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.bean.live.ThunderStatisBean;
import com.fensarel.nwapp_wh.util.Utils;

public class ThunderStaticsInfoDialog extends DialogFragment{

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle is called in onCreate because it has to come before the dialog is built.
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog_MinWidth);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        Bundle bundle = getArguments();

        View radiaView = null;

        if (bundle != null) {
            ThunderStatisBean thunderStatisBean= (ThunderStatisBean) bundle.getSerializable("ThunderStatisBean");
            String province = bundle.getString("province");
            // A missing bean ends here, before inflation, and null is returned as the content
            // view.
            if(thunderStatisBean==null){
                return null;
            }
            radiaView = inflater.inflate(R.layout.thunder_statics_info_dialog, viewGroup);
            TextView tv_thunder_title= (TextView) radiaView.findViewById(R.id.tv_thunder_title);
            TextView tv_totle= (TextView) radiaView.findViewById(R.id.tv_totle);
            TextView tv_ic= (TextView) radiaView.findViewById(R.id.tv_ic);
            TextView tv_cg= (TextView) radiaView.findViewById(R.id.tv_cg);
            TextView tv_ic_scale= (TextView) radiaView.findViewById(R.id.tv_ic_scale);
            TextView tv_positive= (TextView) radiaView.findViewById(R.id.tv_positive);
            TextView tv_negative= (TextView) radiaView.findViewById(R.id.tv_negative);
            TextView tv_p_scale= (TextView) radiaView.findViewById(R.id.tv_p_scale);
            TextView tv_ic_height_max= (TextView) radiaView.findViewById(R.id.tv_ic_height_max);
            TextView tv_ic_height_min= (TextView) radiaView.findViewById(R.id.tv_ic_height_min);
            TextView tv_ic_height_average= (TextView) radiaView.findViewById(R.id.tv_ic_height_average);
            int totle=thunderStatisBean.getTotle();
            int ic=thunderStatisBean.getIc();
            int cg=thunderStatisBean.getCg();
            double ic_scale=thunderStatisBean.getIc_scale();
            int positive=thunderStatisBean.getPositive();
            int negative=thunderStatisBean.getNegative();
            double p_scale=thunderStatisBean.getP_scale();
            String ic_height_max=thunderStatisBean.getIc_height_max();
            String ic_height_min=thunderStatisBean.getIc_height_min();
            String ic_height_average=thunderStatisBean.getIc_height_average();
            // Each height starts at "0". An empty string or one containing "Infinity" keeps that
            // default; otherwise the string is parsed and rounded to one decimal, for example
            // "3.456" becomes "3.5". Any other text has to be numeric for parseDouble to succeed.
            String tmp_ic_height_max="0";
            if(!TextUtils.isEmpty(ic_height_max)&&ic_height_max.indexOf("Infinity")==-1){
                tmp_ic_height_max=String.format("%.1f",Double.parseDouble(ic_height_max));
            }
            String tmp_ic_height_min="0";
            if(!TextUtils.isEmpty(ic_height_min)&&ic_height_min.indexOf("Infinity")==-1){
                tmp_ic_height_min=String.format("%.1f",Double.parseDouble(ic_height_min));
            }
            String tmp_ic_height_average="0";
            // The average uses a different guard than the max and min: it tests for exactly "0.0"
            // instead of "Infinity", and that value stays "0".
            if(!TextUtils.isEmpty(ic_height_average)&&!ic_height_average.equals("0.0")){
                tmp_ic_height_average=String.format("%.1f",Double.parseDouble(ic_height_average));
            }

            // The title is the province name followed by a fixed heading.
            tv_thunder_title.setText(province+"三维闪电统计信息");
            tv_totle.setText(totle+"次");
            tv_ic.setText(ic+"次");
            tv_cg.setText(cg+"次");
            // ic_scale is a fraction. For example, 0.256 times 100 gives 25.6, which is formatted
            // as "25.6", then passed through Utils.deleteZero before "%" is appended.
            tv_ic_scale.setText(Utils.deleteZero(String.format("%.1f",ic_scale*100))+"%");
            tv_positive.setText(positive+"次");
            tv_negative.setText(negative+"次");
            // p_scale follows the same steps: multiply by 100, format to one decimal, apply
            // deleteZero, then append "%".
            tv_p_scale.setText(Utils.deleteZero(String.format("%.1f",p_scale*100))+"%");
            tv_ic_height_max.setText(Utils.deleteZero(tmp_ic_height_max)+"公里");
            tv_ic_height_min.setText(Utils.deleteZero(tmp_ic_height_min)+"公里");
            tv_ic_height_average.setText(Utils.deleteZero(tmp_ic_height_average)+"公里");
        }


        return radiaView;
    }
}
