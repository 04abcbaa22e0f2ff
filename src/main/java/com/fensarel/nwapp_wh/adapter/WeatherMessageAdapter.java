/*
 * Lists product entries (LastServer.Data) with name, title and reformatted issue time, styled dark
 * on light or in white depending on indexStyle. A tap looks through the menu models for the one
 * whose path is dec_decision. It then opens WHCommonProductNewActivity with that model, a
 * comma-joined list of its child paths and the position of the child whose path equals the tapped
 * item's name. setIndexStyle changes only the colours and redraws all rows.
 */
package com.fensarel.nwapp_wh.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.bean.response.LastServer;
import com.fensarel.nwapp_wh.bean.user.ModelBean;
import com.fensarel.nwapp_wh.util.DateUtils;
import com.fensarel.nwapp_wh.view.MarqueeTextView;
import com.fensarel.nwapp_wh.wh.WHCommonProductNewActivity;

import java.util.List;

/**
 * 天气信息适配器
 */
public class WeatherMessageAdapter extends RecyclerView.Adapter<WeatherMessageAdapter.ViewHolder> {
    Context mContext;

    List<LastServer.Data> mainMenuResponse;
    private OnClickListener onClickListener;
    /**
     * Colour scheme selector: 0 and 1 give dark text with a light grey divider, and any other
     * value gives white text and divider.
     */
    int indexStyle = 0;
    List<ModelBean> resultData;

    /**
     * 暴露一个构造方法传入集合
     */
    public WeatherMessageAdapter(Context context, List<LastServer.Data> titleRsps, int indexStyle, List<ModelBean> resultData) {
        this.mContext = context;
        this.mainMenuResponse = titleRsps;
        this.indexStyle = indexStyle;
        this.resultData = resultData;
    }

    public void setIndexStyle(int indexStyle) {
        this.indexStyle = indexStyle;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_weather_message, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        if (indexStyle == 1 || indexStyle == 0) {
            viewHolder.dept4.setTextColor(Color.parseColor("#333333"));
            viewHolder.name4.setTextColor(Color.parseColor("#333333"));
            viewHolder.dept4_time.setTextColor(Color.parseColor("#333333"));
            viewHolder.v4.setBackgroundColor(Color.parseColor("#DEDEDE"));
        } else {
            viewHolder.dept4.setTextColor(Color.WHITE);
            viewHolder.name4.setTextColor(Color.WHITE);
            viewHolder.dept4_time.setTextColor(Color.WHITE);
            viewHolder.v4.setBackgroundColor(Color.WHITE);
        }
        final LastServer.Data product = mainMenuResponse.get(i);
        // Only the first row hides divider v4; both branches run because holders are recycled.
        if (i == 0) {
            viewHolder.v4.setVisibility(View.GONE);
        } else {
            viewHolder.v4.setVisibility(View.VISIBLE);
        }

        viewHolder.name4.setText(product.getName());
        String titel = product.getTitel();
        // Pads the title with groups of four spaces, appending only when the length is below k. A
        // 10-character title first grows at k = 11 to 14, then at k = 15, 19 and so on up to 67,
        // ending at 70 characters; a title of 70 or more is left unchanged.
        for (int k = 0; k < 70; k++) {
            if (titel.length() < k) {
                titel = titel + "    ";
            }
        }
        viewHolder.dept4.setText(titel);
        // Filetime is expected as yyyy-MM-dd HH:mm:ss and is shown as month, day and hour after a
        // fixed label.
        viewHolder.dept4_time.setText("发布时间:" + DateUtils.reformat(product.getFiletime(), "yyyy-MM-dd HH:mm:ss", "MM月dd日HH时"));

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = null;
                // Every model with path dec_decision starts an activity; if none has that path,
                // the tap does nothing.
                for (ModelBean bean : resultData) {
                    if (bean.getPath().equals("dec_decision")) {
                        intent = new Intent(mContext, WHCommonProductNewActivity.class);
                        String childs = "";
                        int index = -1;

                        // The loop keeps the last child whose path equals the shown name and
                        // builds childs with a leading comma, so children a and b give ",a,b". The
                        // name is read from the view at tap time and holds product.getName() from
                        // binding.
                        for (int i = 0; i < bean.getChildren().size(); i++) {
                            String name = viewHolder.name4.getText().toString();
                            if (bean.getChildren().get(i).getPath().equals(name)) {
                                index = i;
                            }

                            childs = childs + "," + bean.getChildren().get(i).getPath();

                        }
                        Log.e("test",childs);
                        intent.putExtra("child", childs);
                        intent.putExtra("index", index);
                        intent.putExtra("model", bean);
                        String category="武汉"+"_"+ bean.getName();
                        intent.putExtra("category", category);
                        intent.putExtra("title", bean.getName());
                        // When no child matches, index stays -1, and the product name is also sent
                        // under qxzh.
                        if(index==-1){
                            intent.putExtra("qxzh",product.getName());
                        }
                        mContext.startActivity(intent);
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mainMenuResponse.size();
    }

    public interface OnClickListener {
        void onItem();

    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView name4, dept4_time;

        MarqueeTextView dept4;
        View v4;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            name4 = (TextView) itemView.findViewById(R.id.name4);
            dept4 = (MarqueeTextView) itemView.findViewById(R.id.dept4);
            dept4_time = (TextView) itemView.findViewById(R.id.dept4_time);
            v4 = itemView.findViewById(R.id.v4);
        }
    }

}
