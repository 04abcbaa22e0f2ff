/*
 * Turns each Label into one legend tag for a FlowLayout. The tag is inflated from
 * item_chart_label, with the label's colour on the swatch and its name in the text view.
 */
package com.fensarel.nwapp_wh.live.traffic.label;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.fensarel.nwapp_wh.R;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;

import java.util.List;

/**
 * Legend tags of a chart screen: a colour swatch (label_color) and the series name (tv_label_name).
 */
public class LabelAdapter extends TagAdapter<Label> {
    private Context context;

    public LabelAdapter(Context context, List<Label> labels) {
        super(labels);
        this.context = context;
    }

    @Override
    public View getView(FlowLayout parent, int position, Label label) {
        // attachToRoot is false because the FlowLayout adds the returned view itself; the parent
        // is only used for layout parameters.
        View view = LayoutInflater.from(context).inflate(R.layout.item_chart_label, parent, false);
        View color = view.findViewById(R.id.label_color);
        color.setBackgroundColor(label.getColor());
        TextView name = view.findViewById(R.id.tv_label_name);
        name.setText(label.getName());
        return view;
    }
}
