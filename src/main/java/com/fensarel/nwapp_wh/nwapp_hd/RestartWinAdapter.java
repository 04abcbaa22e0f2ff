/*
 * Builds a custom AMap info window listing one station's devices, each with its state and a
 * restart button. getInfoWindow inflates a new view from the Result passed to the constructor,
 * titles it with sid and name, and fills a RecyclerView through the inner MyAdapter. Every row is
 * styled by that Result's station status (0, 1 or anything else). Only status 1 wires the restart
 * button to a Retrofit call whose outcome is shown as a Toast. The marker argument is never read,
 * so every marker using this adapter shows the same station.
 */
package com.fensarel.nwapp_wh.nwapp_hd;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;
import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.bean.RestartDeviceResult;
import com.fensarel.nwapp_wh.net.RetrofitUtil;
import com.fensarel.nwapp_wh.net.api.MonitorService;
import com.fensarel.nwapp_wh.util.DateUtils;
import com.fensarel.nwapp_wh.util.SpUtil;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RestartWinAdapter implements AMap.InfoWindowAdapter{
    private Context mContext;
    private RestartDeviceResult.Result staInfoEntity;
    /**
     * The context parameter is typed as RestartDeviceActivity, so this adapter can only be built
     * from that activity.
     */
    public RestartWinAdapter(RestartDeviceActivity context, RestartDeviceResult.Result staInfoEntity) {
        mContext = context;
        this.staInfoEntity = staInfoEntity;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        // A new view is built from staInfoEntity on each call, so nothing is cached between window
        // openings.
        return initView(staInfoEntity);
    }

    @Override
    public View getInfoContents(Marker marker) {
        // getInfoWindow already supplies the whole window, so no contents for the default frame
        // are given.
        return null;
    }

    private View initView(RestartDeviceResult.Result data) {
        // Inflated without a parent, so the layout's root params are not applied and the map
        // decides the window's size.
        View convertView = LayoutInflater.from(mContext).inflate(R.layout.map_restart_rv, null);
        RecyclerView recyclerView = convertView.findViewById(R.id.rv_view);
        final TextView name = convertView.findViewById(R.id.name);
        // For example, sid "12" and name "Pump" give the title "12 Pump"; a null part is printed
        // as "null".
        name.setText(data.getSid() + " " + data.getName());
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // A null device list is allowed here because getItemCount turns it into zero rows.
        MyAdapter myAdapter = new MyAdapter(data.getDeviceList());
        recyclerView.setAdapter(myAdapter);
        return convertView;
    }


    class MyAdapter extends RecyclerView.Adapter<MyHolder>{

        private List<RestartDeviceResult.DeviceList> list;

        public MyAdapter(List<RestartDeviceResult.DeviceList> list) {
            this.list = list;
        }

        @NonNull
        @Override
        public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.map_metro_restart_info_item, parent, false);
            return new MyHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull MyHolder holder, int position) {
            // Declared final so the click listener below can capture it and read the device id
            // when the button is pressed.
            final RestartDeviceResult.DeviceList metroWarnReponse = list.get(position);
            // The time is formatted for every row, even in branches that hide it afterwards.
            holder.time.setText(DateUtils.format(metroWarnReponse.getDatetime(), "yyyy-MM-dd HH:mm:ss"));
            // The branch depends on the station status held by the outer adapter, so all rows of
            // one window take the same branch; for example, status 1 makes every row green with
            // "•在线".
            switch (staInfoEntity.getStatus()){
                case 0:
                    //不在线
                    holder.time.setVisibility(View.GONE);
                    holder.time.setTextColor(Color.parseColor("#F40000"));
                    holder.voltage.setTextColor(Color.parseColor("#F40000"));
                    holder.status.setTextColor(Color.parseColor("#F40000"));
                    // Offline rows show a fixed "0V" instead of the device's reported voltage.
                    holder.voltage.setText("0V");
                    holder.name.setTextColor(Color.parseColor("#F40000"));
                    holder.status.setText("•离线");
                    holder.statusIcon.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.ic_restart_error));
                    holder.itemView.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.bg_restart_error));
                    holder.restartButton.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.bg_restart_error_button));
                    break;
                case 1: //在线
                    // Only this branch sets a click listener on the button.
                    holder.restartButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // A new request is built on each click from the device id, the stored
                            // user name and the fixed argument "0".
                            Call<RestartDeviceResult> restartCall = RetrofitUtil.getService(MonitorService.class).deviceeExecute(metroWarnReponse.getId(),SpUtil.getUserName(mContext),"0");
                            // Logs the full request URL at error level under the tag "test" before
                            // the call is queued.
                            Log.e("test",restartCall.request().url().toString());
                            restartCall.enqueue(new Callback<RestartDeviceResult>() {
                                @Override
                                public void onResponse(Call<RestartDeviceResult> call, Response<RestartDeviceResult> response) {
                                    // Success needs both an HTTP success code and a non-null
                                    // parsed body; the body's fields are not inspected.
                                    if (response.isSuccessful() && response.body() != null) {
                                        Toast.makeText(mContext,"重启成功",Toast.LENGTH_SHORT).show();
                                    } else {
                                        Toast.makeText(mContext,"重启失败",Toast.LENGTH_SHORT).show();
                                    }
                                }

                                @Override
                                public void onFailure(Call<RestartDeviceResult> call, Throwable t) {
                                    // Network or conversion failures show the same failure Toast
                                    // as an unsuccessful response.
                                    Toast.makeText(mContext,"重启失败",Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    });
                    // Set back to VISIBLE because the other branches hide the time and holders are
                    // reused across positions.
                    holder.time.setVisibility(View.VISIBLE);
                    holder.time.setTextColor(Color.parseColor("#00D400"));
                    holder.voltage.setTextColor(Color.parseColor("#00D400"));
                    holder.status.setTextColor(Color.parseColor("#00D400"));
                    holder.voltage.setText(metroWarnReponse.getVoltage()+"V");
                    holder.name.setTextColor(Color.parseColor("#00D400"));
                    holder.status.setText("•在线");
                    holder.itemView.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.bg_restart));
                    holder.restartButton.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.bg_restart_button));
                    holder.statusIcon.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.ic_restart  ));
                    break;
                // Any status other than 0 or 1 is grey and labelled offline, but the item and
                // button backgrounds are left as they were.
                default:
                    //其他状态
                    holder.time.setVisibility(View.GONE);
                    holder.time.setTextColor(Color.parseColor("#999999"));
                    holder.voltage.setText("0V");
                    holder.voltage.setTextColor(Color.parseColor("#999999"));
                    holder.status.setTextColor(Color.parseColor("#999999"));
                    holder.name.setTextColor(Color.parseColor("#999999"));
                    holder.status.setText("•离线");
                    holder.statusIcon.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.ic_restart_rest));
                    break;
            }
            // Set after the switch so every branch shows the device id as the row name.
            holder.name.setText(metroWarnReponse.getId());
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty, so the RecyclerView shows no rows instead of failing.
            return list ==null?0: list.size();
        }
    }

    class MyHolder extends RecyclerView.ViewHolder{
        private TextView name;
        private TextView status;
        private TextView voltage;
        private TextView time;
        private ImageView ivWarnImg;
        private TextView restartButton;
        private ImageView statusIcon;

        public MyHolder(@NonNull View itemView) {
            super(itemView);
            statusIcon = itemView.findViewById(R.id.status_icon);
            restartButton = itemView.findViewById(R.id.cq);
            name = itemView.findViewById(R.id.name);
            status = itemView.findViewById(R.id.status);
            voltage = itemView.findViewById(R.id.dy);
            time = itemView.findViewById(R.id.time);
        }
    }
}
